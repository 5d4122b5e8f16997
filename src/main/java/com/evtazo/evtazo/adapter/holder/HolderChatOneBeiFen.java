/*
 * Renders one chat message into a recycled list row and handles taps on it. bingHolder compares
 * the sender's mobile with the mobile saved at login and checks the message's content type. It
 * then shows the one container that fits (text, voice, image, gift or call record, on the own or
 * the other side), hides the rest, fills it and attaches per-message listeners. Voice rows share
 * the static pos and mAnimationDrawables across every instance of this holder, so starting a clip
 * in one row resets the animations of the others, and a second tap on the playing row stops it.
 * Avatar taps go through onClick to tiaozhaun, which reads the preferences and message stored by
 * bingHolder, so a row must be bound before its avatars are tapped.
 */
package com.evtazo.evtazo.adapter.holder;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.bumptech.glide.Glide;
import com.github.library.bubbleview.BubbleImageView;
import com.github.library.bubbleview.BubbleTextView;
import com.evtazo.evtazo.MyApplication;
import com.evtazo.evtazo.R;
import com.evtazo.evtazo.actitity.circleoffriends.voice.example.Record;
import com.evtazo.evtazo.actitity.circleoffriends.voice.manager.MediaManager;
import com.evtazo.evtazo.actitity.circleoffriends.voice.util.CommonsUtils;
import com.evtazo.evtazo.actitity.found.ActivityGiftSend;
import com.evtazo.evtazo.actitity.wode.ActivityDetails;
import com.evtazo.evtazo.adapter.RclyChatAdapter;
import com.evtazo.evtazo.model.ReturnChatModel;
import com.evtazo.evtazo.util.RoundImageView;
import com.mob.MobSDK;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

/**
 * Acts as the click listener for the row, the avatars and the gift containers, and dispatches by
 * view id in onClick.
 */
public class HolderChatOneBeiFen extends TypeChatHolder implements View.OnClickListener {
    /**
     * Gift containers: 3gift is used for a gift from another user and 4gift for one sent by the
     * logged-in user. bingHolder replaces the listener the constructor gives them.
     */
    private ConstraintLayout constraintLayout3gift;
    private ConstraintLayout constraintLayout4gift;
    private ImageView imageView3gift,imageViewgift,imageView4gift,imageViewgift1;
    /**
     * Message containers by case: 1 and 2 hold text (other, own), 3 and 4 images, 5 and 6 voice.
     * Each branch of bingHolder makes one of these, or a gift container, visible and sets the rest
     * to GONE. The field types must match the layout, or the assignments in the constructor fail.
     */
    private RelativeLayout constraintLayout1;
    private RelativeLayout constraintLayout2;
    private ConstraintLayout constraintLayout3;
    private ConstraintLayout constraintLayout4;
    private ImageView imageView23, imageView2, imageView3, imageView4, imageView6,imageView7;
    private ConstraintLayout constraintLayout5;
    private ConstraintLayout constraintLayout6;
    /**
     * Message from the last bind. It starts as an empty bean so tiaozhaun never sees a null field,
     * and it is replaced on every bind.
     */
    private ReturnChatModel.DataBean dataBeanone = new ReturnChatModel.DataBean();
    private Context context;
    private ImageView imageView27,  imageView5;
    private BubbleImageView imageView27l, imageView5l;

    private BubbleTextView  iea_iv_voiceLinel,iea_iv_voiceLine1, textView49l, textView4l;
    /**
     * Login preferences, loaded in bingHolder, so the field is null until the first bind.
     * tiaozhaun reads the stored sex from it.
     */
    private SharedPreferences sp;
    /**
     * Mobile of the logged-in user, read on each bind and compared with the sender's mobile to
     * pick the own or the other side.
     */
    private String currentmobile;
    private TextView iea_tv_voicetime1, iea_tv_voicetime2;
    private LinearLayout iea_ll_singer, iea_ll_singer1;
    private ImageView iea_iv_voiceLine;
    private RclyChatAdapter.OnItemClickListener mListener;
    private int visib;

