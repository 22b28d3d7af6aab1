/*
 * Part of the stand-in for the app's server (see StubServer): accounts, verification codes,
 * app versions and dictionaries (mods Oauth, Captcha, User, Version, Common); and the QQ
 * sign-in's user info of the QQ account a test signs in with.
 */
package com.ixridex.tinystudy.server;

import static com.ixridex.tinystudy.server.StubServer.decrypt;
import static com.ixridex.tinystudy.server.StubServer.fail;
import static com.ixridex.tinystudy.server.StubServer.rec;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Accounts {
	private Accounts() {
	}

	static Object call(StubServer s, Req r) {
		switch (r.mod + "/" + r.act) {
		case "Oauth/login": {
			Map<String, Object> u = byLogin(s, decrypt(r.need("login")));
			if (u == null || !decrypt(r.need("passwd")).equals(u.get("passwd"))) {
				throw fail("用户名或密码错误");
			}
			return withToken(s, u);
		}
		case "Oauth/register":
		case "Oauth/third_register": {
			String login = decrypt(r.need("login"));
			checkCode(s, r, login);
			if (byLogin(s, login) != null) {
				throw fail("该账号已注册");
			}
			return withToken(s, s.insert("user", "login", login, login.contains("@") ? "email" : "phone", login,
					"passwd", decrypt(r.need("passwd")), "uname", r.need("uname"), "role", r.get("role"),
					"domain", r.get("domain"), "qq", r.get("type_uid"), "is_init", "1"));
		}
		case "Oauth/third_bind": {
			Map<String, Object> u = byLogin(s, decrypt(r.need("login")));
			if (u == null || !decrypt(r.need("passwd")).equals(u.get("passwd"))) {
				throw fail("用户名或密码错误");
			}
			u.put("qq", r.need("type_uid"));
			return withToken(s, u);
		}
		case "Oauth/third_login": {
			Map<String, Object> u = s.find("user", "qq", r.need("type_uid"));
			return u == null ? Boolean.FALSE : withToken(s, u);
		}
		case "Captcha/get_code": {
			String code = String.format("%06d", s.random.nextInt(1000000));
			String session = s.hex(8);
			s.insert("captcha", "login", r.need("login"), "code", code, "session", session);
			s.log("code " + code + " sent to " + r.get("login"));
			return rec("PHPSESSID", session);
		}
		case "Captcha/check_code": {
			checkCode(s, r, r.need("login"));
			Map<String, Object> u = byLogin(s, r.get("login"));
			if (u == null) {
				throw fail("该账号不存在");
			}
			return withToken(s, u);
		}
		case "User/show": {
			Map<String, Object> u = r.get("user_id") != null ? s.find("user", "id", r.get("user_id"))
					: r.get("user_name") != null ? s.find("user", "uname", r.get("user_name")) : r.me();
			if (u == null) {
				throw fail("用户不存在");
			}
			Map<String, Object> out = user(s, u);
			if (r.user != null && s.find("follow", "uid", r.user.get("id"), "fid", u.get("id")) != null) {
				out.put("follow_state", rec("following", "1"));
			}
			return out;
		}
		case "User/follow_create":
		case "User/follow_destroy": {
			Map<String, Object> follow = s.find("follow", "uid", r.me().get("id"), "fid", r.need("user_id"));
			if (r.act.equals("follow_create") && follow == null) {
				s.insert("follow", "uid", r.me().get("id"), "fid", r.need("user_id"));
			} else if (r.act.equals("follow_destroy")) {
				s.table("follow").remove(follow);
			}
			return true;
		}
		case "User/upload_face":
			if (r.files.isEmpty()) {
				throw fail("请选择头像");
			}
			r.me().put("avatar_middle", s.keep(r.files.get(0)));
			return true;
		case "User/modify_user_info": {
			Map<String, Object> u = r.me();
			if (r.get("password") != null) {
				u.put("passwd", decrypt(r.get("password")));
			}
			for (String key : new String[] { "uname", "sex", "province", "city", "area", "location", "intro" }) {
				if (r.get(key) != null) {
					u.put(key, r.get(key));
				}
			}
			return true;
		}
		case "User/verify": {
			Map<String, Object> u = r.me();
			List<Object> attach = new ArrayList<>();
			for (Object a : (List<?>) u.getOrDefault("verify_attach", new ArrayList<>())) {
				if (("," + r.get("attach_ids") + ",").contains("," + ((Map<?, ?>) a).get("id") + ",")) {
					attach.add(a);
				}
			}
			for (Req.Part part : r.files) {
				attach.add(s.insert("attach", "title", part.filename, "type", "1", "url", s.keep(part)));
			}
			Map<String, Object> inst = s.find("inst", "id", r.get("inst_id"));
			u.putAll(rec("realname", r.need("realname"), "verified", "0", "verify_attach", attach,
					"inst_id", r.get("inst_id"), "inst_name", inst == null ? null : inst.get("name"),
					"reason", r.get("reason")));
			return true;
		}
		case "User/bind": {
			String key = r.get("phone") != null ? "phone" : r.get("email") != null ? "email" : "parent_phone";
			checkCode(s, r, r.need(key));
			r.me().put(key, r.get(key));
			return true;
		}
		case "User/complete_info": {
			Map<String, Object> u = r.me();
			u.put("uname", r.need("uname"));
			if (r.get("domain") != null) {
				u.put("domain", r.get("domain"));
			}
			u.put("is_init", "1");
			return true;
		}
		case "Version/checkVersion": {
			Map<String, Object> newest = s.table("version").get(s.table("version").size() - 1);
			return Integer.parseInt(r.need("versionCode")) < Integer.parseInt((String) newest.get("versionCode"))
					? newest : Boolean.FALSE;
		}
		case "Common/get_domain_list":
			return s.where("domain", "pid", Groups.empty(r.get("pid")) ? "0" : r.get("pid"));
		case "Common/get_area_list":
			return s.where("area", "pid", Groups.empty(r.get("pid")) ? "0" : r.get("pid"));
		case "Common/get_titletype_list":
			return s.where("titletype", "domain_id", r.need("domain_id"));
		default:
			throw fail("未知接口 " + r.mod + "/" + r.act);
		}
	}

	/** The QQ sign-in's /user/get_user_info: the profile of the signed-in QQ account (openid, access_token). */
	static Map<String, Object> qqUserInfo(Req r) {
		// Any non-empty openid and access_token pass, and every account gets this one fixed
		// profile. The real QQ get_user_info checks the token and returns that account's own
		// profile with more fields, such as figureurl_qq_1.
		if (Groups.empty(r.get("openid")) || Groups.empty(r.get("access_token"))) {
			return rec("ret", -1, "msg", "client request's parameters are invalid");
		}
		return rec("ret", 0, "msg", "", "nickname", "QQ用户", "gender", "男", "figureurl_2", "/files/avatar.png");
	}

	static Map<String, Object> byLogin(StubServer s, String login) {
		for (String key : new String[] { "login", "phone", "email" }) {
			Map<String, Object> u = s.find("user", key, login);
			if (u != null) {
				return u;
			}
		}
		return null;
	}

	private static void checkCode(StubServer s, Req r, String login) {
		if (s.find("captcha", "session", r.need("PHPSESSID"), "code", r.need("code"), "login", login) == null) {
			throw fail("验证码错误");
		}
	}

	private static Map<String, Object> withToken(StubServer s, Map<String, Object> u) {
		Map<String, Object> out = user(s, u);
		String token = s.hex(16);
		s.tokens.put(token, u);
		out.put("oauth_token", token);
		out.put("oauth_token_secret", s.hex(16));
		return out;
	}

	/** A user as the app's UserInfo reads it (also the user_info of feeds, members and messages). */
	static Map<String, Object> user(StubServer s, Map<String, Object> u) {
		Map<String, Object> out = new LinkedHashMap<>(u);
		for (String key : new String[] { "passwd", "qq", "realname", "verified", "verify_attach", "inst_id",
				"inst_name", "reason" }) {
			out.remove(key);
		}
		out.put("uid", u.get("id"));
		out.put("user_verify", !u.containsKey("verified") ? Boolean.FALSE
				: rec("id", u.get("id"), "realname", u.get("realname"), "phone", u.get("phone"),
						"verified", u.get("verified"), "attach", u.getOrDefault("verify_attach", new ArrayList<>()),
						"domain", s.find("domain", "id", u.get("domain")), "inst_id", u.get("inst_id"),
						"inst_name", u.get("inst_name"), "reason", u.get("reason")));
		out.putIfAbsent("avatar_middle", "/files/avatar.png");
		out.put("avatar_small", out.get("avatar_middle"));
		Map<String, Object> domain = s.find("domain", "id", u.get("domain"));
		if (domain != null) {
			out.put("domain_follow", domain);
		}
		out.put("follow_state", rec("following", "0"));
		return out;
	}
}
