/*
 * Binds one chat message to a recycled row view that holds every message layout at once.
 * bingHolder picks a container from two facts: whether the message's mobile equals the logged-in
 * mobile read from SharedPreferences, and the content type (text, voice, image, gift, or a call
 * record of type 30 or 36). Each matched branch shows one of eight containers and hides the other
 * seven. Voice rows share static state across all holders: the id of the playing message and every
 * animation started, so starting a new clip rewinds the old animation. Avatar taps open a profile
 * screen, image taps open a full-screen viewer, and gift taps open the gift-send screen, all
 * reading what the last bingHolder call stored.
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
 * Chat row holder that also serves as the click listener for its avatar views. The constructor
 * looks up every child view once, so each bind only changes visibility, content and per-message
 * listeners.
 */
public class HolderChatOne extends TypeChatHolder implements View.OnClickListener {
    private ImageView imageView2, imageView3, imageView4, imageView6, imageView7, imageViewgift, imageViewgift1;
    private TextView text14, text141, textView127, textView1271;
    private ImageView imageView8, imageView9, imageView3gift, imageView4gift;
    /**
     * Container roles as bingHolder uses them: 2 and 1 are own and other text (call records use
     * them too), 6 and 5 own and other voice, 4 and 3 own and other image, and 4gift and 3gift own
     * and other gift.
     */
    private RelativeLayout constraintLayout1, constraintLayout2;
    private ConstraintLayout constraintLayout3, constraintLayout4, constraintLayout5, constraintLayout6, constraintLayout3gift, constraintLayout4gift;
    private BubbleTextView iea_iv_voiceLinel, iea_iv_voiceLine1;
    private Context context;
    /**
     * Assigned in bingHolder and null until the first bind; tiaozhaun reads the stored sex from
     * it, so avatar taps depend on a bind having run.
     */
    private SharedPreferences sp;
    private BubbleImageView imageView5l;
    private BubbleTextView textView49l;
    private int visib;
    private TextView iea_tv_voicetime1, iea_tv_voicetime2;
    private LinearLayout iea_ll_singer, iea_ll_singer1;
    /**
     * Logged-in user's mobile, or "" when none is stored; every branch in bingHolder compares the
     * message's mobile against it to decide own versus other.
     */
    private String currentmobile;
    private ImageView imageView27, imageView5, imageView23;
    private BubbleTextView textView4l;
    private BubbleImageView imageView27l;
    private RclyChatAdapter.OnItemClickListener mListener;
    /**
     * The last message bound to this row; it starts as an empty DataBean and is replaced on each
     * bind. tiaozhaun sends its mobile to the profile screen.
     */
    private ReturnChatModel.DataBean dataBeanone = new ReturnChatModel.DataBean();

