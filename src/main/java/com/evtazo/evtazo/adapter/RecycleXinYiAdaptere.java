/*
 * Shows a feed of gift records. Each row loads three round-cropped images from getAddress,
 * getPhoto_address and getTo_photo_address appended to a fixed image host. It also shows a
 * relative send time, a line naming who gave to whom, and the gift name with its count. The list
 * given to the constructor is kept by reference, so addList appends to the caller's own list
 * before redrawing.
 */
package com.evtazo.evtazo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evtazo.evtazo.R;
import com.evtazo.evtazo.actitity.circleoffriends.voice.manager.AudioManager;
import com.evtazo.evtazo.model.SendGiftModel;
import com.evtazo.evtazo.util.CommonUtil;

import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class RecycleXinYiAdaptere extends RecyclerView.Adapter<RecycleXinYiAdaptere.ReclcleViewHolder> {

    /**
     * The same object the caller passed in, not a copy.
     */
    private List<SendGiftModel> dataBeanList;

    private Context context;

    public RecycleXinYiAdaptere(Context context, List<SendGiftModel> dataBeanList) {
        this.context = context;
        this.dataBeanList = dataBeanList;


    }

    @Override
    public ReclcleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated without a parent, so the root's layout_ attributes from the XML are not applied
        // and RecyclerView gives default layout params.
        View contentView = View.inflate(context, R.layout.xinyiqiangitem, null);

        return new ReclcleViewHolder(contentView);
    }

    @Override
    public void onBindViewHolder(ReclcleViewHolder holder, int position) {

        //加载数据
        SendGiftModel bean = dataBeanList.get(position);
        // Each load goes through CropCircleTransformation, which crops the picture to a circle
        // before it is set on the ImageView.
        Glide.with(context).load("http://img.cdn.example/" + bean.getAddress()).bitmapTransform(new CropCircleTransformation(context)).into(holder.gridviewimg2);
        Glide.with(context).load("http://img.cdn.example/" + bean.getPhoto_address()).bitmapTransform(new CropCircleTransformation(context)).into(holder.id_content12);
        Glide.with(context).load("http://img.cdn.example/" + bean.getTo_photo_address()).bitmapTransform(new CropCircleTransformation(context)).into(holder.gridviewimg3);

        // The timestamp string is parsed as an int and widened to long; a non-numeric value or one
        // beyond Integer.MAX_VALUE throws NumberFormatException.
        long nowTime = Integer.parseInt(AudioManager.timeStamp());
        long sendDate = bean.getCreatetime();
        String sendTimeDate = CommonUtil.gettimeloghuifu(sendDate, nowTime, "");
        // A formatted result of "0" is shown as blank text.
        holder.textView25.setText(sendTimeDate.equals("0")?"":sendTimeDate);
        holder.textView79.setText(bean.getNickname()+"给"+bean.getTo_nickname()+"赠送了");
        // Example: name "Rose" with number 3 shows "RoseX3".
        holder.textView23.setText(bean.getName()+"X"+bean.getNumber());

        // Type 1 shows textxl; any other type makes it INVISIBLE, which still reserves its space
        // so the row keeps its shape.
        if (bean.getType() == 1) {
            holder.textxl.setVisibility(View.VISIBLE);
        } else {
            holder.textxl.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return dataBeanList.size();
    }

    /**
     * Finds the seven child views once per holder so each bind can skip findViewById.
     */
    class ReclcleViewHolder extends RecyclerView.ViewHolder {

        private ImageView id_content12, gridviewimg2, gridviewimg3;
        private TextView textView25, textView79, textView23, textxl;

        public ReclcleViewHolder(View contentView) {
            super(contentView);

            id_content12 = (ImageView) contentView.findViewById(R.id.id_content12);
            gridviewimg2 = (ImageView) contentView.findViewById(R.id.gridviewimg2);
            gridviewimg3 = (ImageView) contentView.findViewById(R.id.gridviewimg3);
            textView25 = (TextView) contentView.findViewById(R.id.textView25);
            textView79 = (TextView) contentView.findViewById(R.id.textView79);
            textView23 = (TextView) contentView.findViewById(R.id.textView23);
            textxl = (TextView) contentView.findViewById(R.id.textxl);

        }

    }

    public void addList(List<SendGiftModel> list) {
        dataBeanList.addAll(list);
        // Redraws every row, not only the appended range.
        notifyDataSetChanged();
    }


}
