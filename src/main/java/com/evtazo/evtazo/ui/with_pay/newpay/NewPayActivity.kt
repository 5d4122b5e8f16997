/*
 * Shows a purchase screen whose mode comes from the "type" extra: types 0 and 4 show a coin price
 * grid, while types 1 and 2 show a VIP price grid and replace the type with the current user's sex
 * plus one. The resolved type goes to the pay presenter, whose onPayTopicSuccess callback fills
 * the privilege banner and the price list and preselects one entry. The isSelect flags on the
 * priceList items are the shared state: item taps rewrite them, the adapters draw from them, and
 * startToPay sends the first flagged entry to createOrderAndPay. Payment results arrive as
 * EventBus events and trigger a user-info reload, which also runs on every onStart.
 */
package com.evtazo.evtazo.ui.with_pay.newpay

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.evtazo.evtazo.R
import com.evtazo.evtazo.base.BaseActivity
import com.evtazo.evtazo.base.RPresenter
import com.evtazo.evtazo.bean.CoinAndVipTopic
import com.evtazo.evtazo.bean.EventBean
import com.evtazo.evtazo.bean.JobBean
import com.evtazo.evtazo.bean.PayItemInfo
import com.evtazo.evtazo.bean.PayTopicBean
import com.evtazo.evtazo.bean.TargetUserBean
import com.evtazo.evtazo.bean.TelephoneCallState
import com.evtazo.evtazo.bean.UserInfoWrapperBean
import com.evtazo.evtazo.event.UpdateUserInfoEvent
import com.evtazo.evtazo.ui.mine.UserInfoContract
import com.evtazo.evtazo.ui.mine.UserInfoPresenter
import com.evtazo.evtazo.ui.with_pay.PayContract
import com.evtazo.evtazo.ui.with_pay.PayPresenter
import com.evtazo.evtazo.user.UserInfoHelper
import com.zhouwei.mzbanner.MZBannerView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class NewPayActivity : BaseActivity(), View.OnClickListener, UserInfoContract.View,
    PayContract.View, BaseQuickAdapter.OnItemClickListener {
    companion object {
        /**
         * Puts the mode under the "type" extra that initView reads; with a null context nothing is
         * started.
         */
        fun start(context: Context?, type: Int) {
            val intent = Intent(context, NewPayActivity::class.java)
            intent.putExtra("type", type)
            context?.startActivity(intent)
        }
    }

    /**
     * Stays -1 when the extra is absent, and then initView returns before loading anything or
     * wiring any click listener.
     */
    private var payType: Int = -1
    val userInfoPresenter: UserInfoPresenter by lazy { UserInfoPresenter() }
    val payPresenter: PayPresenter by lazy { PayPresenter() }
    /**
     * Only one of the two adapters is created, chosen by payType, so the other stays null and the
     * safe calls on it do nothing.
     */
    private var coinAdapter: PayCoinTopicAdapter? = null
    private var vipAdapter: PayVipTopicAdapter? = null
    /**
     * Replaced by each pay-topic response; isSelect on its items marks the option to be paid for.
     */
    private var priceList = mutableListOf<PayItemInfo>()
    /**
     * Each of these getters calls findViewById on every access instead of caching the view.
     */
    private val tv_payType: TextView get() = findViewById(R.id.tv_payType)
    private val ll_coinInfo: View get() = findViewById(R.id.ll_coinInfo)
    private val ll_vipInfo: View get() = findViewById(R.id.ll_vipInfo)
    private val rv_coinRecycler: RecyclerView get() = findViewById(R.id.rv_coinRecycler)
    private val rv_vipRecycler: RecyclerView get() = findViewById(R.id.rv_vipRecycler)
    private val tv_aliPay: View get() = findViewById(R.id.tv_aliPay)
    private val tv_wexinPay: View get() = findViewById(R.id.tv_wexinPay)
    private val tv_back: View get() = findViewById(R.id.tv_back)
    private val rl_outLayout: View get() = findViewById(R.id.rl_outLayout)
    private val banner: MZBannerView<PayTopicBean.BalloonVipPrivilege> get() = findViewById(R.id.banner)
    private val tv_payMoney: TextView get() = findViewById(R.id.tv_payMoney)
    private val ll_vip_already: View get() = findViewById(R.id.ll_vip_already)
    private val tv_alreadVip: TextView get() = findViewById(R.id.tv_alreadVip)
    override fun initView() {
        // Both presenters are attached before the early return, so their callbacks have a view
        // even when no type was passed.
        payPresenter.attachView(this)
        userInfoPresenter.attachView(this)
        payType = intent.getIntExtra("type", -1)
        if (payType == -1)
            return
        when (payType) {
            0, 4 -> {
                tv_payType.text = "金币充值"
                ll_coinInfo.visibility = View.VISIBLE
                ll_vipInfo.visibility = View.GONE
                coinAdapter = PayCoinTopicAdapter()
                coinAdapter?.onItemClickListener = this
                rv_coinRecycler.layoutManager = GridLayoutManager(this, 3)
                rv_coinRecycler.adapter = coinAdapter
            }
            1, 2 -> {
                tv_payType.text = "VIP会员特权"
                // In VIP mode the request uses sex + 1 instead of the incoming type, so sex 1
                // requests type 2. Unless sex is -1, payType is then no longer 0, so the price
                // preselection takes the index-1 branch.
                payType = UserInfoHelper.getInstance().user.sex + 1
                ll_coinInfo.visibility = View.GONE
                ll_vipInfo.visibility = View.VISIBLE
                vipAdapter = PayVipTopicAdapter()
                vipAdapter?.onItemClickListener = this
                rv_vipRecycler.layoutManager = GridLayoutManager(this, 3)
                rv_vipRecycler.adapter = vipAdapter
            }
        }
        // Reached for any type other than -1, including types that match neither branch, for which
        // no panel or adapter is set up.
        payPresenter.loadPayTopic(payType)
        tv_aliPay.setOnClickListener(this)
        tv_wexinPay.setOnClickListener(this)
        tv_back.setOnClickListener(this)
        rl_outLayout.setOnClickListener(this)
    }

    override fun getPresenter(): RPresenter<*> {
        return payPresenter
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_new_pay
    }

    override fun loadCoinAndVipTopicSuccess(bean: CoinAndVipTopic) {
    }

    /**
     * 用于加载支付横幅
     */
    override fun onPayTopicSuccess(payTopic: PayTopicBean) {
        // The factory lambda gives each privilege in the list its own PayTopicViewHolder.
        banner.setPages(
            payTopic.balloonVipPrivilegeList as List<Nothing>
        ) {
            PayTopicViewHolder()
        }
        // The banner scrolls every 4000 ms, and onPause and onResume later pause and restart the
        // same banner.
        banner.setDelayedTime(4000)
        banner.start()
        priceList = payTopic.balloonPriceList
        if (priceList.isNotEmpty()) {
            // Type 0 preselects the third entry and every other type the second, or the last of a
            // shorter list.
            when (payType) {
                0 -> {
                    // With a two-entry list, minOf(2, 1) gives index 1, so the last entry is
                    // chosen and the index stays in range.
                    priceList[minOf(2, priceList.lastIndex)].isSelect = true
                    tv_payMoney.text = "支付金额：${priceList[minOf(2, priceList.lastIndex)].price}元"
                }
                else -> {
                    priceList[minOf(1, priceList.lastIndex)].isSelect = true
                    tv_payMoney.text = "支付金额：${priceList[minOf(1, priceList.lastIndex)].price}元"
                }
            }
        }
        // Both calls get the same list, so whichever adapter is non-null shows the entries with
        // the flag just set.
        vipAdapter?.setNewData(priceList)
        coinAdapter?.setNewData(priceList)
    }

    override fun onJobListSuccess(list: List<JobBean>) {
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Tapping the back view or the outer layout closes the screen.
            R.id.tv_back, R.id.rl_outLayout -> finish()
            R.id.tv_wexinPay -> {
                // Way 1 for the tv_wexinPay view and way 0 for the tv_aliPay view are passed
                // unchanged to createOrderAndPay.
                startToPay(1)
            }
            R.id.tv_aliPay -> {
                startToPay(0)
            }
        }
    }

    /**
     * Does nothing before any prices arrive. Otherwise it pays for the first entry with isSelect
     * set, and it shows a toast asking for a choice if no entry is set.
     */
    fun startToPay(payWay: Int) {
        if (priceList.isEmpty())
            return
        var selectInfo: PayItemInfo? = null
        for (info in priceList) {
            if (info.isSelect) {
                selectInfo = info
                break
            }
        }
        if (selectInfo == null) {
            showToast("请选择充值选项")
            return
        }
        payPresenter.createOrderAndPay(payWay, selectInfo)
    }

    override fun onPause() {
        super.onPause()
        banner.pause()
    }

    override fun onResume() {
        super.onResume()
        banner.start()
    }

    @Subscribe
    fun event(eventBean: EventBean) {
        // Only the two recharge event types are handled. Each of them reloads user info whatever
        // the outcome, then shows a toast for "success" or "failure" and none for any other value.
        if (eventBean.type == "alipay_recharge" || eventBean.type == "wechat_recharge") {
            userInfoPresenter.loadUserInfo()
            if (eventBean.`object`.toString() == "success") {
                showToast(getString(R.string.pay_success))
            } else if (eventBean.`object`.toString() == "failure") {
                showToast(getString(R.string.pay_failure))
            } else if (eventBean.`object`.toString() == "cancel") {
            }
        }
    }

    /**
     * Stores the fetched user globally and posts UpdateUserInfoEvent so other listeners can
     * refresh. The VIP expiry row is visible only when vipstate is 1, but its text is set either
     * way.
     */
    override fun onLoadUserInfoSuccess(wrapperBean: UserInfoWrapperBean) {
        val userInfo = wrapperBean.balloonUser
        UserInfoHelper.getInstance().user = userInfo
        EventBus.getDefault().post(UpdateUserInfoEvent())
        ll_vip_already.visibility =
            if (userInfo.vipstate == 1) View.VISIBLE else View.GONE
        tv_alreadVip.text = "VIP到期日期:${userInfo.vipnumdays}"
    }

    override fun onStart() {
        super.onStart()
        // Reloads on every start, so membership state is refreshed each time the screen becomes
        // visible again.
        userInfoPresenter.loadUserInfo()
    }

    override fun updataUserInfoSuccess() {
    }

    /**
     * Clears every flag before setting the tapped one, so at most one entry is selected. position
     * indexes priceList directly, matching the order handed to the adapter.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        priceList.forEach {
            it.isSelect = false
        }
        priceList[position].isSelect = true
        vipAdapter?.notifyDataSetChanged()
        coinAdapter?.notifyDataSetChanged()
        tv_payMoney.text = "支付金额：${priceList[position].price}元"
    }

    override fun loadTargetCallStateSuccess(bean: TelephoneCallState) {
    }

    override fun onLoadTargetUserSuccess(bean: TargetUserBean) {
    }
}
