package com.ixridex.tinystudy.core;

/**
 * Followed by ResourceLoader while it copies a resource: the copy stops when the transfer is
 * cancelled or no callback waits for it any more.
 */
public interface TransferListener {

	boolean isCancelled();

	/** 等待结果的回调, null 时停止传输 */
	Object getCallback();

	void onProgress(int contentLength, long bytesSoFar);
}
