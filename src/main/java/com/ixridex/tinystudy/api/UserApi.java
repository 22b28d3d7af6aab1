package com.ixridex.tinystudy.api;

import android.accounts.NetworkErrorException;

import com.ixridex.tinystudy.error.InvalidDataException;
import com.ixridex.tinystudy.model.AttachFile;
import com.ixridex.tinystudy.model.UserInfo;

import java.io.File;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public interface UserApi {

	public UserInfo getUser(UserInfo info) throws NetworkErrorException,
			InvalidDataException;

	public boolean uploadFace(File file) throws NetworkErrorException;

	/**
	 * Unlike the other methods here, modifyPassword declares key, algorithm and cipher exceptions
	 * that callers must handle.
	 */
	public boolean modifyPassword(String password)
			throws NetworkErrorException, InvalidKeyException,
			NoSuchAlgorithmException, InvalidKeySpecException,
			BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException;

	public boolean bindPhone(String phone, String code, String sessionId)
			throws NetworkErrorException;

	/**
	 * Sends id, realname and inst_id in that order; old attachments go by id, new ones as files.
	 */
	public boolean verify(String id, String realname, String instId, String reason,
			List<AttachFile> attachFiles, List<File> files)
			throws NetworkErrorException;

	/**
	 * Seven positional Strings: the compiler cannot catch two of them being swapped.
	 */
	public boolean modifyUserInfo(String username, String intro, String gender,
			String province, String city, String region, String school)
			throws NetworkErrorException;

	public boolean completeUname(String username) throws NetworkErrorException;

	public boolean completeInfo(String username, String domain)
			throws NetworkErrorException;

	public boolean bindEmail(String email, String code, String sessionId)
			throws NetworkErrorException;

	public boolean bindParentPhone(String phone, String code, String sessionId)
			throws NetworkErrorException;

	/**
	 * Follows the user with this id, or stops following when follow is false.
	 */
	public boolean follow(String uid, boolean follow)
			throws NetworkErrorException;

}
