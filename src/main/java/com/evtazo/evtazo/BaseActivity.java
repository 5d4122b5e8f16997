package com.evtazo.evtazo;

import android.app.Dialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.evtazo.evtazo.okhttp.OkHttpUtils;

/**
 * Base of the app's screens: the requests a screen sent under its tag are cancelled when it
 * closes. It also shows the screen's progress dialog.
 */
public abstract class BaseActivity extends AppCompatActivity {
    private Dialog progressDialog;

    public abstract Object getOkhttpTag();

    public void buildProgressDialog(String msg) {
        if (progressDialog == null) {
            progressDialog = new Dialog(this, R.style.progress_dialog);
        }
        progressDialog.setContentView(R.layout.loading);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView tv = (TextView) progressDialog.findViewById(R.id.id_tv_loadingmsg);
        tv.setText(msg);
        if (!isFinishing())
            progressDialog.show();
    }

    public void cancelProgressDialog() {
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        OkHttpUtils.getInstance().cancelTag(getOkhttpTag());
        super.onDestroy();
    }
}
