/*
 * Generic base holder in which T is the row's item type. HolderPhotoXOne binds
 * ReturnDynamicModelTest posts and HolderPhotoXTwo binds ReturnCummentModel.DataBean comments.
 */
package com.evtazo.evtazo.adapter.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evtazo.evtazo.model.CommunityModel;

public abstract class TypeAbsXHolder<T> extends RecyclerView.ViewHolder {

    public TypeAbsXHolder(View itemView) {
        super(itemView);
    }

    public abstract void bingHolder(Context context, T dataBean, int commentCount, CommunityModel.DataBean dataBeancum);
}
