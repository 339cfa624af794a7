// Stand-in for MPAndroidChart's Description (library not served): only the enabled flag is used.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
