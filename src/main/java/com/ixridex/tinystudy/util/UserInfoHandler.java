/*
 * Runs on TencentLoginManager's worker looper and turns a QQ open id into a UserInfo. It first
 * tries the app's third-party login; when that returns no user, it builds one from the QQ profile.
 * The reply goes to the manager's callbackHandler with arg1 set to the request's what.
 */
package com.ixridex.tinystudy.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.ixridex.tinystudy.Ixridex;
import com.ixridex.tinystudy.api.UserApi;
import com.ixridex.tinystudy.api.LoginService;
import com.ixridex.tinystudy.api.RequestHelper;
import com.ixridex.tinystudy.http.GetRequestTask;
import com.ixridex.tinystudy.model.UserInfo;

import org.json.JSONObject;

final class UserInfoHandler extends Handler {
    final TencentLoginManager owner;

    public UserInfoHandler(TencentLoginManager loginManager, Looper looper) {
        super(looper);
        owner = loginManager;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        Ixridex ixridex = owner.threadWorker.getIxridex();
        LoginService userStore = ixridex.getUserStore();
        UserApi userStore2 = ixridex.getUserApi();
        // The reply's what stays 0 on failure, with the exception in obj. It becomes 1 on success,
        // and also for unknown requests, which carry a null obj.
        Message message = new Message();
        message.what = 0;
        message.arg1 = msg.what;
        try {
            switch (msg.what) {
            case 1:
                // obj is the open id posted by loadUserInfo.
                String accessKey = msg.obj.toString();
                String accessSecret = "qzone";
                UserInfo loginUser = userStore.thirdLogin(ixridex.getVersionCode(), accessKey,
                        accessSecret);
                if (loginUser != null) {
                    // The full profile is fetched with the login result, and then the login tokens
                    // and the open id with "qzone" are copied onto it.
                    UserInfo user = userStore2.getUser(loginUser);
                    user.setAccessToken(loginUser.getAccessToken());
                    user.setTokenSecret(loginUser.getTokenSecret());
                    user.setAccessKey(msg.obj.toString());
                    user.setAccessSecret(accessSecret);
                    message.obj = user;
                } else {
                    // No account yet, so a user is built from the QQ profile instead. A missing
                    // JSON field throws and is sent back as an error. The QQ service's scheme and
                    // host come from the setting tinystudy.qq.graph.
                    String api = String.format(
                            "%s/user/get_user_info?access_token=%s&oauth_consumer_key=%s&openid=%s",
                            System.getProperty("tinystudy.qq.graph", "https://graph.qq.com"),
                            owner.tencent.getAccessToken(),
                            owner.tencent.getAppId(),
                            owner.tencent.getOpenId());
                    String response = RequestHelper
                            .execute(new GetRequestTask(api));
                    UserInfo user = new UserInfo();
                    JSONObject json = new JSONObject(response);
                    String nickname = json.getString("nickname");
                    String figureurl_2 = json.getString("figureurl_2");
                    String gender = json.getString("gender");

                    user.setUsername(nickname);
                    user.setAvatar(figureurl_2);

                    // Sex is "2" when gender is "女" and "1" for any other value.
                    user.setSex(TextUtils.equals(gender, "女") ? "2" : "1");

                    user.setAccessKey(owner.tencent.getOpenId());
                    user.setAccessSecret(accessSecret);
                    message.obj = user;
                }
                break;

            default:
                break;
            }
            message.what = 1;
            owner.callbackHandler.sendMessage(message);
        } catch (Exception e) {
            message.obj = e;
            owner.callbackHandler.sendMessage(message);
        }
    }
}
