/*
 * Lets a teacher grade a student's group-work answer with a praise flag, a text remark and an
 * optional voice recording, then submit it. Network work runs on a private WorkerThread through
 * RemarkHandler, which replies to RemarkResultHandler on the main thread. Messages use what 1 to
 * fetch a remote recording, 3 for a first remark and 4 to modify an existing one. Fields are
 * package-visible because both handlers read and update them, notably recordFileName,
 * recordDeleted, attach and xmlPath. A recording is a file under the user's local answer directory
 * and is also listed in the sync XML at xmlPath, so creating, replacing and discarding one must
 * keep both in step.
 */
package com.ixridex.tinystudy.android.group.groupwork;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixridex.tinystudy.GSActivity;
import com.ixridex.tinystudy.Ixridex;
import com.ixridex.tinystudy.R;
import com.ixridex.tinystudy.dialog.PromptDialog;
import com.ixridex.tinystudy.model.AttachAnswer;
import com.ixridex.tinystudy.model.UserInfo;
import com.ixridex.tinystudy.util.AttachStorage;
import com.ixridex.tinystudy.util.AudioRecorder;
import com.ixridex.tinystudy.util.CachePaths;
import com.ixridex.tinystudy.util.GSLog;
import com.ixridex.tinystudy.util.SyncFileUtil;
import com.ixridex.tinystudy.util.WorkerThread;
import com.ixridex.tinystudy.view.EditTextValidator;
import com.ixridex.tinystudy.view.GSEditText;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 班务老师点评页面
 * 
 */
