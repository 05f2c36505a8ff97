/*
 * Plays out battles on a stage from startStage: enemies and soldiers are placed by hand and moved
 * on by direct calls to checkStatus, move and the threads' doThread, since no worker thread runs.
 * The tests then check lives, bullets, effects, money, experience and achievement rows in the
 * database. start fills the shared fields gv, db and hero, so every test calls it first. A unit's
 * checkStatus fires a bullet, and fly resolves it by ticking a BulletMoveThread until the bullet
 * list is empty.
 */
package com.dranorex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.dranorex.bullet.BombBullet;
import com.dranorex.bullet.Bullet;
import com.dranorex.bullet.BulletMoveThread;
import com.dranorex.bullet.PlaneBullte;
import com.dranorex.bullet.SwoopBullettwo;
import com.dranorex.data.GameData;
import com.dranorex.db.Chengjiudata;
import com.dranorex.db.DBManager;
import com.dranorex.model.Role;
import com.dranorex.model.enemy.AddEnemyThread;
import com.dranorex.model.enemy.DropProps;
import com.dranorex.model.enemy.Enemy;
import com.dranorex.model.enemy.EnemyCheckStatusThread;
import com.dranorex.model.enemy.EnemyPlane;
import com.dranorex.model.soldier.CamionSoldier;
import com.dranorex.model.soldier.Hero;
import com.dranorex.model.soldier.Qiche;
import com.dranorex.model.soldier.SoldierPlane;
import com.dranorex.model.soldier.TheSoldier;
import com.dranorex.tower.EnemyTower;
import com.dranorex.view.GameView;

import org.junit.Test;

/**
 * The battle as the game runs it (stage built by GotoView(3,5)); the worker threads are not
 * running, so each test ticks the units, the bullets and the threads itself.
 */
public class BattleTest extends AppTestBase {
	private GameView gv;
	private DBManager db;
	private Hero hero;

	/**
	 * The hero is moved to x 1000, so the positions the tests choose (800, 1200, 1530…) are
	 * offsets from a known point.
	 */
	private void start(int stage) {
		gv = startStage(stage);
		db = activity.dbManager;
		hero = gv.getHero();
		hero.setX(1000);
	}

	/**
	 * Arguments 0, 1, 4 give the enemy the tests rely on: 150 life, and 50 money and 20 experience
	 * when it dies. It goes into the enemy list so that targeting and bullets see it.
	 */
	private Enemy enemy(float x) {
		Enemy enemy = new Enemy(gv, 0, 1, 4);
		enemy.setX(x);
		gv.getEnemyList().add(enemy);
		return enemy;
	}

	/**
	 * The tests expect this soldier to have 200 life, attack 15 and speed 3. Adding it to the
	 * soldier list makes it a target for enemies and for enemy bullets.
	 */
	private TheSoldier soldier(float x) {
		TheSoldier soldier = new TheSoldier(gv, 0, 0, 0);
		soldier.setX(x);
		gv.getSoldierList().add(soldier);
		return soldier;
	}

	/** The bullet thread until every bullet has hit or left. */
	private void fly() {
		BulletMoveThread thread = new BulletMoveThread(gv);
		// The loop stops after 200 ticks, so a bullet that never ends fails the assertion below
		// instead of hanging the test.
		for (int i = 0; i < 200 && !gv.getBulletList().isEmpty(); i++) {
			thread.doThread();
		}
		assertTrue(gv.getBulletList().isEmpty());
	}

	private void fireHero() {
		// Attack status 2 with time 1 makes the next checkStatus fire. The assertion pins the
		// count at exactly one bullet.
		hero.setAttackStatus(2);
		hero.time = 1;
		hero.checkStatus();
		assertEquals(1, gv.getBulletList().size());
	}

	private static int life(Role role) {
		return role.actordata.getTemplife();
	}

	@Test
	public void heroBulletFliesInItsFacingHitsFirstEnemyByGunDamageAndGoes() {
		start(0);
		// There are enemies on both sides and a friend in between. Facing right, the shot passes
		// the friend at 1100, damages only the first enemy at 1200, and leaves the one at 1290
		// behind it untouched. The hit adds one effect.
		Enemy right = enemy(1200), farRight = enemy(1290), left = enemy(800);
		TheSoldier friend = soldier(1100);
		int effects = gv.getEffectsList().size();
		fireHero();// direction 1: right
		fly();
		assertEquals(150 - 20, life(right));// gun 0 damage 20
		assertEquals(150, life(farRight));
		assertEquals(150, life(left));
		assertEquals(200, life(friend));
		assertEquals(effects + 1, gv.getEffectsList().size());
		// Turned to face left, the next shot reaches the enemy at 800, and the one at 1200 keeps
		// its 130.
		hero.setDirection(0);// left
		fireHero();
		fly();
		assertEquals(130, life(left));
		assertEquals(130, life(right));
	}

