// Stand-in for AMap's PoiSearch (AMap's servers can't be had): a keyword search over the places
// file shipped with the stand-in (see PlacesFile). searchPOIAsyn answers on the main thread
// through the listener, with rCode 1000 on success.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PlacesFile;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class PoiSearch {
    /** rCode for a query with neither keyword nor type. */
    private static final int CODE_INVALID_PARAMS = 1901;
    /** rCode when the places file can't be read. */
    private static final int CODE_UNKNOWN_ERROR = 1900;

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    /** What to search: keyword, place type ('|'-separated) and city ("" for the whole country). */
    public static class Query {
        private final String queryString;
        private final String category;
        private final String city;
        private int pageSize = 20;
        private int pageNum = 0;

        public Query(String query, String ctgr, String city) {
            this.queryString = query == null ? "" : query;
            this.category = ctgr == null ? "" : ctgr;
            this.city = city == null ? "" : city;
        }

        public String getQueryString() {
            return queryString;
        }

        public String getCategory() {
            return category;
        }

        public String getCity() {
            return city;
        }

        /** Places per page. */
        public void setPageSize(int size) {
            pageSize = size > 0 ? size : 20;
        }

        public int getPageSize() {
            return pageSize;
        }

        /** Page to fetch, the first page being 0. */
        public void setPageNum(int num) {
            pageNum = Math.max(0, num);
        }

        public int getPageNum() {
            return pageNum;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof Query)) {
                return false;
            }
            Query q = (Query) o;
            return queryString.equals(q.queryString) && category.equals(q.category) && city.equals(q.city)
                    && pageSize == q.pageSize && pageNum == q.pageNum;
        }

        @Override
        public int hashCode() {
            return ((queryString.hashCode() * 31 + category.hashCode()) * 31 + city.hashCode()) * 31
                    + pageSize * 7 + pageNum;
        }
    }

    private Query query;
    private OnPoiSearchListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    /** Searches and posts the result to the listener on the main thread. */
    public void searchPOIAsyn() {
        // Unlike AMap, where the lookup itself runs off the caller's thread, here the whole
        // places-file search runs synchronously on the calling thread and only the listener
        // callback is posted to the main thread.
        final Query q = query;
        final OnPoiSearchListener l = listener;
        final int code;
        final PoiResult result;
        if (q == null || (q.getQueryString().trim().length() == 0 && q.getCategory().trim().length() == 0)) {
            code = CODE_INVALID_PARAMS;
            result = null;
        } else if (!PlacesFile.load()) {
            code = CODE_UNKNOWN_ERROR;
            result = null;
        } else {
            code = AMapException.CODE_AMAP_SUCCESS;
            result = search(q);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (l != null) {
                    l.onPoiSearched(result, code);
                }
            }
        });
    }

    private static PoiResult search(Query q) {
        PlacesFile.City city = PlacesFile.findCity(q.getCity());
        List<PlacesFile.Place> found = PlacesFile.search(q.getQueryString(), q.getCategory(), city);
        int size = q.getPageSize();
        int from = Math.min(found.size(), q.getPageNum() * size);
        int to = Math.min(found.size(), from + size);
        List<PoiItem> page = new ArrayList<>();
        for (PlacesFile.Place p : found.subList(from, to)) {
            page.add(new PoiItem(new LatLonPoint(p.lat, p.lng), p.name, p.address, p.city.name, p.district));
        }
        List<SuggestionCity> suggestions = new ArrayList<>();
        if (found.isEmpty() && city != null) {
            Set<PlacesFile.City> cities = new LinkedHashSet<>();
            for (PlacesFile.Place p : PlacesFile.search(q.getQueryString(), q.getCategory(), null)) {
                cities.add(p.city);
            }
            // Each suggestion added here is an empty SuggestionCity carrying no city name, code or
            // match count, unlike AMap's, which describe the city; only the list's size, one per
            // distinct matching city, means anything.
            for (int i = 0; i < cities.size(); i++) {
                suggestions.add(new SuggestionCity());
            }
        }
        return new PoiResult(q, page, suggestions);
    }
}
