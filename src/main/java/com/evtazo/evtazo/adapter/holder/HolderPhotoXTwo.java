/*
 * Binds one comment row: avatar, sex icon, nickname, an optional reply target, the time, and
 * either text or a tappable voice clip. A voice comment gets a bar whose width follows its
 * duration. A tap on the bar plays the clip through MediaManager while a frame animation runs in
 * the background of ieaLlSinger. The static pos and animation list are shared by every row, so a
 * new clip stops the others' animations and sound. A tap on the row reports its adapter position
 * to the listener.
 */
package com.evtazo.evtazo.adapter.holder;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.evtazo.evtazo.R;
import com.evtazo.evtazo.actitity.circleoffriends.voice.example.Record;
import com.evtazo.evtazo.actitity.circleoffriends.voice.manager.MediaManager;
import com.evtazo.evtazo.actitity.circleoffriends.voice.util.CommonsUtils;
import com.evtazo.evtazo.adapter.RclyPhotoXiangQingAdapter;
import com.evtazo.evtazo.model.CommunityModel;
import com.evtazo.evtazo.model.ReturnCummentModel;
import com.evtazo.evtazo.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class HolderPhotoXTwo extends TypeAbsXHolder<ReturnCummentModel.DataBean> implements View.OnClickListener {
    private ImageView imageView18;
    private TextView textView38;
    private TextView textView42;
    private TextView textView45;
    private TextView textView46;
    private TextView textView47;
    private ImageView imageView19;
    private ConstraintLayout constraintLayout1;
    private TextView ieaIvVoiceLine;
    private LinearLayout ieaLlSinger;
    private TextView ieaTvVoicetime1;

    private RclyPhotoXiangQingAdapter.OnItemClickListener mListener;
    private int visib;
    private Context context;
    private String name;


    public HolderPhotoXTwo(final View itemView, String name, RclyPhotoXiangQingAdapter.OnItemClickListener listener, int visib, Context context) {
        super(itemView);
        this.name = name;
        this.visib = visib;
        this.context = context;
        this.mListener = listener;
        itemView.setOnClickListener(this);

        imageView18 = itemView.findViewById(R.id.imageView18);
        textView38 = itemView.findViewById(R.id.textView38);
        textView42 = itemView.findViewById(R.id.textView42);
        textView45 = itemView.findViewById(R.id.textView45);
        textView46 = itemView.findViewById(R.id.textView46);
        textView47 = itemView.findViewById(R.id.textView47);
        imageView19 = itemView.findViewById(R.id.imageView19);
        constraintLayout1 = itemView.findViewById(R.id.constraintLayout1);
        ieaIvVoiceLine = itemView.findViewById(R.id.iea_iv_voiceLine);
        ieaLlSinger = itemView.findViewById(R.id.iea_ll_singer);
        ieaTvVoicetime1 = itemView.findViewById(R.id.iea_tv_voicetime1);
    }

    @Override
    public void bingHolder(final Context context, final ReturnCummentModel.DataBean dataBean, int commentCount, CommunityModel.DataBean dataBeancum) {

        //用户头像
        Glide.with(context).load("http://images.app-server.example/" + dataBean.getUserLogo()).bitmapTransform(new CropCircleTransformation(context)).into(imageView18);
        //性别
        if (dataBean.getSex() == 0) {
            // Sex 0 gets sai_wx1 and any other value gets sai_wx2, the icon HolderPhotoXOne uses
            // for "男".
            Glide.with(context).load(R.mipmap.sai_wx1).into(imageView19);
        } else {
            Glide.with(context).load(R.mipmap.sai_wx2).into(imageView19);
        }
        //用户姓名
        textView38.setText(dataBean.getNickName());

        //回复
        if (dataBean.getReply() == 0) {
            //不是回复隐藏
            textView42.setVisibility(View.GONE);
            // Both branches set visibility, so a reused row never keeps the previous comment's
            // reply state.
            textView45.setVisibility(View.GONE);
        } else {
            //否则加载回复
            textView42.setVisibility(View.VISIBLE);
            textView45.setVisibility(View.VISIBLE);
            // A nonzero reply shows the nickname of the user being answered.
            textView45.setText(dataBean.getTo_nickName());

        }
        //创建时间
        textView47.setText("" + TimeUtil.timestaptoStringhm(dataBean.getCreateDate()));

        imageView18.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(context, "66666", Toast.LENGTH_SHORT).show();
            }
        });


        // A nonzero duration marks a voice comment, and then content is the clip's relative path.
        // A negative duration also takes this branch.
        if (dataBean.getSecond() != 0) {
            // INVISIBLE rather than GONE keeps the text view's space in the layout.
            textView46.setVisibility(View.INVISIBLE);
            constraintLayout1.setVisibility(View.VISIBLE);
            //语音评论
            final Record record = new Record();
            record.setPath("http://images.app-server.example/" + dataBean.getContent());
            record.setSecond(dataBean.getSecond());
            record.setPlayed(false);
            record.setPlaying(false);

            // The label uses '' for seconds: 12 gives "12''". Within this branch only a negative
            // value reaches the "1''" case.
            ieaTvVoicetime1.setText(record.getSecond() <= 0 ? "1''" : record.getSecond() + "''");
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) ieaIvVoiceLine.getLayoutParams();

            // CommonsUtils.getVoiceLineWight maps the duration to a bar width, so longer clips
            // draw wider bars.
            params.width = CommonsUtils.getVoiceLineWight(context, record.getSecond());
            ieaIvVoiceLine.setLayoutParams(params);
            ieaIvVoiceLine.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    record.setPlayed(true);
                    // resetAnim rewinds and stops every animation the rows have recorded before
                    // this one starts.
                    final AnimationDrawable animationDrawable = (AnimationDrawable) ieaLlSinger.getBackground();
                    resetAnim(animationDrawable);
                    animationDrawable.start();
                    // pos holds the id of the comment a row last started. Tapping that same
                    // comment while it plays stops the sound and rewinds to frame 0. Any other tap
                    // releases the current sound and plays this one.
                    if (pos == dataBean.getId()) {
                        // The Record is new on each bind, so after the row is rebound isPlaying
                        // starts false. A tap on the same comment then restarts it instead of
                        // stopping it.
                        if (record.isPlaying()) {
                            record.setPlaying(false);
                            MediaManager.release();
                            animationDrawable.stop();
                            animationDrawable.selectDrawable(0);
                            return;
                        } else {
                            record.setPlaying(true);
                        }
                    }
                    pos = dataBean.getId();
                    record.setPlaying(true);
                    // Releasing first keeps only one clip sounding, whichever row started it.
                    MediaManager.release();
                    MediaManager.playSound(record.getPath(), new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            animationDrawable.selectDrawable(0);
                            animationDrawable.stop();
                            // Clearing pos lets the next tap on this comment play it again instead
                            // of taking the stop path.
                            pos = -1;
                        }
                    });
                }
            });
        } else {
            //文字评论
            textView46.setText(dataBean.getContent());
            textView46.setVisibility(View.VISIBLE);
            constraintLayout1.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * -1 means nothing started from a row is playing. The value and the animations are shared
     * between rows, since a new clip releases the one playing.
     */
    static int pos = -1;
    /**
     * Grows by one entry for each distinct animation tapped. The contains check in resetAnim keeps
     * an entry from being added twice.
     */
    static List<AnimationDrawable> mAnimationDrawables = new ArrayList<>();

    /**
     * Adds frameAnim to the shared list first, so the rewind and stop loop covers the animation
     * about to start as well as every earlier one.
     */
    private void resetAnim(AnimationDrawable frameAnim) {
        //停止所有已记录的动画
        if (!mAnimationDrawables.contains(frameAnim)) {
            mAnimationDrawables.add(frameAnim);
        }
        for (AnimationDrawable anim : mAnimationDrawables) {
            anim.selectDrawable(0);
            anim.stop();
        }
    }

    /**
     * Handles taps on the whole row, forwarding the holder's position only when a listener was
     * supplied.
     */
    @Override
    public void onClick(View v) {

        if (mListener != null) {
            mListener.onItemClick(v, getPosition());

        }
    }


}
