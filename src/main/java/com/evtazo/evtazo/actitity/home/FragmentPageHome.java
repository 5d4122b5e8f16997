/*
 * Builds the home tab: an advert carousel, label pages in a ViewPager under one of two tab strips,
 * a search entry and a random-call button. onCreateView wires the views and then starts two POST
 * requests: the label reply builds the child pages, and the advert reply fills the banner. The
 * shownSex field decides which label set is fetched, what each child page receives and which tab
 * strip shows. It is derived from the stored "sex" preference at start, and later from "seeee" or
 * the menu sheet. EventBus events re-fetch labels after a login change or re-fetch adverts, and
 * the "isLogin" flag in the "loginToken" preferences gates banner taps, search and calls.
 */
package com.evtazo.evtazo.actitity.home;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.juphoon.cloud.JCMediaChannel;
import com.evtazo.evtazo.MyApplication;
import com.evtazo.evtazo.R;
import com.evtazo.evtazo.actitity.ImageCarousel.ImageInfo;
import com.evtazo.evtazo.actitity.voice.JCCallUtils;
import com.evtazo.evtazo.actitity.wode.ActivityDetails;
import com.evtazo.evtazo.actitity.wode.Activity_Sign;
import com.evtazo.evtazo.actitity.wode.AdvertModel;
import com.evtazo.evtazo.actitity.wode.HomeBanderHtml;
import com.evtazo.evtazo.actitity.wode.WoDeShare;
import com.evtazo.evtazo.adapter.PageFirstFragmentAdapter;
import com.evtazo.evtazo.dialog.ActionSheetDialog;
import com.evtazo.evtazo.model.FirstLabelModel;
import com.evtazo.evtazo.model.ReturnIntModel;
import com.evtazo.evtazo.okhttp.OkHttpUtils;
import com.evtazo.evtazo.okhttp.callback.Callback;
import com.evtazo.evtazo.util.JCEvent.JCEvent;
import com.evtazo.evtazo.util.JCManager;
import com.evtazo.evtazo.util.ToastUtilNick;
import com.evtazo.evtazo.view.PagerSlidingTabStrip;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 首页
 */
public class FragmentPageHome extends Fragment implements View.OnClickListener, OnBannerListener {

    /**
     * Root inflated in onCreateView; initView looks up every child view through it, so initView
     * must run after the inflate.
     */
    private View view;


    private ViewPager mViewPager;
    /**
     * Both strips bind to the same mViewPager and only one is visible at a time: tablayout when
     * shownSex is 0, tablayoutnvxing otherwise.
     */
    private PagerSlidingTabStrip tablayout;
    private PagerSlidingTabStrip tablayoutnvxing;



    private PageFirstFragmentAdapter adapter;
    /**
     * Replaced on each getLabel reply and read by both pager builders for the page count, tag ids
     * and offscreen limit.
     */
    private List<FirstLabelModel> firstLabelModelList;
    /**
     * Rebuilt in every request's onError, so it only refers to the latest error toast.
     */
    private ToastUtilNick toastUtil;

    //dialog
    private Dialog progressDialog;

    private AppBarLayout app_bar_topic;
    private TextView title_text;
    private ImageView iv_back_topic;
    private ImageView img_search, img_menu;

    private ImageView imageView20;
    private ConstraintLayout constraintLayout222;
    private TextView textView121;

    private Banner banner;
    /**
     * Stays -1 until initdata runs, which always sets it to 0 or 1; 0 is sent as sex=0 to getLabel
     * and shows tablayout, 1 shows tablayoutnvxing.
     */
    private int shownSex = -1;//0男听女 1女听男

    private List<ImageInfo> imageInfoList;
    private ViewPager mViewPagerlunbo;
    /**
     * Adverts from the last gethomeadvertsing reply; banner positions index into this list, so it
     * must keep the same order as list_path and list_title.
     */
    private List<AdvertModel> advertModelList;

    /**
     * Parallel lists built from advertModelList: full image URLs for MyLoader and the caption for
     * each slide at the same index.
     */
    private ArrayList<String> list_path;
    private ArrayList<String> list_title;

