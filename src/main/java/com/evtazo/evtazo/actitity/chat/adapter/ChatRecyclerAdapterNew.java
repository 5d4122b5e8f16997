/*
 * Binds a chat conversation to a RecyclerView: each ChatMessageBean's type value picks one of ten
 * row layouts (text, image, voice, gift and HONGBAO rows, each in a from and a to form), and
 * onCreateViewHolder and onBindViewHolder both switch on that value to choose a holder class and
 * its matching layout method. The layout methods load avatars and pictures with Glide from a fixed
 * server base joined to relative paths, open a full-screen viewer through imgMax, or start the
 * WoDeJinBiCallRecharge and ActivityGiftSend activities. Voice rows share pos, voicePlayPosition
 * and mAnimationDrawables, so a tap stops whatever sound and animation were running before it
 * plays its own clip through MediaManager, and stopPlayVoice ends playback from outside. getTime,
 * getDay and returnTime turn "yyyy-MM-dd HH:mm:ss" strings into short labels, and getLoacalBitmap
 * decodes a file into a reduced Bitmap.
 */
package com.evtazo.evtazo.actitity.chat.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.bumptech.glide.Glide;
import com.github.library.bubbleview.BubbleTextView;
import com.evtazo.evtazo.R;
import com.evtazo.evtazo.actitity.chat.db.ChatMessageBean;
import com.evtazo.evtazo.actitity.circleoffriends.voice.example.Record;
import com.evtazo.evtazo.actitity.circleoffriends.voice.manager.MediaManager;
import com.evtazo.evtazo.actitity.circleoffriends.voice.util.CommonsUtils;
import com.evtazo.evtazo.actitity.found.ActivityGiftSend;
import com.evtazo.evtazo.actitity.wode.WoDeJinBiCallRecharge;
import com.evtazo.evtazo.util.RoundImageView;
import com.mob.MobSDK;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class ChatRecyclerAdapterNew extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The constructor swaps in the caller's list without copying it, so changes the caller makes
     * to that list show up here once the adapter is notified.
     */
    private List<ChatMessageBean> userList = new ArrayList<>();
    private Context context;
    private LayoutInflater mLayoutInflater;
    private ArrayList<String> imageList = new ArrayList<>();
    private HashMap<Integer, Integer> imagePosition = new HashMap<>();
    /**
     * These values must equal ChatMessageBean.getType(), because getItemViewType returns that
     * value unchanged and the switches below match on the raw numbers 0 to 9.
     */
    public static final int TO_USER_MSG = 1;
    public static final int FROM_USER_MSG = 0;
    public static final int TO_USER_IMG = 3;
    public static final int FROM_USER_IMG = 2;
    public static final int TO_USER_VOICE = 5;
    public static final int FROM_USER_VOICE = 4;
    public static final int TO_USER_IMGGIFT = 7;
    public static final int FROM_USER_IMGGIFT = 6;
    /**
     * The HONGBAO pair breaks the pattern of the other pairs: here the from form is 9 and the to
     * form is 8, while for text, image, voice and gift the from form is the even number.
     */
    public static final int TO_USER_HONGBAO = 8;
    public static final int FROM_USER_HONGBAO = 9;
    private int mMaxItemWith;
    private int mMinItemWith;
    public Handler handler;
    private Animation animation;
    public List<String> unReadPosition = new ArrayList<>();
    /**
     * Holds the adapter position of the voice row last started. Only stopPlayVoice clears it. The
     * pos field is also reset to -1 when a clip finishes, but this one keeps its value until
     * stopPlayVoice runs.
     */
    private int voicePlayPosition = -1;

    /**
     * stopPlayVoice casts context to Activity, so callers that use it must pass an Activity here.
     * imgMax also uses context to build its Dialog.
     */
    public ChatRecyclerAdapterNew(Context context, List<ChatMessageBean> userList) {
        this.context = context;
        this.userList = userList;

        mLayoutInflater = LayoutInflater.from(context);

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        mMaxItemWith = (int) (outMetrics.widthPixels * 0.5f);
        mMinItemWith = (int) (outMetrics.widthPixels * 0.15f);

        handler = new Handler();

    }

    private SendErrorListener sendErrorListener;

    public void setSendErrorListener(SendErrorListener sendErrorListener) {
        this.sendErrorListener = sendErrorListener;
    }

    private VoiceIsRead voiceIsRead;

    public void setVoiceIsReadListener(VoiceIsRead voiceIsReadListener) {
        this.voiceIsRead = voiceIsReadListener;
    }

    public interface SendErrorListener {
        void onClick(int position);
    }

    public interface VoiceIsRead {
        void voiceOnClick(int position);
    }

    private boolean isGif = true;

    public void setIsGif(boolean isGif) {
        this.isGif = isGif;
    }

    public void setImageList(ArrayList<String> imageList) {
        this.imageList = imageList;
    }

    public void setImagePosition(HashMap<Integer, Integer> imagePosition) {
        this.imagePosition = imagePosition;
    }

    /**
     * 当前正在播放的语音条目位置，-1 表示没有
     */
    int pos = -1;

    /**
     * Each case number matches one of the constants above and inflates that kind's from or to
     * layout. The holder class chosen here must match the cast onBindViewHolder applies for the
     * same type.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case 0: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_msgfrom_list_item1, parent, false);
                viewHolder = new FromUserMsgViewHolder(view);
                break;
            }
            case 1: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_msgto_list_item1, parent, false);
                viewHolder = new ToUserMsgViewHolder(view);
                break;
            }
            case 2: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_imagefrom_list_item1, parent, false);
                viewHolder = new FromUserImageViewHolder(view);
                break;
            }
            case 3: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_imageto_list_item1, parent, false);
                viewHolder = new ToUserImgViewHolder(view);
                break;
            }
            case 4: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_voicefrom_list_item1, parent, false);
                viewHolder = new FromUserVoiceViewHolder(view);
                break;
            }
            case 5: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_voiceto_list_item1, parent, false);
                viewHolder = new ToUserVoiceViewHolder(view);
                break;
            }
            case 6: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_imagefrom_list_itemgift1, parent, false);
                viewHolder = new FromUserImageGiftViewHolder(view);
                break;
            }
            case 7: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_imageto_list_itemgift1, parent, false);
                viewHolder = new ToUserImgGiftViewHolder(view);
                break;
            }
            case 8: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_hongbaoto_list_item1, parent, false);
                viewHolder = new ToUserHongBaoViewHolder(view);
                break;
            }
            case 9: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_hongbaofrom_list_item1, parent, false);
                viewHolder = new FromUserHongBaoViewHolder(view);
                break;
            }
        }
        // A type outside 0 to 9 matches no case, so viewHolder stays null and null is returned.
        return viewHolder;
    }

    /**
     * Calls getItemViewType again for the same position. The holder therefore always has the class
     * onCreateViewHolder built for that type, which keeps each cast below valid.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ChatMessageBean bean = userList.get(position);
        switch (getItemViewType(position)) {
            case 0:
                fromMsgUserLayout((FromUserMsgViewHolder) holder, bean, position);
                break;
            case 1:
                toMsgUserLayout((ToUserMsgViewHolder) holder, bean, position);
                break;
            case 2:
                fromImgUserLayout((FromUserImageViewHolder) holder, bean, position);
                break;
            case 3:
                toImgUserLayout((ToUserImgViewHolder) holder, bean, position);
                break;
            case 4:
                fromVoiceUserLayout((FromUserVoiceViewHolder) holder, bean, position);
                break;
            case 5:
                toVoiceUserLayout((ToUserVoiceViewHolder) holder, bean, position);
                break;
            case 6:
                fromImageGiftUserLayout((FromUserImageGiftViewHolder) holder, bean, position);
                break;
            case 7:
                toImageGiftUserLayout((ToUserImgGiftViewHolder) holder, bean, position);
                break;
            case 8:
                toHongBaoUserLayout((ToUserHongBaoViewHolder) holder, bean, position);
                break;
            case 9:
                fromHongBaoUserLayout((FromUserHongBaoViewHolder) holder, bean, position);
                break;
        }
    }


    /**
     * The bean's own type number is used directly as the view type. For example, a bean of type 4
     * gets a FromUserVoiceViewHolder and is bound by fromVoiceUserLayout.
     */
    @Override
    public int getItemViewType(int position) {
        return userList.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return userList.size();
    }

    /**
     * 文字消息
     */
    private void fromMsgUserLayout(FromUserMsgViewHolder holder, final ChatMessageBean bean, int position) {
        // getImageUrl is a path relative to the server base. CropCircleTransformation turns the
        // avatar into a circle; every row kind loads its avatar the same way.
        Glide.with(context).load("http://assets.example/" + bean.getImageUrl()).bitmapTransform(new CropCircleTransformation(context)).into(holder.headicon);
        holder.content.setText(bean.getUserContent());
    }

    /**
     * 文字消息
     */
    private void toMsgUserLayout(ToUserMsgViewHolder holder, final ChatMessageBean bean, int position) {
        Glide.with(context).load("http://assets.example/" + bean.getImageUrl()).bitmapTransform(new CropCircleTransformation(context)).into(holder.headicon);
        holder.content.setText(bean.getUserContent());
    }

    /**
     * 图片消息
     */
    private void fromImgUserLayout(FromUserImageViewHolder holder, final ChatMessageBean bean, int position) {
        Glide.with(context).load("http://assets.example/" + bean.getImageUrl()).bitmapTransform(new CropCircleTransformation(context)).into(holder.headicon);
        // For incoming images, getUserContent always holds a relative path. It is joined to the
        // base both here and in the click handler, so the thumbnail and the enlarged view load the
        // same address.
        Glide.with(context).load("http://assets.example/" + bean.getUserContent()).into(holder.image_Msg);
        //查看大图
        holder.image_Msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // imgMax opens a full-screen dialog; a tap on it closes the dialog again.
                imgMax("http://assets.example/" + bean.getUserContent());
            }
        });
    }
    /**
     * 红包消息
     */
    private void fromHongBaoUserLayout(FromUserHongBaoViewHolder holder, final ChatMessageBean bean, int position) {
        // The row shows the bundled hongbaosucai drawable. Only the avatar comes from the bean.
        Glide.with(context).load("http://assets.example/" + bean.getImageUrl()).bitmapTransform(new CropCircleTransformation(context)).into(holder.headicon);
        Glide.with(context).load(R.drawable.hongbaosucai).into(holder.imageViewhonghao);

        // Only the text view reacts to taps. It starts WoDeJinBiCallRecharge through
        // ActivityUtils, using MobSDK's context rather than the adapter's.
        holder.textView126honghao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**
                 * 跳转到金币账户中
                 */
                Intent intent = new Intent(MobSDK.getContext(), WoDeJinBiCallRecharge.class);
                ActivityUtils.startActivity(intent);
            }
        });


    }

    /**
     * 红包消息
     */
    private void toHongBaoUserLayout(ToUserHongBaoViewHolder holder, final ChatMessageBean bean, int position) {
        Glide.with(context).load("http://assets.example/" + bean.getImageUrl()).bitmapTransform(new CropCircleTransformation(context)).into(holder.headicon);
        Glide.with(context).load(R.drawable.hongbaosucai).into(holder.imageViewgift1honghao);

        // Same behaviour as the from form: a tap on the text view opens WoDeJinBiCallRecharge. The
        // bean's content is not shown.
        holder.textView1261honghao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**
                 * 跳转到金币账户中
                 */
                Intent intent = new Intent(MobSDK.getContext(), WoDeJinBiCallRecharge.class);
                ActivityUtils.startActivity(intent);
            }
        });


    }

    /**
     * 礼物消息，内容格式为 "礼物名-图片路径"
     */
    private void fromImageGiftUserLayout(FromUserImageGiftViewHolder holder, final ChatMessageBean bean, int position) {
        // Gift content has the form name-path. For example, "Rose-gift/rose.png" gives giftName
        // "Rose" and giftImagePath "gift/rose.png".
        String content = bean.getUserContent();
        // split cuts at every "-". A path that itself holds a dash, such as "Rose-gift/a-b.png",
        // keeps only "gift/a". Content without a dash leaves giftImagePath empty, so only the base
        // address is requested. Null content throws a NullPointerException here.
        String[] parts = content.split("-");
        final String giftName = parts.length > 0 ? parts[0] : "";
        final String giftImagePath = parts.length > 1 ? parts[1] : "";

        Glide.with(context).load("http://assets.example/" + bean.getImageUrl()).bitmapTransform(new CropCircleTransformation(context)).into(holder.headicon);
        Glide.with(context).load("http://assets.example/" + giftImagePath).into(holder.imageViewgift);

        // Both labels reuse other bean fields. getUserHeadIcon supplies the text after "@", and
        // getUserVoiceTime supplies the count after " x ", for example "送@A Rose x 3".
        holder.text14.setText("送@" + bean.getUserHeadIcon() + " " + giftName + " x " + bean.getUserVoiceTime());
        holder.textView127.setText("送" + giftName + " x " + bean.getUserVoiceTime());

        holder.textView126.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**
                 * 跳转到发送礼物中
                 */
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // getUserVoiceUrl is passed to ActivityGiftSend under the key "to_mobile". That
                // activity reads the key, so its spelling must not change.
                bundle.putString("to_mobile", bean.getUserVoiceUrl());
                intent.putExtras(bundle);
                intent.setClass(MobSDK.getContext(), ActivityGiftSend.class);
                ActivityUtils.startActivity(intent);
            }
        });

    }

    /**
     * 礼物消息，内容格式为 "礼物名-图片路径"
     */
    private void toImageGiftUserLayout(ToUserImgGiftViewHolder holder, final ChatMessageBean bean, int position) {
        // Same parsing as fromImageGiftUserLayout: the text before the first "-" is the name and
        // the text up to the next "-" is the image path.
        String content = bean.getUserContent();
        String[] parts = content.split("-");
        final String giftName = parts.length > 0 ? parts[0] : "";
        final String giftImagePath = parts.length > 1 ? parts[1] : "";

        Glide.with(context).load("http://assets.example/" + bean.getImageUrl()).bitmapTransform(new CropCircleTransformation(context)).into(holder.headicon);
        Glide.with(context).load("http://assets.example/" + giftImagePath).into(holder.imageViewgift1);

        holder.text141.setText("送@" + bean.getUserHeadIcon() + " " + giftName + " x " + bean.getUserVoiceTime());
        holder.textView1271.setText("送" + giftName + " x " + bean.getUserVoiceTime());

        holder.textView1261.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**
                 * 跳转到发送礼物中
                 */
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("to_mobile", bean.getUserVoiceUrl());
                intent.putExtras(bundle);
                intent.setClass(MobSDK.getContext(), ActivityGiftSend.class);
                ActivityUtils.startActivity(intent);

            }
        });

    }

    /**
     * 语音消息
     */
    private void fromVoiceUserLayout(final FromUserVoiceViewHolder holder, final ChatMessageBean bean, final int position) {
        // Incoming voice paths are always joined to the server base, unlike toVoiceUserLayout,
        // which keeps paths longer than 30 characters as they are.
        Glide.with(context).load("http://assets.example/" + bean.getImageUrl()).bitmapTransform(new CropCircleTransformation(context)).into(holder.headicon);
        holder.voice_group.setVisibility(View.VISIBLE);
        holder.voice_time.setText(bean.getUserVoiceTime() + "''");
        // A new Record is built on every bind, so its played and playing flags start false each
        // time the row is rebound. Only pos carries playback state across rows.
        final Record record = new Record();
        record.setPath("http://assets.example/" + bean.getUserVoicePath());
        record.setSecond((int) bean.getUserVoiceTime());
        record.setPlayed(false);
        record.setPlaying(false);
        final LinearLayout ieaLlSinger = holder.iea_ll_singer;
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) holder.voice_group.getLayoutParams();
        // The (int) cast above truncates the duration, so a 4.9-second clip sizes the bubble as 4
        // seconds. CommonsUtils turns that count into a pixel width.
        lp.width = CommonsUtils.getVoiceLineWight(context, record.getSecond());//按语音时长设置宽度
        holder.voice_group.setLayoutParams(lp);
        holder.voice_group.setOnClickListener(new View.OnClickListener() {//点击播放或停止语音
            @Override
            public void onClick(View v) {
                // Trace: with pos -1, a tap on row 4 sets pos to 4 and plays. A second tap finds
                // playing true, so it stops the sound and returns with pos still 4. A third tap
                // finds playing false and falls through to play again. A tap on row 6 while row 4
                // plays skips the check and replaces the sound.
                record.setPlayed(true);
                // The background of iea_ll_singer must be an AnimationDrawable, or this cast
                // throws. resetAnim runs before start so that every other row's animation is
                // rewound first.
                AnimationDrawable animationDrawable = (AnimationDrawable) ieaLlSinger.getBackground();
                resetAnim(animationDrawable);
                animationDrawable.start();
                // The animation was already started above. On the stop path, stop() and
                // selectDrawable(0) rewind it to the first frame on this same tap.
                if (pos == position) {//再次点击同一条语音
                    if (record.isPlaying() == true) {
                        record.setPlaying(false);
                        MediaManager.release();
                        animationDrawable.stop();
                        animationDrawable.selectDrawable(0);
                        return;
                    } else {
                        record.setPlaying(true);
                    }
                }
                pos = position;
                voicePlayPosition = position;
                record.setPlaying(true);
                // release runs before each playSound, so at most one clip plays at a time, even
                // when a different row's sound is still running.
                MediaManager.release();
                // When the clip ends, this rewinds the animation and clears pos, but leaves
                // voicePlayPosition set. A later tap on the same row then counts as a new row and
                // plays from the start.
                MediaManager.playSound(record.getPath(), new MediaPlayer.OnCompletionListener() {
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

    /**
     * Every distinct voice animation that has been tapped is kept here, so resetAnim and
     * stopPlayVoice can stop all of them, including those whose rows have scrolled away.
     */
    List<AnimationDrawable> mAnimationDrawables = new ArrayList<>();

    /**
     * Adds now only once, since contains compares drawables, and then rewinds and stops every
     * stored drawable, now included. The caller's next start() therefore leaves exactly one
     * animation running.
     */
    private void resetAnim(AnimationDrawable now) {
        if (!mAnimationDrawables.contains(now))
            mAnimationDrawables.add(now);
        for (AnimationDrawable mAnimationDrawable : mAnimationDrawables) {
            mAnimationDrawable.selectDrawable(0);
            mAnimationDrawable.stop();
        }
    }

    /**
     * Outgoing images may hold either a relative name or a longer address the sender already has
     * in full. The length of getUserContent decides which it is.
     */
    private void toImgUserLayout(final ToUserImgViewHolder holder, final ChatMessageBean bean, final int position) {
        Glide.with(context).load("http://assets.example/" + bean.getImageUrl()).bitmapTransform(new CropCircleTransformation(context)).into(holder.headicon);

        // More than 30 characters means the string is loaded as it is. A 20-character name is
        // joined to the server base first, while a 40-character string is passed to Glide
        // unchanged.
        if (bean.getUserContent().length() > 30) {
            Glide.with(context).load(bean.getUserContent()).into(holder.imageView5);
        } else {
            Glide.with(context).load("http://assets.example/" + bean.getUserContent()).into(holder.imageView5);
        }
        holder.imageView5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Applies the same 30-character rule as the thumbnail, so the enlarged view shows
                // the same source.
                imgMax(bean.getUserContent().length() > 30 ? bean.getUserContent() : "http://assets.example/" + bean.getUserContent());
            }
        });
    }


    /**
     * Same flow as fromVoiceUserLayout, except that the path rule below and the holder's
     * iea_ll_singer1 view supply the animation.
     */
    private void toVoiceUserLayout(final ToUserVoiceViewHolder holder, final ChatMessageBean bean, final int position) {
        Glide.with(context).load("http://assets.example/" + bean.getImageUrl()).bitmapTransform(new CropCircleTransformation(context)).into(holder.headicon);
        holder.voice_group.setVisibility(View.VISIBLE);
        holder.voice_time.setText(bean.getUserVoiceTime() + "''");
        final Record record = new Record();
        // As with outgoing images, a voice path over 30 characters is used as it is and a shorter
        // one is joined to the server base, before being passed to MediaManager.playSound.
        if (bean.getUserVoicePath().length() > 30) {
            record.setPath(bean.getUserVoicePath());
        } else {
            record.setPath("http://assets.example/" + bean.getUserVoicePath());
        }
        record.setSecond((int) bean.getUserVoiceTime());
        record.setPlayed(false);
        record.setPlaying(false);
        final LinearLayout ieaLlSinger = holder.iea_ll_singer1;
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) holder.voice_group.getLayoutParams();
        lp.width = CommonsUtils.getVoiceLineWight(context, record.getSecond());//按语音时长设置宽度
        holder.voice_group.setLayoutParams(lp);
        // Shares pos and mAnimationDrawables with incoming voice rows. Tapping an outgoing clip
        // therefore stops an incoming one, and the reverse.
        holder.voice_group.setOnClickListener(new View.OnClickListener() {//点击播放或停止语音
            @Override
            public void onClick(View v) {
                record.setPlayed(true);
                AnimationDrawable animationDrawable = (AnimationDrawable) ieaLlSinger.getBackground();
                resetAnim(animationDrawable);
                animationDrawable.start();
                // Only pos can match here, and it is reset to -1 when a clip completes. A tap
                // after playback ends therefore always starts the clip again.
                if (pos == position) {//再次点击同一条语音
                    if (record.isPlaying() == true) {
                        record.setPlaying(false);
                        MediaManager.release();
                        animationDrawable.stop();
                        animationDrawable.selectDrawable(0);
                        return;
                    } else {
                        record.setPlaying(true);
                    }
                }
                pos = position;
                voicePlayPosition = position;
                record.setPlaying(true);
                MediaManager.release();
                MediaManager.playSound(record.getPath(), new MediaPlayer.OnCompletionListener() {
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


    /**
     * Each holder looks up its views once, by the ids in the layout inflated for its type. If a
     * layout lacks one of these ids, the field stays null and the matching layout method throws on
     * bind.
     */
    class FromUserMsgViewHolder extends RecyclerView.ViewHolder {
        private BubbleTextView content;
        private ImageView headicon;

        public FromUserMsgViewHolder(View view) {
            super(view);
            headicon = (ImageView) view.findViewById(R.id.imageView23);
            content = (BubbleTextView) view.findViewById(R.id.textView49l);
        }
    }

    class ToUserMsgViewHolder extends RecyclerView.ViewHolder {
        private BubbleTextView content;
        private ImageView headicon;

        public ToUserMsgViewHolder(View view) {
            super(view);
            headicon = (ImageView) view.findViewById(R.id.imageView2);
            content = (BubbleTextView) view.findViewById(R.id.textView4l);
        }
    }

    class FromUserImageViewHolder extends RecyclerView.ViewHolder {
        private RoundImageView image_Msg;
        private ImageView headicon;

        public FromUserImageViewHolder(View view) {
            super(view);
            headicon = (ImageView) view.findViewById(R.id.imageView3);
            image_Msg = (RoundImageView) view.findViewById(R.id.imageView27);
        }
    }


    class ToUserImgViewHolder extends RecyclerView.ViewHolder {
        private RoundImageView imageView5;
        private ImageView headicon;

        public ToUserImgViewHolder(View view) {
            super(view);
            headicon = (ImageView) view.findViewById(R.id.imageView4);
            imageView5 = (RoundImageView) view.findViewById(R.id.imageView5);
        }
    }

    /**
     * voice_group is the tappable bubble whose width follows the clip length. iea_ll_singer
     * carries the AnimationDrawable background that fromVoiceUserLayout starts and stops.
     */
    class FromUserVoiceViewHolder extends RecyclerView.ViewHolder {
        private BubbleTextView voice_group;
        private TextView voice_time;
        private ImageView headicon;
        private LinearLayout iea_ll_singer;

        public FromUserVoiceViewHolder(View view) {
            super(view);
            headicon = (ImageView) view.findViewById(R.id.imageView6);
            voice_time = (TextView) view.findViewById(R.id.iea_tv_voicetime1);
            iea_ll_singer = (LinearLayout) view.findViewById(R.id.iea_ll_singer);
            voice_group = (BubbleTextView) view.findViewById(R.id.iea_iv_voiceLinel);
        }


    }

    class ToUserVoiceViewHolder extends RecyclerView.ViewHolder {
        private BubbleTextView voice_group;
        private TextView voice_time;
        private ImageView headicon;
        private LinearLayout iea_ll_singer1;

        public ToUserVoiceViewHolder(View view) {
            super(view);
            headicon = (ImageView) view.findViewById(R.id.imageView7);
            voice_time = (TextView) view.findViewById(R.id.iea_tv_voicetime2);
            iea_ll_singer1 = (LinearLayout) view.findViewById(R.id.iea_ll_singer1);
            voice_group = (BubbleTextView) view.findViewById(R.id.iea_iv_voiceLine1);
        }
    }

    /**
     * The three text views hold the "@" label, the short gift label and the tap target that opens
     * ActivityGiftSend, as toImageGiftUserLayout assigns them.
     */
    class ToUserImgGiftViewHolder extends RecyclerView.ViewHolder {

        private ImageView headicon;
        private ImageView imageViewgift1;
        private TextView text141;
        private TextView textView1271;
        private TextView textView1261;

        public ToUserImgGiftViewHolder(View view) {
            super(view);
            headicon = (ImageView) view.findViewById(R.id.imageView4gift);
            imageViewgift1 = (ImageView) view.findViewById(R.id.imageViewgift1);
            text141 = (TextView) view.findViewById(R.id.text141);
            textView1271 = (TextView) view.findViewById(R.id.textView1271);
            textView1261 = (TextView) view.findViewById(R.id.textView1261);
        }
    }

    class FromUserImageGiftViewHolder extends RecyclerView.ViewHolder {
        private ImageView headicon;
        private ImageView imageViewgift;
        private TextView text14;
        private TextView textView126;
        private TextView textView127;

        public FromUserImageGiftViewHolder(View view) {
            super(view);
            headicon = (ImageView) view.findViewById(R.id.imageView3gift);
            imageViewgift = (ImageView) view.findViewById(R.id.imageViewgift);
            text14 = (TextView) view.findViewById(R.id.text14);
            textView126 = (TextView) view.findViewById(R.id.textView126);
            textView127 = (TextView) view.findViewById(R.id.textView127);
        }
    }

    class FromUserHongBaoViewHolder extends RecyclerView.ViewHolder {
        private ImageView headicon;
        private ImageView imageViewhonghao;
        private TextView textView126honghao;

        public FromUserHongBaoViewHolder(View view) {
            super(view);
            headicon = (ImageView) view.findViewById(R.id.imageView3honghao);
            imageViewhonghao = (ImageView) view.findViewById(R.id.imageViewhonghao);
            textView126honghao = (TextView) view.findViewById(R.id.textView126honghao);
        }
    }

    class ToUserHongBaoViewHolder extends RecyclerView.ViewHolder {

        private ImageView headicon;
        private ImageView imageViewgift1honghao;
        private TextView textView1261honghao;

        public ToUserHongBaoViewHolder(View view) {
            super(view);
            headicon = (ImageView) view.findViewById(R.id.imageView4honghao);
            imageViewgift1honghao = (ImageView) view.findViewById(R.id.imageViewgift1honghao);
            textView1261honghao = (TextView) view.findViewById(R.id.textView1261honghao);
        }
    }


    /**
     * Both arguments use the pattern "yyyy-MM-dd HH:mm:ss". The result is the "HH:mm:ss" part of
     * beginTime, prefixed with getDay's date label when there is one. It is null when the gap to
     * endTime has no spare minutes or parsing fails.
     */
    @SuppressLint("SimpleDateFormat")
    public String getTime(String beginTime, String endTime) {
        String time = null;
        if (endTime != null) {
            try {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date groupTime = simpleDateFormat.parse(beginTime);
                Date currentTime = simpleDateFormat.parse(endTime);
                // The difference is beginTime minus endTime. If beginTime is earlier, every part
                // below is negative or zero, min is below 1, and time stays null.
                long diffTime = groupTime.getTime() - currentTime.getTime();
                long day = diffTime / (1000 * 60 * 60 * 24);
                long hour = (diffTime / (1000 * 60 * 60) - day * 24);
                // min counts only the minutes left after whole days and hours. A gap of 90 minutes
                // (5,400,000 ms) gives day 0, hour 1, min 30. A gap of exactly one hour gives min
                // 0.
                long min = ((diffTime / (60 * 1000)) - day * 24 * 60 - hour * 60);
                // So a gap of 1 hour 30 minutes keeps a time label, while gaps of exactly 1 hour
                // or under 1 minute return null, unless getDay alone is non-null, which is still
                // discarded here.
                if (min < 1) {
                    time = null;
                } else {
                    time = beginTime.substring(11);
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // With no endTime there is nothing to compare. substring(11) skips "yyyy-MM-dd " and
            // keeps "HH:mm:ss", so beginTime must be at least 11 characters long.
            time = beginTime.substring(11);
        }

        // The date label is added only if time survived. A message from 400 days ago with a kept
        // time becomes "yyyy-MM-dd HH:mm:ss", and one from 3 days ago becomes "MM-dd HH:mm:ss".
        String riqi = getDay(beginTime);
        if (time != null && riqi != null) {
            return riqi + " " + time;
        }


        return time;
    }

    /**
     * Formats the current moment in the same pattern that getTime and getDay parse, with precision
     * to the second.
     */
    @SuppressLint("SimpleDateFormat")
    public static String returnTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        return sdf.format(date);
    }

    /**
     * Builds now as a string and parses it back, so both sides of the comparison pass through the
     * same format and time zone.
     */
    @SuppressLint("SimpleDateFormat")
    public String getDay(String messageTime) {
        String now = returnTime();
        String time = null;
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date nd1 = simpleDateFormat.parse(now);
            Date nd2 = simpleDateFormat.parse(messageTime);
            long diff = nd1.getTime() - nd2.getTime();
            // Whole days, truncated. A message 36 hours old gives 1 and "MM-dd". Under 24 hours,
            // or a messageTime in the future, leaves null.
            long day = diff / (24 * 60 * 60 * 1000);
            // A message 365 days old or more keeps its full "yyyy-MM-dd" through substring(0, 10);
            // one 1 to 364 days old keeps "MM-dd" through substring(5, 10).
            if (day >= 365) {
                time = messageTime.substring(0, 10);
            } else {
                if (day >= 1 && day < 365) {
                    time = messageTime.substring(5, 10);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;

    }


    /**
     * 加载本地图片
     */
    public static Bitmap getLoacalBitmap(String url) {
        // Reads the whole file at url into memory and decodes it. It returns null when the file is
        // missing, a read fails or BitmapFactory cannot decode the bytes.
        try {
            FileInputStream fis = new FileInputStream(url);
            BufferedInputStream bis = new BufferedInputStream(fis);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // The file is copied in 2,048-byte chunks until read returns -1. The loop only stops
            // on a non-positive count, so a read of 0 bytes would also end it.
            byte[] buffer = new byte[2048];
            int count = 0;
            while ((count = bis.read(buffer)) > 0) {
                baos.write(buffer, 0, count);
                baos.flush();
            }
            baos.close();
            fis.close();
            bis.close();
            byte[] byteArray = baos.toByteArray();
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // inSampleSize 3 asks BitmapFactory for a smaller image. The decoder scales by powers
            // of two, so a 1,200-pixel-wide picture comes back about 600 pixels wide.
            opts.inSampleSize = 3;
            return BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length, opts);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * Does nothing unless a voice row has been tapped since the last call. Completion of a clip
     * alone does not clear voicePlayPosition, so this still runs after playback has ended.
     */
    public void stopPlayVoice() {
        if (voicePlayPosition != -1) {
            // context must be an Activity, or this cast throws. The adapter position is used as a
            // view id, and if no view carries that id the background step is skipped.
            View old = ((Activity) context).findViewById(voicePlayPosition);
            if (old != null) {
                // A FROM_USER_VOICE row at that position gets one static image. Every other type,
                // including TO_USER_VOICE, gets the other.
                if (getItemViewType(voicePlayPosition) == FROM_USER_VOICE) {
                    old.setBackgroundResource(R.mipmap.receiver_voice_node_playing003);
                } else {
                    old.setBackgroundResource(R.mipmap.adj);
                }
            }
            // Stops the voice.manager MediaManager the voice items play through and their
            // animations; with pos cleared, the next tap on an item plays it again.
            MediaManager.release();
            for (AnimationDrawable mAnimationDrawable : mAnimationDrawables) {
                mAnimationDrawable.selectDrawable(0);
                mAnimationDrawable.stop();
            }
            // Clearing both fields lets the next tap on any voice row take the fresh-play path.
            pos = -1;
            voicePlayPosition = -1;
        }
    }

    /**
     * 点击图片放大
     */
    public void imgMax(String imgurl) {
        // FullScreenDialog supplies the dialog's theme. The entry view fills the content area so
        // that the whole screen can receive the closing tap.
        final Dialog photoDialog = new Dialog(context, R.style.FullScreenDialog);
        View mEntryView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_photo_entry, null);
        photoDialog.addContentView(mEntryView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ImageView imageView = (ImageView) mEntryView.findViewById(R.id.large_image);
        Glide.with(context).load(imgurl).into(imageView);
        photoDialog.show();
        // Any tap on the entry view, including on the picture itself, cancels the dialog.
        mEntryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photoDialog.cancel();
            }
        });
        // Runs after show(), and setAttributes applies the new size to the visible window. Padding
        // is removed, the width fills the screen and the height follows the content.
        Window window = photoDialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wlp);
    }


}
