/*
 * Binds each balloon post into a list row: author details, coin reward, optional text, photo grid,
 * voice clip, like state, remaining reply slots and a nested comment list. Photo taps and the up,
 * down and best-reply buttons in the comment list are forwarded through mListener, tagged with the
 * row position and, where relevant, the position inside the row. Balloon and community-tag taps
 * open other screens directly. Voice clips use a GIF registered with the shared multiCallback, and
 * showBalloon is read on each bind.
 */
package com.evtazo.evtazo.ui.hotpoint.blowballoon

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evtazo.evtazo.R
import com.evtazo.evtazo.bean.BlowBalloonBean
import com.evtazo.evtazo.bean.BlowBalloonCommentBean
import com.evtazo.evtazo.ui.home.dynamic.detail.DynamicPhotoListAdapter
import com.evtazo.evtazo.ui.home.dynamic.list.DynamicListActivity
import com.evtazo.evtazo.ui.hotpoint.blowballoon.comment.BlowBalloonCommentAdapter
import com.evtazo.evtazo.ui.with_pay.balloon_pay.BalloonPayActivity
import com.evtazo.evtazo.user.UserInfoHelper
import com.evtazo.evtazo.utils.TimeUtil
import com.evtazo.evtazo.utils.ToolUtil
import com.evtazo.evtazo.utils.WindowManagerUtil
import com.evtazo.evtazo.view.MaxRecyclerView
import com.nex3z.flowlayout.FlowLayout
import java.io.IOException
import pl.droidsonroids.gif.GifDrawable
import pl.droidsonroids.gif.GifImageView
import pl.droidsonroids.gif.MultiCallback

class BlowBalloonAdapter : BaseQuickAdapter<BlowBalloonBean, BaseViewHolder>(R.layout.item_blow_balloon){

    /**
     * Screen width, computed on first use inside convert and reused for every row to size the
     * photo list.
     */
    private val width by lazy { WindowManagerUtil.getInstance(mContext).width }

    /**
     * Every voice GifImageView created by getAudioView is added here, so one callback can redraw
     * all of them.
     */
    internal var multiCallback = MultiCallback()

    /**
     * When false, the balloon icon is hidden on every row, whatever the sexes of the user and the
     * poster.
     */
    var showBalloon = true//是否显示泡？

