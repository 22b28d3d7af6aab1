/*
 * Compresses an image on a background thread and reports back through CompressHandler, which is
 * created along with this object and so is bound to the Looper of the thread that constructs it.
 * run checks the file type and, if asked, the aspect ratio. It then decodes a downscaled bitmap,
 * writes it as JPEG to targetPath and posts what 1, or it posts what 0 with an Exception.
 */
package com.ixridex.tinystudy.util;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import java.io.File;

/**
 * 压缩线程
 */
public final class CompressThread extends Thread {

	private String sourcePath;
	String targetPath;

	private boolean checkRatio;

	CompressCallback callback;

	private CompressHandler handler = new CompressHandler(this);

	/**
	 * 初始化
	 * 
	 * @param sourcePath
	 *            源文件路径
	 * @param targetPath
	 *            目标文件路径
	 * @param checkRatio
	 *            是否检查宽高比
	 */
	public CompressThread(String sourcePath, String targetPath, boolean checkRatio) {
		this.sourcePath = sourcePath;
		this.targetPath = targetPath;
		this.checkRatio = checkRatio;
	}

	/**
	 * 发送错误消息
	 * 
	 * @param errorMsg
	 *            错误消息
	 */
	private void showError(String errorMsg) {
		Message msg = handler.obtainMessage();
		msg.what = 0;
		msg.obj = new Exception(errorMsg);
		handler.sendMessage(msg);
	}

	/**
	 * 设置回调
	 * 
	 * @param callback
	 *            压缩结果回调
	 */
	public final void setCallback(CompressCallback callback) {
		// The callback is read only when the result message is handled, so set it before start()
		// to be sure the result is not dropped.
		this.callback = callback;
	}

	@Override
	public final void run() {
		try {
			if (!ImageUtils.isValidImage(sourcePath)) {
				// 只压缩jpg和png图片
				showError("请选择JPG或者PNG图片");
			} else {
				if (checkRatio && !ImageUtils.isAspectRatioValid(sourcePath)) {
					showError("请选择高度小于或等于宽度的2倍的图片");
				} else {
					Bitmap bitmap = this.checkRatio ? ImageUtils.loadHeightLimitedBitmap(sourcePath) : ImageUtils
							.loadScaledBitmap(sourcePath);
					ImageUtils.compressToFile(bitmap, new File(targetPath));
					bitmap.recycle();
					// 完成图片压缩
					handler.sendEmptyMessage(1);
				}
			}
		} catch (Exception e) {
			// 压缩文件失败
			showError(e.getMessage());
		}
	}
}
