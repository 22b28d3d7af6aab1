/*
 * Drives GroupDetailActivity as a student against the ServerRule server, switching between teacher
 * and student logins to set groups up through the API, and reuses GroupListTest's app and
 * createGroup. openDetail refetches the group, so the screen starts from the server's current view
 * of it. The helpers read the latest dialog, the latest toast and the member counter. Child
 * screens are built from intents the detail records, and their results are fed back with
 * receiveResult, as the system would.
 */
package com.ixridex.tinystudy.android.group.basicinfo;

import static com.ixridex.tinystudy.android.group.basicinfo.GroupListTest.app;
import static com.ixridex.tinystudy.android.group.basicinfo.GroupListTest.createGroup;
import static com.ixridex.tinystudy.android.login.Await.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixridex.tinystudy.R;
import com.ixridex.tinystudy.ServerRule;
import com.ixridex.tinystudy.dialog.ConfirmDialog;
import com.ixridex.tinystudy.model.Group;
import com.ixridex.tinystudy.pay.PayDialog;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Joining, applying, buying and quitting from the group's detail.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupJoinTest {
	@Rule
	public ServerRule server = new ServerRule();

	/**
	 * Opens the detail of the group as the logged-in user sees it (as the search lists it).
	 */
	private GroupDetailActivity openDetail(Group group, int state) throws Exception {
		// Replaces the given group with the server's copy, so membership and joinability match
		// what the server now holds.
		group = app().getGroupApi().getGroupInfo(group.getId() + "");
		return Robolectric.buildActivity(GroupDetailActivity.class,
				new Intent().putExtra("group", group).putExtra("state", state)).setup().get();
	}

	private static void confirmLatestDialog() {
		// Clicks confirm on whichever dialog opened last, so a dialog must already be open.
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
	}

	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	private static String members(Activity detail) {
		// The counter reads members over capacity, for example 1/50.
		return ((TextView) detail.findViewById(R.id.detail_text_peopernum)).getText().toString();
	}

	@Test
	public void aGroupClosedMeanwhileIsRefusedAndJoinedWithItsCodeOnly() throws Exception {
		// The student has left 初二(1)班, whose join code data.txt holds.
		server.loginAs("student");
		app().getGroupApi().exitGroup("1");
		// Having left the group, the student is no longer a member, so the detail offers a direct
		// join.
		final GroupDetailActivity detail = openDetail(app().getGroupApi().getGroupInfo("1"), 2);
		Button action = (Button) detail.findViewById(R.id.groupdetail_button_action);
		assertEquals("加入班级", action.getText().toString());
		// The member count loads separately after setup and shows 1/50 once the student is gone.
		waitFor(() -> "1/50".equals(members(detail)));
		server.loginAs("teacher");
		// The group is closed only after the screen opened, so the screen still offers a direct
		// join.
		app().getGroupApi().setGroupJoinable("1", false);
		server.loginAs("student");
		// The click asks for confirmation. Confirming sends the join, which the server now
		// refuses, and the refusal arrives as a new ConfirmDialog.
		action.performClick();
		confirmLatestDialog();
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
		assertEquals("该班级已禁止加入，请申请加入",
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());

		detail.findViewById(R.id.groupdetail_button_code).performClick();
		Intent codeIntent = shadowOf(detail).getNextStartedActivity();
		final MyDetailActivity code = Robolectric.buildActivity(MyDetailActivity.class, codeIntent).setup().get();
		EditText nums = (EditText) code.findViewById(R.id.mydetail_edit_nums);
		// A wrong code comes first: the screen shows an error toast and stays open.
		nums.setText("135790");
		code.findViewById(R.id.mydetail_button_sure).performClick();
		waitFor(() -> "加入码错误".equals(toast()));
		nums.setText("246810");
		code.findViewById(R.id.mydetail_button_sure).performClick();
		waitFor(() -> code.isFinishing());
		assertEquals("加入班级成功", toast());
		// Hands the code screen's own result code back to the detail, which then reloads its
		// counter.
		shadowOf(detail).receiveResult(codeIntent, shadowOf(code).getResultCode(), null);
		waitFor(() -> "2/50".equals(members(detail)));
		// Once joined, the action offers to enter the group.
		assertEquals("进入班级", action.getText().toString());
	}

	@Test
	public void joinOpenGroupDirectlyThenQuitAndApplyToAClosedOne() throws Exception {
		server.loginAs("teacher");
		// Judging by the buttons asserted below, true gives a group open to direct joins and false
		// one that needs approval; both are free.
		Group group = createGroup("开放班", "0", true);
		Group closed = createGroup("审核班", "0", false);
		// The student's id is kept for listing their groups on the server later.
		String student = server.loginAs("student").getId() + "";
		final GroupDetailActivity detail = openDetail(group, 2);
		final Button action = (Button) detail.findViewById(R.id.groupdetail_button_action);
		assertEquals("加入班级", action.getText().toString());
		waitFor(() -> "1/50".equals(members(detail)));
		action.performClick();
		confirmLatestDialog();
		waitFor(() -> "进入班级".equals(action.getText().toString()));
		assertEquals("加入班级成功", toast());
		assertEquals("2/50", members(detail));
		// Joining also sets the detail's result to RESULT_OK.
		assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
		// The count rises to 2 with this join and falls back to 1 after the quit below.
		assertEquals(2, app().getGroupApi().getGroupList(student).size());

		// Quit: the confirm dialog's OK sends request 2, the screen closes.
		detail.findViewById(R.id.groupdetail_button_quit).performClick();
		confirmLatestDialog();
		waitFor(() -> detail.isFinishing());
		assertEquals(1, app().getGroupApi().getGroupList(student).size());

		// A group that needs approval sends the student to the application with its id.
		GroupDetailActivity apply = openDetail(closed, 2);
		Button applyButton = (Button) apply.findViewById(R.id.groupdetail_button_action);
		assertEquals("申请加入", applyButton.getText().toString());
		applyButton.performClick();
		// Applying sends no join request; the detail only starts ApplyGroupActivity.
		Intent intent = shadowOf(apply).getNextStartedActivity();
		assertEquals(ApplyGroupActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(closed.getId() + "", intent.getStringExtra("gid"));
	}

	@Test
	public void buyCreatesOrderAndThePaymentAnswersUnpaid() throws Exception {
		server.loginAs("teacher");
		Group group = createGroup("付费班", "30", true);
		server.loginAs("student");
		GroupDetailActivity detail = openDetail(group, 2);
		Button action = (Button) detail.findViewById(R.id.groupdetail_button_action);
		// A priced group offers buying rather than joining.
		assertEquals("购买", action.getText().toString());
		action.performClick();
		ActivityController<BuyActivity> buying = Robolectric.buildActivity(BuyActivity.class,
				shadowOf(detail).getNextStartedActivity());
		final BuyActivity buy = buying.setup().get();
		buy.findViewById(R.id.buy_button_add).performClick();
		buy.findViewById(R.id.buy_button_add).performClick();
		// With a price of 30, the total after the two taps on add is expected to contain 60.
		assertTrue(((TextView) buy.findViewById(R.id.buy_text_allprice)).getText().toString().contains("60"));
		// Confirming creates the order on the server and runs the payment, which answers unpaid
		// unless setAnswerPaid(true) was called.
		buy.findViewById(R.id.buy_button_sure).performClick();
		waitFor(() -> buy.isFinishing());
		assertEquals("支付失败", toast());
		// The default of true makes the check fail also when paystate is missing.
		assertFalse(shadowOf(buy).getResultIntent().getBooleanExtra("paystate", true));
		List orders = app().getOrderApi().getOrderList();
		// The order exists even though the payment failed.
		assertEquals(1, orders.size());
		// The screen's worker thread ends with it.
		Thread worker = buy.loader.getLooper().getThread();
		buying.pause().stop().destroy();
		waitFor(() -> !worker.isAlive());

		// Paid (the test's own call): the detail asks the server again, which has not yet
		// admitted the student.
		PayDialog.setAnswerPaid(true);
		try {
			action.performClick();
			Intent again = shadowOf(detail).getNextStartedActivity();
			final BuyActivity paid = Robolectric.buildActivity(BuyActivity.class, again).setup().get();
			paid.findViewById(R.id.buy_button_add).performClick();
			paid.findViewById(R.id.buy_button_sure).performClick();
			waitFor(() -> paid.isFinishing());
			// Feeds the paid BuyActivity's result intent back to the detail, as the system would.
			shadowOf(detail).receiveResult(again, Activity.RESULT_OK, shadowOf(paid).getResultIntent());
			// This toast is the detail's answer while the student is still not a member.
			waitFor(() -> "请等待服务器处理。".equals(toast()));
		} finally {
			// Reset in finally, so later tests get the unpaid answer even if this part fails.
			PayDialog.setAnswerPaid(false);
		}
	}
}
