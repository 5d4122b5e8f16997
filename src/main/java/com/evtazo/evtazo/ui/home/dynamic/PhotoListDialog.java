/*
 * Shows a list of images in a swipeable MZBannerView, starting at the image the caller picked.
 * init reads the image list and the start index from the dialog's arguments. It hands the list to
 * the banner with a holder factory, then moves the banner's pager to the start index. onResume
 * re-applies window sizing through BaseDialog.width each time the dialog returns to the
 * foreground, passing Gravity.CENTER.
 */
package com.evtazo.evtazo.ui.home.dynamic;

import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.evtazo.evtazo.R;
import com.evtazo.evtazo.base.BaseDialog;
import com.zhouwei.mzbanner.MZBannerView;
import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import java.util.ArrayList;

/**
 * 大图浏览
 */

public class PhotoListDialog extends BaseDialog implements View.OnClickListener {
    private ArrayList<String> photoList;
    @BindView(R.id.banner)
    MZBannerView banner;
    //传过来的点击的哪个下标
    private int position = 0;
    @BindView(R.id.dialog_picture)
    RelativeLayout dialog_picture;




    @Override
    public void init() {
        Log.i("AAA", "init: PhotoListDialog-----------------");

        // getArguments() must be non-null with "photoList" set before the dialog is shown; a
        // missing "position" reads as 0, which is the first image.
        photoList = getArguments().getStringArrayList("photoList");
        position = getArguments().getInt("position");

        // The banner asks this factory for a new PhotoListDialogViewHolder whenever it needs one
        // to render a page.
        banner.setPages(photoList, new MZHolderCreator<PhotoListDialogViewHolder>() {
            @Override
            public PhotoListDialogViewHolder createViewHolder() {
                return new PhotoListDialogViewHolder();
            }
        });
        //定位到点击的那一张图片
        banner.getViewPager().setCurrentItem(position);

    }


    @Override
    public void onResume() {
        super.onResume();
        width(1.0, 1, 0, Gravity.CENTER);
    }


    @Override
    public void onClick(View view) {
        dismissDialog();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_photo_list;
    }

    @Override
    public boolean isCancelable() {
        return true;
    }

    @Override
    public int setStyle() {
        return 0;
    }


}
