package com.ixridex.tinystudy.model;

/**
 * 教师信息：认证资料中的授课科目和认证状态
 */
public final class TeacherInfo {

	private final DomainInfo subject;

	private final boolean certified;

	public TeacherInfo(DomainInfo subject, boolean certified) {
		this.subject = subject;
		this.certified = certified;
	}

	/**
	 * Null when the certification data names no subject.
	 */
	public final DomainInfo getSubject() {
		return subject;
	}

	public final boolean isCertified() {
		return certified;
	}
}
