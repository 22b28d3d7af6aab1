/*
 * Part of the stand-in for the app's server (see StubServer): a group's questions and
 * broadcasts with their replies, system notices and private messages (mods GroupAsk, Message).
 */
package com.ixridex.tinystudy.server;

import static com.ixridex.tinystudy.server.StubServer.fail;
import static com.ixridex.tinystudy.server.StubServer.rec;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Asks {
	private Asks() {
	}

	static Object call(StubServer s, Req r) {
		Map<String, Object> me = r.me();
		switch (r.mod + "/" + r.act) {
		case "GroupAsk/get_ask_list": {
			List<Object> out = new ArrayList<>();
			for (Map<String, Object> a : r.page(s.where("ask", "gid", r.need("gid"), "is_ask", r.need("is_ask")))) {
				Map<String, Object> item = feed(s, a);
				item.putAll(rec("feed_id", a.get("id"), "type", a.get("is_ask"), "publish_time", a.get("ctime"),
						"is_del", "0", "from", "2", "digg_count", "0", "is_repost", "0", "is_dist", "0",
						"is_important", "0", "status", "1", "feed_content", a.get("content"),
						"reply_count", String.valueOf(s.where("reply", "feed_id", a.get("id")).size())));
				out.add(item);
			}
			return out;
		}
		case "GroupAsk/get_reply_list": {
			List<Object> out = new ArrayList<>();
			for (Map<String, Object> a : r.page(s.where("reply", "gid", r.need("gid"), "feed_id", r.need("feed_id")))) {
				Map<String, Object> item = feed(s, a);
				item.putAll(rec("comment_id", a.get("id"), "comment_content", a.get("content")));
				out.add(item);
			}
			return out;
		}
		case "GroupAsk/publish_ask":
		case "GroupAsk/reply_ask": {
			Groups.group(s, r, r.need("gid"));
			List<Object> attach = new ArrayList<>();
			for (Req.Part part : r.files) {
				attach.add(rec("attach_url", s.keep(part)));
			}
			if (r.act.equals("reply_ask")) {
				s.insert("reply", "gid", r.get("gid"), "feed_id", r.need("feed_id"), "uid", me.get("id"),
						"content", r.need("content"), "attach", attach);
			} else {
				s.insert("ask", "gid", r.get("gid"), "uid", me.get("id"), "content", r.need("content"),
						"is_ask", "1".equals(me.get("role")) ? "1" : "2", "send_sms", r.get("send_sms"), "attach", attach);
			}
			return true;
		}
		case "GroupAsk/get_last_sms_num":
			return rec("num", Math.max(0, 10 - s.where("ask", "gid", r.need("gid"), "send_sms", "1").size()));
		case "GroupAsk/del_ask":
		case "GroupAsk/del_reply":
			if (!s.table(r.act.equals("del_ask") ? "ask" : "reply")
					.removeAll(s.where(r.act.equals("del_ask") ? "ask" : "reply", "gid", r.need("gid"), "id", r.need("id")))) {
				throw fail("内容不存在");
			}
			return true;
		case "Message/get_notify_by_count": {
			int unread = 0;
			for (Map<String, Object> c : s.table("chat")) {
				unread += unread(s, c, me);
			}
			return List.of(rec("name", "系统通知", "count", s.where("notify", "uid", me.get("id"), "is_read", "0").size(),
					"type", "notify"), rec("name", "私信", "count", unread, "type", "unread_message"));
		}
		case "Message/get_system_notify": {
			List<Map<String, Object>> page = r.page(s.where("notify", "uid", me.get("id")));
			for (Map<String, Object> n : page) {
				n.put("is_read", "1");
			}
			return page;
		}
		case "Message/create": {
			if (s.find("user", "id", r.need("to_uid")) == null) {
				throw fail("用户不存在");
			}
			String members = pair(me.get("id"), r.get("to_uid"));
			Map<String, Object> chat = s.find("chat", "members", members);
			send(s, chat != null ? chat : s.insert("chat", "members", members), me, r.need("content"));
			return true;
		}
		case "Message/reply":
			send(s, chat(s, r, me, r.need("list_id")), me, r.need("content"));
			return true;
		case "Message/get_message_list": {
			List<Map<String, Object>> chats = new ArrayList<>();
			for (Map<String, Object> c : s.table("chat")) {
				if (("," + c.get("members") + ",").contains("," + me.get("id") + ",")) {
					chats.add(c);
				}
			}
			chats.sort(Comparator.comparing((Map<String, Object> c) -> Long.parseLong((String) c.get("mtime")))
					.thenComparing(c -> Long.parseLong((String) c.get("id"))).reversed());
			if (r.get("mtime") != null) {
				long mtime = Long.parseLong(r.get("mtime"));
				long maxId = Long.parseLong(r.need("max_id"));
				chats.removeIf(c -> Long.parseLong((String) c.get("mtime")) > mtime
						|| Long.parseLong((String) c.get("mtime")) == mtime && Long.parseLong((String) c.get("id")) >= maxId);
			}
			List<Object> out = new ArrayList<>();
			for (Map<String, Object> c : chats.subList(0, Math.min(20, chats.size()))) {
				Map<String, Object> last = s.find("message", "id", c.get("last_id"));
				String other = ((String) c.get("members")).replaceFirst("^" + me.get("id") + ",|," + me.get("id") + "$", "");
				out.add(rec("list_id", c.get("id"), "new", unread(s, c, me), "ctime", c.get("ctime"),
						"mtime", c.get("mtime"), "content", last.get("content"),
						"last_message", rec("user_info", brief(s, last.get("uid"))), "to_user_info", brief(s, other)));
			}
			return out;
		}
		case "Message/get_message_detail": {
			Map<String, Object> chat = chat(s, r, me, r.need("id"));
			List<Object> out = new ArrayList<>();
			for (Map<String, Object> m : r.page(s.where("message", "list_id", chat.get("id")))) {
				out.add(rec("message_id", m.get("id"), "mtime", m.get("ctime"), "content", m.get("content"),
						"user_info", brief(s, m.get("uid"))));
			}
			chat.put("read_" + me.get("id"), chat.get("last_id"));
			return out;
		}
		default:
			throw fail("未知接口 " + r.mod + "/" + r.act);
		}
	}

	/** A post or reply: its record with the poster as user_info. */
	private static Map<String, Object> feed(StubServer s, Map<String, Object> a) {
		Map<String, Object> item = new LinkedHashMap<>(a);
		item.put("user_info", Accounts.user(s, s.find("user", "id", a.get("uid"))));
		return item;
	}

	private static Map<String, Object> brief(StubServer s, Object uid) {
		Map<String, Object> u = Accounts.user(s, s.find("user", "id", uid));
		return rec("uid", u.get("uid"), "uname", u.get("uname"), "avatar_middle", u.get("avatar_middle"));
	}

	private static String pair(Object a, Object b) {
		long x = Long.parseLong(a.toString());
		long y = Long.parseLong(b.toString());
		return Math.min(x, y) + "," + Math.max(x, y);
	}

	private static Map<String, Object> chat(StubServer s, Req r, Map<String, Object> me, String id) {
		Map<String, Object> chat = s.find("chat", "id", id);
		if (chat == null || !("," + chat.get("members") + ",").contains("," + me.get("id") + ",")) {
			throw fail("对话不存在");
		}
		return chat;
	}

	private static void send(StubServer s, Map<String, Object> chat, Map<String, Object> me, String content) {
		Map<String, Object> m = s.insert("message", "list_id", chat.get("id"), "uid", me.get("id"), "content", content);
		chat.putAll(rec("last_id", m.get("id"), "mtime", m.get("ctime"), "read_" + me.get("id"), m.get("id")));
	}

	private static int unread(StubServer s, Map<String, Object> chat, Map<String, Object> me) {
		if (!("," + chat.get("members") + ",").contains("," + me.get("id") + ",")) {
			return 0;
		}
		long read = Long.parseLong(String.valueOf(chat.getOrDefault("read_" + me.get("id"), "0")));
		int count = 0;
		for (Map<String, Object> m : s.where("message", "list_id", chat.get("id"))) {
			if (Long.parseLong((String) m.get("id")) > read) {
				count++;
			}
		}
		return count;
	}
}
