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
 * Every login overload takes accountType first, followed only by Strings. The overloads are told
 * apart by argument count alone, so one extra or missing String silently selects a different
 * overload.
 */
public interface LoginService {

	public UserInfo login(int accountType, String mobile, String password)
			throws NetworkErrorException, InvalidDataException,
			InvalidKeyException, NoSuchAlgorithmException,
			InvalidKeySpecException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException;

	/**
	 * register declares only network and data exceptions. The login overloads also declare key,
	 * algorithm and cipher exceptions, so callers of login must handle those too.
	 */
	public UserInfo register(int accountType, String mobile, String password)
			throws NetworkErrorException, InvalidDataException;

	public UserInfo login(int accountType, String nonce, String json,
			String openid, String user) throws NetworkErrorException,
			InvalidDataException, InvalidKeyException, NoSuchAlgorithmException,
			InvalidKeySpecException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException;

	public UserInfo login(int accountType, String nonce, String project,
			String mobile, String openid, String user, String key)
			throws NetworkErrorException, InvalidDataException,
			InvalidKeyException, NoSuchAlgorithmException,
			InvalidKeySpecException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException;

	public UserInfo login(int accountType, String nonce, String project,
			String mobile, String openid, String user, String key, String vcode)
			throws NetworkErrorException, InvalidDataException,
			InvalidKeyException, NoSuchAlgorithmException,
			InvalidKeySpecException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException;

	public UserInfo login(int accountType, String nonce, String pid,
			String article, String openid, String user, String radio, String vcode, String key)
			throws NetworkErrorException, InvalidDataException,
			InvalidKeyException, NoSuchAlgorithmException,
			InvalidKeySpecException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException;

	/**
	 * This overload differs from the nine-argument one only by the trailing code argument.
	 */
	public UserInfo login(int accountType, String nonce, String pid,
			String article, String openid, String user, String radio, String vcode, String key,
			String code)
			throws NetworkErrorException, InvalidDataException,
			InvalidKeyException, NoSuchAlgorithmException,
			InvalidKeySpecException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException;

}
