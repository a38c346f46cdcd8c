// Stand-in for the banner library's com.youth.banner.listener.OnBannerListener (1.4 API): a tap on a page.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
