/*
 * Fills a GridView with the latest comments, one row each from photocumment3item, reusing recycled
 * rows. Each row shows the nickname followed by a colon and then the comment text. A null list
 * counts as zero rows.
 */
package com.evtazo.evtazo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evtazo.evtazo.R;
import com.evtazo.evtazo.model.PhotoCummentModel;

import java.util.List;

/**
 * The latest comments of a dynamic in a GridView: "nick:" and the comment.
 */
public class PhotoItemCumment3Adapter extends BaseAdapter {
    private Context mContext;
    private List<PhotoCummentModel> mList;

    public PhotoItemCumment3Adapter(Context context, List<PhotoCummentModel> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.photocumment3item, parent, false);
        }
        // Both text views are set on every call, so a recycled row never keeps a previous
        // comment's text.
        PhotoCummentModel model = mList.get(position);
        ((TextView) convertView.findViewById(R.id.textView41)).setText(model.getNickName() + ":");
        ((TextView) convertView.findViewById(R.id.textView43)).setText(model.getContent());
        return convertView;
    }
}
