/*
 * Shows a web page under a title bar. onCreate reads the URL from the "ip" extra, binds the bar
 * and loads the page with JavaScript enabled. Only the back arrow is handled, and it closes the
 * screen.
 */
package com.evtazo.evtazo.actitity.wode;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtazo.evtazo.BaseActivity;
import com.evtazo.evtazo.R;
import com.evtazo.evtazo.util.ToastUtilNick;

public class HomeBanderHtml extends BaseActivity implements View.OnClickListener{
    private View include;
    private TextView title_right, title_text;
    private ImageView title_subit, title_left;
    private ToastUtilNick toastUtil;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_banned);
        initView();
        Bundle bundle = getIntent().getExtras();
        String urlhtml = bundle.getString("ip");
        initWebView(urlhtml);

    }


    /**
     * The submit icon and right-hand text are hidden, so back is the only usable control in the
     * bar.
     */
    private void initView() {
        include = findViewById(R.id.include);
        include = findViewById(R.id.include);
        title_right = (TextView) include.findViewById(R.id.title_right);
        title_subit = (ImageView) include.findViewById(R.id.title_subit);
        title_left = (ImageView) include.findViewById(R.id.title_left);
        title_text = (TextView) include.findViewById(R.id.title_text);
        title_text.setText("遇音");
        title_left.setOnClickListener(this);
        title_right.setOnClickListener(this);
        title_subit.setVisibility(View.INVISIBLE);
        title_right.setVisibility(View.INVISIBLE);
        webView= (WebView) findViewById(R.id.webView);
    }

    private void initWebView(String  url) {
        // keep navigation inside this WebView
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.loadUrl(url);

    }

    @Override
    public Object getOkhttpTag() {
        return this;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.title_left:
                finish();
                break;
        }
    }
}
