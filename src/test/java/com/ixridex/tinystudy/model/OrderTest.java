package com.ixridex.tinystudy.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class OrderTest {
	@Test
	public void readsTheServerKeysUnderTheirOwnNames() throws Exception {
		Order order = new Order("{\"id\":\"5\",\"buyer_uname\":\"li\",\"ctime\":\"1700000000\"}");
		assertEquals("li", order.getBuyerName());
		assertEquals("1700000000", order.getCreateTime());
	}
}
