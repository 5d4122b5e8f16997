/*
 * Screen that searches users by nickname and lists the matches. initView hooks the title bar's
 * back arrow and the search button to onClick. onClick passes the typed text to searchByIdOrName,
 * which rejects empty input and otherwise posts the text to the search endpoint. The callback
 * turns the response's data string into a list of UserModels and shows a toast if the list is
 * empty. Otherwise it builds an adapter showing each user's name, signature, round avatar and one
 * of three state labels, with a call button and a row tap that opens ActivityDetails.
 */
package com.evtazo.evtazo.actitity.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evtazo.evtazo.BaseActivity;
import com.evtazo.evtazo.R;
import com.evtazo.evtazo.actitity.wode.ActivityDetails;
import com.evtazo.evtazo.adapter.RBaseAdapter;
import com.evtazo.evtazo.adapter.RViewHolder;
import com.evtazo.evtazo.model.ReturnIntModel;
import com.evtazo.evtazo.model.UserModels;
import com.evtazo.evtazo.okhttp.OkHttpUtils;
import com.evtazo.evtazo.okhttp.callback.Callback;
import com.evtazo.evtazo.util.JCManager;
import com.evtazo.evtazo.util.ToastUtilNick;
import com.mob.MobSDK;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 搜索用户界面
 */

public class Activity_Search extends BaseActivity implements View.OnClickListener {

    private View include;
    private ImageView title_left;
    private ImageView title_subit;
    private TextView title_right;
    private TextView title_text;

    private RecyclerView recyclerView;
    private EditText detail_page_do_comment;
    private Button dialog_comment_bt;

    /**
     * Replaced by every successful response, so it always holds the latest search result.
     */
    private List<UserModels> dataBeanList;
    private RBaseAdapter<UserModels> recyadapter;

