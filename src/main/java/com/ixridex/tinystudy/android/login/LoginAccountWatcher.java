/*
 * Updates the login screen's avatar as the account text changes. Each edit looks the text up among
 * the cached users and shows that user's avatar. It falls back to the default icon when the lookup
 * throws InvalidDataException. The other two text callbacks do nothing.
 */
package com.ixridex.tinystudy.android.login;

import android.text.Editable;
import android.text.TextWatcher;

import com.ixridex.tinystudy.R;
import com.ixridex.tinystudy.error.InvalidDataException;
import com.ixridex.tinystudy.model.UserInfo;
import com.ixridex.tinystudy.util.ImageLoaderManager;

final class LoginAccountWatcher implements TextWatcher {

	final LoginActivity activity;

	LoginAccountWatcher(LoginActivity loginActivity) {
		activity = loginActivity;
	}

	@Override
	public final void afterTextChanged(Editable editable) {
		String userName = editable.toString();
		UserInfo userInfo = null;
		try {
			// Runs after every edit, so each keystroke triggers a lookup.
			userInfo = activity.userCache.findUserByLoginName(userName);
			ImageLoaderManager.getInstance(activity.getIxridex())
					.displayWithoutOptions(activity.avatarView,
							userInfo.getAvatar());
		} catch (InvalidDataException e) {
			activity.avatarView
					.setImageResource(R.drawable.person_default_icon);
		}
	}

	@Override
	public final void beforeTextChanged(CharSequence text,
			int start, int count,
			int after) {
	}

	@Override
	public final void onTextChanged(CharSequence text,
			int start, int before,
			int count) {
	}
}
