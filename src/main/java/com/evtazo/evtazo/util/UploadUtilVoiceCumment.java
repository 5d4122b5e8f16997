package com.evtazo.evtazo.util;

import android.content.Context;

import java.io.File;
import java.io.IOException;

/**
 * 个人介绍录音 (the profile's voice introduction): uploaded to Qiniu under the given name as a voice
 * reply is; the caller saves the name in the user's profile.
 */
public class UploadUtilVoiceCumment {

    public static void upload(File file, String key, Context context) throws IOException {
        ReplyVoice.upload(file, key, context);
    }
}
