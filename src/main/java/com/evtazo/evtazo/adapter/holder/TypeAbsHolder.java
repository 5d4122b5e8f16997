package com.evtazo.evtazo.adapter.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evtazo.evtazo.model.CommunityModel;
import com.evtazo.evtazo.model.ReturnDynamicPhotoModel;

/**
 * Base for rows bound from a ReturnDynamicPhotoModel together with the community item it belongs
 * to.
 */
public abstract class TypeAbsHolder extends RecyclerView.ViewHolder {

    public TypeAbsHolder(View itemView) {
        super(itemView);
    }

    /**
     * commentCount is the dynamic's number of comments; dataBeancum is the enclosing community.
     */
    public abstract void bingHolder(Context context, ReturnDynamicPhotoModel dataBean, int commentCount, CommunityModel.DataBean dataBeancum);
}