	@Test
	public void straightBulletEndsAtTheOwnersRange() {
		start(0);
		// The straight shot ends at 1000 + 130 + 400. An enemy 100 past that point is never
		// reached.
		Enemy beyond = enemy(1000 + 130 + 400 + 100);// gun 0 range 400
		fireHero();
		fly();
		assertEquals(150, life(beyond));
	}

	@Test
	public void heroKillCreditsSaveAndCountsTheGunsAchievements() {
		start(0);
		// Row 0 is set one kill short of 50. Row 1 is set one short of 200 and marked 2 (claimed).
		// The kill must lift row 0 to 50 and mark it 1, raise row 1 to 200 while it stays 2, count
		// 1 on row 2 without marking it, and leave row 3 (gun 1) at 0.
		db.updateChengjiudata(Chengjiudata.CHENGJIU_DATA[3], 49, 0);// 50 kills with gun 0
		db.updateChengjiudata(Chengjiudata.CHENGJIU_DATA[3], 199, 1);// 200, already claimed
		db.updateChengjiudata(Chengjiudata.CHENGJIU_DATA[6], 2, 1);
		int money = db.getYouxidata().getMoney(), exp = db.getYouxidata().getGameexperience();
		Enemy target = enemy(1200);
		// Life 5 is below the gun's 20 damage, so one hit kills.
		target.actordata.setTemplife(5);
		fireHero();
		fly();
		assertTrue(target.isDeath());
		// The reward is paid by the dead enemy's own checkStatus, not by the bullet. The second
		// call at the end shows it is paid only once.
		target.checkStatus();
		assertEquals(money + 50, db.getYouxidata().getMoney());// actor 4: drop 50 money, 20 exp
		assertEquals(exp + 20, db.getYouxidata().getGameexperience());
		assertEquals(50, db.getChengjiudata(0).getObtainnumber());
		assertEquals(1, db.getChengjiudata(0).getIsobtain());
		assertEquals(200, db.getChengjiudata(1).getObtainnumber());
		assertEquals(2, db.getChengjiudata(1).getIsobtain());
		assertEquals(1, db.getChengjiudata(2).getObtainnumber());
		assertEquals(0, db.getChengjiudata(2).getIsobtain());
		assertEquals(0, db.getChengjiudata(3).getObtainnumber());// gun 1
		target.checkStatus();
		assertEquals(money + 50, db.getYouxidata().getMoney());// credited once
	}

	@Test
	public void soldierKillCreditsNoAchievementAndTheDeadAreRemovedLater() {
		start(0);
		int money = db.getYouxidata().getMoney();
		TheSoldier shooter = soldier(1000);
		Enemy target = enemy(1250);
		// Life 15 equals the soldier's attack, so one shot kills. Soldier kills still pay the
		// money but count no gun achievement.
		target.actordata.setTemplife(15);// soldier 0 attack 15
		shooter.checkStatus();
		fly();
		assertTrue(target.isDeath());
		int effects = gv.getEffectsList().size();
		target.checkStatus();
		assertEquals(money + 50, db.getYouxidata().getMoney());
		assertEquals(0, db.getChengjiudata(0).getObtainnumber());
		// A dead enemy switches to segment 2, adds a death effect and no longer moves.
		assertEquals(2, target.getCurrentSegment());// dead segment
		assertEquals(effects + 1, gv.getEffectsList().size());
		target.move();
		assertEquals(1250, target.getX(), 0);
		// It stays in the list through DEATH_TICKS further status ticks and is gone after the last
		// one.
		for (int i = 0; i < Role.DEATH_TICKS; i++) {
			assertTrue(gv.getEnemyList().contains(target));
			target.checkStatus();
		}
		assertFalse(gv.getEnemyList().contains(target));
	}

