/*
 * Robolectric tests that drive the ink editor with real touch events and toolbar clicks, then
 * decode the PNG it saves and check single pixels. The first test covers one stroke, undo and
 * redo, the zoom toasts, the grid bubble, cut and paste, the rubber and saving. The others check
 * three things: a page loaded after another starts clean, a failed write keeps the page modified
 * until a later save succeeds, and the timeline view redraws after a resize and blinks only while
 * attached. Every helper idles the main looper after its events, so work the editor posts has run
 * before the next assertion.
 */
package com.prinenor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.ixridex.tinystudy.R;
import com.ixridex.tinystudy.android.login.Await;
import com.widget.ICompoundButton;

import java.io.File;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Native graphics mode gives real bitmap pixels, which the pixel checks on the decoded PNG need.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Application.class)
public class InkEditorTest {

	/**
	 * Down time and event time are both 0 and meta state is 0. The event is recycled right after
	 * dispatch, so nothing may keep it.
	 */
	private static void stroke(View page, int action, float x, float y) {
		MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
		page.dispatchTouchEvent(event);
		event.recycle();
	}

	/**
	 * One DOWN, ten evenly spaced MOVEs and an UP, so the last MOVE already lands on the end
	 * point. For example, from (20, 40) to (200, 40) the moves pass x = 38, 56, … 200 at y = 40.
	 */
	private static void line(View page, float x0, float y0, float x1, float y1) {
		stroke(page, MotionEvent.ACTION_DOWN, x0, y0);
		for (int i = 1; i <= 10; i++) {
			stroke(page, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10);
		}
		stroke(page, MotionEvent.ACTION_UP, x1, y1);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The id is looked up in the editor's tree, so only buttons inside the editor can be clicked
	 * this way.
	 */
	private static void click(EditorLayout editor, int id) {
		editor.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void drawEraseUndoZoomGridPasteAndSave() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		EditorLayout editor = new EditorLayout(activity);
		activity.setContentView(editor);
		// The path handed to load is the one decodeFile reads back below, so the save must write
		// the page there.
		File page = new File(activity.getFilesDir(), "page.png");
		editor.load(1, null, null, page.getPath());
		shadowOf(Looper.getMainLooper()).idle();
		// Touches go to the editor's second child, while clicks go through the editor's own ids.
		View canvas = editor.getChildAt(1);
		editor.setColor(Color.RED);

		// A red stroke from x 20 to x 200 at y 40, which the later pixel checks read.
		line(canvas, 20, 40, 200, 40);
		ICompoundButton undo = (ICompoundButton) editor.findViewById(R.id.a0_undo);
		ICompoundButton redo = (ICompoundButton) editor.findViewById(R.id.a0_redo);
		// After one stroke undo is enabled. Undoing enables redo, and redoing enables undo again,
		// so the save below still holds the stroke.
		assertTrue(undo.isEnabled());
		click(editor, R.id.a0_undo);
		assertFalse(undo.isEnabled());
		assertTrue(redo.isEnabled());
		click(editor, R.id.a0_redo);
		assertTrue(undo.isEnabled());

		// One step in shows 120% and one step out shows 100% again, so the zoom is back at its
		// start before more strokes are drawn.
		click(editor, R.id.a0_zoom_in);
		assertEquals("120%", ShadowToast.getTextOfLatestToast());
		click(editor, R.id.a0_zoom_out);
		assertEquals("100%", ShadowToast.getTextOfLatestToast());

		click(editor, R.id.a0_grid);
		// Picking a grid type in the dialog must leave the grid button checked.
		ShadowDialog.getLatestDialog().findViewById(R.id.a0_grid_type2).performClick();
		assertTrue(((ICompoundButton) editor.findViewById(R.id.a0_grid)).isChecked());
		// A touch outside the bubble closes it.
		click(editor, R.id.a0_grid);
		Dialog bubble = ShadowDialog.getLatestDialog();
		assertTrue(bubble.isShowing());
		// ACTION_OUTSIDE at (0, 0) is dispatched to the bubble's decor view, as a touch beyond its
		// window would arrive.
		MotionEvent outside = MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0, 0, 0);
		bubble.getWindow().getDecorView().dispatchTouchEvent(outside);
		outside.recycle();
		assertFalse(bubble.isShowing());

		// Cut a piece of the line, paste it 200 lower and put it in place.
		click(editor, R.id.a0_screenshot);
		// The selection drag spans (10, 30) to (100, 50), around the stroke's part at y 40 up to x
		// 100, and only then must paste be enabled.
		line(canvas, 10, 30, 100, 50);
		assertTrue(editor.findViewById(R.id.a0_paste).isEnabled());
		click(editor, R.id.a0_paste);
		line(canvas, 20, 40, 20, 240);
		// enter_write ends the paste. The check at (60, 210) below expects the pasted copy to be
		// red there.
		click(editor, R.id.a0_enter_write);

		// The rubber takes out the right end of the line.
		click(editor, R.id.a0_rubber);
		// The rubber drag covers x 190 to 200 at y 40, so x 198 must lose its red while x 60 stays
		// red.
		line(canvas, 190, 40, 200, 40);
		click(editor, R.id.a0_save);

		Bitmap saved = BitmapFactory.decodeFile(page.getPath());
		assertNotNull(saved);
		// OR-ing 0xFF000000 forces full alpha, so only the RGB channels are compared. A partly
		// transparent red pixel thus still equals Color.RED.
		assertEquals(Color.RED, saved.getPixel(60, 40) | 0xFF000000);
		assertEquals(Color.RED, saved.getPixel(60, 210) | 0xFF000000);
		assertNotEquals(Color.RED, saved.getPixel(198, 40) | 0xFF000000);
	}