    /**
     * Set at the end of onCreateView; onEvent reads "seeee" through sp and the menu sheet writes
     * it through editor, so both rely on onCreateView having finished.
     */
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragmentpage1_top2, container, false);


        // Registered here and released in onDestroy, so LoginUPdate and UPDATEHOMELUNBO events
        // reach onEvent for the fragment's whole life.
        EventBus.getDefault().register(this);

        // Views must be found before the requests start, because the replies use mViewPager, the
        // tab strips and banner.
        initView();
        initdata();

        initDatalunbo();
        sp = MyApplication.getCtx().getApplicationContext().
                getSharedPreferences("loginToken", Context.MODE_PRIVATE);
        editor = sp.edit();

        return view;
    }

    /**
     * 轮播图
     */
    private void initDatalunbo() {
        // The advert request sends only the stored mobile, or an empty string when none is saved.
        Map<String, String> params = new HashMap<String, String>();
        SharedPreferences sp = MyApplication.getCtx().getApplicationContext().
                getSharedPreferences("loginToken", Context.MODE_PRIVATE );
        params.put("mobile", sp.getString("mobile",""));
        OkHttpUtils
                .post()
                .url("https://api.app.example:9092/yuyin/hshare/gethomeadvertsing")
                .params(params)
                .build()
                .execute(new Callback<ReturnIntModel>() {
                    @Override
                    public ReturnIntModel parseNetworkResponse(Response response, int id) throws Exception {
                        // The body is read as text and decoded into ReturnIntModel; its data field
                        // is itself a JSON string that onResponse decodes a second time.
                        String string = response.body().string();
                        com.google.gson.Gson gson = new com.google.gson.Gson();
                        return gson.fromJson(string, ReturnIntModel.class);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {


                        // A failed request shows the shared network-error string as a centered
                        // custom toast and leaves the banner unset.
                        toastUtil = new ToastUtilNick(getContext(), R.layout.toast_center, getResources().getString(R.string.yy_wangluo_note));
                        toastUtil.show(1000);

                    }

                    @Override
                    public void onResponse(ReturnIntModel response, int id) {
                        // data holds a JSON array of adverts; the TypeToken keeps the generic List
                        // type so Gson builds AdvertModel items rather than maps.
                        advertModelList = new com.google.gson.Gson().fromJson(response.getData(), new TypeToken<List<AdvertModel>>() {
                        }.getType());
                        initViewlunbo();


                    }
                }, getActivity());

    }

    private void initViewlunbo() {
        // Both lists are rebuilt from scratch, so an UPDATEHOMELUNBO refresh replaces the slides
        // instead of adding to them.
        list_path = new ArrayList<>();
        list_title = new ArrayList<>();
        for (int i = 0; i < advertModelList.size(); i ++) {
            // Each advert's address is a path appended to the image host; its detail text becomes
            // the caption at the same index.
            list_path.add("http://images.app.example/" + advertModelList.get(i).getAddress());
            list_title.add(advertModelList.get(i).getDetail());
        }

        //设置样式，里面有很多种样式可以自己都看看效果
        banner.setBannerStyle(5);
        //设置图片加载器
        banner.setImageLoader(new MyLoader());
        //设置动画效果
        banner.setBannerAnimation(Transformer.Default);
        // Titles and images come from the same loop, so there is one caption per image.
        banner.setBannerTitles(list_title);
        //设置轮播时间
        banner.setDelayTime(3000);
        //设置是否自动轮播（不设置则默认自动）
        banner.isAutoPlay(true);
        //设置指示器位置（当banner模式中有指示器时）
        banner.setIndicatorGravity(6);
        //设置图片集合
        banner.setImages(list_path).setOnBannerListener(this).start();
    }

    @Override
    public void OnBannerClick(int position) {
        // position is the slide index, which matches the advertModelList index because the image
        // list was built in that order.
        AdvertModel advertModel = advertModelList.get(position);

        SharedPreferences sp = MyApplication.getCtx().getSharedPreferences("loginToken", Context.MODE_PRIVATE);
        // Only an "isLogin" value of exactly "1" counts as logged in; a missing key reads as "-1".
        String islogin = sp.getString("isLogin", "-1");

        if (islogin.equals("1")) {
            // type picks the target: 0 opens a web page from ip, 1 the share page for the current
            // user, 2 sign-in, 3 a user detail page; any other type does nothing.
            if (advertModel.getType() == 0) {
                Intent intent = new Intent(getActivity(), HomeBanderHtml.class);
                Bundle bundle = new Bundle();
                bundle.putString("ip", advertModel.getIp());
                intent.putExtras(bundle);
                startActivity(intent);
            } else if (advertModel.getType() == 1) {
                SharedPreferences appSp = MyApplication.getCtx().getApplicationContext().
                        getSharedPreferences("loginToken", Context.MODE_PRIVATE );
                String userid = appSp.getString("userid","");

                Intent intent = new Intent(getActivity(), WoDeShare.class);
                Bundle bundle = new Bundle();
                // The stored userid string is parsed to an int for the share screen.
                bundle.putInt("shareuserid", Integer.valueOf(userid));
                intent.putExtras(bundle);
                startActivity(intent);
            }else if (advertModel.getType() == 2) {
                Intent signIntent = new Intent(getActivity(), Activity_Sign.class);
                startActivity(signIntent);
            }else if (advertModel.getType() == 3) {
                String adip = advertModel.getIp();
                // For type 3, ip carries two comma-separated fields: the first goes out as
                // mobileone and the second as sex, so "a,1" gives mobileone "a" and sex "1".
                String[] split = adip.split(",");
                String mobileone = split[0].toString();
                String sex = split[1].toString();
                Intent detailsIntent = new Intent(getActivity(), ActivityDetails.class);
                Bundle bundle = new Bundle();
                bundle.putString("mobileone", mobileone);
                bundle.putString("sex", sex);

                detailsIntent.putExtras(bundle);
                startActivity(detailsIntent);
            }

        } else {
            // Not logged in: a short centered toast and no navigation.
            Toast toast = Toast.makeText(getContext(), "请先登录后再访问", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }

    }

    @Override
    public void onStart() {
        // Auto play follows visibility: started here and stopped in onStop, so slides do not turn
        // while the fragment is off screen.
        super.onStart();
        //开始轮播
        banner.startAutoPlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        //结束轮播
        banner.stopAutoPlay();
    }

    /**
     * 轮播图片加载
     */
    private class MyLoader extends ImageLoader {
        /**
         * The banner passes each entry of list_path as path; Glide loads it with the application
         * context, so the request follows the application's lifecycle rather than the activity's.
         */
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            String url = (String)path;
            Glide.with(context.getApplicationContext())
                    .load(url)
                    .into(imageView);
        }
    }

    private void initView() {
        // Only constraintLayout222, img_menu and img_search get this fragment as click listener;
        // onClick tells them apart by id.
        banner = view.findViewById(R.id.banner);
        constraintLayout222 = view.findViewById(R.id.constraintLayout222);
        constraintLayout222.setOnClickListener(this);

        mViewPager = view.findViewById(R.id.viewpager);
        tablayout = view.findViewById(R.id.tablayout);
        tablayoutnvxing = view.findViewById(R.id.tablayoutnvxing);
        app_bar_topic = view.findViewById(R.id.app_bar_topic);
        img_menu = view.findViewById(R.id.img_menu);
        img_search = view.findViewById(R.id.img_search);
        // The sex-switch menu icon is hidden but keeps its layout space, while search stays
        // visible.
        img_menu.setVisibility(View.INVISIBLE);
        img_search.setVisibility(View.VISIBLE);
        img_menu.setOnClickListener(this);
        img_search.setOnClickListener(this);
        title_text = view.findViewById(R.id.title_text);
        title_text.setText("遇音");

        NestedScrollView nestedScrollView = view.findViewById(R.id.nestedScrollview);
        // setFillViewport stretches the scroll view's child to at least the viewport height,
        // giving the pager room when its pages are short.
        nestedScrollView.setFillViewport(true);

    }


    /**
     * 初始化Viewpager页面
     */
    private void initViewPager() {
        // One Fragment_Label_Home per label, each given the label's tag_id under "fragment" and
        // the current shownSex under "sex".
        List<Fragment> fragmentList = new ArrayList<>();
        for (int i = 0; i < firstLabelModelList.size(); i++) {
            Fragment fragment = new Fragment_Label_Home();
            //意图对象 传值
            Bundle bundle = new Bundle();
            bundle.putInt("fragment", firstLabelModelList.get(i).getTag_id());
            bundle.putInt("sex", shownSex);
            fragment.setArguments(bundle);
            fragmentList.add(fragment);
        }
        // A new adapter replaces any earlier one, so a repeat call rebuilds every page.
        adapter = new PageFirstFragmentAdapter(getChildFragmentManager(), fragmentList, firstLabelModelList);
        mViewPager.setAdapter(adapter);

        // The chosen strip is shown, bound to the pager and refreshed; the other is removed from
        // layout with GONE.
        if (shownSex==0){
            tablayout.setVisibility(View.VISIBLE);
            tablayoutnvxing.setVisibility(View.GONE);
            tablayout.setViewPager(mViewPager);
            //设置缓存的页面数
            mViewPager.setOffscreenPageLimit(firstLabelModelList.size());
            tablayout.notifyDataSetChanged();
        }else {
            tablayoutnvxing.setVisibility(View.VISIBLE);
            tablayout.setVisibility(View.GONE);
            tablayoutnvxing.setViewPager(mViewPager);
            //设置缓存的页面数
            mViewPager.setOffscreenPageLimit(firstLabelModelList.size());
            tablayoutnvxing.notifyDataSetChanged();
        }

    }


    private void initdata() {
        SharedPreferences sp = MyApplication.getCtx().getApplicationContext().
                getSharedPreferences("loginToken", Context.MODE_PRIVATE );
        int sex = sp.getInt("sex",-1);//-1未选择，0女生，1男生

        //默认展示
        shownSex = -1;
        // Stored 1 gives shownSex 0; stored 0, -1 or any other value gives 1. So a stored 1 posts
        // sex=0 and shows tablayout.
        if (sex==-1){
            shownSex = 1;
        }else if (sex==1){
            shownSex = 0;
        }else {
            shownSex = 1;
        }

        Map<String, String> params = new HashMap<String, String>();
        // getLabel receives shownSex, not the stored preference.
        params.put("sex", String.valueOf(shownSex));
        OkHttpUtils
                .post()
                .url("https://api.app.example:9092/yuyin/user/getLabel")
                .params(params)
                .build()
                .execute(new Callback<ReturnIntModel>() {
                    @Override
                    public ReturnIntModel parseNetworkResponse(Response response, int id) throws Exception {
                        String string = response.body().string();
                        com.google.gson.Gson gson = new com.google.gson.Gson();
                        return gson.fromJson(string, ReturnIntModel.class);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {


                        toastUtil = new ToastUtilNick(getContext(), R.layout.toast_center, getResources().getString(R.string.yy_wangluo_note));
                        toastUtil.show(1000);

                    }

                    @Override
                    public void onResponse(ReturnIntModel response, int id) {
                        // Decoded like the adverts; the new list then drives initViewPager, which
                        // reads the shownSex set above.
                        firstLabelModelList = new com.google.gson.Gson().fromJson(response.getData(), new TypeToken<List<FirstLabelModel>>() {
                        }.getType());
                        initViewPager();


                    }
                }, getActivity());

    }

    @Subscribe
    public void onEvent(JCEvent event) {
        // Re-reads the choice saved under "seeee": 1 maps to shownSex 0, and -1, 0 or anything
        // else to 1, the same mapping the menu sheet stores.
        if (event.getEventType() == JCEvent.EventType.LoginUPdate) {
            int sex = sp.getInt("seeee", -1);//0女生，1男生
            shownSex = 1;

            if (sex!=-1&&sex ==1){
                shownSex = 0;
            }else {
                shownSex = 1;
            }

            // shownSex is set before the call because initViewPagerTwo picks the tab strip from
            // the field, not from its argument.
            initdataBysex(shownSex);
        }else if (event.getEventType() == JCEvent.EventType.UPDATEHOMELUNBO) {
            // Re-runs the advert request, which rebuilds both banner lists.
            initDatalunbo();
        }
    }

    //弹窗
    public void buildProgressDialog() {
        buildProgressDialog("卖力加载中...");
    }

    public void buildProgressDialog(String msg) {
        // Created once and reused; each call resets the content view, so the text view is looked
        // up again after setContentView.
        if (progressDialog == null) {
            progressDialog = new Dialog(getContext(), R.style.progress_dialog);
        }
        progressDialog.setContentView(R.layout.loading);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView tv = (TextView) progressDialog.findViewById(R.id.id_tv_loadingmsg);
        // A null or empty message hides the text line instead of leaving a blank row.
        if (msg == null || msg == "" || msg.equals("")) {
            tv.setVisibility(View.GONE);
        }
        tv.setText(msg);
        // Showing a dialog on a finishing activity can fail with a bad window token, so it is
        // skipped then.
        if (!getActivity().isFinishing())
            progressDialog.show();
    }
    public void cancelProgressDialog() {
        // Does nothing if buildProgressDialog never ran.
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreateView; without it EventBus would keep the destroyed
        // fragment reachable and still call onEvent.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        // The login flag is read once up front and used by the search and call cases.
        SharedPreferences sp = MyApplication.getCtx().getSharedPreferences("loginToken", Context.MODE_PRIVATE);
        String islogin = sp.getString("isLogin", "-1");
        switch (v.getId()) {
            case R.id.img_menu:
                //男生女生切换
                new ActionSheetDialog(getContext())
                        .builder()
                        .setTitle("请选择操作")
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(false)
                        .addSheetItem("男生", ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        // 男生 stores seeee=1 and loads label set 0; 女生 stores
                                        // seeee=0 and loads set 1, matching how onEvent reads
                                        // seeee back.
                                        shownSex = 0;
                                        editor.putInt("seeee", 1);
                                        // commit writes synchronously, so the choice is saved
                                        // before the labels are re-fetched.
                                        editor.commit();
                                        initdataBysex(0);
                                    }
                                }).addSheetItem("女生", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                shownSex = 1;
                                editor.putInt("seeee", 0);
                                editor.commit();
                                initdataBysex(1);
                            }
                        })
                        .show();
                break;
            case R.id.img_search:
                if (islogin.equals("1")) {
                    Intent searchIntent = new Intent(getContext(), Activity_Search.class);
                    startActivity(searchIntent);
                } else {
                    Toast toast = Toast.makeText(getContext(), "请先登录后再", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
                break;
            case R.id.constraintLayout222:
                if (islogin.equals("1")) {
                    // A new random call is refused while a call or the media channel is still
                    // active.
                    if (isMediaRunning()) {
                        Toast.makeText(getContext(), "您正在通话中", Toast.LENGTH_SHORT).show();
                    } else {
                        onAudioCall();

                    }
                } else {
                    Toast toast = Toast.makeText(getContext(), "请先登录后再打电话", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
                break;
        }
    }


    private void onAudioCall() {
        Map<String, String> params = new HashMap<String, String>();

        SharedPreferences sp = MyApplication.getCtx().getSharedPreferences("loginToken", Context.MODE_PRIVATE);
        // The caller's stored sex picks the opposite for the callee: 0 asks for 1, and 1 or an
        // unset -1 asks for 0.
        int dianhuasex = sp.getInt("sex", -1);

        int calleeSex = dianhuasex == 0 ? 1 : 0;
        params.put("mobile", sp.getString("mobile", ""));
        params.put("sex", String.valueOf(calleeSex));

        //随机通话
        OkHttpUtils
                .post()
                .url("https://api.app.example:9092/yuyin/bangdan/randomcalls")
                .params(params)
                .build()
                .execute(new com.evtazo.evtazo.okhttp.callback.Callback<ReturnIntModel>() {
                    @Override
                    public ReturnIntModel parseNetworkResponse(Response response, int id) throws Exception {
                        String string = response.body().string();
                        com.google.gson.Gson gson = new com.google.gson.Gson();
                        return gson.fromJson(string, ReturnIntModel.class);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        toastUtil = new ToastUtilNick(getContext(), R.layout.toast_center, getResources().getString(R.string.yy_wangluo_note));
                        toastUtil.show(1000);
                    }

                    @Override
                    public void onResponse(ReturnIntModel response, int id) {

                        // The reply's data is used as the callee's user token to dial.
                        String userToken = response.getData();

                        // call returning false means the call could not be started, which shows
                        // the call-error toast.
                        if (!JCManager.getInstance().call.call(userToken, false, null)) {
                            Toast.makeText(getContext(), R.string.error_call_function, Toast.LENGTH_SHORT).show();
                        }
                    }
                }, getActivity());
    }
    /**
     * Same request as initdata, but with the given sex instead of one derived from preferences;
     * the reply rebuilds pages through initViewPagerTwo.
     */
    private void initdataBysex(int sex) {

        Map<String, String> params = new HashMap<String, String>();
        params.put("sex", String.valueOf(sex));
        OkHttpUtils
                .post()
                .url("https://api.app.example:9092/yuyin/user/getLabel")
                .params(params)
                .build()
                .execute(new Callback<ReturnIntModel>() {
                    @Override
                    public ReturnIntModel parseNetworkResponse(Response response, int id) throws Exception {
                        String string = response.body().string();
                        com.google.gson.Gson gson = new com.google.gson.Gson();
                        return gson.fromJson(string, ReturnIntModel.class);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {


                        toastUtil = new ToastUtilNick(getContext(), R.layout.toast_center, getResources().getString(R.string.yy_wangluo_note));
                        toastUtil.show(1000);

                    }

                    @Override
                    public void onResponse(ReturnIntModel response, int id) {
                        firstLabelModelList = new com.google.gson.Gson().fromJson(response.getData(), new TypeToken<List<FirstLabelModel>>() {
                        }.getType());
                        // sex is captured by the callback, so each reply builds pages with the
                        // value it was requested for.
                        initViewPagerTwo(sex);


                    }
                }, getActivity());

    }
    /**
     * Same build as initViewPager except that child pages get the sex argument; the strip choice
     * still reads shownSex, which every caller sets to the same value first.
     */
    private void initViewPagerTwo(int sex) {
        List<Fragment> fragmentList = new ArrayList<>();
        for (int i = 0; i < firstLabelModelList.size(); i++) {
            Fragment fragment = new Fragment_Label_Home();
            //意图对象 传值
            Bundle bundle = new Bundle();
            bundle.putInt("fragment", firstLabelModelList.get(i).getTag_id());
            bundle.putInt("sex", sex);
            fragment.setArguments(bundle);
            fragmentList.add(fragment);
        }
        adapter = new PageFirstFragmentAdapter(getChildFragmentManager(), fragmentList, firstLabelModelList);
        mViewPager.setAdapter(adapter);

        if (shownSex == 0) {
            tablayout.setVisibility(View.VISIBLE);
            tablayoutnvxing.setVisibility(View.GONE);
            tablayout.setViewPager(mViewPager);
            //设置缓存的页面数
            mViewPager.setOffscreenPageLimit(firstLabelModelList.size());
            tablayout.notifyDataSetChanged();
        } else {
            tablayoutnvxing.setVisibility(View.VISIBLE);
            tablayout.setVisibility(View.GONE);
            tablayoutnvxing.setViewPager(mViewPager);
            //设置缓存的页面数
            mViewPager.setOffscreenPageLimit(firstLabelModelList.size());
            tablayoutnvxing.notifyDataSetChanged();
        }

    }


    //音视频
    private boolean isMediaRunning() {
        //邀请方直接可以判断状态
        if (!JCCallUtils.isIdle() || JCManager.getInstance().mediaChannel.getState() != JCMediaChannel.STATE_IDLE) {
            // Reached when JCCallUtils reports a call that is not idle or the media channel is not
            // in STATE_IDLE; either alone counts as busy.
            return true;
        }

        return false;
    }

}
