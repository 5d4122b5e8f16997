/*
 * Renders a mixed feed in a RecyclerView. Type 1 rows show a user card with a nickname, a count
 * and a status label. Type 2 rows show a post with author info, optional text, a photo grid, a
 * voice chip, a topic and counters. The base adapter calls convert for each bound row, and convert
 * switches on the view type registered in init. Photo taps go to the mListener callback that the
 * owner sets, while all voice chips share the map and multiCallback fields, so tapping one chip
 * stops the animation of the chip tapped before it.
 */
package com.evtazo.evtazo.ui.home

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evtazo.evtazo.R
import com.evtazo.evtazo.bean.BalloonUserBean
import com.evtazo.evtazo.bean.BaseListItem
import com.evtazo.evtazo.bean.UserDynamicBean
import com.evtazo.evtazo.ui.home.dynamic.detail.DynamicPhotoListAdapter
import com.evtazo.evtazo.ui.home.dynamic.list.DynamicListActivity
import com.evtazo.evtazo.ui.user.UserDetailActivity
import com.evtazo.evtazo.ui.with_pay.balloon_pay.BalloonPayActivity
import com.evtazo.evtazo.user.UserInfoHelper
import com.evtazo.evtazo.utils.MeasureUtil
import com.evtazo.evtazo.utils.TimeUtil
import com.evtazo.evtazo.utils.ToolUtil
import com.evtazo.evtazo.utils.WindowManagerUtil
import com.nex3z.flowlayout.FlowLayout

import java.io.IOException

import pl.droidsonroids.gif.GifDrawable
import pl.droidsonroids.gif.GifImageView
import pl.droidsonroids.gif.MultiCallback

class NewHomeAdapter : BaseMultiItemQuickAdapter<BaseListItem, BaseViewHolder>(ArrayList()) {


    /**
     * Read on first use, so mContext must already be attached by then; after that the value stays
     * fixed and is used only for the photo-grid widths.
     */
    private val width: Int by lazy { WindowManagerUtil.getInstance(mContext).width }

    init {


        // Items must report these same numbers as their item type, because convert chooses the
        // binding branch and the bean cast from them.
        addItemType(1, R.layout.item_home_balloon_user)
        addItemType(2, R.layout.item_dynamic_new)


    }

    /**
     * Receives a fresh copy of a post's photo list and the index of the tapped photo.
     */
    interface OnClickChildImgListener {
        fun onClickChild(list: ArrayList<String>, position: Int)
    }

