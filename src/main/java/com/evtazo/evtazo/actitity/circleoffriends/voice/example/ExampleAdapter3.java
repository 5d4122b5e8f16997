/*
 * Shows voice records as rows, each with the sender's nickname, the clip length in seconds and a
 * voice bar whose width CommonsUtils derives from that length. Tapping a bar plays the record
 * through MediaManager and runs the row background's frame animation. Tapping the playing row
 * again stops it, and completion stops it too. The field pos, together with each record's playing
 * flag, decides which row animates; getView, the click listener and the completion callback all
 * read or change it.
 */
package com.evtazo.evtazo.actitity.circleoffriends.voice.example;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtazo.evtazo.R;
import com.evtazo.evtazo.actitity.circleoffriends.voice.manager.MediaManager;
import com.evtazo.evtazo.actitity.circleoffriends.voice.util.CommonsUtils;

import java.util.ArrayList;
import java.util.List;

public class ExampleAdapter3 extends BaseAdapter {

	Context mContext;
	List<Record> mRecords;
	/**
	 * Every row background animation that has been tapped, so resetAnim can rewind and stop all of
	 * them before one starts; each is added once and none is removed.
	 */
	List<AnimationDrawable> mAnimationDrawables;
	/**
	 * -1 until a row is tapped, and again after a clip completes; otherwise the index of the row
	 * last tapped.
	 */
	int pos = -1;

	public ExampleAdapter3(Context context, List<Record> records) {
		mContext = context;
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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder mHolder;
		
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_example_activity3, null);
			mHolder = new ViewHolder();
			mHolder.ieaIvVoiceLine = (TextView) convertView.findViewById(R.id.iea_iv_voiceLine);
			mHolder.textView78 = (TextView) convertView.findViewById(R.id.textView78);
			mHolder.ieaLlSinger = (LinearLayout) convertView.findViewById(R.id.iea_ll_singer);
			mHolder.ieaTvVoicetime1 = (TextView) convertView.findViewById(R.id.iea_tv_voicetime1);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		
		final Record record = mRecords.get(position);
		
		// Lengths of zero or below show as one second: 0 gives 1'' and 7 gives 7''.
		mHolder.ieaTvVoicetime1.setText(record.getSecond() <= 0 ? "1''" : record.getSecond() + "''");
		mHolder.textView78.setText(record.getNickName());
		
		// The cast needs the voice bar's parent in item_example_activity3 to be a
		// ConstraintLayout, and ieaLlSinger's background below must be an AnimationDrawable.
		ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) mHolder.ieaIvVoiceLine.getLayoutParams();
		lp.width = CommonsUtils.getVoiceLineWight(mContext, record.getSecond());
		mHolder.ieaIvVoiceLine.setLayoutParams(lp);
		
		final LinearLayout ieaLlSinger = mHolder.ieaLlSinger;
		// A recycled row shows whether its own record plays, not the one it showed before.
		AnimationDrawable rowAnimation = (AnimationDrawable) ieaLlSinger.getBackground();
		if (pos == position && record.isPlaying()) {
			rowAnimation.start();
		} else {
			rowAnimation.selectDrawable(0);
			rowAnimation.stop();
		}
		// Set again on every getView, so a recycled view's listener always refers to this position
		// and record.
		mHolder.ieaIvVoiceLine.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				record.setPlayed(true);
				notifyDataSetChanged();
				final AnimationDrawable animationDrawable = (AnimationDrawable) ieaLlSinger.getBackground();

				// Rewinds and stops every remembered animation, this one included, so only the
				// tapped row animates.
				resetAnim(animationDrawable);
				animationDrawable.start();

				// 再次点击正在播放的条目时停止播放
				if (pos == position) {
					// Stopping leaves pos at this position, so the next tap here finds the record
					// not playing, skips this branch and plays again.
					if (record.isPlaying()) {
						record.setPlaying(false);
						MediaManager.release();
						animationDrawable.stop();
						animationDrawable.selectDrawable(0);
						return;
					}
					record.setPlaying(true);
				}

				pos = position;
				record.setPlaying(true);

				MediaManager.release();

				// 播放动画并完成播放后停掉动画
				MediaManager.playSound(record.getPath(), new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						animationDrawable.selectDrawable(0);
						animationDrawable.stop();
						// With pos cleared, the next tap on this item starts playback again
						// instead of taking the stop branch. The rows bind again, so the row now
						// showing this record stops too.
						pos = -1;
						notifyDataSetChanged();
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
	
	private void resetAnim(AnimationDrawable animationDrawable) {
		if (!mAnimationDrawables.contains(animationDrawable)) {
			mAnimationDrawables.add(animationDrawable);
		}
		for (AnimationDrawable ad: mAnimationDrawables) {
			ad.selectDrawable(0);
			ad.stop();
		}
	}

	class ViewHolder {
		TextView ieaIvVoiceLine;
		TextView textView78;
		LinearLayout ieaLlSinger;
		TextView ieaTvVoicetime1;
	}
}
