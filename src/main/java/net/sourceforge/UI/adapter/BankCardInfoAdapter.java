/*
 * Fills a bank card row with the bank name, card number and a rounded bank icon, and exposes the
 * unbind button to the adapter's child-click listener.
 */
package net.sourceforge.UI.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.visual.sport.street.R;

import net.sourceforge.jalvovia.model.BankCardInfoModel;
import net.sourceforge.dramenia.AppImageLoader;

/**
 * Summary 银行卡信息
 */
public class BankCardInfoAdapter extends BaseQuickAdapter<BankCardInfoModel, BaseViewHolder> {

    public BankCardInfoAdapter() {
        super(R.layout.item_bankinfo);
    }

    @Override
    protected void convert(BaseViewHolder helper, BankCardInfoModel item) {
        // The model is stored on the unbind button so a click handler can recover which card the
        // button belongs to.
        helper.setTag(R.id.tv_band_unbind, item);
        helper.<TextView>getView(R.id.tv_bank_name).setText(item.bankname);
        helper.<TextView>getView(R.id.tv_bankcard).setText(item.bankcard);
        ImageView iv = helper.getView(R.id.iv_icon_bank);

        // 20 is the corner value passed to the image loader, larger than the 3 used for attention
        // pictures.
        AppImageLoader.getInstance().displayRoundImage(item.imageUrl, iv, 20);

        // Registering the id routes taps on the button to the adapter's item-child click listener
        // instead of the row click.
        helper.addOnClickListener(R.id.tv_band_unbind);
    }
}
