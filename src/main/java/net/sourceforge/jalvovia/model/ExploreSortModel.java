/*
 * Sort option with a title and whether it is currently selected.
 */
package net.sourceforge.jalvovia.model;

public class ExploreSortModel {

    public boolean isSelected;
    public String title;

    public ExploreSortModel(String title, boolean isSelected) {
        this.title = title;
        this.isSelected = isSelected;
    }
}
