/*
 * Passes every byte through to the wrapped stream and, after each write, tells the listener the
 * running total of bytes written so far.
 */
package com.ixridex.tinystudy.http;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 支持进度状态的OutputStream
 * 
 */
public final class ProgressOutputStream extends FilterOutputStream {
    
    private final ProgressListener listener;
    private long bytesWritten;
    
    /**
     * 构造
     * @param out  OutputStream
     * @param listener 进度监听器
     */
    public ProgressOutputStream(OutputStream out, ProgressListener listener)
    {
        super(out);
        this.listener = listener;
        this.bytesWritten = 0;
    }

    @Override
    public void write(int oneByte) throws IOException
    {
        out.write(oneByte);
        this.bytesWritten++;
        this.listener.onProgress(this.bytesWritten);
    }

    @Override
    public void write(byte[] buffer, int offset, int length) throws IOException
    {
        // Overriding this form forwards whole chunks instead of using FilterOutputStream's
        // byte-at-a-time default. Example: writes of 1024 and then 512 bytes report 1024, then
        // 1536.
        out.write(buffer, offset, length);
        this.bytesWritten += length;
        this.listener.onProgress(this.bytesWritten);
    }
}
