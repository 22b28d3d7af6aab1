package com.ixridex.tinystudy.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import com.ixridex.tinystudy.Ixridex;
import com.ixridex.tinystudy.core.TransferListener;
import com.ixridex.tinystudy.core.util2.IoUtils;
import com.ixridex.tinystudy.download.StreamLoader;
import com.ixridex.tinystudy.imageloader.callback.DefaultImageCallback;
import com.ixridex.tinystudy.imageloader.callback.ImageCallback;
import com.ixridex.tinystudy.imageloader.naming.FileNameGenerator;
import com.ixridex.tinystudy.util.WorkerThread;
import com.ixridex.tinystudy.util2.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Shows images in views. An image is taken from memory, from the loader's cache directory, or
 * fetched by StreamLoader (a URL, a local path or assets/...) into that directory, on the
 * loader's own worker thread; it is shown on the UI thread.
 */
public class ImageLoader {

	/** 解码后的最大边长 */
	private static final int MAX_SIZE = 1280;

	/** 所有加载器共用的内存缓存 */
	private static final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};

	private final Context context;
	private final String cacheDir;
	private final StreamLoader streamLoader = new StreamLoader();
	private FileNameGenerator fileNameGenerator;
	private Handler loadHandler;
	private final Handler uiHandler = new Handler(Looper.getMainLooper());
	/** 每个视图最后要显示的地址, 旧的加载结果不再显示 */
	private final Map<View, String> targets = Collections.synchronizedMap(new WeakHashMap<View, String>());

	/** 缓存在应用的缓存目录 */
	public ImageLoader(Context context) {
		this(context, context.getCacheDir() + "/images/");
		init();
	}

	public ImageLoader(Context context, String cacheDir) {
		this.context = context;
		this.cacheDir = cacheDir;
		streamLoader.setContext(context);
		streamLoader.setConnectTimeout(20 * 1000);
		streamLoader.setReadTimeout(30 * 1000);
	}

	public void init() {
		new File(cacheDir).mkdirs();
	}

	public void setFileNameGenerator(FileNameGenerator fileNameGenerator) {
		this.fileNameGenerator = fileNameGenerator;
	}

	public synchronized void start() {
		if (loadHandler == null) {
			WorkerThread worker = new WorkerThread((Ixridex) context.getApplicationContext(), "ImageLoader");
			loadHandler = new Handler(worker.getLooper());
		}
	}

	/** 预加载到缓存 */
	public void display(String url, DisplayOptions options) {
		display(null, url, options, null);
	}

	public void display(View view, String url, DisplayOptions options) {
		display(view, url, options, null);
	}

	public void display(View view, String url, DisplayOptions options, ImageCallback callback) {
		ImageCallback cb = callback == null ? new DefaultImageCallback() : callback;
		if (view != null) {
			targets.put(view, url);
		}
		Bitmap bitmap = TextUtils.isEmpty(url) ? null : memoryCache.get(url);
		if (bitmap != null || TextUtils.isEmpty(url)) {
			show(view, url, bitmap, options, cb);
			return;
		}
		if (view != null && options != null) {
			setImage(view, options.getStubImage());
		}
		start();
		loadHandler.post(new LoadTask(view, url, options, cb));
	}

	private void show(View view, String url, Bitmap bitmap, DisplayOptions options, ImageCallback callback) {
		if (bitmap != null) {
			if (view instanceof ImageView) {
				((ImageView) view).setImageBitmap(bitmap);
			} else if (view != null) {
				view.setBackground(new android.graphics.drawable.BitmapDrawable(context.getResources(), bitmap));
			}
			callback.onLoadComplete(view, url, bitmap, options);
		} else {
			Drawable failImage = options == null ? null : options.getFailImage();
			if (view != null && failImage != null) {
				setImage(view, failImage);
			}
			callback.onLoadFailed(view, failImage);
		}
	}

	private static void setImage(View view, Drawable drawable) {
		if (view instanceof ImageView) {
			((ImageView) view).setImageDrawable(drawable);
		} else {
			view.setBackground(drawable);
		}
	}

	/** 在工作线程中执行: 本地文件直接解码, 其余先取到缓存目录 */
	private Bitmap load(String url, TransferListener listener) {
		if (url.startsWith("/")) {
			return decode(url);
		}
		String name = fileNameGenerator == null ? String.valueOf(url.hashCode()) : fileNameGenerator.hashFileName(url);
		File file = new File(cacheDir, name);
		if (!file.exists()) {
			File temp = new File(cacheDir, name + ".tmp");
			FileOutputStream out = null;
			long result = -1;
			try {
				file.getParentFile().mkdirs();
				out = new FileOutputStream(temp);
				result = streamLoader.load(url, out, listener);
			} catch (IOException e) {
				Logger.logError(e.getMessage(), e);
			} finally {
				IoUtils.close(out);
			}
			if (result == -1 || !temp.renameTo(file)) {
				temp.delete();
				return null;
			}
		}
		Bitmap bitmap = decode(file.getPath());
		if (bitmap == null) {
			// 不是图片, 下次重新获取
			file.delete();
		}
		return bitmap;
	}

	private static Bitmap decode(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		while (options.outWidth / sample > MAX_SIZE || options.outHeight / sample > MAX_SIZE) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

	private final class LoadTask implements Runnable, TransferListener {

		private final View view;
		private final String url;
		private final DisplayOptions options;
		private final ImageCallback callback;

		LoadTask(View view, String url, DisplayOptions options, ImageCallback callback) {
			this.view = view;
			this.url = url;
			this.options = options;
			this.callback = callback;
		}

		@Override
		public void run() {
			if (isCancelled()) {
				return;
			}
			final Bitmap bitmap = load(url, this);
			if (bitmap != null && !url.startsWith("/")) {
				memoryCache.put(url, bitmap);
			}
			uiHandler.post(new Runnable() {
				@Override
				public void run() {
					if (!isCancelled()) {
						show(view, url, bitmap, options, callback);
					}
				}
			});
		}

		/** 视图已经要显示别的图片 */
		@Override
		public boolean isCancelled() {
			return view != null && !url.equals(targets.get(view));
		}

		@Override
		public Object getCallback() {
			return callback;
		}

		@Override
		public void onProgress(int contentLength, long bytesSoFar) {
		}
	}
}
