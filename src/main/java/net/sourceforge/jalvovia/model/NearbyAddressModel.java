/*
 * Serializable place entry holding only a name and an address.
 */
package net.sourceforge.jalvovia.model;

import java.io.Serializable;

public class NearbyAddressModel implements Serializable {

    public String name;
    public String address;

}
