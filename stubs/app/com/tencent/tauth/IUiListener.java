package com.tencent.tauth;

/**
 * Stand-in for the QQ sign-in SDK's listener interface: the answer to a sign-in.
 */
public interface IUiListener {

	void onComplete(Object response);

	void onError(UiError error);

	void onCancel();
}
