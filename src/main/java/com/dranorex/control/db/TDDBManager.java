/*
 * SQLite cache of image bytes keyed by asset path, held in the static imgDatabase. Each row holds
 * either the original asset bytes (isUpdatedScale 0) or bytes re-encoded after scaling by
 * TDActivity.screenScaleMatrix (1). readSourceByte supplies originals and inserts a row when none
 * exists. readSDcardBitmap then overwrites that row with the scaled version. openImgDatabase must
 * run before any read or update, since they all use imgDatabase directly.
 */
package com.dranorex.control.db;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.dranorex.control.TDActivity;
import com.dranorex.control.TDBitmapManager;
import com.dranorex.control.TDConstantUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * 图片数据库。表 imgAttr 按图片在assets中的路径（imgName）保存图片数据（imgByte）；
 * isUpdatedScale 为 1 时 imgByte 是按屏幕缩放后的图片，为 0 时是原图。
 * 数据库中没有的图片从assets读取原图并存入数据库。
 */
public class TDDBManager {
	private static final String IMG_DB_NAME = "tdimg.db"; //图片数据库文件名
	public static SQLiteDatabase imgDatabase = null;
	public static String imgTableName = "imgAttr"; //图片表名

	/**
	 * 打开（没有则创建）图片数据库与图片表
	 */
	public static void openImgDatabase(Context context) {
		// Opening is skipped while the handle is still open, so repeated calls cost nothing.
		if (imgDatabase != null && imgDatabase.isOpen()) {
			return;
		}
		imgDatabase = context.openOrCreateDatabase(IMG_DB_NAME, Context.MODE_PRIVATE, null);
		// imgName is the primary key, so each asset path has at most one row, holding either the
		// original or the scaled image.
		imgDatabase.execSQL("CREATE TABLE IF NOT EXISTS " + imgTableName
				+ " (imgName TEXT PRIMARY KEY, imgByte BLOB, isUpdatedScale INTEGER)");
	}

	/**
	 * 关闭所有数据库
	 */
	public static void closeAllDatabase() {
		if (imgDatabase != null) {
			if (imgDatabase.isOpen()) {
				imgDatabase.close();
			}
			imgDatabase = null;
		}
	}

	/**
	 * 读取图片
	 * @param id - 图片在assets中的路径
	 * @param isMartix - 是否按屏幕缩放
	 */
	public static Bitmap readBitmap(Resources resources, String id, boolean isMartix) {
		// A cached scaled row is returned directly; otherwise the original is decoded and scaled
		// in memory without being stored.
		if (isMartix) {
			Bitmap scaled = readScaleBitmap(id);
			if (scaled != null) {
				return scaled;
			}
		}
		byte[] source = readSourceByte(resources, id);
		if (source == null) {
			return null;
		}
		Bitmap bitmap = BitmapFactory.decodeByteArray(source, 0, source.length);
		if (isMartix && bitmap != null) {
			bitmap = transform(bitmap, TDActivity.screenScaleMatrix);
		}
		return bitmap;
	}

	/**
	 * 读取图片并按矩阵变换
	 * @param id - 图片在assets中的路径
	 */
	public static Bitmap readBitmap(Resources resources, String id, Matrix matrix) {
		byte[] source = readSourceByte(resources, id);
		if (source == null) {
			return null;
		}
		Bitmap bitmap = BitmapFactory.decodeByteArray(source, 0, source.length);
		// transform recycles the decoded original unless the matrix returns that same bitmap.
		return bitmap == null ? null : transform(bitmap, matrix);
	}

	/**
	 * 读取数据库中按屏幕缩放过的图片，没有则返回null
	 * @param id - 图片在assets中的路径
	 */
	public static Bitmap readScaleBitmap(String id) {
		// Only rows marked as scaled match, so a row holding only the original yields null.
		Cursor cur = imgDatabase.rawQuery("SELECT imgByte FROM " + imgTableName
				+ " WHERE imgName = ? AND isUpdatedScale = 1", new String[] { id });
		byte[] imgByte = null;
		if (cur.moveToFirst()) {
			imgByte = cur.getBlob(0);
		}
		cur.close();
		if (imgByte == null) {
			return null;
		}
		return BitmapFactory.decodeByteArray(imgByte, 0, imgByte.length);
	}

