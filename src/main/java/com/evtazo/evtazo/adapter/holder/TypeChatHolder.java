/*
 * Base holder for chat rows. bingHolder gets only a context and one ReturnChatModel.DataBean, with
 * no comment count or community.
 */
package com.evtazo.evtazo.adapter.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evtazo.evtazo.model.ReturnChatModel;

public abstract class TypeChatHolder extends RecyclerView.ViewHolder {

    public TypeChatHolder(View itemView) {
        super(itemView);
    }

    public abstract void bingHolder(Context context, ReturnChatModel.DataBean dataBean);
}
