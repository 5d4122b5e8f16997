/*
 * Stand-in for MZBannerView's holder factory (com.zhouwei.mzbanner.holder.MZHolderCreator), which
 * no registry serves: gives a new holder for each page.
 */
package com.zhouwei.mzbanner.holder;

public interface MZHolderCreator<VH extends MZViewHolder> {
    VH createViewHolder();
}
