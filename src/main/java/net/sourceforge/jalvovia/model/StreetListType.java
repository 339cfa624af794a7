/*
 * Enum with no constants; the lone semicolon ends an empty constant list.
 */
package net.sourceforge.jalvovia.model;

public enum StreetListType {
    ;
}
