/*
 * Static logger that sends each message to logcat at a level chosen by MYLOG_TYPE. When file
 * writing is on and at least 10 MiB is free, it also appends a timestamped line to a log file
 * under DATA_DIR. logException turns a throwable's stack trace into text and passes it through the
 * same file and logcat paths.
 */
package com.ixridex.tinystudy.util;

import android.util.Log;

import com.ixridex.tinystudy.storage.StoragePaths;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Application-wide logger that mirrors messages to logcat and to the on-disk log file.
 */
public final class GSLog {

    private static final String LOG_DIR = "log";
    private static final String LOG_FILE = "ixridexLog.txt";

    /**
     * When false, neither log() nor writeToLogFile touches the disk. Logcat output is unaffected.
     */
    private static Boolean MYLOG_WRITE_TO_FILE = true;// 日志写入文件开关
    private static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public static SimpleDateFormat fileNameFormat = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss");
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * 'v' enables every level at its own logcat priority. With another value, a level that is not
     * enabled still prints, but through Log.v.
     */
    private static char MYLOG_TYPE = 'v';

    private static String TAG = "ixridex";


    @SuppressWarnings("ResultOfMethodCallIgnored")
    private static File getLogFile() {

        // Result is DATA_DIR + "/log/ixridexLog.txt". Parents and the file are created on first
        // use. A creation failure is only printed, and the File is returned anyway.
        File fileRootDir = new File(StoragePaths.DATA_DIR + "/" + LOG_DIR + "/" + LOG_FILE);
        if (!fileRootDir.getParentFile().exists()) {
            fileRootDir.getParentFile().mkdirs();
        }

        if (!fileRootDir.exists()) {
            try {
                fileRootDir.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return fileRootDir;
    }

    private static void writeToLogFile(String combinedMessage) {
        // isSpaceAvailable returns a Boolean. Boolean.TRUE.equals treats a null result as "no
        // space", so nothing is written and the method returns.
        if (!Boolean.TRUE.equals(SdCardUtils.isSpaceAvailable(10 * 1024 * 1024L)) || !MYLOG_WRITE_TO_FILE) {
            return;
        }
        File file = getLogFile();
        if (file == null) {
            return;
        }

        FileOutputStream fout = null;
        try {
            fout = new FileOutputStream(file, true);
            // Opened in append mode. Each write gets its own timestamp, so entries from log()
            // carry two: the one added there and this one.
            fout.write((dateTimeFormat.format(new Date()) + "  " + combinedMessage).getBytes("utf-8"));
            fout.write("\r\n".getBytes("utf-8"));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fout != null) {
                try {
                    fout.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Logs at level 'i', which reaches Log.i only when MYLOG_TYPE is 'd' or 'v'.
     */
    public static void info(String tag, String msg) {
        log(tag, msg, 'i');

    }


    /**
     * The level is a single character: 'e', 'w', 'd' or 'i'. For example, with MYLOG_TYPE 'w', an
     * 'i' message falls to the last branch and prints through Log.v. 'i' is never enabled by an
     * 'i' setting, only by 'd' or 'v'.
     */
    private static void log(String tag, String msg, char level) {
        if ('e' == level && ('e' == MYLOG_TYPE || 'v' == MYLOG_TYPE)) { // 输出错误信息
            Log.e(tag, msg);
        } else if ('w' == level && ('w' == MYLOG_TYPE || 'v' == MYLOG_TYPE)) {
            Log.w(tag, msg);
        } else if ('d' == level && ('d' == MYLOG_TYPE || 'v' == MYLOG_TYPE)) {
            Log.d(tag, msg);
        } else if ('i' == level && ('d' == MYLOG_TYPE || 'v' == MYLOG_TYPE)) {
            Log.i(tag, msg);
        } else {
            Log.v(tag, msg);
        }

        if (MYLOG_WRITE_TO_FILE) {
            String currentTime = dateTimeFormat.format(new Date());
            // Builds a tab-like line of time, level, tag and message with its own CRLF.
            // writeToLogFile then adds a second timestamp and another CRLF.
            String logMessage = currentTime + "    " + level + "    " + tag + "    " + msg + "\r\n";

            writeToLogFile(logMessage);
        }
    }

    /**
     * A null exception produces an empty message that still reaches the file and logcat. With file
     * writing on, the stack trace is written to the file twice: once directly here and once more
     * through log().
     */
    public static void logException(Throwable exception) {

        String exceptionMessage = "";
        if (exception != null) {
            StringWriter stringWriter = new StringWriter();
            PrintWriter writer = new PrintWriter(stringWriter);
            exception.printStackTrace(writer);

            exceptionMessage = stringWriter.toString();
        }
        writeToLogFile(exceptionMessage);

        log(TAG, exceptionMessage, 'e');
    }
}
