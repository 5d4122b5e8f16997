/*
 * Callbacks that the user screens' presenter calls on its view after a load succeeds: the user's
 * info, a saved update, the job list, a target's call state and a target user.
 */
package com.evtazo.evtazo.ui.mine;

import com.evtazo.evtazo.bean.JobBean;
import com.evtazo.evtazo.bean.TargetUserBean;
import com.evtazo.evtazo.bean.TelephoneCallState;
import com.evtazo.evtazo.bean.UserInfoWrapperBean;

import java.util.List;

/**
 * A screen that shows the user and its presenter.
 */
public interface UserInfoContract {

    interface View {
        void onLoadUserInfoSuccess(UserInfoWrapperBean wrapperBean);

        void updataUserInfoSuccess();

        void onJobListSuccess(List<JobBean> list);

        void loadTargetCallStateSuccess(TelephoneCallState bean);

        void onLoadTargetUserSuccess(TargetUserBean bean);
    }
}
