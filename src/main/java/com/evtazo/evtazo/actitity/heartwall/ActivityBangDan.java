/*
 * Builds a screen with four tabs, one per entry in titles, each holding a Fragment_Label_BangDan.
 * onCreate finds the pager, tab strip and header bar first, then setAdapter fills the pager. Each
 * fragment learns which tab it is through a "tabindex" argument. The left header icon closes the
 * screen.
 */
package com.evtazo.evtazo.actitity.heartwall;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtazo.evtazo.BaseActivity;
import com.evtazo.evtazo.R;
import com.evtazo.evtazo.adapter.PageOneFragmentAdapter;
import com.evtazo.evtazo.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

/**
 * 榜单
 */

public class ActivityBangDan extends BaseActivity implements View.OnClickListener {


     private  PagerSlidingTabStrip tablayout;
     private  ViewPager mViewPager;
     /**
      * This array sets how many fragments are built and the labels passed to the adapter; a
      * title's position becomes that fragment's tabindex.
      */
     private  String[] titles = {"土豪日榜","土豪总榜","魅力日榜","魅力总榜"};
     private  PageOneFragmentAdapter adapter;

     private View include  ;
     private TextView title_right;
     private ImageView title_subit;
     private ImageView title_left;
     private TextView title_text ;

    @Override
    public Object getOkhttpTag() {
        return this;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bangdan);
        // Must run before setAdapter, which uses the mViewPager and tablayout fields found here.
        initView();
        setAdapter();
    }

    private void initView() {
         tablayout = findViewById(R.id.tablayout);
         mViewPager = findViewById(R.id.viewpager);
        include = findViewById(R.id.constraintLayout10);

        title_right = (TextView) include.findViewById(R.id.title_right);
        title_subit = (ImageView) include.findViewById(R.id.title_subit);
        title_left = (ImageView) include.findViewById(R.id.title_left);
        title_text = (TextView) include.findViewById(R.id.title_text);

        title_text.setText("榜单");

        title_right.setVisibility(View.INVISIBLE);
        title_subit.setVisibility(View.INVISIBLE);

        title_left.setOnClickListener(this);

    }
    private void setAdapter() {
        List<Fragment> fragmentList = new ArrayList<>();

        // One fragment per title, each told its position: the third title, for example, gets
        // tabindex 2.
        for (int i = 0; i < titles.length; i++) {
            Fragment_Label_BangDan fragment = new Fragment_Label_BangDan();
            Bundle bundle = new Bundle();
            bundle.putInt("tabindex", i);
            fragment.setArguments(bundle);
            fragmentList.add(fragment);
        }

        adapter = new PageOneFragmentAdapter(getSupportFragmentManager(), fragmentList, titles);
        mViewPager.setAdapter(adapter);
        // The strip is attached only after the pager has its adapter.
        tablayout.setViewPager(mViewPager);
        // The limit equals the page count, four, so each page on either side of the current one is
        // kept and none is torn down when swiping.
        mViewPager.setOffscreenPageLimit(titles.length);
        tablayout.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        // Only the left header icon is handled; other ids fall through and do nothing.
        switch (view.getId()){
            case R.id.title_left:
                finish();
                break;
        }
    }
}
