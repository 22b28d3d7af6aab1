package com.ixridex.tinystudy.http;

/**
 * 上传进度监听器
 * 
 */
public interface ProgressListener {
    
    /**
     * 进度显示
     * @param num 进度
     */
    void onProgress(long num);
    
}
