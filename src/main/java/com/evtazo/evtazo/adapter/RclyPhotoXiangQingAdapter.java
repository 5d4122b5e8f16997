/*
 * Builds a post detail list: post rows first, then one row per comment, then one row for each
 * comment added later through addData. A parallel types list holds the view type of every adapter
 * position. mPositions records where each type's block starts, so binding turns an adapter
 * position into an index in the matching data list by subtracting that start. Post rows use
 * HolderPhotoXOne and comment rows HolderPhotoXTwo, with each block's layout chosen from the first
 * element of its list. addList must run before any row is created or bound, since both steps read
 * the lists it stores.
 */
package com.evtazo.evtazo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evtazo.evtazo.R;
import com.evtazo.evtazo.adapter.holder.HolderPhotoXOne;
import com.evtazo.evtazo.adapter.holder.HolderPhotoXTwo;
import com.evtazo.evtazo.model.CommunityModel;
import com.evtazo.evtazo.model.ReturnCummentModel;
import com.evtazo.evtazo.model.ReturnDynamicModelTest;
import com.evtazo.evtazo.model.ReturnDynamicPhotoModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * recyclerview  复杂类型
 */
public class RclyPhotoXiangQingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater mLayoutInflater;
    private OnItemClickListener mClickListener;
    private List<ReturnDynamicPhotoModel> dataBeanList = new ArrayList<>();
    private CommunityModel.DataBean dataBeancum;
    private int visib = 0;
    private String name;
    /**
     * One entry per row: its size is the item count and its values are the view types.
     */
    private List<Integer> types = new ArrayList<>();
    private List<ReturnDynamicModelTest> returnDynamicPhotoModelList;
    private List<ReturnCummentModel.DataBean> listcumment;
    private boolean mShouldScroll;
    private int mToPosition;
    public static final int TYPE_ONE = 0;
    public static final int TYPE_TWO = 1;
    public static final int TYPE_THREE = 2;
    /**
     * Maps a view type to the adapter position of its first row; a later put for the same type
     * replaces the earlier start.
     */
    private Map<Integer, Integer> mPositions = new HashMap<>();

    public RclyPhotoXiangQingAdapter(Context context, String name) {
        this.context = context;
        this.name = name;
        mLayoutInflater = LayoutInflater.from(context);
    }

    public RclyPhotoXiangQingAdapter(Context context, String name, int visib) {
        this.context = context;
        this.name = name;
        this.visib = visib;
        mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * Example: two posts and three comments give types [0, 0, 1, 1, 1] and starts {0: 0, 1: 2}, so
     * position 3 binds comment 1. Calling it again appends more blocks and moves the starts, while
     * the stored lists are replaced.
     */
    public void addList(List<ReturnDynamicModelTest> returnDynamicPhotoModelList, List<ReturnCummentModel.DataBean> listcumment, CommunityModel.DataBean dataBeancum) {
        addListByType(TYPE_ONE, returnDynamicPhotoModelList);
        addListByType(TYPE_TWO, listcumment);
        this.returnDynamicPhotoModelList = returnDynamicPhotoModelList;
        this.listcumment = listcumment;
        this.dataBeancum = dataBeancum;
    }

    private void addListByType(int type, List list) {
        // The start is taken before appending, so it equals the number of rows already present; an
        // empty list records a start but adds no rows.
        mPositions.put(type, types.size());
        for (int i = 0; i < list.size(); i++) {
            types.add(type);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_ONE:
                // Only the first post's getFilepathlast decides, so every post row gets the layout
                // for that one string's length.
                if (returnDynamicPhotoModelList.get(0).getFilepathlast()==null||returnDynamicPhotoModelList.get(0).getFilepathlast().equals("")||returnDynamicPhotoModelList.get(0).getFilepathlast().length()==1) {
                    return new HolderPhotoXOne(mLayoutInflater.inflate(R.layout.cummunityphotoitem, parent, false), name, mClickListener, visib, context);
                } else if (returnDynamicPhotoModelList.get(0).getFilepathlast().length() == 2) {
                    return new HolderPhotoXOne(mLayoutInflater.inflate(R.layout.cummunityphotoitem2, parent, false), name, mClickListener, visib, context);
                } else if (returnDynamicPhotoModelList.get(0).getFilepathlast().length() >= 3) {
                    return new HolderPhotoXOne(mLayoutInflater.inflate(R.layout.cummunityphotoitem3, parent, false), name, mClickListener, visib, context);
                }
            case TYPE_TWO:
                // The comment layout depends only on getSecond of the first comment: non-zero
                // picks cumment_item, zero picks cumment_item_1.
                if (listcumment.get(0).getSecond() != 0) {
                    return new HolderPhotoXTwo(mLayoutInflater.inflate(R.layout.cumment_item, parent, false), name, mClickListener, visib, context);
                } else {
                    return new HolderPhotoXTwo(mLayoutInflater.inflate(R.layout.cumment_item_1, parent, false), name, mClickListener, visib, context);
                }
            case TYPE_THREE:
                if (listcumment.get(0).getSecond() != 0) {
                    return new HolderPhotoXTwo(mLayoutInflater.inflate(R.layout.cumment_item, parent, false), name, mClickListener, visib, context);
                } else {
                    return new HolderPhotoXTwo(mLayoutInflater.inflate(R.layout.cumment_item_1, parent, false), name, mClickListener, visib, context);
                }
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        // Example: with starts {0: 0, 1: 2}, position 4 of type 1 gives typePosition 2.
        int typePosition = position - mPositions.get(type);
        switch (type) {
            case TYPE_ONE:
                ((HolderPhotoXOne) holder).bingHolder(context, returnDynamicPhotoModelList.get(typePosition), listcumment.size(), dataBeancum);
                break;
            case TYPE_TWO:
                ((HolderPhotoXTwo) holder).bingHolder(context, listcumment.get(typePosition), listcumment.size(), dataBeancum);
                break;
            // TYPE_THREE rows (appended after the comments) bind the comment at their place.
            case TYPE_THREE:
                ((HolderPhotoXTwo) holder).bingHolder(context, listcumment.get(position - mPositions.get(TYPE_TWO)), listcumment.size(), dataBeancum);
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        return types.get(position);
    }

    @Override
    public int getItemCount() {
        return types.size();
    }

    public void setOnItemClickListener(OnItemClickListener mClickListener) {
        this.mClickListener = mClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    private void addCunmodelByType(int type, ReturnCummentModel.DataBean addcumment) {
        mPositions.put(type, types.size());
        types.add(type);
    }

    /**
     * Inserts into the stored listcumment, which is the same list passed to addList, so the
     * caller's list changes too. It then appends a TYPE_THREE row at the end of types and records
     * that row's position as the TYPE_THREE start.
     */
    public void addData(int position, ReturnCummentModel.DataBean addcumment) {
        listcumment.add(position, addcumment);
        addCunmodelByType(TYPE_THREE, addcumment);
        notifyItemInserted(listcumment.size());
    }
}
