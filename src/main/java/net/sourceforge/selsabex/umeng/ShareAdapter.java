/*
 * Binds ShareModel entries into pop_share_item rows for the share picker grid, showing each
 * platform's icon and name. Row views are reused through a holder stored in the view's tag.
 */
package net.sourceforge.selsabex.umeng;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.visual.sport.street.R;

public class ShareAdapter extends MyBaseAdapter<ShareModel> {

    public ShareAdapter(Context context) {
        super(context);
    }

    @Override
    public View getMyView(int position, View convertView, ViewGroup parent) {
        ShareHolder holder = null;
        // A new row is inflated only when no recycled view is offered; its holder is saved as the
        // tag so later reuse skips the findViewById lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.pop_share_item, null);
            holder = new ShareHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ShareHolder) convertView.getTag();
        }
        ShareModel model = list.get(position);
        // share_img is a drawable resource id, not a bitmap.
        holder.umeng_socialize_shareboard_image.setImageResource(model.share_img);
        holder.umeng_socialize_shareboard_pltform_name.setText(model.share_name);
        return convertView;
    }

    public ShareModel getShareBean(int position) {
        // Returns null only while the list is null; a position outside the list still throws.
        if (list != null) {
            return list.get(position);
        }
        return null;
    }

    /**
     * Caches the icon and name views found once per inflated row.
     */
    private class ShareHolder {

        private ImageView umeng_socialize_shareboard_image;
        private TextView umeng_socialize_shareboard_pltform_name;

        public ShareHolder(View convertView) {
            umeng_socialize_shareboard_image = convertView.findViewById(R.id.umeng_socialize_shareboard_image);
            umeng_socialize_shareboard_pltform_name = convertView.findViewById(R.id.umeng_socialize_shareboard_pltform_name);
        }

    }
}