	/**
	 * 读取按屏幕缩放的图片；数据库中还没有缩放过的图片时缩放原图并存入数据库
	 * @param id - 图片在assets中的路径
	 * @param isReturnBitamp - 是否返回图片，为false时只做缓存并返回null
	 */
	public static Bitmap readSDcardBitmap(String id, boolean isReturnBitamp) {
		Bitmap bitmap = readScaleBitmap(id);
		if (bitmap == null) {
			// readSourceByte inserts the original row when none exists, so the two updates below
			// find a row to change.
			byte[] source = readSourceByte(TDBitmapManager.getContext().getResources(), id);
			if (source == null) {
				return null;
			}
			Bitmap sourceBitmap = BitmapFactory.decodeByteArray(source, 0, source.length);
			if (sourceBitmap == null) {
				return null;
			}
			bitmap = transform(sourceBitmap, TDActivity.screenScaleMatrix);
			// The format comes from the text after the last dot; a path with no dot uses the whole
			// path, which maps to PNG.
			updateImgAttrBase("imgByte", getBitmapByte(bitmap, id.substring(id.lastIndexOf(".") + 1)), id);
			updateImgAttrBase("isUpdatedScale", 1, id);
		}
		if (isReturnBitamp) {
			return bitmap;
		}
		// With isReturnBitamp false, the scaled bitmap only served to fill the cache, so it is
		// recycled here.
		TDBitmapManager.recycle(bitmap);
		return null;
	}

	/**
	 * 将图片压缩为字节数组（不回收图片）
	 * @param extension - 图片格式：jpg、jpeg为JPEG，其余为PNG
	 */
	public static byte[] getBitmapByte(Bitmap bitmap, String extension) {
		Bitmap.CompressFormat format = Bitmap.CompressFormat.PNG;
		if ("jpg".equalsIgnoreCase(extension) || "jpeg".equalsIgnoreCase(extension)) {
			format = Bitmap.CompressFormat.JPEG;
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Quality 100 matters for JPEG; PNG is lossless and ignores it.
		bitmap.compress(format, 100, baos);
		return baos.toByteArray();
	}

	/**
	 * 更新图片表中一张图片的一列
	 * @param column - 列名
	 * @param id - 图片在assets中的路径
	 */
	public static int updateImgAttrBase(String column, byte[] value, String id) {
		ContentValues cv = new ContentValues();
		cv.put(column, value);
		// Returns the number of rows changed, which is 0 when no row has this imgName.
		return imgDatabase.update(imgTableName, cv, "imgName = ?", new String[] { id });
	}

	/**
	 * 更新图片表中一张图片的一列
	 * @param column - 列名
	 * @param id - 图片在assets中的路径
	 */
	public static int updateImgAttrBase(String column, int value, String id) {
		ContentValues cv = new ContentValues();
		cv.put(column, value);
		return imgDatabase.update(imgTableName, cv, "imgName = ?", new String[] { id });
	}

	/**
	 * 取得原图数据：数据库中存的是原图时直接返回；没有记录时从assets读取并存入数据库；
	 * 数据库中只有缩放过的图片时从assets读取原图。读取失败返回null。
	 */
	private static byte[] readSourceByte(Resources resources, String id) {
		Cursor cur = imgDatabase.rawQuery("SELECT imgByte, isUpdatedScale FROM " + imgTableName
				+ " WHERE imgName = ?", new String[] { id });
		boolean hasRow = cur.moveToFirst();
		byte[] imgByte = null;
		// A scaled row's bytes are not the original, so they are skipped and the asset is read
		// again.
		if (hasRow && cur.getInt(1) == 0) {
			imgByte = cur.getBlob(0);
		}
		cur.close();
		if (imgByte != null) {
			return imgByte;
		}
		try {
			imgByte = TDConstantUtil.readAssetBytes(resources.getAssets(), id);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		// A scaled row is left as it is; only a missing row gets the original inserted.
		if (!hasRow) {
			ContentValues cv = new ContentValues();
			cv.put("imgName", id);
			cv.put("imgByte", imgByte);
			cv.put("isUpdatedScale", 0);
			imgDatabase.insert(imgTableName, null, cv);
		}
		return imgByte;
	}

	/**
	 * 按矩阵变换图片，变换后回收原图
	 */
	private static Bitmap transform(Bitmap source, Matrix matrix) {
		Bitmap bitmap = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
		// createBitmap may return the source itself, for example with an identity matrix, and in
		// that case it must not be recycled.
		if (bitmap != source) {
			source.recycle();
		}
		return bitmap;
	}
}
