// Stand-in for Baidu map's com.baidu.mapapi.search.sug.SuggestionSearch. Baidu's place search service can't be
// had: every request is answered on the main thread with the places near the device (florist.location.pois, as
// the location stand-in reads them) whose names hold the keyword, each in the device's city and district and at
// its point (florist.location.city, .district, .latitude, .longitude); none when no place is set. After destroy()
// no answer is delivered.
package com.baidu.mapapi.search.sug;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

public class SuggestionSearch {
    private OnGetSuggestionResultListener listener;

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        this.listener = listener;
    }

    public boolean requestSuggestion(SuggestionSearchOption option) {
        final OnGetSuggestionResultListener l = listener;
        if (l == null || option == null || option.keyword == null) return false;
        final SuggestionResult result = new SuggestionResult();
        for (String name : System.getProperty("florist.location.pois", "").split(",")) {
            if (name.trim().isEmpty() || !name.contains(option.keyword.trim())) continue;
            SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo();
            info.key = name.trim();
            info.city = System.getProperty("florist.location.city", "北京市");
            info.district = System.getProperty("florist.location.district", "东城区");
            info.pt = new LatLng(Double.parseDouble(System.getProperty("florist.location.latitude", "39.915")),
                    Double.parseDouble(System.getProperty("florist.location.longitude", "116.404")));
            result.getAllSuggestions().add(info);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == l) l.onGetSuggestionResult(result);
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
