/*
 * Hands out one shared object that lazily builds one ImageLoader per kind of image, together with
 * its DisplayOptions, and passes each view and URL to the matching loader. Every loader except
 * plainLoader gets a cache folder derived from the account login and goes through the same init,
 * FileNameHasher, start order. Some are shared: person and group avatars use personLoader, title
 * and thumb images use titleLoader, and default and plain images use imageOptions. Nothing resets
 * these fields, so each loader keeps the folder of the account that was logged in when it was
 * first used.
 */
package com.ixridex.tinystudy.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.ixridex.tinystudy.Ixridex;
import com.ixridex.tinystudy.R;
import com.ixridex.tinystudy.imageloader.ImageLoader;
import com.ixridex.tinystudy.imageloader.DisplayOptions;
import com.ixridex.tinystudy.imageloader.callback.ImageCallback;
import com.ixridex.tinystudy.imageloader.callback.DefaultImageCallback;
import com.ixridex.tinystudy.storage.StoragePaths;
import com.ixridex.tinystudy.error.AuthException;

/**
 * 图片加载管理
 */
public final class ImageLoaderManager {
	// 应用
	private Ixridex app;
	// 各种图片加载
	private ImageLoader personLoader = null;
	private ImageLoader defaultLoader = null;
	private ImageLoader titleLoader = null;
	private ImageLoader askLoader = null;

	private ImageLoader thumbLoader = null;
	private ImageLoader plainLoader = null;
	// 显示选项
	private DisplayOptions groupOptions = null;
	private DisplayOptions personOptions = null;
	private DisplayOptions imageOptions = null;
	private DisplayOptions titleOptions = null;
	private DisplayOptions askOptions = null;
	// 实例
	private static ImageLoaderManager instance;

	/**
	 * 私有构造函数
	 * 
	 * @param application
	 *            应用
	 */
	private ImageLoaderManager(Context application) {
		// The application context must be an Ixridex, or this cast throws ClassCastException on
		// the first getInstance.
		app = (Ixridex) application.getApplicationContext();
	}

	/**
	 * 获取单例
	 * 
	 * @param application
	 *            应用
	 * @return 图片下载管理
	 */
	public static ImageLoaderManager getInstance(Context application) {
		// Created on the first call and kept for the process; later calls ignore their argument.
		if (instance == null) {
			instance = new ImageLoaderManager(application);
		}
		return instance;
	}

	/**
	 * 显示个人头像
	 * 
	 * @param view
	 *            图像视图
	 * @param url
	 *            地址
	 * @throws AuthException
	 *             身份验证异常
	 */
	public final void displayPersonAvatar(View view, String url) throws AuthException {
		if (personLoader == null) {
			// Reached only while personLoader is null, so the account's folder is fixed by the
			// first avatar request.
			String account = app.getCurrentUser().getLogin();
			personLoader = new ImageLoader(app, CachePaths.getIconPath(account));
			personLoader.init();
			// The name generator is set between init and start, the order every loader in this
			// class follows.
			personLoader.setFileNameGenerator(new FileNameHasher());
			personLoader.start();
		}
		if (personOptions == null) {
			personOptions = new DisplayOptions();
			Drawable errorImage = app.getResources().getDrawable(R.drawable.person_default_icon);
			Drawable defaultImage = app.getResources().getDrawable(R.drawable.person_default_icon);
			personOptions.setFailImage(errorImage);
			personOptions.setStubImage(defaultImage);
			// Built once and reused for every later avatar call.
			personOptions.build();
		}
		personLoader.display(view, url, personOptions);
	}

