/*
 * Profile screen for the signed-in user, or for another user named by a "uid" or "uname" extra.
 * onCreate looks up the views, decides isSelf by comparing the extra with the login user, and
 * posts request 1 to a handler on a worker thread. bindUserInfo draws a loaded UserInfo and hides
 * the self-only entries when isSelf is false. Changing the avatar chains activity results: camera
 * or gallery, then a crop into a time-named file, then request 3 carrying that file. Following
 * goes as request 2, and results 998 and 999 reload the profile with request 1.
 */
package com.ixridex.tinystudy.android.pcenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixridex.tinystudy.GSSlidingActivity;
import com.ixridex.tinystudy.Ixridex;
import com.ixridex.tinystudy.R;
import com.ixridex.tinystudy.android.group.basicinfo.MyGroupActivity;
import com.ixridex.tinystudy.android.message.MessageGuideActivity;
import com.ixridex.tinystudy.android.order.MyOrderActivity;
import com.ixridex.tinystudy.android.pub.CategoryListActivity;
import com.ixridex.tinystudy.error.InvalidDataException;
import com.ixridex.tinystudy.model.TeacherInfo;
import com.ixridex.tinystudy.model.UserInfo;
import com.ixridex.tinystudy.util.CachePaths;
import com.ixridex.tinystudy.util.CameraLauncher;
import com.ixridex.tinystudy.util.ImageLoaderManager;
import com.ixridex.tinystudy.util.ImageUtils;
import com.ixridex.tinystudy.util.SdCardUtils;
import com.ixridex.tinystudy.util.WorkerThread;

import java.io.File;

/**
 * 个人信息Activity
 *
 */
public class UserInfoActivity extends GSSlidingActivity implements View.OnClickListener {

	private static final String TAG = UserInfoActivity.class.getSimpleName();

	WorkerThread workerThread;

	/**
	 * True when the shown profile is the login user's. It controls the self-only entries, the
	 * send-message menu and the certify prompt.
	 */
	boolean isSelf;

	private LinearLayout myLayoutTwo;

	LinearLayout spendLayout; // 我的消费布局

	private UserInfoRequestHandler profileHandler;

	UserInfoLoadHandler dataHandler;

	UserInfo user;

	ScrollView scrollView;

	Button followButton;

	ImageView picView;

	ImageView teaIcon;

	ImageView sexIcon;

	ImageView authIcon;

	/**
	 * Output file of the crop step; it is read back when the crop result arrives and uploaded if
	 * the file exists.
	 */
	String tempPicPath;

	TextView modifyPicView;

	TextView nameView;

	TextView subjectView;

	TextView introView;

	TextView moneyView;

	private TextView chargeView;

	private TextView myInfoView;

	TextView myClassView;

	private TextView myWorkView;

	TextView myFileView;

	TextView myTitleView;

	TextView myFansView;

	TextView myFollowView;

	TextView myMessageView;

	private TextView myConsumeView; // 我的消费

	LinearLayout domainLayout;

	LinearLayout myLayoutOne;

	private String userName;

	/**
	 * Set only when the screen is opened with a "uid" extra, so it stays null on the "uname" and
	 * login-user paths.
	 */
	private String userId;

	/**
	 * The application's current user; its login names the cache folder for avatar photos.
	 */
	private UserInfo loginUser;

	TextView myOrderView;

	/**
	 * Where a camera shot is written. It is assigned only in the take-photo branch.
	 */
	private String photoPath;

	TextView myOrderDivider;

	View groupDownDivider;

	View detailUpDivider;

	View messageDivider;

	View myFileDivider;

	public static void launch(Context context, UserInfo user) {
		Intent intent = new Intent(context, UserInfoActivity.class);
		intent.putExtra("user", user);
		context.startActivity(intent);
	}

