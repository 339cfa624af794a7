/*
 * Shows up to five featured coaches as cards, each with avatar, name and skill list, alternating
 * two background and button styles by position. Each ViewHolder records the position it was last
 * bound to. Its click listener, set once at creation, reads that position to find the coach and
 * open the coach detail page with the coach's user id.
 */
package net.sourceforge.UI.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.visual.sport.street.R;

import java.util.List;

import net.sourceforge.UI.activity.ActivityDetail;
import net.sourceforge.UI.view.CircleImageView;
import net.sourceforge.jalvovia.model.CoachModelResponse;
import net.sourceforge.dramenia.AppImageLoader;
import net.sourceforge.dramenia.JumpMethod;

public class FeaturedCoachAdapter extends RecyclerView.Adapter<FeaturedCoachAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Only the first five entries of this list are ever shown.
     */
    private List<CoachModelResponse.CoachModel> featuredCoachList;
    private LayoutInflater inflater;



    public FeaturedCoachAdapter(Context context, List<CoachModelResponse.CoachModel> featuredCoachList) {
        this.mContext=context;
        this.featuredCoachList = featuredCoachList;
        // The inflater is made once from the context and reused for every row.
        inflater=LayoutInflater.from(mContext);
    }

    @NonNull
    @Override
    public FeaturedCoachAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false so RecyclerView can add the view itself, while passing parent
        // still applies the row's layout params.
        View view = inflater.inflate(R.layout.item_featured_coach, parent, false);
        return new FeaturedCoachAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FeaturedCoachAdapter.ViewHolder holder, int position) {
        // Even positions get one background and button shape, and odd positions get the other;
        // text stays white in both. For example, position 3 gets the odd pair.
        if(position%2==0){
            holder.ViewBg.setBackgroundResource(R.drawable.shape_f9f4f4_cornor4);
            holder.tvAttention.setBackgroundResource(R.drawable.shape_88a0d4_cornor11);
            holder.tvAttention.setTextColor(mContext.getResources().getColor(com.just.agentweb.R.color.white));
        }else{
            holder.ViewBg.setBackgroundResource(R.drawable.shape_f1f3f8_cornor4);
            holder.tvAttention.setBackgroundResource(R.drawable.shape_ee9286_cornor11);
            holder.tvAttention.setTextColor(mContext.getResources().getColor(com.just.agentweb.R.color.white));
        }
        AppImageLoader.getInstance().displayImage(featuredCoachList.get(position).coachHeadImg, holder.ivImageHeader, R.drawable.ic_header_default);
        holder.tvUserName.setText(featuredCoachList.get(position).coachUsername);
        String coachType = featuredCoachList.get(position).coachType;
        // Comma-separated types are shown with bar separators, so "Run,Swim" becomes "Run | Swim".
        // coachType must not be null here.
        coachType = coachType.replace(",", " | ");
        holder.tvUserSkill.setText(coachType);
        // Stores the bound position for the click listener, so a rebound holder opens the coach it
        // was last bound to.
        holder.setPosition(position);
    }

    @Override
    public int getItemCount() {
        // Caps the count at five: 3 coaches give 3 rows, and 8 give 5.
        return featuredCoachList.size() <= 5 ? featuredCoachList.size() : 5;
    }


    /**
     * This is an inner, non-static class so its click listener can reach the adapter's list and
     * context.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_image_header)
        CircleImageView ivImageHeader;
        @BindView(R.id.tv_user_name)
        TextView tvUserName;
        @BindView(R.id.tv_user_skill)
        TextView tvUserSkill;
        @BindView(R.id.tv_attention)
        TextView tvAttention;
        @BindView(R.id.view_bg)
        View ViewBg;
        @BindView(R.id.ll_item)
        LinearLayout llItem;
        private int position;

        public void setPosition(int position) {
            this.position = position;
        }


        public ViewHolder(View view) {
            super(view);
            // Binding must come before the listener is set, because llItem is null until it is
            // bound.
            ButterKnife.bind(this, view);

            // The listener is registered once per holder and reads position at click time, not at
            // creation.
            llItem.setOnClickListener(view1 -> {
                CoachModelResponse.CoachModel coachModel = featuredCoachList.get(position);
                // Passes a fixed Chinese page title, the coach detail page id and the coach's user
                // id.
                JumpMethod.jumpToPageCoachDetail(mContext,"教练详情",ActivityDetail.PAGE_COACH_DETAIL,coachModel.coachUserId);
            });
        }
    }
}
