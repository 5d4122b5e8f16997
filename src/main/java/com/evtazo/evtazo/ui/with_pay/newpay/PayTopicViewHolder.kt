/*
 * Supplies the banner's pages. createView inflates one privilege page and keeps references to its
 * views, and onBind then writes a privilege's introduction and detail into those views.
 */
package com.evtazo.evtazo.ui.with_pay.newpay

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.evtazo.evtazo.R
import com.evtazo.evtazo.bean.PayTopicBean
import com.zhouwei.mzbanner.holder.MZViewHolder

class PayTopicViewHolder : MZViewHolder<PayTopicBean.BalloonVipPrivilege> {
    private lateinit var img_userHead: ImageView
    private lateinit var tv_abilityDetail: TextView
    private lateinit var tv_abilityName: TextView


    override fun createView(context: Context?): View {
        // Inflated without a parent, so the banner library attaches the returned view itself.
        val view = LayoutInflater.from(context).inflate(R.layout.item_pay_vip_ability, null)
        tv_abilityName = view.findViewById(R.id.tv_abilityName)
        img_userHead = view.findViewById(R.id.img_userHead)
        tv_abilityDetail = view.findViewById(R.id.tv_abilityDetail)
        return view
    }

    override fun onBind(context: Context?, position: Int, data: PayTopicBean.BalloonVipPrivilege?) {
        // If data or the field is null, toString on the null-safe result yields the text "null"
        // and no exception is thrown.
        tv_abilityName.text = data?.introduction.toString()
        tv_abilityDetail.text = data?.detail.toString()
    }

}