    override fun convert(helper: BaseViewHolder, item: BlowBalloonBean) {
        val userHeadView = helper.getView<ImageView>(R.id.img_userHead)

        helper.setText(R.id.tv_userName, item.nickname)
        // A sex of 0 gets ♂ and the blue background; any other value gets ♀ and the pink one.
        helper.setText(R.id.tv_age, (if (item.sex == 0) "♂" else "♀") + " " + TimeUtil.getAge(item.dateOfBirth))
        helper.setBackgroundRes(R.id.tv_age, if (item.sex == 0) R.drawable.bg_round_100r_6fb2f9 else R.drawable.bg_round_100r_fd94bc)
        // createtime holds seconds and is scaled to milliseconds, e.g. 1700000000 becomes
        // 1700000000000.
        helper.setText(R.id.tv_sendTime, "${TimeUtil.getTimeText(item.createtime.toInt() * 1000L)}")
        helper.setText(R.id.tv_userMoney, "赏" + item.coin + "金币")
        /*是否可以点击吹气泡*/
        if (showBalloon) {//        如果是可以点进去的类型的话，就显示泡，否则就不显示
            val user = UserInfoHelper.getInstance().user
            // In this adapter's setGone, true means visible, so the balloon shows only when the
            // current user's sex differs from the poster's.
            helper.setGone(R.id.img_balloon, user.sex != item.sex)//自己男生就显示女生的，女生就只显示男生
        } else
            helper.setGone(R.id.img_balloon, false)

        helper.addOnClickListener(R.id.img_userHead)
        helper.addOnClickListener(R.id.img_balloon)
        helper.addOnClickListener(R.id.tv_commentNum)
        helper.addOnClickListener(R.id.tv_good)
        // Each optional block is shown only when its field is non-empty.
        helper.setGone(R.id.tv_contentText, !item.msg.isNullOrEmpty())
        helper.setGone(R.id.rl_photoLayout, !item.dynamicPhoto.isNullOrEmpty())
        helper.setGone(R.id.item_dynamic_flow, !item.dynamicVoice.isNullOrEmpty())

        if (!item.msg.isNullOrEmpty()) {
            helper.setText(R.id.tv_contentText, item.msg)
        }

        if (!item.dynamicPhoto.isNullOrEmpty()) {
            // Photos arrive as one comma-separated string, and each piece becomes one cell.
            val split = item.dynamicPhoto.split(",")
            val contentAdapter = DynamicPhotoListAdapter(R.layout.item_dy_content, split, mContext)
            contentAdapter.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
                override fun onItemClick(adapter: BaseQuickAdapter<*, BaseViewHolder>?, view: View?, position: Int) {
                    val contentBeans = ArrayList<String>()
                    contentBeans.addAll(contentAdapter.data)
                    // Copies the adapter's data into a new list before handing it to the listener
                    // along with the tapped index.
                    mListener?.onClickImage(contentBeans, position)
                }
            }
            val rlPhotoLayout = helper.getView<RecyclerView>(R.id.rl_photoLayout)
            rlPhotoLayout.isNestedScrollingEnabled = false
            //固定高度
            rlPhotoLayout.setHasFixedSize(true)
            val params = rlPhotoLayout.layoutParams
            // 一张或四张图时，列表宽度为（屏幕宽度 - 边距）的三分之二
            when {
                // A single photo gets a one-column list two-thirds of (screen − 25dp) wide, e.g.
                // (1080 − 75) × 2 / 3 = 670 px on a 3x screen.
                split.size == 1 -> {
                    val width = width - ToolUtil.dpToPx(mContext, 25F)
                    val photoListWidth = ToolUtil.divide((width * 2).toString(), "3", 0).toInt()
                    rlPhotoLayout.layoutManager = LinearLayoutManager(mContext)
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    params.width = photoListWidth
                }
                // Four photos form a 2×2 grid, using a 30dp margin instead of 25dp before taking
                // two-thirds.
                split.size == 4 -> {
                    val width = width - ToolUtil.dpToPx(mContext, 30F)
                    val photoListWidth = ToolUtil.divide((width * 2).toString(), "3", 0).toInt()
                    rlPhotoLayout.layoutManager = GridLayoutManager(mContext, 2)
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    params.width = photoListWidth
                }
                else -> {
                    // Any other count uses a three-column grid spanning the full row width.
                    rlPhotoLayout.layoutManager = GridLayoutManager(mContext, 3)
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT
                }
            }
            rlPhotoLayout.adapter = contentAdapter
        }

        if (!item.dynamicVoice.isNullOrEmpty()) {
            val contentView = helper.getView<FlowLayout>(R.id.item_dynamic_flow)
            // Recycled rows may still hold a previous post's clip, so the layout is cleared before
            // adding the new one.
            contentView.removeAllViews()
            contentView.addView(getAudioView(item))
        }

        helper.setText(R.id.tv_newUserMark, item.communityName)
        helper.setText(R.id.tv_content_browse_num, "${item.clicknumber}人浏览")
        // Remaining slots are the allowed number minus actual replies, e.g. 10 − 3 gives 剩7个名额.
        helper.setText(R.id.tv_commentNum, "剩" + (item.number.toInt() - item.actualReplies) + "个名额")
        val tvGood = helper.getView<TextView>(R.id.tv_good)
        tvGood.text = "${item.likenumber}"
        if (item.isgivelike == 1) {
            //如果为点赞过，就显示点赞了的图片
            tvGood.setCompoundDrawablesWithIntrinsicBounds(ResourcesCompat.getDrawable(mContext.resources, R.drawable.icon_dynamic_good_on, null), null, null, null)
        } else {
            tvGood.setCompoundDrawablesWithIntrinsicBounds(ResourcesCompat.getDrawable(mContext.resources, R.drawable.icon_dynamic_good_off, null), null, null, null)
        }
        //泡客户
        helper.getView<ImageView>(R.id.img_balloon).setOnClickListener {
            // This listener is set after addOnClickListener for the same view, so it replaces the
            // adapter's child-click dispatch and opens the payment screen with the poster's token.
            BalloonPayActivity.start(mContext, item.userToken)
        }

