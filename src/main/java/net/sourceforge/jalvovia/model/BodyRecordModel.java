package net.sourceforge.jalvovia.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One row of the body record list. The type picks the measurement and its row layout:
 * 1 height, 2 weight, 3 body fat, 4 bust, 5 waistline, 6 hip.
 */
public class BodyRecordModel implements MultiItemEntity {

    public int type;

    public BodyRecordModel(int type) {
        this.type = type;
    }

    @Override
    public int getItemType() {
        return type;
    }
}
