/*
 * Stand-in for youth Banner 1.x's tap listener (com.youth.banner.listener.OnBannerListener), which
 * no registry serves: told the position of the page tapped.
 */
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
