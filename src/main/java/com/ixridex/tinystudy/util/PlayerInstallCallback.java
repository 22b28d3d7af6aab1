/*
 * The one-method callback the driver install flow calls when playback can start.
 */
package com.ixridex.tinystudy.util;

/**
 * Told once the video player is installed and ready to play.
 */
public interface PlayerInstallCallback {
	void onPlayerReady();
}
