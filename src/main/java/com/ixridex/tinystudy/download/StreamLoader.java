/*
 * Copies a local file, a packaged asset or a URL into the caller's stream in 4096-byte chunks,
 * reporting progress and checking for cancellation through the TransferListener. The prefix of
 * pathOrUri selects the source: a leading slash means a file path, assets/ means an app asset, and
 * anything else is opened as a URL. The return value is the time in milliseconds until which the
 * copied data may be cached, or -1 when the listener is null or cancelled or when any error
 * occurs.
 */
package com.ixridex.tinystudy.download;

import com.ixridex.tinystudy.core.TransferListener;
import com.ixridex.tinystudy.core.util2.IoUtils;
import com.ixridex.tinystudy.util2.Logger;
import com.ixridex.tinystudy.util2.SslHelper;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public final class StreamLoader extends ResourceLoader {
    @Override
    public final long load(final String pathOrUri, final OutputStream out, final TransferListener listener) {
        long expiration = -1;
        // A null listener, a cancelled one or one without a callback ends the call before any
        // source is opened.
        if (listener == null || listener.isCancelled() || listener.getCallback() == null) {
            return expiration;
        }

        BufferedInputStream bis = null;

        // 处理ssl证书问题
        SslHelper.restoreDefaultSsl();

        try {
            int contentLength;
            if (pathOrUri.startsWith("/")) {
                final FileInputStream fis = new FileInputStream(pathOrUri);
                // available() only estimates how many bytes can be read without blocking; it
                // serves as the total for progress reports.
                contentLength = fis.available();
                bis = new BufferedInputStream(fis);
                expiration = System.currentTimeMillis() + getCacheDuration();
            } else if (pathOrUri.startsWith("assets/")) {
                // Drops the seven-character prefix, so assets/img/a.png opens img/a.png; assets
                // never expire, hence Long.MAX_VALUE.
                final String file = pathOrUri.substring(7, pathOrUri.length());
                final InputStream assetsIS = getContext().getAssets().open(file);
                contentLength = assetsIS.available();
                bis = new BufferedInputStream(assetsIS);
                expiration = Long.MAX_VALUE;
            } else {
                final URL url = new URL(pathOrUri);
                final URLConnection connection = url.openConnection();
                connection.setConnectTimeout(getConnectTimeout());
                connection.setReadTimeout(getReadTimeout());
                contentLength = connection.getContentLength();
                bis = new BufferedInputStream(connection.getInputStream());
                // getExpiration is 0 when the response gives no expiry, which is in the past, so
                // the configured duration applies; getContentLength is -1 when the length is
                // unknown.
                expiration = connection.getExpiration();
                if (expiration < System.currentTimeMillis()) {
                    expiration = System.currentTimeMillis() + getCacheDuration();
                }
            }
            if (listener.isCancelled() || listener.getCallback() == null) {
                return -1;
            }
            byte[] data = new byte[4096];
            long total = 0;
            int count;

            while ((count = bis.read(data)) != -1) {
                out.write(data, 0, count);
                total += count;
                // Checked again after every chunk; a cancel returns -1 after part of the data has
                // already been written to out.
                if (listener.isCancelled() || listener.getCallback() == null) {
                    return -1;
                }
                listener.onProgress(contentLength, total);
            }
            // out is flushed but never closed; the caller owns it.
            out.flush();
        } catch (Throwable e) {
            // Any failure, including a null pathOrUri, is logged and turns the result into -1.
            Logger.logError(e.getMessage(), e);
            expiration = -1;
        } finally {
            IoUtils.close(bis);
        }
        return expiration;
    }
}