    override fun convert(helper: BaseViewHolder, item: BaseListItem) {

        when (helper.itemViewType) {


            1 -> {
                // The cast assumes that every type 1 item is a BalloonUserBean; any other class
                // throws a ClassCastException here.
                val data = item as BalloonUserBean
                var itemOut: LinearLayout = helper.getView(R.id.ll_itemOut)
                // Left-column cards get a 12.5dp start inset and the others a 12.5dp end inset; at
                // density 2 that is 25px, so the gap is split between the two columns.
                if (data.isLeft) {
                    itemOut.setPadding(MeasureUtil.dp2px(mContext, 12.5f), 0, 0, 0)
                } else {
                    itemOut.setPadding(0, 0, MeasureUtil.dp2px(mContext, 12.5f), 0)
                }

                var img_userHead: ImageView = helper.getView(R.id.img_userHead)
                helper.setText(R.id.tv_userNick, data.nickname)
                helper.setText(R.id.tv_balloonCount, data.allBelove.toString() + "次")
                helper.setText(
                    R.id.tv_userOLState, when (data.state) {
                        0 -> "在线"
                        1 -> "忙碌"
                        2 -> "勿扰"
                        3 -> "房间中"
                        else -> ""
                    }
                )


            }


            2 -> {


                val data = item as UserDynamicBean

                // Listeners are set again on each bind, so a recycled row opens the user of the
                // post it currently shows, not that of a post it showed earlier.
                helper.getView<ImageView>(R.id.img_userHead).setOnClickListener {

                    UserDetailActivity.start(this.mContext, data.userToken)
                }

                helper.getView<ImageView>(R.id.img_balloon).setOnClickListener {

                    BalloonPayActivity.start(this.mContext, data.userToken)
                }

                // isSame is true when the signed-in user's sex code equals the poster's.
                var isSame = false
                if (UserInfoHelper.getInstance().user.sex == data.sex) {
                    isSame = true
                }

                // BaseViewHolder.setGone hides the view when passed false, so the balloon button
                // appears only for posters of a different sex.
                helper.setGone(R.id.img_balloon, !isSame) // 小气球

                helper.setText(R.id.tv_userNick, data.nickname)
                // Sex 0 gets the ♂ sign and the first background; any other value gets ♀ and the
                // second one.
                helper.setText(R.id.tv_userAge, (if (data.sex == 0) "♂" else "♀") + " " + TimeUtil.getAge(data.dateOfBirth))
                helper.setBackgroundRes(
                    R.id.tv_userAge,
                    if (data.sex == 0) R.drawable.bg_round_100r_6fb2f9 else R.drawable.bg_round_100r_fd94bc
                )
                // createtime is scaled from seconds to milliseconds, for example 1700000000
                // becomes 1700000000000.
                helper.setText(R.id.tv_sendTime, TimeUtil.getTimeText(data.createtime * 1000).toString())


                // Visibility is set on every bind, because recycled rows would otherwise keep the
                // sections of an earlier post.
                helper.setGone(R.id.tv_contentText, !TextUtils.isEmpty(data.msg)) // 文字
                helper.setGone(R.id.rl_photoLayout, !TextUtils.isEmpty(data.dynamicPhoto)) // 照片
                helper.setGone(R.id.item_dynamic_flow, !TextUtils.isEmpty(data.dynamicVoice)) // 声音


                // 文字
                if (!TextUtils.isEmpty(data.msg)) {
                    helper.setText(R.id.tv_contentText, data.msg)
                }


                // 照片
                if (!TextUtils.isEmpty(data.dynamicPhoto)) {
                    // The photo field is a comma-separated string, so "a,b" yields two photos;
                    // empty pieces such as the middle of "a,,b" are kept as entries.
                    val photoList = data.dynamicPhoto.split(",")

                    val contentAdapter = DynamicPhotoListAdapter(R.layout.item_dy_content, photoList, mContext)

                    // The adapter's data is copied into a new ArrayList because the callback
                    // interface takes ArrayList; if mListener is null, the tap does nothing.
                    contentAdapter?.setOnItemClickListener { adapter, view, position ->
                        val imgList = ArrayList<String>()
                        imgList.addAll(contentAdapter.data)
                        mListener?.onClickChild(imgList, position)
                    }



                    var rl_photoLayout = helper!!.getView<RecyclerView>(R.id.rl_photoLayout)

                    // Turning off nested scrolling lets the photo grid move with the outer list
                    // instead of scrolling on its own.
                    rl_photoLayout.isNestedScrollingEnabled = false
                    rl_photoLayout.setHasFixedSize(true)

                    var layoutParams = rl_photoLayout.getLayoutParams()

                    // One photo goes in a single column, exactly four make a 2x2 grid, and any
                    // other count uses three columns at full width; for example, five photos fill
                    // a row of three and a row of two.
                    if (photoList.size == 1) {
                        // Example: a 1080px screen with 25dp = 75px gives (1080 - 75) * 2 = 2010,
                        // which is passed as "2010" with "3" to ToolUtil.divide, and the integer
                        // result becomes the list width.
                        var one = ToolUtil.divide(((width - ToolUtil.dpToPx(mContext, 25f)) * 2).toString(), "3", 0).toInt()
                        rl_photoLayout.layoutManager = LinearLayoutManager(mContext)


                        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT

                        layoutParams.width = one

                    } else if (photoList.size == 4) {
                        // Same rule as for one photo but with a 30dp inset, so a 1080px screen at
                        // density 3 passes "1980".
                        var four = ToolUtil.divide(((width - ToolUtil.dpToPx(mContext, 30f)) * 2).toString(), "3", 0).toInt()
                        rl_photoLayout.layoutManager = GridLayoutManager(mContext, 2)


                        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT

                        layoutParams.width = four

                    } else {
                        rl_photoLayout.layoutManager = GridLayoutManager(mContext, 3)

                        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT

                        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT

                    }
                    // A new photo adapter is created and attached on each bind.
                    rl_photoLayout.adapter = contentAdapter
                }


                // 声音
                if (!TextUtils.isEmpty(data.dynamicVoice)) {

                    var flowLayout = helper.getView<FlowLayout>(R.id.item_dynamic_flow)

                    // Clearing the layout first keeps a recycled row from stacking a second voice
                    // chip next to the old one.
                    flowLayout.removeAllViews()

                    flowLayout.addView(getAudioView(data))

                }

                // 话题
                helper.setText(R.id.tv_newUserMark, data.communityName)

                // 回复数 点赞
                helper.setText(R.id.tv_commentNum, data.dynumber.toString())
                helper.setText(R.id.tv_good, data.likenumber.toString())


                helper.getView<TextView>(R.id.tv_newUserMark).setOnClickListener() {

                    // Opens the post list for this post's topic id.
                    DynamicListActivity.start(this.mContext, 0, data.communityId, "")
                }

            }


        }


    }


