/*
 * Sends account requests to the server's Oauth actions and turns each reply into a UserInfo. Every
 * method follows the same sequence: it builds the action URI with RequestHelper.newApiBuilder,
 * attaches it to a fresh PostRequestTask, adds form parameters, executes the task, and passes the
 * raw text through RequestHelper.parseResponse before constructing the result. Login names and
 * passwords are never sent as given. Each is run through CryptoUtils.encrypt with the same fixed
 * key literal, so every call site here must use that same key. The shorter register and
 * thirdRegister overloads only forward to the full ones with a null domain.
 */
package com.ixridex.tinystudy.api;

import android.accounts.NetworkErrorException;
import android.net.Uri;

import com.ixridex.tinystudy.error.InvalidDataException;
import com.ixridex.tinystudy.error.StorageException;
import com.ixridex.tinystudy.model.UserInfo;
import com.ixridex.tinystudy.http.PostRequestTask;
import com.ixridex.tinystudy.util.CryptoUtils;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public final class OauthApiImpl implements LoginService {

	/**
	 * Signs in with an account name and password, sending the client version code alongside. Both
	 * encrypt calls run before execute, so if one of the listed crypto exceptions is thrown,
	 * nothing has been sent yet.
	 */
	@Override
	public final UserInfo login(int versionCode, String login, String passwd) throws NetworkErrorException,
			InvalidDataException, InvalidKeyException, NoSuchAlgorithmException,
			InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        Uri.Builder builder = RequestHelper.newApiBuilder("Oauth", "login");
        PostRequestTask task = new PostRequestTask();
        task.attachUri(builder);
        task.addParam("versionCode",versionCode);
        task.addParam("login", CryptoUtils.encrypt(login, "THINKSNS"));
        task.addParam("passwd", CryptoUtils.encrypt(passwd, "THINKSNS"));
        String result = RequestHelper.execute(task);
        // parseResponse receives a method name read from the current thread's stack trace at a
        // fixed depth. Which frame sits at index 2 depends on the runtime's own top frames and on
        // this line staying directly inside the public method. Moving it into a helper would
        // change the name that is passed.
        result = RequestHelper.parseResponse(Thread.currentThread().getStackTrace()[2].getMethodName(), result);
        return new UserInfo(result);
	}

	/**
	 * Links an external identity, given by typeUid and type, to an existing local account. The
	 * credentials are encrypted exactly as in login, while type_uid and type are sent as plain
	 * text.
	 */
	@Override
	public final UserInfo thirdBind(int versionCode, String typeUid, String type, String login, String passwd)
			throws NetworkErrorException, InvalidDataException, InvalidKeyException,
			NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		Uri.Builder builder = RequestHelper.newApiBuilder("Oauth", "third_bind");
		PostRequestTask task = new PostRequestTask();
		task.attachUri(builder);
        task.addParam("versionCode", versionCode);
        task.addParam("type_uid", typeUid);
        task.addParam("type", type);
        task.addParam("login", CryptoUtils.encrypt(login, "THINKSNS"));
        task.addParam("passwd", CryptoUtils.encrypt(passwd, "THINKSNS"));
        String result = RequestHelper.execute(task);
        result = RequestHelper.parseResponse(Thread.currentThread().getStackTrace()[2].getMethodName(), result);
        return new UserInfo(result);
	}

	/**
	 * Forwards to the full overload with domain set to null, so PostRequestTask.addParam decides
	 * how the missing domain is sent.
	 */
	@Override
	public final UserInfo register(int versionCode, String login, String passwd, String uname, String role,
			String code, String phpSessionId) throws NetworkErrorException, InvalidDataException,
			InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		return register(versionCode, login, passwd, uname, role, null, code, phpSessionId);
	}
	
	/**
	 * Credentials are encrypted as in login, while uname, role, domain and code go as plain text.
	 * phpSessionId travels as the PHPSESSID form field next to code.
	 */
	@Override
	public final UserInfo register(int versionCode, String login, String passwd, String uname, String role, String domain,
			String code, String phpSessionId) throws NetworkErrorException, InvalidDataException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		Uri.Builder builder = RequestHelper.newApiBuilder("Oauth", "register");
		PostRequestTask task = new PostRequestTask();
		task.attachUri(builder);
        task.addParam("versionCode", versionCode);
        task.addParam("login", CryptoUtils.encrypt(login, "THINKSNS"));
        task.addParam("passwd", CryptoUtils.encrypt(passwd, "THINKSNS"));
        task.addParam("uname", uname);
        task.addParam("role", role);
        task.addParam("domain", domain);
        task.addParam("code", code);
        task.addParam("PHPSESSID", phpSessionId);
        String result = RequestHelper.execute(task);
        result = RequestHelper.parseResponse(Thread.currentThread().getStackTrace()[2].getMethodName(), result);
        return new UserInfo(result);
	}

	/**
	 * Forwards to the full thirdRegister with a null domain, in the same way the short register
	 * forwards to the full register.
	 */
	@Override
	public final UserInfo thirdRegister(int versionCode, String typeUid, String type, String uname, String login,
			String passwd, String role, String code, String phpSessionId) throws NetworkErrorException,
			InvalidDataException, InvalidKeyException, NoSuchAlgorithmException,
			InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		return thirdRegister(versionCode, typeUid, type, uname, login, passwd, role, null, code, phpSessionId);
	}

	/**
	 * Combines the typeUid/type pair of thirdBind with the registration fields of register in one
	 * request. In this signature uname comes before login, unlike in register, so positional
	 * callers must match this order.
	 */
	@Override
	public final UserInfo thirdRegister(int versionCode, String typeUid, String type, String uname, String login,
			String passwd, String role, String domain, String code, String phpSessionId) throws NetworkErrorException,
			InvalidDataException, InvalidKeyException, NoSuchAlgorithmException,
			InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		Uri.Builder builder = RequestHelper.newApiBuilder("Oauth", "third_register");
		PostRequestTask task = new PostRequestTask();
		task.attachUri(builder);
        task.addParam("versionCode", versionCode);
        task.addParam("type_uid", typeUid);
        task.addParam("type", type);
        task.addParam("login", CryptoUtils.encrypt(login, "THINKSNS"));
        task.addParam("passwd", CryptoUtils.encrypt(passwd, "THINKSNS"));
        task.addParam("uname", uname);
        task.addParam("role", role);
        task.addParam("domain", domain);
        task.addParam("code", code);
        task.addParam("PHPSESSID", phpSessionId);
        String result = RequestHelper.execute(task);
        result = RequestHelper.parseResponse(Thread.currentThread().getStackTrace()[2].getMethodName(), result);
        return new UserInfo(result);
	}

	/**
	 * Signs in by external identity alone, with no password. Unlike the other methods it can
	 * return null: when parseResponse throws a StorageException, the still-null user is returned
	 * instead of an error. Callers must treat null as a distinct outcome.
	 */
	@Override
	public final UserInfo thirdLogin(int versionCode, String type_uid, String type) throws NetworkErrorException,
			InvalidDataException {
		Uri.Builder builder = RequestHelper.newApiBuilder("Oauth", "third_login");
		PostRequestTask task = new PostRequestTask();
		task.attachUri(builder);
        task.addParam("versionCode", versionCode);
        task.addParam("type_uid", type_uid);
        task.addParam("type", type);
        String result = RequestHelper.execute(task);
        UserInfo user = null;
        try {
	        result = RequestHelper.parseResponse(Thread.currentThread().getStackTrace()[2].getMethodName(), result);
        } catch(Exception e) {
        	if (e instanceof StorageException) {
        		return user;
        	}
        	// Rethrowing the caught Exception compiles under this narrow throws clause because
        	// Java's precise rethrow limits e to what the try block can actually throw.
        	throw e;
        }
        user = new UserInfo(result);
        return user;
	}

}
