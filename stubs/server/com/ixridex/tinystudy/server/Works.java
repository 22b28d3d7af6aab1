/*
 * Part of the stand-in for the app's server (see StubServer): group works with the students'
 * answers and the teachers' corrections and remarks, a group's folders, and each user's
 * categories, question bank, work bank and file bank (mods GroupWork, GroupSeminar, Category,
 * Title, Work, File).
 */
package com.ixridex.tinystudy.server;

import static com.ixridex.tinystudy.server.StubServer.fail;
import static com.ixridex.tinystudy.server.StubServer.rec;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

final class Works {
	private Works() {
	}

	static Object call(StubServer s, Req r) {
		Map<String, Object> me = r.me();
		switch (r.mod + "/" + r.act) {
		case "GroupWork/get_group_work_list":
			return groupWorks(s, me, r.page(s.where("gwork", "gid", r.need("gid"))));
		case "GroupWork/get_group_work_info":
			return groupWorks(s, me, List.of(gwork(s, r))).get(0);
		case "GroupWork/publish_group_work":
		case "GroupWork/mod_group_work": {
			Map<String, Object> g = Groups.group(s, r, r.need("gid"));
			Map<String, Object> w = r.act.equals("mod_group_work") ? gwork(s, r)
					: s.insert("gwork", "gid", g.get("id"), "work_status", "1");
			w.putAll(rec("name", r.need("name"), "description", r.get("description"), "title_ids", r.get("title_ids"),
					"analys", r.get("analys"), "is_open", r.get("is_open"), "mtime", StubServer.now()));
			if (r.act.equals("publish_group_work")) {
				for (Map<String, Object> m : s.where("member", "gid", g.get("id"), "level", "1")) {
					if (!m.get("uid").equals(g.get("uid"))) {
						// The student's copy goes into a work category named after the group, made on the
						// first publish, as the student's work tree shows no works at its root.
						Map<String, Object> c = s.find("category", "uid", m.get("uid"), "pid", "0", "type", "1",
								"title", g.get("name"));
						if (c == null) {
							c = s.insert("category", "uid", m.get("uid"), "pid", "0", "title", g.get("name"),
									"type", "1", "level", "1");
						}
						s.insert("work", "uid", m.get("uid"), "category_id", c.get("id"), "gid", g.get("id"),
								"group_work_id", w.get("id"), "name", w.get("name"), "description", w.get("description"),
								"title_ids", w.get("title_ids"), "analys", w.get("analys"));
					}
				}
			}
			return true;
		}
		case "GroupWork/get_work_done_info": {
			List<Object> out = new ArrayList<>();
			for (Map<String, Object> d : r.page(s.where("done", "group_work_id", gwork(s, r).get("id"),
					"work_status", r.need("work_status")))) {
				Map<String, Object> remark = null;
				if (d.get("remark") != null) {
					remark = new LinkedHashMap<>((Map<String, Object>) d.get("remark"));
					remark.put("user_info", Accounts.user(s, s.find("user", "id", remark.get("uid"))));
				}
				out.add(rec("id", d.get("id"), "gid", d.get("gid"), "ctime", d.get("ctime"), "mtime", d.get("mtime"),
						"work_status", d.get("work_status"), "user_info", Accounts.user(s, s.find("user", "id", d.get("uid"))),
						"remark", remark));
			}
			// No more students: the app takes the empty answer as the end of the list.
			return out.isEmpty() ? false : out;
		}
		case "GroupWork/get_stu_all_attachs":
			return done(s, r, r.need("user_id")).get("answers");
		case "GroupWork/stu_submit_group_work": {
			Map<String, Object> w = gwork(s, r);
			Map<String, Object> d = s.find("done", "group_work_id", w.get("id"), "uid", me.get("id"));
			if (d == null) {
				d = s.insert("done", "gid", w.get("gid"), "group_work_id", w.get("id"), "uid", me.get("id"),
						"answers", new ArrayList<>());
			}
			for (Map<String, Object> title : titles(s, w.get("title_ids"))) {
				answer(d, title.get("id")).putAll(rec("minipic", title.get("minipic"), "mimipic", title.get("mimipic"),
						"attach", title.get("attach")));
			}
			readAnswers(s, r, d);
			d.putAll(rec("work_status", "1", "mtime", StubServer.now()));
			return true;
		}
		case "GroupWork/tea_submit_group_work":
		case "GroupWork/tea_mod_submit_group_work": {
			Map<String, Object> d = done(s, r, r.need("user_id"));
			if (r.file("xml") != null) {
				readAnswers(s, r, d);
			}
			Map<String, Object> remark = d.get("remark") == null ? rec("uid", me.get("id"))
					: (Map<String, Object>) d.get("remark");
			remark.putAll(rec("content", r.get("content"), "isPraise", r.get("isPraise"), "ctime", StubServer.now()));
			if (r.file("record") != null) {
				remark.put("attach_content", s.keep(r.file("record")));
			} else if ("1".equals(r.get("is_del"))) {
				remark.remove("attach_content");
			}
			d.putAll(rec("remark", remark, "work_status", "2", "mtime", StubServer.now()));
			return true;
		}
		case "GroupSeminar/get_group_seminar_list": {
			List<Object> out = new ArrayList<>();
			for (Map<String, Object> f : s.where("seminar", "gid", Groups.group(s, r, r.need("gid")).get("id"))) {
				out.add(rec("category_id", f.get("id"), "title", f.get("title"), "remark", f.get("remark"),
						"pid", "0", "level", 1, "gid", f.get("gid")));
			}
			return out;
		}
		case "GroupSeminar/add_group_seminar":
			s.insert("seminar", "gid", Groups.group(s, r, r.need("gid")).get("id"), "title", r.need("title"),
					"remark", r.get("remark"));
			return true;
		case "GroupSeminar/mod_group_seminar":
			seminar(s, r).putAll(rec("title", r.need("title"), "remark", r.get("remark")));
			return true;
		case "GroupSeminar/del_group_seminar":
			s.table("seminarfile").removeAll(s.where("seminarfile", "seminar_id", seminar(s, r).get("id")));
			s.table("seminar").remove(seminar(s, r));
			return true;
		case "GroupSeminar/get_group_seminar_file_list": {
			List<Map<String, Object>> out = new ArrayList<>();
			for (Map<String, Object> f : s.where("seminarfile", "seminar_id", seminar(s, r).get("id"))) {
				Map<String, Object> item = new LinkedHashMap<>(s.find("file", "id", f.get("file_id")));
				item.put("id", f.get("id"));
				out.add(item);
			}
			return r.page(out);
		}
		case "GroupSeminar/add_group_seminar_file":
			for (String id : ids(r, "file_ids")) {
				if (s.find("file", "id", id) == null) {
					throw fail("文件不存在");
				}
				s.insert("seminarfile", "gid", r.get("gid"), "seminar_id", seminar(s, r).get("id"), "file_id", id,
						"from", r.get("from"));
			}
			return true;
		case "GroupSeminar/move_group_seminar_file":
		case "GroupSeminar/del_group_seminar_file": {
			String folder = (String) seminar(s, r).get("id");
			for (String id : ids(r, "file_ids")) {
				Map<String, Object> f = s.find("seminarfile", "gid", r.get("gid"), "id", id);
				if (f != null && r.act.startsWith("move")) {
					f.put("seminar_id", folder);
				} else if (f != null) {
					s.table("seminarfile").remove(f);
				}
			}
			return true;
		}
		case "Category/get_user_category": {
			List<Object> out = new ArrayList<>();
			for (Map<String, Object> c : s.where("category", "uid", me.get("id"), "pid", root(r), "type", r.get("type"))) {
				Map<String, Object> item = rec("category_id", c.get("id"), "title", c.get("title"), "pid", c.get("pid"),
						"level", Integer.parseInt(String.valueOf(c.get("level"))), "remark", c.get("remark"));
				int children = s.where("category", "uid", me.get("id"), "pid", c.get("id")).size();
				if (children > 0) {
					item.put("count", children);
				}
				out.add(item);
			}
			return out;
		}
		case "Category/add_user_category":
			s.insert("category", "uid", me.get("id"), "pid", root(r), "title", r.need("title"),
					"remark", r.get("remark"), "type", r.get("type"), "level", r.get("level") == null ? "1" : r.get("level"));
			return true;
		case "Category/mod_user_category":
			category(s, r, me).putAll(rec("title", r.need("title"), "remark", r.get("remark")));
			return true;
		case "Category/del_user_category":
			s.table("category").remove(category(s, r, me));
			return true;
		case "Title/get_my_title_list": {
			List<Map<String, Object>> out = new ArrayList<>();
			for (Map<String, Object> t : r.page(mine(s, "title", me, r.get("category_id")))) {
				out.add(title(s, t));
			}
			return out;
		}
		case "Title/add_title": {
			Map<String, Object> t = s.insert("title", "uid", me.get("id"), "category_id", r.get("category_id"),
					"domain_id", r.get("domain_id"), "title_type_id", r.get("title_type_id"),
					"title_desc", r.need("title_desc"), "is_cee", "0");
			for (String key : new String[] { "minipic", "mimipic", "attach" }) {
				if (r.file(key) != null) {
					t.put(key, s.keep(r.file(key)));
				}
			}
			return true;
		}
		case "Title/del_my_title":
		case "Title/move_my_title":
		case "Title/col_my_title":
		case "Work/del_work":
		case "Work/move_work":
		case "File/del_file":
		case "File/move file":
		case "File/move_file": {
			String table = r.mod.toLowerCase();
			for (String id : ids(r, table + "_ids")) {
				Map<String, Object> item = s.find(table, "id", id, "uid", me.get("id"));
				if (r.act.equals("col_my_title")) {
					Map<String, Object> source = s.find(table, "id", id);
					if (source == null) {
						throw fail("题目不存在");
					}
					Map<String, Object> copy = new LinkedHashMap<>(source);
					copy.remove("id");
					copy.putAll(rec("uid", me.get("id"), "category_id", r.need("category_id"), "ctime", StubServer.now()));
					s.add(table, copy);
				} else if (item == null) {
					throw fail("内容不存在");
				} else if (r.act.startsWith("del")) {
					s.table(table).remove(item);
				} else {
					item.put("category_id", r.need("category_id"));
				}
			}
			return true;
		}
		case "Work/get_work_list": {
			List<Map<String, Object>> out = new ArrayList<>();
			for (Map<String, Object> w : r.page(mine(s, "work", me, r.get("category_id")))) {
				Map<String, Object> item = work(s, w);
				if (w.get("group_work_id") != null) {
					// A student's copy of a group work carries the state of the own answers.
					item.put("work_status", ownStatus(s, w.get("group_work_id"), me));
				}
				out.add(item);
			}
			return out;
		}
		case "Work/create_work":
		case "Work/mod_work": {
			Map<String, Object> w = r.act.equals("create_work")
					? s.insert("work", "uid", me.get("id"), "category_id", r.get("category_id"))
					: s.find("work", "id", r.need("work_id"), "uid", me.get("id"));
			if (w == null) {
				throw fail("作业不存在");
			}
			w.putAll(rec("gid", r.get("gid"), "name", r.need("title"), "description", r.get("description"),
					"title_ids", r.get("title_ids"), "analys", r.get("analys"), "mtime", StubServer.now()));
			return true;
		}
		case "File/get_file_list":
			return r.page(mine(s, "file", me, r.get("category_id")));
		default:
			throw fail("未知接口 " + r.mod + "/" + r.act);
		}
	}

