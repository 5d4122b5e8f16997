/*
 * Lists community posts, picking one of three item layouts by how many entries a post's
 * getListicre list holds: zero or one, two, or three and more. HolderPhotoOne binds all three
 * layouts. It receives the post, the size of its getListcumment list and the
 * CommunityModel.DataBean stored by the latest addList call. The name and visib values given at
 * construction reach every holder.
 */
package com.evtazo.evtazo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evtazo.evtazo.R;
import com.evtazo.evtazo.adapter.holder.HolderPhotoOne;
import com.evtazo.evtazo.adapter.holder.TypeAbsHolder;
import com.evtazo.evtazo.model.CommunityModel;
import com.evtazo.evtazo.model.ReturnDynamicPhotoModel;

import java.util.ArrayList;
import java.util.List;

/**
 * recyclerview  复杂类型
 */
public class RclyPhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater mLayoutInflater;
    private OnItemClickListener mClickListener;
    private List<ReturnDynamicPhotoModel> dataBeanList=new ArrayList<>();
    /**
     * Shared by all rows and replaced on every addList call, so rows added earlier are also bound
     * with the newest bean.
     */
    private CommunityModel.DataBean dataBean;
    /**
     * Stays 0 unless the three-argument constructor sets it.
     */
    private int visib=0;
    private String name;
    public RclyPhotoAdapter(Context context,String name){
        this.context = context;
        this.name=name;
        mLayoutInflater = LayoutInflater.from(context);
    }
    public RclyPhotoAdapter(Context context,String name,int visib){
        this.context = context;
        this.name=name;
        this.visib=visib;
        mLayoutInflater = LayoutInflater.from(context);
    }
    public void addList(List<ReturnDynamicPhotoModel> list, CommunityModel.DataBean dataBean){
        this.dataBean=dataBean;
        // Appends without notifying; the caller must call a notify method for new rows to appear.
        dataBeanList.addAll(list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                return new HolderPhotoOne(mLayoutInflater.inflate(R.layout.cummunityphotoitem, parent, false),name, mClickListener,visib,context);
            case 1:
                return new HolderPhotoOne(mLayoutInflater.inflate(R.layout.cummunityphotoitem2, parent, false),name, mClickListener,visib,context);
            case 2:
                return new HolderPhotoOne(mLayoutInflater.inflate(R.layout.cummunityphotoitem3, parent, false),name, mClickListener,visib,context);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        TypeAbsHolder typeAbsHolder = (TypeAbsHolder) holder;
        // The comment count is read from the post on each bind, so each post's getListcumment must
        // be non-null.
        typeAbsHolder.bingHolder(context, dataBeanList.get(position),dataBeanList.get(position).getListcumment().size(),dataBean);
    }

    @Override
    public int getItemViewType(int position) {
        int viewType = 0;
        // Example: a post with 2 entries gets type 1 and cummunityphotoitem2, and one with 5
        // entries gets type 2 and cummunityphotoitem3. An empty list counts like a single entry.
        if (dataBeanList.get(position).getListicre().size()==0||dataBeanList.get(position).getListicre().size()==1) {
            viewType = 0;
        } else if (dataBeanList.get(position).getListicre().size()==2){
            viewType=1;
        } else if (dataBeanList.get(position).getListicre().size()>= 3){
            viewType=2;
        }
        return viewType;
    }
    @Override
    public int getItemCount() {
        return dataBeanList.size();
    }

    public void setOnItemClickListener(OnItemClickListener mClickListener) {
        this.mClickListener = mClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }
}