    /**
     * Looks up every view once, because the holder is reused for many messages. It registers this
     * holder as the click listener for the row, the avatars and the gift containers; per-message
     * listeners are added later in bingHolder.
     */
    public HolderChatOneBeiFen(View itemView, RclyChatAdapter.OnItemClickListener listener, int visib, Context context) {
        super(itemView);
        this.visib = visib;
        this.context = context;
        this.mListener = listener;
        itemView.setOnClickListener(this);
        constraintLayout1 = itemView.findViewById(R.id.constraintLayout1);
        constraintLayout2 = itemView.findViewById(R.id.constraintLayout2);
        constraintLayout3 = itemView.findViewById(R.id.constraintLayout3);
        constraintLayout4 = itemView.findViewById(R.id.constraintLayout4);
        constraintLayout5 = itemView.findViewById(R.id.constraintLayout5);
        constraintLayout6 = itemView.findViewById(R.id.constraintLayout6);
        constraintLayout3gift =  itemView.findViewById(R.id.constraintLayout3gift);
        constraintLayout4gift =  itemView.findViewById(R.id.constraintLayout4gift);

        imageView23 = itemView.findViewById(R.id.imageView23);
        imageView2 = itemView.findViewById(R.id.imageView2);
        imageView3 = itemView.findViewById(R.id.imageView3);
        imageView4 = itemView.findViewById(R.id.imageView4);

        imageView6 = itemView.findViewById(R.id.imageView6);
        imageView7 = itemView.findViewById(R.id.imageView7);

        imageView3gift = itemView.findViewById(R.id.imageView3gift);
        imageViewgift = itemView.findViewById(R.id.imageViewgift);

        text14 = itemView.findViewById(R.id.text14);

        imageView4gift = itemView.findViewById(R.id.imageView4gift);

        text141 = itemView.findViewById(R.id.text141);
        textView1271 = itemView.findViewById(R.id.textView1271);

        textView127 = itemView.findViewById(R.id.textView127);
        imageViewgift1 = itemView.findViewById(R.id.imageViewgift1);

        // Until bingHolder sets its own listeners, taps on these containers reach onClick, which
        // has no case for their ids, so they do nothing.
        constraintLayout3gift.setOnClickListener(this);
        constraintLayout4gift.setOnClickListener(this);



        imageView23.setOnClickListener(this);
        imageView2.setOnClickListener(this);
        imageView3.setOnClickListener(this);
        imageView4.setOnClickListener(this);

        imageView6.setOnClickListener(this);
        imageView7.setOnClickListener(this);

        imageView3gift.setOnClickListener(this);
        imageView4gift.setOnClickListener(this);

        // The cast requires the layout to declare these two views as RoundImageView; any other
        // view type makes it throw ClassCastException.
        imageView27 = (RoundImageView) itemView.findViewById(R.id.imageView27);

        imageView5 = (RoundImageView) itemView.findViewById(R.id.imageView5);



        iea_iv_voiceLinel = itemView.findViewById(R.id.iea_iv_voiceLinel);
        iea_iv_voiceLine1 = itemView.findViewById(R.id.iea_iv_voiceLine1);
        textView49l = itemView.findViewById(R.id.textView49l);
        textView4l = itemView.findViewById(R.id.textView4l);

        iea_tv_voicetime1 = itemView.findViewById(R.id.iea_tv_voicetime1);
        iea_tv_voicetime2 = itemView.findViewById(R.id.iea_tv_voicetime2);
        iea_ll_singer = itemView.findViewById(R.id.iea_ll_singer); //播放背景
        iea_ll_singer1 = itemView.findViewById(R.id.iea_ll_singer1);


    }