    /**
     * Finds each child once and registers this holder as the click listener on the row root, the
     * gift containers and the avatar views; onClick then routes by view id.
     */
    public HolderChatOne(View view, RclyChatAdapter.OnItemClickListener listener, int visib, Context context) {
        super(view);
        this.visib = visib;
        this.context = context;
        this.mListener = listener;
        view.setOnClickListener(this);
        constraintLayout1 = view.findViewById(R.id.constraintLayout1);
        constraintLayout2 = view.findViewById(R.id.constraintLayout2);
        constraintLayout3 = view.findViewById(R.id.constraintLayout3);
        constraintLayout4 = view.findViewById(R.id.constraintLayout4);
        constraintLayout5 = view.findViewById(R.id.constraintLayout5);
        constraintLayout6 = view.findViewById(R.id.constraintLayout6);
        constraintLayout3gift = view.findViewById(R.id.constraintLayout3gift);
        constraintLayout4gift = view.findViewById(R.id.constraintLayout4gift);
        imageView23 = view.findViewById(R.id.imageView23);
        imageView2 = view.findViewById(R.id.imageView2);
        imageView3 = view.findViewById(R.id.imageView3);
        imageView4 = view.findViewById(R.id.imageView4);
        imageView6 = view.findViewById(R.id.imageView6);
        imageView7 = view.findViewById(R.id.imageView7);
        imageView3gift = view.findViewById(R.id.imageView3gift);
        imageViewgift = view.findViewById(R.id.imageViewgift);
        text14 = view.findViewById(R.id.text14);
        imageView4gift = view.findViewById(R.id.imageView4gift);
        text141 = view.findViewById(R.id.text141);
        textView1271 = view.findViewById(R.id.textView1271);
        textView127 = view.findViewById(R.id.textView127);
        imageViewgift1 = view.findViewById(R.id.imageViewgift1);
        // These listeners on the gift containers last only until a gift branch runs, because
        // bingHolder gives the shown gift container its own anonymous listener and a view keeps
        // one click listener.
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
        // The layout must hold RoundImageView at these two ids; any other view type throws
        // ClassCastException while the holder is built.
        imageView27 = (RoundImageView) view.findViewById(R.id.imageView27);
        imageView5 = (RoundImageView) view.findViewById(R.id.imageView5);
        iea_iv_voiceLinel = view.findViewById(R.id.iea_iv_voiceLinel);
        iea_iv_voiceLine1 = view.findViewById(R.id.iea_iv_voiceLine1);
        textView49l = view.findViewById(R.id.textView49l);
        textView4l = view.findViewById(R.id.textView4l);
        iea_tv_voicetime1 = view.findViewById(R.id.iea_tv_voicetime1);
        iea_tv_voicetime2 = view.findViewById(R.id.iea_tv_voicetime2);
        iea_ll_singer = view.findViewById(R.id.iea_ll_singer);
        iea_ll_singer1 = view.findViewById(R.id.iea_ll_singer1);
    }

