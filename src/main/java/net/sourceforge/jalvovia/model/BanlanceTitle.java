/*
 * Month header row that groups BanlanceItem children through the expandable-item base class; it
 * reports item type 0 and level 0, so it sits at the top level.
 */
package net.sourceforge.jalvovia.model;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public class BanlanceTitle extends AbstractExpandableItem<BanlanceItem> implements MultiItemEntity {
    @Override
    public int getItemType() {
        return 0;
    }
    @Override
    public int getLevel() {
        return 0;
    }

    public String income;
    public String withdrawal;
    public String month;
    /**
     * Arguments come in the order month, income, withdrawal, which differs from the field
     * declaration order.
     */
    public BanlanceTitle(String month,String income,String withdrawal){
        this.income=income;
        this.month =month;
        this.withdrawal =withdrawal;
    }

}
