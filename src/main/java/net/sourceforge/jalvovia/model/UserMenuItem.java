/*
 * Row of the user menu list whose item type is whatever menuType the constructor receives.
 */
package net.sourceforge.jalvovia.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class UserMenuItem implements MultiItemEntity {

    /**
     * Values 1 to 4 for menuType; USER_ORDER is 3 and MANAGER is 4, regardless of declaration
     * order.
     */
    public static final int USER_MENNU_TYPE_HEADER=1;
    public static final int USER_MENNU_TYPE_SPORT_RECORD=2;
    public static final int USER_MENNU_TYPE_MANAGER=4;
    public static final int USER_MENNU_TYPE_USER_ORDER=3;

    public UserMenuItem(int menuType){
        this.menuType=menuType;
    }
    public int menuType;
    @Override
    public int getItemType() {
        return menuType;
    }
}