	@Test
	public void theNextPagesFirstStrokeCarriesNoMarkOfTheLastPage() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		EditorLayout editor = new EditorLayout(activity);
		activity.setContentView(editor);
		editor.load(1, null, null, new File(activity.getFilesDir(), "first.png").getPath());
		shadowOf(Looper.getMainLooper()).idle();
		View canvas = editor.getChildAt(1);
		editor.setColor(Color.RED);
		line(canvas, 20, 40, 200, 40);
		// After the undo the first page has no stroke left, so red at (198, 40) on the next page
		// could only come from state kept across load.
		click(editor, R.id.a0_undo);

		// The next question's page: its first stroke lies well below where the last one ended.
		File next = new File(activity.getFilesDir(), "next.png");
		editor.load(1, null, null, next.getPath());
		shadowOf(Looper.getMainLooper()).idle();
		// This first stroke starts at (20, 240), far from where the last drag ended at (200, 40).
		line(canvas, 20, 240, 100, 240);
		click(editor, R.id.a0_save);
		Bitmap saved = BitmapFactory.decodeFile(next.getPath());
		assertEquals(Color.RED, saved.getPixel(60, 240) | 0xFF000000);
		assertNotEquals(Color.RED, saved.getPixel(198, 40) | 0xFF000000);
	}

	@Test
	public void aPageThatCannotBeWrittenStaysUnsaved() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		EditorLayout editor = new EditorLayout(activity);
		activity.setContentView(editor);
		// The page's folder is not there (the card was taken out), so writing the page fails.
		File folder = new File(activity.getFilesDir(), "answers");
		File page = new File(folder, "page.png");
		editor.load(1, null, null, page.getPath());
		shadowOf(Looper.getMainLooper()).idle();
		line(editor.getChildAt(1), 20, 40, 200, 40);
		// The folder is missing, so the save must write no file and isModified must stay true,
		// keeping the change for a later save.
		click(editor, R.id.a0_save);
		assertFalse(page.exists());
		assertTrue(editor.isModified());

		// Once the folder is back, the next save writes the page.
		assertTrue(folder.mkdirs());
		click(editor, R.id.a0_save);
		assertTrue(page.exists());
		assertFalse(editor.isModified());
	}

	@Test
	public void timelineRedrawsAfterAWidthChangeAndBlinksOnlyWhileShown() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		FrameLayout root = new FrameLayout(activity);
		activity.setContentView(root);
		// This set of threads alive before the view exists is what Await.startedSince gets,
		// together with the prefix Timer-, the name java.util.Timer gives its threads.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		TimelineView timeline = new TimelineView(activity, null);
		root.addView(timeline, new FrameLayout.LayoutParams(100, 300));
		shadowOf(Looper.getMainLooper()).idle();

		// The view gets wider, as on turning the device: its lines are drawn in the new buffer.
		timeline.setLayoutParams(new FrameLayout.LayoutParams(150, 300));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(150, timeline.getWidth());
		Bitmap shown = Bitmap.createBitmap(150, 300, Bitmap.Config.ARGB_8888);
		timeline.draw(new Canvas(shown));
		// (75, 150) is the centre of the new 150 × 300 size, drawn into a bitmap of that size.
		assertEquals(Color.WHITE, shown.getPixel(75, 150));

		Thread timer = Await.startedSince(before, "Timer-");
		// cursorVisible is read directly, and waiting for it to flip shows the blink timer runs.
		boolean shownNow = timeline.cursorVisible;
		Await.waitFor(() -> timeline.cursorVisible != shownNow);

		// Taken off the screen, it stops its timer; back on the screen, it blinks again.
		root.removeView(timeline);
		// Detaching must end the timer thread found above, not merely pause it.
		Await.waitFor(() -> !timer.isAlive());
		root.addView(timeline);
		boolean shownBack = timeline.cursorVisible;
		Await.waitFor(() -> timeline.cursorVisible != shownBack);
		// The final removal stops the blinking again before the test ends.
		root.removeView(timeline);
	}
}
