/*
 * Feedback category choice: display text and whether the user has checked it.
 */
package net.sourceforge.jalvovia.model;

public class FeedbackTypeModel {

    public String text;
    public boolean isChecked;

    public FeedbackTypeModel(String text, boolean isChecked) {
        this.text = text;
        this.isChecked = isChecked;
    }
}
