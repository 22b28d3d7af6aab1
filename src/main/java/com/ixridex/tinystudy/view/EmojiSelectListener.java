/*
 * Receives the faceMap key of the face tapped in the face grid.
 */
package com.ixridex.tinystudy.view;

/**
 * Told by TSFaceView which face was picked.
 */
public interface EmojiSelectListener {

	void onEmojiSelected(String faceKey);
}
