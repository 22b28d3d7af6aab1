/*
 * Lets a teacher go through a student's answers page by page, draw corrections over each page
 * image, and then submit them. doneAnswers holds one DoneAnswer per question, and titlePos and
 * answerPos locate the current page. Page 0 is the adopted answer and page k is attachment k-1;
 * moveAnswer and countAnswers work out these positions. Each page image is loaded into a cache
 * path, then an EditorLayout that is created once is loaded over it. saveAnswer records the ink
 * file in a per-student XML file that initInkView reads back. Next, previous, back and commit all
 * go through navigateTo: a modified ink view sends the action code to the worker thread, and
 * otherwise it goes to the UI handler as arg1 of message 1. commitCorrection sends message 6 with
 * the XML file and its sync files.
 */
package com.ixridex.tinystudy.android.group.groupwork;

import android.app.ActionBar;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinenor.EditorLayout;
import com.ixridex.tinystudy.GSActivity;
import com.ixridex.tinystudy.GSImageViewActivity;
import com.ixridex.tinystudy.Ixridex;
import com.ixridex.tinystudy.R;
import com.ixridex.tinystudy.dialog.PromptDialog;
import com.ixridex.tinystudy.error.AuthException;
import com.ixridex.tinystudy.model.AttachAnswer;
import com.ixridex.tinystudy.model.DoneAnswer;
import com.ixridex.tinystudy.model.UserInfo;
import com.ixridex.tinystudy.util.AttachStorage;
import com.ixridex.tinystudy.util.CachePaths;
import com.ixridex.tinystudy.util.GSLog;
import com.ixridex.tinystudy.util.ImageLoaderManager;
import com.ixridex.tinystudy.util.SdCardUtils;
import com.ixridex.tinystudy.util.SyncFileUtil;
import com.ixridex.tinystudy.util.WorkerThread;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GWorkTeaCorrectAvtivity extends GSActivity implements View.OnClickListener {
	List doneAnswers = new ArrayList<>();
	DoneAnswer currentTitle;
	AttachAnswer currentAnswer;
	WorkerThread dataHelper;
	WorkTaskHandler workHandler;
	WorkResultHandler uiHandler;
	EditorLayout inkView;
	LinearLayout inkContainer;
	LinearLayout contentLayout;
	ImageView imageView;
	private ImageLoaderManager imageLoader;
	private ImageView prevButton;
	private ImageView nextButton;
	private TextView titleView;
	private TextView materialView;
	private TextView standardView;
	String xmlPath;
	String imageUrl;
	String imageSavePath;
	String answerImagePath;
	AttachAnswer correctedAnswer;
	String workId;
	String groupId;
	String stuId;
	String workName;
	UserInfo currentUser;
	/**
	 * Index into doneAnswers.
	 */
	int titlePos;
	/**
	 * Page within the current question: 0 is the adopted answer and k is attachment k-1, with
	 * pages running 0 to countAnswers()-1.
	 */
	int answerPos;
	/**
	 * Set by markImageReady and cleared whenever the page changes or a download is requested, so
	 * it gates taps on the image.
	 */
	boolean imageReady;

	/**
	 * pos is zero-based and shown one-based, so titlePos 2 shows as "第3题". part 0 gets one
	 * subtitle suffix and any other page gets the other.
	 */
	private void showTitle(String name, int pos, int part) {
		ActionBar actionBar = getActionBar();
		if (getActionBar() != null) {
			String description = part == 0 ? "解" : "解续";
			String descrip = String.format("第%s题-%s", pos + 1, description);
			actionBar.setTitle(name);
			actionBar.setSubtitle(descrip);
		} else {
			setTitle(name);
		}
	}

	/**
	 * Example with 2 attachments, none of type 1: count is 3. Moving forward from page 2 gives 3,
	 * which is not below 3, so it moves to the next question at page 0. Moving back from page 0
	 * gives -1, so it moves to the previous question at its last page.
	 */
	static boolean moveAnswer(GWorkTeaCorrectAvtivity activity, boolean forward) {
		if (forward) {
			activity.answerPos++;
		} else {
			activity.answerPos--;
		}
		int count = activity.countAnswers();
		AttachAnswer answer;
		if (activity.answerPos >= count) {
			activity.titlePos++;
			int size = activity.doneAnswers.size();
			boolean moved;
			if (activity.titlePos >= size) {
				// Clamps to the last page of the last question, using count from the question that
				// is still current, then asks to commit rather than moving.
				activity.answerPos = count - 1;
				activity.titlePos = size - 1;
				moved = false;
			} else {
				activity.currentTitle = (DoneAnswer) activity.doneAnswers.get(activity.titlePos);
				activity.answerPos = 0;
				moved = true;
			}
			if (!moved) {
				// 已是最后一份答案，提示提交批阅
				activity.showCommitDialog();
				return false;
			}
			answer = activity.currentTitle.getAdopted();
		} else if (activity.answerPos <= 0) {
			// Page 0 within the same question: no question change is needed.
			if (activity.answerPos == 0) {
				answer = activity.currentTitle.getAdopted();
			} else {
				activity.titlePos--;
				boolean moved;
				if (activity.titlePos < 0) {
					activity.answerPos = 0;
					activity.titlePos = 0;
					moved = false;
				} else {
					activity.currentTitle = (DoneAnswer) activity.doneAnswers.get(activity.titlePos);
					// Enters the previous question at its last page, so countAnswers must run
					// after currentTitle has been switched.
					activity.answerPos = activity.countAnswers() - 1;
					moved = true;
				}
				if (!moved) {
					activity.showToast("当前已经是第一份答案！");
					return false;
				}
				if (activity.answerPos <= 0) {
					answer = activity.currentTitle.getAdopted();
				} else {
					answer = (AttachAnswer) activity.currentTitle.getAttachList().get(activity.answerPos - 1);
				}
			}
		} else {
			answer = (AttachAnswer) activity.currentTitle.getAttachList().get(activity.answerPos - 1);
		}
		activity.currentAnswer = answer;
		activity.imageUrl = activity.currentAnswer.getUrl();
		// After any move that succeeds, the page is reset: the placeholder image is shown,
		// imageReady is cleared and the toolbar is hidden. invalidateOptionsMenu lets the commit
		// item appear or disappear on the last question.
		if (activity.contentLayout.getVisibility() == View.GONE) {
			activity.contentLayout.setVisibility(View.VISIBLE);
		}
		activity.imageView.setImageResource(R.drawable.title_download);
		activity.imageReady = false;
		if (activity.inkView != null) {
			activity.inkView.hideToolbar();
		}
		activity.invalidateOptionsMenu();
		activity.showTitle(activity.workName, activity.titlePos, activity.answerPos);
		return true;
	}

	static void saveAnswer(GWorkTeaCorrectAvtivity activity) {
		// Writes the ink first, so the existence check below sees the file saved now.
		activity.inkView.saveFile();
		AttachAnswer answer = new AttachAnswer();
		String picPath = activity.currentAnswer.getName();
		// Keeps only the part after the last slash: ".../a/b.png" gives "b.png". initInkView later
		// adds this name to the local answer directory.
		String fileName = activity.answerImagePath.substring(activity.answerImagePath.lastIndexOf("/") + 1);
		answer.setAttachId(activity.currentAnswer.getAttachId());
		answer.setTitle(activity.currentAnswer.getTitle());
		answer.setName(picPath);
		answer.setType(activity.currentAnswer.getType());
		answer.setExtension(fileName);
		// The length field holds a flag here rather than a size: 1 when the ink file exists, 2
		// otherwise.
		if (new File(activity.answerImagePath).exists()) {
			answer.setLength(1);
		} else {
			answer.setLength(2);
		}
		AttachStorage.saveAttachment(activity.xmlPath, answer);
	}

	private void navigateTo(int action) {
		// Only a modified ink view sends the action to the worker thread; the SD card check must
		// pass, or the action is dropped.
		boolean done = inkView != null && inkView.isModified();
		if (done) {
			if (SdCardUtils.checkSdCard(this)) {
				showLoading();
				workHandler.sendEmptyMessage(action);
			}
		} else {
			Message msg = uiHandler.obtainMessage();
			msg.what = 1;
			msg.arg1 = action;
			uiHandler.sendMessage(msg);
		}
	}

	/**
	 * 浏览大图
	 * 
	 * @param url
	 */
	private void openImage(String url) {
		Intent intent = new Intent(this, GSImageViewActivity.class);
		intent.putExtra("url", url);
		startActivity(intent);
	}

	final void loadImage() {
		try {
			// The cache file name is the hash of the URL, so the same URL always maps to the same
			// save path.
			imageSavePath = CachePaths.getAnswerWorkPath(currentUser.getLogin()) + SyncFileUtil.hashFileName(imageUrl);
			imageLoader.displayTitleImage(imageView, imageUrl, new DownloadImageCallback(this));
		} catch (AuthException e) {
			handleException(e);
		}
	}

	static void initInkView(GWorkTeaCorrectAvtivity activity) {
		try {
			String answerId = activity.currentAnswer.getAttachId();
			String picPath = activity.currentAnswer.getName();
			// Without a name, the earlier correction is looked up by attachment id alone; with a
			// name, by id and name together.
			if (TextUtils.isEmpty(picPath)) {
				activity.correctedAnswer = AttachStorage.findAttachmentById(answerId, activity.xmlPath);
			} else {
				activity.correctedAnswer = AttachStorage.findAttachmentByHash(answerId, picPath, activity.xmlPath);
			}
			if (activity.correctedAnswer != null) {
				// A saved correction reuses the file name that saveAnswer stored in its extension
				// field; otherwise a new sync name is made from picPath.
				activity.answerImagePath = CachePaths.getLocalAnswerWorkPath(activity.currentUser.getLogin())
						+ activity.correctedAnswer.getExtension();
			} else {
				String fileName = SyncFileUtil.createSyncName(true, picPath);
				activity.answerImagePath = CachePaths.getLocalAnswerWorkPath(activity.currentUser.getLogin())
						+ fileName;
			}
			String existingPath = null;
			// The existing path is passed only when an earlier ink file is on disk, so earlier
			// work is loaded back.
			if (new File(activity.answerImagePath).exists()) {
				existingPath = activity.answerImagePath;
			}
			// The ink view is created once, filled to the container, and
			// reused for later pages.
			if (activity.inkView == null) {
				activity.inkView = new EditorLayout(activity);
				activity.inkView.resetMaxLayerHeight();
				activity.inkView.load(1, activity.imageSavePath, existingPath, activity.answerImagePath);
				activity.inkContainer.addView(activity.inkView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				activity.inkView.setColor(Color.RED);
			} else {
				activity.inkView.load(1, activity.imageSavePath, existingPath, activity.answerImagePath);
			}
			activity.inkView.setToolbarVisible(true);
		} catch (Exception e) {
			// Failures here, including running out of memory, are only logged, and the page stays
			// without an ink view.
			GSLog.logException(e);
		} catch (OutOfMemoryError e) {
			GSLog.logException(e);
		}
	}

	/**
	 * The adopted answer counts as an extra page only when no attachment has type 1. Example: 3
	 * attachments with none of type 1 gives 4, one of type 1 gives 3, and a null list gives 1.
	 */
	final int countAnswers() {
		List attachList = currentTitle.getAttachList();
		if (attachList != null) {
			int count = attachList.size();
			boolean hasImage = true;
			for (int i = 0; i < count; i++) {
				int type = ((AttachAnswer) attachList.get(i)).getType();
				if (1 == type) {
					hasImage = false;
					break;
				}
			}
			return hasImage ? count + 1 : count;
		}
		return 1;
	}

	private PromptDialog promptDialog;

	final void showCommitDialog() {
		// The dialog is created once; its message and listener are set again on each call.
		if (promptDialog == null) {
			promptDialog = new PromptDialog(this);
			promptDialog.setTitle(R.string.prompt);
		}
		String prompt = String.format("'%s'", workName);
		prompt += "已批阅完毕，选择确定提交批阅。";
		promptDialog.setMessage(prompt);
		promptDialog.setListener(new SubmitConfirmListener(this));
		promptDialog.setCancelable(true);
		promptDialog.show();
	}

	static void commitCorrection(GWorkTeaCorrectAvtivity activity) {
		try {
			activity.showLoading();
			Message msg = activity.workHandler.obtainMessage();
			msg.what = 6;
			Bundle data = new Bundle();
			data.putString("gid", activity.groupId);
			data.putString("workId", activity.workId);
			data.putString("stuId", activity.stuId);
			// The XML and sync files are attached only when the XML exists and at least one sync
			// file is found; otherwise the message goes without files. The cast needs getSyncFiles
			// to return an ArrayList.
			if (new File(activity.xmlPath).exists()) {
				List attachFiles = SyncFileUtil.getSyncFiles(activity.currentUser.getLogin(), activity.xmlPath);
				if (attachFiles.size() > 0) {
					data.putSerializable("xmlFile", new File(activity.xmlPath));
					data.putSerializable("attachFiles", (ArrayList) attachFiles);
				}
			}
			msg.setData(data);
			activity.workHandler.sendMessage(msg);
		} catch (Exception e) {
			GSLog.logException(e);
		}
	}

	static void markImageReady(GWorkTeaCorrectAvtivity activity) {
		activity.imageReady = true;
	}

	static void requestCommit(GWorkTeaCorrectAvtivity activity) {
		activity.navigateTo(5);
	}

	@Override
	public final boolean isDefaultBehaviorEnabled() {
		return false;
	}

	@Override
	public void onBackPressed() {
		navigateTo(4);
	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.gwork_teacorrect_image:
				// Clearing the flag makes further taps do nothing until markImageReady runs again,
				// so only one download request is queued at a time.
				if (imageReady) {
					imageReady = false;
					imageView.setImageResource(R.drawable.title_download);
					File file = new File(imageSavePath);
					// Creates the cache directory so the worker can write to savePath.
					if (!file.getParentFile().exists()) { // 保证路径存在
						new File(imageSavePath).getParentFile().mkdirs();
					}
					Message msg = workHandler.obtainMessage();
					msg.what = 1;
					Bundle data = new Bundle();
					data.putString("url", imageUrl);
					data.putString("savePath", imageSavePath);
					msg.setData(data);
					workHandler.sendMessage(msg);
				}
				break;
			case R.id.gwork_teacorrect_pre:
				navigateTo(2);
				break;
			case R.id.gwork_teacorrect_next:
				navigateTo(3);
				break;
			case R.id.gwork_teacorrect_title:
				openImage(currentTitle.getMiniPic());
				break;
			case R.id.gwork_teacorrect_material:
				String attachUrl = currentTitle.getAttachUrl();
				// An empty URL shows a toast and returns without opening the viewer.
				if (TextUtils.isEmpty(attachUrl)) {
					showToast("当前试题不存在材料!");
					return;
				} else {
					openImage(attachUrl);
				}
				break;
			case R.id.gwork_teacorrect_standard:
				String standardUrl = currentTitle.getMidPic();
				if (TextUtils.isEmpty(standardUrl)) {
					showToast("当前试题不存在标答!");
					return;
				} else {
					openImage(standardUrl);
				}
				break;
			default:
				break;
			}
		} catch (Exception e) {
			handleException(e);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.groupwork_activity_teacorrect);
		try {
			currentUser = ((Ixridex) getApplication()).getCurrentUser();
			dataHelper = new WorkerThread((Ixridex) getApplication(), "GWorkTeaCorrectAvtivity");
			workHandler = new WorkTaskHandler(this, dataHelper.getLooper());
			uiHandler = new WorkResultHandler(this);
			inkContainer = (LinearLayout) findViewById(R.id.gwork_teacorrect_inkkit);
			contentLayout = (LinearLayout) findViewById(R.id.gwork_teacorrect_layout);
			imageView = (ImageView) findViewById(R.id.gwork_teacorrect_image);
			prevButton = (ImageView) findViewById(R.id.gwork_teacorrect_pre);
			nextButton = (ImageView) findViewById(R.id.gwork_teacorrect_next);
			titleView = (TextView) findViewById(R.id.gwork_teacorrect_title);
			materialView = (TextView) findViewById(R.id.gwork_teacorrect_material);
			standardView = (TextView) findViewById(R.id.gwork_teacorrect_standard);
			imageView.setOnClickListener(this);
			prevButton.setOnClickListener(this);
			nextButton.setOnClickListener(this);
			titleView.setOnClickListener(this);
			materialView.setOnClickListener(this);
			standardView.setOnClickListener(this);

			// Problems reading the intent are only logged here, not passed to handleException.
			try {
				// Positions default to 0, and currentAnswer must come from the intent, because
				// imageUrl is read from it before any page move.
				doneAnswers = (List) getIntent().getSerializableExtra("doneAnswers");
				workId = getIntent().getStringExtra("workId");
				workName = getIntent().getStringExtra("workName");
				stuId = getIntent().getStringExtra("stuId");
				groupId = getIntent().getStringExtra("gid");
				titlePos = getIntent().getIntExtra("titlePos", 0);
				answerPos = getIntent().getIntExtra("answerPos", 0);
				currentAnswer = (AttachAnswer) getIntent().getSerializableExtra("answer");
				imageView.setImageResource(R.drawable.title_download);

				showTitle(workName, titlePos, answerPos);
				currentTitle = (DoneAnswer) doneAnswers.get(titlePos);
				// One XML file per user, work and student holds the correction records that
				// saveAnswer and initInkView use.
				xmlPath = SyncFileUtil.buildSyncXmlPath(currentUser.getLogin(), workId, stuId);

				File file = new File(xmlPath);
				File parent = file.getParentFile();
				if (!parent.exists()) { // 保证目录存在
					parent.mkdirs();
				}
				imageLoader = ImageLoaderManager.getInstance(this);
				imageUrl = currentAnswer.getUrl();
				loadImage();
			} catch (Exception e) {
				GSLog.logException(e);
			}
		} catch (Exception e) {
			handleException(e);
		}
	}

	@Override
	protected void onDestroy() {
		// Hides the toolbar and drops the reference to the ink view before the worker is quit.
		if (inkView != null) {
			inkView.hideToolbar();
			inkView = null;
		}
		if (dataHelper != null) {
			dataHelper.quit();
		}
		// This clears the list deserialized from the intent, which this screen owns.
		if (doneAnswers != null) {
			doneAnswers.clear();
		}
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_action_right:
			requestCommit(this);
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		menu.clear();
		// The commit item is shown only while the last question is current; moveAnswer invalidates
		// the menu so this is checked again.
		if (titlePos == doneAnswers.size() - 1) {
			MenuInflater inflater = getMenuInflater();
			inflater.inflate(R.menu.menu_right, menu);
			menu.findItem(R.id.menu_action_right).setTitle(getResources().getString(R.string.commit));
		}
		return super.onPrepareOptionsMenu(menu);
	}
}