    @Override
    public void bingHolder(final Context context, final ReturnChatModel.DataBean dataBean) {
        dataBeanone = dataBean;
        // The preferences are re-read on every bind, so a change of the logged-in mobile takes
        // effect from the next bind on.
        sp = MyApplication.getCtx().getApplicationContext().getSharedPreferences("loginToken", Context.MODE_PRIVATE);
        currentmobile = sp.getString("mobile", "");
        //自己,  文字
        if (dataBean.getMobile().equals(currentmobile) && dataBean.getContentType() == 0) {
            constraintLayout2.setVisibility(View.VISIBLE);
            constraintLayout1.setVisibility(View.GONE);
            constraintLayout3.setVisibility(View.GONE);
            constraintLayout4.setVisibility(View.GONE);
            constraintLayout5.setVisibility(View.GONE);
            constraintLayout6.setVisibility(View.GONE);
            constraintLayout3gift.setVisibility(View.GONE);
            constraintLayout4gift.setVisibility(View.GONE);
            // Avatar and content values are relative paths joined to a fixed base URL; the circle
            // transformation crops the avatar round.
            Glide.with(context).load("http://img.chat.example/" + dataBean.getUserLogo()).bitmapTransform(new CropCircleTransformation(context)).into(imageView2);
            //发送的消息
            textView4l.setText(dataBean.getContent());
            //自己 ， 语音
        } else if (dataBean.getMobile().equals(currentmobile) && dataBean.getContentType() == 1) {
            constraintLayout6.setVisibility(View.VISIBLE);
            constraintLayout1.setVisibility(View.GONE);
            constraintLayout3.setVisibility(View.GONE);
            constraintLayout4.setVisibility(View.GONE);
            constraintLayout5.setVisibility(View.GONE);
            constraintLayout2.setVisibility(View.GONE);

            constraintLayout3gift.setVisibility(View.GONE);
            constraintLayout4gift.setVisibility(View.GONE);
            Glide.with(context).load("http://img.chat.example/" + dataBean.getUserLogo()).bitmapTransform(new CropCircleTransformation(context)).into(imageView7);
            //发送的消息
            iea_tv_voicetime2.setText(dataBean.getSecond() + "''");
            // A new Record is made on each bind, and the listener below captures it. A rebind
            // replaces both, so the play state lives only while the row shows this message.
            final Record record = new Record();
            record.setPath("http://img.chat.example/" + dataBean.getContent());
            record.setSecond(dataBean.getSecond());
            record.setPlayed(false);
            record.setPlaying(false);
            // Final locals let the anonymous listener capture this row's background and message id
            // rather than reading fields that a later bind changes.
            final LinearLayout ieaLlSinger = iea_ll_singer1;
            final int messageId = dataBean.getId();
            // The bar width comes from the clip length through CommonsUtils, so longer clips draw
            // longer bars. The cast requires the bar's parent to be a ConstraintLayout.
            ConstraintLayout.LayoutParams lineParams = (ConstraintLayout.LayoutParams) iea_iv_voiceLine1.getLayoutParams();
            lineParams.width = CommonsUtils.getVoiceLineWight(context, record.getSecond());
            iea_iv_voiceLine1.setLayoutParams(lineParams);
            iea_iv_voiceLine1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    record.setPlayed(true);
                    // The row background must be an AnimationDrawable, or this cast throws
                    // ClassCastException.
                    final AnimationDrawable animationDrawable = (AnimationDrawable) ieaLlSinger.getBackground();

                    // resetAnim stops every animation the rows have started and returns each to
                    // frame 0. The start call then runs only the tapped one.
                    resetAnim(animationDrawable);
                    animationDrawable.start();

                    // Toggle trace for message id 7: on the first tap, pos is -1, so the code
                    // skips this block, sets pos to 7 and plays. A second tap while it plays
                    // matches pos and isPlaying, so it stops, releases and returns with pos still
                    // 7. A third tap matches pos with isPlaying false, so it marks playing and
                    // falls through to play again.
                    if (pos == messageId)//两次点击播放统一语音
                    {
                        if (record.isPlaying()) {
                            record.setPlaying(false);
                            MediaManager.release();
                            // Stopping and selecting frame 0 undoes the start call made just
                            // above, leaving the bar on its first frame.
                            animationDrawable.stop();
                            animationDrawable.selectDrawable(0);
                            return;

                        } else {
                            record.setPlaying(true);

                        }


                    }
                    // Reached on a new message or on a replay. Releasing first means a clip that
                    // is still playing is cut before the next one starts, so one clip plays at a
                    // time.
                    pos = messageId;
                    record.setPlaying(true);
                    MediaManager.release();
                    MediaManager.playSound(record.getPath(),
                            new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    //播放结束恢复第一帧的
                                    animationDrawable.selectDrawable(0);
                                    animationDrawable.stop();
                                    // Setting pos to -1 means the next tap on this message starts
                                    // a fresh play instead of entering the toggle block.
                                    pos = -1;
                                }
                            });
                }
            });
        } else if (dataBean.getMobile().equals(currentmobile) && dataBean.getContentType() == 2) {
            // Own image: content holds the image path. The picture goes into imageView5, and a tap
            // opens it full screen through imgMax.
            constraintLayout4.setVisibility(View.VISIBLE);
            constraintLayout1.setVisibility(View.GONE);
            constraintLayout3.setVisibility(View.GONE);
            constraintLayout6.setVisibility(View.GONE);
            constraintLayout5.setVisibility(View.GONE);
            constraintLayout2.setVisibility(View.GONE);
            constraintLayout3gift.setVisibility(View.GONE);
            constraintLayout4gift.setVisibility(View.GONE);
            Glide.with(context).load("http://img.chat.example/" + dataBean.getUserLogo()).bitmapTransform(new CropCircleTransformation(context)).into(imageView4);
            //发送的消息
            Glide.with(context).load("http://img.chat.example/" + dataBean.getContent()).into(imageView5);
            imageView5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imgMax("http://img.chat.example/"+dataBean.getContent());
                }
            });
        } else if (!dataBean.getMobile().equals(currentmobile) && dataBean.getContentType() == 0) {
            //别人 ，文字
            constraintLayout1.setVisibility(View.VISIBLE);
            constraintLayout4.setVisibility(View.GONE);
            constraintLayout3.setVisibility(View.GONE);
            constraintLayout6.setVisibility(View.GONE);
            constraintLayout5.setVisibility(View.GONE);
            constraintLayout2.setVisibility(View.GONE);
            constraintLayout3gift.setVisibility(View.GONE);
            constraintLayout4gift.setVisibility(View.GONE);
            Glide.with(context).load("http://img.chat.example/" + dataBean.getUserLogo()).bitmapTransform(new CropCircleTransformation(context)).into(imageView23);
            //发送的消息
            textView49l.setText(dataBean.getContent());
        } else if (!dataBean.getMobile().equals(currentmobile) && dataBean.getContentType() == 1) {
            //别人。语音
            constraintLayout5.setVisibility(View.VISIBLE);
            constraintLayout4.setVisibility(View.GONE);
            constraintLayout3.setVisibility(View.GONE);
            constraintLayout6.setVisibility(View.GONE);
            constraintLayout1.setVisibility(View.GONE);
            constraintLayout2.setVisibility(View.GONE);
            constraintLayout3gift.setVisibility(View.GONE);
            constraintLayout4gift.setVisibility(View.GONE);
            Glide.with(context).load("http://img.chat.example/" + dataBean.getUserLogo()).bitmapTransform(new CropCircleTransformation(context)).into(imageView6);
            //发送的消息
            iea_tv_voicetime1.setText(dataBean.getSecond() + "''");
            final Record record = new Record();
            record.setPath("http://img.chat.example/" + dataBean.getContent());
            record.setSecond(dataBean.getSecond());
            record.setPlayed(false);
            record.setPlaying(false);
            final LinearLayout ieaLlSinger = iea_ll_singer;
            final int messageId = dataBean.getId();
            ConstraintLayout.LayoutParams  lineParams = (ConstraintLayout.LayoutParams)iea_iv_voiceLinel.getLayoutParams();
            lineParams.width = CommonsUtils.getVoiceLineWight(context, record.getSecond());
            iea_iv_voiceLinel.setLayoutParams(lineParams);
            iea_iv_voiceLinel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    record.setPlayed(true);
                    final AnimationDrawable animationDrawable = (AnimationDrawable) ieaLlSinger.getBackground();

                    resetAnim(animationDrawable);
                    animationDrawable.start();

                    // Because pos is static, this check also matches when the same message id was
                    // last started from an own-side row.
                    if (pos == messageId)//两次点击播放统一语音
                    {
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
                    pos = messageId;
                    record.setPlaying(true);
                    MediaManager.release();
                    MediaManager.playSound(record.getPath(),
                            new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    //播放结束恢复第一帧的
                                    animationDrawable.selectDrawable(0);
                                    animationDrawable.stop();
                                    pos = -1;
                                }
                            });
                }
            });
        } else if (!dataBean.getMobile().equals(currentmobile) && dataBean.getContentType() == 2) {
            //发送图片
            constraintLayout3.setVisibility(View.VISIBLE);
            constraintLayout4.setVisibility(View.GONE);
            constraintLayout5.setVisibility(View.GONE);
            constraintLayout6.setVisibility(View.GONE);
            constraintLayout1.setVisibility(View.GONE);
            constraintLayout2.setVisibility(View.GONE);
            constraintLayout3gift.setVisibility(View.GONE);
            constraintLayout4gift.setVisibility(View.GONE);
            Glide.with(context).load("http://img.chat.example/" + dataBean.getUserLogo()).bitmapTransform(new CropCircleTransformation(context)).into(imageView3);
           Glide.with(context).load("http://img.chat.example/" + dataBean.getContent()).into(imageView27);
            imageView27.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imgMax("http://img.chat.example/"+dataBean.getContent());
                }
            });
        } else if (!dataBean.getMobile().equals(currentmobile) && dataBean.getContentType() == 6){
            //别人礼物
            constraintLayout3gift.setVisibility(View.VISIBLE);
            constraintLayout4.setVisibility(View.GONE);
            constraintLayout5.setVisibility(View.GONE);
            constraintLayout6.setVisibility(View.GONE);
            constraintLayout1.setVisibility(View.GONE);
            constraintLayout2.setVisibility(View.GONE);
            constraintLayout3.setVisibility(View.GONE);
            constraintLayout4gift.setVisibility(View.GONE);
            // Content format is "name-image": e.g. "rose-gifts/r.png" gives the name "rose" and
            // the image "gifts/r.png". Content without a '-' makes giftParts[1] throw
            // ArrayIndexOutOfBoundsException, and any parts after the second are ignored.
            String[] giftParts = dataBean.getContent().split("-");
            String  giftImage=  giftParts[1];
            Glide.with(context).load("http://img.chat.example/" +dataBean.getUserLogo()).bitmapTransform(new CropCircleTransformation(context)).into(imageView3gift);
            Glide.with(context).load("http://img.chat.example/" +giftImage).into(imageViewgift);
            //发送的消息
            text14.setVisibility(View.VISIBLE);
            text14.setText("送" + giftParts[0]+" x "+ dataBean.getSecond());
            // e.g. recipient nickname "nick", name "rose" and second 3 give "送@nick rose x 3".
            text14.setText("送@"+dataBean.getTo_nickName()+" "+giftParts[0]+" x "+ dataBean.getSecond());
            textView127.setText("送" + giftParts[0]+" x "+ dataBean.getSecond());

            // Opens the gift-send screen with the sender's mobile as to_mobile, so a gift sent
            // from here goes back to the user who sent this one.
            constraintLayout3gift.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent();
                    Bundle b = new Bundle();
                    b.putString("to_mobile",dataBean.getMobile());
                    intent.putExtras(b);
                    intent.setClass(MobSDK.getContext(),ActivityGiftSend.class);
                    ActivityUtils.startActivity(intent);
                }
            });

        } else if (dataBean.getMobile().equals(currentmobile) && dataBean.getContentType() == 6){
            //自己礼物
            constraintLayout4gift.setVisibility(View.VISIBLE);
            constraintLayout4.setVisibility(View.GONE);
            constraintLayout5.setVisibility(View.GONE);
            constraintLayout6.setVisibility(View.GONE);
            constraintLayout1.setVisibility(View.GONE);
            constraintLayout2.setVisibility(View.GONE);
            constraintLayout3.setVisibility(View.GONE);

            constraintLayout3gift.setVisibility(View.GONE);

            String[] giftParts = dataBean.getContent().split("-");
            String  giftImage=  giftParts[1];
            Glide.with(context).load("http://img.chat.example/" +dataBean.getUserLogo()).bitmapTransform(new CropCircleTransformation(context)).into(imageView4gift);
            Glide.with(context).load("http://img.chat.example/" +giftImage).into(imageViewgift1);
            //发送的消息
            text141.setVisibility(View.VISIBLE);
            text141.setText("送@"+dataBean.getTo_nickName()+" "+giftParts[0]+" x "+ dataBean.getSecond());
            textView1271.setText("送" + giftParts[0]+" x "+ dataBean.getSecond());
            constraintLayout4gift.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    Bundle b = new Bundle();
                    // Unlike the other user's gift, this passes the recipient's mobile, so a gift
                    // sent from here goes to the person this one was sent to.
                    b.putString("to_mobile",dataBean.getTo_mobile());
                    intent.putExtras(b);
                    intent.setClass(MobSDK.getContext(),ActivityGiftSend.class);
                    ActivityUtils.startActivity(intent);
                }
            });
        }else if (dataBean.getContent().equals("00:00:00") && dataBean.getContentType() == 36 && dataBean.getMobile().equals(currentmobile)){
            //自己发起语音未接通
            constraintLayout2.setVisibility(View.VISIBLE);
            constraintLayout4.setVisibility(View.GONE);
            constraintLayout5.setVisibility(View.GONE);
            constraintLayout6.setVisibility(View.GONE);
            constraintLayout1.setVisibility(View.GONE);
            constraintLayout4gift.setVisibility(View.GONE);
            constraintLayout3.setVisibility(View.GONE);
            constraintLayout3gift.setVisibility(View.GONE);
            Glide.with(context).load("http://img.chat.example/" + dataBean.getUserLogo()).bitmapTransform(new CropCircleTransformation(context)).into(imageView2);

            //发送的消息

            textView4l.setText("未接通");
        }  else if (dataBean.getContent().equals("00:00:00") && dataBean.getContentType() == 30 && !dataBean.getMobile().equals(currentmobile)){
            //自己发起视频未接通
            constraintLayout2.setVisibility(View.VISIBLE);
            constraintLayout1.setVisibility(View.GONE);
            constraintLayout3.setVisibility(View.GONE);
            constraintLayout4.setVisibility(View.GONE);
            constraintLayout5.setVisibility(View.GONE);
            constraintLayout6.setVisibility(View.GONE);
            constraintLayout4gift.setVisibility(View.GONE);
            constraintLayout3gift.setVisibility(View.GONE);
            Glide.with(context).load("http://img.chat.example/" + dataBean.getTo_userLogo()).bitmapTransform(new CropCircleTransformation(context)).into(imageView2);
            //发送的消息
            textView4l.setText("未接通");
        }  else if (dataBean.getContent().equals("00:00:00") && dataBean.getContentType() == 36 && !dataBean.getMobile().equals(currentmobile)){
            //对方语音未接通
            constraintLayout1.setVisibility(View.VISIBLE);
            constraintLayout2.setVisibility(View.GONE);
            constraintLayout3.setVisibility(View.GONE);
            constraintLayout4.setVisibility(View.GONE);
            constraintLayout5.setVisibility(View.GONE);
            constraintLayout6.setVisibility(View.GONE);
            constraintLayout4gift.setVisibility(View.GONE);
            constraintLayout3gift.setVisibility(View.GONE);
            Glide.with(context).load("http://img.chat.example/" + dataBean.getUserLogo()).bitmapTransform(new CropCircleTransformation(context)).into(imageView23);
            //发送的消息
            textView49l.setText("未接通");
        }else if (dataBean.getContent().equals("00:00:00") && dataBean.getContentType() == 30 && dataBean.getMobile().equals(currentmobile)){
            //对方视频未接通
            constraintLayout1.setVisibility(View.VISIBLE);
            constraintLayout2.setVisibility(View.GONE);
            constraintLayout3.setVisibility(View.GONE);
            constraintLayout4.setVisibility(View.GONE);
            constraintLayout5.setVisibility(View.GONE);
            constraintLayout6.setVisibility(View.GONE);
            constraintLayout4gift.setVisibility(View.GONE);
            constraintLayout3gift.setVisibility(View.GONE);
            Glide.with(context).load("http://img.chat.example/" + dataBean.getTo_userLogo()).bitmapTransform(new CropCircleTransformation(context)).into(imageView23);
            //发送的消息
            textView49l.setText("未接通");
        }else if (!dataBean.getContent().equals("00:00:00") && dataBean.getContentType() == 30 && !dataBean.getMobile().equals(currentmobile)){
            //自己发起视频通话
            constraintLayout2.setVisibility(View.VISIBLE);
            constraintLayout1.setVisibility(View.GONE);
            constraintLayout3.setVisibility(View.GONE);
            constraintLayout4.setVisibility(View.GONE);
            constraintLayout5.setVisibility(View.GONE);
            constraintLayout6.setVisibility(View.GONE);
            constraintLayout4gift.setVisibility(View.GONE);
            constraintLayout3gift.setVisibility(View.GONE);
            Glide.with(context).load("http://img.chat.example/" + dataBean.getTo_userLogo()).bitmapTransform(new CropCircleTransformation(context)).into(imageView2);
            //发送的消息
            textView4l.setText("通话时长"+dataBean.getContent());
        }else if (!dataBean.getContent().equals("00:00:00") && dataBean.getContentType() == 36 && dataBean.getMobile().equals(currentmobile)){
            //自己发起语音通话
            constraintLayout2.setVisibility(View.VISIBLE);
            constraintLayout1.setVisibility(View.GONE);
            constraintLayout3.setVisibility(View.GONE);
            constraintLayout4.setVisibility(View.GONE);
            constraintLayout5.setVisibility(View.GONE);
            constraintLayout6.setVisibility(View.GONE);
            constraintLayout4gift.setVisibility(View.GONE);
            constraintLayout3gift.setVisibility(View.GONE);
            Glide.with(context).load("http://img.chat.example/" + dataBean.getUserLogo()).bitmapTransform(new CropCircleTransformation(context)).into(imageView2);
            //发送的消息
            textView4l.setText("通话时长"+dataBean.getContent());
        }else if (!dataBean.getContent().equals("00:00:00") && dataBean.getContentType() == 36 && !dataBean.getMobile().equals(currentmobile)){
            //对方语音通话
            constraintLayout1.setVisibility(View.VISIBLE);
            constraintLayout2.setVisibility(View.GONE);
            constraintLayout3.setVisibility(View.GONE);
            constraintLayout4.setVisibility(View.GONE);
            constraintLayout5.setVisibility(View.GONE);
            constraintLayout6.setVisibility(View.GONE);
            constraintLayout4gift.setVisibility(View.GONE);
            constraintLayout3gift.setVisibility(View.GONE);
            Glide.with(context).load("http://img.chat.example/" + dataBean.getUserLogo()).bitmapTransform(new CropCircleTransformation(context)).into(imageView23);
            //发送的消息
            textView49l.setText("通话时长"+dataBean.getContent());
        }else if (!dataBean.getContent().equals("00:00:00") && dataBean.getContentType() == 30 && dataBean.getMobile().equals(currentmobile)){
            //对方视频通话
            constraintLayout1.setVisibility(View.VISIBLE);
            constraintLayout2.setVisibility(View.GONE);
            constraintLayout3.setVisibility(View.GONE);
            constraintLayout4.setVisibility(View.GONE);
            constraintLayout5.setVisibility(View.GONE);
            constraintLayout6.setVisibility(View.GONE);
            constraintLayout4gift.setVisibility(View.GONE);
            constraintLayout3gift.setVisibility(View.GONE);
            Glide.with(context).load("http://img.chat.example/" + dataBean.getTo_userLogo()).bitmapTransform(new CropCircleTransformation(context)).into(imageView23);
            //发送的消息
            textView49l.setText("通话时长"+dataBean.getContent());
        }
    }
    /**
     * Shows the image at url full screen. A tap anywhere on the inflated view cancels it. A new
     * dialog is built on every call, and it needs the context given to the constructor.
     */
    public void imgMax(final String url) {
        final Dialog photoDialog ;
        photoDialog = new Dialog(context, R.style.FullScreenDialog);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with a null root drops the layout's own root params; addContentView below
        // supplies full-size params instead.
        View layout = inflater.inflate(R.layout.dialog_photo_entry, null);

        photoDialog
                .addContentView(layout, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
        ImageView large_image_result = (ImageView) layout.findViewById(R.id.large_image);
        Glide.with(context).load(url).into(large_image_result);
        // The dialog is shown before the window attributes are changed; setAttributes on the
        // visible window applies the new size right away.
        photoDialog.show();
        layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                photoDialog.cancel();
            }
        });
        Window dialogWindow = photoDialog.getWindow();

        // Zero padding on the decor view removes the dialog's default inset, so the image can span
        // the full screen width.
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        final WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        // Full width, height wrapped to the content.
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
    }
    /**
     * Filled by resetAnim with every voice animation started from any row. resetAnim stops all
     * of them before a new one starts, since the new clip releases the one playing.
     */
    static List<AnimationDrawable> mAnimationDrawables = new ArrayList<>();
    /**
     * The id of the voice last started from any row, or -1 when none has started or the last
     * one finished.
     */
    static int pos = -1;
    /**
     * Gift labels: text14 and textView127 belong to the other user's gift container, and text141
     * and textView1271 to the own gift container.
     */
    private TextView text14,text141,textView1271,textView127;



    /**
     * Registers the given drawable once (the contains check keeps duplicates out), then resets
     * every registered drawable, including the given one, so the caller's start begins at frame 0.
     * Selecting frame 0 before stop leaves each bar showing its first frame.
     */
    private void resetAnim(AnimationDrawable animationDrawable) {
        if (!mAnimationDrawables.contains(animationDrawable)) {
            mAnimationDrawables.add(animationDrawable);
        }


        for (AnimationDrawable animationDrawable1 : mAnimationDrawables) {
            animationDrawable1.selectDrawable(0);
            animationDrawable1.stop();
        }

    }

    @Override
    public void onClick(View v) {
        // Avatars in the other user's containers (imageView23, imageView3, imageView3gift,
        // imageView6) pass 0, and own-side avatars (imageView2, imageView4, imageView7) pass 1.
        // Any other id, such as the row, the gift containers or imageView4gift, matches no case
        // and does nothing.
        switch (v.getId()) {
            case R.id.imageView23:
                tiaozhaun(0);
                break;
            case R.id.imageView2:
                tiaozhaun(1);
                break;
            case R.id.imageView3:
                tiaozhaun(0);
                break;
            case R.id.imageView3gift:
                tiaozhaun(0);
                break;
            case R.id.imageView4:
                tiaozhaun(1);
                break;

            case R.id.imageView6:
                tiaozhaun(0);
                break;
            case R.id.imageView7:
                tiaozhaun(1);
                break;

        }
    }

    /**
     * Opens the details screen for the sender of the last bound message, whichever avatar was
     * tapped. It reads sp, which is set only in bingHolder, so calling it before the first bind
     * throws NullPointerException.
     */
    public void tiaozhaun(int statas) {
        Intent intent = new Intent(context, ActivityDetails.class);
        Bundle b = new Bundle();
        b.putString("mobileone", dataBeanone.getMobile());
        // statas 0 maps a stored sex of 0 to "女" and any other value to "男"; statas 1 swaps them.
        // A missing key reads as -1, so with statas 0 the code passes "男".
        b.putString("sex", statas == 0 ? (sp.getInt("sex", -1) == 0 ? "女" : "男") : (sp.getInt("sex", -1) == 0 ? "男" : "女"));
        intent.putExtras(b);

        ActivityUtils.startActivity(intent);
    }
}
