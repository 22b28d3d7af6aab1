/*
 * Builds names and paths for synced answer files and finds or deletes the files listed for a sync
 * key. Files live in the user's local answer work folder, and their names come from the extensions
 * stored by AttachStorage.loadAttachments. Failures in the find and delete helpers are logged
 * rather than thrown.
 */
package com.ixridex.tinystudy.util;

import android.text.TextUtils;

import com.ixridex.tinystudy.model.AttachAnswer;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Helpers for building and finding synchronized answer files.
 */
public final class SyncFileUtil {

    /**
     * Hashes only the last path segment. For example, "a/b/c.txt" yields
     * String.valueOf("c.txt".hashCode()). A path without a separator hashes the whole string,
     * since lastIndexOf returns -1 and the substring starts at 0.
     */
    public static String hashFileName(String filePath) {
        return String.valueOf(filePath.substring(filePath.lastIndexOf(File.separator) + 1).hashCode());
    }

    /**
     * Produces DATA_DIR + uid + "/answer/work/" + syncTime + "_" + eandpuTime + ".xml".
     */
    public static String buildSyncXmlPath(String uid, String syncTime, String eandpuTime) {
        return CachePaths.getLocalAnswerWorkPath(uid) + syncTime + "_" + eandpuTime + ".xml";
    }

    /**
     * When not PU, or PU with an empty time, the name is the current millis' string hash followed
     * by the millis and "_eu" or "_eupu". For example, millis "1000" gives "1507423" + "1000" +
     * "_eu". When PU with a given time, the result is that time plus "pu".
     */
    public static String createSyncName(boolean isPU, String eandpuTime) {
        String endTime = Long.toString(Calendar.getInstance().getTimeInMillis());
        String eandpu = null;
        if (isPU) {
            if (TextUtils.isEmpty(eandpuTime)) {
                eandpu = endTime.hashCode() + endTime + "_eupu";
            } else {
                eandpu = eandpuTime + "pu";
            }
        } else {
            eandpu = endTime.hashCode() + endTime + "_eu";
        }
        return eandpu;
    }

    /**
     * Returns the files listed for the key that exist in the local answer folder, skipping missing
     * ones. Alongside, it logs a JSON-like line such as {"key":"f1;f2;"}. On an exception, the
     * list gathered so far is returned.
     */
    public static List getSyncFiles(String uid, String eandpuTime) {
        List syncFileList = new ArrayList();
        try {
            StringBuffer key = new StringBuffer();
            key.append("{");
            key.append("\"");
            key.append(eandpuTime);
            key.append("\"");
            key.append(":");
            key.append("\"");
            String rootDir = CachePaths.getLocalAnswerWorkPath(uid);
            List attachAnswerList = AttachStorage.loadAttachments(eandpuTime);

            for (int i = 0; i < attachAnswerList.size(); i++) {
                // getExtension is used as the file name relative to rootDir.
                String s = ((AttachAnswer) attachAnswerList.get(i)).getExtension();
                File file = new File(rootDir + s);
                if (file.exists()) {
                    key.append(s);
                    key.append(";");
                    syncFileList.add(file);
                }
            }
            key.append("\"");
            key.append("}");
            GSLog.info("SyncFile----->", key.toString());
        } catch (Exception e) {
            GSLog.logException(e);
        }
        return syncFileList;
    }

    //删除eand命名的文件
    public static void deleteSyncFiles(String uid, String eandpu) {

        try {
            String rootDir = CachePaths.getLocalAnswerWorkPath(uid);
            List attachAnswerList = AttachStorage.loadAttachments(eandpu);
            for (int i = 0; i < attachAnswerList.size(); i++) {
                if (((AttachAnswer) attachAnswerList.get(i)).getType() != 4) {
                    String s = ((AttachAnswer) attachAnswerList.get(i)).getExtension();
                    File file = new File(rootDir + s);
                    if (file.exists()) {
                        file.delete();
                    }
                }
            }
            File eandpuFile = new File(eandpu);
            eandpuFile.delete();
        } catch (Exception e) {
            GSLog.logException(e);
        }
    }

}
