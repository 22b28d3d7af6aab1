/*
 * Delivers CompressThread's result on the thread that created that thread object. what 0 passes
 * the Exception in obj to onFailure, and what 1 passes targetPath to onSuccess; a null callback
 * drops the result.
 */
package com.ixridex.tinystudy.util;

import android.os.Handler;
import android.os.Message;

/**
 * 压缩操作消息处理
 */
final class CompressHandler extends Handler {

	// 压缩线程
	final CompressThread task;

	/**
	 * 初始化
	 * 
	 * @param task
	 *            压缩线程
	 */
	CompressHandler(CompressThread task) {
		this.task = task;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// 压缩失败
			if (task.callback != null) {
				task.callback.onFailure((Exception) msg.obj);
			}
			break;
		case 1:
			// 压缩成功
			if (task.callback != null) {
				task.callback.onSuccess(task.targetPath);
			}
			break;
		}
	}
}