	@Test
	public void groundUnitsWalkTowardEachOtherThenStopAndFireAtNearestLivingGroundTarget() {
		start(0);
		TheSoldier soldier = soldier(1000);
		// At 600 apart, out of range of each other, neither side fires. Each steps toward the
		// other by its speed: 1000 → 1003 and 1600 → 1597.
		Enemy far = enemy(1000 + 600);// range 350
		soldier.checkStatus();
		soldier.move();
		far.checkStatus();
		far.move();
		assertFalse(soldier.isAttack());
		assertTrue(gv.getBulletList().isEmpty());
		assertEquals(1003, soldier.getX(), 0.01);// speed 3, right
		assertEquals(1597, far.getX(), 0.01);// left

		// A dropped prop at 1050 and an enemy plane at 1100 on the soldier's own height are
		// nearer, but they are skipped. The soldier targets the nearest living ground enemy, at
		// 1250, switches to attack segment 1 and fires at it.
		Enemy near = enemy(1250), next = enemy(1300);
		gv.getEnemyList().add(new DropProps(gv, 0, 0, 1050));
		EnemyPlane plane = new EnemyPlane(gv, 1, 1, 23);
		plane.setX(1100);
		plane.setY(soldier.getY());
		gv.getEnemyList().add(plane);
		soldier.checkStatus();
		assertSame(near, soldier.getAttackEnemy());
		assertEquals(1, soldier.getCurrentSegment());
		assertSame(near, gv.getBulletList().get(0).target);
		// A soldier that is attacking holds its place.
		soldier.move();
		assertEquals(1003, soldier.getX(), 0.01);
		// Once its target is dead, the next checkStatus switches to the next nearest enemy, at
		// 1300.
		near.setDeath(true);
		soldier.checkStatus();
		assertSame(next, soldier.getAttackEnemy());
	}

	@Test
	public void missileTruckShootsPlanesTankDoesNot() {
		start(0);
		// Both vehicles stand at 1000, with a plane at 1300 and height 200. Only the truck built
		// with 4, 0, 20 fires, using a SwoopBullettwo; the tank does not.
		CamionSoldier truck = new CamionSoldier(gv, 4, 0, 20), tank = new CamionSoldier(gv, 0, 0, 16);
		truck.setX(1000);
		tank.setX(1000);
		gv.getSoldierList().add(truck);
		gv.getSoldierList().add(tank);
		EnemyPlane plane = new EnemyPlane(gv, 1, 1, 23);
		plane.setX(1300);
		plane.setY(200);
		gv.getEnemyList().add(plane);
		tank.checkStatus();
		assertFalse(tank.isAttack());
		truck.checkStatus();
		assertTrue(gv.getBulletList().get(0) instanceof SwoopBullettwo);
		fly();
		assertEquals(450 - 100, life(plane));// truck 20 attack 100
	}

	@Test
	public void enemiesShootTheHeroNotFriendlyPlanes() {
		start(0);
		// The enemy at 1300 passes over the friendly plane at 1200 on its height and aims at the
		// hero at 1000. The hero loses 10 and the plane keeps its 600.
		Enemy shooter = enemy(1300);
		SoldierPlane plane = new SoldierPlane(gv, 1, 0, 30);
		plane.setX(1200);
		plane.setY(shooter.getY());
		gv.getSoldierList().add(plane);
		shooter.checkStatus();
		assertSame(hero, shooter.getAttackSoldier());
		fly();
		assertEquals(500 - 10, life(hero));
		assertEquals(600, life(plane));
	}

	@Test
	public void bombsFallUnderGravityOntoTargetOrUnitBelow() {
		start(0);
		CamionSoldier cannon = new CamionSoldier(gv, 2, 0, 18);
		cannon.setX(1000);
		gv.getSoldierList().add(cannon);
		Enemy target = enemy(1500);
		cannon.checkStatus();
		Bullet bomb = gv.getBulletList().get(0);
		assertTrue(bomb instanceof BombBullet);
		// The bomb's lowest y is tracked on every tick to show that it climbed more than 50 before
		// it came down on the enemy at 1500.
		float startY = bomb.getY(), top = startY;
		BulletMoveThread thread = new BulletMoveThread(gv);
		for (int i = 0; i < 200 && !gv.getBulletList().isEmpty(); i++) {
			thread.doThread();
			top = Math.min(top, bomb.getY());
		}
		assertTrue(top < startY - 50);// rises, then falls onto it
		assertEquals(150 - 120, life(target));// cannon 18 attack 120

		// A plane bullet with no target falls on whatever unit is below it. Centring the plane at
		// 2020 puts the soldier at 2000 under it.
		TheSoldier below = soldier(2000);
		EnemyPlane plane = new EnemyPlane(gv, 1, 1, 23);
		plane.setX(2020 - plane.getWidth() / 2);
		gv.getBulletList().add(new PlaneBullte(gv, 17, plane, null));
		fly();
		assertEquals(200 - 50, life(below));// plane 23 attack 50
	}

