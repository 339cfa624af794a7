/*
 * Empty class that declares no fields or methods.
 */
package net.sourceforge.jalvovia.model;

public class ExploreModel {
}
