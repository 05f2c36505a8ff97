/*
 * Builds the state of one game round on a drawing surface. It picks one of four maps at random and
 * sizes the scrollable world from that map's tile grid. It then creates the hero, the enemy
 * towers, the bosses and the support structures for the stage, lays out the on-screen buttons, and
 * reads the saved rank, money, experience and item counts from the activity's database. The moving
 * parts live in CopyOnWriteArrayList fields, and the worker threads registered at the end receive
 * this view. The constructor's steps depend on their order, because the world size needs the map
 * loaded first.
 */
package com.dranorex.view;

import android.graphics.Canvas;

import com.dranorex.bullet.Bullet;
import com.dranorex.bullet.BulletMoveThread;
import com.dranorex.control.TDButton;
import com.dranorex.control.TDConstantUtil;
import com.dranorex.control.TDSurfaceView;
import com.dranorex.data.BitmapManager;
import com.dranorex.data.ConstantUtil;
import com.dranorex.data.GameData;
import com.dranorex.data.TileLayer;
import com.dranorex.hmp.activity.mms.HMPActivity;
import com.dranorex.hmp.control.HeroButton;
import com.dranorex.model.Effects;
import com.dranorex.model.enemy.AddEnemyThread;
import com.dranorex.model.enemy.Boss;
import com.dranorex.model.enemy.Enemy;
import com.dranorex.model.enemy.EnemyCheckStatusThread;
import com.dranorex.model.enemy.EnemyFrameThread;
import com.dranorex.model.enemy.EnemyMoveThread;
import com.dranorex.model.soldier.AddSoldierThread;
import com.dranorex.model.soldier.Hero;
import com.dranorex.model.soldier.HeroCheckChangeDirThread;
import com.dranorex.model.soldier.HeroCheckThread;
import com.dranorex.model.soldier.HeroFrameThread;
import com.dranorex.model.soldier.HeroMoveController;
import com.dranorex.model.soldier.HeroMoveThread;
import com.dranorex.model.soldier.Qiche;
import com.dranorex.model.soldier.Soldier;
import com.dranorex.model.soldier.SoldierCheckStatusThread;
import com.dranorex.model.soldier.SoldierHome;
import com.dranorex.model.soldier.SoldierMoveThread;
import com.dranorex.tower.EnemyTower;
import com.dranorex.tower.SoldierTower;

import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

public class GameBase extends TDSurfaceView {
	/**
	 * Starts at 2 and is read or changed in this class only through getGameStatus and
	 * setGameStatus.
	 */
	private int gameStatus = 2;
	/**
	 * Holds the hero, the vehicle and any soldier towers added here. Iterators of a
	 * CopyOnWriteArrayList see a snapshot, so one thread can loop over the list while another adds
	 * or removes members without a ConcurrentModificationException.
	 */
	private CopyOnWriteArrayList<Soldier> soldierList = new CopyOnWriteArrayList<Soldier>();
	private CopyOnWriteArrayList<Bullet> bulletList = new CopyOnWriteArrayList<Bullet>();
	protected float tempOffsetX = 0, tempOffsetY = 0;
	public int lifenum = 0, gametime = 0;// 生命，游戏时间
	public int jiaochengid = -1;// 教程处于第几步，-1表示关闭
	private TileLayer tileLayer = null;
	private CopyOnWriteArrayList<Enemy> enemyList = new CopyOnWriteArrayList<Enemy>();
	private CopyOnWriteArrayList<Effects> effectsList = new CopyOnWriteArrayList<Effects>();
	/**
	 * Each enemy tower is also added to enemyList, so the same object sits in both lists.
	 */
	private CopyOnWriteArrayList<EnemyTower> TowerList = new CopyOnWriteArrayList<EnemyTower>();
	private CopyOnWriteArrayList<Boss> BossList = new CopyOnWriteArrayList<Boss>();
	public Hero hero = null;
	protected HeroMoveController heroMoveController = null;
	public int qiangid = 0;
	public Qiche qiche = null;
	public SoldierHome soldierHome1 = null;
	public SoldierHome soldierHome2 = null;
	public SoldierHome soldierHome3 = null;

	public int bossnum = 0;
	/**
	 * Six support-call buttons, one for each icon in BitmapManager.zhiyuanicon; the array length
	 * drives the layout loop in the constructor.
	 */
	public TDButton[] zhiyuanbing = new TDButton[6];

