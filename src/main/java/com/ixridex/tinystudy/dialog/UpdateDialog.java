/*
 * Prompt dialog that describes an available update and routes its buttons to an UpdateCallback.
 * The constructor stores the version info first, because setInstaller passes that info and the
 * activity on to the installer, which needs both to install or report failure.
 */
package com.ixridex.tinystudy.dialog;

import android.os.Environment;

import com.ixridex.tinystudy.GSActivity;
import com.ixridex.tinystudy.model.ApkInfo;

/**
 * 更新提示对话框
 */
public final class UpdateDialog extends PromptDialog {
	
	/**
	 * External storage root with a trailing slash, computed once when the class loads; downloaded
	 * APKs are saved here.
	 */
	static final String apkDirectory = Environment.getExternalStorageDirectory()
			+ "/";
	
	/**
	 * Field initializers run before the constructor body, so this is ready when it replaces the
	 * inherited listener.
	 */
	private DateSelectListener callback = new UpdateCallback(this);
	ApkInfo versionInfo;
	UpdateInstaller installer;
	
	public UpdateDialog(GSActivity activity, ApkInfo apkInfo, UpdateInstaller installer) {
		super(activity);
		showVersionInfo(apkInfo);
		setInstaller(installer);
		this.listener = callback;
	}
	
	public final void setInstaller(final UpdateInstaller installer) {
		// installer must not be null, since it is used at once.
		this.installer = installer;
		this.installer.setVersionInfo(this.versionInfo);
		this.installer.setActivity(this.getActivity());
	}
	
	public final void showVersionInfo(ApkInfo versionInfo) {
		this.versionInfo = versionInfo;
		StringBuffer content = new StringBuffer();
		// The message has three lines: the current version, the new version with a mark when the
		// update is forced, then the description.
		content.append("当前版本：").append(this.getActivity().getIxridex().getVersionName()).append("\n");
		content.append("新版本：").append(versionInfo.getVersionName()).append(
				versionInfo.isForceUpdate() ? "（强制更新）" : "").append("\n");
		content.append("更新内容：").append(versionInfo.getDescription());
		this.setMessage(content.toString());
	}
	
}
