/*
 * Part of the stand-in for the app's server (see StubServer): one request, with its query,
 * its urlencoded or multipart form and the user its oauth_token belongs to.
 */
package com.ixridex.tinystudy.server;

import com.sun.net.httpserver.HttpExchange;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Req {
	static final class Part {
		String name, filename;
		byte[] data;
	}

	final String mod, act, base;
	final Map<String, String> params = new HashMap<>();
	final List<Part> files = new ArrayList<>();
	final Map<String, Object> user;

	Req(StubServer server, HttpExchange ex, byte[] body) {
		StubServer.decodeForm(ex.getRequestURI().getRawQuery(), params);
		String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		if (type.startsWith("multipart/")) {
			readParts(body, ("--" + type.substring(type.indexOf("boundary=") + 9).split(";")[0].replace("\"", ""))
					.getBytes(StandardCharsets.ISO_8859_1));
		} else {
			StubServer.decodeForm(new String(body, StandardCharsets.UTF_8), params);
		}
		mod = String.valueOf(params.get("mod"));
		act = String.valueOf(params.get("act"));
		base = "http://" + ex.getRequestHeaders().getFirst("Host");
		user = server.tokens.get(params.get("oauth_token"));
	}

	private void readParts(byte[] body, byte[] boundary) {
		int at = indexOf(body, boundary, 0);
		while (at >= 0) {
			int head = at + boundary.length + 2;
			int data = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), head);
			int next = indexOf(body, boundary, head);
			if (data < 0 || next < 0) {
				break;
			}
			String headers = new String(body, head, data - head, StandardCharsets.UTF_8);
			Part part = new Part();
			part.name = attribute(headers, "name");
			part.filename = attribute(headers, "filename");
			part.data = java.util.Arrays.copyOfRange(body, data + 4, next - 2);
			if (part.filename != null) {
				files.add(part);
			} else {
				params.put(part.name, new String(part.data, StandardCharsets.UTF_8));
			}
			at = next;
		}
	}

	private static String attribute(String headers, String name) {
		int at = headers.indexOf(" " + name + "=\"");
		return at < 0 ? null : headers.substring(at + name.length() + 3, headers.indexOf('"', at + name.length() + 3));
	}

	private static int indexOf(byte[] hay, byte[] needle, int from) {
		outer: for (int i = from; i <= hay.length - needle.length; i++) {
			for (int j = 0; j < needle.length; j++) {
				if (hay[i + j] != needle[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	String get(String name) {
		return params.get(name);
	}

	String need(String name) {
		String value = params.get(name);
		if (value == null || value.isEmpty()) {
			throw StubServer.fail("缺少参数 " + name);
		}
		return value;
	}

	Map<String, Object> me() {
		if (user == null) {
			throw new StubServer.Fail("404", null);
		}
		return user;
	}

	/** The file part of the given field name, null if none. */
	Part file(String name) {
		for (Part part : files) {
			if (part.name.equals(name)) {
				return part;
			}
		}
		return null;
	}

	/** Newest first; older than max_id or newer than since_id when sent; a page of 20. */
	List<Map<String, Object>> page(List<Map<String, Object>> items) {
		List<Map<String, Object>> out = new ArrayList<>(items);
		out.sort(Comparator.comparingLong((Map<String, Object> m) -> Long.parseLong((String) m.get("id"))).reversed());
		out.removeIf(m -> get("max_id") != null && !get("max_id").isEmpty()
				&& Long.parseLong((String) m.get("id")) >= Long.parseLong(get("max_id")));
		out.removeIf(m -> get("since_id") != null && !get("since_id").isEmpty()
				&& Long.parseLong((String) m.get("id")) <= Long.parseLong(get("since_id")));
		return out.size() > 20 ? out.subList(0, 20) : out;
	}
}
