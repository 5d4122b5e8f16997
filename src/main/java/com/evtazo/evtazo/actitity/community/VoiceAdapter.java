/*
 * List adapter for recorded voice clips: each row shows the clip length and a bar whose width
 * depends on that length. Tapping the bar marks the record as played, saves it through the host
 * activity's manager and restarts that row's animation. It then either stops the clip that is
 * playing, when the same row is tapped again during playback, or releases any earlier playback and
 * plays this clip. pos holds the row of the last started clip and is -1 when none is playing. The
 * click handler casts the context, so it must be an Activity_VoiceDynamic_Posting.
 */
package com.evtazo.evtazo.actitity.community;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtazo.evtazo.R;
import com.evtazo.evtazo.actitity.circleoffriends.voice.example.Record;
import com.evtazo.evtazo.actitity.circleoffriends.voice.manager.MediaManager;
import com.evtazo.evtazo.actitity.circleoffriends.voice.util.CommonsUtils;

import java.util.ArrayList;
import java.util.List;

public class VoiceAdapter extends BaseAdapter {
    Context mContext;
    List<Record> mRecords;
    /**
     * Row index of the clip last started; reset to -1 when playback completes.
     */
    int pos =-1 ;
    /**
     * Every row animation seen so far, kept so that all of them can be stopped before a new one
     * starts.
     */
    List<AnimationDrawable> mAnimationDrawables;

    public VoiceAdapter(Context context, List<Record> records) {
        this.mContext = context;
        this.mRecords = records;
        this.mAnimationDrawables = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return mRecords.size();
    }

    @Override
    public Object getItem(int position) {
        return mRecords.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so ids are not stable when records are added or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Inflating and finding the child views only for new rows; recycled rows reuse the holder
        // stored in the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_example_activity1, null);
            holder = new ViewHolder();

            holder.ieaIvVoiceLine = (ImageView) convertView.findViewById(R.id.iea_iv_voiceLine);
            holder.ieaLlSinger = (LinearLayout) convertView.findViewById(R.id.iea_ll_singer);
            holder.ieaTvVoicetime1 = (TextView) convertView.findViewById(R.id.iea_tv_voicetime1);


            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final Record record = mRecords.get(position);
        // Lengths of zero or less show as one second: getSecond() 0 gives "1''", while 5 gives
        // "5''".
        holder.ieaTvVoicetime1.setText(record.getSecond() <= 0 ? "1''" : record.getSecond() + "''");

        // The cast requires the bar's parent in the item layout to be a ConstraintLayout.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) holder.ieaIvVoiceLine.getLayoutParams();
        layoutParams.width = CommonsUtils.getVoiceLineWight(mContext, record.getSecond());
        holder.ieaIvVoiceLine.setLayoutParams(layoutParams);

        // Copied to a final local so the anonymous click listener can capture this row's layout.
        final LinearLayout ieaLlSinger = holder.ieaLlSinger;
        holder.ieaIvVoiceLine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                record.setPlayed(true);
                // Redraws every row after the played flag changes.
                notifyDataSetChanged();
                ((Activity_VoiceDynamic_Posting) mContext).getMgr().updateRecord(record);
                final AnimationDrawable voiceAnimation = (AnimationDrawable) ieaLlSinger.getBackground();
                // resetAnim stops and rewinds every known animation, so only the tapped row
                // animates afterwards.
                resetAnim(voiceAnimation);
                voiceAnimation.start();
                // Tapping the row that started last while it plays stops it and returns; if it is
                // no longer playing, control falls through and the clip plays again.
                if (pos == position) {
                    if (record.isPlaying()) {
                        //说明现在正在播放
                        record.setPlaying(false);
                        MediaManager.release();
                        voiceAnimation.stop();
                        voiceAnimation.selectDrawable(0);
                        return;
                    } else {
                        record.setPlaying(true);
                    }
                }

                pos = position;
                record.setPlaying(true);
                // 正在播放录音 ，如果想在这个时候重新再执行录音的播放，我们需要把之前的资源[流]释放掉
                MediaManager.release();
                // 播放录音 播放录音结束后，在播放录音结束后回调方法中,把动画停止
                MediaManager.playSound(record.getPath(), new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        // Shows the first frame again and clears pos, so the next tap on this row
                        // starts a fresh playback.
                        voiceAnimation.selectDrawable(0);
                        voiceAnimation.stop();
                        pos = -1;
                    }
                });
            }
        });
        return convertView;
    }
    private void resetData() {
        for (Record record : mRecords) {
            record.setPlaying(false);
        }
    }
    /**
     * The contains check keeps each drawable in the list only once; every listed animation is then
     * shown on frame 0 and stopped.
     */
    private void resetAnim(AnimationDrawable animationDrawable) {
        if (!mAnimationDrawables.contains(animationDrawable)) {
            mAnimationDrawables.add(animationDrawable);
        } for (AnimationDrawable animationDrawable1 : mAnimationDrawables) {
            animationDrawable1.selectDrawable(0);
            animationDrawable1.stop();
        }
    }

    class ViewHolder {
        TextView ieaTvVoicetime1;
        ImageView ieaIvVoiceLine;
        LinearLayout ieaLlSinger;
    }
}
