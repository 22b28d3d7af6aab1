/*
 * Three Robolectric checks on base screens. The web page screen loads its url extra and keeps link
 * taps in its own WebView. The image screen opens at its item extra and pages on. A reply with
 * code 404 passed to handleException ends in a relogin dialog whose confirm opens LoginActivity
 * and finishes the screen.
 */
package com.ixridex.tinystudy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.ixridex.tinystudy.api.RequestHelper;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BaseScreensTest {

	/**
	 * Starts GSWebViewActivity with url and title extras; the tests then reach its webView field
	 * directly.
	 */
	private GSWebViewActivity openPage(String url) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GSWebViewActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("title", "关于我们");
		return Robolectric.buildActivity(GSWebViewActivity.class, intent).setup().get();
	}

	@Test
	public void showsWebPageFromItsUrlAndFollowsLinksInPlace() {
		GSWebViewActivity activity = openPage("http://localhost/about.html");
		assertEquals("关于我们", activity.getTitle().toString());
		assertEquals("http://localhost/about.html", shadowOf(activity.webView).getLastLoadedUrl());
		// Calls the WebViewClient as a link tap would; the next assertion expects the new url to
		// load in this same WebView.
		shadowOf(activity.webView).getWebViewClient()
				.shouldOverrideUrlLoading(activity.webView, "http://localhost/next.html");
		assertEquals("http://localhost/next.html", shadowOf(activity.webView).getLastLoadedUrl());
	}

	@Test
	public void pagesThroughImagesFullScreen() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GSImageViewActivity.class);
		intent.putExtra("urls", new ArrayList<String>(Arrays.asList("/a.png", "/b.png", "/c.png")));
		// Item 1 selects the middle of the three urls, where the pager is expected to open.
		intent.putExtra("item", 1);
		GSImageViewActivity activity = Robolectric.buildActivity(GSImageViewActivity.class, intent).setup().get();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.image_pager);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());
		// Moving to index 2, which is count - 1, checks that the last page is reachable.
		pager.setCurrentItem(2);
		assertEquals(2, pager.getCurrentItem());
	}

	@Test
	public void expiredLoginLeadsBackToLogin() {
		GSWebViewActivity activity = openPage("http://localhost/about.html");
		try {
			// Whatever parseResponse throws for this reply is routed into the activity, which
			// should show the relogin dialog read below.
			RequestHelper.parseResponse("test", "{\"code\":\"404\"}");
		} catch (Exception e) {
			activity.handleException(e);
		}
		Dialog relogin = ShadowDialog.getLatestDialog();
		relogin.findViewById(R.id.confirm).performClick();
		// The started activity is read from the application shadow, so the login intent is found
		// whichever context starts it.
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("com.ixridex.tinystudy.android.login.LoginActivity", next.getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}
}
