/*
 * Sizes each photo cell as a square whose side depends on how many photos the list held at
 * construction. One photo gets two thirds of the usable width; any other count gets one third.
 */
package com.evtazo.evtazo.ui.home.dynamic.detail;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evtazo.evtazo.R;
import com.evtazo.evtazo.utils.ToolUtil;
import com.evtazo.evtazo.utils.WindowManagerUtil;

import java.util.List;

public class DynamicPhotoListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    /**
     * size is read once in the constructor, so later changes to the data don't change which branch
     * is used. width comes from WindowManagerUtil.
     */
    private int size, width;

    public DynamicPhotoListAdapter(int layoutResId, List<String> data, Context context) {
        super(layoutResId, data);
        size = data.size();
        width = WindowManagerUtil.getInstance(context).getWidth();
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageView imageView = helper.getView(R.id.item_photo_image);
        ViewGroup.LayoutParams linearParams = imageView.getLayoutParams();
        if (size == 1) {
            // Example: with width 1080 and 25dp converting to 75, (1080 - 75) * 2 = 2010, and
            // divided by 3 that gives 670. In the other branches 1005 / 3 gives 335. Height copies
            // width, which keeps the cells square.
            linearParams.width = (int) (
                    ToolUtil.divide(String.valueOf((width - ToolUtil.dpToPx(mContext, 25f)) * 2), "3", 0));
            linearParams.height = linearParams.width;
        } else if (size == 4) {
            linearParams.width = (int) (ToolUtil.divide(String.valueOf(width - ToolUtil.dpToPx(mContext, 25f)), "3", 0));
            linearParams.height = linearParams.width;
        } else {
            linearParams.width = (int) (ToolUtil.divide(String.valueOf(width - ToolUtil.dpToPx(mContext, 25f)), "3", 0));
            linearParams.height = linearParams.width;
        }
    }
}
