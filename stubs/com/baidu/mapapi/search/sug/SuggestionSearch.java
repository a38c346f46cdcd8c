// Stand-in for Baidu map's com.baidu.mapapi.search.sug.SuggestionSearch. Baidu's place search service can't be
// had: every request is answered on the main thread with a result that holds no suggestions.
package com.baidu.mapapi.search.sug;

import android.os.Handler;
import android.os.Looper;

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
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                l.onGetSuggestionResult(new SuggestionResult());
            }
        });
        return true;
    }
}
