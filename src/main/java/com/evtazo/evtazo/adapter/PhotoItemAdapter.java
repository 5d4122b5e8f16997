/*
 * Fills a GridView with a dynamic's photos. Each cell inflates communityitemnewimage only when no
 * recycled view is given, then loads that model's file path, joined to a fixed image-server
 * prefix, into imageView23 with Glide, with icon_moren1 on error. A null list counts as zero
 * cells.
 */
package com.evtazo.evtazo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.evtazo.evtazo.R;
import com.evtazo.evtazo.model.VoiceDynamicrepModel;

import java.util.List;

/**
 * The photos of a dynamic in a GridView.
 */
public class PhotoItemAdapter extends BaseAdapter {
    private Context mContext;
    private List<VoiceDynamicrepModel> mList;

    public PhotoItemAdapter(Context context, List<VoiceDynamicrepModel> list) {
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
        // The layout is inflated only for a new cell; a recycled convertView is reused and only
        // its image is replaced.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.communityitemnewimage, parent, false);
        }
        ImageView imageView = convertView.findViewById(R.id.imageView23);
        // getFilepath is a relative path, so the fixed server prefix is prepended before loading.
        Glide.with(mContext).load("http://images.app-server.example/" + mList.get(position).getFilepath()).error(R.drawable.icon_moren1).into(imageView);
        return convertView;
    }
}
