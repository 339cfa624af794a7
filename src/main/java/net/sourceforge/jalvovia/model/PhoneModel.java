/*
 * Serializable wrapper holding a single phone number, set through the constructor.
 */
package net.sourceforge.jalvovia.model;

import java.io.Serializable;

public class PhoneModel implements Serializable {

    public String phone;

    public PhoneModel(String phone) {
        this.phone = phone;
    }
}