    /**
     * Branches are tested in order and the first match wins. Each branch sets visibility on all
     * eight containers because the holder is recycled, and an earlier bind may have left a
     * different container showing. A content type outside 0, 1, 2, 6, 30 and 36 matches no branch,
     * so the views keep whatever the previous bind set. getMobile() and getContent() must be
     * non-null for the equals checks.
     */
    @Override
    public void bingHolder(final Context context, final ReturnChatModel.DataBean dataBean) {
        // Stored so tiaozhaun, called later from a tap, knows which message's sender to open.
        dataBeanone = dataBean;
        // SharedPreferences are read again on every bind, so a change to the stored mobile shows
        // on the next bind.
        sp = MyApplication.getCtx().getApplicationContext().getSharedPreferences("loginToken", Context.MODE_PRIVATE);
        currentmobile = sp.getString("mobile", "");
        // Own text message: right-side text container showing the raw content.
        if (dataBean.getMobile().equals(currentmobile) && dataBean.getContentType() == 0) {
            constraintLayout2.setVisibility(View.VISIBLE);
            constraintLayout1.setVisibility(View.GONE);
            constraintLayout3.setVisibility(View.GONE);
            constraintLayout4.setVisibility(View.GONE);
            constraintLayout5.setVisibility(View.GONE);
            constraintLayout6.setVisibility(View.GONE);
            constraintLayout3gift.setVisibility(View.GONE);
            constraintLayout4gift.setVisibility(View.GONE);
            // The avatar URL is the media host prefix plus the stored logo path, cropped to a
            // circle. Every branch loads avatars the same way.
            Glide.with(context).load("http://media.example/" + dataBean.getUserLogo()).bitmapTransform(new CropCircleTransformation(context)).into(imageView2);
            textView4l.setText(dataBean.getContent());
        }
        //我的语音
        else if (dataBean.getMobile().equals(currentmobile) && dataBean.getContentType() == 1) {
            constraintLayout6.setVisibility(View.VISIBLE);
            constraintLayout1.setVisibility(View.GONE);
            constraintLayout3.setVisibility(View.GONE);
            constraintLayout4.setVisibility(View.GONE);
            constraintLayout5.setVisibility(View.GONE);
            constraintLayout2.setVisibility(View.GONE);
            constraintLayout3gift.setVisibility(View.GONE);
            constraintLayout4gift.setVisibility(View.GONE);
            Glide.with(context).load("http://media.example/" + dataBean.getUserLogo()).bitmapTransform(new CropCircleTransformation(context)).into(imageView7);
            // Duration label; for a second value of 5 it reads "5''".
            iea_tv_voicetime2.setText(dataBean.getSecond() + "''");
            // A new Record is built on every bind and captured by the click listener, so its
            // played and playing flags belong to this bind only. A rebind of the row starts again
            // from not-playing.
            final Record record = new Record();
            record.setPath("http://media.example/" + dataBean.getContent());
            record.setSecond(dataBean.getSecond());
            record.setPlayed(false);
            record.setPlaying(false);
            final LinearLayout ieaLlSinger = iea_ll_singer1;
            final int messageId = dataBean.getId();
            // The bubble's width comes from the clip length through
            // CommonsUtils.getVoiceLineWight. The cast requires the bubble's parent to be a
            // ConstraintLayout.
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) iea_iv_voiceLine1.getLayoutParams();
            layoutParams.width = CommonsUtils.getVoiceLineWight(context, record.getSecond());
            iea_iv_voiceLine1.setLayoutParams(layoutParams);
            // Trace for message 42: the first tap, with pos at -1, skips the check, sets pos to 42
            // and plays. A second tap finds pos 42 and playing, so it releases, rewinds the icon
            // and returns. A third tap finds pos still 42 but not playing, so it sets playing and
            // falls through to play from the start.
            iea_iv_voiceLine1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    record.setPlayed(true);
                    final AnimationDrawable animationDrawable = (AnimationDrawable) ieaLlSinger.getBackground();
                    // Stops and rewinds every animation the rows have played, so only the
                    // clicked one runs.
                    resetAnim(animationDrawable);
                    animationDrawable.start();
                    //如果再次点击停止播放
                    if (pos == messageId) {
                        // 获取到目前的点击自定义控件的类的语音播放状态isPlaying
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
                    // The id goes into the static pos, so the next tap on this message from any
                    // row takes the stop path above.
                    pos = messageId;
                    record.setPlaying(true);
                    MediaManager.release();
                    MediaManager.playSound(
                            record.getPath(),
                            new MediaPlayer.OnCompletionListener() {

                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    // On completion the icon goes back to frame 0 and pos is
                                    // cleared to -1. The next tap then plays again instead of
                                    // stopping, even though record still reports playing.
                                    animationDrawable.selectDrawable(0);
                                    animationDrawable.stop();
                                    pos = -1;
                                }
                            });
                }
            });
        }
        //我的图片
        else if (dataBean.getMobile().equals(currentmobile) && dataBean.getContentType() == 2) {
            // Own image: right-side image container. The content is the image path under the media
            // host.
            constraintLayout4.setVisibility(View.VISIBLE);
            constraintLayout1.setVisibility(View.GONE);
            constraintLayout3.setVisibility(View.GONE);
            constraintLayout6.setVisibility(View.GONE);
            constraintLayout5.setVisibility(View.GONE);
            constraintLayout2.setVisibility(View.GONE);
            constraintLayout3gift.setVisibility(View.GONE);
            constraintLayout4gift.setVisibility(View.GONE);
            Glide.with(context).load("http://media.example/" + dataBean.getUserLogo()).bitmapTransform(new CropCircleTransformation(context)).into(imageView4);
            Glide.with(context).load("http://media.example/" + dataBean.getContent()).into(imageView5);

            // The listener is set again on every bind, so the viewer always opens the image of the
            // message currently bound to the row.
            imageView5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imgMax("http://media.example/" + dataBean.getContent());
                }
            });
        }
        //他的文字
        else if (!dataBean.getMobile().equals(currentmobile) && dataBean.getContentType() == 0) {
            // Other user's text: left-side text container with the sender's avatar in imageView23.
            constraintLayout1.setVisibility(View.VISIBLE);
            constraintLayout4.setVisibility(View.GONE);
            constraintLayout3.setVisibility(View.GONE);
            constraintLayout6.setVisibility(View.GONE);
            constraintLayout5.setVisibility(View.GONE);
            constraintLayout2.setVisibility(View.GONE);
            constraintLayout3gift.setVisibility(View.GONE);
            constraintLayout4gift.setVisibility(View.GONE);
            Glide.with(context).load("http://media.example/" + dataBean.getUserLogo()).bitmapTransform(new CropCircleTransformation(context)).into(imageView23);
            textView49l.setText(dataBean.getContent());
        }
        //他的语音
        else if (!dataBean.getMobile().equals(currentmobile) && dataBean.getContentType() == 1) {
            // The same steps as the own voice branch, using the left-side duration label, bubble
            // and animation views. The shared pos trace applies unchanged.
            constraintLayout5.setVisibility(View.VISIBLE);
            constraintLayout4.setVisibility(View.GONE);
            constraintLayout3.setVisibility(View.GONE);
            constraintLayout6.setVisibility(View.GONE);
            constraintLayout1.setVisibility(View.GONE);
            constraintLayout2.setVisibility(View.GONE);
            constraintLayout3gift.setVisibility(View.GONE);
            constraintLayout4gift.setVisibility(View.GONE);
            Glide.with(context).load("http://media.example/" + dataBean.getUserLogo()).bitmapTransform(new CropCircleTransformation(context)).into(imageView6);
            iea_tv_voicetime1.setText(dataBean.getSecond() + "''");
            final Record record = new Record();
            record.setPath("http://media.example/" + dataBean.getContent());
            record.setSecond(dataBean.getSecond());
            record.setPlayed(false);
            record.setPlaying(false);
            final LinearLayout ieaLlSinger = iea_ll_singer;
            final int messageId = dataBean.getId();
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) iea_iv_voiceLinel.getLayoutParams();
            layoutParams.width = CommonsUtils.getVoiceLineWight(context, record.getSecond());
            iea_iv_voiceLinel.setLayoutParams(layoutParams);
            iea_iv_voiceLinel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    record.setPlayed(true);
                    final AnimationDrawable animationDrawable = (AnimationDrawable) ieaLlSinger.getBackground();
                    resetAnim(animationDrawable);
                    animationDrawable.start();
                    //如果再次点击停止播放
                    if (pos == messageId) {
                        // 获取到目前的点击自定义控件的类的语音播放状态isPlaying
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
                    MediaManager.playSound(
                            record.getPath(),
                            new MediaPlayer.OnCompletionListener() {

                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    animationDrawable.selectDrawable(0);
                                    animationDrawable.stop();
                                    pos = -1;
                                }
                            });
                }
            });
        }
        //他的图片
        else if (!dataBean.getMobile().equals(currentmobile) && dataBean.getContentType() == 2) {
            // Other user's image: left-side image container. A tap opens the same full-screen
            // viewer as own images.
            constraintLayout3.setVisibility(View.VISIBLE);
            constraintLayout4.setVisibility(View.GONE);
            constraintLayout5.setVisibility(View.GONE);
            constraintLayout6.setVisibility(View.GONE);
            constraintLayout1.setVisibility(View.GONE);
            constraintLayout2.setVisibility(View.GONE);
            constraintLayout3gift.setVisibility(View.GONE);
            constraintLayout4gift.setVisibility(View.GONE);
            Glide.with(context).load("http://media.example/" + dataBean.getUserLogo()).bitmapTransform(new CropCircleTransformation(context)).into(imageView3);
            Glide.with(context).load("http://media.example/" + dataBean.getContent()).into(imageView27);
            imageView27.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imgMax("http://media.example/" + dataBean.getContent());
                }
            });

        }
        //礼物他送
        else if (!dataBean.getMobile().equals(currentmobile) && dataBean.getContentType() == 6) {
            // Gift received from another user: left-side gift container with the gift image, a
            // caption and the sender's avatar.
            constraintLayout3gift.setVisibility(View.VISIBLE);
            constraintLayout4.setVisibility(View.GONE);
            constraintLayout5.setVisibility(View.GONE);
            constraintLayout6.setVisibility(View.GONE);
            constraintLayout1.setVisibility(View.GONE);
            constraintLayout2.setVisibility(View.GONE);
            constraintLayout3.setVisibility(View.GONE);
            constraintLayout4gift.setVisibility(View.GONE);
            // Content holds the gift name and image path joined by "-". For example,
            // "Rose-gifts/rose.png" gives giftParts[0] "Rose" and giftParts[1] "gifts/rose.png".
            // Content without "-" makes giftParts[1] throw ArrayIndexOutOfBoundsException, and a
            // name containing "-" shifts the path into the wrong slot.
            String[] giftParts = dataBean.getContent().split("-");
            String giftImage = giftParts[1];

            Glide.with(context).load("http://media.example/" + dataBean.getUserLogo()).bitmapTransform(new CropCircleTransformation(context)).into(imageView3gift);
            Glide.with(context).load("http://media.example/" + giftImage).into(imageViewgift);
            text14.setVisibility(View.VISIBLE);
            text14.setText("送" + giftParts[0] + " x " + dataBean.getSecond());
            // text14 keeps the last setText. With parts "Rose" and "gifts/rose.png", to-nickname
            // "lin" and second 3, text14 reads "送@lin Rose x 3" and textView127 reads "送Rose x 3";
            // getSecond() is printed as the number after "x".
            text14.setText("送@" + dataBean.getTo_nickName() + " " + giftParts[0] + " x " + dataBean.getSecond());
            textView127.setText("送" + giftParts[0] + " x " + dataBean.getSecond());
            // to_mobile is the sender of this incoming gift, which is the other party in the chat.
            constraintLayout3gift.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("to_mobile", dataBean.getMobile());
                    intent.putExtras(bundle);
                    intent.setClass(MobSDK.getContext(), ActivityGiftSend.class);
                    ActivityUtils.startActivity(intent);
                }
            });
        }
        //礼物我送
        else if (dataBean.getMobile().equals(currentmobile) && dataBean.getContentType() == 6) {
            // Gift sent by the current user: right-side gift container, captioned the same way as
            // incoming gifts.
            constraintLayout4gift.setVisibility(View.VISIBLE);
            constraintLayout4.setVisibility(View.GONE);
            constraintLayout5.setVisibility(View.GONE);
            constraintLayout6.setVisibility(View.GONE);
            constraintLayout1.setVisibility(View.GONE);
            constraintLayout2.setVisibility(View.GONE);
            constraintLayout3.setVisibility(View.GONE);
            constraintLayout3gift.setVisibility(View.GONE);
            // The same "-" split as the incoming branch, so the content needs a second part here
            // too.
            String[] giftParts = dataBean.getContent().split("-");
            String giftImage = giftParts[1];
            Glide.with(context).load("http://media.example/" + dataBean.getUserLogo()).bitmapTransform(new CropCircleTransformation(context)).into(imageView4gift);
            Glide.with(context).load("http://media.example/" + giftImage).into(imageViewgift1);
            text141.setText("送@" + dataBean.getTo_nickName() + " " + giftParts[0] + " x " + dataBean.getSecond());
            textView1271.setText("送" + giftParts[0] + " x " + dataBean.getSecond());
            text141.setVisibility(View.VISIBLE);
            constraintLayout4gift.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    // For an own gift the other party is the recipient, so to_mobile comes from
                    // getTo_mobile instead of getMobile. Both gift branches therefore send the
                    // other party to the gift-send screen.
                    bundle.putString("to_mobile", dataBean.getTo_mobile());
                    intent.putExtras(bundle);
                    intent.setClass(MobSDK.getContext(), ActivityGiftSend.class);
                    ActivityUtils.startActivity(intent);
                }
            });

        }
        //未接通，显示在右侧
        else if(dataBean.getContent().equals("00:00:00") && dataBean.getContentType() == 36 && dataBean.getMobile().equals(currentmobile)){
            // Call records reuse the two text containers. Content "00:00:00" shows "未接通" (not
            // connected), and anything else shows "通话时长" followed by the content. Type 36 is
            // placed by sender like text, own on the right with the own logo. Type 30 is placed
            // the other way round and uses getTo_userLogo.
            constraintLayout2.setVisibility(View.VISIBLE);
            constraintLayout4.setVisibility(View.GONE);
            constraintLayout5.setVisibility(View.GONE);
            constraintLayout6.setVisibility(View.GONE);
            constraintLayout1.setVisibility(View.GONE);
            constraintLayout4gift.setVisibility(View.GONE);
            constraintLayout3.setVisibility(View.GONE);
            constraintLayout3gift.setVisibility(View.GONE);
            Glide.with(context).load("http://media.example/" + dataBean.getUserLogo()).bitmapTransform(new CropCircleTransformation(context)).into(imageView2);
            textView4l.setText("未接通");
        }
        //未接通，显示在右侧
        else if(dataBean.getContent().equals("00:00:00") && dataBean.getContentType() == 30 && !dataBean.getMobile().equals(currentmobile)){
            // Type 30 from another sender goes on the right with the to-user's logo, the opposite
            // side from type 36 from another sender.
            constraintLayout2.setVisibility(View.VISIBLE);
            constraintLayout1.setVisibility(View.GONE);
            constraintLayout3.setVisibility(View.GONE);
            constraintLayout4.setVisibility(View.GONE);
            constraintLayout5.setVisibility(View.GONE);
            constraintLayout6.setVisibility(View.GONE);
            constraintLayout4gift.setVisibility(View.GONE);
            constraintLayout3gift.setVisibility(View.GONE);
            Glide.with(context).load("http://media.example/" + dataBean.getTo_userLogo()).bitmapTransform(new CropCircleTransformation(context)).into(imageView2);
            textView4l.setText("未接通");
        }
        //未接通，显示在左侧
        else if(dataBean.getContent().equals("00:00:00") && dataBean.getContentType() == 36 && !dataBean.getMobile().equals(currentmobile)){
            // Type 36 from another sender goes on the left with the sender's logo, matching how
            // other users' text is placed.
            constraintLayout1.setVisibility(View.VISIBLE);
            constraintLayout2.setVisibility(View.GONE);
            constraintLayout3.setVisibility(View.GONE);
            constraintLayout4.setVisibility(View.GONE);
            constraintLayout5.setVisibility(View.GONE);
            constraintLayout6.setVisibility(View.GONE);
            constraintLayout4gift.setVisibility(View.GONE);
            constraintLayout3gift.setVisibility(View.GONE);
            Glide.with(context).load("http://media.example/" + dataBean.getUserLogo()).bitmapTransform(new CropCircleTransformation(context)).into(imageView23);
            textView49l.setText("未接通");
        }
        //未接通，显示在左侧
        else if(dataBean.getContent().equals("00:00:00") && dataBean.getContentType() == 30 && dataBean.getMobile().equals(currentmobile)){
            // Type 30 sent by the current user goes on the left, again with getTo_userLogo.
            constraintLayout1.setVisibility(View.VISIBLE);
            constraintLayout2.setVisibility(View.GONE);
            constraintLayout3.setVisibility(View.GONE);
            constraintLayout4.setVisibility(View.GONE);
            constraintLayout5.setVisibility(View.GONE);
            constraintLayout6.setVisibility(View.GONE);
            constraintLayout4gift.setVisibility(View.GONE);
            constraintLayout3gift.setVisibility(View.GONE);
            Glide.with(context).load("http://media.example/" + dataBean.getTo_userLogo()).bitmapTransform(new CropCircleTransformation(context)).into(imageView23);
            textView49l.setText("未接通");
        }
        //通话时长，显示在右侧
        else if(!dataBean.getContent().equals("00:00:00") && dataBean.getContentType() == 30 && !dataBean.getMobile().equals(currentmobile)){
            // Example: type 30, content "00:03:15", another sender gives a right-side row reading
            // "通话时长00:03:15", with no separator between label and time.
            constraintLayout2.setVisibility(View.VISIBLE);
            constraintLayout1.setVisibility(View.GONE);
            constraintLayout3.setVisibility(View.GONE);
            constraintLayout4.setVisibility(View.GONE);
            constraintLayout5.setVisibility(View.GONE);
            constraintLayout6.setVisibility(View.GONE);
            constraintLayout4gift.setVisibility(View.GONE);
            constraintLayout3gift.setVisibility(View.GONE);
            Glide.with(context).load("http://media.example/" + dataBean.getTo_userLogo()).bitmapTransform(new CropCircleTransformation(context)).into(imageView2);
            textView4l.setText("通话时长"+dataBean.getContent());
        }
        //通话时长，显示在右侧
        else if(!dataBean.getContent().equals("00:00:00") && dataBean.getContentType() == 36 && dataBean.getMobile().equals(currentmobile)){
            // Type 36 with a duration from the current user: right side with the own logo, like
            // own text.
            constraintLayout2.setVisibility(View.VISIBLE);
            constraintLayout1.setVisibility(View.GONE);
            constraintLayout3.setVisibility(View.GONE);
            constraintLayout4.setVisibility(View.GONE);
            constraintLayout5.setVisibility(View.GONE);
            constraintLayout6.setVisibility(View.GONE);
            constraintLayout4gift.setVisibility(View.GONE);
            constraintLayout3gift.setVisibility(View.GONE);
            Glide.with(context).load("http://media.example/" + dataBean.getUserLogo()).bitmapTransform(new CropCircleTransformation(context)).into(imageView2);
            textView4l.setText("通话时长"+dataBean.getContent());
        }
        //通话时长，显示在左侧
        else if(!dataBean.getContent().equals("00:00:00") && dataBean.getContentType() == 36 && !dataBean.getMobile().equals(currentmobile)){
            // Type 36 with a duration from another sender: left side with the sender's logo.
            constraintLayout1.setVisibility(View.VISIBLE);
            constraintLayout2.setVisibility(View.GONE);
            constraintLayout3.setVisibility(View.GONE);
            constraintLayout4.setVisibility(View.GONE);
            constraintLayout5.setVisibility(View.GONE);
            constraintLayout6.setVisibility(View.GONE);
            constraintLayout4gift.setVisibility(View.GONE);
            constraintLayout3gift.setVisibility(View.GONE);
            Glide.with(context).load("http://media.example/" + dataBean.getUserLogo()).bitmapTransform(new CropCircleTransformation(context)).into(imageView23);
            textView49l.setText("通话时长"+dataBean.getContent());
        }
        //通话时长，显示在左侧
        else if(!dataBean.getContent().equals("00:00:00") && dataBean.getContentType() == 30 && dataBean.getMobile().equals(currentmobile)){
            // Type 30 with a duration from the current user: left side with the to-user's logo,
            // mirroring the type 30 case at the right.
            constraintLayout1.setVisibility(View.VISIBLE);
            constraintLayout2.setVisibility(View.GONE);
            constraintLayout3.setVisibility(View.GONE);
            constraintLayout4.setVisibility(View.GONE);
            constraintLayout5.setVisibility(View.GONE);
            constraintLayout6.setVisibility(View.GONE);
            constraintLayout4gift.setVisibility(View.GONE);
            constraintLayout3gift.setVisibility(View.GONE);
            Glide.with(context).load("http://media.example/" + dataBean.getTo_userLogo()).bitmapTransform(new CropCircleTransformation(context)).into(imageView23);
            textView49l.setText("通话时长"+dataBean.getContent());
        }
    }

    /**
     * Shows one image in a full-screen-styled dialog; a tap anywhere on its layout cancels it. The
     * dialog is built on the context passed to the constructor, so that context has to be able to
     * host a window, as an Activity can.
     */
    public void imgMax(final String url) {
        final Dialog photoDialog = new Dialog(context, R.style.FullScreenDialog);
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the layout's own root size is ignored and addContentView
        // supplies MATCH_PARENT in both directions.
        View layout = mInflater.inflate(R.layout.dialog_photo_entry, null);
        photoDialog.addContentView(layout, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        ImageView imageView = layout.findViewById(R.id.large_image);
        // url is already a full URL, since the callers prefix the media host.
        Glide.with(context).load(url).into(imageView);
        photoDialog.show();
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                photoDialog.cancel();
            }
        });
        // The window is resized after show: full width, height wrapping the content, and no decor
        // padding, so the image spans the screen edge to edge.
        Window dialogWindow = photoDialog.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
    }

    /**
     * Every voice animation any row has started, kept so resetAnim can stop them all, since a new
     * clip releases the one playing. The list only grows.
     */
    static List<AnimationDrawable> mAnimationDrawables = new ArrayList<AnimationDrawable>();
    /**
     * Id of the message whose clip any row last started, or -1 when none is playing. Both voice
     * branches and all rows share it.
     */
    static int pos = -1;

    /**
     * 重置动画
     *
     * @param animationDrawable 当前点击的语音动画
     */
    private void resetAnim(final AnimationDrawable animationDrawable) {
        // contains keeps a drawable from being listed twice when the same row is tapped again. The
        // static list is shared by every holder.
        if (!mAnimationDrawables.contains(animationDrawable)) {
            mAnimationDrawables.add(animationDrawable);
        }
        // Each drawable is set to frame 0 before stop, so every idle icon rests on its first
        // frame. The caller then starts only the tapped one.
        for (AnimationDrawable drawable : mAnimationDrawables) {
            drawable.selectDrawable(0);
            drawable.stop();
        }
    }

    @Override
    public void onClick(View v) {
        // Own avatars (imageView2 for text, imageView4 for image, imageView7 for voice) map to
        // startType 1. Other users' avatars (imageView23, imageView3, imageView6 and
        // imageView3gift) map to 0. Ids without a case do nothing here.
        switch (v.getId()) {
            case R.id.imageView2:
            case R.id.imageView4:
            case R.id.imageView7:
                tiaozhaun(1);
                break;
            case R.id.imageView3gift:
            case R.id.imageView23:
            case R.id.imageView3:
            case R.id.imageView6:
                tiaozhaun(0);
                break;
        }
    }

    /**
     * Opens the profile screen for the last bound message's sender, so an own-avatar tap passes
     * the current user's mobile. For startType 0 the sex is "女" when the stored sex is 0 and "男"
     * otherwise, and startType 1 gives the reverse. With stored sex 0, an own avatar sends "男" and
     * another user's avatar sends "女". With no stored sex (-1), own sends "女" and other sends "男".
     * sp must already be set by bingHolder.
     */
    public void tiaozhaun(int startType) {
        Intent intent = new Intent(context, ActivityDetails.class);
        Bundle bundle = new Bundle();
        bundle.putString("mobileone", dataBeanone.getMobile());
        bundle.putString("sex", String.valueOf(startType == 0 ? (sp.getInt("sex", -1) == 0) ? "女" : "男" : (sp.getInt("sex", -1) == 0) ? "男" : "女"));
        intent.putExtras(bundle);
        ActivityUtils.startActivity(intent);
    }
}
