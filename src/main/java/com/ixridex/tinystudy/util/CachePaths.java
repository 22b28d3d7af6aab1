/*
 * Builds path strings for per-user cache and data folders by joining a storage root, the user id
 * and a fixed subfolder. Nothing is created on disk here. Every builder except getTempZipPath ends
 * with a slash, so callers can append a file name directly.
 */
package com.ixridex.tinystudy.util;

import android.content.Context;

import com.ixridex.tinystudy.storage.StoragePaths;

/**
 * Cache paths and path builders.
 */
public final class CachePaths {

    private static final String GS_DIR_DIDASTUDY_CACHE = "/didastudy/cache/";
    private static final String GS_DIR_CACHE_TITLE = "/title/";
    private static final String GS_DIR_DIDASTUDY_ANNEX = "/annex/";
    private static final String GS_DIR_CACHE_ICON = "/icon/";
    private static final String GS_DIR_ANSWER = "/answer/work/";
    /**
     * Relative fragment with no leading slash, joined straight onto CACHE_DIR by getTempZipPath.
     */
    private static final String GS_DIR_ANSWER_TEMP = "temp/so.zip";
    private static final String GS_DIR_ANNEX = "/annex/";

    public static String getTempZipPath() {
        return StoragePaths.CACHE_DIR + GS_DIR_ANSWER_TEMP;
    }

    /**
     * Appends a trailing slash to the app's private files directory so a file name can be
     * concatenated directly.
     */
    public static String getFilesDirPath(Context context) {
        return context.getFilesDir().getAbsolutePath() + "/";
    }

    public static String getTitlePath(String uid) {
        return StoragePaths.CACHE_DIR + uid + GS_DIR_CACHE_TITLE;
    }

    public static String getIconPath(String uid) {
        return StoragePaths.CACHE_DIR + uid + GS_DIR_CACHE_ICON;
    }

    /**
     * Same subfolder as getAnswerWorkPath, but under DATA_DIR instead of CACHE_DIR. SyncFileUtil
     * reads and deletes answer files here.
     */
    public static String getLocalAnswerWorkPath(String uid) {
        return StoragePaths.DATA_DIR + uid + GS_DIR_ANSWER;
    }

    public static String getAnswerWorkPath(String uid) {
        return StoragePaths.CACHE_DIR + uid + GS_DIR_ANSWER;
    }

    public static String getAnnexPath(String uid) {
        return StoragePaths.CACHE_DIR + uid + GS_DIR_ANNEX;
    }

    /**
     * Unlike the other builders, this one does not use a StoragePaths root. It starts from the
     * fixed "/didastudy/cache/" prefix.
     */
    public static String getDidaAnnexPath(String uid) {
        return GS_DIR_DIDASTUDY_CACHE + uid + GS_DIR_DIDASTUDY_ANNEX;
    }

}
