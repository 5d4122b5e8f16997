/*
 * Builds the path of the voice recording directory on external storage, placed under the app's
 * package name. Deletes either the files directly in that directory or a whole directory tree.
 */
package com.evtazo.evtazo.actitity.circleoffriends.voice.util;

import android.os.Environment;

import com.evtazo.evtazo.MyApplication;

import java.io.File;

public class FileUtils {

    /** 录音文件目录 */
    public static String getRecordDir() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + MyApplication.getCtx().getPackageName() + "/voice";
    }

    /** 删除所有录音文件 */
    public static void deleteAll() {
        // listFiles returns null when the directory is missing. A subdirectory with content fails
        // to delete here, because this loop does not recurse.
        File[] files = new File(getRecordDir()).listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    /** Deletes a directory and everything in it; a null path deletes nothing. */
    public static void deleteDirectory(String path) {
        if (path == null) {
            return;
        }
        File dir = new File(path);
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    // Children are emptied first, because a directory can only be deleted once it
                    // is empty.
                    deleteDirectory(file.getPath());
                } else {
                    file.delete();
                }
            }
        }
        dir.delete();
    }
}
