/*
 * Serializable record of one sports session; step counts, distance, speed, time and heat are all
 * Strings and need parsing for arithmetic.
 */
package net.sourceforge.jalvovia.model;

import java.io.Serializable;

public class SportRecordModel implements Serializable {

    public String maxstepnum;
    public String runtime;
    public String id;
    public String runnumber;
    public String type;
    public String username;
    public String runspeed;
    public String stepnum;
    public String distance;
    public String heatquantity;
    public String userid;
}
