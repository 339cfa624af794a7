/*
 * Shows up to five hot venues, each with its name and a rounded image, and opens the venue's
 * detail page when the image is tapped. Each ViewHolder keeps the position it was last bound to.
 * The image's click listener, set once when the holder is created, uses that position to pick the
 * venue from the list.
 */
package net.sourceforge.UI.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.visual.sport.street.R;

import java.util.List;

import net.sourceforge.UI.activity.ActivityDetail;
import net.sourceforge.jalvovia.model.VenueModelResponse;
import net.sourceforge.dramenia.AppImageLoader;
import net.sourceforge.dramenia.JumpMethod;

public class HotVenueAdapter extends RecyclerView.Adapter<HotVenueAdapter.ViewHolder> {
    /**
     * The field is public and holds the list passed to the constructor, so both row binding and
     * clicks read the same list.
     */
    public List<VenueModelResponse.VenueModel> HotVenueList;
    private LayoutInflater inflater;

    private Context mContext;

    public HotVenueAdapter(Context context, List<VenueModelResponse.VenueModel> hotVenueList) {
        this.mContext=context;
        this.HotVenueList = hotVenueList;
        inflater=LayoutInflater.from(mContext);
    }

    @NonNull
    @Override
    public HotVenueAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_hot_venue, parent, false);
        return new HotVenueAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HotVenueAdapter.ViewHolder holder, int position) {
        holder.tvVenueName.setText(HotVenueList.get(position).venueName);
        AppImageLoader.getInstance().displayVueneRoundImage(HotVenueList.get(position).venueHeadImg, holder.ivVenue,8);
        holder.setPosition(position);
    }

    @Override
    public int getItemCount() {
        // Caps the count at five rows: 2 venues give 2, and 7 give 5.
        return HotVenueList.size()<=5?HotVenueList.size():5;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_venue)
        ImageView ivVenue;
        @BindView(R.id.tv_venue_name)
        TextView tvVenueName;
        private int position;

        public void setPosition(int position) {
            this.position = position;
        }

        public ViewHolder(View view) {
            super(view);
            // Views are bound before the listener is set, since ivVenue is null until then.
            ButterKnife.bind(this, view);

            // The position is read when the click happens, so the click follows the holder's
            // latest bind.
            ivVenue.setOnClickListener(v -> {
                VenueModelResponse.VenueModel venueModel = HotVenueList.get(position);
                // The coach-detail jump helper is reused with the venue detail page id, a fixed
                // Chinese title and the venue id.
                JumpMethod.jumpToPageCoachDetail(mContext,"场馆详情", ActivityDetail.PAGE_VENUE_DETAIL,venueModel.venueId);

            });
        }
    }
}