    private ToastUtilNick toastUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        initView();
    }

    private void initView() {
        include = findViewById(R.id.include);
        title_left = (ImageView) include.findViewById(R.id.title_left);
        title_subit = (ImageView) include.findViewById(R.id.title_subit);
        title_right = (TextView) include.findViewById(R.id.title_right);
        // INVISIBLE rather than GONE, so the two hidden title icons still keep their space in the
        // layout.
        title_subit.setVisibility(View.INVISIBLE);
        title_right.setVisibility(View.INVISIBLE);
        title_text = (TextView) include.findViewById(R.id.title_text);
        title_text.setText(R.string.yy_search_user);
        title_left.setOnClickListener(this);

        recyclerView = findViewById(R.id.recyclerView);
        detail_page_do_comment = findViewById(R.id.detail_page_do_comment);
        dialog_comment_bt = findViewById(R.id.dialog_comment_bt);
        dialog_comment_bt.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.dialog_comment_bt:
                // The raw text is passed on as typed. The emptiness check happens later, inside
                // searchByIdOrName.
                String strcontent = detail_page_do_comment.getText().toString();
                searchByIdOrName(strcontent);
                break;
            default:
                break;

        }
    }

    /**
     * 按昵称搜索用户并显示结果列表
     */
    private void searchByIdOrName(String id_name) {

        // Tests the EditText itself rather than the id_name argument. TextUtils.isEmpty only
        // checks for zero length, so input made of spaces alone still goes on to the request.
        if(TextUtils.isEmpty(detail_page_do_comment.getText())){
            Toast.makeText(Activity_Search.this , R.string.yy_search_kong,Toast.LENGTH_SHORT) .show();

        }else {
            // The typed text is sent as the single form parameter "nickname".
            Map<String, String> map = new HashMap<>();
            map.put("nickname", String.valueOf(id_name));
            // The activity is passed as the final execute argument. It is the same object
            // getOkhttpTag returns.
            OkHttpUtils
                    .post()
                    .url("https://api.evtazo.example:9092/yuyin/user/selectuserbychoose")
                    .params(map)
                    .build()
                    .execute(new Callback<ReturnIntModel>() {
                        @Override
                        public ReturnIntModel parseNetworkResponse(Response response, int id) throws Exception {
                            // The body can be read only once, so it is read to a string here and
                            // parsed from that string.
                            String string = response.body().string();
                            return new Gson().fromJson(string, ReturnIntModel.class);
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // The toast is built from the MobSDK context rather than the activity.
                            // It stays on screen for 1000 ms.
                            toastUtil = new ToastUtilNick(MobSDK.getContext(), R.layout.toast_center, getResources().getString(R.string.yy_wangluo_note));
                            toastUtil.show(1000);
                        }

                        @Override
                        public void onResponse(ReturnIntModel response, int id) {

                            // A three-column grid is set first. It is swapped for a linear list
                            // only when users are found. On an empty result the adapter from any
                            // earlier search stays attached, and so do its rows.
                            recyclerView.setLayoutManager(new GridLayoutManager(Activity_Search.this, 3));
                            // The response's data field holds a JSON array as a string. It is
                            // parsed a second time, with a TypeToken, into a typed list.
                            dataBeanList = new Gson().fromJson(response.getData(), new TypeToken<List<UserModels>>() {
                            }.getType());

                            if (dataBeanList.size() == 0) {

                                toastUtil = new ToastUtilNick(MobSDK.getContext(), R.layout.toast_center, "没有该用户呦,请更换查询条件");
                                toastUtil.show(1000);
                            } else {
                                recyclerView.setLayoutManager(new LinearLayoutManager(Activity_Search.this));
                                // This final local lets the anonymous adapter and click listener
                                // keep this search's list even after a later response replaces
                                // dataBeanList.
                                final List<UserModels> found = dataBeanList;
                                recyadapter = new RBaseAdapter<UserModels>(Activity_Search.this, found, R.layout.system_item_2) {
                                    @Override
                                    public void convert(RViewHolder holder, final UserModels item, final int position) {
                                        TextView gridviewtext = holder.getView(R.id.gridviewtext);
                                        TextView gridviewtext1 = holder.getView(R.id.gridviewtext1);
                                        TextView gridviewtext2 = holder.getView(R.id.gridviewtext2);
                                        holder.setText(R.id.textView44, item.getNickname());
                                        // A null signature shows as empty text rather than the
                                        // word "null".
                                        holder.setText(R.id.textView48, item.getSignature() == null ? "" : "" + item.getSignature());

                                        ImageView background = (ImageView) holder.getView(R.id.imageView20);
                                        // The stored photo address is a path, appended to the
                                        // image host to form the full URL.
                                        String url = "http://images.evtazo.example/" + item.getPhoto_address();
                                        Glide.with(Activity_Search.this).load(url).bitmapTransform(new CropCircleTransformation(Activity_Search.this)).into(background);

                                        // All three labels are set on every bind, because recycled
                                        // holders may still show the previous row's label. State 0
                                        // shows the first label, 1 the second, and any other value
                                        // the third.
                                        if (item.getState() == 0) {
                                            gridviewtext.setVisibility(View.VISIBLE);
                                            gridviewtext1.setVisibility(View.GONE);
                                            gridviewtext2.setVisibility(View.GONE);
                                        } else if (item.getState() == 1) {
                                            gridviewtext.setVisibility(View.GONE);
                                            gridviewtext1.setVisibility(View.VISIBLE);
                                            gridviewtext2.setVisibility(View.GONE);

                                        } else {
                                            gridviewtext.setVisibility(View.GONE);
                                            gridviewtext1.setVisibility(View.GONE);
                                            gridviewtext2.setVisibility(View.VISIBLE);
                                        }

                                        // Tapping the icon calls the user's phone through
                                        // JCManager. This happens without opening the details
                                        // screen.
                                        holder.setClickListener(R.id.imageView21, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                JCManager.getInstance().call.call(item.getPhone(), false, null);
                                            }
                                        });
                                    }
                                };

                                // A row tap looks up the user by position in the captured list.
                                // The user's phone is sent as "mobileone" along with "sex", so
                                // ActivityDetails can load that user.
                                recyadapter.setOnItemClickListener(new RBaseAdapter.OnItemClickListener() {
                                    @Override
                                    public void setmClickListener(View view, int position) {
                                        Intent intent = new Intent(Activity_Search.this, ActivityDetails.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putString("mobileone", found.get(position).getPhone());
                                        bundle.putString("sex", found.get(position).getSex());
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                    }
                                });

                                recyclerView.setAdapter(recyadapter);
                            }
                        }
                    }, this);
        }
    }

    /**
     * Returns this activity, the same object given to execute with the search request.
     */
    @Override
    public Object getOkhttpTag() {
        return this;
    }
}
