package com.ixridex.tinystudy.util;

/**
 * 图片压缩结果回调
 */
public interface CompressCallback {

	/**
	 * 压缩成功
	 * 
	 * @param path
	 *            压缩后图片路径
	 */
	public void onSuccess(String path);

	/**
	 * 压缩失败回调
	 * 
	 * @param error
	 *            异常
	 */
	public void onFailure(Exception error);
}
