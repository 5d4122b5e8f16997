/*
 * A profile page that fetches one user's details by mobile number and fills the text fields and a
 * flow of skill labels. getInstance packs type and mobileone into the arguments, onCreateView
 * reads mobileone, binds the views and calls initData. The answer is drawn only while the fragment
 * is attached and its status equals "1001". Each label gets one of three colours at random, so the
 * colours can differ on each load.
 */
package com.evtazo.evtazo.actitity.wode;

import android.annotation.SuppressLint;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.evtazo.evtazo.R;
import com.evtazo.evtazo.model.ReturnIntModel;
import com.evtazo.evtazo.model.UserModels;
import com.evtazo.evtazo.model.UserSkillRelationModel;
import com.evtazo.evtazo.okhttp.OkHttpUtils;
import com.evtazo.evtazo.okhttp.callback.Callback;
import com.evtazo.evtazo.util.ToastUtilNick;
import com.nex3z.flowlayout.FlowLayout;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 详情页 "基本信息" 页: 昵称, 性别, 年龄, 地区, 个性签名, 喜好标签.
 */
public class basic_information extends Fragment {
    private TextView textnickname, textsex, textage, textaddress, textsignature;
    private FlowLayout flowLayout;
    private String mobileone = "";
    private ToastUtilNick toastUtil;
    /**
     * buildLabel picks from these three colours; nextInt(3) yields 0 to 2, which matches this
     * array's length.
     */
    private int[] coll = {R.color.coll_1, R.color.coll_2, R.color.coll_3};

    /**
     * type is stored in the arguments, but this fragment reads only mobileone.
     */
    public static basic_information getInstance(int type, String mobileone) {
        basic_information fragment = new basic_information();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("mobileone", mobileone);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.basic_information, container, false);
        // The fragment needs arguments, so it has to be made through getInstance; the "" default
        // of the field is replaced here.
        mobileone = getArguments().getString("mobileone");
        textnickname = view.findViewById(R.id.textnickname);
        textsex = view.findViewById(R.id.textsex);
        textage = view.findViewById(R.id.textage);
        textaddress = view.findViewById(R.id.textaddress);
        textsignature = view.findViewById(R.id.textsignature);
        flowLayout = view.findViewById(R.id.flow);
        // initData starts only after every view is found, because the callback writes to all of
        // them.
        initData();
        return view;
    }

    private void initData() {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobileone);
        OkHttpUtils.post().url("https://api.server.example:9092/yuyin/user/getUserInfoBymobileModel")
                .params(params).build()
                .execute(new Callback<ReturnIntModel>() {
                    @Override
                    public ReturnIntModel parseNetworkResponse(Response response, int id) throws Exception {
                        return new Gson().fromJson(response.body().string(), ReturnIntModel.class);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // No toast is shown once the fragment has no activity, since getResources
                        // needs an attached fragment.
                        if (getActivity() != null) {
                            toastUtil = new ToastUtilNick(getActivity(), R.layout.toast_center, getResources().getString(R.string.yy_wangluo_note));
                            toastUtil.show(1000);
                        }
                    }

                    @Override
                    public void onResponse(ReturnIntModel response, int id) {
                        // Answers that arrive after detach, and any status other than "1001", are
                        // dropped without changing the screen.
                        if (getActivity() == null || !"1001".equals(response.getStatus())) {
                            return;
                        }
                        // The data field is itself JSON text, decoded a second time into
                        // UserModels.
                        UserModels userModels = new Gson().fromJson(response.getData(), UserModels.class);
                        textnickname.setText(userModels.getNickname());
                        textsex.setText(userModels.getSex());
                        textage.setText(userModels.getAge() + "岁");
                        // A null province or city becomes empty. The address is "province,city",
                        // or just the province when the city is empty: province "A" with city "B"
                        // gives "A,B"; "A" with a null city gives "A"; both null give "".
                        String province = userModels.getProvinceName() == null ? "" : userModels.getProvinceName();
                        String city = userModels.getCityName() == null ? "" : userModels.getCityName();
                        textaddress.setText(city.equals("") ? province : province + "," + city);
                        textsignature.setText(userModels.getSignature());
                        // Old labels are cleared first so that a repeat load doesn't stack them; a
                        // null skill list leaves the flow empty.
                        flowLayout.removeAllViews();
                        if (userModels.getSkillRelationModelList() != null) {
                            for (UserSkillRelationModel item : userModels.getSkillRelationModelList()) {
                                flowLayout.addView(buildLabel(item.getSkills_name()));
                            }
                        }
                    }
                }, getActivity());
    }

    @SuppressLint("ResourceAsColor")
    private TextView buildLabel(String str) {
        TextView tv = new TextView(getActivity());
        tv.setText(str);
        tv.setTextColor(getResources().getColor(R.color.yy_wz));
        tv.setGravity(Gravity.CENTER);
        tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        // Converts 5 dp and 3 dp to pixels by screen density, truncated by the cast; at density
        // 2.0 that is 10 px and 6 px, used for horizontal and vertical padding.
        int padding_5 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
        int padding_3 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
        tv.setPadding(padding_5, padding_3, padding_5, padding_3);
        tv.setBackgroundResource(R.drawable.label_bg);
        // The label_bg background is cast to GradientDrawable so that its fill colour can be set
        // to the random pick.
        GradientDrawable myGrad = (GradientDrawable) tv.getBackground();
        myGrad.setColor(getResources().getColor(coll[new Random().nextInt(3)]));
        return tv;
    }
}
