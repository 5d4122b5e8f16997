package com.evtazo.evtazo.base;

import android.os.Bundle;

import com.evtazo.evtazo.R;
import com.evtazo.evtazo.util.ToastUtilNick;

import org.greenrobot.eventbus.EventBus;

/**
 * Base of the screens with a presenter: shows getLayoutId(), receives EventBus events, then
 * initView(); on close the presenter is detached and the requests sent under the screen cancelled.
 */
public abstract class BaseActivity extends com.evtazo.evtazo.BaseActivity {

    public abstract void initView();

    public abstract RPresenter<?> getPresenter();

    public abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        EventBus.getDefault().register(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        getPresenter().detachView();
        super.onDestroy();
    }

    public void showToast(String text) {
        new ToastUtilNick(this, R.layout.toast_center, text).show(1000);
    }

    @Override
    public Object getOkhttpTag() {
        return this;
    }
}
