/*
 * The view side of the pay screen, called back when the packages of a pay type or the coin and VIP
 * packages have loaded.
 */
package com.evtazo.evtazo.ui.with_pay;

import com.evtazo.evtazo.bean.CoinAndVipTopic;
import com.evtazo.evtazo.bean.PayTopicBean;

/**
 * The pay screen and its presenter.
 */
public interface PayContract {

    interface View {
        void onPayTopicSuccess(PayTopicBean payTopic);

        void loadCoinAndVipTopicSuccess(CoinAndVipTopic bean);
    }
}
