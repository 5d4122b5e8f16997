/*
 * Binds coin price entries of type NewPayItemInfo.DataBean into the coin item layout, showing the
 * coin count and price and styling each row by its isSelect flag.
 */
package com.evtazo.evtazo.ui.with_pay.newpay

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evtazo.evtazo.R
import com.evtazo.evtazo.bean.NewPayItemInfo

class NewPayCoinTopicAdapter : BaseQuickAdapter<NewPayItemInfo.DataBean, BaseViewHolder>(R.layout.item_pay_coin_topic) {
    override fun convert(helper: BaseViewHolder, item: NewPayItemInfo.DataBean) {
        // Selected rows get the highlighted outline and accent text. Unselected rows set both back
        // explicitly, because recycled rows otherwise keep the styling of their previous item.
        if (item.isSelect) {
            helper.setBackgroundRes(R.id.ll_outLine, R.drawable.shape_0r_line_fe629e_bg_white)
            helper.setTextColor(R.id.tv_coinNum, 0xffFE629E.toInt())
            helper.setTextColor(R.id.tv_price, 0xffFE629E.toInt())
        } else {
            helper.setBackgroundRes(R.id.ll_outLine, R.drawable.shape_0r_line_efefef)
            helper.setTextColor(R.id.tv_coinNum, 0xff000000.toInt())
            helper.setTextColor(R.id.tv_price, 0xff9B9B9B.toInt())
        }
        helper.setText(R.id.tv_coinNum, "${item.coin}金币")
        helper.setText(R.id.tv_price, "${item.price}元")
    }
}
