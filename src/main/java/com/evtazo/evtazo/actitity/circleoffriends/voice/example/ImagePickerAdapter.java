/*
 * Feeds a RecyclerView of chosen images in square cells, three to a row. While fewer than
 * maxImgCount are chosen, it appends a blank Media whose cell shows an add button. setImages
 * copies the list and decides on that extra cell, and getImages strips it back off. Each holder
 * reports taps on the image or its cancel badge through one listener, with IMAGE_ITEM_ADD standing
 * for the add cell.
 */
package com.evtazo.evtazo.actitity.circleoffriends.voice.example;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evtazo.evtazo.R;

import java.util.ArrayList;
import java.util.List;

public class ImagePickerAdapter extends RecyclerView.Adapter<ImagePickerAdapter.SelectedPicViewHolder> {
    /**
     * Position passed to the listener for the add cell; real cells pass their index, which is
     * never negative.
     */
    public static final int IMAGE_ITEM_ADD = -1;
    private LayoutInflater mInflater;
    private boolean isAdded;//是否额外添加了最后一个item
    private List<Media> mData;
    private Context mContext;
    private int maxImgCount;//允许选择图片最大数
    private OnRecyclerViewItemClickListener listener;
    private int width;
    private WindowManager windowManager;
    private GlideImageUtil glideImageUtil;

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * getItemCount reads mData, so this tests the copied list before the add cell goes in: with
     * maxImgCount 9, three images become four cells and nine stay nine.
     */
    public void setImages(List<Media> data) {
        mData = new ArrayList<>(data);
        if (getItemCount() < maxImgCount) {
            mData.add(new Media());//最后添加一个按钮
            isAdded = true;
        } else {
            isAdded = false;
        }
        notifyDataSetChanged();
    }

    /**
     * Without the add cell it returns mData itself, so a caller's changes reach the adapter's
     * list.
     */
    public List<Media> getImages() {
        //由于图片未选满时，最后一张显示添加图片，因此这个方法返回真正的已选图片
        if (isAdded) return new ArrayList<>(mData.subList(0, mData.size() - 1));
        else return mData;
    }

    public ImagePickerAdapter(Context mContext, List<Media> mData, int maxImgCount) {
        this.mContext = mContext;
        this.maxImgCount = maxImgCount;

        mInflater = LayoutInflater.from(mContext);

        // The context must be an Activity; WindowManager and GlideImageUtil both cast it as well.
        Activity activity = (Activity) mContext;
        windowManager = WindowManager.getInstance(mContext);
        glideImageUtil = new GlideImageUtil(mContext);
        // 按屏幕较短边计算每张图片的宽度，一行三张
        if (windowManager.getWidth() < windowManager.getHeigh()) {
            // If the width is 1080 and GUtil.dip2px(40, mContext) gives 120, each cell is (1080 -
            // 120) / 3 = 320.
            width = (windowManager.getWidth() - GUtil.dip2px(40, mContext)) / 3;
        } else {
            width = (windowManager.getHeigh() - GUtil.dip2px(40, mContext)) / 3;
        }

        setImages(mData);
    }

    //自定义的ViewHolder
    public class SelectedPicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView iv_img, item_post_cancel;
        private int clickPosition;

        public SelectedPicViewHolder(View view) {
            super(view);
            iv_img = (ImageView) view.findViewById(R.id.iv_img);
            item_post_cancel = (ImageView) view.findViewById(R.id.item_post_cancel);
        }

        public void bind(int clickPosition) {

            // Fresh params on each bind make the image width by width, which needs a
            // RelativeLayout parent.
            iv_img.setLayoutParams(new RelativeLayout.LayoutParams(width, width));
            // Both views share this holder as listener; the View argument lets the listener tell a
            // tap on the image from one on the cancel badge.
            iv_img.setOnClickListener(this);
            item_post_cancel.setOnClickListener(this);

            Media imageItem = mData.get(clickPosition);

            // The add cell hides its cancel badge and stores IMAGE_ITEM_ADD; its blank Media path
            // is never loaded.
            if (isAdded && clickPosition == getItemCount() - 1) {
                iv_img.setImageResource(R.drawable.selector_image_add);
                this.clickPosition = IMAGE_ITEM_ADD;
                item_post_cancel.setVisibility(View.GONE);
            } else {
                item_post_cancel.setVisibility(View.VISIBLE);
                glideImageUtil.displayImage(imageItem.path, iv_img);
                this.clickPosition = clickPosition;
            }
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onItemClick(v, clickPosition);
            }
        }
    }

    @Override
    public ImagePickerAdapter.SelectedPicViewHolder
    onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SelectedPicViewHolder(mInflater.inflate(R.layout.list_item_image, parent, false));
    }

    @Override
    public void onBindViewHolder(ImagePickerAdapter.SelectedPicViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
