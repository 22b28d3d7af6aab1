/*
 * Drives the group-work screens under Robolectric against the server that ServerRule provides,
 * from both the teacher's side and the student's side. Covered are listing and paging works,
 * publishing from the work bank, answering with ink and a camera photo, remarking with a voice,
 * correcting in red ink and opening analysis files. Helpers such as submitAnswer and
 * answerAndRemarkWithVoice seed state through the app's GroupWorkApi, switching accounts with
 * server.loginAs between calls, so a test can begin at the screen it checks. Each later screen is
 * started from the intent the previous screen fired, popped with next. Background loads are
 * awaited with waitFor polling rather than by idling a looper.
 */
package com.ixridex.tinystudy.android.group.groupwork;

import static com.ixridex.tinystudy.android.login.Await.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Environment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.ixridex.tinystudy.Ixridex;
import com.ixridex.tinystudy.R;
import com.ixridex.tinystudy.android.group.GroupViewPagerActivity;
import com.ixridex.tinystudy.android.group.basicinfo.GroupListTest;
import com.ixridex.tinystudy.android.workbank.WorkCreateActivity;
import com.ixridex.tinystudy.ServerRule;
import com.ixridex.tinystudy.model.AttachAnswer;
import com.ixridex.tinystudy.model.DoneAnswer;
import com.ixridex.tinystudy.model.DoneInfo;
import com.ixridex.tinystudy.model.Group;
import com.ixridex.tinystudy.model.GroupWork;
import com.ixridex.tinystudy.util.AttachStorage;
import com.ixridex.tinystudy.util.ImageLoaderManager;
import com.ixridex.tinystudy.view.XListView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/**
 * Group work against the server stand-in: group 1 holds the teacher and the student, and work 1
 * asks two questions.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GroupWorkTest {
	/**
	 * The rule gives each test its server; analysisFilesOpenAsPictureOrDownload edits its tables
	 * directly before logging in.
	 */
	@Rule
	public ServerRule server = new ServerRule();

	@Before
	public void mountCard() throws Exception {
		// Mounted storage lets attachments, cache paths and downloads be written during each test.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Registers 100000 blocks for the external directory, so a free-space check on it sees
		// room.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
		// As in a new app process: the answer images' loader keeps the folder of the account that
		// first used it.
		java.lang.reflect.Field loaders = ImageLoaderManager.class.getDeclaredField("instance");
		loaders.setAccessible(true);
		// The field is static, so null is passed as the receiver as well as the new value.
		loaders.set(null, null);
	}

	/**
	 * The cast exposes the app's api and repository getters; LessonTest imports this helper
	 * statically.
	 */
	static Ixridex app() {
		return (Ixridex) RuntimeEnvironment.getApplication();
	}

	private static <T> T start(Class<T> type, Intent intent) {
		// The raw Class cast lets buildActivity take a type parameter not bounded by Activity, and
		// setup runs the create, start and resume steps. The result cast is unchecked, so a wrong
		// type fails only at the caller.
		return (T) Robolectric.buildActivity((Class) type, intent).setup().get();
	}

	private static Intent next(android.app.Activity activity) {
		// Removes and returns the oldest intent the activity started, so each call consumes one
		// and a second call gives the following intent or null.
		return shadowOf(activity).getNextStartedActivity();
	}

	private static void draw(View page, float x0, float y0, float x1, float y1) {
		// Sends eleven events: i = 0 is DOWN, i = 10 is UP and 1 to 9 are MOVE, at evenly spaced
		// points. For draw(page, 20, 40, 200, 40), x steps by 18 from 20 to 200 while y stays 40.
		for (int i = 0; i <= 10; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			// The arithmetic is in float because the coordinates are floats, so i / 10 does not
			// truncate to zero.
			MotionEvent event = MotionEvent.obtain(0, 0, action, x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0);
			page.dispatchTouchEvent(event);
			// Each event goes back to the pool after dispatch, since obtain takes it from there.
			event.recycle();
		}
	}

	// The student answers question 1 through the api, as the answer screen sends it: a page with a black stroke.
	private static void submitAnswer() throws Exception {
		File page = new File(RuntimeEnvironment.getApplication().getCacheDir(), "page.png");
		Bitmap ink = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
		// A default Paint fills opaque black, so the 160 by 6 pixel bar (x 20 to 180, y 60 to 66)
		// is the black stroke that holds later finds under the red correction.
		new Canvas(ink).drawRect(20, 60, 180, 66, new Paint());
		FileOutputStream out = new FileOutputStream(page);
		ink.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		File xml = new File(RuntimeEnvironment.getApplication().getCacheDir(), "answer.xml");
		out = new FileOutputStream(xml);
		// Names page.png under question id 1 with attach type 1, the same type the student test
		// expects among its submitted attachments.
		out.write("<work><title><id>1</id><attach><name>page.png</name><type>1</type></attach></title></work>".getBytes("UTF-8"));
		out.close();
		app().getGroupWorkApi().submitGroupWork("1", "1", xml, Arrays.asList(page));
	}

	/** Whether the picture holds an opaque pixel of about the given colour. */
	private static boolean holds(Bitmap picture, int color) {
		// Scans column by column and returns on the first match, so the whole picture is read only
		// when the answer is false.
		for (int x = 0; x < picture.getWidth(); x++) {
			for (int y = 0; y < picture.getHeight(); y++) {
				int p = picture.getPixel(x, y);
				// A pixel matches when its alpha exceeds 200 and its summed channel distance is
				// under 90. Pure red (255, 0, 0) against Color.RED gives 0 and matches, while a
				// blended (255, 120, 120) gives 240 and fails.
				if (Color.alpha(p) > 200 && Math.abs(Color.red(p) - Color.red(color)) + Math.abs(Color.green(p) - Color.green(color))
						+ Math.abs(Color.blue(p) - Color.blue(color)) < 90) {
					return true;
				}
			}
		}
		return false;
	}

	/** The student answers, and the teacher marks the answer with praise, a text and a voice; the teacher stays logged in. */
	private void answerAndRemarkWithVoice() throws Exception {
		server.loginAs("student");
		submitAnswer();
		server.loginAs("teacher");
		File voice = new File(RuntimeEnvironment.getApplication().getCacheDir(), "voice.mp3");
		// An empty file is enough to serve as the remark's voice upload.
		new FileOutputStream(voice).close();
		// The remark text passed here is the one studentReviewsTheRemarkAndPlaysItsVoice expects
		// in its dialog.
		app().getGroupWorkApi().submitTeaGroupWork("1", "1", "2", true, "继续加油", voice, null, new ArrayList());
	}

	private static GWorkListFragment workTab(Group group) throws InterruptedException {
		// The host is built with the group extra the pager activity reads, and it is set up before
		// its pager is looked up.
		final GroupViewPagerActivity host = Robolectric.buildActivity(GroupViewPagerActivity.class,
				new Intent().putExtra("group", group)).setup().get();
		ViewPager pager = (ViewPager) host.findViewById(R.id.group_viewpager);
		// Page index 2 holds the works list, as the cast on the next line requires.
		pager.setCurrentItem(2);
		return (GWorkListFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(2);
	}

	@Test
	public void teacherPagesTheGroupsWorksAndOpensOneWithItsMarkedStudent() throws Exception {
		answerAndRemarkWithVoice();
		// Together with the group's existing work this makes 21, one more than the first page
		// shows.
		for (int i = 0; i < 20; i++) {
			app().getGroupWorkApi().publishGroupWork("1", "练习" + i, "", Arrays.asList("1"), new ArrayList(), "1");
		}
		final GWorkListFragment fragment = workTab(app().getGroupApi().getGroupInfo("1"));
		// The first load stops at 20; loadMore fetches the 21st, which is the oldest work because
		// the list puts new works first.
		waitFor(() -> fragment.adapter.getCount() == 20);
		fragment.adapter.loadMore();
		waitFor(() -> fragment.adapter.getCount() == 21);
		assertEquals("一元一次方程练习", fragment.adapter.getWork(20).getName());

		XListView list = (XListView) fragment.getView().findViewById(R.id.gwork_listview_worklist);
		// List positions run one ahead of adapter indexes because row 0 is the header, so position
		// 21 opens adapter item 20.
		list.getOnItemClickListener().onItemClick(list, null, 21, 0);
		final GWorkInfoActivity info = start(GWorkInfoActivity.class, next(fragment.getActivity()));
		assertEquals("一元一次方程练习", ((TextView) info.findViewById(R.id.gwork_info_name)).getText().toString());
		// Its analysis files open from the header's link.
		TextView attach = (TextView) info.findViewById(R.id.gwork_info_attach);
		((android.text.Spanned) attach.getText()).getSpans(0, attach.length(), android.text.style.ClickableSpan.class)[0].onClick(attach);
		assertEquals(1, ((GroupWork) next(info).getSerializableExtra("gWork")).getAnalysis().size());
		info.findViewById(R.id.gwork_info_marked).performClick();
		// Both conditions are needed: the count shows the load finished, and a drawn row at child
		// 1 must exist for the click below.
		waitFor(() -> info.markedAdapter.getCount() == 1 && info.listView.getChildCount() > 1);
		assertEquals("李同学", info.markedAdapter.getWorkItem(0).getUname());
		// The remark's voice is fetched into the cache, then played.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		info.listView.getChildAt(1).findViewById(R.id.gwork_info_isrecord).performClick();
		// The cache name is the teacher's answer path plus the hash of the attach content string,
		// so the file exists only once the download has finished.
		final File cached = new File(com.ixridex.tinystudy.util.CachePaths.getAnswerWorkPath("teacher")
				+ info.markedAdapter.getWorkItem(0).getAttachContent().hashCode());
		waitFor(() -> cached.exists());
	}

	@Test
	public void worksLoadWhenTheGroupOpensOnTheirPage() throws Exception {
		server.loginAs("teacher");
		// Opening directly on page 2 means no swipe happens, so the works must load on the page's
		// first display.
		final GWorkListFragment works = (GWorkListFragment) GroupListTest.openOnPage(app().getGroupApi().getGroupInfo("1"), 2);
		waitFor(() -> works.adapter.getCount() == 1);
		assertEquals("一元一次方程练习", works.adapter.getWork(0).getName());
	}

	@Test
	public void teacherPublishesABankWorkToTheGroup() throws Exception {
		server.loginAs("teacher");
		final GWorkListFragment fragment = workTab(app().getGroupApi().getGroupInfo("1"));
		waitFor(() -> fragment.adapter.getCount() == 1);
		fragment.onOptionsItemSelected(new RoboMenuItem(R.id.gwork_publishwork));
		// The publish menu starts the pick screen for group "1" with type 1.
		Intent pick = next(fragment.getActivity());
		assertEquals("1", pick.getStringExtra("gid"));
		assertEquals(1, pick.getIntExtra("type", 0));

		// The work bank's row hands its work on to the publish screen.
		app().getWorkRepository().createWork("0", null, "方程复习", "复习两道题", Arrays.asList("1", "2"), Arrays.asList("1"));
		Object work = app().getWorkRepository().getWorks("0").get(0);
		// The work is handed to the publish screen the way the bank row would hand it, along with
		// its category and group.
		final WorkCreateActivity publish = start(WorkCreateActivity.class, new Intent().putExtra("work", (java.io.Serializable) work)
				.putExtra("categoryId", "0").putExtra("gid", "1"));
		publish.onOptionsItemSelected(new RoboMenuItem(R.id.menu_action_right));
		waitFor(() -> publish.isFinishing());
		assertEquals(android.app.Activity.RESULT_OK, shadowOf(publish).getResultCode());
		// The result is delivered straight to the fragment with request code 7, because no pick
		// screen runs in between. The reload then shows two works, with the new one first.
		fragment.onActivityResult(7, android.app.Activity.RESULT_OK, null);
		waitFor(() -> fragment.adapter.getCount() == 2);
		assertEquals("方程复习", fragment.adapter.getWork(0).getName());
	}

	@Test
	public void studentOpensWorkAnswersWithInkAndPhotoAndSubmits() throws Exception {
		server.loginAs("student");
		final GWorkListFragment fragment = workTab(app().getGroupApi().getGroupInfo("1"));
		XListView list = (XListView) fragment.getView().findViewById(R.id.gwork_listview_worklist);
		// Waits for the row as well as the count, because child 1 is read on the next line.
		waitFor(() -> fragment.adapter.getCount() == 1 && list.getChildCount() > 1);
		assertEquals("未提交", ((TextView) list.getChildAt(1).findViewById(R.id.gwork_worklist_iscorrect)).getText().toString());
		list.getOnItemClickListener().onItemClick(list, null, 1, 0);
		// The controller is kept so the screen can be paused, stopped and destroyed at the end.
		ActivityController<GWorkStuInfoActivity> opening = Robolectric.buildActivity(GWorkStuInfoActivity.class, next(fragment.getActivity())).setup();
		final GWorkStuInfoActivity stuInfo = opening.get();
		assertEquals("说明： 完成两道方程题", ((TextView) stuInfo.findViewById(R.id.gwork_info_intro)).getText().toString());
		shadowOf(stuInfo).clickMenuItem(R.id.gwork_done);
		// The done intent is kept so its result can later be routed back to stuInfo.
		Intent toDone = next(stuInfo);
		final GWorkStuDoneActivity done = start(GWorkStuDoneActivity.class, toDone);
		// Drawing waits until the state recorded for question "1" is 2.
		waitFor(() -> Integer.valueOf(2).equals(done.downloadStates.get("1")));
		// The page that takes the touches is the second child of the ink kit's first child.
		View page = ((android.view.ViewGroup) ((android.view.ViewGroup) done.findViewById(R.id.gwork_studone_inkkit)).getChildAt(0)).getChildAt(1);
		draw(page, 20, 40, 200, 40);

		// A photo taken with the camera lands in the question's grid.
		done.openItem(done.workItemList.size() - 1);
		FileOutputStream photo = new FileOutputStream(done.cameraImagePath + ".jpg");
		android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888)
				.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, photo);
		photo.close();
		shadowOf(done).receiveResult(next(done), android.app.Activity.RESULT_OK, new Intent());
		// The grid grows from one item to two once the photo is taken in.
		waitFor(() -> done.workItemList.size() == 2);

		// Leaving asks first; OK submits.
		done.onBackPressed();
		confirm();
		waitFor(() -> done.isFinishing());
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		List answers = app().getGroupWorkApi().getStudentAttachments("1", "1", "2");
		List types = new ArrayList();
		// Type 1 comes from the ink page and type 3 from the photo, so both must be present.
		for (Object attach : ((DoneAnswer) answers.get(0)).getAttachList()) {
			types.add(((AttachAnswer) attach).getType());
		}
		assertTrue(types.contains(1));
		assertTrue(types.contains(3));
		// Back on the work, the submit time shows.
		shadowOf(stuInfo).receiveResult(toDone, android.app.Activity.RESULT_OK, new Intent());
		waitFor(() -> stuInfo.doneTimeView.getText().toString().startsWith("提交于2"));
		// Leaving the work ends its worker.
		Thread worker = stuInfo.worker.getLooper().getThread();
		opening.pause().stop().destroy();
		waitFor(() -> !worker.isAlive());
	}

	// Waits for the prompt (not the loading dialog) and presses OK.
	private static void confirm() throws Exception {
		// The confirm view tells the prompt apart from a loading dialog, which may also be the
		// latest dialog showing.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.confirm) != null);
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
	}

	private static GWorkAnswerListActivity openAnswers(boolean isCorrect, String state) throws Exception {
		// Copied into an ArrayList so the list goes into the intent as a Serializable extra.
		ArrayList dones = new ArrayList(app().getGroupWorkApi().getWorkDoneList("1", "1", state));
		final GWorkAnswerListActivity answers = start(GWorkAnswerListActivity.class, new Intent().putExtra("gid", "1")
				.putExtra("workId", "1").putExtra("workName", "一元一次方程练习").putExtra("stuId", "2")
				.putExtra("isCorrect", isCorrect).putExtra("doneInfos", dones));
		waitFor(() -> answers.answerAdapter.getCount() == 2);
		return answers;
	}

	@Test
	public void teacherRemarksWithVoiceStepsCorrectsInRedAndEditsTheRemark() throws Exception {
		server.loginAs("student");
		submitAnswer();
		server.loginAs("teacher");
		final GWorkAnswerListActivity answers = openAnswers(false, "1");
		answers.findViewById(R.id.gwork_answer_next).performClick();
		// Only one student has answered, so Next shows the last-student toast instead of moving
		// on.
		waitFor(() -> "亲，已经是最后一位了哦！".equals(ShadowToast.getTextOfLatestToast()));

		// A first remark: praise, text and a voice record held for over two seconds.
		answers.onOptionsItemSelected(new RoboMenuItem(R.id.menu_action_right));
		Intent toRemark = next(answers);
		final GWorkTeaRemarkActivity remark = start(GWorkTeaRemarkActivity.class, toRemark);
		remark.praiseCheckBox.setChecked(true);
		remark.contentEdit.setText("思路清楚");
		View record = remark.findViewById(R.id.gwork_remark_record);
		record.performLongClick();
		// The press lasts 2.5 s of real time, so the recording is held for more than two seconds.
		long end = System.currentTimeMillis() + 2500;
		waitFor(() -> System.currentTimeMillis() > end);
		MotionEvent up = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0);
		// The UP at (5, 5) ends the recording started by the long click.
		record.dispatchTouchEvent(up);
		waitFor(() -> remark.recordFileName != null);
		remark.onOptionsItemSelected(new RoboMenuItem(R.id.menu_action_right));
		waitFor(() -> remark.isFinishing());
		// The remark screen's own result intent is delivered to the answer list, as the platform
		// would deliver it.
		shadowOf(answers).receiveResult(toRemark, android.app.Activity.RESULT_OK, shadowOf(remark).getResultIntent());
		// Listing with state "2" returns the marked answer, which must carry the text, the praise
		// and the voice.
		DoneInfo marked = (DoneInfo) app().getGroupWorkApi().getWorkDoneList("1", "1", "2").get(0);
		assertEquals("思路清楚", marked.getContent());
		assertTrue(marked.isPraised() && marked.hasAttachContent());

		// Red ink on the first answer image goes up with the correction.
		waitFor(() -> answers.answerAdapter.getCount() == 2 && answers.listView.getChildCount() > 0);
		answers.listView.getChildAt(0).findViewById(R.id.gwork_answerlist_imageview).performClick();
		final GWorkTeaCorrectAvtivity correct = start(GWorkTeaCorrectAvtivity.class, next(answers));
		// The ink view is built after the start, so it is null until then.
		waitFor(() -> correct.inkView != null);
		draw(correct.inkView.getChildAt(1), 10, 10, 80, 10);
		correct.onOptionsItemSelected(new RoboMenuItem(R.id.menu_action_right));
		confirm();
		waitFor(() -> correct.isFinishing());
		DoneAnswer first = (DoneAnswer) app().getGroupWorkApi().getStudentAttachments("1", "1", "2").get(0);
		// The correction replaces the answer page, so there is still exactly one attachment.
		assertEquals(1, first.getAttachList().size());
		// The corrected page holds the student's black stroke under the red ink.
		Bitmap corrected = BitmapFactory.decodeStream(new java.net.URL(((AttachAnswer) first.getAttachList().get(0)).getUrl()).openStream());
		assertTrue(holds(corrected, Color.BLACK) && holds(corrected, Color.RED));

		// Editing the remark drops the voice record.
		answers.onOptionsItemSelected(new RoboMenuItem(R.id.menu_action_right));
		ActivityController<GWorkTeaRemarkActivity> editing = Robolectric.buildActivity(GWorkTeaRemarkActivity.class, next(answers)).setup();
		final GWorkTeaRemarkActivity edit = editing.get();
		edit.contentEdit.setText("订正后很好");
		// Deleting the voice asks first, so confirm must run before the save.
		edit.findViewById(R.id.gwork_remark_delete).performClick();
		confirm();
		edit.onOptionsItemSelected(new RoboMenuItem(R.id.menu_action_right));
		waitFor(() -> edit.isFinishing());
		marked = (DoneInfo) app().getGroupWorkApi().getWorkDoneList("1", "1", "2").get(0);
		assertEquals("订正后很好", marked.getContent());
		assertTrue(!marked.hasAttachContent());
		// Leaving the remark screen ends its worker.
		Thread worker = edit.workerThread.getLooper().getThread();
		editing.pause().stop().destroy();
		waitFor(() -> !worker.isAlive());
	}

	@Test
	public void studentReviewsTheRemarkAndPlaysItsVoice() throws Exception {
		answerAndRemarkWithVoice();
		server.loginAs("student");
		final GWorkAnswerListActivity answers = openAnswers(true, "2");
		// For the student the right menu shows the remark in a dialog instead of starting a
		// screen.
		answers.onOptionsItemSelected(new RoboMenuItem(R.id.menu_action_right));
		android.app.Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("继续加油", ((TextView) dialog.findViewById(R.id.gwork_readrate_content)).getText().toString());
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		dialog.findViewById(R.id.gwork_readrate_play).performClick();
		// The cache path here is keyed by the student account, since the student is the one logged
		// in.
		final File cached = new File(com.ixridex.tinystudy.util.CachePaths.getAnswerWorkPath("student")
				+ answers.currentDone.getAttachContent().hashCode());
		waitFor(() -> cached.exists());
	}

	@Test
	public void analysisFilesOpenAsPictureOrDownload() throws Exception {
		// Copies the first file row and overrides its fields, adding a png picture with id 2. The
		// work's analysis list then names both files.
		java.util.Map<String, Object> picture = new java.util.HashMap<>(server.getServer().table("file").get(0));
		picture.putAll(java.util.Map.of("id", "2", "type", "1", "title", "图解", "extension", "png", "url", "/files/title/1.png"));
		server.getServer().table("file").add(picture);
		server.getServer().table("gwork").get(0).put("analys", "1,2");
		server.loginAs("student");
		GroupWork work = app().getGroupWorkApi().getGroupWorkInfo("1", "1");
		com.ixridex.tinystudy.android.filebank.GWorkFileActivity files = start(
				com.ixridex.tinystudy.android.filebank.GWorkFileActivity.class, new Intent().putExtra("gWork", work));
		android.widget.ListView list = (android.widget.ListView) files.findViewById(R.id.file_gwork_listview);
		// Position 1 is the picture, which opens a viewer by URL.
		list.performItemClick(null, 1, 0);
		assertTrue(next(files).getStringExtra("url").endsWith("/files/title/1.png"));
		// Position 0 is the first file, which asks first and then queues a DownloadManager
		// request.
		list.performItemClick(null, 0, 0);
		confirm();
		android.app.DownloadManager manager = (android.app.DownloadManager) files.getSystemService("download");
		org.robolectric.shadows.ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(manager).getRequest(0));
		// Only the ending of the destination is checked, under the annex folder.
		assertTrue(request.getDestination().getPath().endsWith("/annex/方程讲义.txt.txt"));
	}

	@Test
	public void removesEachRecordOfTheName() throws Exception {
		String xml = new File(RuntimeEnvironment.getApplication().getCacheDir(), "records.xml").getPath();
		// Adding the same name twice makes the removal cover duplicates: no entry with the name
		// may remain.
		AttachStorage.addRecord(xml, "1.amr");
		AttachStorage.addRecord(xml, "1.amr");
		AttachStorage.removeRecordsByName(xml, "1.amr");
		assertTrue(!new String(java.nio.file.Files.readAllBytes(new File(xml).toPath()), "UTF-8").contains("1.amr"));
	}
}
