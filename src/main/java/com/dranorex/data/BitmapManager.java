/*
 * Static store for every game bitmap, filled once by loadGameBitmaps from asset paths under game/.
 * Sprite sheets go through cutBitmap, which fills the given frame array and returns the per-action
 * table kept in the matching Anilist field. Single images go through readBitmap. Array sizes here
 * must agree with the loop bounds and frame counts in loadGameBitmaps.
 */
package com.dranorex.data;

import android.content.Context;
import android.graphics.Bitmap;

import com.dranorex.control.TDBitmapManager;

/**
 * 游戏用到的全部图片，静态保存，只加载一次。序列图用 cutBitmap 切成帧，
 * 对应的 int[][] 每一行是一段动作（makeAnimation 用）。
 */
public class BitmapManager extends TDBitmapManager {
	/**
	 * This flag is set only after every load succeeds, so an exception midway leaves it false and
	 * the next call reloads everything.
	 */
	private static boolean isGameLoaded = false;

	// 英雄：动作序列（第 0 行站立，第 1 行行走），头、身体、手里的 12 把枪
	public static Bitmap[] heroBitmaps = new Bitmap[8];
	/**
	 * Its rows index into heroBitmaps; the table comes from the 2 × 4 cut, which matches the 8
	 * slots.
	 */
	public static int[][] heroAniList;
	public static Bitmap head, body;
	public static Bitmap[] guns = new Bitmap[12];
	// 界面上显示的枪图标
	public static Bitmap[] gun = new Bitmap[12];

	// 友军：步兵 4 种，车辆 6 种，飞机 6 种（敌我共用）；每种 3 行（行走、攻击、死亡）或 2 行（飞行、坠毁）
	public static Bitmap[][] soldierBitmaps = new Bitmap[4][6];
	/**
	 * One table per infantry type, each from a 3 × 2 cut into the matching six-frame row of
	 * soldierBitmaps.
	 */
	public static int[][][] soldierAnilist = new int[4][][];
	public static Bitmap[][] camionBitmaps = new Bitmap[6][6];
	public static int[][][] camionAnilist = new int[6][][];
	/**
	 * Planes use 2 × 2 cuts, which is why each has four frames.
	 */
	public static Bitmap[][] planeBitmaps = new Bitmap[6][4];
	public static int[][][] planeAnilist = new int[6][][];
	public static Bitmap[] qicheBitmaps = new Bitmap[4];
	public static int[][] qicheAnilist;
	public static Bitmap[] soldierTowerBitmaps = new Bitmap[2];
	public static int[][] soldierTowerAnilist;
	public static Bitmap[] soldierHomeBitmaps = new Bitmap[3];

	// 敌军：地面单位 6 种，塔 2 种，首领 3 种，掉落道具 2 种
	public static Bitmap[][] enemyBitmaps = new Bitmap[6][6];
	public static int[][][] enemyAnilist = new int[6][][];
	public static Bitmap[][] towerBitmaps = new Bitmap[2][2];
	public static int[][][] towerAnilist = new int[2][][];
	public static Bitmap[][] bossBitmaps = new Bitmap[3][6];
	public static int[][][] bossAnilist = new int[3][][];
	public static Bitmap[] propsBitmaps = new Bitmap[2];

	// 子弹与特效
	public static Bitmap[] bullets = new Bitmap[21];
	/**
	 * Effect strips are cut 1 × 4 and their tables are discarded, so effect frames are addressed
	 * only by position.
	 */
	public static Bitmap[][] effects = new Bitmap[10][4];

	// 界面
	public static Bitmap xuetiao, xue, touxiang, shijian;
	public static Bitmap[] zhiyuanicon = new Bitmap[6];
	public static Bitmap btHeroAttackBitmap, btHeroJumpBitmap, huanqiangBitmap;
	public static Bitmap shezhibtbBitmap, zantingbtbBitmap, yiyaobaoBitmap, danyaobaoBitmap;
	public static Bitmap rockerBgBitmap, rockerBitmap;

	// 地图图块：每张地图 4 块
	public static Bitmap[][] mapTiles = new Bitmap[4][4];

	public BitmapManager(Context context) {
		super(context);
	}

