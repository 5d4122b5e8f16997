/*
 * Searches communities by the text in the input field and lists the matches. A button click posts
 * the text as "name", and the reply is parsed into CommunityModel. An empty result shows
 * textView99 in place of the list. Otherwise a new adapter lists each community's name,
 * introduction and rounded image, and the keyboard is hidden. Tapping a row opens
 * Activity_List_Frg with the chosen entry.
 */
package com.evtazo.evtazo.actitity.community;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.evtazo.evtazo.BaseActivity;
import com.evtazo.evtazo.R;
import com.evtazo.evtazo.adapter.RBaseAdapter;
import com.evtazo.evtazo.adapter.RViewHolder;
import com.evtazo.evtazo.model.CommunityModel;
import com.evtazo.evtazo.okhttp.OkHttpUtils;
import com.evtazo.evtazo.okhttp.callback.Callback;
import com.evtazo.evtazo.util.GlideRoundTransform;
import com.evtazo.evtazo.util.ToastUtilNick;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

//社区搜索
public class Activity_Community_Search extends BaseActivity implements View.OnClickListener {
    private ImageView title_left;
    private EditText detail_page_do_comment;
    private RecyclerView recyclerView;
    private Button dialog_comment_bt;
    /**
     * Latest search result; the item click reads the tapped entry from it by position.
     */
    private List<CommunityModel.DataBean> dataBeanList;
    private ToastUtilNick toastUtil;
    private RBaseAdapter<CommunityModel.DataBean> recyadapter;
    /**
     * The entry last tapped, passed on as a Serializable extra.
     */
    private CommunityModel.DataBean dataBean;
    /**
     * Shown in place of the list when a search returns no match.
     */
    private TextView textView99;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must follow setContentView, since it looks up views in that layout.
        setContentView(R.layout.activity_community_search);initView();
    }

    private void initView() {
        title_left = (ImageView) findViewById(R.id.title_left);
        title_left.setOnClickListener(this);
        detail_page_do_comment = (EditText) findViewById(R.id.detail_page_do_comment);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        dialog_comment_bt = (Button) findViewById(R.id.dialog_comment_bt);
        textView99 = (TextView) findViewById(R.id.textView99);
        dialog_comment_bt.setOnClickListener(this);
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.dialog_comment_bt://搜索
                // The text is sent as typed, including an empty string; nothing is trimmed or
                // checked first.
                searchByIdOrName(detail_page_do_comment.getText().toString());
                break;
        }
    }
    private void searchByIdOrName(String idOrName) {
        Map<String, String> params =new HashMap<>();
        // The query goes under the form key "name".
        params.put("name", String.valueOf(idOrName));
        OkHttpUtils.post()
                .url("https://api.backend.example:9092/yuyin/community/selectAllcommunitymuhu")//服务器
                .params(params)
                .build()
                .execute(new Callback<CommunityModel>() {
                    @Override
                    public CommunityModel parseNetworkResponse(Response response, int i) throws Exception {
                        String string = response.body().string();
                        return new Gson().fromJson(string,CommunityModel.class);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed request shows the no-match note for 1000 ms and leaves the
                        // previous results on screen.
                        toastUtil = new ToastUtilNick(Activity_Community_Search.this, R.layout.toast_center,
                                getResources().getString(R.string.yy_nonumber_note));
                        toastUtil.show(1000);
                    }

                    @Override
                    public void onResponse(CommunityModel response, int id) {
                        dataBeanList = response.getData();
                        // In this branch the list is hidden but its old adapter stays, and the
                        // keyboard is left open.
                        if (dataBeanList.size()==0) {
                            textView99.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }else {
                            textView99.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            // Each non-empty result gets a new layout manager and adapter,
                            // replacing the earlier list.
                            recyclerView.setLayoutManager(new LinearLayoutManager(Activity_Community_Search.this));
                            recyadapter = new RBaseAdapter<CommunityModel.DataBean>(Activity_Community_Search.this,dataBeanList, R.layout.communityitem) {
                                @Override
                                public void convert(RViewHolder holder, CommunityModel.DataBean item, int position) {
                                    holder.setText(R.id.textView30,item.getName());
                                    holder.setText(R.id.textView31,item.getIntroduction());
                                    ImageView imageView = holder.getView(R.id.imageView15);
                                    // The image address is a fixed image-host prefix plus the
                                    // entry's photoUrl; the image is center-cropped, then rounded
                                    // by GlideRoundTransform with 8.
                                    String url = "http://images.backend.example/" + item.getPhotoUrl();
                                    Glide.with(Activity_Community_Search.this).load(url)
                                            .centerCrop()
                                            .transform(new GlideRoundTransform(Activity_Community_Search.this, 8))
                                            .into(imageView);
                                }
                            };
                            // Both label branches start Activity_List_Frg with the entry under the
                            // same "dataBean" key.
                            recyadapter.setOnItemClickListener(new RBaseAdapter.OnItemClickListener() {
                                @Override
                                public void setmClickListener(View view, int position) {
                                    // The position indexes dataBeanList, the same list the adapter
                                    // was built from.
                                    dataBean= dataBeanList.get(position);
                                    if (dataBean.getLabel() == 0) {
                                        Intent intent = new Intent(Activity_Community_Search.this,Activity_List_Frg.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putSerializable("dataBean",dataBean);
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                    } else {
                                        Intent intent = new Intent(Activity_Community_Search.this,Activity_List_Frg.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putSerializable("dataBean",dataBean);
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                    }
                                }
                            });
                            recyclerView.setAdapter(recyadapter);
                            // The keyboard is hidden through the window token of whichever view
                            // has focus after the results are shown.
                            View view = getCurrentFocus();
                            hideKeyboard(view.getWindowToken());
                        }
                    }

                },this);
    }
    /**
     * With HIDE_NOT_ALWAYS, the input method hides the keyboard unless it was opened with
     * SHOW_FORCED.
     */
    private void hideKeyboard(IBinder token) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
    }
    /**
     * Returns the activity as the tag that BaseActivity uses for this screen's requests.
     */
    @Override
    public Object getOkhttpTag() {
        return this;
    }
}
