/*
 * Shows a recharge dialog that loads recharge packages from the server, lists up to three of them
 * in a grid and turns the chosen package into a paid order through Alipay or WeChat. show stores
 * callPrice and the listener. onViewCreated wires the views and starts newLoadPayTopic, whose
 * callback fills priceList, selects one entry and shows an estimate of added call minutes.
 * onItemClick moves the selection, and a pay button calls startToPay, which passes the selected
 * entry to createNewOrderAndPay; that posts the order and hands the returned payment data to pay.
 * priceList is the state shared by loading, selection and payment, and it is also the adapter's
 * data.
 */
package com.evtazo.evtazo.ui.dialog

import android.Manifest
import android.app.Activity
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSON
import com.chad.library.adapter.base.BaseQuickAdapter
import com.facebook.drawee.view.SimpleDraweeView
import com.google.gson.Gson
import com.evtazo.evtazo.R
import com.evtazo.evtazo.api.ApiRetrofit
import com.evtazo.evtazo.base.BaseDialog
import com.evtazo.evtazo.base.NewAlipayBean
import com.evtazo.evtazo.base.NewWechatBean
import com.evtazo.evtazo.bean.NewPayItemInfo
import com.evtazo.evtazo.bean.ReQuestPayBean
import com.evtazo.evtazo.gift.Gift
import com.evtazo.evtazo.pay.PayUtil
import com.evtazo.evtazo.ui.with_pay.newpay.NewPayCoinTopicAdapter
import com.evtazo.evtazo.user.UserInfoHelper
import com.evtazo.evtazo.utils.FrescoUtil
import com.evtazo.evtazo.utils.LogUtil
import com.evtazo.evtazo.utils.ToastUtil

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

import org.json.JSONObject

import pub.devrel.easypermissions.EasyPermissions

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 充值弹框
 */

class ReChargeDialog : BaseDialog(), BaseQuickAdapter.OnItemClickListener, View.OnClickListener {

    /**
     * Divisor for the minutes estimate, read in the load callback and in onItemClick; zero or a
     * negative value shows "-" instead of a number.
     */
    var callPrice: Double = 0.0 //对方设量的每分钟语音通话钻石数

    /**
     * 充值套餐适配器
     */
    private var coinAdapter: NewPayCoinTopicAdapter? = null

    /**
     * 套餐金额集合
     */
    private var priceList: MutableList<NewPayItemInfo.DataBean> = ArrayList()

    /**
     * Set by show and may stay null.
     */
    private var mListener: OnRechargeListener? = null

    override fun setStyle(): Int {
        return 0
    }

    override fun init() {}