	/**
	 * 将加载到的用户信息显示到界面上
	 */
	static void bindUserInfo(UserInfoActivity activity, UserInfo info) {
		// Admin status alone decides four views: the title entry, the file entry and both of their
		// dividers show only for admins.
		try {
			activity.myTitleView.setVisibility(info.isAdmin() ? View.VISIBLE : View.GONE);
			activity.myFileView.setVisibility(info.isAdmin() ? View.VISIBLE : View.GONE);
			activity.myFileDivider.setVisibility(info.isAdmin() ? View.VISIBLE : View.GONE);
			activity.findViewById(R.id.mytitle_divider).setVisibility(!info.isAdmin() ? View.GONE : View.VISIBLE);
			// 查看他人时隐藏只属于自己的入口
			if (!activity.isSelf) {
				activity.modifyPicView.setVisibility(View.GONE);
				activity.myLayoutOne.setVisibility(View.GONE);
				activity.spendLayout.setVisibility(View.GONE);
				activity.myClassView.setText(activity.getString(R.string.pcenter_taclass));
				activity.myFansView.setText(activity.getString(R.string.pcenter_tafans));
				activity.myFollowView.setText(activity.getString(R.string.pcenter_tafollow));
				activity.groupDownDivider.setVisibility(View.GONE);
				activity.detailUpDivider.setVisibility(View.GONE);
				activity.messageDivider.setVisibility(View.GONE);
				activity.myOrderView.setVisibility(View.GONE);
				activity.myMessageView.setVisibility(View.GONE);
				activity.myOrderDivider.setVisibility(View.GONE);
				// The label shows the action a tap performs: unfollow when already following,
				// follow otherwise.
				if (info.isFollowing()) {
					activity.followButton.setText("取消关注");
				} else {
					activity.followButton.setText("关注");
				}
			}
			ImageLoaderManager.getInstance(activity).displayPersonAvatar(activity.picView, info.getAvatar());
			activity.nameView.setText(info.getUsername());
			activity.sexIcon.setImageResource(info.isFemale() ? R.drawable.gs_image_female : R.drawable.gs_male);
			activity.moneyView.setText(info.getMoney());
			if (TextUtils.isEmpty(info.getIntro())) {
				activity.introView.setText(activity.getString(R.string.group_notinput));
			} else {
				activity.introView.setText(info.getIntro());
			}
			// The subject needs both a TeacherInfo and a subject. The certified icon is only ever
			// switched to visible in this method, never back.
			if (info.isAdmin()) {
				activity.domainLayout.setVisibility(View.VISIBLE);
				activity.teaIcon.setImageResource(R.drawable.gs_tea);
				TeacherInfo teacherInfo = info.getTeacherInfo();
				if (teacherInfo != null && teacherInfo.getSubject() != null) {
					activity.subjectView.setText(teacherInfo.getSubject().getTitle());
				}
				if (teacherInfo != null && teacherInfo.isCertified()) {
					activity.authIcon.setVisibility(View.VISIBLE);
				}
			} else {
				activity.teaIcon.setImageResource(R.drawable.gs_stu);
				activity.domainLayout.setVisibility(View.GONE);
			}
			// The content is revealed only after every earlier step succeeded. An exception before
			// this point leaves the scroll view as the layout set it.
			activity.scrollView.setVisibility(View.VISIBLE);
			// For one's own profile, the application's current user takes the loaded name and the
			// sliding menu is redrawn, so the menu shows the new name too.
			if (activity.isSelf) {
				((Ixridex) activity.getApplication()).getCurrentUser().setUsername(info.getUsername());
				activity.refreshSlidingMenu();
			}
		} catch (Exception e) {
			activity.handleException(e);
		}
	}

