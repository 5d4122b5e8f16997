/*
 * Base holder for rows that show a ReturnDynamicModelTest post. A subclass fills its views in
 * bingHolder from the post, its comment count and the community it belongs to.
 */
package com.evtazo.evtazo.adapter.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evtazo.evtazo.model.CommunityModel;
import com.evtazo.evtazo.model.ReturnDynamicModelTest;

public abstract class TypeAbsHolderTest extends RecyclerView.ViewHolder {

    public TypeAbsHolderTest(View itemView) {
        super(itemView);
    }

    public abstract void bingHolder(Context context, ReturnDynamicModelTest dataBean, int commentCount,
                                    CommunityModel.DataBean dataBeancum);
}
