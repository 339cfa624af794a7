/*
 * Selectable coach category: a name plus a checked flag that starts false.
 */
package net.sourceforge.jalvovia.model;

import java.io.Serializable;

public class CoachTypeModel implements Serializable {
    public boolean isChecked=false;
    public String coachName;
}
