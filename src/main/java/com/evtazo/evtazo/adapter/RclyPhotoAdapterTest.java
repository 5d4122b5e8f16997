/*
 * Shows ReturnDynamicModelTest posts in one of three item layouts, chosen from the character
 * length of each post's getFilepathlast string: null, empty or one character; two characters; or
 * three or more. HolderPhotoOneTest binds all three layouts. It receives the post, its comment
 * list size and the CommunityModel.DataBean from the latest addList call, plus the name and visib
 * given at construction. After addList, the caller must make a notify call for new rows to show.
 */
package com.evtazo.evtazo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evtazo.evtazo.R;
import com.evtazo.evtazo.adapter.holder.HolderPhotoOneTest;
import com.evtazo.evtazo.adapter.holder.TypeAbsHolderTest;
import com.evtazo.evtazo.model.CommunityModel;
import com.evtazo.evtazo.model.ReturnDynamicModelTest;

import java.util.ArrayList;
import java.util.List;

/**
 * recyclerview  复杂类型
 */
public class RclyPhotoAdapterTest extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater mLayoutInflater;
    private OnItemClickListener mClickListener;
    private List<ReturnDynamicModelTest> dataBeanList=new ArrayList<>();
    /**
     * Replaced by each addList call and passed to the bind of every row.
     */
    private CommunityModel.DataBean dataBean;
    private int visib=0;
    private String name;
    public RclyPhotoAdapterTest(Context context, String name){
        this.context = context;
        this.name=name;
        mLayoutInflater = LayoutInflater.from(context);
    }
    public RclyPhotoAdapterTest(Context context, String name, int visib){
        this.context = context;
        this.name=name;
        this.visib=visib;
        mLayoutInflater = LayoutInflater.from(context);
    }
    public void addList(List<ReturnDynamicModelTest> list, CommunityModel.DataBean dataBean){
        this.dataBean=dataBean;
        dataBeanList.addAll(list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                // Type numbers match getItemViewType: 0, 1 and 2 select cummunityphotoitem,
                // cummunityphotoitem2 and cummunityphotoitem3.
                return new HolderPhotoOneTest(mLayoutInflater.inflate(R.layout.cummunityphotoitem, parent, false),name, mClickListener,visib,context);
            case 1:
                return new HolderPhotoOneTest(mLayoutInflater.inflate(R.layout.cummunityphotoitem2, parent, false),name, mClickListener,visib,context);
            case 2:
                return new HolderPhotoOneTest(mLayoutInflater.inflate(R.layout.cummunityphotoitem3, parent, false),name, mClickListener,visib,context);
        }
        // Only reached for a type outside 0 to 2, which getItemViewType never returns.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        TypeAbsHolderTest typeAbsHolder = (TypeAbsHolderTest) holder;
        // The cast holds only while HolderPhotoOneTest, the sole holder created above, implements
        // TypeAbsHolderTest.
        typeAbsHolder.bingHolder(context, dataBeanList.get(position),dataBeanList.get(position).getListcumment().size(),dataBean);
    }

    @Override
    public int getItemViewType(int position) {
        int viewType = 0;
        // The null check comes first so the equals and length calls never run on null. Example:
        // "ab" has length 2 and gets type 1, while "abcd" gets type 2.
        if (dataBeanList.get(position).getFilepathlast()==null||dataBeanList.get(position).getFilepathlast().equals("")||dataBeanList.get(position).getFilepathlast().length()==1) {
            viewType = 0;
        } else if (dataBeanList.get(position).getFilepathlast().length()==2){
            viewType=1;
        } else if (dataBeanList.get(position).getFilepathlast().length()>= 3){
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