public class GWorkTeaRemarkActivity extends GSActivity  implements View.OnClickListener{
	//是否做对
	private boolean isCorrect;
	/**
	 * These come from intent extras and are passed unchanged in every submit message; workId and
	 * stuId also name the sync XML.
	 */
	private String gid,workId,stuId;
	String content;
	private boolean isPraise; 
	CheckBox praiseCheckBox;
	GSEditText contentEdit; 
	LinearLayout recordLayout; 
	private LinearLayout recordButton;
	private ImageView playButton; 
	private TextView deleteButton; 
	//图文回答
	AttachAnswer attach;
	/**
	 * Name of the accepted local recording, relative to CachePaths.getLocalAnswerWorkPath for the
	 * current login; null when none has been made or it was discarded.
	 */
	String recordFileName;  
	//正在录制的录音文件名
	String recordingFileName;
	//图文回答播放
	AudioRecorder recorder;
	//录音删除标志
	boolean recordDeleted=false; 
	//录音相关对话框
	private PromptDialog deleteDialog; 
	/**
	 * Read by onRecordFinished: a negative value discards the recording that just ended, without
	 * the too-short toast.
	 */
	float touchY;
	//本地答案非录音部分
	String xmlPath;
	UserInfo currentUser;
	/**
	 * workHandler is bound to workerThread's looper, so its work runs off the main thread;
	 * resultHandler is built in onCreate on the main thread and receives every reply.
	 */
	private RemarkHandler workHandler;
	RemarkResultHandler resultHandler;
	WorkerThread workerThread; 
	private EditTextValidator contentValidator;
	private View.OnLongClickListener longClickListener = new RecordLongClickListener(this);
	private View.OnTouchListener touchListener = new RecordTouchListener(this);
	@Override
	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		setContentView(R.layout.groupwork_activity_tearemark); 
		try {
			currentUser = ((Ixridex) getApplication()).getCurrentUser();
			praiseCheckBox=(CheckBox)findViewById(R.id.gwork_remark_checkbox);
			contentEdit=(GSEditText)findViewById(R.id.gwork_remark_edittext);
			recordLayout=(LinearLayout)findViewById(R.id.gwork_remark_recordlayout);
			playButton=(ImageView)findViewById(R.id.gwork_remark_play); 
			deleteButton=(TextView)findViewById(R.id.gwork_remark_delete); 
			recordButton=(LinearLayout)findViewById(R.id.gwork_remark_record); 
			// The validator also receives the field's focus changes; onOptionsItemSelected calls
			// validate again before submitting.
			contentValidator = new EditTextValidator(contentEdit, 0, 140, false);
			contentEdit.setOnFocusChangeListener(contentValidator);
			workerThread = new WorkerThread((Ixridex) getApplication(),
					"GWorkTeaRemarkActivity");
			workHandler = new RemarkHandler(this,
					workerThread.getLooper());
			resultHandler = new RemarkResultHandler(this);
			// Failures here are only logged and the activity stays open; an exception at any step
			// skips the rest of this block, including the button listeners and the recorder.
			try {
				isCorrect = getIntent().getBooleanExtra("isCorrect", false);
			    gid=getIntent().getStringExtra("gid");
			    workId=getIntent().getStringExtra("workId");
			    stuId=getIntent().getStringExtra("stuId");
			    isPraise=getIntent().getBooleanExtra("isPraise", false);
			    content=getIntent().getStringExtra("content");
			    attach=(AttachAnswer)getIntent().getSerializableExtra("attach");
			    // One sync XML per grader, work and student; onRecordFinished and cleanupRecord
			    // add and remove its record entries.
			    xmlPath=SyncFileUtil.buildSyncXmlPath(currentUser.getLogin(), workId, stuId);
			    praiseCheckBox.setChecked(isPraise);
			    if (!TextUtils.isEmpty(content))
			    contentEdit.setText(content);
				// The recording row shows only if the existing remark already has a recording,
				// either a local name in extension or a remote url; onRecordFinished makes it
				// visible after a new one.
				boolean hasRecord = false;
				if (!TextUtils.isEmpty(attach.getExtension())
						|| !TextUtils.isEmpty(attach.getUrl()))
					hasRecord = true;
				if (!hasRecord)
					recordLayout.setVisibility(View.GONE);
				playButton.setOnClickListener(this);
				deleteButton.setOnClickListener(this);
				recordButton.setOnTouchListener(touchListener);
				recordButton.setOnLongClickListener(longClickListener);
				recorder = new AudioRecorder(this);
				recorder.setRecordListener(new VolumeChangeListener(this));
			} catch (Exception e) {
				GSLog.logException(e);
			}
		} catch (Exception e) {
			handleException(e);
		}  
	}

	@Override
	protected void onDestroy() {
		// null when onCreate failed before the worker was started
		if (workerThread != null) {
			// Quitting the thread stops the looper that RemarkHandler runs on.
			workerThread.quit();
		}
		super.onDestroy();
	}

	/**
	 * 录音结束后的处理，录音过短或时长无效时删除录音文件
	 * @param recordLength 录音时长
	 */
	void onRecordFinished(int recordLength) {
		// A recording is kept when its length is at least 2 and touchY is not negative: length 3
		// with touchY 10 is kept; length 1 is deleted with the too-short toast; length 3 with
		// touchY -5 is deleted silently.
		try {
			// Written as a negation, so a NaN touchY also counts as valid.
			if (!(touchY < 0.0F) && recordLength >= 2) {
				// Clears any previous local recording (file and XML entry), or else marks the
				// downloaded one deleted, so only the new recording remains.
				cleanupRecord(true);
				AttachStorage.addRecord(xmlPath, recordingFileName);
				recordFileName = recordingFileName;
				recordLayout.setVisibility(View.VISIBLE);
			} else {
				String filePath = CachePaths.getLocalAnswerWorkPath(currentUser
						.getLogin())
						+ recordingFileName;
				new File(filePath).delete();
				if (recordLength < 2)
					showToast("录音时间太短！");
			}
			// Cleared in both branches, so it names a recording only while one is in progress.
			recordingFileName = null;
		} catch (Exception e) {
			GSLog.logException(e);
		}
	}
	
	/**
	 * 清理录音相关缓存
	 * @param isClear 是否同时删除已下载的录音
	 */
	void cleanupRecord(boolean isClear){
		// A local recording takes priority: its file and XML entry go and recordFileName is
		// cleared. Only with no local recording and isClear is the remote one dropped, by deleting
		// its cached download and setting recordDeleted, which the modify request sends as
		// isDelete. With isClear false, as from onBackPressed, the remote recording is left alone.
		try {
			String filePath = null;
			if (!TextUtils.isEmpty(recordFileName)) {
				filePath = CachePaths.getLocalAnswerWorkPath(currentUser.getLogin())
						+  recordFileName;
			    AttachStorage.removeRecordsByName(xmlPath, recordFileName);
			    recordFileName=null;
			} else if (isClear) {
				String url = attach.getUrl();
				if (!TextUtils.isEmpty(url)) {
					filePath = CachePaths.getAnswerWorkPath(currentUser
							.getLogin())
							+ url.hashCode();
				}
				recordDeleted=true;
			}
			if (!TextUtils.isEmpty(filePath)) {
				if (new File(filePath).exists())
					new File(filePath).delete();
			}
		} catch (Exception e) {
			GSLog.logException(e);
		}
	}
	
	/**
	 * 播放录音文件，本地不存在时下载
	 * @param play 本地文件不存在时是否下载
	 */
    void downloadRecord(boolean play){
    	// The cache name url.hashCode() matches the one cleanupRecord deletes, so a recording
    	// downloaded once is played from disk next time. With play false nothing is fetched;
    	// RemarkResultHandler calls it that way after a download, so a file still missing
    	// afterwards does not start another request.
    	try {
			String url = attach.getUrl();
			if (!TextUtils.isEmpty(url)) {
				String savePath = CachePaths.getAnswerWorkPath(currentUser
						.getLogin())
						+ url.hashCode();
				if (new File(savePath).exists()) {
					new AudioRecorder(this).playRecording(savePath);
				} else {
					if (play) {
						showLoading();
						// RemarkHandler downloads url into savePath; RemarkResultHandler hides the
						// loading indicator when the reply arrives.
						Message message = workHandler.obtainMessage();
						message.what = 1;
						Bundle bundle = new Bundle();
						bundle.putString("savePath", savePath);
						bundle.putString("url", url);
						message.setData(bundle);
						workHandler.sendMessage(message);
					}
				}
			}
		} catch (Exception e) {
			GSLog.logException(e);
		}
    }
    
	/**
	 * 创建目录
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_right, menu);
		menu.findItem(R.id.menu_action_right).setTitle(
				getResources().getString(R.string.correct));
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * 目录主界面点击
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		try {
			switch (item.getItemId()) {
			// 提交点评
			case R.id.menu_action_right:
				// The field's tag is read as a Boolean after validate(); false keeps the screen
				// open with focus on the text.
				contentValidator.validate();
				if (!(Boolean)contentEdit.getTag()){
					contentEdit.requestFocus();
					return false;
				}
				showLoading();
				Message message = workHandler.obtainMessage();
				Bundle bundle = new Bundle();
				bundle.putString("workId", workId);
				bundle.putString("gid", gid);
				bundle.putString("stuId", stuId);
				bundle.putBoolean("isPraise", praiseCheckBox.isChecked());  
				content=contentEdit.getText().toString().trim();
				if (content==null) content="";
				bundle.putString("content", content);
				String filePath = CachePaths.getLocalAnswerWorkPath(currentUser
						.getLogin())
						+  recordFileName;
				File recordFile = new File(filePath);
				// A recording is sent only when the file for recordFileName exists; sending a new
				// one resets recordDeleted so the modify request does not also ask for a delete.
				if (recordFile.exists()) {
					bundle.putSerializable("recordFile", recordFile);
					recordDeleted = false;
				}
				// isCorrect picks the request: a first remark (what 3) may carry the sync XML and
				// the attachment files it lists, added only when the XML exists and lists at least
				// one file; an existing remark is modified (what 4) with the recordDeleted flag.
				if (!isCorrect) {
					message.what = 3;
//					先判断xml文件是否存在
					if (new File(xmlPath).exists()) {
								List attachFiles = SyncFileUtil
										.getSyncFiles(currentUser.getLogin(), xmlPath);
								if (attachFiles.size() > 0) {
									bundle.putSerializable("xmlFile", new File(xmlPath));
									bundle.putSerializable("attachFiles",
											(ArrayList) attachFiles);
								}}
				} else {
					message.what = 4;
					bundle.putBoolean("isDelete", recordDeleted);
				}
				message.setData(bundle);
				workHandler.sendMessage(message);
				// The activity closes only in RemarkResultHandler after a successful reply.
				return true;
			default:
				return super.onOptionsItemSelected(item);
			}
		} catch (Exception e) {
			GSLog.logException(e);
		}
		// Reached only after an exception in the switch; the event then goes to the superclass.
		return super.onOptionsItemSelected(item);
	}
    
    @Override
	public void onBackPressed() {
    	// Leaving discards an unsubmitted local recording, while the downloaded one and
    	// recordDeleted stay as they are.
    	cleanupRecord(false); 
		super.onBackPressed();
		 
	} 
    
    /**
	 * 按下响应事件
	 */
	@Override
	public void onClick(View view) {
		try {
			switch (view.getId()) {
			// Plays recordFileName if set, otherwise the local name stored in attach's extension;
			// if that file is missing, only an alert shows. Only when neither name is set does
			// downloadRecord play or fetch the remote url.
			case R.id.gwork_remark_play:
				String fileName = recordFileName;
				if (TextUtils.isEmpty(fileName))
					fileName = attach.getExtension();
				if (!TextUtils.isEmpty(fileName)) {
					String path = CachePaths.getLocalAnswerWorkPath(currentUser
							.getLogin())
							+ fileName;
					if (new File(path).exists())
						new AudioRecorder(this).playRecording(path);
					else
						showAlert("录音文件不存在！");
				} else
					downloadRecord(true);
				break;
			case R.id.gwork_remark_delete:
				// A new dialog is built on each press, and the user's choice goes to
				// DeleteConfirmListener.
				deleteDialog = new PromptDialog(this);
				deleteDialog.setTitle(R.string.prompt);
				deleteDialog.setMessage("您确定要删除录音么？");
				deleteDialog.setListener(new DeleteConfirmListener(this));
				deleteDialog.setCancelable(true);
				deleteDialog.show();
				break;
			}
		} catch (Exception e) {
			GSLog.logException(e);
		}
	}
}