        //点新人标识的吧，
        helper.getView<TextView>(R.id.tv_newUserMark).setOnClickListener {
            // Opens the community's post list, passing 0 and an empty string along with
            // communityId.
            DynamicListActivity.start(mContext, 0, item.communityId, "")
        }

        //评论列表的
        val mrvComment = helper.getView<MaxRecyclerView>(R.id.mrv_comment)
        mrvComment.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        // A fresh comment adapter is built on every bind, given the best comment id and the
        // poster's token.
        val commentAdapter = BlowBalloonCommentAdapter(item.bestCommontId, item.userToken)
        mrvComment.adapter = commentAdapter
        //设置评论的数据
        commentAdapter.setNewData(item.balloonDynamicCommentList)
        commentAdapter.setOnItemChildClickListener { adapter, view, position ->
            val bean = commentAdapter.data[position] as BlowBalloonCommentBean
            when (view.id) {
                //点击了顶
                R.id.tv_putUp -> {
                    // Both indices are passed so the listener can find the post (adapterPosition)
                    // and the comment inside it (position).
                    mListener?.onClickUp(helper.adapterPosition, position)
                }
                //点击了踩
                R.id.tv_putDown -> {
                    mListener?.onClickDown(helper.adapterPosition, position)
                }
                //点击了最佳回复
                R.id.tv_selectBest -> {
                    mListener?.onSelectBest(helper.adapterPosition, position)
                }
            }
        }
    }

    /**
     * Inflates one voice chip showing the clip length with a trailing quote mark, e.g. 12". The
     * GIF is loaded stopped, so it animates only when the chip is tapped. AudioClickListener
     * receives this adapter, the drawable and the post.
     */
    private fun getAudioView(contentBeans: BlowBalloonBean): View {
        var mDrawable: GifDrawable? = null
        val voiceTime = contentBeans.dynamicVoiceLength
        val inflate = LayoutInflater.from(mContext).inflate(R.layout.item_flow, null)
        val mRelativeLayout = inflate.findViewById<RelativeLayout>(R.id.item_flow_relative)
        val mGifImageView = inflate.findViewById<GifImageView>(R.id.item_flow_voice_gif)
        val mTextView = inflate.findViewById<TextView>(R.id.item_flow_voice_time)
        mTextView.text = "$voiceTime\""
        try {
            mDrawable = GifDrawable(mContext.resources, R.mipmap.gif_audio)
            mDrawable.stop()
        } catch (e: IOException) {
            e.printStackTrace()
        }

        mGifImageView.setImageDrawable(mDrawable)
        //将view添加到回调的管理中
        multiCallback.addView(mGifImageView)
        mDrawable!!.stop()
        mRelativeLayout.setOnClickListener(AudioClickListener(this, mDrawable, contentBeans))
        return inflate
    }

    /**
     * While this is null, photo and comment-button taps do nothing.
     */
    var mListener: OnClickMyChildListener? = null

    interface OnClickMyChildListener {
        fun onClickImage(list: ArrayList<String>, position: Int)
        fun onClickUp(outPosition: Int, inPosition: Int)
        fun onClickDown(outPosition: Int, inPosition: Int)
        fun onSelectBest(outPosition: Int, inPosition: Int)
    }

    internal val map by lazy { HashMap<String, Any>() }
}
