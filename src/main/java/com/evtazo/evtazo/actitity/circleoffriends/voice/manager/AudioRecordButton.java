/*
 * A push-to-talk button that drives an AudioManager from touch events. Pressing starts a
 * recording, each move decides whether a release would cancel, and lifting the finger either
 * deletes the file or passes it to the listener. mCurrentState and isRecording carry the gesture
 * from one event to the next. isRecording is set only when recording really started, so move and
 * up do nothing after a refused or failed start. changeState keeps the label in step with the
 * state.
 */
package com.evtazo.evtazo.actitity.circleoffriends.voice.manager;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.Toast;

import com.evtazo.evtazo.actitity.circleoffriends.voice.util.FileUtils;

import java.io.File;

/**
 * 按住说话: records while held. Releasing ends the clip and hands it to the listener; sliding the
 * finger off the button and releasing there cancels it; a clip shorter than MIN_SECONDS is
 * dropped. Nothing is recorded until setHasRecordPromission(true).
 */
public class AudioRecordButton extends Button {
    private static final int STATE_NORMAL = 1;
    private static final int STATE_RECORDING = 2;
    private static final int STATE_WANT_TO_CANCEL = 3;
    //手指离开按钮超过这个距离(dp)松开即取消
    private static final int DISTANCE_CANCEL = 50;
    //短于这个时长(秒)的录音不要
    private static final float MIN_SECONDS = 0.6f;

    private int mCurrentState = STATE_NORMAL;
    private boolean hasRecordPromission;
    private boolean isRecording;
    private long mStartTime;
    private AudioManager mAudioManager;
    private AudioFinishRecorderListener mListener;

    public interface AudioFinishRecorderListener {
        void onFinished(float seconds, String filePath, File file, String fileName);
    }

    public AudioRecordButton(Context context) {
        this(context, null);
    }

    public AudioRecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Recordings go into the shared directory from FileUtils.getRecordDir.
        mAudioManager = new AudioManager(FileUtils.getRecordDir());
        setText("按住 说话");
    }

    public void setHasRecordPromission(boolean hasRecordPromission) {
        this.hasRecordPromission = hasRecordPromission;
    }

    public void setAudioFinishRecorderListener(AudioFinishRecorderListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Recording needs both the permission flag and a successful prepare. If either
                // fails, the press leaves isRecording false.
                if (hasRecordPromission && mAudioManager.prepareAudio()) {
                    isRecording = true;
                    // uptimeMillis only moves forward, so changing the wall clock during a
                    // recording cannot change the measured length.
                    mStartTime = SystemClock.uptimeMillis();
                    changeState(STATE_RECORDING);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (isRecording) {
                    // This is checked again on every move, so sliding back onto the button returns
                    // to the recording state and label.
                    changeState(wantToCancel(event.getX(), event.getY()) ? STATE_WANT_TO_CANCEL : STATE_RECORDING);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isRecording) {
                    // Example: down at 10000 ms and up at 10450 ms gives 0.45 s. That is below
                    // MIN_SECONDS (0.6), so the file is deleted and a toast is shown.
                    float seconds = (SystemClock.uptimeMillis() - mStartTime) / 1000f;
                    // A system ACTION_CANCEL discards the clip in the same way as a release in the
                    // cancel zone.
                    if (mCurrentState == STATE_WANT_TO_CANCEL || event.getAction() == MotionEvent.ACTION_CANCEL) {
                        mAudioManager.cancel();
                    } else if (seconds < MIN_SECONDS) {
                        mAudioManager.cancel();
                        Toast.makeText(getContext(), "录音时间过短", Toast.LENGTH_SHORT).show();
                    } else {
                        mAudioManager.release();
                        File file = mAudioManager.getCurrentFile();
                        if (mListener != null) {
                            mListener.onFinished(seconds, file.getAbsolutePath(), file, mAudioManager.getCurrentFileName());
                        }
                    }
                }
                // Reset on every up or cancel, even if no recording ran, so the next press starts
                // from a clean state.
                isRecording = false;
                changeState(STATE_NORMAL);
                break;
        }
        return super.onTouchEvent(event);
    }

    private boolean wantToCancel(float x, float y) {
        // DISTANCE_CANCEL is in dp and is turned into px here. At density 3, for example, the zone
        // starts 150 px beyond any edge.
        float distance = DISTANCE_CANCEL * getResources().getDisplayMetrics().density;
        // Touch coordinates are relative to the button, so negative values are left of or above
        // it.
        return x < -distance || x > getWidth() + distance || y < -distance || y > getHeight() + distance;
    }

    private void changeState(int state) {
        // Returning early avoids calling setText again on every move event when the state has not
        // changed.
        if (mCurrentState == state) {
            return;
        }
        mCurrentState = state;
        if (state == STATE_RECORDING) {
            setText("松开 结束");
        } else if (state == STATE_WANT_TO_CANCEL) {
            setText("松开手指，取消发送");
        } else {
            setText("按住 说话");
        }
    }
}