	/**
	 * 显示题干图片
	 * 
	 * @param imageView
	 *            图像视图
	 * @param url
	 *            地址
	 * @param callback
	 *            显示结果回调
	 * @throws AuthException
	 *             身份验证异常
	 */
	public final void displayTitleImage(View imageView, String url, ImageCallback callback)
			throws AuthException {
		if (titleLoader == null) {
			String account = app.getCurrentUser().getLogin();
			titleLoader = new ImageLoader(app, CachePaths.getAnswerWorkPath(account));
			titleLoader.init();
			titleLoader.setFileNameGenerator(new FileNameHasher());
			titleLoader.start();
		}
		if (titleOptions == null) {
			titleOptions = new DisplayOptions();
			Drawable errorImage = app.getResources().getDrawable(R.drawable.title_download_fail);
			Drawable defaultImage = app.getResources().getDrawable(R.drawable.title_download);
			titleOptions.setFailImage(errorImage);
			titleOptions.setStubImage(defaultImage);
			titleOptions.build();
		}
		// A null callback is replaced by DefaultImageCallback, so the loader always receives one.
		ImageCallback cb = callback == null ? new DefaultImageCallback() : callback;
		titleLoader.display(imageView, url, titleOptions, cb);
	}

	/**
	 * 预加载个人头像
	 * 
	 * @param url
	 *            地址
	 * @throws AuthException
	 *             身份验证异常
	 */
	public final void preloadPersonAvatar(String url) throws AuthException {
		if (personLoader == null) {
			String account = app.getCurrentUser().getLogin();
			personLoader = new ImageLoader(app, CachePaths.getIconPath(account));
			personLoader.init();
			personLoader.setFileNameGenerator(new FileNameHasher());
			personLoader.start();
		}
		// Shares personLoader and personOptions with displayPersonAvatar, so whichever method runs
		// first creates them. Here display is called without a view.
		if (personOptions == null) {
			personOptions = new DisplayOptions();
			Drawable errorImage = app.getResources().getDrawable(R.drawable.person_default_icon);
			Drawable defaultImage = app.getResources().getDrawable(R.drawable.person_default_icon);
			personOptions.setFailImage(errorImage);
			personOptions.setStubImage(defaultImage);
		}
		personLoader.display(url, personOptions);
	}

	/**
	 * 显示圈子头像
	 * 
	 * @param imageView
	 *            图像视图
	 * @param url
	 *            地址
	 * @throws AuthException
	 *             身份验证异常
	 */
	public final void displayGroupAvatar(View imageView, String url) throws AuthException {
		// Uses personLoader, so group avatars are cached in the same icon folder as person avatars
		// but show their own groupOptions images.
		if (personLoader == null) {
			String account = app.getCurrentUser().getLogin();
			personLoader = new ImageLoader(app, CachePaths.getIconPath(account));
			personLoader.init();
			personLoader.setFileNameGenerator(new FileNameHasher());
			personLoader.start();
		}
		if (groupOptions == null) {
			groupOptions = new DisplayOptions();
			Drawable errorImage = app.getResources().getDrawable(R.drawable.group_default_icon);
			Drawable defaultImage = app.getResources().getDrawable(R.drawable.group_default_icon);
			groupOptions.setFailImage(errorImage);
			groupOptions.setStubImage(defaultImage);
			groupOptions.build();
		}
		personLoader.display(imageView, url, groupOptions);
	}

	/**
	 * 显示问答图片
	 * 
	 * @param imageView
	 *            图像视图
	 * @param url
	 *            地址
	 * @throws AuthException
	 *             身份验证异常
	 */
	public final void displayAskImage(View imageView, String url) throws AuthException {
		if (askLoader == null) {
			String account = app.getCurrentUser().getLogin();
			// The path is built by direct concatenation, so CACHE_DIR must end with a separator
			// for the account to get its own folder. For example, account u1 gives CACHE_DIR +
			// "u1/ask/".
			askLoader = new ImageLoader(app, new StringBuilder().append(StoragePaths.CACHE_DIR)
					.append(account).append("/ask/").toString());
			askLoader.init();
			askLoader.setFileNameGenerator(new FileNameHasher());
			askLoader.start();
		}
		if (askOptions == null) {
			askOptions = new DisplayOptions();
			Drawable errorImage = app.getResources().getDrawable(R.drawable.title_download_fail);
			Drawable defaultImage = app.getResources().getDrawable(R.drawable.title_download);
			askOptions.setFailImage(errorImage);
			askOptions.setStubImage(defaultImage);
		}
		askLoader.display(imageView, url, askOptions);
	}

