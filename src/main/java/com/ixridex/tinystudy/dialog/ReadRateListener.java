/*
 * Callback through which ReadRateDialog reports a press of its play button.
 */
package com.ixridex.tinystudy.dialog;

public interface ReadRateListener {

	/**
	 * 当用户点击播放按钮时触发
	 */
	public void onPlay();
}
