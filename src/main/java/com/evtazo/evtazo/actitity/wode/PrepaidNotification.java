/*
 * Confirms a completed top-up by showing the "total_amount" extra as given. On creation it posts
 * an UpdateJinBi event, which FragmentPageWoDe handles by reloading its profile while its view
 * exists. Tapping textView39 closes the screen.
 */
package com.evtazo.evtazo.actitity.wode;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evtazo.evtazo.BaseActivity;
import com.evtazo.evtazo.R;
import com.evtazo.evtazo.util.JCEvent.JCEvent;

import org.greenrobot.eventbus.EventBus;

public class PrepaidNotification extends BaseActivity implements View.OnClickListener {
    private TextView  textView65, textView39;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chongzhinotice);
        Bundle bundle = getIntent().getExtras();
        String charge = bundle.getString("total_amount");
        textView65 = (TextView) findViewById(R.id.textView65);
        textView65.setText(charge);
        textView39 = (TextView) findViewById(R.id.textView39);
        textView39.setOnClickListener(this);
        // Posted on every onCreate, including when a configuration change recreates the activity.
        EventBus.getDefault().post(new JCEvent(JCEvent.EventType.UpdateJinBi));
    }

    @Override
    public Object getOkhttpTag() {
        return this;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.textView39:
                finish();
                break;
        }
    }
}
