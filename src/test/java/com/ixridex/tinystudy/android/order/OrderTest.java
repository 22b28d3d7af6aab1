/*
 * Creates a group as the teacher, then has the student order it through the API before opening
 * MyOrderActivity. The test waits until the screen's adapter holds the one order, then opens it by
 * position. The detail screen it starts must show the group's name and the unpaid state of the new
 * order.
 */
package com.ixridex.tinystudy.android.order;

import static com.ixridex.tinystudy.android.group.basicinfo.GroupListTest.app;
import static com.ixridex.tinystudy.android.group.basicinfo.GroupListTest.createGroup;
import static com.ixridex.tinystudy.android.login.Await.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import com.ixridex.tinystudy.R;
import com.ixridex.tinystudy.ServerRule;
import com.ixridex.tinystudy.model.Group;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * My orders.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {
	@Rule
	public ServerRule server = new ServerRule();

	@Test
	public void listsMyOrdersAndOpensOne() throws Exception {
		server.loginAs("teacher");
		// The teacher creates the group, so the student can order it after switching users.
		Group group = createGroup("付费班", "30", true);
		server.loginAs("student");
		// The order exists before the list screen is built, so the screen's first load already
		// includes it.
		app().getOrderApi().createOrder(group.getId() + "", "2", "60", "0");
		final MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
		// The adapter count leaves out the list header, so 1 means exactly the one order.
		waitFor(() -> orders.adapter.getCount() == 1);
		((ListView) orders.findViewById(R.id.pcenter_listview)).performItemClick(null, 1, 0);
		// Position 1 in the list is the first order, after the header, so the detail screen is
		// started from the intent that click produced.
		MyOrderDetailActivity detail = Robolectric.buildActivity(MyOrderDetailActivity.class,
				shadowOf(orders).getNextStartedActivity()).setup().get();
		assertEquals("付费班", ((TextView) detail.findViewById(R.id.orderdetail_text_groupname)).getText().toString());
		// A newly created order is still awaiting payment.
		assertEquals("待付款", ((TextView) detail.findViewById(R.id.orderdetail_text_orderstate)).getText().toString());
	}
}
