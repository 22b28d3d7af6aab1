/*
 * Reads and edits the user's profile through the server's User actions. Most methods build a
 * PostRequestTask, execute it with RequestHelper, unwrap the reply with parseResponse, and return
 * true once that succeeds. uploadFace and verify instead send a multipart upload to the API URI,
 * because they carry files. Phone, email and parent-phone binding all share one private bind
 * request that differs only in which field is filled, and completeUname shares completeInfo in the
 * same way. The new password is encrypted with CryptoUtils before sending, using the same key
 * literal as the Oauth calls.
 */
package com.ixridex.tinystudy.api;

import android.accounts.NetworkErrorException;
import android.net.Uri;
import android.text.TextUtils;

import com.ixridex.tinystudy.error.InvalidDataException;
import com.ixridex.tinystudy.model.AttachFile;
import com.ixridex.tinystudy.model.UserInfo;
import com.ixridex.tinystudy.http.MultipartUploader;
import com.ixridex.tinystudy.http.PostRequestTask;
import com.ixridex.tinystudy.util.CryptoUtils;

import java.io.File;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * {@link UserApi} 的实现.
 */
public final class UserApiImpl implements UserApi {
    
    /**
     * 将附件数据对象转换为附件 ID 列表字符串.
     * 
     * @param attachments the attachments
     * @return 附件 ID 列表
     */
    private static String joinAttachmentIds(List<AttachFile> attachments) {
        // Null and empty lists both give an empty string. Otherwise each id is followed by a comma
        // and the final comma is cut off, so ids 3 and 7 first build "3,7," and then return "3,7".
        if (attachments != null) {
            if (attachments.size() > 0) {
                StringBuffer sb = new StringBuffer("");
                for (AttachFile file : attachments) {
                    sb.append(file.getId());
                    sb.append(",");
                }
                return sb.substring(0, sb.length() - 1);
            }
        }

        return "";
    }
    
	@Override
	public final UserInfo getUser(UserInfo user) throws NetworkErrorException, InvalidDataException {
        Uri.Builder builder = RequestHelper.newApiBuilder("User", "show");
        PostRequestTask task = new PostRequestTask();
        task.attachUri(builder);
        // The branch is chosen by getId() != 0 alone, because id + "" is never empty. With id 0
        // and username "abc", the request carries user_name=abc. If the username is empty too, no
        // selector parameter is added at all.
        if (!TextUtils.isEmpty(user.getId() + "") && user.getId() != 0L) {
        	// 按照 ID 查询
        	task.addParam("user_id", user.getId() + "");
        } else if (!TextUtils.isEmpty(user.getUsername())) {
        	// 按照用户名查询
        	task.addParam("user_name", user.getUsername());
        }
        String result = RequestHelper.execute(task);
        result = RequestHelper.parseResponse(Thread.currentThread().getStackTrace()[2].getMethodName(), result);
        return new UserInfo(result);
	}

	/**
	 * Uploads the image file as a multipart request with null text parameters, sent to the string
	 * form of the builder's URI.
	 */
	@Override
	public final boolean uploadFace(File file) throws NetworkErrorException {
				
		Uri.Builder builder = RequestHelper.newApiBuilder("User",
						"upload_face");
		PostRequestTask task = new PostRequestTask();
		task.attachUri(builder);

		// Execute multipart post request.
		String result = MultipartUploader.upload(builder.toString(), null, file);
		result = RequestHelper.parseResponse(Thread.currentThread().getStackTrace()[2].getMethodName(), result);
		return true;
	}

