package com.ixridex.tinystudy.api;

import android.accounts.NetworkErrorException;

import com.ixridex.tinystudy.error.InvalidDataException;
import com.ixridex.tinystudy.model.UserInfo;

import java.io.File;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public interface AccountApi2 {

	public UserInfo updateUserInfo(UserInfo info) throws NetworkErrorException,
			InvalidDataException;

	public boolean uploadAvatar(File file) throws NetworkErrorException;

	/**
	 * Unlike the other methods here, changePassword declares key, algorithm and cipher exceptions
	 * that callers must handle.
	 */
	public boolean changePassword(String password)
			throws NetworkErrorException, InvalidKeyException,
			NoSuchAlgorithmException, InvalidKeySpecException,
			BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException;

	public boolean bindPhone(String phone, String code)
			throws NetworkErrorException;

	public boolean certify(String school, String name, String stno)
			throws NetworkErrorException;

	/**
	 * Seven positional Strings: the compiler cannot catch two of them being swapped.
	 */
	public boolean updateProfile(String nickname, String gender, String city,
			String relation, String motto, String school, String realname)
			throws NetworkErrorException;

	public boolean submitFeedback(String phone, String opinion, String bus,
			String comment, List files, List names)
			throws NetworkErrorException;

	public boolean sendVerifyCode(String phone) throws NetworkErrorException;

	public boolean bindThirdParty(String party, String openid, String user)
			throws NetworkErrorException;

	/**
	 * This takes idx where bindThirdParty takes user, so the two calls are not symmetric.
	 */
	public boolean unbindThirdParty(String party, String openid, String idx)
			throws NetworkErrorException;

}
