/*
 * Declares an activity that adds nothing to ActivityBase and sets no layout.
 */
package net.sourceforge.UI.activity;

import net.sourceforge.base.ActivityBase;

public class ActivityChooseCity extends ActivityBase{
}
