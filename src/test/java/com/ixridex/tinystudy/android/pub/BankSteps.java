/*
 * Static helpers for the category and bank tests: they seed and read rows of the rule's server
 * tables and press a button in the most recent dialog.
 */
package com.ixridex.tinystudy.android.pub;

import android.app.Dialog;

import com.ixridex.tinystudy.ServerRule;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.shadows.ShadowDialog;

/** Steps the category and bank tests share: server rows and dialogs. */
final class BankSteps {

	/** Adds a record to one of the server's tables (the teacher's uid is 1). */
	static Map<String, Object> add(ServerRule server, String table, String... kv) {
		// kv holds alternating keys and values; an odd count throws
		// ArrayIndexOutOfBoundsException. putIfAbsent lets explicit uid and ctime pairs win over
		// the defaults.
		Map<String, Object> rec = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) {
			rec.put(kv[i], kv[i + 1]);
		}
		rec.putIfAbsent("uid", "1");
		rec.putIfAbsent("ctime", "1700000000");
		server.getServer().table(table).add(rec);
		return rec;
	}

	/**
	 * The live table list, so rows removed by the app disappear from it.
	 */
	static List<Map<String, Object>> rows(ServerRule server, String table) {
		return server.getServer().table(table);
	}

	/** Clicks a button of the dialog shown last. */
	static void clickInDialog(int id) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(id).performClick();
	}
}
