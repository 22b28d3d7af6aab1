/*
 * Maps a file extension to a drawable by exact, case-sensitive comparison. TextUtils.equals
 * tolerates null, so a null or unlisted extension, or an uppercase one such as "PDF", gets the
 * gs_file_q fallback.
 */
package com.ixridex.tinystudy.util;

import android.text.TextUtils;

import com.ixridex.tinystudy.R;

/**
 * Resolves the icon of an attached file from its extension.
 */
public final class FileIconResolver {

    public static int getFileIcon(String extension) {
        // This initial value is overwritten in every branch, including the final else.
        int icon = R.drawable.gs_file_z;
        if (TextUtils.equals(extension, "doc") || TextUtils.equals(extension, "docx")) {
            icon = R.drawable.gs_file_w;
        } else if (TextUtils.equals(extension, "xls") || TextUtils.equals(extension, "xlsx")) {
            icon = R.drawable.gs_file_x;
        } else if (TextUtils.equals(extension, "ppt") || TextUtils.equals(extension, "pptx")) {
            icon = R.drawable.gs_file_ppt;
        } else if (TextUtils.equals(extension, "pdf")) {
            icon = R.drawable.gs_file_p;
        } else if (TextUtils.equals(extension, "zip") || TextUtils.equals(extension, "rar")) {
            // zip and rar map to the same drawable as the initial value.
            icon = R.drawable.gs_file_z;
        } else if (TextUtils.equals(extension, "txt")) {
            icon = R.drawable.gs_file_t;
        } else if (TextUtils.equals(extension, "png")) {
            icon = R.drawable.gs_file_png;
        } else if (TextUtils.equals(extension, "jpg") || TextUtils.equals(extension, "jpeg")) {
            icon = R.drawable.gs_file_j;
        } else if (TextUtils.equals(extension, "gif")) {
            icon = R.drawable.gs_file_g;
        } else if (TextUtils.equals(extension, "bmp")) {
            icon = R.drawable.gs_file_b;
        } else if (TextUtils.equals(extension, "mp3") || TextUtils.equals(extension, "wmv")) {
            // mp3 and wmv share the gs_file_v icon, while flv, mp4 and rmvb below get the play
            // icon.
            icon = R.drawable.gs_file_v;
        } else if (TextUtils.equals(extension, "flv") || TextUtils.equals(extension, "mp4") || TextUtils.equals(extension, "rmvb")) {
            icon = R.drawable.gs_attach_play;
        } else {
            icon = R.drawable.gs_file_q;
        }
        return icon;
    }
}
