/*
 * Part of the stand-in for the app's server (see StubServer): the web pages the app shows
 * (app=other): terms of use, service agreement, about us.
 */
package com.ixridex.tinystudy.server;

final class Pages {
	private Pages() {
	}

	static String page(Req r) {
		String title = "aboutUs".equals(r.act) ? "关于我们"
				: "service".equals(r.get("name")) ? "服务协议" : "用户协议";
		String text = "aboutUs".equals(r.act) ? "TinyStudy：老师和学生的学习小组。"
				: "使用本服务即表示您同意遵守本协议。";
		return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title
				+ "</h3><p>" + text + "</p></body></html>";
	}
}
