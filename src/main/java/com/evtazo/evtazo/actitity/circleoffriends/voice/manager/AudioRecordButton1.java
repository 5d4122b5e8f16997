package com.evtazo.evtazo.actitity.circleoffriends.voice.manager;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The record button of the chat and of voice comments: the same button as AudioRecordButton.
 */
public class AudioRecordButton1 extends AudioRecordButton {

    public AudioRecordButton1(Context context) {
        super(context);
    }

    public AudioRecordButton1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
