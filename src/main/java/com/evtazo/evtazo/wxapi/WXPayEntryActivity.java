/*
 * Receives WeChat payment results. onCreate and onNewIntent both pass the incoming intent to the
 * SDK's IWXAPI, which calls back onResp. onResp maps the error code to PayUtil's ok, cancle or
 * error and then finishes, so the activity shows nothing of its own.
 */
package com.evtazo.evtazo.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.evtazo.evtazo.utilweixin.PayUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付的结果: 关掉"正在打开微信"并告诉付款的页面.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        // setIntent keeps getIntent current when an existing instance receives a new intent.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.e("WXPayEntryActivity", "onResp" + resp.errCode);
        // Any code other than success or user cancel is reported as a failure.
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            PayUtil.ok();
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            PayUtil.cancle();
        } else {
            PayUtil.error("支付失败");
        }
        finish();
    }
}
