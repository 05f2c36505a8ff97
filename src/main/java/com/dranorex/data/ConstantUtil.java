/*
 * Mutable game-wide sizes: the tile width and height in screen pixels, which TileLayer sets when a
 * map loads, and the map's row and column counts.
 */
package com.dranorex.data;

import com.dranorex.control.TDConstantUtil;

/**
 * 游戏常量：图块大小（屏幕像素，由 TileLayer 按地图设定）与地图行列数。
 */
public class ConstantUtil extends TDConstantUtil {
	public static float WIDTH_TILE_SIZE = 0;
	public static float HEIGHT_TILE_SIZE = 0;
	public static int MAP_ROW = 0;
	public static int MAP_COL = 0;
}
