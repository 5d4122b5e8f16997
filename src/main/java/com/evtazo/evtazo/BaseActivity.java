package com.evtazo.evtazo;

import android.support.v7.app.AppCompatActivity;

import com.evtazo.evtazo.okhttp.OkHttpUtils;

/**
 * Base of the app's screens: the requests a screen sent under its tag are cancelled when it
 * closes.
 */
public abstract class BaseActivity extends AppCompatActivity {

    public abstract Object getOkhttpTag();

    @Override
    protected void onDestroy() {
        OkHttpUtils.getInstance().cancelTag(getOkhttpTag());
        super.onDestroy();
    }
}
