/*
 * A notice screen shown after a VIP recharge. It displays the "total_amount" extra as a number of
 * days, posts an UpdateVIP event as soon as it is created, and closes when textView39 is tapped.
 */
package com.evtazo.evtazo.actitity.wode;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evtazo.evtazo.BaseActivity;
import com.evtazo.evtazo.R;
import com.evtazo.evtazo.util.JCEvent.JCEvent;

import org.greenrobot.eventbus.EventBus;

public class VipNotification extends BaseActivity implements View.OnClickListener {

    private TextView textView65;
    private TextView textView64;
    private TextView textView39;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chongzhinotice);
        // The intent must carry extras. A null bundle would make the next line throw.
        Bundle extras = getIntent().getExtras();
        String total_vip_time = extras.getString("total_amount");
        textView65 = (TextView)findViewById(R.id.textView65);
        textView64 = (TextView)findViewById(R.id.textView64);
        textView64.setText("本次充值VIP时长");
        textView65.setText(total_vip_time+"天");
        textView39 = (TextView)findViewById(R.id.textView39);
        textView39.setOnClickListener(this);


        // Posted on every onCreate, including when the activity is recreated, so the UpdateVIP
        // event can arrive more than once.
        EventBus.getDefault().post(new JCEvent(JCEvent.EventType.UpdateVIP));//更新VIP状态

    }

    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.textView39){
            this.finish();
        }
    }


    /**
     * This activity is also passed as the tag to OkHttpUtils requests.
     */
    @Override
    public Object getOkhttpTag() {
        return this;
    }
}
