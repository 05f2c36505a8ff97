/*
 * Parses one map's JSON into drawable tile lists, one list per layer, keyed by layer index. Layer
 * 0 is also copied into a static grid that other code reads through getPfMapData. The tile size is
 * set before any tile position is computed, because positions are column and row times that size.
 * Building a second TileLayer overwrites the shared grid and tile size.
 */
package com.dranorex.data;

import com.dranorex.view.GameBase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 解析地图 JSON：{"width":列数,"height":行数,"tilewidth":图块边长,"layers":[{"data":[...]}]}。
 * data 按行存放图块编号，0 为空，n 为该地图第 n 块图（mapTiles[mapId][n-1]）。
 * 第 0 层同时作为地图数据（pfMapData）。
 */
public class TileLayer {
	/**
	 * Static and shared: it always holds the layer 0 grid of the most recently built map, indexed
	 * [row][col].
	 */
	private static int[][] pfMapData;
	private HashMap<Integer, CopyOnWriteArrayList<TileDrawable>> tileDrawableHashMap = new HashMap<Integer, CopyOnWriteArrayList<TileDrawable>>();

	/**
	 * The mapId argument selects the tile image set; tile number n in the data uses
	 * mapTiles[mapId][n - 1].
	 */
	public TileLayer(GameBase father, String jsonData, int mapId) {
		try {
			JSONObject map = new JSONObject(jsonData);
			int cols = map.getInt("width");
			int rows = map.getInt("height");
			// This must run before the layer loop, which multiplies by WIDTH_TILE_SIZE and
			// HEIGHT_TILE_SIZE; with the default 0, every tile would land at the origin.
			setTileSize(map.getInt("tilewidth"));
			JSONArray layers = map.getJSONArray("layers");
			pfMapData = new int[rows][cols];
			for (int l = 0; l < layers.length(); l++) {
				JSONArray data = layers.getJSONObject(l).getJSONArray("data");
				CopyOnWriteArrayList<TileDrawable> list = new CopyOnWriteArrayList<TileDrawable>();
				// The flat data is read row by row. With cols = 20, index 45 goes to row 2, column
				// 5. A data array shorter than rows * cols makes getInt throw, which surfaces as
				// the IllegalArgumentException below.
				for (int i = 0; i < rows * cols; i++) {
					int id = data.getInt(i);
					if (l == 0) {
						// Empty cells (0) are also written, so the grid keeps the full rows by
						// cols shape.
						pfMapData[i / cols][i % cols] = id;
					}
					if (id > 0) {
						list.add(new TileDrawable(BitmapManager.mapTiles[mapId][id - 1],
								(i % cols) * ConstantUtil.WIDTH_TILE_SIZE, (i / cols) * ConstantUtil.HEIGHT_TILE_SIZE));
					}
				}
				// Layers keep their JSON order as integer keys, so getMapLayerCount is the number
				// of layers parsed.
				tileDrawableHashMap.put(l, list);
			}
		} catch (JSONException e) {
			// Malformed JSON, or a missing width, height, tilewidth, layers or data entry, is
			// turned into an unchecked exception, and no partial layer map is kept.
			throw new IllegalArgumentException("地图数据错误", e);
		}
	}

	/**
	 * 图块边长按屏幕缩放后作为游戏的图块大小。
	 */
	private static void setTileSize(int designSize) {
		// Width and height get the same value, so tiles are always square after scaling.
		ConstantUtil.TILE_SIZE = ConstantUtil.getScalePx(designSize);
		ConstantUtil.WIDTH_TILE_SIZE = ConstantUtil.TILE_SIZE;
		ConstantUtil.HEIGHT_TILE_SIZE = ConstantUtil.TILE_SIZE;
	}

	public HashMap<Integer, CopyOnWriteArrayList<TileDrawable>> getTileDrawableHashMap() {
		return tileDrawableHashMap;
	}

	public int getMapLayerCount() {
		return tileDrawableHashMap.size();
	}

	public static int[][] getPfMapData() {
		return pfMapData;
	}
}
