/*
 * A stand-in for the app's server (index.php?app=api&mod=M&act=A), which can't be had: a small
 * in-memory replacement on loopback for the tests and for running the app under Robolectric.
 * Its starting state comes from data.txt beside this file, with the files it serves (a zip row is made
 * into a zip at start).
 * It also answers the QQ sign-in's /user/get_user_info (the setting tinystudy.qq.graph points the
 * app here).
 */
package com.ixridex.tinystudy.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class StubServer {
	private HttpServer http;
	private final StringBuffer log = new StringBuffer();
	private final Map<String, List<Map<String, Object>>> tables = new HashMap<>();
	private final Map<String, Integer> lastIds = new HashMap<>();
	final Map<String, byte[]> files = new HashMap<>();
	final Map<String, Map<String, Object>> tokens = new HashMap<>();
	final Random random = new SecureRandom();
	private boolean echo;

	public StubServer() {
		try {
			for (String line : Files.readAllLines(new File("stubs/server/data.txt").toPath())) {
				String[] cols = line.split("\t");
				if (line.startsWith("#") || cols.length < 2) {
					continue;
				}
				Map<String, Object> rec = new LinkedHashMap<>();
				for (int i = 1; i < cols.length; i++) {
					int eq = cols[i].indexOf('=');
					rec.put(cols[i].substring(0, eq), cols[i].substring(eq + 1));
				}
				if (cols[0].equals("serve")) {
					byte[] data = rec.containsKey("base64") ? Base64.getDecoder().decode((String) rec.get("base64"))
							: ((String) rec.get("text")).getBytes(StandardCharsets.UTF_8);
					files.put((String) rec.get("path"),
							rec.containsKey("zip") ? zip(((String) rec.get("zip")).split(","), data) : data);
				} else {
					add(cols[0], rec);
				}
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** A zip that holds each of the names with the same content. */
	private static byte[] zip(String[] names, byte[] content) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			for (String name : names) {
				zip.putNextEntry(new ZipEntry(name));
				zip.write(content);
			}
		}
		return bytes.toByteArray();
	}

	public void start(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/", this::handle);
		http.start();
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	/** The server's text log; verification codes are "sent" here. */
	public String getLog() {
		return log.toString();
	}

	/** The records of one table (user, group, member, ask, ...), for tests to check what the server holds. */
	public synchronized List<Map<String, Object>> table(String name) {
		return tables.computeIfAbsent(name, k -> new ArrayList<>());
	}

	public static void main(String[] args) throws IOException {
		StubServer server = new StubServer();
		server.echo = true;
		server.start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		server.log("listening on http://127.0.0.1:" + server.getPort());
	}

	void log(String line) {
		log.append(line).append('\n');
		if (echo) {
			System.out.println(line);
		}
	}

	// ---- records ----

	Map<String, Object> add(String table, Map<String, Object> rec) {
		if (!rec.containsKey("id")) {
			rec.put("id", String.valueOf(lastIds.getOrDefault(table, 0) + 1));
		}
		rec.putIfAbsent("ctime", now());
		lastIds.merge(table, Integer.parseInt((String) rec.get("id")), Math::max);
		table(table).add(rec);
		return rec;
	}

	Map<String, Object> insert(String table, Object... kv) {
		return add(table, rec(kv));
	}

	static Map<String, Object> rec(Object... kv) {
		Map<String, Object> rec = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) {
			if (kv[i + 1] != null) {
				rec.put((String) kv[i], kv[i + 1]);
			}
		}
		return rec;
	}

	/** The records whose fields equal the given values (compared as text). */
	List<Map<String, Object>> where(String table, Object... kv) {
		List<Map<String, Object>> found = new ArrayList<>();
		outer: for (Map<String, Object> rec : table(table)) {
			for (int i = 0; i < kv.length; i += 2) {
				if (!String.valueOf(kv[i + 1]).equals(String.valueOf(rec.get(kv[i])))) {
					continue outer;
				}
			}
			found.add(rec);
		}
		return found;
	}

	Map<String, Object> find(String table, Object... kv) {
		List<Map<String, Object>> found = where(table, kv);
		return found.isEmpty() ? null : found.get(0);
	}

	static String now() {
		return String.valueOf(java.time.Instant.now().getEpochSecond());
	}

	String hex(int bytes) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < bytes; i++) {
			sb.append(String.format("%02x", random.nextInt(256)));
		}
		return sb.toString();
	}

	/** Keeps an uploaded file and gives the path it is served at. */
	String keep(Req.Part part) {
		String dir = "/files/" + hex(4) + "/";
		files.put(dir + part.filename, part.data);
		return dir + URLEncoder.encode(part.filename, StandardCharsets.UTF_8).replace("+", "%20");
	}

	/** Reverses the app's util.CryptoUtils: DES/ECB/PKCS5Padding with key "THINKSNS", Base64 text. */
	static String decrypt(String text) {
		try {
			Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES")
					.generateSecret(new DESKeySpec("THINKSNS".getBytes(StandardCharsets.UTF_8))));
			return new String(cipher.doFinal(Base64.getMimeDecoder().decode(text)), StandardCharsets.UTF_8);
		} catch (Exception e) {
			throw new Fail("400", "加密数据无效");
		}
	}

	// ---- HTTP ----

	static final class Fail extends RuntimeException {
		final String code;

		Fail(String code, String message) {
			super(message);
			this.code = code;
		}
	}

	static Fail fail(String message) {
		return new Fail("400", message);
	}

	private synchronized void handle(HttpExchange ex) throws IOException {
		byte[] body = ex.getRequestBody().readAllBytes();
		String type = "application/json; charset=utf-8";
		byte[] out;
		byte[] file = files.get(ex.getRequestURI().getPath());
		if (file != null) {
			type = "application/octet-stream";
			out = file;
		} else {
			Req r = new Req(this, ex, body);
			if ("other".equals(r.get("app"))) {
				type = "text/html; charset=utf-8";
				out = Pages.page(r).getBytes(StandardCharsets.UTF_8);
			} else {
				Map<String, Object> reply;
				try {
					reply = ex.getRequestURI().getPath().equals("/user/get_user_info") ? Accounts.qqUserInfo(r)
							: rec("code", "200", "data", call(r));
				} catch (Fail f) {
					reply = rec("code", f.code, "message", f.getMessage());
				} catch (RuntimeException e) {
					log("error in " + r.mod + "/" + r.act + ": " + e);
					reply = rec("code", "400", "message", String.valueOf(e));
				}
				StringBuilder sb = new StringBuilder();
				json(sb, reply, r.base);
				out = sb.toString().getBytes(StandardCharsets.UTF_8);
			}
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, out.length);
		ex.getResponseBody().write(out);
		ex.close();
	}

	private Object call(Req r) {
		String token = r.get("oauth_token");
		if (r.user == null && token != null && !token.isEmpty() && !token.equals("null")
				&& !r.mod.matches("Oauth|Captcha|Version|Common")) {
			throw new Fail("404", null);
		}
		switch (r.mod) {
		case "Oauth":
		case "Captcha":
		case "User":
		case "Version":
		case "Common":
			return Accounts.call(this, r);
		case "Group":
		case "GroupMember":
		case "Order":
		case "Inst":
			return Groups.call(this, r);
		case "GroupAsk":
		case "Message":
			return Asks.call(this, r);
		case "GroupWork":
		case "GroupSeminar":
		case "Category":
		case "Title":
		case "Work":
		case "File":
			return Works.call(this, r);
		default:
			throw fail("未知接口 " + r.mod + "/" + r.act);
		}
	}

	/** Writes JSON; a text starting with /files/ is a file of this server and gets its address. */
	static void json(StringBuilder sb, Object v, String base) {
		if (v == null || v instanceof Number || v instanceof Boolean) {
			sb.append(v);
		} else if (v instanceof Map) {
			sb.append('{');
			for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
				json(sb, e.getKey(), base);
				sb.append(':');
				json(sb, e.getValue(), base);
				sb.append(',');
			}
			end(sb, '}');
		} else if (v instanceof Collection) {
			sb.append('[');
			for (Object o : (Collection<?>) v) {
				json(sb, o, base);
				sb.append(',');
			}
			end(sb, ']');
		} else {
			String s = v.toString();
			sb.append('"');
			for (char c : (s.startsWith("/files/") ? base + s : s).toCharArray()) {
				if (c == '"' || c == '\\') {
					sb.append('\\').append(c);
				} else if (c < 0x20) {
					sb.append(String.format("\\u%04x", (int) c));
				} else {
					sb.append(c);
				}
			}
			sb.append('"');
		}
	}

	private static void end(StringBuilder sb, char close) {
		if (sb.charAt(sb.length() - 1) == ',') {
			sb.setLength(sb.length() - 1);
		}
		sb.append(close);
	}

	static Map<String, String> decodeForm(String text, Map<String, String> into) {
		if (text != null && !text.isEmpty()) {
			for (String pair : text.split("&")) {
				int eq = pair.indexOf('=');
				into.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
						eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return into;
	}
}
