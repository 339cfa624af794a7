/*
 * Generic base adapter that keeps rows in a mutable list and leaves row view creation to
 * subclasses through getMyView. The add, update, remove and clear methods change that list and
 * then call notifyDataSetChanged so the attached list or grid redraws. checkList rebuilds an empty
 * list when setData has stored null, and getCount reports 0 in that state.
 */
package net.sourceforge.selsabex.umeng;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public abstract class MyBaseAdapter<T> extends BaseAdapter {

    /**
     * Backing rows shared with subclasses, which read it directly when binding views; it may be
     * null after setData(null).
     */
    protected List<T> list;
    protected LayoutInflater inflater;

    public MyBaseAdapter(Context mContext) {
        list = new ArrayList<>();
        inflater = LayoutInflater.from(mContext);
    }

    /**
     * A null list becomes a new empty ArrayList; otherwise the caller's list object itself is
     * kept, so changes made through this adapter show up in the caller's list too.
     */
    public MyBaseAdapter(Context mContext, List<T> list1) {
        if (list1 == null) {
            list = new ArrayList<>();
        } else {
            list = list1;
        }
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an item's id shifts whenever rows are inserted above it with
        // addTop.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getMyView(position, convertView, parent);
    }

    public abstract View getMyView(int position, View convertView, ViewGroup parent);

    public List<T> getData() {
        return list;
    }

    /**
     * 在底部增加一个数据
     */
    public void addBottom(T t, boolean isClearData) {
        // A null item is ignored and no refresh happens; with isClearData true the list ends up
        // holding only this item.
        if (t == null) {
            return;
        }
        checkList();
        if (isClearData) {
            list.clear();
        }
        list.add(t);
        notifyDataSetChanged();
    }

    /**
     * 在底部增加一组数据
     */
    public void addBottom(List<T> ts, boolean isClearData) {
        // With isClearData, a list [a, b] and ts [c] gives [c]; without it the result is [a, b,
        // c].
        if (ts == null) {
            return;
        }
        checkList();
        if (isClearData) {
            list.clear();
        }
        list.addAll(ts);
        notifyDataSetChanged();
    }

    /**
     * 在顶部增加一个数据
     */
    public void addTop(T t, boolean isClearData) {
        if (t == null) {
            return;
        }
        checkList();
        if (isClearData) {
            list.clear();
        }
        // Inserting at index 0 pushes every existing row down by one position.
        list.add(0, t);
        notifyDataSetChanged();
    }

    /**
     * 在顶部增加一组数据
     */
    public void addTop(List<T> ts, boolean isClearData) {
        if (ts == null) {
            return;
        }
        checkList();
        if (isClearData) {
            list.clear();
        }
        // addAll at index 0 keeps the order of ts: [a, b] plus [x, y] gives [x, y, a, b].
        list.addAll(0, ts);
        notifyDataSetChanged();
    }

    /**
     * 替换指定位置的item
     */
    public void updateItem(int position, T t) {
        checkList();
        // position must be between 0 and size - 1, otherwise the list throws
        // IndexOutOfBoundsException before any refresh.
        list.set(position, t);
        notifyDataSetChanged();
    }

    /**
     * 移除指定位置的item
     */
    public void removeItem(int position) {
        checkList();
        // The int argument selects remove by index rather than remove(Object), which matters when
        // T is Integer.
        list.remove(position);
        notifyDataSetChanged();
    }

    /**
     * 清除列表
     */
    public void clearList() {
        checkList();
        list.clear();
        notifyDataSetChanged();
    }

    public void remove(T t) {
        // Unlike the other mutators this does not call checkList; a null or empty list returns
        // early without a refresh.
        if (list == null || list.size() <= 0) {
            return;
        }
        // Only the first element equal to t by equals is removed.
        list.remove(t);
        notifyDataSetChanged();
    }

    protected void setText(TextView tv, String text) {
        // Null or empty text leaves whatever the TextView already showed, which on a recycled row
        // is the previous item's text.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        tv.setText(text);
    }

    protected void checkList() {
        if (list == null) {
            list = new ArrayList<>();
        }
    }

    public void setData(List<T> list1) {
        list = list1;
        notifyDataSetChanged();
    }


}
