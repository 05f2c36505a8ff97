/*
 * The app's one activity. It sets up screen size, the save and image databases and the bitmaps,
 * then swaps its content between the stage view and the game view. Game events arrive as Handler
 * messages that pause, end or close the game. Purchase results arrive through mListener. A win is
 * written to the database before the result dialog appears, so the stage view built after the
 * dialog reads the new ratings.
 */
package com.dranorex.hmp.activity.mms;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.carrier.billing.OnPurchaseListener;
import com.carrier.billing.Purchase;
import com.dranorex.control.TDActivity;
import com.dranorex.control.TDConstantUtil;
import com.dranorex.control.TDToast;
import com.dranorex.control.db.TDDBManager;
import com.dranorex.data.BitmapManager;
import com.dranorex.db.DBManager;
import com.dranorex.db.Stagedata;
import com.dranorex.db.Youxidata;
import com.dranorex.view.GameView;
import com.dranorex.view.StageView;

/**
 * 游戏入口：设定开发分辨率，打开存档与图片数据库，显示关卡界面，并在关卡界面与游戏界面之间切换。
 */
public class HMPActivity extends TDActivity {
	public DBManager dbManager;
	public int stageid = 0;
	/**
	 * Set from outside before a game starts; it only changes whether a win raises the rank.
	 */
	private boolean kaoshi = false;// 本局是否为军衔考试
	public StageView stageView;
	public GameView gameView;
	private ProgressDialog progressDialog;

	/**
	 * 2：退出游戏；9：暂停；10：胜利；20：失败
	 */
	public Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The Handler is created while the activity is being constructed, so these cases run
			// on the main thread, where dialogs and setContentView are allowed.
			switch (msg.what) {
			case 2:
				finish();
				break;
			case 9:
				showPauseDialog();
				break;
			case 10:
				// The win is saved before the dialog, because closing the dialog rebuilds the
				// stage view from the database.
				stageWon();
				showResultDialog("胜利", "恭喜你完成了任务！");
				break;
			case 20:
				showResultDialog("失败", "任务失败，请再接再厉！");
				break;
			}
		}
	};

	/**
	 * 计费结果：01 为正版激活，02-11 为商店道具（商店位置 = 编号 - 2）。
	 */
	public OnPurchaseListener mListener = new OnPurchaseListener() {
		@Override
		public void onBillingFinish(int code, String paycode) {
			// Dismissed for every result, so a failed payment also clears the waiting dialog.
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			// Any code other than PAID only shows a toast; no data changes.
			if (code != Purchase.PAID) {
				TDToast.showToast(HMPActivity.this, "购买未成功", 1);
				return;
			}
			// Only the last two characters of paycode are used. For example, a code ending in 05
			// gives item 5, which buys shop slot 3.
			int item = Integer.parseInt(paycode.substring(paycode.length() - 2));
			if (item == 1) {
				// Writes isjiesuo = 1, then goes straight into a game from the stage view.
				dbManager.updateYouxidata(Youxidata.GAME_DATA[5], 1);
				GotoView(3, 5);
			} else {
				stageView.buy(item - 2);
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window must be set up first, because screenWidth and screenHeight are read right
		// after.
		setWindowAttr(1280, 720);
		TDConstantUtil.SCREEN_WIDTH = screenWidth;
		TDConstantUtil.SCREEN_HEIGHT = screenHeight;
		// The databases and bitmaps are ready before StageView is built, since views read them in
		// their constructors.
		dbManager = new DBManager(this);
		TDDBManager.openImgDatabase(this);
		new BitmapManager(this);
		stageView = new StageView(this);
		setContentView(stageView);
		startBgSound();
	}

	/**
	 * 切换界面：3 为游戏界面，5 为关卡界面；先建新界面再销毁旧界面。
	 */
	public void GotoView(int to, int from) {
		if (to == 3) {
			// Game bitmaps are loaded before GameView is constructed. The old view is destroyed
			// only after the new one is the content view, and only when from names the view
			// actually shown.
			BitmapManager.loadGameBitmaps();
			gameView = new GameView(this);
			setContentView(gameView);
			if (from == 5 && stageView != null) {
				stageView.onDestory();
				stageView = null;
			}
		} else if (to == 5) {
			stageView = new StageView(this);
			setContentView(stageView);
			if (from == 3 && gameView != null) {
				gameView.onDestroy();
				gameView = null;
			}
		}
	}

	/**
	 * 暂停：停下游戏线程，继续则恢复，退出则回到关卡界面。
	 */
	private void showPauseDialog() {
		// The game view is paused before the dialog shows. Continue sets status 2 and resumes it;
		// leaving the stage destroys it through GotoView.
		gameView.onPause();
		new AlertDialog.Builder(this).setTitle("暂停").setCancelable(false)
				.setPositiveButton("继续游戏", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						gameView.setGameStatus(2);
						gameView.onResume();
					}
				})
				.setNegativeButton("退出关卡", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						GotoView(5, 3);
					}
				}).show();
	}

	private void showResultDialog(String title, String message) {
		new AlertDialog.Builder(this).setTitle(title).setMessage(message).setCancelable(false)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						GotoView(5, 3);
					}
				}).show();
	}

	/**
	 * 记录胜利：评级 1-7（剩余生命与用时），开启下一关，考试胜利时军衔加一。
	 */
	private void stageWon() {
		// The grade is clamped between 1 and 7. For example, lifenum 3 and gametime 150 give 6 + 1
		// = 7, while lifenum 0 and gametime 200 give 0, which is raised to 1.
		int grade = Math.max(1, Math.min(7, gameView.lifenum * 2 + (gameView.gametime < 180 ? 1 : 0)));
		// A replay only ever raises the stored rating, never lowers it.
		if (grade > dbManager.getStagedata(stageid).getRating()) {
			dbManager.updateStagedata(Stagedata.STAGE_DATA[1], grade, stageid);
		}
		// Winning stage 19 opens stage 24, so this path never opens stages 20-23. Stage 38 opens
		// nothing.
		int next = stageid == 19 ? 24 : stageid + 1;
		// Only a locked stage (-1) is set to 0, so a stage already cleared keeps its rating.
		if (stageid < 38 && dbManager.getStagedata(next).getRating() < 0) {
			dbManager.updateStagedata(Stagedata.STAGE_DATA[1], 0, next);
		}
		if (kaoshi) {
			// Reads the current rank fresh from the database, then stores it plus one.
			dbManager.updateYouxidata(Youxidata.GAME_DATA[1], dbManager.getYouxidata().getRank() + 1);
		}
	}

	public void startBgSound() {
		getGameSoundManager().playBgSound();
	}

	public void pauseBgSound() {
		getGameSoundManager().pauseBgSound();
	}

	public void showProgressDialog() {
		progressDialog = ProgressDialog.show(this, null, "正在处理订单，请稍候…");
	}

	public void order(Context context, String paycode, OnPurchaseListener listener) {
		Purchase.order(context, paycode, listener);
	}

	public int getStageid() {
		return stageid;
	}

	public void setStageid(int stageid) {
		this.stageid = stageid;
	}

	public void setKaoshi(boolean kaoshi) {
		this.kaoshi = kaoshi;
	}

	@Override
	protected void onDestroy() {
		// The game view, if one exists, is released when the activity ends.
		if (gameView != null) {
			gameView.onDestroy();
		}
		super.onDestroy();
	}
}
