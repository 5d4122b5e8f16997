/*
 * Shows a one-column list of community entries loaded from the server, with pull-to-refresh.
 * onCreateView binds the views, wires the refresh listener and sends the first request. Each
 * successful response replaces dataBeanList, builds a new adapter over it and attaches that
 * adapter to the RecyclerView. Tapping a row opens Activity_List_Frg with the tapped entry, except
 * rows whose name equals one fixed string, which show a centred toast instead. A pull starts a
 * reload one second later, and isRefresh ensures only one reload is pending at a time.
 */
package com.evtazo.evtazo.actitity.community;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.evtazo.evtazo.R;
import com.evtazo.evtazo.adapter.RBaseAdapter;
import com.evtazo.evtazo.adapter.RViewHolder;
import com.evtazo.evtazo.model.CommunityModel;
import com.evtazo.evtazo.okhttp.OkHttpUtils;
import com.evtazo.evtazo.okhttp.callback.Callback;
import com.evtazo.evtazo.util.ToastUtilNick;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class FragmentPageCommunityNew extends Fragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    private android.support.v7.widget.RecyclerView recyclerView;
    private View view;
    private View include;
    private ImageView img_create;
    /**
     * Entry of the last tapped row, set in the click handler just before it is put into the
     * Intent.
     */
    private CommunityModel.DataBean dataBean;
    /**
     * Replaced on every successful response; the click handler indexes it by adapter position, so
     * it must be the same list the adapter was built with.
     */
    private List<CommunityModel.DataBean> dataBeanList;
    private RBaseAdapter<CommunityModel.DataBean> recyadapter;
    private SwipeRefreshLayout refreshLayout;
    private ToastUtilNick toastUtil;
    /**
     * True from a pull until its delayed reload runs; pulls made during that second are ignored.
     */
    private boolean isRefresh = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery attaches the returned view itself.
        view = inflater.inflate(R.layout.actitity_fragmentpageshuqunew, container, false);
        // initView must run first, since initRefreshLayout and the response handler use the
        // refreshLayout and recyclerView fields it sets.
        initView(view);
        initRefreshLayout();
        initdata();
        return view;
    }

    /*setlistener*/
    private void initRefreshLayout() {

        // The spinner cycles through these four colours while refreshing.
        refreshLayout.setColorSchemeResources(

                android.R.color.holo_blue_light,
                android.R.color.holo_red_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_green_light);

        refreshLayout.setOnRefreshListener(this);
    }

    private void initView(View view) {
        include = view.findViewById(R.id.include);
        img_create = include.findViewById(R.id.img_create);
        // INVISIBLE hides the create button but keeps its space in the shared header layout.
        img_create.setVisibility(View.INVISIBLE);
        /**下拉刷新*/
        refreshLayout = view.findViewById(R.id.refreshLayout);
        recyclerView = view.findViewById(R.id.recyclerView);
    }

    private void initdata() {
        // Left empty, so the request carries no form parameters.
        Map<String, String> map = new HashMap<>();

        OkHttpUtils
                .post()
                .url("https://app-server.example:9092/yuyin/community/selectAllcommunity")
                .params(map)
                .build()//
                .execute(new Callback<CommunityModel>() {


                    @Override
                    public CommunityModel parseNetworkResponse(Response response, int i) throws Exception {
                        // The body can be read only once, so it is read here and handed straight
                        // to Gson.
                        String string = response.body().string();
                        return new Gson().fromJson(string, CommunityModel.class);
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // Without this check, getContext and getResources would be used on a
                        // fragment no longer attached to an activity.
                        if (!isAdded()) {
                            return; // the fragment left its screen meanwhile
                        }
                        toastUtil = new ToastUtilNick(getContext(), R.layout.toast_center, getResources().getString(R.string.yy_wangluo_note));
                        toastUtil.show(1000);
                    }

                    @Override
                    public void onResponse(CommunityModel communityModel, int i) {
                        if (!isAdded()) {
                            return; // the fragment left its screen meanwhile
                        }

                        dataBeanList = communityModel.getData();

                        // A grid with a span count of 1 lays rows out as a single vertical list.
                        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 1));

                        // A new adapter is built on each response, so a refresh swaps the whole
                        // list instead of updating it in place.
                        recyadapter = new RBaseAdapter<CommunityModel.DataBean>(getContext(), dataBeanList, R.layout.communityitemnew) {


                            @Override
                            public void convert(RViewHolder holder, final CommunityModel.DataBean item, int position) {

                                holder.setText(R.id.textView103, item.getName());
                                // Concatenating with an empty string turns the int post count into
                                // text.
                                holder.setText(R.id.textView3, item.getPostsnumber() + "");
                                int posts = item.getPostsnumber();
                                String img = item.getPhotoUrl();

                                ImageView imageViewhead = (ImageView) holder.getView(R.id.imageView23);
                                ImageView imageView50 = (ImageView) holder.getView(R.id.imageView50);
                                TextView textView3 = (TextView) holder.getView(R.id.textView3);

                                // The stored photo value is treated as a path and appended to a
                                // fixed image host prefix.
                                String imgurl = "http://images.app-server.example/" + img;
                                Glide.with(getContext())
                                .load(imgurl)
                                .into(imageViewhead);

                                String name = item.getName();
                                // Both branches set visibility because rows are recycled;
                                // otherwise a reused row would keep the hidden or shown state of
                                // the entry it showed before.
                                if (name.equals("敬请期待"))
                                    {
                                        imageView50.setVisibility(View.INVISIBLE);
                                        textView3.setVisibility(View.INVISIBLE);
                                    }
                                    else{
                                        imageView50.setVisibility(View.VISIBLE);
                                        textView3.setVisibility(View.VISIBLE);
                                    textView3.setText(posts+"");
                                }
                            }
                        };
                        recyadapter.setOnItemClickListener(new RBaseAdapter.OnItemClickListener() {
                            @Override
                            public void setmClickListener(View v, int position) {
                                // position is the adapter position, which matches the index in
                                // dataBeanList because the adapter was built from that list.
                                dataBean = dataBeanList.get(position);

                                //点击后跳转到相应群里面

                                if(dataBean.getName().equals("敬请期待")){
                                    Toast toast = Toast.makeText(getContext(),"敬请期待", Toast.LENGTH_SHORT);
                                    toast.setGravity(Gravity.CENTER,0,0);
                                    toast.show();
                                }else{
                                    if (dataBeanList.get(position).getLabel()==0){
                                        Intent intent = new Intent(getContext(),Activity_List_Frg.class);
                                        Bundle bundle = new Bundle();
                                        // The whole entry travels as a Serializable extra under
                                        // the key "dataBean".
                                        bundle.putSerializable("dataBean",dataBean);
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                    }else {
                                        Intent intent = new Intent(getContext(),Activity_List_Frg.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putSerializable("dataBean",dataBean);
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                    }
                                }

                            }
                        });
                        recyclerView.setAdapter(recyadapter);
                    }

                }, getActivity());

    }

    @Override
    public void onClick(View v) {
    }

    /*下拉刷新*/

    @Override
    public void onRefresh() {
        // Ignores repeated pull callbacks while a reload is still pending.
        if (!isRefresh) {
            isRefresh = true;
            // The Handler is created on the UI thread, where onRefresh is called, so the Runnable
            // runs there and may touch views.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isAdded()) { // the fragment may have left its screen within the second
                        // The spinner stops before the reload finishes, because initdata only
                        // sends the request and returns.
                        refreshLayout.setRefreshing(false);
                        initdata();

                        toastUtil = new ToastUtilNick(getContext(), R.layout.toast_center, getResources().getString(R.string.yy_referse_note));
                        toastUtil.show(2000);
                    }
                    // Reset outside the isAdded check, so a later pull still works even when the
                    // delayed run found the fragment detached.
                    isRefresh = false;
                }
            }, 1000);
        }
    }

}