	public int daojunum0 = 0, daojunum1 = 0, daojunum12 = 0;
	public int jxdj = 0, gamejb = 0, gamejy = 0;

	public HMPActivity father;
	protected HeroButton heroAttackButton;
	protected HeroButton heroJumpButton;
	protected HeroButton WeaponSwitchButton;
	public TDButton shezhibt, zantingbt;
	public TDButton yiyaobao, danyaobao;

	public GameBase(HMPActivity father) {
		super(father);
		this.father = father;
		// The tutorial starts at step 0 only when stage 0 has a rating of 0; otherwise jiaochengid
		// keeps -1.
		if (father.dbManager.getStagedata(0).getRating() == 0) {// 首次进入游戏第一关
			jiaochengid = 0;
		}
		// nextInt(4) returns 0 to 3, so each case loads the matching NN.json file and passes the
		// same index to TileLayer.
		int ran = new Random().nextInt(4);// 随机加载一张地图
		switch (ran) {
		case 0:
			tileLayer = new TileLayer(this, TDConstantUtil.getJsonMapData(
					father, "ui/mapUI/mapData/00.json"), 0);
			break;
		case 1:
			tileLayer = new TileLayer(this, TDConstantUtil.getJsonMapData(
					father, "ui/mapUI/mapData/01.json"), 1);
			break;
		case 2:
			tileLayer = new TileLayer(this, TDConstantUtil.getJsonMapData(
					father, "ui/mapUI/mapData/02.json"), 2);
			break;
		case 3:
			tileLayer = new TileLayer(this, TDConstantUtil.getJsonMapData(
					father, "ui/mapUI/mapData/03.json"), 3);
			break;
		default:
			break;
		}

		// The row count is the outer length of the static path-finding grid and the column count
		// is the length of its first row, so TileLayer must load the grid before these lines run.
		ConstantUtil.MAP_ROW = TileLayer.getPfMapData().length;
		ConstantUtil.MAP_COL = TileLayer.getPfMapData()[0].length;

		setScale(1);

		// The world size in pixels is the column count times the tile width by the row count times
		// the tile height; for example, 40 columns of 32-pixel tiles give 1280. This depends on
		// MAP_ROW and MAP_COL being set just above.
		setScaleConfig(false, false, ConstantUtil.MAP_COL
				* ConstantUtil.WIDTH_TILE_SIZE, ConstantUtil.MAP_ROW
				* ConstantUtil.HEIGHT_TILE_SIZE, 1, 1);

		setSleepTime(0);
		
		// The hero is added to soldierList before any other member, so it sits at index 0 of that
		// list.
		hero = new Hero(this, 43);
		getSoldierList().add(hero);
		
		lifenum = 3;
		gametime = 0;
	

		// Creates one enemy tower for each id in this stage's GameData.towerid row, placed at 61
		// minus 8 per index (61, 53, 45 and so on). Each tower is also put in enemyList, so code
		// that walks enemyList reaches it too.
		for (int i = 0; i < GameData.towerid[father.stageid].length; i++) {
			getTowerList().add(
					new EnemyTower(this, 0, 61 - i
							* 8,
							GameData.towerid[father.stageid][i]));
			getEnemyList().add(getTowerList().get(i));
		}

		// Each boss gets its id minus 40 as the second argument and the id itself as the third, so
		// an id of 50 gives 10 and 50. Bosses go only into bossList, not into enemyList.
		for (int i = 0; i < GameData.bossid[father.stageid].length; i++) {
			getBossList().add(
					new Boss(this, GameData.bossid[father.stageid][i] - 40,
							GameData.bossid[father.stageid][i], 1));
		}
		
		// Stages 24 to 26 get homes 0 and 2 plus the vehicle, stages 27 to 29 get home 1 and two
		// soldier towers, and every other stage gets homes 0 and 2 only.
		if (father.getStageid() > 23 && father.getStageid() < 27) {
			soldierHome1 = new SoldierHome(this, 0, 0);
			lifenum = 3;
			gametime = 0;
						
			soldierHome3 = new SoldierHome(this, 2, 0);
			qiche = new Qiche(this, 0, 0);
			// The vehicle joins soldierList after the hero.
			getSoldierList().add(qiche);
		}else if (father.getStageid() > 26 && father.getStageid() < 30) {
			lifenum = 3;
			gametime = 0;
			soldierHome2 = new SoldierHome(this, 1, 0);
			// Adds two soldier towers to soldierList, at 27 and 37 (27 plus 10 per index), both
			// with 38 as the third argument.
			for (int i = 0; i < 2; i++) {
				getSoldierList().add(
						new SoldierTower(this, 0, 27 + i * 10, 38));
			}
		} else {
			soldierHome1 = new SoldierHome(this, 0, 0);
			lifenum = 3;
			gametime = 0;
			
			soldierHome3 = new SoldierHome(this, 2, 0);
			
		}

		heroMoveController = new HeroMoveController(this);
		// The attack, jump and weapon-switch buttons are placed by scaled offsets from the
		// bottom-right corner of the screen: attack 160 left and 160 up, jump 280 left and 140 up,
		// switch 140 left and 280 up, all before scaling.
		heroAttackButton = new HeroButton(father);
		heroAttackButton.setImg(BitmapManager.btHeroAttackBitmap,
				HeroButton.STYLE.COLOR_STYLE);
		heroAttackButton.setX(TDConstantUtil.SCREEN_WIDTH
				- TDConstantUtil.getIntScalePx(160));
		heroAttackButton.setY(TDConstantUtil.SCREEN_HEIGHT
				- TDConstantUtil.getIntScalePx(160));

		heroJumpButton = new HeroButton(father);
		heroJumpButton.setImg(BitmapManager.btHeroJumpBitmap,
				HeroButton.STYLE.COLOR_STYLE);
		heroJumpButton.setX(TDConstantUtil.SCREEN_WIDTH
				- TDConstantUtil.getIntScalePx(280));
		heroJumpButton.setY(TDConstantUtil.SCREEN_HEIGHT
				- TDConstantUtil.getIntScalePx(140));

		WeaponSwitchButton = new HeroButton(father);
		WeaponSwitchButton.setImg(BitmapManager.huanqiangBitmap,
				HeroButton.STYLE.COLOR_STYLE);
		WeaponSwitchButton.setX(TDConstantUtil.SCREEN_WIDTH
				- TDConstantUtil.getIntScalePx(140));
		WeaponSwitchButton.setY(TDConstantUtil.SCREEN_HEIGHT
				- TDConstantUtil.getIntScalePx(280));

		for (int i = 0; i < zhiyuanbing.length; i++) {// 呼叫支援
			zhiyuanbing[i] = new TDButton(father);
			zhiyuanbing[i].setImg(BitmapManager.zhiyuanicon[i]);
			// The buttons are spaced 100 scaled pixels apart, starting 210 in. Each term is scaled
			// and rounded on its own, so i = 2 gives scaled(210) plus twice scaled(100). Each
			// button's own icon height sets it 20 scaled pixels above the bottom edge.
			zhiyuanbing[i].setX(TDConstantUtil.getIntScalePx(210)
					+ TDConstantUtil.getIntScalePx(100) * i);
			zhiyuanbing[i].setY(TDConstantUtil.SCREEN_HEIGHT
					- BitmapManager.zhiyuanicon[i].getHeight()
					- TDConstantUtil.getIntScalePx(20));
			// A rank below 3 disables indices 1 to 4 and leaves 0 and 5 usable; stages 27 to 29
			// disable all six whatever the rank.
			if ((father.dbManager.getYouxidata().getRank() < 3 && (i > 0 && i < 5))// 军衔低于3时禁用中间四个支援
					|| (father.getStageid() > 26 && father.getStageid() < 30)) {// 到防守关卡时不能使用友军

				zhiyuanbing[i].setEnable(false);
			}
		}
		shezhibt = new TDButton(father);// 設置
		shezhibt.setImg(BitmapManager.shezhibtbBitmap);
		// Right-aligned 10 pixels from the screen edge and 10 pixels from the top.
		shezhibt.setX(TDConstantUtil.SCREEN_WIDTH
				- shezhibt.getNoSelImg().getWidth() - 10);
		shezhibt.setY(10);

		zantingbt = new TDButton(father);// 暂停
		zantingbt.setImg(BitmapManager.zantingbtbBitmap);
		// Uses the settings button's width and position, so the pause button lines up under it
		// with a 10-pixel gap.
		zantingbt
				.setX(TDConstantUtil.SCREEN_WIDTH
						- shezhibt.getNoSelImg().getWidth() - 10);
		zantingbt
				.setY(shezhibt.getY() + shezhibt.getNoSelImg().getHeight() + 10);

		yiyaobao = new TDButton(father);// 医疗包使用按钮
		yiyaobao.setImg(BitmapManager.yiyaobaoBitmap);
		yiyaobao.setX(5);
		yiyaobao.setY(TDConstantUtil.getIntScalePx(150));

		danyaobao = new TDButton(father);// 弹药包使用按钮
		danyaobao.setImg(BitmapManager.danyaobaoBitmap);
		danyaobao.setX(5);
		// Stacked 10 pixels below the medical-kit button, with both buttons 5 pixels from the left
		// edge.
		danyaobao.setY(yiyaobao.getY() + yiyaobao.getNoSelImg().getHeight()
				+ 10);

		// The workers are built after the hero, the lists, the homes and the buttons exist, and
		// each one receives this view. Here they are only appended to the surface's thread list.
		getTdThreads().add(new HeroCheckThread(this));
		getTdThreads().add(new HeroFrameThread(this));
		getTdThreads().add(new HeroMoveThread(this));
		getTdThreads().add(new HeroCheckChangeDirThread(this));
		getTdThreads().add(new BulletMoveThread(this));
		getTdThreads().add(new EnemyMoveThread(this));
		getTdThreads().add(new EnemyFrameThread(this));
		getTdThreads().add(new EnemyCheckStatusThread(this));
		getTdThreads().add(new AddEnemyThread(this));
		getTdThreads().add(new AddSoldierThread(this));
		getTdThreads().add(new SoldierMoveThread(this));
		getTdThreads().add(new SoldierCheckStatusThread(this));
		getTdThreads().add(new TimeThread(this));
		getTdThreads().add(new DataThread(this));

		// These database reads come after the threads are registered, so the item counts, rank,
		// money and experience stay 0 until the constructor reaches this point.
		daojunum0 = father.dbManager.getPropsdata(0).getPropsNumber();
		daojunum1 = father.dbManager.getPropsdata(1).getPropsNumber();
		daojunum12 = father.dbManager.getPropsdata(12).getPropsNumber();
		jxdj = father.dbManager.getYouxidata().getRank();
		gamejb = father.dbManager.getYouxidata().getMoney();
		gamejy = father.dbManager.getYouxidata().getGameexperience();
	}

