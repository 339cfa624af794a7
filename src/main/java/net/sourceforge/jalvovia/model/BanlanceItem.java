/*
 * Child row of the expandable balance list; getItemType always returns 1, which separates it from
 * BanlanceTitle rows that return 0.
 */
package net.sourceforge.jalvovia.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class BanlanceItem implements MultiItemEntity {


    @Override
    public int getItemType() {
        return 1;
    }
    public String time;
    public String banlance;
    public String bankcard;

    public BanlanceItem(String time,String banlance,String bankcard){
        this.time=time;
        this.banlance=banlance;
        this.bankcard=bankcard;
    }
}
