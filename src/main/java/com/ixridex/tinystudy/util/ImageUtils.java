/*
 * Loads images from disk at reduced size and turned upright according to EXIF, checks their type
 * and proportions, and saves bitmaps as JPEG of about 100 KB at most. Both loaders first decode
 * the bounds only and read the rotation. They then pick inSampleSize from the upright width,
 * decode the pixels, and rotate them with rotateBitmap.
 */
package com.ixridex.tinystudy.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩工具类
 */
public final class ImageUtils {

	/**
	 * 旋转图片
	 * 
	 * @param angle
	 *            旋转角度
	 * @param bitmap
	 *            待旋转位图
	 * @return 旋转后的位图
	 */
	private static Bitmap rotateBitmap(int angle, Bitmap bitmap) {
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/**
	 * 根据路径获得图片
	 * 
	 * @param realPath
	 *            源文件路径
	 * @return 压缩后的图片
	 */
	public static Bitmap loadScaledBitmap(String realPath) {
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		newOpts.inJustDecodeBounds = true;
		Bitmap bitmap = BitmapFactory.decodeFile(realPath, newOpts);

		int rotateDegree = readExifRotation(realPath);
		// Only 90 and 270 give true, since 90/90%2 and 270/90%2 are 1; in that case outHeight is
		// the upright width.
		boolean sideways = rotateDegree / 90 % 2 == 1;
		double srcSize = sideways ? newOpts.outHeight : newOpts.outWidth;

		int sampleSize = 1;
		if (srcSize > 720) {
			// For example, an upright width of 3000 gives 3000/720 = 4.17, rounded to 4, and 1000
			// gives 1.39, rounded to 1.
			sampleSize = Math.round((float) srcSize / 720);
		}
		newOpts.inSampleSize = sampleSize;// 设置缩放比例
		// 重新读入图片，注意此时已经把options.inJustDecodeBounds 设回false了
		newOpts.inJustDecodeBounds = false;
		newOpts.inTargetDensity = 1;
		newOpts.inPurgeable = true;
		newOpts.inInputShareable = true;
		bitmap = BitmapFactory.decodeFile(realPath, newOpts);
		return rotateBitmap(rotateDegree, bitmap);
	}

	/**
	 * 压缩保存图片
	 * 
	 * @param image
	 *            图片
	 * @param file
	 *            文件
	 */
	public static void compressToFile(Bitmap image, File file) {
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			int options = 100;
			image.compress(Bitmap.CompressFormat.JPEG, options, baos);
			// Integer division keeps the loop going while the data is 103,424 bytes or more.
			// Quality starts at 100 and drops by 10 after each pass, so the passes encode at 100,
			// 100, 90, 80 and so on.
			while (baos.toByteArray().length / 1024 > 100) {
				baos.reset();// 重置baos即清空baos
				// 压缩质量
				image.compress(Bitmap.CompressFormat.JPEG, options, baos);
				options -= 10;// 每次都减少10
			}
			// 判断文件存在
			if (!file.getParentFile().exists()) {
				// Missing parent folders are created before the file is opened. Any failure in
				// this method is logged here and not passed to the caller.
				file.getParentFile().mkdirs();
			}
			// 输出流
			FileOutputStream fos = new FileOutputStream(file);
			fos.write(baos.toByteArray());
			fos.flush();
			fos.close();
		} catch (Exception e) {
			GSLog.logException(e);
		}
	}

	/**
	 * 通过文件地址获取图片
	 * 
	 * @param filePath
	 *            文件地址
	 * @return 返回图片
	 */
	public static Bitmap loadHeightLimitedBitmap(String filePath) {
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		newOpts.inJustDecodeBounds = true;// 只读边,不读内容
		Bitmap bitmap = BitmapFactory.decodeFile(filePath, newOpts);

		int rotateDegree = readExifRotation(filePath);
		boolean sideways = rotateDegree / 90 % 2 == 1;
		int w = sideways ? newOpts.outHeight : newOpts.outWidth;
		int h = sideways ? newOpts.outWidth : newOpts.outHeight;

		// 宽度超过720时按比例缩小, 缩小后高度仍超过1500则再加大比例
		int sampleSize = 1;
		// For example, 1440 x 4000 gives 1440/720 = 2, and 4000/2 = 2000 is above 1500, so the
		// factor becomes 3. Widths of 720 or less keep 1 whatever the height.
		if (w > 720) {
			sampleSize = w / 720;
			if (h / sampleSize > 1500) {
				sampleSize += 1;
			}
		}
		newOpts.inSampleSize = sampleSize;// 设置缩放比
		// 重新读入图片，注意此时已经把options.inJustDecodeBounds 设回false了
		newOpts.inJustDecodeBounds = false;
		newOpts.inTargetDensity = 1;
		newOpts.inPurgeable = true;
		newOpts.inInputShareable = true;
		bitmap = BitmapFactory.decodeFile(filePath, newOpts);
		return rotateBitmap(rotateDegree, bitmap);
	}

	/**
	 * 判断文件路径是否存在并且是图片
	 * 
	 * @param picPath
	 *            文件路径
	 * @return 是否是png或jpg图片
	 */
	public static boolean isValidImage(String picPath) {
		boolean photo = false;
		if (new File(picPath).exists()) {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(picPath, opts);
			photo = opts.outWidth > 0 && opts.outHeight > 0;
		}
		// The check is case sensitive and limited to ".png" and ".jpg", so "a.JPG" or "a.jpeg"
		// fails even if it decodes.
		return photo && (picPath.endsWith(".png") || picPath.endsWith(".jpg"));
	}

	/**
	 * 图片的高度不能超过宽度的2倍
	 * 
	 * @param srcPath
	 *            图片文件路径
	 * @return 高宽比是否满足条件
	 */
	public static boolean isAspectRatioValid(String srcPath) {
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		newOpts.inJustDecodeBounds = true;// 只读边,不读内容
		BitmapFactory.decodeFile(srcPath, newOpts);
		// Uses the stored dimensions without EXIF rotation: 1000 x 2000 passes and 1000 x 2001
		// fails.
		return newOpts.outHeight <= newOpts.outWidth * 2;
	}

	/**
	 * 读取图片的旋转角度
	 * 
	 * @param path
	 *            图片绝对路径
	 * @return 图片的旋转角度
	 */
	private static int readExifRotation(String path) {
		int rotateDegree = 0;
		ExifInterface exifInterface;
		try {
			exifInterface = new ExifInterface(path);
		} catch (IOException ignored) {
			// An unreadable file counts as unrotated, as do orientations other than the three
			// rotations, such as mirrored ones.
			return rotateDegree;
		}
		int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
				ExifInterface.ORIENTATION_NORMAL);

		switch (orientation) {
		case ExifInterface.ORIENTATION_ROTATE_90:
			rotateDegree = 90;
			break;
		case ExifInterface.ORIENTATION_ROTATE_180:
			rotateDegree = 180;
			break;
		case ExifInterface.ORIENTATION_ROTATE_270:
			rotateDegree = 270;
			break;
		}

		return rotateDegree;

	}
}