	/** The app asks for the top level without a pid. */
	private static String root(Req r) {
		return Groups.empty(r.get("pid")) ? "0" : r.get("pid");
	}

	private static List<String> ids(Req r, String name) {
		return Arrays.asList(r.need(name).split(","));
	}

	private static List<Map<String, Object>> mine(StubServer s, String table, Map<String, Object> me, String category) {
		return Groups.empty(category) || category.equals("0") ? s.where(table, "uid", me.get("id"))
				: s.where(table, "uid", me.get("id"), "category_id", category);
	}

	private static Map<String, Object> gwork(StubServer s, Req r) {
		Map<String, Object> w = s.find("gwork", "id", r.need("group_work_id"), "gid", r.need("gid"));
		if (w == null) {
			throw fail("作业不存在");
		}
		return w;
	}

	private static Map<String, Object> done(StubServer s, Req r, String uid) {
		Map<String, Object> d = s.find("done", "group_work_id", gwork(s, r).get("id"), "uid", uid);
		if (d == null) {
			throw fail("该学生尚未提交作业");
		}
		return d;
	}

	private static Map<String, Object> seminar(StubServer s, Req r) {
		Map<String, Object> f = s.find("seminar", "id", r.need("id"), "gid", r.need("gid"));
		if (f == null) {
			throw fail("文件夹不存在");
		}
		return f;
	}

