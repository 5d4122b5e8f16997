/*
 * Renders each job as its title text, styled by selection. Selected items show larger (20) opaque
 * black text; others show smaller (16) grey text.
 */
package com.evtazo.evtazo.ui.login.dialog;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evtazo.evtazo.R;
import com.evtazo.evtazo.bean.JobBean;

public class JobAdapter extends BaseQuickAdapter<JobBean, BaseViewHolder> {
    public JobAdapter() {
        super(R.layout.item_select_job);
    }

    @Override
    protected void convert(BaseViewHolder helper, JobBean item) {
        TextView tv_jobName = helper.getView(R.id.tv_jobName);
        tv_jobName.setText(item.getTextTitle());
        // Both branches set size and color because rows are recycled; a row that showed a selected
        // job must be reset when it is rebound to an unselected one.
        if (item.isSelect()) {
            tv_jobName.setTextSize(20);
            tv_jobName.setTextColor(0xFF000000);
        } else {
            tv_jobName.setTextSize(16);
            tv_jobName.setTextColor(0xFFBBBBBB);
        }
    }
}
