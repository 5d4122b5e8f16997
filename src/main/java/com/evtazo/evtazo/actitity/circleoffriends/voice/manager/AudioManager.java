package com.evtazo.evtazo.actitity.circleoffriends.voice.manager;

import android.media.MediaRecorder;

import java.io.File;
import java.util.UUID;

/**
 * 录音: records from the microphone into a new file of its directory, named so that it can be
 * uploaded under its own name.
 */
public class AudioManager {
    private MediaRecorder mMediaRecorder;
    private String mDir;
    private String mCurrentFileName;

    public AudioManager(String dir) {
        mDir = dir;
    }

    /** 当前时间戳: epoch seconds. */
    public static String timeStamp() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /** Starts recording into a new file; false when the recorder could not start. */
    public boolean prepareAudio() {
        new File(mDir).mkdirs();
        mCurrentFileName = UUID.randomUUID().toString() + ".amr";
        mMediaRecorder = new MediaRecorder();
        try {
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mMediaRecorder.setOutputFile(getCurrentFile().getAbsolutePath());
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mMediaRecorder.prepare();
            mMediaRecorder.start();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            mMediaRecorder.release();
            mMediaRecorder = null;
            return false;
        }
    }

    /** Stops recording and keeps the file. */
    public void release() {
        if (mMediaRecorder != null) {
            try {
                mMediaRecorder.stop();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
    }

    /** Stops recording and deletes the file. */
    public void cancel() {
        release();
        getCurrentFile().delete();
    }

    public File getCurrentFile() {
        return new File(mDir, mCurrentFileName);
    }

    public String getCurrentFileName() {
        return mCurrentFileName;
    }
}
