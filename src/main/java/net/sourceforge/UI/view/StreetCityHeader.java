/*
 * Fills the top of the city street feed with a banner of ad images and a horizontal row of users.
 * The constructor inflates the layout, tells the banner how to load each page's image, and gives
 * the user row its adapter. setRefreshData replaces both from one response, so it can be called
 * again on every refresh.
 */
package net.sourceforge.UI.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.stx.xhb.xbanner.XBanner;
import com.stx.xhb.xbanner.entity.SimpleBannerInfo;
import com.visual.sport.street.R;

import java.util.ArrayList;
import java.util.List;

import net.sourceforge.UI.adapter.CityHeaderAdapter;
import net.sourceforge.dramenia.AppImageLoader;
import net.sourceforge.jalvovia.model.StreetModel;

/**
 * Header of the city street feed: the response's ads in a banner and its users' avatars in a
 * row.
 */
public class StreetCityHeader extends LinearLayout {

    /**
     * Every page model given to this banner is an AdBanner, which the image loader below relies on
     * when it casts.
     */
    private XBanner xbanner;
    private CityHeaderAdapter userAdapter;

    public StreetCityHeader(Context context) {
        super(context);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.layout_street_city_header, this, true);
        xbanner = findViewById(R.id.xbanner);
        // The banner hands back the page model that setRefreshData supplied. Its ad's image_url is
        // loaded into that page's ImageView.
        xbanner.loadImage(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                AppImageLoader.getInstance().displayImage(((AdBanner) model).ad.image_url, (ImageView) view);
            }
        });
        RecyclerView rl_users = findViewById(R.id.rl_users);
        rl_users.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        rl_users.setAdapter(userAdapter = new CityHeaderAdapter());
    }

    /**
     * Precondition: response is non-null. A null list of ads or users leaves that part empty
     * rather than failing.
     */
    public void setRefreshData(StreetModel.StreetModelResponse response) {
        List<AdBanner> banners = new ArrayList<>();
        if (response.ads != null) {
            for (StreetModel.ADModel ad : response.ads) {
                banners.add(new AdBanner(ad));
            }
        }
        // The whole banner list is replaced, and becomes empty when there are no ads.
        xbanner.setBannerData(banners);
        userAdapter.setNewData(response.users == null ? new ArrayList<StreetModel.ADUserModel>() : response.users);
    }

    /** An ad as a banner page. */
    private static class AdBanner extends SimpleBannerInfo {
        /**
         * The ad this page shows; its image_url is used both for loading and as the banner's URL.
         */
        final StreetModel.ADModel ad;

        AdBanner(StreetModel.ADModel ad) {
            this.ad = ad;
        }

        @Override
        public Object getXBannerUrl() {
            return ad.image_url;
        }
    }
}
