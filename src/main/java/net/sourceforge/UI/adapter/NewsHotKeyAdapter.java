/*
 * Shows each hot-search keyword as the only text, tv_text, of one item_news_hot_key row.
 */
package net.sourceforge.UI.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.visual.sport.street.R;

import net.sourceforge.jalvovia.model.NewsHotKeyModel;

public class NewsHotKeyAdapter extends BaseQuickAdapter<NewsHotKeyModel, BaseViewHolder>{


    public NewsHotKeyAdapter() {
        super(R.layout.item_news_hot_key);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewsHotKeyModel item) {
        helper.setText(R.id.tv_text,item.keyword);
    }
}
