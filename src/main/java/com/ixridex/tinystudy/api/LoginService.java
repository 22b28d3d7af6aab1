package com.ixridex.tinystudy.api;

import android.accounts.NetworkErrorException;

import com.ixridex.tinystudy.error.InvalidDataException;
import com.ixridex.tinystudy.model.UserInfo;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * Every call takes the client's version code first, followed only by Strings. The register and
 * thirdRegister overloads are told apart by argument count alone: the shorter one sends no domain.
 */
public interface LoginService {

	public UserInfo login(int versionCode, String login, String passwd)
			throws NetworkErrorException, InvalidDataException,
			InvalidKeyException, NoSuchAlgorithmException,
			InvalidKeySpecException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException;

	/**
	 * thirdLogin declares only network and data exceptions. The other calls also declare key,
	 * algorithm and cipher exceptions, so their callers must handle those too. Returns null when
	 * the third-party account is not bound yet.
	 */
	public UserInfo thirdLogin(int versionCode, String typeUid, String type)
			throws NetworkErrorException, InvalidDataException;

	public UserInfo thirdBind(int versionCode, String typeUid, String type,
			String login, String passwd) throws NetworkErrorException,
			InvalidDataException, InvalidKeyException, NoSuchAlgorithmException,
			InvalidKeySpecException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException;

	public UserInfo register(int versionCode, String login, String passwd,
			String uname, String role, String code, String phpSessionId)
			throws NetworkErrorException, InvalidDataException,
			InvalidKeyException, NoSuchAlgorithmException,
			InvalidKeySpecException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException;

	public UserInfo register(int versionCode, String login, String passwd,
			String uname, String role, String domain, String code, String phpSessionId)
			throws NetworkErrorException, InvalidDataException,
			InvalidKeyException, NoSuchAlgorithmException,
			InvalidKeySpecException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException;

	public UserInfo thirdRegister(int versionCode, String typeUid, String type,
			String uname, String login, String passwd, String role, String code, String phpSessionId)
			throws NetworkErrorException, InvalidDataException,
			InvalidKeyException, NoSuchAlgorithmException,
			InvalidKeySpecException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException;

	/**
	 * This overload differs from the nine-argument one only by the domain before the code.
	 */
	public UserInfo thirdRegister(int versionCode, String typeUid, String type,
			String uname, String login, String passwd, String role, String domain, String code,
			String phpSessionId)
			throws NetworkErrorException, InvalidDataException,
			InvalidKeyException, NoSuchAlgorithmException,
			InvalidKeySpecException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException;

}
