/*
 * Renders PayItemInfo entries as coin options for NewPayActivity's coin grid. It uses the same
 * item layout and selection styling as NewPayCoinTopicAdapter, except that an unselected price is
 * drawn in the same color as the coin count.
 */
package com.evtazo.evtazo.ui.with_pay.newpay

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evtazo.evtazo.R
import com.evtazo.evtazo.bean.PayItemInfo

class PayCoinTopicAdapter : BaseQuickAdapter<PayItemInfo, BaseViewHolder>(R.layout.item_pay_coin_topic) {
    override fun convert(helper: BaseViewHolder, item: PayItemInfo) {
        // The adapter only reads isSelect; the activity changes the flag and calls
        // notifyDataSetChanged to redraw.
        if (item.isSelect) {
            helper.setBackgroundRes(R.id.ll_outLine, R.drawable.shape_0r_line_fe629e_bg_white)
            helper.setTextColor(R.id.tv_coinNum, 0xffFE629E.toInt())
            helper.setTextColor(R.id.tv_price, 0xffFE629E.toInt())
        } else {
            helper.setBackgroundRes(R.id.ll_outLine, R.drawable.shape_0r_line_efefef)
            helper.setTextColor(R.id.tv_coinNum, 0xff000000.toInt())
            helper.setTextColor(R.id.tv_price, 0xff000000.toInt())
        }
        helper.setText(R.id.tv_coinNum, "${item.coin}金币")
        helper.setText(R.id.tv_price, "${item.price}元")
    }
}