	/**
	 * 进入游戏界面前调用；已经加载过则直接返回。
	 */
	public static void loadGameBitmaps() {
		if (isGameLoaded) {
			return;
		}
		// Each cutBitmap call passes two counts whose product equals the destination array's
		// length (2 × 4 = 8 here); keep them in step with the array size.
		heroAniList = cutBitmap(readBitmap("game/hero/hero.png", true), heroBitmaps, 0, 2, 4);
		head = readBitmap("game/hero/head.png", true);
		body = readBitmap("game/hero/body.png", true);
		// guns holds the in-hand images and gun the HUD icons; both are indexed 0 to 11.
		for (int i = 0; i < 12; i++) {
			guns[i] = readBitmap("game/hero/gun" + i + ".png", true);
			gun[i] = readBitmap("game/hud/gun" + i + ".png", true);
		}
		for (int i = 0; i < 4; i++) {
			soldierAnilist[i] = cutBitmap(readBitmap("game/soldier/s" + i + ".png", true), soldierBitmaps[i], 0, 3, 2);
		}
		// Vehicles, planes and ground enemies share this loop because each comes in six types.
		for (int i = 0; i < 6; i++) {
			camionAnilist[i] = cutBitmap(readBitmap("game/soldier/c" + i + ".png", true), camionBitmaps[i], 0, 3, 2);
			planeAnilist[i] = cutBitmap(readBitmap("game/plane/p" + i + ".png", true), planeBitmaps[i], 0, 2, 2);
			enemyAnilist[i] = cutBitmap(readBitmap("game/enemy/e" + i + ".png", true), enemyBitmaps[i], 0, 3, 2);
		}
		qicheAnilist = cutBitmap(readBitmap("game/soldier/qiche.png", true), qicheBitmaps, 0, 2, 2);
		soldierTowerAnilist = cutBitmap(readBitmap("game/soldier/stower.png", true), soldierTowerBitmaps, 0, 2, 1);
		// The three home images and the three boss sheets share one loop.
		for (int i = 0; i < 3; i++) {
			soldierHomeBitmaps[i] = readBitmap("game/soldier/home" + i + ".png", true);
			bossAnilist[i] = cutBitmap(readBitmap("game/enemy/boss" + i + ".png", true), bossBitmaps[i], 0, 3, 2);
		}
		for (int i = 0; i < 2; i++) {
			towerAnilist[i] = cutBitmap(readBitmap("game/enemy/tower" + i + ".png", true), towerBitmaps[i], 0, 2, 1);
			propsBitmaps[i] = readBitmap("game/props/prop" + i + ".png", true);
		}
		// bullets has 21 slots, loaded as b0 to b20; Bullet.type indexes this array, and each
		// bullet takes its size from its image.
		for (int i = 0; i < bullets.length; i++) {
			bullets[i] = readBitmap("game/bullet/b" + i + ".png", true);
		}
		for (int i = 0; i < effects.length; i++) {
			cutBitmap(readBitmap("game/effect/ef" + i + ".png", true), effects[i], 0, 1, 4);
		}
		xuetiao = readBitmap("game/hud/xuetiao.png", true);
		xue = readBitmap("game/hud/xue.png", true);
		touxiang = readBitmap("game/hud/touxiang.png", true);
		shijian = readBitmap("game/hud/shijian.png", true);
		for (int i = 0; i < 6; i++) {
			zhiyuanicon[i] = readBitmap("game/hud/zhiyuan" + i + ".png", true);
		}
		btHeroAttackBitmap = readBitmap("game/hud/attack.png", true);
		btHeroJumpBitmap = readBitmap("game/hud/jump.png", true);
		huanqiangBitmap = readBitmap("game/hud/huanqiang.png", true);
		shezhibtbBitmap = readBitmap("game/hud/shezhi.png", true);
		zantingbtbBitmap = readBitmap("game/hud/zanting.png", true);
		yiyaobaoBitmap = readBitmap("game/hud/yiyaobao.png", true);
		danyaobaoBitmap = readBitmap("game/hud/danyaobao.png", true);
		rockerBgBitmap = readBitmap("game/hud/rockerbg.png", true);
		rockerBitmap = readBitmap("game/hud/rocker.png", true);
		for (int i = 0; i < 4; i++) {
			// Four maps, each cut into four tiles.
			cutBitmap(readBitmap("game/map/tiles" + i + ".png", true), mapTiles[i], 0, 1, 4);
		}
		isGameLoaded = true;
	}
}
