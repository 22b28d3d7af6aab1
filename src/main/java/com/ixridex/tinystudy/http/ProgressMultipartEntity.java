/*
 * Multipart entity that reports upload progress. Each writeTo call wraps the target stream in a
 * new ProgressOutputStream, so the byte count the listener sees restarts at zero on every write of
 * the entity.
 */
package com.ixridex.tinystudy.http;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.entity.mime.MultipartEntity;

/**
 * 支持进度显示的Multipart实体
 * 
 */
public final class ProgressMultipartEntity extends MultipartEntity {
    
    private final ProgressListener listener;
    
    /**
     * 构造，指定进度监听器
     * @param listener 进度监听器
     */
    public ProgressMultipartEntity(ProgressListener listener)
    {
        super();
        this.listener = listener;
    }

    @Override
    public void writeTo(OutputStream outstream) throws IOException
    {
        super.writeTo(new ProgressOutputStream(outstream, this.listener));
    }
}
