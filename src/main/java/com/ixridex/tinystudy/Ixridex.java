package com.ixridex.tinystudy;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ixridex.tinystudy.api.AccountApi;
import com.ixridex.tinystudy.api.UserApi;
import com.ixridex.tinystudy.api.ApiClient;
import com.ixridex.tinystudy.api.CaptchaApi;
import com.ixridex.tinystudy.api.CategoryApiImpl;
import com.ixridex.tinystudy.api.CategoryApi;
import com.ixridex.tinystudy.api.FileApi;
import com.ixridex.tinystudy.api.FileRepository;
import com.ixridex.tinystudy.api.CertifyApi;
import com.ixridex.tinystudy.api.CommonApi;
import com.ixridex.tinystudy.api.GroupApi;
import com.ixridex.tinystudy.api.GroupMemberApi;
import com.ixridex.tinystudy.api.GroupMemberImpl;
import com.ixridex.tinystudy.api.InstService;
import com.ixridex.tinystudy.api.AskRepository;
import com.ixridex.tinystudy.api.DownloadService;
import com.ixridex.tinystudy.api.GroupAskImpl;
import com.ixridex.tinystudy.api.GroupWorkApi;
import com.ixridex.tinystudy.api.GroupWorkService;
import com.ixridex.tinystudy.api.LinkCheckApi;
import com.ixridex.tinystudy.api.GroupSeminarApi;
import com.ixridex.tinystudy.api.GroupSeminarImpl;
import com.ixridex.tinystudy.api.LoginService;
import com.ixridex.tinystudy.api.MessageApi;
import com.ixridex.tinystudy.api.MessageService;
import com.ixridex.tinystudy.api.OauthApiImpl;
import com.ixridex.tinystudy.api.OrderApi;
import com.ixridex.tinystudy.api.OrderApiImpl;
import com.ixridex.tinystudy.api.RequestHelper;
import com.ixridex.tinystudy.api.TitleApi;
import com.ixridex.tinystudy.api.TitleApiImpl;
import com.ixridex.tinystudy.api.UserApiImpl;
import com.ixridex.tinystudy.api.VersionApi;
import com.ixridex.tinystudy.api.VersionApiImpl;
import com.ixridex.tinystudy.api.WebUrls;
import com.ixridex.tinystudy.api.WebUrlsImpl;
import com.ixridex.tinystudy.api.WorkApi;
import com.ixridex.tinystudy.api.WorkRepository;
import com.ixridex.tinystudy.db.UserDao;
import com.ixridex.tinystudy.error.AuthException;
import com.ixridex.tinystudy.error.InvalidDataException;
import com.ixridex.tinystudy.http.HttpRequestTask;
import com.ixridex.tinystudy.model.UserInfo;
import com.ixridex.tinystudy.util.CrashHandler;
import com.ixridex.tinystudy.util.GSLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用程序对象：当前用户、接口实例和打开的界面
 */
public class Ixridex extends Application {
	private UserInfo currentUser;
	private final List<Activity> activities = new ArrayList<Activity>();
	private boolean updating;

	private AccountApi accountApi;
	private LoginService userStore;
	private UserApi userApi;
	private WebUrls webUrls;
	private VersionApi versionApi;
	private WorkRepository workRepository;
	private GroupApi groupApi;
	private GroupMemberApi groupMemberApi;
	private OrderApi orderApi;
	private ApiClient apiClient;
	private CertifyApi certifyApi;
	private AskRepository askRepository;
	private MessageApi messageApi;
	private GroupWorkApi groupWorkApi;
	private DownloadService downloadService;
	private CategoryApi categoryApi;
	private GroupSeminarApi groupSeminarApi;
	private TitleApi titleApi;
	private FileRepository fileRepository;

	@Override
	public void onCreate() {
		super.onCreate();
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
		RequestHelper.getInstance(this);
	}

	/**
	 * 当前登录用户，没有时从数据库读取
	 */
	public synchronized UserInfo getCurrentUser() throws AuthException {
		if (currentUser == null) {
			try {
				currentUser = UserDao.getInstance(this).findLoggedInUser();
			} catch (InvalidDataException e) {
				throw new AuthException();
			}
		}
		return currentUser;
	}

