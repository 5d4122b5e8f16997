/*
 * Renders PayItemInfo entries as VIP membership plans in NewPayActivity's VIP grid, each with a
 * fixed member label, a duration, a monthly price and bonus coins, styled by isSelect.
 */
package com.evtazo.evtazo.ui.with_pay.newpay

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evtazo.evtazo.R
import com.evtazo.evtazo.bean.PayItemInfo

class PayVipTopicAdapter : BaseQuickAdapter<PayItemInfo, BaseViewHolder>(R.layout.item_pay_vip_topic) {
    override fun convert(helper: BaseViewHolder, item: PayItemInfo) {
        if (item.isSelect) {
            helper.setBackgroundRes(R.id.ll_outLine, R.drawable.shape_0r_line_fe629e_bg_white)
            helper.setTextColor(R.id.tv_vipType, 0xffFFFFFF.toInt())
            // The label gets a filled accent background only when selected. The unselected branch
            // sets color 0, which is transparent, so recycled rows lose that fill.
            helper.setBackgroundColor(R.id.tv_vipType, 0xffFE629E.toInt())
            helper.setTextColor(R.id.tv_vipTime, 0xffFE629E.toInt())
            helper.setTextColor(R.id.tv_price, 0xffFE629E.toInt())
        } else {
            helper.setBackgroundRes(R.id.ll_outLine, R.drawable.shape_0r_line_efefef)
            helper.setTextColor(R.id.tv_vipType, 0xff000000.toInt())
            helper.setBackgroundColor(R.id.tv_vipType, 0)
            helper.setTextColor(R.id.tv_vipTime, 0xff000000.toInt())
            helper.setTextColor(R.id.tv_price, 0xff9B9B9B.toInt())

        }
        helper.setText(R.id.tv_vipType, "会员")
        // The coin field is shown as months and unitPrice as the price per month, so an item with
        // coin 3 and unitPrice 30 reads as 3 months at 30 per month.
        helper.setText(R.id.tv_vipTime, "${item.coin}个月")
        helper.setText(R.id.tv_price, "${item.unitPrice}元/月")
        helper.setText(R.id.tv_vipDetail, "赠${item.details}金币")
    }
}