    /**
     * The grid stays empty until the network callback in newLoadPayTopic fills priceList, so
     * payment taps before then return early in startToPay.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        coinAdapter = NewPayCoinTopicAdapter()
        coinAdapter?.onItemClickListener = this
        // Three columns so the at most three packages fit in one row.
        requireView().findViewById<RecyclerView>(R.id.rv_coinRecycler).run {
            layoutManager = GridLayoutManager(this@ReChargeDialog.context, 3)
        }
        requireView().findViewById<RecyclerView>(R.id.rv_coinRecycler).adapter =
            coinAdapter
        // Requests packages of type 0, the only type this dialog asks for.
        newLoadPayTopic(0)
        requireView().findViewById<RelativeLayout>(R.id.rl_outLayout).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_aliPay).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_wexinPay).setOnClickListener(this)
        //显示用户头像以及名称
        FrescoUtil.loadUrl(
            UserInfoHelper.getInstance().newUser.userImageUrl,
            requireView().findViewById<SimpleDraweeView>(R.id.cs_userHead)
        )
        requireView().findViewById<TextView>(R.id.tv_abilityDetail).text =
            UserInfoHelper.getInstance().newUser.nickname
    }

    /**
     * 加载充值套餐
     */
    private fun newLoadPayTopic(type: Int) {
        // fastjson turns the map into the body {"type":0}.
        val params: MutableMap<String, Any> = HashMap()
        params["type"] = type
        val jsonString = JSON.toJSONString(params)

        val body = jsonString
            .toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
        try {
            val postRecharge: Call<NewPayItemInfo> =
                ApiRetrofit.getInstance().apiService.postRecharge(
                    "tradzs/getRechargeParameterByType",
                    body
                )
            postRecharge
                .enqueue(object : Callback<NewPayItemInfo> {
                    override fun onResponse(
                        call: Call<NewPayItemInfo>,
                        response: Response<NewPayItemInfo>
                    ) {
                        try {
                            val data = response.body()
                            // Any status other than "1001", or a null body, leaves the grid
                            // unchanged and shows no error.
                            if (data?.status != "1001") return
                            val list = data?.data
                            if (list == null || list.size <= 0) {
                                return
                            }
                            // Clearing first means a repeated load replaces the packages rather
                            // than appending to them.
                            priceList.clear()
                            // Takes the first three entries, or all of a shorter list.
                            for (i in 0 until minOf(3, list.size)) {
                                priceList.add(list[i])
                            }
                            if (priceList.isNotEmpty()) {
                                // The middle of the three packages (the last of a shorter list)
                                // starts selected, so startToPay finds a selection even if the user
                                // never taps one.
                                priceList[minOf(1, priceList.lastIndex)].isSelect = true
                            }
                            //刷新显示RecyclerView---显示分钟数
                            if (callPrice <= 0) {
                                requireView().findViewById<TextView>(R.id.tv_leaveMessage).text =
                                    "通话时长：可增加约-分钟"
                                LogUtil.d("callPrice:callPrice <= 0")
                            } else {
                                requireView().findViewById<TextView>(R.id.tv_leaveMessage).text =
                                    "通话时长：可增加约${priceList[minOf(1, priceList.lastIndex)].coin / callPrice}分钟"
                                LogUtil.d("callPrice:callPrice > 0")
                            }
                            // Hands over the same list object that onItemClick and startToPay
                            // change in place.
                            coinAdapter?.setNewData(priceList)
                        } catch (e: Exception) {
                            e.toString()
                        }
                    }

                    // On failure nothing is shown, and priceList stays as it was.
                    override fun onFailure(call: Call<NewPayItemInfo>, t: Throwable) {

                    }

                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 当的显示方法和Dialog不一样，这里做修改
     * */
    fun show(
        manager: FragmentManager?,
        callPrice: Double,
        listener: OnRechargeListener? = null
    ) {
        // With a null manager the dialog is not shown, but callPrice and the listener are still
        // stored.
        if (manager != null) {
            super.show(manager, "sendGift")
        }
        this.callPrice = callPrice
        mListener = listener
    }

    override fun onResume() {
        super.onResume()
        width(0.0, 1.0, 0, Gravity.CENTER)//设置弹出框所占屏幕宽度
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_call_pay
    }

    override fun isCancelable() = true

    /**
     * adapter的点击
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Keeps exactly one entry selected: every flag is cleared before the tapped one is set.
        priceList.forEach {
            it.isSelect = false
        }
        // position indexes priceList directly, which works because the adapter was given this same
        // list.
        priceList[position].isSelect = true
        coinAdapter?.notifyDataSetChanged()
        //刷新显示RecyclerView---显示分钟数
        if (callPrice <= 0) {
            // Repeats the minutes estimate from the load callback, now for the tapped package.
            requireView().findViewById<TextView>(R.id.tv_leaveMessage).text =
                "通话时长：可增加约-分钟"
        } else {
            requireView().findViewById<TextView>(R.id.tv_leaveMessage).text =
                "通话时长：可增加约${priceList[position].coin / callPrice}分钟"
        }
    }

    /**
     * 点击事件
     */
    override fun onClick(v: View?) {
        // The WeChat button maps to payWay 1 and the Alipay button to 0, matching the branches in
        // createNewOrderAndPay and pay.
        when (v?.id) {
            R.id.rl_outLayout -> {  //关闭弹框
                dismiss()
            }
            R.id.tv_wexinPay -> {
                startToPay(1)
            }
            R.id.tv_aliPay -> {
                startToPay(0)
            }
        }
    }

    /**
     * 开始充值
     *
     * @param payWay  充值方式  0:支付宝  1:微信
     */
    fun startToPay(payWay: Int) {
        // Nothing has loaded yet, so the tap is ignored without a message.
        if (priceList.isEmpty()) {
            return
        }
        var bean: NewPayItemInfo.DataBean? = null
        // The labeled run lets return@breaking leave forEach at the first selected entry; a plain
        // return@forEach would only skip one element.
        kotlin.run breaking@{
            priceList.forEach {
                if (it.isSelect) {
                    bean = it
                    return@breaking
                }
            }
        }
        if (bean == null) {
            showToast("请选择充值选项")
            return
        }
        // The !! is needed because bean is a var assigned inside a lambda, so Kotlin will not
        // smart-cast it after the null check.
        createNewOrderAndPay(payWay, bean!!)
    }

    /**
     * Sends the pay method and the whole selected package, serialized by Gson, as the order
     * request. The response is read as a raw string so its status can be checked before it is
     * parsed into a typed bean.
     */
    fun createNewOrderAndPay(payWay: Int, balloonPrice: NewPayItemInfo.DataBean) {
        val bean = ReQuestPayBean()
        bean.type = payWay
        bean.yuyinPrice = balloonPrice
        val json = Gson().toJson(bean)
        val body = json
            .toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
        ApiRetrofit.getInstance().apiService.postRechargeNext(
            "tradzs/generateorders",
            body
        ).enqueue(object : Callback<String> {
            override fun onResponse(call: Call<String>, response: Response<String>) {
                try {
                    // A null or non-JSON body throws here; the catch below swallows it, so the
                    // user sees nothing.
                    var jsonObject = JSONObject(response.body())
                    if (jsonObject.getString("status") == "1001") {
                        if (payWay == 0) {//支付宝
                            // For Alipay the order string in data.body is passed on as orderInfo.
                            val bean = Gson().fromJson(response.body(), NewAlipayBean::class.java)
                            if ("1001" == bean.status) {
                                val data = bean.data
                                val body = data.body
                                pay(payWay, body)
                            }
                        } else if (payWay == 1) {//微信
                            // For WeChat the weChatTradeBean object is turned back into a JSON
                            // string for pay; a null object skips payment silently.
                            val bean = Gson().fromJson(response.body(), NewWechatBean::class.java)
                            if ("1001" == bean.status) {
                                val data = bean.weChatTradeBean
                                data?.run {
                                    val toJson = Gson().toJson(this)
                                    pay(payWay, toJson)
                                }
                            }
                        }
                    } else {
                        // When the status is not "1001", the server's "tips" text is shown to the
                        // user.
                        ToastUtil.showToast(context, jsonObject.getString("tips"))
                    }
                } catch (e: Exception) {
                    e.toString()
                }
            }

            override fun onFailure(call: Call<String>, t: Throwable) {
            }
        })
    }

    fun pay(payWay: Int, orderInfo: String) {
        // The cast throws if the dialog is no longer attached, because context is then null.
        val payUtil = PayUtil(context as Activity)
        when (payWay) {
            0//支付宝
            ->
                if (EasyPermissions.hasPermissions(context as Activity, Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                ) {
                    payUtil.alipay(orderInfo)
                } else {
                    EasyPermissions.requestPermissions(
                        context as Activity,
                        "为保证您的支付功能使用正常，请开启这些权限",
                        51,
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                }
            // WeChat payment starts at once, with no permission check.
            1 //微信
            ->
                payUtil.wechatPay(orderInfo)
        }
    }

    /**
     * Callback type for show's listener, which takes a Gift and a count.
     */
    interface OnRechargeListener{
        fun onClickRecharge(giftBean:Gift,count:Int)
    }

}
