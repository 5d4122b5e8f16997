/*
 * Shows one page of a banner of users. createView inflates the page layout and caches its two
 * child views, and onBind then writes the item's state label into the cached status view, so
 * createView must run before onBind on the same holder.
 */
package com.evtazo.evtazo.ui.home

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.evtazo.evtazo.R
import com.evtazo.evtazo.bean.DriftBottleUserBean
import com.zhouwei.mzbanner.holder.MZViewHolder

class HomeTopViewHolder : MZViewHolder<DriftBottleUserBean> {

    private lateinit var img_userHead: ImageView
    private lateinit var tv_userOLState: TextView

    override fun createView(context: Context?): View {
        // 返回页面布局
        val view = LayoutInflater.from(context).inflate(R.layout.item_banner_home_top, null)
        img_userHead = view.findViewById(R.id.img_userHead)
        tv_userOLState = view.findViewById(R.id.tv_userOLState)

        return view
    }

    override fun onBind(context: Context?, position: Int, item: DriftBottleUserBean) {
        // 数据绑定
        tv_userOLState.text = when (item.state) {
            0 -> "在线"
            1 -> "忙碌"
            2 -> "勿扰"
            3 -> "房间中"
            else -> ""
        }


    }
}
