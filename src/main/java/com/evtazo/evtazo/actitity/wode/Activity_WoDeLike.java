/*
 * Lets the user tick items in a server-provided skill list and submit the selection. The intent
 * extras supply sex, which picks the title and is sent with the skill query. They also supply the
 * current user model, whose existing skill relations preselect matching rows. Selection state
 * lives in chosenSkills: initData seeds it, row clicks toggle entries, convert reads it to draw
 * each row's check image, and submitwodeLike sends it as one comma-joined string. A submit
 * response closes the screen and posts an UpdateUserInfo event.
 */
package com.evtazo.evtazo.actitity.wode;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evtazo.evtazo.BaseActivity;
import com.evtazo.evtazo.MyApplication;
import com.evtazo.evtazo.R;
import com.evtazo.evtazo.adapter.RBaseAdapter;
import com.evtazo.evtazo.adapter.RViewHolder;
import com.evtazo.evtazo.model.ReturnIntModel;
import com.evtazo.evtazo.model.SkillsModel;
import com.evtazo.evtazo.model.UserModels;
import com.evtazo.evtazo.model.UserSkillRelationModel;
import com.evtazo.evtazo.okhttp.OkHttpUtils;
import com.evtazo.evtazo.okhttp.callback.Callback;
import com.evtazo.evtazo.util.JCEvent.JCEvent;
import com.evtazo.evtazo.util.ToastUtilNick;
import com.mob.MobSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class Activity_WoDeLike extends BaseActivity implements View.OnClickListener {
    private View include;
    private TextView title_right;
    private ImageView title_subit;
    private ImageView title_left;
    private TextView title_text;
    private TextView textView49;
    private RecyclerView recyclerView;
    private ImageView imageView23;
    private ImageView img_create;

    /**
     * Starts at -1 but onCreate overwrites it from the extras, falling back to 0 when the key is
     * missing.
     */
    private int sex = -1;
    private List<SkillsModel> skillsModelList = new ArrayList<>();
    private String mobile;
    private RBaseAdapter<SkillsModel> recyadapter;
    /**
     * Names of the currently ticked skills. Because row views are recycled, this list, not the
     * views, decides which checkmarks are drawn.
     */
    private List<String> chosenSkills = new ArrayList<>();
    private ToastUtilNick toastUtil;
    private UserModels userModels;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wodelike);
        Bundle extras = getIntent().getExtras();
        // A value of 0 selects one title and any other value the other; the same value is sent
        // with both requests.
        sex = extras.getInt("sex", 0);
        // Carries the user's present skill relations, which initData compares against the fetched
        // list.
        userModels = (UserModels) extras.getSerializable("userModels");
        initView();
        initData();
    }

    private void initView() {
        include = findViewById(R.id.include);
        title_right = (TextView) include.findViewById(R.id.title_right);
        title_subit = (ImageView) include.findViewById(R.id.title_subit);
        title_left = (ImageView) include.findViewById(R.id.title_left);
        title_text = (TextView) include.findViewById(R.id.title_text);
        if (sex == 0) {
            title_text.setText("我喜欢");
        } else {
            title_text.setText("我的技能");
        }
        title_subit.setVisibility(View.INVISIBLE);
        // The right-hand title text serves as the submit button.
        title_right.setText("提交");
        title_right.setOnClickListener(this);
        title_left.setOnClickListener(this);
        recyclerView = findViewById(R.id.recyclerView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.title_right:
                submitwodeLike();
                break;

        }
    }

    /**
     * Joins chosenSkills with commas and posts the result with the mobile and sex. For selections
     * a and b the loop builds "a,b,", and the trailing comma is removed to give "a,b". With
     * nothing chosen the builder stays empty and an empty list string is sent.
     */
    private void submitwodeLike() {
        // The mobile is read fresh from the loginToken preferences on each submit, defaulting to
        // an empty string.
        mobile = MyApplication.getCtx().getApplicationContext().getSharedPreferences("loginToken", Context.MODE_PRIVATE).getString("mobile", "");
        Map<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("sex", String.valueOf(sex));
        StringBuilder builder = new StringBuilder();
        for (String skill : chosenSkills) {
            builder.append(skill + ",");
        }
        if (builder.length() > 0) {
            builder.deleteCharAt(builder.length() - 1);
        }
        map.put("list", builder.toString());
        OkHttpUtils.post().url("https://app-server.example:9092/yuyin/bangdan/insertusrela")
                .params(map)
                .build().execute(new Callback<ReturnIntModel>() {
            @Override
            public ReturnIntModel parseNetworkResponse(Response response, int id) throws Exception {
                String string = response.body().string();
                return new Gson().fromJson(string, ReturnIntModel.class);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                toastUtil = new ToastUtilNick(MobSDK.getContext(), R.layout.toast_center, getResources().getString(R.string.yy_wangluo_note));
                toastUtil.show(1000);
            }

            @Override
            public void onResponse(ReturnIntModel response, int id) {
                // The response is parsed but not inspected: any parsed response closes the screen
                // and then posts UpdateUserInfo on the default EventBus for its subscribers.
                finish();
                EventBus.getDefault().post(new JCEvent(JCEvent.EventType.UpdateUserInfo));
            }
        }, this);
    }

    private void initData() {
        Map<String, String> map = new HashMap<>();
        map.put("sex", String.valueOf(sex));
        OkHttpUtils.post().url("https://app-server.example:9092/yuyin/bangdan/selectskill")
                .params(map)
                .build().execute(new Callback<ReturnIntModel>() {
            @Override
            public ReturnIntModel parseNetworkResponse(Response response, int id) throws Exception {
                String string = response.body().string();
                return new Gson().fromJson(string, ReturnIntModel.class);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                toastUtil = new ToastUtilNick(MobSDK.getContext(), R.layout.toast_center, getResources().getString(R.string.yy_wangluo_note));
                toastUtil.show(1000);
            }

            @Override
            public void onResponse(ReturnIntModel response, int id) {
                // The data field is a JSON array string of skills, decoded here into typed models.
                skillsModelList = new Gson().fromJson(response.getData(), new TypeToken<List<SkillsModel>>() {
                }.getType());
                // Marks each fetched skill whose name equals the name of any of the user's
                // existing relations. The match is by name only, and the work grows with the
                // product of both list sizes.
                for (SkillsModel model : skillsModelList) {
                    for (UserSkillRelationModel u : userModels.getSkillRelationModelList()) {
                        if (model.getSkills_name().equals(u.getSkills_name())) {
                            chosenSkills.add(model.getSkills_name());
                        }
                    }
                }
                recyclerView.setLayoutManager(new LinearLayoutManager(Activity_WoDeLike.this));
                recyadapter = new RBaseAdapter<SkillsModel>(Activity_WoDeLike.this, skillsModelList, R.layout.activity_wodelikeitem) {
                    @Override
                    public void convert(RViewHolder holder, SkillsModel model, int position) {
                        ImageView imageView16 = (ImageView) holder.getView(R.id.imageView16);
                        holder.setText(R.id.textView30, model.getSkills_name());
                        // Visibility is set in both directions, so a recycled row never keeps a
                        // stale checkmark.
                        imageView16.setVisibility(chosenSkills.contains(model.getSkills_name()) ? View.VISIBLE : View.INVISIBLE);
                    }
                };
                recyadapter.setOnItemClickListener(new RBaseAdapter.OnItemClickListener() {
                    @Override
                    public void setmClickListener(View view, int position) {
                        // A click reads the clicked row's current check image and flips it. It
                        // mirrors the change into chosenSkills using the skill name at that
                        // position; remove deletes only the first matching entry.
                        ImageView imageView16 = view.findViewById(R.id.imageView16);
                        if (imageView16.getVisibility() == View.VISIBLE) {
                            imageView16.setVisibility(View.INVISIBLE);
                            chosenSkills.remove(skillsModelList.get(position).getSkills_name());
                        } else {
                            imageView16.setVisibility(View.VISIBLE);
                            chosenSkills.add(skillsModelList.get(position).getSkills_name());
                        }

                    }

                });
                recyclerView.setAdapter(recyadapter);

            }
        }, this);

    }

    @Override
    public Object getOkhttpTag() {
        return this;
    }
}
