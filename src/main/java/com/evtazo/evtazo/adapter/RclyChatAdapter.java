/*
 * Holds a growing list of chat messages and shows each one in a RecyclerView. getItemViewType
 * sorts a message into a type by who sent it and its content type. onCreateViewHolder builds a
 * HolderChatOne on the chatitem layout for each of those types, passing the click listener and the
 * visib value. Binding hands the whole message bean to the holder through
 * TypeChatHolder.bingHolder. The add methods only change the list, so the caller must notify the
 * adapter afterwards.
 */
package com.evtazo.evtazo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evtazo.evtazo.R;
import com.evtazo.evtazo.adapter.holder.HolderChatOne;
import com.evtazo.evtazo.adapter.holder.TypeChatHolder;
import com.evtazo.evtazo.model.ReturnChatModel;

import java.util.ArrayList;
import java.util.List;

/**
 * recyclerview  复杂类型
 */
public class RclyChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater mLayoutInflater;
    /**
     * Read when each holder is created, so setOnItemClickListener must run before rows are laid
     * out for them to receive it.
     */
    private OnItemClickListener mClickListener;
    private List<ReturnChatModel.DataBean> dataBeanList=new ArrayList<>();
    /**
     * Never changed in this class, so every holder receives 0.
     */
    private int visib=0;
    public RclyChatAdapter(Context context){
        this.context = context;
        mLayoutInflater = LayoutInflater.from(context);
    }
    public void addList(List<ReturnChatModel.DataBean> list){
        dataBeanList.addAll(list);
    }
    public void addListTop(List<ReturnChatModel.DataBean> list) {
        // Inserts the whole batch at index 0 in its given order: adding [a, b] on top of [c] gives
        // [a, b, c].
        dataBeanList.addAll(0,list);
    }
    public void addData(ReturnChatModel.DataBean bean){
        dataBeanList.add(bean);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                // Types 0 to 5 all build the same holder on the same layout.
                return new HolderChatOne(mLayoutInflater.inflate(R.layout.chatitem, parent, false), mClickListener,visib,context);
            case 1:
                return new HolderChatOne(mLayoutInflater.inflate(R.layout.chatitem, parent, false), mClickListener,visib,context);
            case 2:
                return new HolderChatOne(mLayoutInflater.inflate(R.layout.chatitem, parent, false), mClickListener,visib,context);
            case 3:
                return new HolderChatOne(mLayoutInflater.inflate(R.layout.chatitem, parent, false), mClickListener,visib,context);
            case 4:
                return new HolderChatOne(mLayoutInflater.inflate(R.layout.chatitem, parent, false), mClickListener,visib,context);
            case 5:
                return new HolderChatOne(mLayoutInflater.inflate(R.layout.chatitem, parent, false), mClickListener,visib,context);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        // Every holder made by onCreateViewHolder must implement TypeChatHolder, or this cast
        // throws.
        TypeChatHolder chatHolder = (TypeChatHolder) holder;
        chatHolder.bingHolder(context, dataBeanList.get(position));
    }

    @Override
    public int getItemViewType(int position) {
        int viewType = -1;
        // whosend 0 and 1 pick the other or own side; content type 0 is text, 1 image, and 2 or 6
        // voice, as the inline notes mark. Example: whosend 1 with content type 6 yields type 5.
        if (dataBeanList.get(position).getWhosend()==0&&dataBeanList.get(position).getContentType()==0) {
            //别人发送文字
            viewType = 0;
        } else if (dataBeanList.get(position).getWhosend()==0&&dataBeanList.get(position).getContentType()==1){
            //别人发送图片
            viewType=1;
        } else if (dataBeanList.get(position).getWhosend()==0&&(dataBeanList.get(position).getContentType()==2||dataBeanList.get(position).getContentType()==6)){
            //别人发送声音
            viewType=2;
        }else if (dataBeanList.get(position).getWhosend()==1&&dataBeanList.get(position).getContentType()==0) {
            //自己发送文字f
            viewType = 3;
        }else if (dataBeanList.get(position).getWhosend()==1&&dataBeanList.get(position).getContentType()==1){
            //自己发送图片
            viewType=4;
        }else if (dataBeanList.get(position).getWhosend()==1&&(dataBeanList.get(position).getContentType()==2||dataBeanList.get(position).getContentType()==6)){
            //自己发送声音
            viewType=5;
        }else if (dataBeanList.get(position).getContent().equals("00:00:00")&&dataBeanList.get(position).getContentType()>=2){
            // Reached only when whosend is neither 0 nor 1, or the content type is 3 to 5 or above
            // 6; such rows whose content is "00:00:00" fall back to type 0.
            viewType=0;
        }else if (!dataBeanList.get(position).getContent().equals("00:00:00")&&dataBeanList.get(position).getContentType()>=2){
            // Together with the branch above, any remaining row with content type 2 or more maps
            // to 0 whatever its content; the remaining rows below 2 keep -1.
            viewType=0;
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
