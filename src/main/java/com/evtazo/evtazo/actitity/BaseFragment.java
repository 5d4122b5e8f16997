/*
 * Base fragment that cleans up when its view is destroyed: pending requests are cancelled by the
 * subclass-supplied tag, and the fragment unregisters from EventBus.
 */
package com.evtazo.evtazo.actitity;

import android.support.v4.app.Fragment;

import com.evtazo.evtazo.okhttp.OkHttpUtils;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseFragment extends Fragment {

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        OkHttpUtils.getInstance().cancelTag(getOkhttpTag());
        EventBus.getDefault().unregister(this);
    }

    //请求使用的tag，视图销毁时按此tag取消请求
    public abstract Object getOkhttpTag();
}