	@Test
	public void enemyTowerStandsFiresAndStaysRuinedWithoutSpawning() {
		start(0);
		EnemyTower tower = gv.getTowerList().get(0);
		float x = tower.getX();
		tower.checkStatus();
		tower.move();
		assertEquals(x, tower.getX(), 0);// no target, still stands
		// The soldier is 400 left of the tower, inside the tower's range, so the tower targets it
		// and fires one bullet. While the tower stands, one spawn interval sends one enemy.
		TheSoldier soldier = soldier(x - 400);// tower range 600
		tower.checkStatus();
		assertSame(soldier, tower.getAttackSoldier());
		assertEquals(1, gv.getBulletList().size());
		assertEquals(1, spawned(new AddEnemyThread(gv)));

		int money = db.getYouxidata().getMoney();
		// The hit is far above the tower's life. After DEATH_TICKS + 5 ticks the tower is still in
		// the list, ruined in segment 1. It has paid 2000 once, fires no more and spawns nothing.
		tower.beHit(100000);
		for (int i = 0; i <= Role.DEATH_TICKS + 5; i++) {
			tower.checkStatus();
		}
		assertEquals(1, tower.getCurrentSegment());// ruined
		assertTrue(gv.getEnemyList().contains(tower));
		assertEquals(money + 2000, db.getYouxidata().getMoney());
		assertEquals(1, gv.getBulletList().size());// fired no more
		assertEquals(0, spawned(new AddEnemyThread(gv)));
	}

	/** Enemies a fresh AddEnemyThread sends out in one interval. */
	private int spawned(AddEnemyThread thread) {
		int before = count();
		for (int i = 0; i < GameData.enemyInterval[0]; i++) {
			thread.doThread();
		}
		return count() - before;
	}

	private int count() {
		int n = 0;
		for (Enemy enemy : gv.getEnemyList()) {
			// Only instances of exactly Enemy are counted, so towers, planes and props in the same
			// list are left out.
			n += enemy.getClass() == Enemy.class ? 1 : 0;
		}
		return n;
	}

	@Test
	public void heroPicksUpADroppedPropByTouchingIt() {
		start(0);
		// A prop at 1500 is beyond the hero at 1000, so a status tick leaves it in place. Moved to
		// 1040, it touches the hero and is removed. That adds one to prop row 1 and to the HUD
		// counter daojunum1, while row 0 stays at 3.
		int ammo = db.getPropsdata(1).getPropsNumber(), hud = gv.daojunum1;
		DropProps prop = new DropProps(gv, 1, 0, 1500);
		gv.getEnemyList().add(prop);
		EnemyCheckStatusThread thread = new EnemyCheckStatusThread(gv);
		thread.doThread();
		assertTrue(gv.getEnemyList().contains(prop));
		prop.setX(1040);
		thread.doThread();
		assertFalse(gv.getEnemyList().contains(prop));
		assertEquals(ammo + 1, db.getPropsdata(1).getPropsNumber());
		assertEquals(hud + 1, gv.daojunum1);
		assertEquals(3, db.getPropsdata(0).getPropsNumber());
	}

	@Test
	public void escortTruckDrivesRightStopsForCloseEnemyAndIsTargeted() {
		// Stage 24 has an escort truck qiche. It moves right 1 per move, halts when an enemy
		// stands 50 past its front, and that enemy picks the truck as its target.
		start(24);
		Qiche truck = gv.qiche;
		truck.setX(2000);
		truck.move();
		assertEquals(2001, truck.getX(), 0.01);// speed 1
		Enemy enemy = enemy(truck.getX() + truck.getWidth() + 50);
		truck.move();
		assertEquals(2001, truck.getX(), 0.01);
		enemy.checkStatus();
		assertSame(truck, enemy.getAttackSoldier());
	}
}
