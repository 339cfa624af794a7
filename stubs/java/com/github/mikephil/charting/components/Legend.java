// Stand-in for MPAndroidChart's Legend (library not served): only the enabled flag is used.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