	/**
	 * Draws nothing at this level, as do the other two draw hooks below.
	 */
	@Override
	protected void drawView(Canvas canvas) {

	}

	@Override
	protected void drawFixScaleView(Canvas canvas) {

	}

	@Override
	protected void drawScaleView(Canvas canvas) {

	}

	public CopyOnWriteArrayList<Soldier> getSoldierList() {
		return soldierList;
	}

	public CopyOnWriteArrayList<Bullet> getBulletList() {
		return bulletList;
	}

	public Hero getHero() {
		return hero;
	}

	public int getGameStatus() {
		return gameStatus;
	}

	public void setGameStatus(int gameStatus) {
		this.gameStatus = gameStatus;
	}

	public float getTempOffsetX() {
		return tempOffsetX;
	}

	public void setTempOffsetX(float tempOffsetX) {
		this.tempOffsetX = tempOffsetX;
	}

	public float getTempOffsetY() {
		return tempOffsetY;
	}

	public void setTempOffsetY(float tempOffsetY) {
		this.tempOffsetY = tempOffsetY;
	}

	public TileLayer getTileLayer() {
		return tileLayer;
	}

	public CopyOnWriteArrayList<Effects> getEffectsList() {
		return effectsList;
	}

	public CopyOnWriteArrayList<Enemy> getEnemyList() {
		return enemyList;
	}

	public CopyOnWriteArrayList<EnemyTower> getTowerList() {
		return TowerList;
	}

	/**
	 * Replaces the list reference, so anything that got the previous list keeps the old object.
	 */
	public void setTowerList(CopyOnWriteArrayList<EnemyTower> towerList) {
		TowerList = towerList;
	}

	public CopyOnWriteArrayList<Boss> getBossList() {
		return BossList;
	}

	public void setBossList(CopyOnWriteArrayList<Boss> bossList) {
		BossList = bossList;
	}

	public int getBossnum() {
		return bossnum;
	}

	public void setBossnum(int bossnum) {
		this.bossnum = bossnum;
	}

}