    /**
     * Set by the adapter's owner; while it is null, photo taps are ignored.
     */
    var mListener: OnClickChildImgListener? = null

    /**
     * Builds one voice chip. Its label is the voice length followed by a double quote, so 12
     * becomes 12", and its GIF stays stopped until the chip is tapped.
     */
    private fun getAudioView(contentBeans: UserDynamicBean): View {
        var gifDrawable: GifDrawable? = null
        val voiceLength = contentBeans.dynamicVoiceLength
        val inflate = LayoutInflater.from(mContext).inflate(R.layout.item_flow, null)
        val item_flow_relative = inflate.findViewById<RelativeLayout>(R.id.item_flow_relative)
        val item_flow_voice_gif: GifImageView = inflate.findViewById(R.id.item_flow_voice_gif)
        val item_flow_voice_time: TextView = inflate.findViewById(R.id.item_flow_voice_time)

        item_flow_voice_time.setText(voiceLength.toString() + "\"")

        try {
            // Loads the animation from a mipmap resource; a failed load only prints the stack
            // trace.
            gifDrawable = GifDrawable(mContext!!.resources, R.mipmap.gif_audio)
            gifDrawable!!.stop()
        } catch (e: IOException) {
            e.printStackTrace()
        }

        item_flow_voice_gif.setImageDrawable(gifDrawable)
        // Every chip's GIF view is registered with the single multiCallback shared by the adapter.
        multiCallback.addView(item_flow_voice_gif)
        gifDrawable!!.stop()

        val drawable: GifDrawable = gifDrawable
        item_flow_relative.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // 停止上次点击的动画，切换当前动画
                val last = map["gif"] as? GifDrawable
                if (last != null && last !== drawable) {
                    last.stop()
                }
                // Tapping the same chip again toggles its animation off and on.
                if (drawable.isRunning) {
                    drawable.stop()
                } else {
                    drawable.start()
                }
                map["gif"] = drawable
            }
        })
        return inflate
    }


    /**
     * 上次点击的视图
     */
    private val map: HashMap<String, Any> by lazy {
        // Only the "gif" key is ever read or written.
        HashMap<String, Any>()
    }


    /**
     * One callback instance is shared by every voice chip this adapter creates.
     */
    internal var multiCallback = MultiCallback()
}
