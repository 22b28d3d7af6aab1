/*
 * Part of the stand-in for the app's server (see StubServer): groups, their members, orders
 * and institutions with their lessons (mods Group, GroupMember, Order, Inst).
 */
package com.ixridex.tinystudy.server;

import static com.ixridex.tinystudy.server.StubServer.fail;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Groups {
	private Groups() {
	}

	static Object call(StubServer s, Req r) {
		switch (r.mod + "/" + r.act) {
		case "Group/get_group_list": {
			List<Map<String, Object>> mine = new ArrayList<>();
			for (Map<String, Object> m : s.where("member", "uid", r.get("user_id") != null ? r.get("user_id")
					: r.me().get("id"), "level", "1")) {
				mine.add(group(s, r, m.get("gid")));
			}
			return groups(s, r, r.page(mine));
		}
		case "Group/search_group": {
			List<Map<String, Object>> found = new ArrayList<>();
			for (Map<String, Object> g : s.table("group")) {
				if ((empty(r.get("key")) || ((String) g.get("name")).contains(r.get("key"))
						|| g.get("group_no").equals(r.get("key"))) && matches(g, r, "inst_id", "cid0", "cid1")) {
					found.add(g);
				}
			}
			return groups(s, r, r.page(found));
		}
		case "Group/get_group_info":
			return groups(s, r, List.of(group(s, r, r.need("gid")))).get(0);
		case "Group/create_group": {
			Map<String, Object> me = r.me();
			Map<String, Object> domain = s.find("domain", "id", r.get("cid1"));
			Map<String, Object> g = s.insert("group", "name", r.need("name"), "intro", r.get("intro"),
					"price", empty(r.get("price")) ? "0" : r.get("price"), "etime", r.get("etime"),
					"cid1", r.get("cid1"), "cid0", domain == null ? null : domain.get("pid"), "uid", me.get("id"),
					"inst_id", me.get("inst_id"), "is_join", "0", "mobile_enable", "0", "max_member_count", "50",
					"logo", r.files.isEmpty() ? "/files/avatar.png" : s.keep(r.files.get(0)));
			g.put("group_no", String.valueOf(100000 + Integer.parseInt((String) g.get("id"))));
			g.put("join_code", String.format("%06d", s.random.nextInt(1000000)));
			s.log("join code " + g.get("join_code") + " of group " + g.get("group_no"));
			s.insert("member", "gid", g.get("id"), "uid", me.get("id"), "level", "1", "status", "1", "type", "1");
			return true;
		}
		case "Group/mod_group": {
			Map<String, Object> g = group(s, r, r.need("gid"));
			for (String key : new String[] { "name", "intro", "price", "is_join" }) {
				if (r.get(key) != null) {
					g.put(key, r.get(key));
				}
			}
			if (!r.files.isEmpty()) {
				g.put("logo", s.keep(r.files.get(0)));
			}
			return true;
		}
		case "Group/publish_anno":
			group(s, r, r.need("gid")).put("announce", r.get("announce"));
			return true;
		case "Group/join_group":
		case "Group/apply_join_group": {
			Map<String, Object> g = group(s, r, r.need("gid"));
			boolean apply = r.act.equals("apply_join_group");
			String reason = apply ? r.need("reason") : r.get("reason");
			// A join code (nums) must be the group's; without one, a group closed to joining (is_join 1)
			// takes applications only.
			String nums = r.get("nums");
			if (!apply && (nums != null ? !nums.equals(g.get("join_code")) : "1".equals(g.get("is_join")))) {
				throw fail(nums != null ? "加入码错误" : "该班级已禁止加入，请申请加入");
			}
			Map<String, Object> m = s.find("member", "gid", g.get("id"), "uid", r.me().get("id"));
			if (m != null && "1".equals(m.get("level"))) {
				throw fail("已经是班级成员");
			}
			if (m == null) {
				m = s.insert("member", "gid", g.get("id"), "uid", r.me().get("id"), "type", "0");
			}
			m.putAll(StubServer.rec("level", apply ? "0" : "1", "status", apply ? "0" : "1",
					"reason", reason, "mtime", StubServer.now()));
			if (apply) {
				s.insert("notify", "uid", g.get("uid"), "title", "入班申请", "is_read", "0",
						"body", r.me().get("uname") + " 申请加入班级 " + g.get("name") + "：" + r.get("reason"));
			}
			return true;
		}
		case "Group/exit_group":
			s.table("member").removeAll(s.where("member", "gid", r.need("gid"), "uid", r.me().get("id")));
			return true;
		case "GroupMember/get_group_members": {
			List<Object> out = new ArrayList<>();
			for (Map<String, Object> m : r.page(s.where("member", "gid", r.need("gid"), "level", r.need("level")))) {
				Map<String, Object> item = new LinkedHashMap<>(m);
				item.put("user_info", Accounts.user(s, s.find("user", "id", m.get("uid"))));
				out.add(item);
			}
			return out;
		}
		case "GroupMember/del_member":
			for (String uid : r.need("user_ids").split(",")) {
				s.table("member").removeAll(s.where("member", "gid", r.need("gid"), "uid", uid));
			}
			return true;
		case "GroupMember/allow_join":
		case "GroupMember/refuse_join": {
			Map<String, Object> m = s.find("member", "gid", r.need("gid"), "uid", r.need("uid"), "level", "0");
			if (m == null) {
				throw fail("没有该申请");
			}
			if (r.act.equals("allow_join")) {
				m.putAll(StubServer.rec("level", "1", "status", "1", "mtime", StubServer.now()));
				s.insert("notify", "uid", m.get("uid"), "title", "入班申请", "is_read", "0",
						"body", "您已加入班级 " + group(s, r, m.get("gid")).get("name"));
			} else {
				s.table("member").remove(m);
			}
			return true;
		}
		case "Order/create_order": {
			Map<String, Object> me = r.me();
			Map<String, Object> g = group(s, r, r.need("gid"));
			Map<String, Object> seller = s.find("user", "id", g.get("uid"));
			LocalDate today = LocalDate.now();
			Map<String, Object> o = s.insert("order", "buyer_id", me.get("id"), "buyer_uname", me.get("uname"),
					"seller_id", seller.get("id"), "seller_uname", seller.get("uname"), "gid", g.get("id"),
					"content", g.get("name"), "num", r.need("num"), "price", r.need("price"), "type", r.get("type"),
					"status", "0", "stime", today.toString(),
					"etime", today.plusDays(30L * Integer.parseInt(r.get("num"))).toString());
			o.put("order_no", StubServer.now() + o.get("id"));
			o.put("mtime", o.get("ctime"));
			return o;
		}
		case "Order/get_order_list":
			return r.page(s.where("order", "buyer_id", r.me().get("id")));
		case "Inst/get_inst_info": {
			Map<String, Object> inst = s.find("inst", "id", r.need("id"));
			if (inst == null) {
				throw fail("机构不存在");
			}
			return inst;
		}
		case "Inst/get_inst_list":
			return s.table("inst");
		case "Inst/get_lesson_category": {
			List<Map<String, Object>> found = new ArrayList<>();
			for (Map<String, Object> c : s.table("lessoncat")) {
				if (matches(c, r, "domain", "sub_domain")
						&& c.get("pid").equals(empty(r.get("pid")) ? "0" : r.get("pid"))) {
					found.add(c);
				}
			}
			return found;
		}
		case "Inst/get_lesson_list": {
			List<Map<String, Object>> found = new ArrayList<>();
			for (Map<String, Object> l : s.table("lesson")) {
				if (matches(l, r, "domain", "sub_domain", "cid1", "cid2", "cid3")) {
					found.add(l);
				}
			}
			return r.page(found);
		}
		default:
			throw fail("未知接口 " + r.mod + "/" + r.act);
		}
	}

	static boolean empty(String value) {
		return value == null || value.isEmpty() || value.equals("null");
	}

	/** True when each named parameter that was sent (and is not empty or 0) equals the record's field. */
	static boolean matches(Map<String, Object> rec, Req r, String... keys) {
		for (String key : keys) {
			if (!empty(r.get(key)) && !r.get(key).equals("0") && !r.get(key).equals(rec.get(key))) {
				return false;
			}
		}
		return true;
	}

	static Map<String, Object> group(StubServer s, Req r, Object gid) {
		Map<String, Object> g = s.find("group", "id", gid);
		if (g == null) {
			throw fail("班级不存在");
		}
		return g;
	}

	/** Groups as the app's Group reads them, with the caller's level in each. */
	private static List<Map<String, Object>> groups(StubServer s, Req r, List<Map<String, Object>> list) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> g : list) {
			Map<String, Object> item = new LinkedHashMap<>(g);
			item.put("gid", g.get("id"));
			item.remove("join_code");
			item.put("member_count", String.valueOf(s.where("member", "gid", g.get("id"), "level", "1").size()));
			item.put("uname", s.find("user", "id", g.get("uid")).get("uname"));
			for (String key : new String[] { "cid0", "cid1" }) {
				Map<String, Object> d = s.find("domain", "id", g.get(key));
				item.put(key + "_name", d == null ? null : d.get("name"));
			}
			Map<String, Object> inst = s.find("inst", "id", g.get("inst_id"));
			item.put("inst_name", inst == null ? null : inst.get("name"));
			Map<String, Object> m = r.user == null ? null
					: s.find("member", "gid", g.get("id"), "uid", r.user.get("id"), "level", "1");
			item.put("level", m == null ? "" : g.get("uid").equals(r.user.get("id")) ? "1" : "3");
			item.put("member_etime", m == null ? null : m.get("etime"));
			out.add(item);
		}
		return out;
	}
}