	/**
	 * With no "isNeedBack" extra this returns true. Screens opened with isNeedBack true get no
	 * sliding menu.
	 */
	@Override
	public boolean isSlidingEnabled() {
		// 设置是否启动滑动
		return !getIntent().getBooleanExtra("isNeedBack", false);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed result is dropped before the request code is looked at.
		if (resultCode != RESULT_OK) {
			return;
		}
		// Defaults to the camera shot; the gallery case replaces it with the picked file's path.
		String path = photoPath;
		switch (requestCode) {
		// 拍照返回
		case CameraLauncher.REQUEST_CAMERA:
			// A camera result breaks out to the crop step below, using photoPath.
			break;
		// Both codes reload the profile by posting request 1; onClick uses 998 when it opens the
		// detail screen.
		case 998:
		case 999:
			profileHandler.sendEmptyMessage(1);
			return;
		// 相册选择返回
		case CameraLauncher.REQUEST_GALLERY:
			path = CameraLauncher.getPathFromUri(this, data.getData());
			// A file that fails the image check stops here and is not cropped.
			if (!ImageUtils.isValidImage(path)) {
				showMessage("请选择JPG或者PNG图片");
				return;
			}
			break;
		// 裁剪返回，上传头像
		case CameraLauncher.REQUEST_CROP:
			// photoPath only ever names a camera shot, so this deletes that original and never the
			// file picked from the gallery.
			if (!TextUtils.isEmpty(this.photoPath)
					&& new File(this.photoPath).exists()) {
				new File(this.photoPath).delete();
			}
			File cropped = new File(this.tempPicPath);
			if (cropped.exists()) {
				showLoading();
				// The loading view is shown first. The upload is request 3, with the cropped File
				// as obj.
				Message message = this.profileHandler.obtainMessage();
				message.what = 3;
				message.obj = cropped;
				this.profileHandler.sendMessage(message);
			} else {
				showMessage("文件不存在！");
			}
			return;
		default:
			return;
		}
		// Each crop writes to a new time-named file under the login user's icon folder, and parent
		// folders are made when missing.
		try {
			this.tempPicPath = CachePaths.getIconPath(this.loginUser.getLogin()) + "/"
					+ System.currentTimeMillis() + ".jpg";
			File target = new File(this.tempPicPath);
			if (!target.getParentFile().exists()) {
				target.getParentFile().mkdirs();
			}
			CameraLauncher.cropPhoto(this, path, this.tempPicPath);
		} catch (Exception e) {
			showMessage(e.getMessage());
		}
	}

