/*
 * Serializable place record with just a name and an address.
 */
package net.sourceforge.jalvovia.model;

import java.io.Serializable;

public class PositionModel implements Serializable {

    public String name;
    public String address;

}
