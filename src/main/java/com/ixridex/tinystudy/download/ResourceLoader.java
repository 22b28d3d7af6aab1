/*
 * Base for loaders that copy a resource into a stream and return its cache expiry in milliseconds.
 * It holds the context, the cache duration and the timeouts, which subclasses read through the
 * getters.
 */
package com.ixridex.tinystudy.download;

import android.content.Context;

import com.ixridex.tinystudy.core.TransferListener;

import java.io.OutputStream;

public abstract class ResourceLoader {
    private Context context;

    // 缓存时间
    private long cacheDuration;
    /**
     * Both timeouts are in milliseconds and default to 0, which URLConnection treats as no
     * timeout.
     */
    private int connectTimeout;
    private int readTimeout;

    /**
     * pathOrUri 获取路径或者是URI
     */
    public abstract long load(String pathOrUri, final OutputStream out, final TransferListener listener);

    public final Context getContext() {
        return context;
    }

    public final void setConnectTimeout(final int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    /**
     * Milliseconds added to the current time to form an expiration; the default of 0 makes that
     * expiration the current time.
     */
    public final void setCacheDuration(final long cacheDuration) {
        this.cacheDuration = cacheDuration;
    }

    public final void setContext(final Context context) {
        this.context = context;
    }

    public final long getCacheDuration() {
        return cacheDuration;
    }

    public final void setReadTimeout(final int readTimeout) {
        this.readTimeout = readTimeout;
    }

    public final int getConnectTimeout() {
        return connectTimeout;
    }

    public final int getReadTimeout() {
        return readTimeout;
    }

}