	private static Map<String, Object> category(StubServer s, Req r, Map<String, Object> me) {
		Map<String, Object> c = s.find("category", "id", r.need("category_id"), "uid", me.get("id"));
		if (c == null) {
			throw fail("分类不存在");
		}
		return c;
	}

	private static List<Map<String, Object>> titles(StubServer s, Object ids) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (String id : String.valueOf(ids).split(",")) {
			Map<String, Object> t = s.find("title", "id", id);
			if (t != null) {
				out.add(title(s, t));
			}
		}
		return out;
	}

	private static Map<String, Object> title(StubServer s, Map<String, Object> t) {
		Map<String, Object> out = new LinkedHashMap<>(t);
		Map<String, Object> type = s.find("titletype", "id", t.get("title_type_id"));
		out.put("titletype_name", type == null ? null : type.get("title"));
		return out;
	}

	private static Map<String, Object> work(StubServer s, Map<String, Object> w) {
		Map<String, Object> out = new LinkedHashMap<>(w);
		out.putIfAbsent("mtime", w.get("ctime"));
		out.put("titles", titles(s, w.get("title_ids")));
		List<Object> analys = new ArrayList<>();
		for (String id : String.valueOf(w.get("analys")).split(",")) {
			if (s.find("file", "id", id) != null) {
				analys.add(s.find("file", "id", id));
			}
		}
		out.put("analys", analys);
		return out;
	}

	/** Group works as the app reads them; for a student, work_status is the state of the own answers. */
	private static List<Map<String, Object>> groupWorks(StubServer s, Map<String, Object> me, List<Map<String, Object>> list) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> w : list) {
			Map<String, Object> item = work(s, w);
			item.put("done_count", String.valueOf(s.where("done", "group_work_id", w.get("id")).size()));
			item.put("remark_count", String.valueOf(s.where("done", "group_work_id", w.get("id"), "work_status", "2").size()));
			if (!me.get("id").equals(Groups.group(s, null, w.get("gid")).get("uid"))) {
				item.put("work_status", ownStatus(s, w.get("id"), me));
			}
			out.add(item);
		}
		return out;
	}

	/** The state of a student's own answers to a group work, "0" before any. */
	private static Object ownStatus(StubServer s, Object groupWorkId, Map<String, Object> me) {
		Map<String, Object> d = s.find("done", "group_work_id", groupWorkId, "uid", me.get("id"));
		return d == null ? "0" : d.get("work_status");
	}

	private static Map<String, Object> answer(Map<String, Object> done, Object titleId) {
		List<Map<String, Object>> answers = (List<Map<String, Object>>) done.get("answers");
		for (Map<String, Object> a : answers) {
			if (a.get("id").equals(titleId)) {
				return a;
			}
		}
		Map<String, Object> a = rec("id", titleId, "attach_list", new ArrayList<>());
		answers.add(a);
		return a;
	}

	/**
	 * Reads the answer XML the app uploads (work/title(id, attach(attachid, hashcode, name, type)))
	 * and keeps each listed file that came along; an attach with a known attachid is replaced, by a
	 * teacher's correction laid over it.
	 */
	private static void readAnswers(StubServer s, Req r, Map<String, Object> done) {
		if (r.file("xml") == null) {
			throw fail("缺少答案文件");
		}
		done.put("xml", s.keep(r.file("xml")));
		try {
			NodeList titles = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new ByteArrayInputStream(r.file("xml").data)).getElementsByTagName("title");
			for (int i = 0; i < titles.getLength(); i++) {
				Element title = (Element) titles.item(i);
				List<Map<String, Object>> list = (List<Map<String, Object>>) answer(done, text(title, "id")).get("attach_list");
				NodeList attaches = title.getElementsByTagName("attach");
				for (int j = 0; j < attaches.getLength(); j++) {
					Element attach = (Element) attaches.item(j);
					Req.Part part = null;
					for (Req.Part p : r.files) {
						if (p.filename.equals(text(attach, "name"))) {
							part = p;
						}
					}
					if (part == null) {
						continue;
					}
					Map<String, Object> a = null;
					for (Map<String, Object> old : list) {
						if (old.get("attach_id").equals(text(attach, "attachid"))) {
							a = old;
						}
					}
					if (a == null) {
						a = rec("attach_id", s.insert("answer", "uid", r.user.get("id")).get("id"));
						list.add(a);
					} else if (r.act.startsWith("tea_")) {
						part.data = overlay(s.files.get(URI.create((String) a.get("url")).getPath()), part.data);
					}
					a.putAll(rec("name", part.filename, "type", Integer.parseInt(text(attach, "type")), "url", s.keep(part)));
				}
			}
		} catch (Exception e) {
			throw fail("答案文件无效");
		}
	}

	/**
	 * A teacher's correction is the red ink alone (the editor saves its ink layer): it is laid over the
	 * page it corrects, which the editor showed scaled to the width of its ink.
	 */
	private static byte[] overlay(byte[] page, byte[] ink) throws IOException {
		BufferedImage under = page == null ? null : ImageIO.read(new ByteArrayInputStream(page));
		BufferedImage over = ImageIO.read(new ByteArrayInputStream(ink));
		if (under == null || over == null) {
			return ink;
		}
		int height = under.getHeight() * over.getWidth() / under.getWidth();
		BufferedImage both = new BufferedImage(over.getWidth(), Math.max(height, over.getHeight()),
				BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = both.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		g.drawImage(under, 0, 0, over.getWidth(), height, null);
		g.drawImage(over, 0, 0, null);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(both, "png", out);
		return out.toByteArray();
	}

	private static String text(Element parent, String tag) {
		NodeList nodes = parent.getElementsByTagName(tag);
		return nodes.getLength() == 0 ? "" : nodes.item(0).getTextContent().trim();
	}
}
