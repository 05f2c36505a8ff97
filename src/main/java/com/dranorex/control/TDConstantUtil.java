/*
 * Static screen metrics, plus helpers that scale design pixels by TDActivity's screen scale and
 * read whole files from assets.
 */
package com.dranorex.control;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 通用常量与尺寸换算。SCREEN_WIDTH、SCREEN_HEIGHT 由启动的 Activity 在 setWindowAttr 之后写入；
 * TILE_SIZE 由地图解析按地图的图块边长写入。换算以 TDActivity.getScreenScale() 为准
 * （开发分辨率的像素 × 缩放倍率 = 当前屏幕像素）。
 */
public class TDConstantUtil {
	public static int SCREEN_WIDTH = 0; //屏幕宽（像素）
	public static int SCREEN_HEIGHT = 0; //屏幕高（像素）
	public static float TILE_SIZE = 0; //图块边长（屏幕像素）
	public static int VIEW_SLEEPTIME = 20; //视图每帧之间的休眠时间（毫秒）

	/**
	 * 开发环境的像素换算为当前屏幕的像素
	 */
	public static float getScalePx(float px) {
		// For example, at a scale of 1.5, 30 design pixels become 45 screen pixels.
		return px * TDActivity.getScreenScale();
	}

	/**
	 * 开发环境的像素换算为当前屏幕的像素，四舍五入取整
	 */
	public static int getIntScalePx(float px) {
		// Rounds half up: 15 at scale 1.5 is 22.5, which becomes 23.
		return Math.round(getScalePx(px));
	}

	/**
	 * 读取assets中的地图JSON文本（UTF-8），读取失败返回null
	 * @param context - 上下文
	 * @param path - 地图在assets中的路径
	 */
	public static String getJsonMapData(Context context, String path) {
		try {
			// The bytes are decoded as UTF-8; any IOException, such as a missing asset, is printed
			// and null is returned.
			return new String(readAssetBytes(context.getAssets(), path), "UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 读取assets中文件的全部字节
	 */
	public static byte[] readAssetBytes(AssetManager assets, String path) throws IOException {
		InputStream is = assets.open(path);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len;
		// Reads in 4096-byte chunks until read returns -1, so a file of any size is copied whole.
		while ((len = is.read(buffer)) != -1) {
			baos.write(buffer, 0, len);
		}
		is.close();
		return baos.toByteArray();
	}
}
