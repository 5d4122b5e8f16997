/*
 * Shows the user-agreement page in a WebView. onCreate sets up the title bar, then asks the
 * selectIpById endpoint for the page address using id "2" and type "5". The reply's data field is
 * a nested JSON string parsed into an ActivityIpModel, and its ip value becomes the URL the
 * WebView loads. A network failure only shows a toast, and the back arrow finishes the activity.
 */
package com.evtazo.evtazo.actitity.wode;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.evtazo.evtazo.BaseActivity;
import com.evtazo.evtazo.R;
import com.evtazo.evtazo.model.ActivityIpModel;
import com.evtazo.evtazo.model.ReturnIntModel;
import com.evtazo.evtazo.okhttp.OkHttpUtils;
import com.evtazo.evtazo.util.ToastUtilNick;
import com.mob.MobSDK;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class WoDeAgreementHtml extends BaseActivity implements View.OnClickListener {

    private WebView webView;
    private ToastUtilNick toastUtil;
    private View include;
    private ImageView title_left;
    private TextView title_right;
    private ImageView title_subit;
    private TextView title_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is the same layout as the other web-page screens; the title set in initView is what
        // tells them apart.
        setContentView(R.layout.activity_banned);
        initView();
        // initData comes after initView, since its callback calls initWebView, which needs webView
        // already bound.
        initData();

    }

    private void initData() {
        Map<String, String> params = new HashMap<>();
        // This id/type pair selects the agreement page. WoDeAboutHtml sends 1/4 and WoDeBanned
        // sends 0/3.
        params.put("id","2");
        params.put("type","5");
        OkHttpUtils
                .post()
                .url("https://api.voiceapp.example:9092/yuyin/activity/selectIpById")
                .params(params)
                .build()
                .execute(new com.evtazo.evtazo.okhttp.callback.Callback<ReturnIntModel>() {

                    @Override
                    public ReturnIntModel parseNetworkResponse(Response response, int id) throws Exception {
                        String string = response.body().string();
                        return new Gson().fromJson(string,ReturnIntModel.class);
                    }
                    @Override

                    public void onError(Call call, Exception e, int id) {
                        // The toast is built on the MobSDK context rather than on this activity,
                        // and is shown for 1000 ms.
                        toastUtil=new ToastUtilNick(MobSDK.getContext(), R.layout.toast_center,getResources().getString(R.string.yy_wangluo_note));
                        toastUtil.show(1000);
                    }
                    @Override
                    public void onResponse(ReturnIntModel response, int id) {
                        // The wrapper's data is a JSON string of its own, decoded a second time to
                        // get the page address.
                        String ips = response.getData();
                        ActivityIpModel ipmodels = new Gson().fromJson(ips,ActivityIpModel.class);
                        initWebView(ipmodels.getIp());
                    }
                },WoDeAgreementHtml.this);
    }

    private void initView() {
        include = findViewById(R.id.include);
        include = findViewById(R.id.include);
        title_right = (TextView) include.findViewById(R.id.title_right);
        title_subit = (ImageView) include.findViewById(R.id.title_subit);
        title_left = (ImageView) include.findViewById(R.id.title_left);
        title_text = (TextView) include.findViewById(R.id.title_text);
        title_text.setText("用户协议");
        title_left.setOnClickListener(this);
        title_right.setOnClickListener(this);
        // Both right-side controls are made INVISIBLE, not GONE, so the bar's layout keeps its
        // spacing.
        title_subit.setVisibility(View.INVISIBLE);
        title_right.setVisibility(View.INVISIBLE);

        webView =(WebView)findViewById(R.id.webView);
    }

    private void initWebView(String url) {
        // Links followed in the page reload in this WebView. Returning true marks each navigation
        // as handled here.
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        // Scripts are enabled before the first load so that the agreement page's JavaScript can
        // run.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(url);
    }
    @Override
    public void onClick(View v) {
        // Only the left arrow closes the screen. Taps on the hidden right text fall through with
        // no effect.
        if (v.getId()==R.id.title_left){
            this.finish();
        }
    }


    @Override
    public Object getOkhttpTag() {
        return this;
    }
}
