/*
 * Wraps one inflated item view and hands out its child views by id, caching each lookup in a
 * SparseArray so repeated binds skip findViewById. The static factory inflates a layout into a new
 * holder. Every setter goes through getView and returns the holder so calls can be chained.
 */
package com.evtazo.evtazo.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * recyclerview adapter 通用
 * 包含 点击事件
 */
public class RViewHolder extends RecyclerView.ViewHolder {
    /**
     * Child views keyed by resource id, filled lazily by getView.
     */
    private SparseArray<View> mViews;
    private View mConvertView;
	/**
	 * Static, so one value is shared by every holder; get overwrites it with the position of its
	 * most recent call.
	 */
	public static  int positon;
    private Context mContext;

    public RViewHolder(View itemView) {
        super(itemView);
        mConvertView = itemView;
        mViews = new SparseArray<View>();
    }

    public static  RViewHolder get(Context context, ViewGroup parent, int layoutId,int position) {
        positon=position;
        // Passes the parent so the XML layout params apply, with attachToRoot false because
        // RecyclerView attaches the view itself.
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new RViewHolder(itemView);
    }

    /**
     * 通过viewId获取控件
     *
     * @param viewId
     * @return
     */
    public <T extends View> T getView(int viewId) {
        // The first lookup for an id misses the cache and falls through to findViewById; later
        // calls reuse the stored view.
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // Unchecked cast: asking for the wrong type fails with ClassCastException at the caller's
        // assignment, not here.
        return (T) view;
    }

    public RecyclerView.ViewHolder setVisible(int viewId, int visible) {
        View view = getView(viewId);
        view.setVisibility(visible);
        return this;
    }

    public RecyclerView.ViewHolder setBackground(int viewId, int res) {
        View view = getView(viewId);
        view.setBackgroundResource(res);
        return this;
    }

    /**
     * 设置文本
     *
     * @param viewId
     * @param text
     * @return
     */
    public RecyclerView.ViewHolder setText(int viewId, String text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    /**
     * 设置图片资源
     *
     * @param viewId
     * @param resId
     * @return
     */
    public RecyclerView.ViewHolder setImageResource(int viewId, int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
        return this;
    }

    /**
     * 设置图片
     *
     * @param viewId
     * @param bitmap
     * @return
     */
    public RecyclerView.ViewHolder setImageBitmap(int viewId, Bitmap bitmap) {
        ImageView view = getView(viewId);
        view.setImageBitmap(bitmap);
        return this;
    }

    public View getConvertView() {
        return mConvertView;
    }


    /**
     * Returns RViewHolder rather than RecyclerView.ViewHolder, so more RViewHolder calls can chain
     * after it.
     */
    public RViewHolder setClickListener(int viewId, View.OnClickListener listener) {
        View view = getView(viewId);
        view.setOnClickListener(listener);
        return this;
    }

}