	/**
	 * 显示默认图片
	 * 
	 * @param imageView
	 *            图像视图
	 * @param url
	 *            地址
	 * @throws AuthException
	 *             身份验证异常
	 */
	public final void displayDefaultImage(View imageView, String url) throws AuthException {
		if (defaultLoader == null) {
			String account = app.getCurrentUser().getLogin();
			defaultLoader = new ImageLoader(app, CachePaths.getTitlePath(account));
			defaultLoader.init();
			defaultLoader.setFileNameGenerator(new FileNameHasher());
			defaultLoader.start();
		}
		// imageOptions is shared with displayPlainImage, so whichever of the two runs first builds
		// it.
		if (imageOptions == null) {
			imageOptions = new DisplayOptions();
			Drawable errorImage = app.getResources().getDrawable(R.drawable.title_download_fail);
			Drawable defaultImage = app.getResources().getDrawable(R.drawable.title_download);
			imageOptions.setFailImage(errorImage);
			imageOptions.setStubImage(defaultImage);
			imageOptions.build();
		}
		defaultLoader.display(imageView, url, imageOptions);
	}

	/**
	 * 显示图片, 与题干图片共用加载器, 不带回调
	 * 
	 * @param imageView
	 *            图像视图
	 * @param url
	 *            地址
	 * @throws AuthException
	 *             身份验证异常
	 */
	public final void displayThumbImage(View imageView, String url) throws AuthException {
		// Uses the same loader and options as displayTitleImage, creating them here if that method
		// has not run yet. No callback is passed.
		if (titleLoader == null) {
			String account = app.getCurrentUser().getLogin();
			titleLoader = new ImageLoader(app, CachePaths.getAnswerWorkPath(account));
			titleLoader.init();
			titleLoader.setFileNameGenerator(new FileNameHasher());
			titleLoader.start();
		}
		if (titleOptions == null) {
			titleOptions = new DisplayOptions();
			Drawable errorImage = app.getResources().getDrawable(R.drawable.title_download_fail);
			Drawable defaultImage = app.getResources().getDrawable(R.drawable.title_download);
			titleOptions.setFailImage(errorImage);
			titleOptions.setStubImage(defaultImage);
			titleOptions.build();
		}
		titleLoader.display(imageView, url, titleOptions);
	}

	/**
	 * 显示附件图片
	 * 
	 * @param imageView
	 *            图像视图
	 * @param url
	 *            地址
	 * @throws AuthException
	 *             身份验证异常
	 */
	public final void displayPlainImage(View imageView, String url) throws AuthException {
		// thumbLoader caches under the annex folder, while imageOptions is shared with
		// displayDefaultImage.
		if (thumbLoader == null) {
			String account = app.getCurrentUser().getLogin();
			thumbLoader = new ImageLoader(app, CachePaths.getAnnexPath(account));
			thumbLoader.init();
			thumbLoader.setFileNameGenerator(new FileNameHasher());
			thumbLoader.start();
		}
		if (imageOptions == null) {
			imageOptions = new DisplayOptions();
			Drawable errorImage = app.getResources().getDrawable(R.drawable.title_download_fail);
			Drawable defaultImage = app.getResources().getDrawable(R.drawable.title_download);
			imageOptions.setFailImage(errorImage);
			imageOptions.setStubImage(defaultImage);
			imageOptions.build();
		}
		thumbLoader.display(imageView, url, imageOptions);
	}

	/**
	 * 使用不指定缓存目录的加载器显示图片
	 * 
	 * @param imageView
	 *            图像视图
	 * @param url
	 *            地址
	 */
	public final void displayWithoutOptions(View imageView, String url) {
		if (plainLoader == null) {
			// Built from the application alone, so it has no per-account folder and none of the
			// init, name generator or start steps the other loaders go through.
			plainLoader = new ImageLoader(app);
		}
		// imageOptions is passed as it stands, and it stays null until displayDefaultImage or
		// displayPlainImage has run.
		plainLoader.display(imageView, url, imageOptions);
	}
}