	@Override
	public void onClick(View v) {
		// A base intent carrying the shown user is built before the switch. Cases ending in return
		// never start it.
		Intent intent = new Intent();
		intent.putExtra("user", user);
		switch (v.getId()) {
		// 更改头像
		case R.id.pcenter_motifypic:
			// Opens the context menu whose items are handled in onContextItemSelected.
			modifyPicView.showContextMenu();
			return;
		// 关注
		case R.id.pcenter_follow:
			showLoading();
			// Shows loading and posts request 2 to the worker handler.
			profileHandler.sendEmptyMessage(2);
			break;
		// 充值
		case R.id.pcenter_charge:
			showMessage("敬请期待");
			return;
		// 我的班级
		case R.id.pcenter_myclass:
			// Admin users need verification before their class list opens: an unverified self is
			// asked to certify, and an unverified other shows a message. Non-admins go straight
			// through.
			if (user.isAdmin()) {
				try {
					if (!user.isVerified()) {
						if (isSelf) {
							showConfirmDialog("您尚未通过认证，不能开设班级，现在认证吗",new CertifyDialogListener(this));
						} else {
							showMessage("该老师还未通过认证，不能查看");
						}
						return;
					} else {
						intent.setClass(UserInfoActivity.this, MyGroupActivity.class);
						intent.putExtra("isSelf", isSelf);
						intent.putExtra("user", user);
						intent.putExtra("isNeedBack", true);
					}
				} catch (InvalidDataException e) {
					handleException(e);
					return;
				}
			} else {
				intent.setClass(UserInfoActivity.this, MyGroupActivity.class);
				intent.putExtra("isSelf", isSelf);
				intent.putExtra("user", user);
				intent.putExtra("isNeedBack", true);
			}
			break;
		// 我的作品
		case R.id.pcenter_mywork:
			// Works, files and titles all open the same category list, told apart by type 1, 2 and
			// 0.
			intent.putExtra("type", 1);
			intent.setClass(this, CategoryListActivity.class);
			break;
		// 我的文件
		case R.id.pcenter_myfile:
			intent.putExtra("type", 2);
			intent.setClass(this, CategoryListActivity.class);
			break;
		// 我的称号
		case R.id.pcenter_mytitle:
			intent.putExtra("type", 0);
			intent.setClass(this, CategoryListActivity.class);
			break;
		// 我的粉丝
		case R.id.pcenter_myfans:
			showMessage("敬请期待");
			return;
		// 我的关注
		case R.id.pcenter_myfollow:
			showMessage("敬请期待");
			return;
		// 我的资料
		case R.id.pcenter_myinfo:
			intent.setClass(this, UserInfoDetailActivity.class);
			// Started for result with code 998, so coming back with RESULT_OK reloads the profile.
			startActivityForResult(intent, 998);
			return;
		// 我的消息
		case R.id.pcenter_mymessage:
			intent.setClass(this, MessageGuideActivity.class);
			break;
		//我的订单
		case R.id.pcenter_myorder:
			intent.setClass(this, MyOrderActivity.class);
			break;
		// 我的消费
		case R.id.pcenter_myconsume:
			showMessage("敬请期待");
			return;
		}
		
		startActivity(intent);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Both avatar sources need the SD card check to pass; otherwise the chosen item is
		// ignored.
		if (SdCardUtils.checkSdCard(this)) {
			switch (item.getItemId()) {
			case R.id.photo_pick_photo:
				CameraLauncher.pickPhoto(this);
				break;
			case R.id.photo_take_photo:
				// The path is stored in a field because onActivityResult reads it back for the
				// crop and then deletes the file.
				this.photoPath = CachePaths.getIconPath(this.loginUser.getLogin())
						+ "/" + System.currentTimeMillis() + ".jpg";
				File photo = new File(photoPath);
				if (!photo.getParentFile().exists()) {
					photo.getParentFile().mkdirs();
				}
				CameraLauncher.takePhoto(this, this.photoPath);
				break;
			}
		}
		return super.onContextItemSelected(item);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pcenter_activity_userinfo);
		try {
			// The sliding menu is set up only when sliding is enabled, before any view is looked
			// up.
			if (isSlidingEnabled()) {
				initSlidingMenu();
			}
			// 初始化控件
			followButton = (Button) findViewById(R.id.pcenter_follow);
			picView = (ImageView) findViewById(R.id.pcenter_pic);
			teaIcon = (ImageView) findViewById(R.id.pcenter_istea);
			sexIcon = (ImageView) findViewById(R.id.pcenter_sex);
			modifyPicView = (TextView) findViewById(R.id.pcenter_motifypic);
			nameView = (TextView) findViewById(R.id.pcenter_name);
			subjectView = (TextView) findViewById(R.id.pcenter_subject);
			introView = (TextView) findViewById(R.id.pcenter_intro);
			moneyView = (TextView) findViewById(R.id.pcenter_money);
			chargeView = (TextView) findViewById(R.id.pcenter_charge);
			myInfoView = (TextView) findViewById(R.id.pcenter_myinfo);
			myClassView = (TextView) findViewById(R.id.pcenter_myclass);
			myWorkView = (TextView) findViewById(R.id.pcenter_mywork);
			myFileView = (TextView) findViewById(R.id.pcenter_myfile);
			myTitleView = (TextView) findViewById(R.id.pcenter_mytitle);
			myFansView = (TextView) findViewById(R.id.pcenter_myfans);
			myFollowView = (TextView) findViewById(R.id.pcenter_myfollow);
			myMessageView = (TextView) findViewById(R.id.pcenter_mymessage);
			myConsumeView = (TextView) findViewById(R.id.pcenter_myconsume);
			domainLayout = (LinearLayout) findViewById(R.id.pcenter_layout_domain);
			myLayoutOne = (LinearLayout) findViewById(R.id.pcenter_layout_my_one);
			myLayoutTwo = (LinearLayout) findViewById(R.id.pcenter_layout_my_two);
			spendLayout = (LinearLayout) findViewById(R.id.pcenter_layout_spend);
			scrollView = (ScrollView) findViewById(R.id.parent);
			myOrderView = (TextView) findViewById(R.id.pcenter_myorder);
			myOrderDivider = (TextView) findViewById(R.id.myorder_divider);
			authIcon = (ImageView) findViewById(R.id.pcenter_auth);
			groupDownDivider = findViewById(R.id.pcenter_groupdowndivider);
			detailUpDivider = findViewById(R.id.pcenter_detailupdivider);
			messageDivider = findViewById(R.id.pcenter_messagedivider);
			myFileDivider = findViewById(R.id.myfile_divider);

			this.loginUser = ((Ixridex) getApplication()).getCurrentUser();

			// "uid" wins when both extras are present, and with neither the login user is shown as
			// self. The login id is turned into a String before comparing, so "42" matches id 42.
			boolean fromUid = getIntent().hasExtra("uid");
			boolean fromUname = getIntent().hasExtra("uname");
			if (fromUid) {
				this.userId = getIntent().getStringExtra("uid");
				// Only the id or name is known at this point; request 1 below asks for the rest.
				this.user = new UserInfo();
				this.user.setUid(this.userId);
				this.isSelf = TextUtils.equals(this.userId, this.loginUser.getId()
						+ "");
			} else if (fromUname) {
				this.userName = getIntent().getStringExtra("uname");
				this.user = new UserInfo();
				this.user.setUsername(this.userName);
				this.isSelf = TextUtils.equals(this.userName,
						this.loginUser.getUsername() + "");
			} else {
				this.user = this.loginUser;
				this.isSelf = true;
			}
			myInfoView.setOnClickListener(this);
			myClassView.setOnClickListener(this);
			myWorkView.setOnClickListener(this);
			myFileView.setOnClickListener(this);
			myTitleView.setOnClickListener(this);
			myFansView.setOnClickListener(this);
			myFollowView.setOnClickListener(this);
			myMessageView.setOnClickListener(this);
			myConsumeView.setOnClickListener(this);
			modifyPicView.setOnClickListener(this);
			modifyPicView.setOnCreateContextMenuListener(new AvatarContextMenuListener(this));
			chargeView.setOnClickListener(this);
			myOrderView.setOnClickListener(this);
			followButton.setOnClickListener(this);
			workerThread = new WorkerThread((Ixridex) getApplication(), TAG);
			profileHandler = new UserInfoRequestHandler(this,
					this.workerThread.getLooper());
			dataHandler = new UserInfoLoadHandler(this);
			// The same request 1 is posted again when results 998 and 999 arrive.
			profileHandler.sendEmptyMessage(1);
		} catch (Exception e) {
			handleException(e);
		}

	}

	@Override
	protected void onDestroy() {
		// null when onCreate failed before the worker was started
		if (workerThread != null) {
			workerThread.quit();
		}
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The send-message item exists only when viewing someone else.
		if (!this.isSelf) {
			getMenuInflater().inflate(R.menu.menu_right, menu);
			MenuItem item = menu.findItem(R.id.menu_action_right);
			item.setTitle(getResources().getString(R.string.send_message));
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_action_right:
			// Passes userId, which is set only when this screen was opened with a "uid" extra.
			Intent intent = new Intent(this, CreateMessageActivity.class);
			intent.putExtra("uid", this.userId);
			startActivity(intent);
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

}