	/**
	 * The password is encrypted before execute, so a crypto exception means nothing was sent. This
	 * method shares the modify_user_info action with modifyUserInfo and differs only in the fields
	 * sent.
	 */
	@Override
	public final boolean modifyPassword(String newPassword) throws NetworkErrorException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        Uri.Builder builder = RequestHelper.newApiBuilder("User", "modify_user_info");
        PostRequestTask task = new PostRequestTask();
        task.attachUri(builder);
        task.addParam("password", CryptoUtils.encrypt(newPassword, "THINKSNS"));
        String result = RequestHelper.execute(task);
        result = RequestHelper.parseResponse(Thread.currentThread().getStackTrace()[2].getMethodName(), result);
        return true;
	}

	/**
	 * Argument names differ from the form field names: username goes as uname, gender as sex,
	 * region as area and school as location. intro is the second argument but is added last.
	 */
	@Override
	public final boolean modifyUserInfo(String username, String intro,
			String gender, String province, String city,
			String region, String school) throws NetworkErrorException {
        Uri.Builder builder = RequestHelper.newApiBuilder("User", "modify_user_info");
        PostRequestTask task = new PostRequestTask();
        task.attachUri(builder);
        task.addParam("uname", username);
        task.addParam("sex", gender);
        task.addParam("province", province);
        task.addParam("city", city);
        task.addParam("area", region);
        task.addParam("location", school);
        task.addParam("intro", intro);
        String result = RequestHelper.execute(task);
        result = RequestHelper.parseResponse(Thread.currentThread().getStackTrace()[2].getMethodName(), result);
        return true;
    }

	/**
	 * Sends already-known attachments as a comma-joined attach_ids string and uploads new files in
	 * the same multipart request. A null or empty attachFiles list becomes an empty attach_ids
	 * value rather than being left out.
	 */
	@Override
	public final boolean verify(String id, String realname, String instId, String reason, List<AttachFile> attachFiles, List<File> files) throws NetworkErrorException {
        Uri.Builder builder = RequestHelper.newApiBuilder("User", "verify");
        PostRequestTask task = new PostRequestTask();
        task.attachUri(builder);
        Map<String, String> params = new HashMap<String, String>();

        params.put("id", id);
        params.put("realname", realname);
        params.put("inst_id", instId);
        params.put("reason", reason);
        params.put("attach_ids", joinAttachmentIds(attachFiles));
        String result = MultipartUploader.upload(builder.toString(), params, files);
        result = RequestHelper.parseResponse(Thread.currentThread().getStackTrace()[2].getMethodName(), result);
        return true;
    }
	
    @Override
    public final boolean bindEmail(String email, String verifyCode, String sessionId) throws NetworkErrorException {
        return bind(null, email, null, verifyCode, sessionId);
    }
	
    /**
     * Shared by bindPhone, bindEmail and bindParentPhone. Each caller fills one of mobile, email
     * or parentPhone and passes null for the other two. verifyCode and the PHPSESSID session id
     * are sent in every case.
     */
    private static boolean bind(String mobile, String email, String parentPhone, String verifyCode, String sessionId) throws NetworkErrorException {
        Uri.Builder builder = RequestHelper.newApiBuilder("User", "bind");
        PostRequestTask task = new PostRequestTask();
        task.attachUri(builder);
        task.addParam("phone", mobile);
        task.addParam("email", email);
        task.addParam("parent_phone", parentPhone);
        task.addParam("code", verifyCode);
        task.addParam("PHPSESSID", sessionId);
        String result = RequestHelper.execute(task);
        result = RequestHelper.parseResponse(Thread.currentThread().getStackTrace()[2].getMethodName(), result);
        return true;
    }
    
    @Override
    public final boolean bindParentPhone(String parentPhone, String verifyCode, String sessionId) throws NetworkErrorException {
        return bind(null, null, parentPhone, verifyCode, sessionId);
    }

	@Override
	public final boolean completeUname(String username) throws NetworkErrorException {
		// Forwards with a null domain, so only uname carries a value.
		return completeInfo(username, null);
	}

	@Override
	public final boolean completeInfo(String username, String domain) throws NetworkErrorException {
        Uri.Builder builder = RequestHelper.newApiBuilder(
                "User", "complete_info");
        PostRequestTask task = new PostRequestTask();
        task.attachUri(builder);
        task.addParam("uname", username);
        task.addParam("domain", domain);
        String result = RequestHelper.execute(task);
        result = RequestHelper.parseResponse(Thread.currentThread().getStackTrace()[2].getMethodName(), result);
        return true;
	}
	
	@Override
	public final boolean bindPhone(String mobile, String verifyCode, String sessionId) throws NetworkErrorException {
		return bind(mobile, null, null, verifyCode, sessionId);
	}

	/**
	 * One method covers both directions: the follow flag picks the follow_create or follow_destroy
	 * action, while the user_id parameter stays the same.
	 */
	@Override
	public final boolean follow(String uid, boolean follow) throws NetworkErrorException {
		Uri.Builder builder = RequestHelper.newApiBuilder("User", follow ? "follow_create" : "follow_destroy");
		PostRequestTask task = new PostRequestTask();
		task.attachUri(builder);
		task.addParam("user_id", uid);
		String result = RequestHelper.execute(task);
		result = RequestHelper.parseResponse(Thread.currentThread().getStackTrace()[2].getMethodName(), result);
		return true;
	}
}
