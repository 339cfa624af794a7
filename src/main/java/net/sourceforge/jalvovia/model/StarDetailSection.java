/*
 * One points history row; createdat is a long timestamp, while updatedat and integral stay
 * Strings.
 */
package net.sourceforge.jalvovia.model;

public class StarDetailSection {

    public String id;
    public String creditruleid;
    public String userid;
    public String username;
    public String integral;
    public String type;
    public long createdat;
    public String updatedat;
    public String name;
}
