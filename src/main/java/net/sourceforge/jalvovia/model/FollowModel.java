/*
 * Turns the isfollow string into a boolean: only "1" gives true, and null or any other value gives
 * false.
 */
package net.sourceforge.jalvovia.model;

public class FollowModel {
    public String isfollow;

    public boolean isFocus(){
        if ("1".equalsIgnoreCase(this.isfollow)){
            return true;
        }
        return false;
    }
}