	public boolean isNetworkAvailable() {
		ConnectivityManager manager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	private PackageInfo getPackageInfo() {
		try {
			return getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (Exception e) {
			GSLog.logException(e);
			return new PackageInfo();
		}
	}

	public int getVersionCode() {
		return getPackageInfo().versionCode;
	}

	public String getVersionName() {
		return getPackageInfo().versionName;
	}

	public void resetUpdateState() {
		updating = false;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	public void finishAllActivities() {
		for (Activity activity : new ArrayList<Activity>(activities)) {
			activity.finish();
		}
		activities.clear();
	}

	public void exitApp() {
		finishAllActivities();
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/**
	 * 登录失效：注销本地用户，关闭所有界面并回到登录界面
	 */
	public synchronized void restartToLogin() {
		try {
			UserDao.getInstance(this).logout(getCurrentUser());
		} catch (AuthException e) {
			GSLog.logException(e);
		}
		currentUser = null;
		HttpRequestTask.setOauthToken(null);
		HttpRequestTask.setOauthTokenSecret(null);
		finishAllActivities();
		Intent intent = new Intent();
		intent.setClassName(this, "com.ixridex.tinystudy.android.login.LoginActivity");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
	}



	public synchronized AccountApi getAccountApi() {
		if (accountApi == null) {
			accountApi = new CaptchaApi();
		}
		return accountApi;
	}

	public synchronized LoginService getUserStore() {
		if (userStore == null) {
			userStore = new OauthApiImpl();
		}
		return userStore;
	}

	public synchronized UserApi getUserApi() {
		if (userApi == null) {
			userApi = new UserApiImpl();
		}
		return userApi;
	}

	public synchronized WebUrls getWebUrls() {
		if (webUrls == null) {
			webUrls = new WebUrlsImpl();
		}
		return webUrls;
	}

	public synchronized GroupApi getGroupApi() {
		if (groupApi == null) {
			groupApi = new GroupApi();
		}
		return groupApi;
	}

	public synchronized GroupMemberApi getGroupMemberApi() {
		if (groupMemberApi == null) {
			groupMemberApi = new GroupMemberImpl();
		}
		return groupMemberApi;
	}

	public synchronized OrderApi getOrderApi() {
		if (orderApi == null) {
			orderApi = new OrderApiImpl();
		}
		return orderApi;
	}

	public synchronized ApiClient getApiClient() {
		if (apiClient == null) {
			apiClient = new CommonApi();
		}
		return apiClient;
	}

	public synchronized CertifyApi getCertifyApi() {
		if (certifyApi == null) {
			certifyApi = new InstService();
		}
		return certifyApi;
	}









	public synchronized VersionApi getVersionApi() {
		if (versionApi == null) {
			versionApi = new VersionApiImpl();
		}
		return versionApi;
	}

	public UserDao getUserDao() {
		return UserDao.getInstance(this);
	}



	public synchronized WorkRepository getWorkRepository() {
		if (workRepository == null) {
			workRepository = new WorkApi();
		}
		return workRepository;
	}

	public synchronized AskRepository getAskRepository() {
		if (askRepository == null) {
			askRepository = new GroupAskImpl();
		}
		return askRepository;
	}

	public synchronized MessageApi getMessageApi() {
		if (messageApi == null) {
			messageApi = new MessageService();
		}
		return messageApi;
	}

	public synchronized GroupWorkApi getGroupWorkApi() {
		if (groupWorkApi == null) {
			groupWorkApi = new GroupWorkService();
		}
		return groupWorkApi;
	}

	public synchronized DownloadService getDownloadService() {
		if (downloadService == null) {
			downloadService = new LinkCheckApi();
		}
		return downloadService;
	}

	public synchronized CategoryApi getCategoryApi() {
		if (categoryApi == null) {
			categoryApi = new CategoryApiImpl();
		}
		return categoryApi;
	}

	public synchronized GroupSeminarApi getGroupSeminarApi() {
		if (groupSeminarApi == null) {
			groupSeminarApi = new GroupSeminarImpl();
		}
		return groupSeminarApi;
	}

	public synchronized TitleApi getTitleApi() {
		if (titleApi == null) {
			titleApi = new TitleApiImpl();
		}
		return titleApi;
	}

	public synchronized FileRepository getFileRepository() {
		if (fileRepository == null) {
			fileRepository = new FileApi();
		}
		return fileRepository;
	}
}
