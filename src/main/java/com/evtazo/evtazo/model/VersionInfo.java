/*
 * Holds the newest version, read-only: its code, description, download link and update_flag. An
 * unset int is 0, which as update_flag means a forced update.
 */
package com.evtazo.evtazo.model;

/**
 * The newest version (/version/info): update_flag 0 forced, 1 normal, 2 none.
 */
public class VersionInfo {
    private int version_code;
    private String version_desc;
    private String download_link;
    private int update_flag;

    public int getVersion_code() {
        return version_code;
    }

    public String getVersion_desc() {
        return version_desc;
    }

    public String getDownload_link() {
        return download_link;
    }

    public int getUpdate_flag() {
        return update_flag;
    }
}
