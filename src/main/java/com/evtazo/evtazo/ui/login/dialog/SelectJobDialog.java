/*
 * Lets the user pick one job from a horizontal list and edit a nickname and signature, then
 * confirm. Jobs come from setDataList. init builds a JobAdapter, pre-selects the job that matches
 * the user's stored profession, and fills the text fields from the current user. Tapping a row
 * makes it the only selected job. Confirming passes the selected job and the trimmed text to the
 * OnSelectJobListener after checks, then closes the dialog.
 */
package com.evtazo.evtazo.ui.login.dialog;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evtazo.evtazo.R;
import com.evtazo.evtazo.base.BaseDialog;
import com.evtazo.evtazo.bean.JobBean;
import com.evtazo.evtazo.bean.UserInfoBean;
import com.evtazo.evtazo.user.UserInfoHelper;
import com.evtazo.evtazo.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * description：选择职业dialog
 */

public class SelectJobDialog extends BaseDialog {


    @BindView(R.id.et_nickName)
    EditText et_nickName;
    @BindView(R.id.et_signature)
    EditText et_signature;
    @BindView(R.id.rv_job)
    RecyclerView rv_job;
    /**
     * The selection lives in each JobBean's flag. Item clicks and confirm read and write these
     * same objects.
     */
    private List<JobBean> dataList = new ArrayList<>();
    private JobAdapter adapter;
    OnSelectJobListener listener;


    @Override
    public void init() {
        adapter = new JobAdapter();
        // initSelect runs before setNewData so that the pre-selected row is styled on its first
        // bind.
        initSelect();
        adapter.setNewData(dataList);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Every flag is cleared before the tapped one is set, which keeps at most one job
                // selected. notifyDataSetChanged makes JobAdapter restyle both the old and the new
                // row.
                if (dataList != null) {
                    for (int i = 0; i < dataList.size(); i++) {
                        JobBean bean = dataList.get(i);
                        bean.setSelect(false);
                    }
                    JobBean selectbean = dataList.get(position);
                    selectbean.setSelect(true);
                    adapter.notifyDataSetChanged();
                }
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        rv_job.setLayoutManager(manager);
        rv_job.setAdapter(adapter);
        // getUser() must return a user here, because its fields are read directly to prefill the
        // inputs.
        UserInfoBean user = UserInfoHelper.getInstance().getUser();
        et_nickName.setText(user.getNickname());
        et_signature.setText(user.getSignature());
    }

    @OnClick({R.id.tv_sure, R.id.img_cancel})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_cancel:
                dismissDialog();
                break;
            case R.id.tv_sure:
                // Without a listener, confirm does nothing and the dialog stays open.
                if (listener != null) {
                    JobBean jobBean = null;
                    if (dataList != null) {
                        for (int i = 0; i < dataList.size(); i++) {
                            JobBean bean = dataList.get(i);
                            if (bean.isSelect()) {
                                jobBean = bean;
                                break;
                            }
                        }
                    }
                    // The job is checked before the nickname, so with neither set the toast
                    // reports the missing job. Each failed check returns early and keeps the
                    // dialog open.
                    if (jobBean == null) {
                        ToastUtil.showToast(getContext(), "未选择职业");
                        return;
                    }
                    String nickName = et_nickName.getText().toString().trim();
                    String signature = et_signature.getText().toString().trim();
                    // The signature may be empty; only the trimmed nickname is required, so input
                    // that is all whitespace is rejected.
                    if (TextUtils.isEmpty(nickName)) {
                        ToastUtil.showToast(getContext(), "昵称不可为空");
                        return;

                    }
                    if (listener != null)
                        listener.onSelect(jobBean, nickName, signature);
                    dismissDialog();
                }
                break;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        width(0.0, 1, 0, Gravity.BOTTOM);
    }

    public List<JobBean> getDataList() {
        return dataList;
    }

    /**
     * Before init, the list is only stored and init picks it up later. After init, the
     * preselection runs again and the adapter is refreshed.
     */
    public void setDataList(List<JobBean> dataList) {
        this.dataList = dataList;
        if (adapter != null) {
            initSelect();
            adapter.setNewData(dataList);
        }
    }

    /**
     * Marks a job whose title equals the user's profession and stops at the first match. It never
     * clears flags that are already set, and on an empty list it marks nothing.
     */
    private void initSelect() {
        UserInfoBean user = UserInfoHelper.getInstance().getUser();
        for (int i = 0; i < dataList.size() - 1; i++) {
            JobBean jobBean = dataList.get(i);
            if (jobBean.getTextTitle().equals(user.getProfessional())) {
                jobBean.setSelect(true);
                break;
            }
        }
    }

    public void setListener(OnSelectJobListener listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_select_job;
    }

    @Override
    public boolean isCancelable() {
        return false;
    }

    @Override
    public int setStyle() {
        return 0;
    }

    public interface OnSelectJobListener {
        void onSelect(JobBean bean, String nickname, String signature);
    }
}
