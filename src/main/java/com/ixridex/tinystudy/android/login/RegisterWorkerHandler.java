/*
 * Runs registration requests on the worker thread's looper and posts each reply to the screen's
 * resultHandler. arg1 echoes the request code, with what 1 and the result on success, or what 0
 * and the exception. Request 1 registers with phone and password, 2 binds a third-party identity
 * to an email login, 3 registers a new account for a third-party identity, and 4 loads domains.
 * The first three then fetch the user again and set alias, password and tokens on the reply.
 */
package com.ixridex.tinystudy.android.login;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.ixridex.tinystudy.Ixridex;
import com.ixridex.tinystudy.R;
import com.ixridex.tinystudy.api.UserApi;
import com.ixridex.tinystudy.api.LoginService;
import com.ixridex.tinystudy.model.DomainInfo;
import com.ixridex.tinystudy.model.UserInfo;
import com.ixridex.tinystudy.util.WorkerThread;

import java.lang.ref.WeakReference;

final class RegisterWorkerHandler extends Handler {
	/**
	 * Weak, so a pending request does not hold the screen; a request for a collected screen is
	 * dropped before any network call.
	 */
	private final WeakReference activityRef;

	private WorkerThread workerThread;

	public RegisterWorkerHandler(RegisterActivity activity,
			WorkerThread workerThread) {
		super(workerThread.getLooper());
		this.workerThread = workerThread;
		activityRef = new WeakReference(activity);

	}

	@Override
	public final void handleMessage(Message msg) {
		// Read once: the screen may be collected between two reads; a request of a screen already
		// gone is dropped.
		RegisterActivity activity = (RegisterActivity) activityRef.get();
		if (activity == null) {
			return;
		}

		Ixridex ixridex = workerThread.getIxridex();
		LoginService loginService = ixridex.getUserStore();
		UserApi accountApi = ixridex.getUserApi();
		// Every key is read whatever the request; keys a request did not put in the bundle come
		// back null.
		Bundle data = msg.getData();
		String thirdId = data.getString("thirdId");
		String thirdType = data.getString("thirdType");
		String number = data.getString("tel");
		String autoCode = data.getString("identifyCode");
		String password = data.getString("password");
		String uname = data.getString("uname");
		String role = data.getString("role");
		String sessionId = data.getString("sessionId");
		DomainInfo subject = (DomainInfo) data.getSerializable("subject");
		String email = data.getString("email");
		String oldPassword = data.getString("old_password");

		// The app's version code is sent with each register and bind call.
		int clientVersion = ixridex.getVersionCode();
		Message message = new Message();
		message.what = 0;
		message.arg1 = msg.what;
		try {

			switch (msg.what) {
			case 1:

				UserInfo user = null;
				// Only the teacher role sends a subject id, so a teacher request needs "subject"
				// in the bundle.
				if (activity.roleGroup
						.getCheckedRadioButtonId() != R.id.teacher) {
					user = loginService.register(
							clientVersion, number, password, uname, role,
							autoCode, sessionId);
				} else {
					user = loginService.register(
							clientVersion, number, password, uname, role,
							subject.getId() + "", autoCode, sessionId);
				}
				// Called on this worker thread right after the account is created, before the user
				// is fetched again.
				activity.onRegistered();
				UserInfo accessUser = accountApi.getUser(user);
				// Alias and password are the credentials just used, for example the phone number
				// and password typed in.
				accessUser.setAlias(number);
				accessUser.setPassword(password);
				accessUser.setAccessToken(user.getAccessToken());
				accessUser.setTokenSecret(user.getTokenSecret());

				message.obj = accessUser;
				break;
			case 2:
				UserInfo thirdUser = loginService.thirdBind(
						clientVersion, thirdId, thirdType, email, oldPassword);
				activity.onRegistered();
				UserInfo accessThirdUser = accountApi.getUser(thirdUser);
				accessThirdUser.setAlias(email);
				accessThirdUser.setPassword(oldPassword);
				accessThirdUser.setAccessToken(thirdUser.getAccessToken());
				accessThirdUser.setTokenSecret(thirdUser.getTokenSecret());
				// For third-party accounts, the third-party id and type are stored in the access
				// key and secret fields.
				accessThirdUser.setAccessKey(thirdId);
				accessThirdUser.setAccessSecret(thirdType);
				message.obj = accessThirdUser;
				break;
			case 3:
				UserInfo thirdRegisterUser = null;
				if (activity.roleGroup
						.getCheckedRadioButtonId() == R.id.teacher) {
					thirdRegisterUser = loginService.thirdRegister(
							clientVersion, thirdId, thirdType, uname, number,
							password, role, subject.getId() + "", autoCode,
							sessionId);
				} else {
					thirdRegisterUser = loginService.thirdRegister(
							clientVersion, thirdId, thirdType, uname, number,
							password, role, autoCode, sessionId);
				}
				activity.onRegistered();
				UserInfo accessThirdRegisterUser = accountApi
						.getUser(thirdRegisterUser);
				accessThirdRegisterUser.setAlias(number);
				accessThirdRegisterUser.setPassword(password);
				accessThirdRegisterUser.setAccessToken(thirdRegisterUser.getAccessToken());
				accessThirdRegisterUser.setTokenSecret(thirdRegisterUser.getTokenSecret());
				accessThirdRegisterUser.setAccessKey(thirdId);
				accessThirdRegisterUser.setAccessSecret(thirdType);
				message.obj = accessThirdRegisterUser;
				break;
			case 4:
				// The domain store is reached statically through RegisterActivity, with id "0".
				message.obj = RegisterActivity
						.getDomainStore().getDomains("0");
				break;
			}
			message.what = 1;
		} catch (Exception e) {
			message.obj = e;
		}
		activity.resultHandler
				.sendMessage(message);
	}
}
