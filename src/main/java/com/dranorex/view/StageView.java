/*
 * Builds the game's main menu as one layout with four panels: stage selection, equipment,
 * achievements and shop. A row of four tab buttons picks the panel, and each switch removes the
 * other panels and nulls their fields so they are rebuilt fresh next time. Every panel reads the
 * save through father.dbManager when it is built, and any change to gold, medals or rank is
 * followed by showTopMsgLayout to redraw the status bar. Stage selection has two levels, both
 * built with the inner StageGridView, and the shop grid is the inner sdGridview. A self-reposting
 * runnable on drawHandler animates the hero on the equipment panel, and it must be removed when
 * leaving that panel or this view.
 */
package com.dranorex.view;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.dranorex.control.TDBitmapButton;
import com.dranorex.control.TDConstantUtil;
import com.dranorex.control.TDHorizontalScrollView;
import com.dranorex.control.TDRelativeLayout;
import com.dranorex.control.TDScrollView;
import com.dranorex.control.TDStrokeView;
import com.dranorex.control.TDToast;
import com.dranorex.control.TDViewPager;
import com.dranorex.data.BitmapManager;
import com.dranorex.data.ConstantUtil;
import com.dranorex.db.Chengjiudata;
import com.dranorex.db.DBManager;
import com.dranorex.db.Gundata;
import com.dranorex.db.Propsdata;
import com.dranorex.db.Weaponsdata;
import com.dranorex.db.Youxidata;
import com.dranorex.hmp.activity.mms.HMPActivity;
import com.dranorex.hmp.activity.mms.R;

/**
 * 主界面绘制
 * 
 */
@SuppressLint("NewApi")
public class StageView extends TDRelativeLayout implements View.OnClickListener{

	/**
	 * Owning activity. Every view here is created with it as context, and every save read and
	 * write goes through its dbManager.
	 */
	public HMPActivity father = null;
	/**
	 * The constructor sets this to 1 when stage index 10 is unlocked. The left and right buttons
	 * on the ten-stage page change it, and the stage grid reads it to offset stage indices by 0 or
	 * 10.
	 */
	public int guanid =0; //0:第1-10关  1：第11-20关
	public int sdid =0;
	private ImageView bgImageView = null; //背景图
	public Bitmap stageviewbgBitmap = null;
	/**
	 * Gate for the promotion prompt in showdaguankaview. While true, the prompt may come up each
	 * time the group picker is built. Choosing No sets it false for the rest of this view's life.
	 */
	public boolean xianshi =true;
	
	private RelativeLayout topMsgLayout = null; //顶部状态栏
	private ImageView topMsgBoxImageView =null;
	/**
	 * Static, but showTopMsgLayout clears it right after handing it to the image view, so it
	 * carries nothing between calls or instances.
	 */
	private static Bitmap topMsgBoxBitmap = null;
	private TDStrokeView moneyTextView =null;
	private TDStrokeView medalTextView =null;
	
	
	public TDBitmapButton shezhibt = null; //设置按钮
	public TDBitmapButton fanhuibt = null;//返回按钮
	/**
	 * Scratch slot reused by almost every builder: load a bitmap, hand it to a view, then set this
	 * back to null.
	 */
	public Bitmap btBitmap = null;
	
	private RelativeLayout xzLayout = null;//选择按钮布局
	public TDBitmapButton guankabt = null;
	public TDBitmapButton zhuangbeibt = null;
	public TDBitmapButton chengjiubt = null;
	public TDBitmapButton shangchengbt = null;
	
	public RelativeLayout guankaLayout = null;
	public RelativeLayout daguankaLayout = null;
	public RelativeLayout xiaoguankaLayout = null;
	private StageGridView smallStageGridView = null;
	private StageGridView bigStageGridView = null;
	/**
	 * Tile images for the stage grids. langBitmap is used for stages with a rating of 0 or more
	 * and suoBitmap for the rest. showxiaoguanka loads both, and the tab handlers that leave stage
	 * selection drop them.
	 */
	public Bitmap langBitmap = null;
	public Bitmap suoBitmap = null;
	
	private RelativeLayout zhuangbeiLayout = null;
	private TDHorizontalScrollView productItemScrollView = null;
	private RelativeLayout chengjiuLayout = null;
	private RelativeLayout shangdianLayout = null;
	
	public Bitmap gunbBitmap[] =new Bitmap[12];
	public Bitmap herofoot=null;
	public Bitmap herobody=null;
	public Bitmap herohead=null;
	/**
	 * The three stacked layers of the hero on the equipment panel. drawRunable swaps the jiao
	 * frames and moves tou and gun up and down together.
	 */
	public ImageView gun=null;
	public ImageView jiao=null;
	public ImageView tou=null;
	/**
	 * Frame image shared by every tile in the gun strip and by the gun intro panel. zhunbeiview
	 * loads it before either is built, and the stage and achievement tabs drop it.
	 */
	public Bitmap tyBitmap= null;
	/**
	 * Scratch layout params overwritten by most builders, including the inner grid adapters, so it
	 * holds no state from one call to the next.
	 */
	private RelativeLayout.LayoutParams params = null;
	/**
	 * After showrenwu this is the gun layer's params object. drawRunable sets it on both tou and
	 * gun so the two move as one while jiao keeps its own params.
	 */
	private RelativeLayout.LayoutParams renwuparams = null;
	/**
	 * The current gun intro panel. gunintroduceview replaces it on every call.
	 */
	public RelativeLayout jieshaoLayout = null;
	/**
	 * The current weapon slot panel. showzhuangbeiwuqi(1) replaces it after every slot or equip
	 * change.
	 */
	public RelativeLayout wuqicaoLayout =null;
	
	/**
	 * Shop tile frame and buy button images, loaded by showshangdiangview and read by the
	 * sdGridview tiles.
	 */
	public Bitmap sdkuangBitmap= null;
	public Bitmap gmbtBitmap = null;
	public Bitmap sdicon[] = new Bitmap[20];
	/**
	 * Points to the grid built by the most recent shop page.
	 */
	sdGridview sdview;
	/**
	 * Exist only while the ten-stage page is built. onClick compares the clicked view with them to
	 * switch pages.
	 */
	TDBitmapButton zuobt;
	TDBitmapButton youbt;
	
	/**
	 * State for drawRunable. frameIndex picks the foot frame, swingOffset is the top margin shared
	 * by head and gun, and swingDown is its direction.
	 */
	int frameIndex = 1;
	int swingDown = 0;
	int swingOffset = 0;
	
	/**
	 * Created without a looper, so it runs drawRunable on the thread that built this view. Posting
	 * and removing must both go through this same handler.
	 */
	private Handler drawHandler = new Handler();
	
	/**
	 * One tick of the hero animation. It swaps the foot frame, moves head and gun, then reposts
	 * itself.
	 */
	Runnable drawRunable = new Runnable() {
		
		@Override
		public void run() {
			// The index is incremented before the load. Starting from 1, the files go 2, 3, 4, 5,
			// 6. The reset to 0 then makes the next tick load 1, so the cycle covers files 1 to 6.
			frameIndex++;
			herofoot=BitmapManager.readBitmap("ui/da/s/"+ frameIndex +".png", true);
			// 控制帧动画
			if(frameIndex >= 6){
				frameIndex = 0;
			}
			jiao.setImageBitmap(herofoot);
			herofoot=null;
			// From an offset of 0, the ticks give -2 and -4. The next step would be -6, which is
			// past -4, so it becomes -2 and the direction flips. Then 0, and 2 is past 0 so it
			// becomes 0 and flips back. The repeating 5-tick cycle is -2, -4, -2, 0, 0.
			if(swingDown == 0){
				swingOffset -= 2;
				if(swingOffset< -4){
					swingOffset = -2;
					swingDown = 1;
				}
			}else{
				swingOffset += 2;
				if(swingOffset > 0){
					swingOffset = 0;
					swingDown = 0;
				}
			}
			// Both layers get the same params object. setLayoutParams requests a new layout, so
			// the changed margin shows on the next pass.
			renwuparams.topMargin = swingOffset;
			gun.setLayoutParams(renwuparams);
			tou.setLayoutParams(renwuparams);
			// Reposts every 180 ms, so the animation runs until removeCallbacks is called on
			// drawHandler.
			drawHandler.postDelayed(drawRunable, 180);
			
		}
	};
	/**
	 * Parallel tables indexed by shop position 0 to 9: item name, price shown after ￥ and in the
	 * confirm dialog, and description. sdjb covers positions 0 to 4 only and is read by buy.
	 */
	String[] sdname ={"金币礼包A", "金币礼包B", "金币礼包C", "金币礼包D", "金币礼包E","能源礼包A", "能源礼包B", "能源礼包C", "能源礼包D", "能源礼包E"};
	int[] sdprice = {2, 3, 4, 5, 6, 2, 3, 4, 5, 6};
	int[] sdjb = {15000,25000 ,35000,45000,55000};
	String[] sdjiesao ={"内含15000金币", "内含25000金币", "内含35000金币", "内含45000金币", "内含55000金币","生命包，子弹包各5个，核弹1个",
			"生命包，子弹包各10个，核弹2个", "生命包，子弹包各15个，核弹3个", "生命包，子弹包各20个，核弹4个","生命包，子弹包各25个，核弹5个"};
	/**
	 * First stage index of each group card. A card counts as unlocked when js[position] has a
	 * rating of 0 or more, and card 0 opens the ten-stage page.
	 */
	public int[] js = {0, 24, 27, 30, 33, 36};
	/**
	 * Stage indices behind group cards 1 to 5, indexed by card number. Row 0 is not read by the
	 * three-stage grid, because card 0 opens the ten-stage page instead.
	 */
	public int[][] js2 = {
			{24, 25, 26}, 
				{24, 25, 26},
				{27, 28, 29},
				{30, 31, 32},
				{33, 34, 35},
				{36, 37, 38},
			};
	/**
	 * A 4x5 ColorMatrix whose three colour rows are identical. Red, green and blue all become
	 * 0.308R + 0.609G + 0.082B, so the image turns gray, and the last row keeps alpha unchanged.
	 * Applied to locked group cards.
	 */
	public final float [] DARK_SELECTED = new float [] {
		 0.308f,0.609f,0.082f,0f,0f,
		 0.308f,0.609f,0.082f,0f,0f,
		 0.308f,0.609f,0.082f,0f,0f,
		 0f,0f,0f,1f,0f}; 
		 
	/**
	 * Per-gun text tables filled from resources in the constructor, indexed by gun id 1 to 11.
	 * rankStrings is instead indexed by gun id minus 1 to name the rank a gun needs.
	 */
	String[] shanghaiStrings;
	String[] danyaoStrings;
	String[] shesuStrings;
	String[] shechengStrings;
	String[] jiageStrings;
	String[] rankStrings;
	String[] gunName;
	/**
	 * 创建主界面
	 */
	public StageView(HMPActivity father) {
		// Builds the fixed parts in stacking order. The background goes first so later views draw
		// over it. Then come the status bar and the tab row, which also opens the group picker.
		// The settings and return buttons are added last so they sit on top.
		super(father);
		this.father = father;
		xianshi =true;
		// Clears the activity's exam flag each time the menu is built. The exam button and the
		// promotion prompt set it back to true before starting a stage.
		father.setKaoshi(false);
		
		// A rating of 0 or more marks a stage as unlocked throughout this class. When stage index
		// 10 is unlocked, the ten-stage page opens on stages 11 to 20.
		if(father.dbManager.getStagedata(10).getRating()>=0){
			guanid=1;
		}
		// These arrays must be filled before any equipment or achievement view is built, since
		// both index into them.
		gunName = father.getResources().getStringArray(R.array.gunname);
		shanghaiStrings=father.getResources().getStringArray(R.array.gunattack);
		danyaoStrings=father.getResources().getStringArray(R.array.ammunition);
		shesuStrings=father.getResources().getStringArray(R.array.attackrate);
		shechengStrings=father.getResources().getStringArray(R.array.attackrang);
		jiageStrings=father.getResources().getStringArray(R.array.gunprice);
		rankStrings=father.getResources().getStringArray(R.array.rank);
		bgImageView = new ImageView(father);
		params = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		bgImageView.setScaleType(ImageView.ScaleType.FIT_XY);
		bgImageView.setLayoutParams(params);
		bgImageView.setBackgroundDrawable(null);
		stageviewbgBitmap=BitmapManager.readBitmap("ui/stageui/bg.jpg", false);
		bgImageView.setImageBitmap(stageviewbgBitmap);
		// Cleared right after use, so the field does not keep the bitmap alive.
		stageviewbgBitmap=null;
		this.addView(bgImageView);
		
		showTopMsgLayout();
		showxzbt();
		
//--------------设置--------------------------
		shezhibt =new TDBitmapButton(father);
		params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		btBitmap=BitmapManager.readBitmap("ui/stageui/shezhi.png", true);
		shezhibt.setBitmapDrawable(btBitmap);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		shezhibt.setLayoutParams(params);
		this.addView(shezhibt);
		btBitmap=null;
		shezhibt.setOnClickListener(this);
//------------返回-----------------------------
		fanhuibt =new TDBitmapButton(father);
		params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		btBitmap=BitmapManager.readBitmap("ui/stageui/fanhui.png", true);
		fanhuibt.setBitmapDrawable(btBitmap);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		fanhuibt.setLayoutParams(params);
		this.addView(fanhuibt);
		btBitmap=null;
		fanhuibt.setOnClickListener(this);
		
	}
	
	/**
	 * Tears down and rebuilds the gold, medal and rank bar from the save, then slides it in from
	 * 64 scaled px above over one second. Callers use it as the refresh after any change to money,
	 * medals or rank.
	 */
	private void showTopMsgLayout(){
		
		if(topMsgLayout != null){
			this.removeView(topMsgLayout);
			topMsgLayout = null;
		}
		
		// Inside a 400 by 60 scaled-px box, the icons and labels are placed with fixed left
		// margins from 35 to 345 scaled px, each centred vertically.
		if(topMsgLayout == null){
			topMsgLayout = new RelativeLayout(father);
			RelativeLayout.LayoutParams rParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			rParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			topMsgLayout.setLayoutParams(rParams);
			this.addView(topMsgLayout);
			
			topMsgBoxImageView = new ImageView(father);
			topMsgBoxImageView.setId(0);
			topMsgBoxImageView.setScaleType(ScaleType.FIT_XY);
			rParams = new RelativeLayout.LayoutParams(ConstantUtil.getIntScalePx(400), ConstantUtil.getIntScalePx(60));
			rParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			topMsgBoxImageView.setLayoutParams(rParams);
			topMsgBoxBitmap = BitmapManager.readBitmap("ui/chengjiu/chengjiudikuang.png", true);
			topMsgBoxImageView.setImageBitmap(topMsgBoxBitmap);
			topMsgBoxBitmap = null;
			topMsgLayout.addView(topMsgBoxImageView);
//				金钱
				ImageView jbicon=new ImageView(father);
				jbicon.setScaleType(ScaleType.FIT_XY);
				rParams = new RelativeLayout.LayoutParams(ConstantUtil.getIntScalePx(40), ConstantUtil.getIntScalePx(40));
				rParams.addRule(RelativeLayout.CENTER_VERTICAL );
				rParams.setMargins(ConstantUtil.getIntScalePx(35), 0, 0, 0);
				jbicon.setLayoutParams(rParams);
				btBitmap=BitmapManager.readBitmap("ui/stageui/jbicon.png", true);
				jbicon.setImageBitmap(btBitmap);
				btBitmap = null;
				topMsgLayout.addView(jbicon);
				moneyTextView = new TDStrokeView(father);
				rParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				rParams.addRule(RelativeLayout.CENTER_VERTICAL );
				rParams.setMargins(ConstantUtil.getIntScalePx(90), 0, 0, 0);
				moneyTextView.setLayoutParams(rParams);
				moneyTextView.setTextSize(28);
				moneyTextView.setTextColor(Color.WHITE);
				moneyTextView.setStroke(Color.WHITE, 0xff607b8b,4);
				// Prefixing an empty string turns the int into the label's text.
				String moneyString = ""+father.dbManager.getYouxidata().getMoney();
				moneyTextView.setText(moneyString);
				topMsgLayout.addView(moneyTextView);
					
				ImageView xunzhangicon=new ImageView(father);
				xunzhangicon.setScaleType(ScaleType.FIT_XY);
				rParams = new RelativeLayout.LayoutParams(ConstantUtil.getIntScalePx(60), ConstantUtil.getIntScalePx(60));
				rParams.addRule(RelativeLayout.CENTER_VERTICAL );
				rParams.setMargins(ConstantUtil.getIntScalePx(190), 0, 0, 0);
				xunzhangicon.setLayoutParams(rParams);
				btBitmap=BitmapManager.readBitmap("ui/stageui/xunzhangicon.png", true);
				xunzhangicon.setImageBitmap(btBitmap);
				btBitmap = null;
				topMsgLayout.addView(xunzhangicon);
					
				medalTextView = new TDStrokeView(father);
				rParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				rParams.addRule(RelativeLayout.CENTER_VERTICAL );
				rParams.setMargins(ConstantUtil.getIntScalePx(260), 0, 0, 0);
				medalTextView.setLayoutParams(rParams);
				medalTextView.setTextSize(28);
				medalTextView.setTextColor(Color.WHITE);
				medalTextView.setStroke(Color.WHITE, 0xff607b8b,4);
				String medalString = ""+father.dbManager.getYouxidata().getMedal();
				medalTextView.setText(medalString);
				topMsgLayout.addView(medalTextView);
				
				ImageView juxian =new ImageView(father);
				juxian.setScaleType(ScaleType.FIT_XY);
				rParams = new RelativeLayout.LayoutParams(ConstantUtil.getIntScalePx(40), ConstantUtil.getIntScalePx(40));
				rParams.addRule(RelativeLayout.CENTER_VERTICAL );
				rParams.setMargins(ConstantUtil.getIntScalePx(300), 0, 0, 0);
				juxian.setLayoutParams(rParams);
				// The rank index from the save selects both ui/jx/<rank>.png and rankNames[rank], so
				// it must be 0 to 12, the 13 entries of rankNames.
				int jxint =father.dbManager.getYouxidata().getRank();
				btBitmap=BitmapManager.readBitmap("ui/jx/"+jxint+".png", true);
				juxian.setImageBitmap(btBitmap);
				btBitmap = null;
				topMsgLayout.addView(juxian);
				String[]rankNames={"列兵","下士","中士","上士","少尉","中尉","上尉","少校","中校","上校","少将","中将","上将"};
				TDStrokeView jxTextView = new TDStrokeView(father);
				rParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				rParams.addRule(RelativeLayout.CENTER_VERTICAL );
				rParams.setMargins(ConstantUtil.getIntScalePx(345), 0, 0, 0);
				jxTextView.setLayoutParams(rParams);
				jxTextView.setTextSize(28);
				jxTextView.setTextColor(Color.WHITE);
				jxTextView.setText(rankNames[jxint]);
				jxTextView.setGravity(Gravity.CENTER);
				jxTextView.setStroke(Color.WHITE, 0xff607b8b,4);
				topMsgLayout.addView(jxTextView);
		}
		
		// The slide starts at minus 64 scaled px, slightly more than the 60 px box height, so the
		// bar comes in from just out of sight.
		topMsgLayout.setVisibility(View.VISIBLE);
		TranslateAnimation translateAnimation = new TranslateAnimation(0, 0,
				-ConstantUtil.getIntScalePx(64), 0);
		translateAnimation.setDuration(1000);
		topMsgLayout.startAnimation(translateAnimation);
	}
	
	/**
	 * 显示按钮（选择 关卡，装备，成就，商店）
	 */
	public void showxzbt(){
		// Each tab is centred in its own quarter of the screen: leftMargin = column × W/4 + (W/4 −
		// bitmap width)/2. For W = 1280 and a 200 px bitmap, this gives 60, 380, 700 and 1020.
		xzLayout = new RelativeLayout(father);
		RelativeLayout.LayoutParams rParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		rParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// Pushed 70 scaled px down so the row sits under the status bar.
		rParams.topMargin = TDConstantUtil.getIntScalePx(70);
		xzLayout.setLayoutParams(rParams);
		this.addView(xzLayout);
		
		guankabt =new TDBitmapButton(father);
		btBitmap=BitmapManager.readBitmap("ui/stageui/guanka.png", true);
		guankabt.setBitmapDrawable(btBitmap);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		// The bitmap has to be loaded before this line because its width sets the centring.
		params.leftMargin=(int)((HMPActivity.screenWidth/4f-btBitmap.getWidth())/2f);
		
		guankabt.setLayoutParams(params);
		xzLayout.addView(guankabt);
		guankabt.setOnClickListener(this);
		btBitmap=null;
//--------------------------------------------------------
		zhuangbeibt =new TDBitmapButton(father);
		btBitmap=BitmapManager.readBitmap("ui/stageui/zhuangbei.png", true);
		zhuangbeibt.setBitmapDrawable(btBitmap);
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		params2.leftMargin=(int)((HMPActivity.screenWidth/4f)+(HMPActivity.screenWidth/4f-btBitmap.getWidth())/2f);
		
		zhuangbeibt.setLayoutParams(params2);
		xzLayout.addView(zhuangbeibt);
		zhuangbeibt.setOnClickListener(this);
		btBitmap=null;
		
		chengjiubt =new TDBitmapButton(father);
		btBitmap=BitmapManager.readBitmap("ui/stageui/chengjiu.png", true);
		chengjiubt.setBitmapDrawable(btBitmap);
		RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params3.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		params3.leftMargin=(int) ((HMPActivity.screenWidth/4f)*2+(HMPActivity.screenWidth/4f-btBitmap.getWidth())/2f);
		
		chengjiubt.setLayoutParams(params3);
		xzLayout.addView(chengjiubt);
		chengjiubt.setOnClickListener(this);
		btBitmap=null;
		
		
		shangchengbt =new TDBitmapButton(father);
		btBitmap=BitmapManager.readBitmap("ui/stageui/shangdian.png", true);
		shangchengbt.setBitmapDrawable(btBitmap);
		RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params4.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		params4.leftMargin=(int) ((HMPActivity.screenWidth/4f)*3+(HMPActivity.screenWidth/4f-btBitmap.getWidth())/2f);
		
		shangchengbt.setLayoutParams(params4);
		xzLayout.addView(shangchengbt);
		shangchengbt.setOnClickListener(this);
		btBitmap=null;
		// Opens the group picker as the first panel shown.
		showdaguankaview();
	}
	
	/**
	 * Builds the group picker: six group cards, an exam button and a tutorial button, and possibly
	 * the promotion prompt. Nothing happens while daguankaLayout is still set, so the code nulls
	 * it before any rebuild.
	 */
	public void showdaguankaview(){
		if(daguankaLayout == null){
			daguankaLayout = new RelativeLayout(father);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			daguankaLayout.setLayoutParams(params);
			
			this.addView(daguankaLayout);
			
			// Mode -1 gives the six-card grid. The grid is 800 scaled px wide and is centred by
			// hand through leftMargin, since it is not given a centring rule.
			bigStageGridView = new StageGridView(-1);
			RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(TDConstantUtil.getIntScalePx(800), LayoutParams.WRAP_CONTENT);
			params2.topMargin = TDConstantUtil.getIntScalePx(200);
			params2.leftMargin = (HMPActivity.screenWidth-TDConstantUtil.getIntScalePx(800))/2;
			bigStageGridView.setLayoutParams(params2);
			daguankaLayout.addView(bigStageGridView);
			bigStageGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Opens the chosen group only when its first stage js[position] is unlocked.
					// The picker is removed and nulled first so a later showdaguankaview builds it
					// again. Card 0 opens the ten-stage page, and cards 1 to 5 open a three-stage
					// grid.
					if(father.dbManager.getStagedata(js[position]).getRating() >= 0){
						removeView(daguankaLayout);
						daguankaLayout = null;
						showxiaoguanka(position);
					}else{
		            	//锁住的
		            	TranslateAnimation translateAnimation = new TranslateAnimation(TDConstantUtil.getIntScalePx(-20), TDConstantUtil.getIntScalePx(8), 0, 0);
		            	translateAnimation.setDuration(100);
		            	translateAnimation.setRepeatMode(Animation.REVERSE);
		            	translateAnimation.setRepeatCount(7);
		        		bigStageGridView.getChildAt(position).startAnimation(translateAnimation);
		            }
				}
			});
			
			TDBitmapButton kaoshi = new TDBitmapButton(father);
			btBitmap=BitmapManager.readBitmap(getResources(), "ui/stageui/kaoshi.png", true);
			kaoshi.setBitmapDrawable(btBitmap);
			params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			params.setMargins(0, 0, TDConstantUtil.getIntScalePx(10), TDConstantUtil.getIntScalePx(10));
			kaoshi.setLayoutParams(params);
			daguankaLayout.addView(kaoshi);
			btBitmap = null;
			kaoshi.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The threshold is the getGunExperience value of gun rank+1, and the test is
					// strict. With rank 2, the save's game experience must be above gun 3's value.
					// The exam stage id is the current rank itself.
					int jxjy = father.dbManager.getGundata(father.dbManager.getYouxidata().getRank()+1).getGunExperience();
					int jy = father.dbManager.getYouxidata().getGameexperience();
					if(jy>jxjy){
						father.setKaoshi(true);
						father.setStageid(father.dbManager.getYouxidata().getRank());
						System.out.println("选择的关卡id:"+father.getStageid());
						// Same call that every stage start in this class uses, after the stage id
						// has been stored on the activity.
						father.GotoView(3,5);
					}else{
						TDToast.showToast(father, "经验不够" ,1);
					}
				}
			});
			TDBitmapButton jiaocheng = new TDBitmapButton(father);
			btBitmap=BitmapManager.readBitmap(getResources(), "ui/stageui/jiaocheng.png", true);
			jiaocheng.setBitmapDrawable(btBitmap);
			params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			params.setMargins(TDConstantUtil.getIntScalePx(10), 0, 0, TDConstantUtil.getIntScalePx(10));
			jiaocheng.setLayoutParams(params);
			daguankaLayout.addView(jiaocheng);
			btBitmap = null;
			jiaocheng.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Jiaocheng jcDialog = new Jiaocheng(father);
					jcDialog.show();
				}
			});
			// Scans gun ids from 11 down to 0 and stops at the first id whose threshold the
			// experience beats and which is above the current rank, so at most one prompt opens
			// per build. With rank 1, if only thresholds up to gun 4 are beaten, i = 4 fires the
			// prompt.
			int jy = father.dbManager.getYouxidata().getGameexperience();
			int dj = father.dbManager.getYouxidata().getRank();
			for (int i = 11; i>=0; i--) {
				int jxjy = father.dbManager.getGundata(i).getGunExperience();
				if(jy>jxjy&&dj<i&&xianshi==true){
					AlertDialog dialog = new AlertDialog.Builder(father)
					.setIcon(R.drawable.ic_launcher)
					.setTitle("军衔考试")
					.setMessage("你在战斗中的英勇表现，让你有了升官的机会。更高的军衔可以呼叫更高等级的支援兵和购买更厉害的 枪械。是否进入考试")
					.setPositiveButton("是",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									// The Yes branch repeats the exam button's path: set the exam
									// flag, use the current rank as the stage id, start.
									father.setKaoshi(true);
									father.setStageid(father.dbManager.getYouxidata().getRank());
									System.out.println("选择的关卡id:"+father.getStageid());
									father.GotoView(3,5);
								}
							})
					.setNegativeButton("否",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									dialog.dismiss();
									// Only No turns the prompt off, so later rebuilds of the
									// picker in this view no longer offer it.
									xianshi=false;
								}
							}).create();
						dialog.show();
					
					break;
					
				}
			}
		}
	}
	
	/**
	 * Builds the stage grid for group card type. Type 0 gives the ten-stage page for the current
	 * guanid with left and right page buttons. Types 1 to 5 give that group's three stages plus
	 * its briefing text. Nothing happens while xiaoguankaLayout is set, which is why the page
	 * buttons null it before calling again.
	 */
	public void showxiaoguanka(int type){
		if(xiaoguankaLayout == null){
			// Loaded before the grid because the StageGridView adapter reads them as it builds
			// each item.
			langBitmap = BitmapManager.readBitmap("ui/stageui/lang.png", true);
			suoBitmap = BitmapManager.readBitmap("ui/stageui/suo.png", true);
			xiaoguankaLayout = new RelativeLayout(father);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			xiaoguankaLayout.setLayoutParams(params);
			this.addView(xiaoguankaLayout);
			
			smallStageGridView = new StageGridView(type);
			
			RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			
			// The ten-stage page sits 200 scaled px down and the taller three-stage tiles sit 250
			// down. Both are shifted 200 px from the left.
			if(type == 0){
				params2.addRule(RelativeLayout.CENTER_HORIZONTAL);
				params2.topMargin = TDConstantUtil.getIntScalePx(200);
			}else{
				params2.addRule(RelativeLayout.CENTER_HORIZONTAL);
				params2.topMargin = TDConstantUtil.getIntScalePx(250);
			}
			params2.leftMargin = TDConstantUtil.getIntScalePx(200);
			smallStageGridView.setLayoutParams(params2);
			xiaoguankaLayout.addView(smallStageGridView);
			if(type==0){
				zuobt = new TDBitmapButton(father);
				btBitmap=BitmapManager.readBitmap(getResources(), "ui/stageui/zuo.png", true);
				zuobt.setBitmapDrawable(btBitmap);
				params2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				params2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				params2.setMargins(TDConstantUtil.getIntScalePx(5), TDConstantUtil.getIntScalePx(335), 0, 0);
				zuobt.setLayoutParams(params2);
				xiaoguankaLayout.addView(zuobt);
				zuobt.setOnClickListener(this);
				btBitmap = null;
				
				youbt = new TDBitmapButton(father);
				btBitmap=BitmapManager.readBitmap(getResources(), "ui/stageui/you.png", true);
				youbt.setBitmapDrawable(btBitmap);
				params2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				params2.setMargins(0, TDConstantUtil.getIntScalePx(335), TDConstantUtil.getIntScalePx(5), 0);
				youbt.setLayoutParams(params2);
				xiaoguankaLayout.addView(youbt);
				youbt.setOnClickListener(this);
				btBitmap = null;
			}else{
				// Indexed by type. Entry 0 is empty because type 0 takes the other branch.
				String[] gkjs = {"","作战命令：押送物资,在摧毁外星动物建立的基地和防御塔的同时把前线急需的物资送抵","作战命令：阻击战,接受上级命令，打一场阻击战，阻击敌人时间越长，就越能为前线争取更多的时间来获得胜利"
						,"作战命令：空袭战,外星生物发动了一场庞大的空袭战，你要负责指挥你的部队抵抗敌人的空袭","作战命令：坦克战,外星生物发动了一场庞大的坦克攻坚战，你要负责指挥你的坦克进行还击"
						,"作战命令：会战,外星生物发动了一场庞大的地面会战，你要负责指挥你的部队进行还击"};
				TDStrokeView gkjView =new TDStrokeView(father);
				params = new RelativeLayout.LayoutParams(TDConstantUtil.getIntScalePx(800), LayoutParams.WRAP_CONTENT);
				params.addRule(RelativeLayout.CENTER_HORIZONTAL );
				params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				params.setMargins(0, 0, 0, ConstantUtil.getIntScalePx(40));
				gkjView.setLayoutParams(params);
				gkjView.setTextSize(28);
				gkjView.setTextColor(Color.WHITE);
				gkjView.setText(gkjs[type]);
				gkjView.setGravity(Gravity.CENTER);
				gkjView.setStroke(Color.WHITE, 0xff607b8b,4);
				xiaoguankaLayout.addView(gkjView);
				// Grows from zero to full size around its own centre in 500 ms. The grid items use
				// the same animation.
				ScaleAnimation scaleAnim = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
				scaleAnim.setDuration(500);
				gkjView.startAnimation(scaleAnim);
			}
		}
	}
	
	/**
	 * Builds the equipment panel once: a bottom frame, an 11-gun strip that slides up, the
	 * animated hero and the slot panel. tyBitmap is loaded first because the strip items and the
	 * intro panels reuse it.
	 */
	public void zhunbeiview(){
		if(zhuangbeiLayout == null){
			tyBitmap = BitmapManager.readBitmap("ui/stageui/tongyongkuang.png", true);
			zhuangbeiLayout = new RelativeLayout(father);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			zhuangbeiLayout.setLayoutParams(params);
			this.addView(zhuangbeiLayout);
			
//			底框
				ImageView dikuang=new ImageView(father);
				dikuang.setScaleType(ScaleType.FIT_XY);
				params = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
				params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				params.setMargins(0, 0, 0, 0);
				dikuang.setLayoutParams(params);
				btBitmap=BitmapManager.readBitmap("ui/stageui/dikuang.png", true);
				dikuang.setImageBitmap(btBitmap);
				zhuangbeiLayout.addView(dikuang);
				btBitmap=null;

			// Starts 227 scaled px below its final place and slides up over 600 ms. It is started
			// only after the adapter is set.
			TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, ConstantUtil.getIntScalePx(227), 0);
			translateAnimation.setDuration(600);
				
			productItemScrollView = new TDHorizontalScrollView(father);
			params = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			params.bottomMargin =TDConstantUtil.getIntScalePx(30);
			productItemScrollView.setHorizontalScrollBarEnabled(false);
			productItemScrollView.setLayoutParams(params);
			zhuangbeiLayout.addView(productItemScrollView);
			// Observer registration does nothing here, so this adapter never reports data changes.
			// A new price or icon shows only after the panel is rebuilt.
			productItemScrollView.setAdapter(new Adapter() {
				
				@Override
				public void unregisterDataSetObserver(DataSetObserver observer) {
				}
				
				@Override
				public void registerDataSetObserver(DataSetObserver observer) {
				}
				
				@Override
				public boolean isEmpty() {
					return false;
				}
				
				@Override
				public boolean hasStableIds() {
					return false;
				}
				
				@Override
				public int getViewTypeCount() {
					return 0;
				}
				
				@Override
				public View getView(final int position, View convertView, ViewGroup parent) {
					// Each item is a fifth of the screen width wide, so five of the eleven fit
					// across a strip that wide.
					int spacing = ConstantUtil.SCREEN_WIDTH / 5;
					RelativeLayout layout = new RelativeLayout(father);
					LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(spacing, LayoutParams.WRAP_CONTENT);
					layout.setLayoutParams(lParams);
					
					layout.setOnClickListener(new OnClickListener() {
						@SuppressLint("ShowToast")
						@Override
						public void onClick(View v) {
						
							// Strip position p is gun id p+1, so position 0 opens gun 1. The
							// hero's gun layer loads file p+2, one past the gun id, because file 1
							// is the hero's starting gun image.
							gunintroduceview(position+1);
							
							herobody=BitmapManager.readBitmap("ui/da/q/"+(position+2)+".png", true);
								gun.setImageBitmap(herobody);
								herobody=null;
						
						}
					});
					
					LinearLayout topLyaouLayout = new LinearLayout(father);
					// Ids 1 to 3 only need to be unique inside this item, so the RelativeLayout
					// BELOW and ALIGN_BOTTOM rules can find their siblings.
					topLyaouLayout.setId(1);
					RelativeLayout.LayoutParams rParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
					rParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
					rParams.setMargins(0, ConstantUtil.getIntScalePx(10), 0, ConstantUtil.getIntScalePx(10));
					topLyaouLayout.setLayoutParams(rParams);
					topLyaouLayout.setGravity(Gravity.CENTER);
					topLyaouLayout.setOrientation(LinearLayout.HORIZONTAL);
					layout.addView(topLyaouLayout);
					
					TDStrokeView textView = new TDStrokeView(father);
					textView.setGravity(Gravity.CENTER);
					LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					textViewParams.setMargins(TDConstantUtil.getIntScalePx(5), 0, 0, 0);
					textView.setLayoutParams(textViewParams);
					textView.setTextSize(28);
					textView.setGravity(Gravity.CENTER);
					textView.setTextColor(Color.WHITE);
					textView.setStroke(Color.WHITE, 0xff607b8b,4);
					topLyaouLayout.addView(textView);
					
					FrameLayout iconLayout = new FrameLayout(father);
					iconLayout.setId(2);
					RelativeLayout.LayoutParams rParams1 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, TDConstantUtil.getIntScalePx(150));
					rParams1.addRule(RelativeLayout.BELOW, topLyaouLayout.getId());
					rParams1.addRule(RelativeLayout.CENTER_HORIZONTAL); 
					// The negative top margin pulls the icon box 15 scaled px up into the top row.
					rParams1.setMargins(0, -ConstantUtil.getIntScalePx(15), 0, 0);
					iconLayout.setLayoutParams(rParams1);
					layout.addView(iconLayout);
					
					ImageView itemBoxImageView = new ImageView(father);
					FrameLayout.LayoutParams fParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					fParams.gravity = Gravity.CENTER;
					itemBoxImageView.setLayoutParams(fParams);
					itemBoxImageView.setImageBitmap(tyBitmap);
					iconLayout.addView(itemBoxImageView);
					
					
					ImageView itemIconImageView = new ImageView(father);
					FrameLayout.LayoutParams fParams1 = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					fParams1.gravity = Gravity.CENTER;
					// Lifts the gun icon 16 scaled px above the box centre to leave room for the
					// price.
					fParams1.setMargins(0, 0, 0, ConstantUtil.getIntScalePx(16));
					itemIconImageView.setLayoutParams(fParams1);
					btBitmap=BitmapManager.readBitmap("ui/gun/q"+(position+1)+".png", true);
					itemIconImageView.setImageBitmap(btBitmap);
					iconLayout.addView(itemIconImageView);
					btBitmap = null;
					LinearLayout bottomLyaouLayout = new LinearLayout(father);
					bottomLyaouLayout.setId(3);
					RelativeLayout.LayoutParams rParams2 = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
					rParams2.addRule(RelativeLayout.CENTER_HORIZONTAL);
					// The price row is aligned to the bottom edge of the icon box, 10 px up, so it
					// overlays the box's lower part.
					rParams2.addRule(RelativeLayout.ALIGN_BOTTOM, iconLayout.getId());
					rParams2.setMargins(0, 0, 0, ConstantUtil.getIntScalePx(10));
					bottomLyaouLayout.setLayoutParams(rParams2);
					bottomLyaouLayout.setGravity(Gravity.CENTER);
					bottomLyaouLayout.setOrientation(LinearLayout.HORIZONTAL);
					layout.addView(bottomLyaouLayout);
					

					TDStrokeView priceTextView = new TDStrokeView(father);
					priceTextView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
					priceTextView.setTextSize(28);
					priceTextView.setGravity(Gravity.CENTER);
					priceTextView.setTextColor(Color.WHITE);

					// Price text for gun position+1, taken from the resource table, not from the
					// save.
					priceTextView.setText(jiageStrings[position+1]);
					priceTextView.setStroke(Color.WHITE, 0xff607b8b,4);
					bottomLyaouLayout.addView(priceTextView);
					
					return layout;
				}
				
				@Override
				public int getItemViewType(int position) {
					return 0;
				}
				
				@Override
				public long getItemId(int position) {
					return 0;
				}
				
				@Override
				public Object getItem(int position) {
					return null;
				}
				
				@Override
				public int getCount() {
					// Eleven guns, ids 1 to 11, the same range gunintroduceview takes.
					return 11;
				}
			});
			productItemScrollView.startAnimation(translateAnimation);
			// showrenwu needs zhuangbeiLayout, which is assigned above. showzhuangbeiwuqi(0)
			// builds the first slot panel without trying to remove an old one.
			showrenwu();
			showzhuangbeiwuqi(0);
			
		}
		
	}
	
	/**
	 * Adds the three hero layers to the equipment panel in draw order feet, head, gun, then starts
	 * drawRunable. zhuangbeiLayout must already exist.
	 */
	public void showrenwu(){
		
		RelativeLayout renwuLayout =new RelativeLayout(father);
		params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		renwuLayout.setLayoutParams(params);
		zhuangbeiLayout.addView(renwuLayout);
		
			jiao=new ImageView (father);
			params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			herofoot=BitmapManager.readBitmap("ui/da/s/1.png", true);
			jiao.setImageBitmap(herofoot);
			jiao.setLayoutParams(params);
			renwuLayout.addView(jiao);
			herofoot=null;

			tou=new ImageView (father);
			// tou keeps this first params object, but renwuparams is replaced below by the gun's.
			// From the first tick on, drawRunable gives both layers the gun's object.
			renwuparams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			herohead=BitmapManager.readBitmap("ui/da/s/shangs.png", true);
			renwuparams.topMargin = 0;
			tou.setImageBitmap(herohead);
			tou.setLayoutParams(renwuparams);
			renwuLayout.addView(tou);
			herohead=null;
			
			gun=new ImageView (father);
			renwuparams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			herobody=BitmapManager.readBitmap("ui/da/q/1.png", true);
			gun.setImageBitmap(herobody);
			gun.setLayoutParams(renwuparams);
			renwuLayout.addView(gun);
			herobody=null;
			// post queues the first tick at once on the handler's thread, and each tick then
			// reposts itself.
			drawHandler.post(drawRunable);
	}
	
	
	/**
	 * Shows the intro panel for gun id type (1 to 11): name and four stats from the resource
	 * tables, the gun icon, and one action button. The button's label and click branch come from
	 * the gun's bought and equipped flags. The previous panel is removed first, so only one panel
	 * is shown.
	 */
	public void gunintroduceview(final int type ){
		if(jieshaoLayout !=null){
			zhuangbeiLayout.removeView(jieshaoLayout);
		 	jieshaoLayout=null;
		 	
		 }
		 jieshaoLayout=new RelativeLayout(father);
		 params = new RelativeLayout.LayoutParams(TDConstantUtil.getIntScalePx(350),TDConstantUtil.getIntScalePx(220));
    	 params.setMargins(TDConstantUtil.getIntScalePx(40), TDConstantUtil.getIntScalePx(190), 0, 0);
		jieshaoLayout.setLayoutParams(params);
 		zhuangbeiLayout.addView(jieshaoLayout);
 		
 		ImageView kuang=new ImageView(father);
 				kuang.setScaleType(ScaleType.FIT_XY);
				params = new RelativeLayout.LayoutParams(TDConstantUtil.getIntScalePx(400),TDConstantUtil.getIntScalePx(220));
				params.setMargins(0, 0, 0, 0);
				kuang.setImageBitmap(tyBitmap);
				kuang.setLayoutParams(params);
				jieshaoLayout.addView(kuang);
				
				TDStrokeView name = new TDStrokeView(father);
				name.setId(1);
				params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				params.addRule(RelativeLayout.CENTER_HORIZONTAL);
				name.setLayoutParams(params);
				name.setText(gunName[type ]);
				name.setTextSize(38);
				name.setGravity(Gravity.CENTER);
				name.setTextColor(Color.WHITE);
				name.setStroke(Color.WHITE, 0xff607b8b,4);
				jieshaoLayout.addView(name);

				TDStrokeView gongji = new TDStrokeView(father);
				gongji.setId(2);
				params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				// The margin is set after setLayoutParams, but on the same object, so it still
				// applies at the next layout.
				params.addRule(RelativeLayout.BELOW,name.getId());
				gongji.setLayoutParams(params);
				params.setMargins(TDConstantUtil.getIntScalePx(20), 0, 0, 0);
				gongji.setText("伤害："+shanghaiStrings[type]);
				gongji.setTextSize(28);
				gongji.setGravity(Gravity.CENTER);
				gongji.setTextColor(Color.WHITE);
				gongji.setStroke(Color.WHITE, 0xff607b8b,4);
				jieshaoLayout.addView(gongji);

						
				TDStrokeView danyao = new TDStrokeView(father);
				danyao.setId(3);
				params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				params.addRule(RelativeLayout.BELOW,gongji.getId());
				danyao.setLayoutParams(params);
				params.setMargins(TDConstantUtil.getIntScalePx(20), 0, 0, 0);
				danyao.setText("弹药："+danyaoStrings[type]);
				danyao.setTextSize(28);
				danyao.setGravity(Gravity.CENTER);
				danyao.setTextColor(Color.WHITE);
				danyao.setStroke(Color.WHITE, 0xff607b8b,4);
				jieshaoLayout.addView(danyao);

				TDStrokeView sesu = new TDStrokeView(father);
				sesu.setId(4);
				params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				params.addRule(RelativeLayout.BELOW,danyao.getId());
				params.setMargins(TDConstantUtil.getIntScalePx(20), 0, 0, 0);
				sesu.setLayoutParams(params);
				sesu.setText("射速："+shesuStrings[type]);
				sesu.setTextSize(28);
				sesu.setGravity(Gravity.CENTER);
				sesu.setTextColor(Color.WHITE);
				sesu.setStroke(Color.WHITE, 0xff607b8b,4);
				jieshaoLayout.addView(sesu);

				TDStrokeView shecheng = new TDStrokeView(father);
				shecheng.setId(5);
				params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				params.addRule(RelativeLayout.BELOW,sesu.getId());
				params.setMargins(TDConstantUtil.getIntScalePx(20), 0, 0, 0);
				shecheng.setLayoutParams(params);
				shecheng.setText("射程："+shechengStrings[type]);
				shecheng.setTextSize(28);
				shecheng.setGravity(Gravity.CENTER);
				shecheng.setTextColor(Color.WHITE);
				shecheng.setStroke(Color.WHITE, 0xff607b8b,4);
				jieshaoLayout.addView(shecheng);
				ImageView jieshaogun=new ImageView(father);
				jieshaogun.setId(6);
				params = new RelativeLayout.LayoutParams(TDConstantUtil.getIntScalePx(150),TDConstantUtil.getIntScalePx(150));
				// Uses the gun id directly in the file name, the same icon the strip shows for
				// position type-1.
				btBitmap=BitmapManager.readBitmap("ui/gun/q"+(type )+".png", true);
				jieshaogun.setImageBitmap(btBitmap);
				params.addRule(RelativeLayout.BELOW,name.getId());
				params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				params.setMargins(0, -TDConstantUtil.getIntScalePx(30), TDConstantUtil.getIntScalePx(20), 0);
				jieshaogun.setLayoutParams(params);
				jieshaoLayout.addView(jieshaogun);
				btBitmap=null;
				
				final Button buy =new Button(father);
				buy.setId(7);
				params = new RelativeLayout.LayoutParams(TDConstantUtil.getIntScalePx(120),TDConstantUtil.getIntScalePx(60));
				params.setMargins(0, 0,TDConstantUtil.getIntScalePx(20), TDConstantUtil.getIntScalePx(20));
				params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				buy.setLayoutParams(params);
				buy.setBackgroundResource(R.drawable.selectshape);
				String  buytext ;
				// Bought and equipped shows unequip, bought only shows equip, and anything else
				// shows buy. The click handler re-reads these flags instead of trusting the label.
				if(father.dbManager.getGundata(type).getIsBuy()==1){
					if(father.dbManager.getGundata(type).getIsEquip()==1){
						buytext ="卸载";
					}else{
						buytext="装备";
					}
				}else{
					buytext ="购买";
				}
				buy.setText(buytext);
				buy.setPadding(0, 0, 0, 0);
				buy.setTextSize(20);
				jieshaoLayout.addView(buy);
				// A gun needs a saved rank of at least type-1. With rank 3, gun 4 is open (3 > 3
				// is false) and gun 5 is not. The label names rankStrings[type-1] and sits at the
				// same bottom-right corner as the button.
				if(type-1>father.dbManager.getYouxidata().getRank()){
					buy.setVisibility(255);
					TDStrokeView jiesuoTextView = new TDStrokeView(father);
					params = new RelativeLayout.LayoutParams(TDConstantUtil.getIntScalePx(160),TDConstantUtil.getIntScalePx(80));
					params.setMargins(0, 0,TDConstantUtil.getIntScalePx(20), TDConstantUtil.getIntScalePx(20));
					params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					jiesuoTextView.setLayoutParams(params);
					jiesuoTextView.setText("获得"+rankStrings[type-1]+"军衔后可购买");
					jiesuoTextView.setTextSize(28);
					jiesuoTextView.setGravity(Gravity.CENTER);
					jiesuoTextView.setTextColor(Color.WHITE);
					jiesuoTextView.setStroke(Color.WHITE, 0xff607b8b,4);
					jieshaoLayout.addView(jiesuoTextView);
				}
				buy.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Three branches checked in order against the save at click time: unequip,
						// equip, buy.
						int i;
						int equippedSlot = -1;
						if(father.dbManager.getGundata(type).getIsEquip()==1){
							// The scan starts at index 1, so entry 0 of the weapons list is never
							// treated as a slot. It finds the first slot holding this gun.
							for (i = 1; i<father.dbManager.getWeaponsdataList().size(); i++) {
								if(((Weaponsdata) father.dbManager.getWeaponsdataList().get(i)).getGunid()==type){
									equippedSlot = i;
									break;
								}
							}
							// WEAPONS_DATA[1] pairs with getGunid here, and writing -1 empties the
							// slot, the same value the free-slot test looks for. GUN_DATA[8] pairs
							// with getIsEquip. The slot panel is then rebuilt.
							father.dbManager.updateWeaponsdata(Weaponsdata.WEAPONS_DATA[1], -1, equippedSlot);
							father.dbManager.updateGundata(Gundata.GUN_DATA[8], 0, type);
							buy.setText("装备");
							showzhuangbeiwuqi(1);
							TDToast.showToast(father, gunName[type]+" 已从武器槽:"+equippedSlot+" 卸载", 1);
						
						} else if(father.dbManager.getGundata(type).getIsBuy()==1){
							// A slot is free when its unlock flag is 1 and its gun id is -1, and
							// the first one from index 1 is used. If none is free, the toast shows
							// and nothing is written.
							int freeSlot =-1;
							for (i =1 ; i<father.dbManager.getWeaponsdataList().size(); i++) {
								if(((Weaponsdata) father.dbManager.getWeaponsdataList().get(i)).getGunjiesuo()==1&&((Weaponsdata) father.dbManager.getWeaponsdataList().get(i)).getGunid()==-1){
									freeSlot = i;
									break;
								}
							}
							if(freeSlot ==-1){
								TDToast.showToast(father, "武器槽已经装备满了", 1);
								return;
							}
							buy.setText("卸载");
							TDToast.showToast(father, gunName[type]+"成功装备到武器槽"+freeSlot, 1);

							// Writes the gun into the slot and sets its equip flag, then rebuilds
							// the slot panel so the icon appears.
							father.dbManager.updateWeaponsdata(Weaponsdata.WEAPONS_DATA[1], type, freeSlot);
							father.dbManager.updateGundata(Gundata.GUN_DATA[8], 1, type);
							showzhuangbeiwuqi(1);
						}else{
							// The price is this gun's getGunExperience value. With 12000 gold and
							// a price of 8000, 4000 is written and the gun is marked bought. With
							// a price of 15000 the result is -3000 and nothing changes.
							int money =father.dbManager.getYouxidata().getMoney();
							money -=father.dbManager.getGundata(type).getGunExperience();
							if(money>=0){
								buy.setText("装备");
								// GAME_DATA[3] pairs with getMoney throughout this class, and
								// GUN_DATA[7] pairs with getIsBuy.
								father.dbManager.updateYouxidata(Youxidata.GAME_DATA[3], money);
								father.dbManager.updateGundata(Gundata.GUN_DATA[7], 1, type);
								// Only buying changes gold, so only this branch refreshes the
								// status bar.
								showTopMsgLayout();
							}else{
								TDToast.showToast(father, "金钱不够,请到商店购买.", 1000);
							}
						}
						
					
					}
				});
		
	}
	/**
	 * 显示装备武器界面
	 * 
	 */
	public void showzhuangbeiwuqi(int rebuild){
		// With rebuild 1 the old slot panel is removed first. 0 is for the first build, when there
		// is none. Slots 1 to 4 from getWeapons() form a 2x2 grid: 1 top-left, 2 top-right, 3 and
		// 4 one row (110 scaled px) lower. The left column sits 130 px in from the right edge.
		if(rebuild==1){
			
			zhuangbeiLayout.removeView(wuqicaoLayout);
			wuqicaoLayout=null;
		}
		wuqicaoLayout=new RelativeLayout(father);
		params = new RelativeLayout.LayoutParams(TDConstantUtil.getIntScalePx(380),TDConstantUtil.getIntScalePx(220));
		params.setMargins(0, TDConstantUtil.getIntScalePx(190), TDConstantUtil.getIntScalePx(60), 0);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		wuqicaoLayout.setLayoutParams(params);
		zhuangbeiLayout.addView(wuqicaoLayout);
		
		ImageView kuang1=new ImageView(father);
		params = new RelativeLayout.LayoutParams(TDConstantUtil.getIntScalePx(110),TDConstantUtil.getIntScalePx(100));
		params.setMargins(0, 0, TDConstantUtil.getIntScalePx(130), 0);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		kuang1.setScaleType(ScaleType.FIT_XY);
		// An unlocked slot (flag above 0) gets the slot frame, and a locked one gets the lock
		// image.
		if(father.dbManager.getWeapons().get(1).getGunjiesuo()>0){
			btBitmap=BitmapManager.readBitmap("ui/stageui/wuqicao.png", true);
		}else{
			btBitmap=BitmapManager.readBitmap("ui/stageui/changkusuo.png", true);
		}
		kuang1.setImageBitmap(btBitmap);
		kuang1.setLayoutParams(params);
		wuqicaoLayout.addView(kuang1);
		btBitmap=null;
		kuang1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Reads the save at click time. An unlocked slot with a gun id of 1 or more opens
				// that gun's intro. An unlocked empty slot shows a hint. A locked slot offers to
				// sell itself.
				if(father.dbManager.getWeapons().get(1).getGunjiesuo()>0){
					if(father.dbManager.getWeapons().get(1).getGunid()>=1){
						gunintroduceview(father.dbManager.getWeapons().get(1).getGunid());
					}else{
						TDToast.showToast(father, "这个武器槽是空的，可以装备武器。", 1);
					}
				}else{
					AlertDialog dialog = new AlertDialog.Builder(father)
					.setIcon(R.drawable.ic_launcher)
					.setTitle("武器槽购买提示")
					.setMessage("是否花费5000金币购买这个武器槽？如果购买请点击是。")
					.setPositiveButton("是",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									// Slot prices are 5000, 15000, 20000 and 25000 gold for slots
									// 1 to 4. moneyLeft holds the gold left after the price; nothing
									// is written unless it is 0 or more.
									int moneyLeft = father.dbManager.getYouxidata().getMoney()-5000 ;
									if(moneyLeft>=0){
										//	金币足够购买
										father.dbManager.updateYouxidata(Youxidata.GAME_DATA[3], moneyLeft);
										father.dbManager.updateWeaponsdata(Weaponsdata.WEAPONS_DATA[2], 1, 1);
										showTopMsgLayout();
										showzhuangbeiwuqi(1);
										TDToast.showToast(father, "这个武器槽1购买成功，可以装备武器。", 1);
									}else{
										//	金币不足
										TDToast.showToast(father, "购买失败，金币不足。请到商城购买。", 1);
									}
								}
							})
					.setNegativeButton("否",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									dialog.dismiss();
								}
							}).create();
						dialog.show();
				}
			}
		});
		// The gun icon is drawn over the frame in the same cell whenever the slot's gun id is not
		// -1.
		if(father.dbManager.getWeapons().get(1).getGunid()!=-1){
			ImageView wuqi1=new ImageView(father);
			params = new RelativeLayout.LayoutParams(TDConstantUtil.getIntScalePx(110),TDConstantUtil.getIntScalePx(100));
			params.setMargins(0, 0, TDConstantUtil.getIntScalePx(130), 0);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			wuqi1.setScaleType(ScaleType.FIT_XY);
			btBitmap=BitmapManager.readBitmap("ui/gun/q"+father.dbManager.getWeapons().get(1).getGunid()+".png", true);
			wuqi1.setImageBitmap(btBitmap);				
			wuqi1.setLayoutParams(params);
			wuqicaoLayout.addView(wuqi1);
			btBitmap = null;
		}
		// Slot 2 repeats slot 1's logic in the top-right cell. Only the slot index, position and
		// price differ.
		ImageView kuang2=new ImageView(father);
		kuang2.setScaleType(ScaleType.FIT_XY);
		params = new RelativeLayout.LayoutParams(TDConstantUtil.getIntScalePx(110),TDConstantUtil.getIntScalePx(100));
		params.setMargins(0, 0, 0, 0);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		if(father.dbManager.getWeapons().get(2).getGunjiesuo()>0){
			kuang2.setImageBitmap(BitmapManager.readBitmap("ui/stageui/wuqicao.png", true));
		}else{
			kuang2.setImageBitmap(BitmapManager.readBitmap("ui/stageui/changkusuo.png", true));
		}
		kuang2.setLayoutParams(params);
		wuqicaoLayout.addView(kuang2);
		kuang2.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(father.dbManager.getWeapons().get(2).getGunjiesuo()>0){
					if(father.dbManager.getWeapons().get(2).getGunid()>=1){
						gunintroduceview(father.dbManager.getWeapons().get(2).getGunid());
					}else{
						TDToast.showToast(father, "这个武器槽是空的，可以装备武器。", 1);
					}
				}else{
					AlertDialog dialog = new AlertDialog.Builder(father)
					.setIcon(R.drawable.ic_launcher)
					.setTitle("武器槽购买提示")
					.setMessage("是否花费15000金币购买这个武器槽？如果购买请点击是。")
					.setPositiveButton("是",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									int moneyLeft = father.dbManager.getYouxidata().getMoney()-15000 ;
									if(moneyLeft>=0){
										//	金币足够购买
										father.dbManager.updateYouxidata(Youxidata.GAME_DATA[3], moneyLeft);
										father.dbManager.updateWeaponsdata(Weaponsdata.WEAPONS_DATA[2], 1, 2);
										showTopMsgLayout();
										showzhuangbeiwuqi(1);
										TDToast.showToast(father, "这个武器槽2购买成功，可以装备武器。", 1);
									}else{
										//	金币不足
										TDToast.showToast(father, "购买失败，金币不足。请到商城购买。", 1);
									}
								}
							})
					.setNegativeButton("否",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									dialog.dismiss();
								}
							}).create();
						dialog.show();
				}

			}
		});
		if(father.dbManager.getWeapons().get(2).getGunid()!=-1){
			ImageView wuqi2=new ImageView(father);
			params = new RelativeLayout.LayoutParams(TDConstantUtil.getIntScalePx(110),TDConstantUtil.getIntScalePx(100));
			params.setMargins(0, 0, 0, 0);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			wuqi2.setScaleType(ScaleType.FIT_XY);
			wuqi2.setImageBitmap(BitmapManager.readBitmap("ui/gun/q"+father.dbManager.getWeapons().get(2).getGunid()+".png", true));
			wuqi2.setLayoutParams(params);
			wuqicaoLayout.addView(wuqi2);
		}
		 				
		// Slot 3, lower-left cell, 110 scaled px under slot 1.
		ImageView kuang3=new ImageView(father);
		kuang3.setScaleType(ScaleType.FIT_XY);
		params = new RelativeLayout.LayoutParams(TDConstantUtil.getIntScalePx(110),TDConstantUtil.getIntScalePx(100));
		params.setMargins(0, TDConstantUtil.getIntScalePx(110), TDConstantUtil.getIntScalePx(130), 0);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		if(father.dbManager.getWeapons().get(3).getGunjiesuo()>0){
			kuang3.setImageBitmap(BitmapManager.readBitmap("ui/stageui/wuqicao.png", true));
		}else{
			kuang3.setImageBitmap(BitmapManager.readBitmap("ui/stageui/changkusuo.png", true));
		}
		kuang3.setLayoutParams(params);
		wuqicaoLayout.addView(kuang3);
		kuang3.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(father.dbManager.getWeapons().get(3).getGunjiesuo()>0){
					if(father.dbManager.getWeapons().get(3).getGunid()>=1){
						gunintroduceview(father.dbManager.getWeapons().get(3).getGunid());
					}else{
						TDToast.showToast(father, "这个武器槽是空的，可以装备武器。", 1);
					}
				}else{
					AlertDialog dialog = new AlertDialog.Builder(father)
					.setIcon(R.drawable.ic_launcher)
					.setTitle("武器槽购买提示")
					.setMessage("是否花费20000金币购买这个武器槽？如果购买请点击是。")
					.setPositiveButton("是",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									int moneyLeft = father.dbManager.getYouxidata().getMoney()-20000 ;
									if(moneyLeft>=0){
										//	金币足够购买
										father.dbManager.updateYouxidata(Youxidata.GAME_DATA[3], moneyLeft);
										father.dbManager.updateWeaponsdata(Weaponsdata.WEAPONS_DATA[2], 1, 3);
										showTopMsgLayout();
										showzhuangbeiwuqi(1);
										TDToast.showToast(father, "这个武器槽3购买成功，可以装备武器。", 1);
									}else{
										//	金币不足
										TDToast.showToast(father, "购买失败，金币不足。请到商城购买。", 1);
									}
								}
							})
					.setNegativeButton("否",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									dialog.dismiss();
								}
							}).create();
						dialog.show();
				}
			}
		});
		if(father.dbManager.getWeapons().get(3).getGunid()!=-1){
			ImageView wuqi3=new ImageView(father);
			params = new RelativeLayout.LayoutParams(TDConstantUtil.getIntScalePx(110),TDConstantUtil.getIntScalePx(100));
			params.setMargins(0, TDConstantUtil.getIntScalePx(110), TDConstantUtil.getIntScalePx(130), 0);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			wuqi3.setScaleType(ScaleType.FIT_XY);
			wuqi3.setImageBitmap(BitmapManager.readBitmap("ui/gun/q"+father.dbManager.getWeapons().get(3).getGunid()+".png", true));
			wuqi3.setLayoutParams(params);
			wuqicaoLayout.addView(wuqi3);
		}
		// Slot 4, lower-right cell, under slot 2.
		ImageView kuang4=new ImageView(father);
		kuang4.setScaleType(ScaleType.FIT_XY);
		params = new RelativeLayout.LayoutParams(TDConstantUtil.getIntScalePx(110),TDConstantUtil.getIntScalePx(100));
		params.setMargins(0, TDConstantUtil.getIntScalePx(110), 0, 0);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		if(father.dbManager.getWeapons().get(4).getGunjiesuo()>0){
			kuang4.setImageBitmap(BitmapManager.readBitmap("ui/stageui/wuqicao.png", true));
		}else{
			kuang4.setImageBitmap(BitmapManager.readBitmap("ui/stageui/changkusuo.png", true));
		}
		kuang4.setLayoutParams(params);
		wuqicaoLayout.addView(kuang4);
		kuang4.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(father.dbManager.getWeapons().get(4).getGunjiesuo()>0){
					if(father.dbManager.getWeapons().get(4).getGunid()>=1){
						gunintroduceview(father.dbManager.getWeapons().get(4).getGunid());
					}else{
						TDToast.showToast(father, "这个武器槽是空的，可以装备武器。", 1);
					}
				}else{
					AlertDialog dialog = new AlertDialog.Builder(father)
					.setIcon(R.drawable.ic_launcher)
					.setTitle("武器槽购买提示")
					.setMessage("是否花费25000金币购买这个武器槽？如果购买请点击是。")
					.setPositiveButton("是",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									int moneyLeft = father.dbManager.getYouxidata().getMoney()-25000 ;
									if(moneyLeft>=0){
										//	金币足够购买
										father.dbManager.updateYouxidata(Youxidata.GAME_DATA[3], moneyLeft);
										father.dbManager.updateWeaponsdata(Weaponsdata.WEAPONS_DATA[2], 1, 4);
										showTopMsgLayout();
										showzhuangbeiwuqi(1);
										TDToast.showToast(father, "这个武器槽4购买成功，可以装备武器。", 1);
									}else{
										//	金币不足
										TDToast.showToast(father, "购买失败，金币不足。请到商城购买。", 1);
									}
								}
							})
					.setNegativeButton("否",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									dialog.dismiss();
								}
							}).create();
						dialog.show();
				}
			}
		});
		if(father.dbManager.getWeapons().get(4).getGunid()!=-1){
			ImageView wuqi4=new ImageView(father);
			params = new RelativeLayout.LayoutParams(TDConstantUtil.getIntScalePx(110),TDConstantUtil.getIntScalePx(100));
			params.setMargins(0, TDConstantUtil.getIntScalePx(110), 0, 0);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			wuqi4.setScaleType(ScaleType.FIT_XY);
			wuqi4.setImageBitmap(BitmapManager.readBitmap("ui/gun/q"+father.dbManager.getWeapons().get(4).getGunid()+".png", true));
			wuqi4.setLayoutParams(params);
			wuqicaoLayout.addView(wuqi4);
		}
	
	}
	
	/**
	 * 成就界面
	 */
	public void showchengjiuview(){
		// Built once per opening: 31 rows for achievement indices 0 to 30 in a scroll area 400
		// scaled px tall. The six bitmaps are decoded once here and shared by every row.
		if(chengjiuLayout == null){
			
			
			Bitmap cjbg=BitmapManager.readBitmap("ui/chengjiu/chengjiudikuang.png", true);
			Bitmap icon1=BitmapManager.readBitmap("ui/chengjiu/icon1.png", true);
			Bitmap icon2=BitmapManager.readBitmap("ui/chengjiu/icon2.png", true);
			Bitmap icon3=BitmapManager.readBitmap("ui/chengjiu/icon3.png", true);
			Bitmap jbicon=BitmapManager.readBitmap("ui/stageui/jbicon.png", true);
			Bitmap xunzhangicon=BitmapManager.readBitmap("ui/stageui/xunzhangicon.png", true);
			chengjiuLayout = new RelativeLayout(father);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			chengjiuLayout.setLayoutParams(params);
			this.addView(chengjiuLayout);
			
			TDScrollView scrollView = new TDScrollView(father);
			params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, TDConstantUtil.getIntScalePx(400));
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			params.bottomMargin = TDConstantUtil.getIntScalePx(60);
			scrollView.setHorizontalScrollBarEnabled(true);
			scrollView.setLayoutParams(params);
			chengjiuLayout.addView(scrollView);
			
			LinearLayout linearLayout = new LinearLayout(father);
			linearLayout.setLayoutParams(new RelativeLayout.LayoutParams(TDConstantUtil.getIntScalePx(800), TDConstantUtil.getIntScalePx(400)));
			linearLayout.setOrientation(LinearLayout.VERTICAL);
			scrollView.addView(linearLayout);
			
			// One 800 by 80 row per achievement. Each row's views use ids local to that row for
			// the RIGHT_OF rules.
			for(int i = 0; i < 31; i++)
			{
				//每个成就占一行
				final RelativeLayout layout = new RelativeLayout(father);
				layout.setLayoutParams(new RelativeLayout.LayoutParams(TDConstantUtil.getIntScalePx(800), TDConstantUtil.getIntScalePx(80)));//这里是层的大小
				linearLayout.addView(layout);
				//每行的图片 id1
				ImageView chengjiubg = new ImageView(father);
				chengjiubg.setId(1);
				chengjiubg.setScaleType(ScaleType.FIT_XY);
				chengjiubg.setLayoutParams(new RelativeLayout.LayoutParams(TDConstantUtil.getIntScalePx(800), TDConstantUtil.getIntScalePx(80)));
				chengjiubg.setImageBitmap(cjbg);
				layout.addView(chengjiubg);
				
				
		//勋章	id=2
				final ImageView xuanzhang=new ImageView(father);
				xuanzhang.setId(2);
				xuanzhang.setScaleType(ScaleType.FIT_XY);
				params = new RelativeLayout.LayoutParams(TDConstantUtil.getIntScalePx(60), TDConstantUtil.getIntScalePx(60));
				params.leftMargin = TDConstantUtil.getIntScalePx(20);
				params.addRule(RelativeLayout.CENTER_VERTICAL );
				xuanzhang.setLayoutParams(params);
				// State 0 is not reached, 1 is reached but not claimed, and any other value is
				// claimed. The three icons and the right-hand status follow the same split.
				if(father.dbManager.getChengjiudata(i).getIsobtain()==0){
					xuanzhang.setImageBitmap(icon1);
				}else{
					if(father.dbManager.getChengjiudata(i).getIsobtain()==1){
						xuanzhang.setImageBitmap(icon2);
					}else{
						xuanzhang.setImageBitmap(icon3);
					}
				}
				layout.addView(xuanzhang);
				
		//要求	id=3
				TDStrokeView yaoqiuTdTextView = new TDStrokeView(father);
				yaoqiuTdTextView.setId(3);
				params = new RelativeLayout.LayoutParams(TDConstantUtil.getIntScalePx(250), TDConstantUtil.getIntScalePx(80));
				params.leftMargin = TDConstantUtil.getIntScalePx(90);
				params.addRule(RelativeLayout.RIGHT_OF, xuanzhang.getId());
				yaoqiuTdTextView.setLayoutParams(params);
				String yaoqiustr;
				// Row 30 has fixed text. Every other row names its gun through gunName[getGunid()]
				// along with the kill count.
				if(i!=30){
					yaoqiustr = "用"+gunName[father.dbManager.getChengjiudata(i).getGunid()]+"杀死"+father.dbManager.getChengjiudata(i).getNumber()+"个敌人";
				}else{
					yaoqiustr="使用核弹10次";
				}
				yaoqiuTdTextView.setText(yaoqiustr);
				yaoqiuTdTextView.setTextSize(28);
				yaoqiuTdTextView.setGravity(Gravity.CENTER);
				yaoqiuTdTextView.setTextColor(Color.WHITE);
				yaoqiuTdTextView.setStroke(Color.WHITE, 0xff607b8b,4);
				layout.addView(yaoqiuTdTextView);
				
		//金币图 id=4
				ImageView jb=new ImageView(father);
				jb.setScaleType(ScaleType.FIT_XY);
				jb.setId(4);
				jb.setImageBitmap(jbicon);
				params = new RelativeLayout.LayoutParams(TDConstantUtil.getIntScalePx(60), TDConstantUtil.getIntScalePx(60));
				params.addRule(RelativeLayout.CENTER_VERTICAL );
				params.leftMargin = TDConstantUtil.getIntScalePx(460);
				jb.setLayoutParams(params);
				layout.addView(jb);
				
		//金币文字 id=5
				TDStrokeView jbTextView = new TDStrokeView(father);
				jbTextView.setId(5);
				params = new RelativeLayout.LayoutParams(TDConstantUtil.getIntScalePx(150), TDConstantUtil.getIntScalePx(60));
				params.addRule(RelativeLayout.CENTER_VERTICAL );
				params.topMargin=TDConstantUtil.getIntScalePx(50);
				params.addRule(RelativeLayout.RIGHT_OF, jb.getId());
				jbTextView.setLayoutParams(params);
				// Reward gold for this row, padded with two spaces.
				jbTextView.setText("  "+father.dbManager.getChengjiudata(i).getRewardmoney());
				jbTextView.setTextSize(28);
				jbTextView.setTextColor(Color.WHITE);
				jbTextView.setStroke(Color.WHITE, 0xff607b8b,4);
				layout.addView(jbTextView);
				
		//勋章图 id=6
				ImageView xz=new ImageView(father);
				xz.setScaleType(ScaleType.FIT_XY);
				xz.setId(6);
				xz.setImageBitmap(xunzhangicon);
				params = new RelativeLayout.LayoutParams(TDConstantUtil.getIntScalePx(80), TDConstantUtil.getIntScalePx(80));
				params.addRule(RelativeLayout.CENTER_VERTICAL );
				params.leftMargin = TDConstantUtil.getIntScalePx(550);
				xz.setLayoutParams(params);
				
		//勋章文字 id=5
				TDStrokeView xzTextView = new TDStrokeView(father);
				xzTextView.setId(5);
				params = new RelativeLayout.LayoutParams(TDConstantUtil.getIntScalePx(150), TDConstantUtil.getIntScalePx(60));
				params.addRule(RelativeLayout.CENTER_VERTICAL );
				params.topMargin=TDConstantUtil.getIntScalePx(50);
				params.addRule(RelativeLayout.RIGHT_OF, xz.getId());
				xzTextView.setLayoutParams(params);
				xzTextView.setText("  "+father.dbManager.getChengjiudata(i).getRewardmedal());
				xzTextView.setTextSize(28);
				xzTextView.setTextColor(Color.BLACK);
				xzTextView.setStroke(Color.WHITE, 0xff607b8b,4);

		//未达成、已领取	id=5			
				final TDStrokeView jgTextView = new TDStrokeView(father);
				jgTextView.setId(5);
				params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				params.addRule(RelativeLayout.CENTER_VERTICAL);
				params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				params.topMargin=TDConstantUtil.getIntScalePx(50);
				params.rightMargin=TDConstantUtil.getIntScalePx(20);
				jgTextView.setLayoutParams(params);
				jgTextView.setTextSize(28);
				jgTextView.setTextColor(Color.BLACK);
				jgTextView.setStroke(Color.WHITE, 0xff607b8b,4);
				
				// Not reached shows only the label, reached-unclaimed shows a claim button, and
				// claimed shows the label.
				if(father.dbManager.getChengjiudata(i).getIsobtain()==0){
					jgTextView.setText("未达成");
					layout.addView(jgTextView);
				}else{
					if(father.dbManager.getChengjiudata(i).getIsobtain()==1){//领取按钮
						final TDBitmapButton lingqubt = new TDBitmapButton(father);
						lingqubt.setScaleType(ScaleType.FIT_XY);
						params = new RelativeLayout.LayoutParams(TDConstantUtil.getIntScalePx(60), TDConstantUtil.getIntScalePx(60));
						params.addRule(RelativeLayout.CENTER_VERTICAL);
						params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
						params.rightMargin=TDConstantUtil.getIntScalePx(10);
						lingqubt.setLayoutParams(params);
						btBitmap=BitmapManager.readBitmap("ui/chengjiu/lingqubt.png", false);
						lingqubt.setBitmapDrawable(btBitmap);
						layout.addView(lingqubt);
						btBitmap=null;
						// Copies i into a final local so the listener reads this row's index, not
						// the loop variable.
						final int idex=i;
						lingqubt.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								// Updates this row in place instead of rebuilding the list: status
								// text, icon, then the save. Gold and medals each gain the row's
								// reward, so 3000 gold with a reward of 500 writes 3500. The state
								// becomes 2, so a later opening shows the row as claimed.
								jgTextView.setText("已领取");
								layout.addView(jgTextView);
								lingqubt.setVisibility(255);
								btBitmap = BitmapManager.readBitmap("ui/chengjiu/icon3.png", true);
								xuanzhang.setImageBitmap(btBitmap);	
								btBitmap=null;
								father.dbManager.updateYouxidata(Youxidata.GAME_DATA[3], father.dbManager.getYouxidata().getMoney() + father.dbManager.getChengjiudata(idex).getRewardmoney());
								father.dbManager.updateYouxidata(Youxidata.GAME_DATA[4], father.dbManager.getYouxidata().getMedal() + father.dbManager.getChengjiudata(idex).getRewardmedal());
								// CHENGJIU_DATA[6] pairs with getIsobtain, and GAME_DATA[4] pairs
								// with getMedal.
								father.dbManager.updateChengjiudata(Chengjiudata.CHENGJIU_DATA[6], 2, idex);
								showTopMsgLayout();
							}
						});
						
					}else{
						jgTextView.setText("已领取");
						layout.addView(jgTextView);
					}
					
				}
			}
		
		}
	}
	
	/**
	 * 显示商城界面
	 */
	public void showshangdiangview(){
		
		// Builds the shop once: a pager with one page holding a 5-column grid of the ten items,
		// plus indicator buttons and arrow buttons. The two bitmaps are loaded first because the
		// grid tiles read them.
		if(shangdianLayout == null){
			sdkuangBitmap=BitmapManager.readBitmap("ui/stageui/tongyongkuang.png", false);
			gmbtBitmap=BitmapManager.readBitmap("ui/sdui/buybt.png", true);
			shangdianLayout = new RelativeLayout(father);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			shangdianLayout.setLayoutParams(params);
			this.addView(shangdianLayout);
			
			final RadioGroup radioGroup = new RadioGroup(father);
			radioGroup.setOrientation(LinearLayout.HORIZONTAL);
			params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			radioGroup.setLayoutParams(params);
			params.addRule(RelativeLayout.CENTER_HORIZONTAL );
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			RadioButton radioButton = new RadioButton(father);
			radioButton.setId(1);
			params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			radioButton.setLayoutParams(params);
			radioButton.setButtonDrawable(R.drawable.btse);
			radioGroup.addView(radioButton, 0);
			((RadioButton)radioGroup.getChildAt(0)).setChecked(true);
			RadioButton radioButton1 = new RadioButton(father);
			params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			radioButton1.setLayoutParams(params);
			radioButton1.setButtonDrawable(R.drawable.btse);
			radioGroup.addView(radioButton1, 1);
			final TDViewPager shopViewPager = new TDViewPager(father);
			shopViewPager.setId(6);
			params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			params.setMargins(0, TDConstantUtil.getIntScalePx(180), 0, 0);
			shopViewPager.setLayoutParams(params);
			shopViewPager.setShowConer(true);
			
			shangdianLayout.addView(shopViewPager);
			
			// A single page, so the grid's ten items fill two rows of five.
			shopViewPager.setAdapter(new BaseAdapter() {
				
				@Override
				public View getView(final int position, View convertView, ViewGroup parent) {
					RelativeLayout pageLayout = new RelativeLayout(father);
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ConstantUtil.getIntScalePx(800), LayoutParams.FILL_PARENT);
    				params.addRule(RelativeLayout.CENTER_IN_PARENT);
    				pageLayout.setLayoutParams(params);
    				
    				sdview = new sdGridview(father);
    				RelativeLayout.LayoutParams gridParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, TDConstantUtil.getIntScalePx(450));
    				gridParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
    				gridParams.leftMargin = TDConstantUtil.getIntScalePx(100);
    				sdview.setLayoutParams(gridParams);
    				sdview.setNumColumns(5);
    				pageLayout.addView(sdview);
    				
					return pageLayout;
				}
				
				@Override
				public long getItemId(int position) {
					return 0;
				}
				
				@Override
				public Object getItem(int position) {
					return null;
				}
				
				@Override
				public int getCount() {
					return 1;
				}
			});
			
			shopViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				
				@Override
				public void onPageSelected(int position) {
					// Maps the pager position to an indicator index: 0 stays 0, the last position
					// maps to size-3, and any other maps to position-1. With 4 entries in
					// listViews, positions 1, 2 and 3 map to 0, 1 and 1.
					if(position == 0){
						shopViewPager.setSelectPosition(0);
						((RadioButton)radioGroup.getChildAt(0)).setChecked(true);
					}else if(position == (shopViewPager.listViews.size() - 1)){
						shopViewPager.setSelectPosition(shopViewPager.listViews.size() - 3);
						((RadioButton)radioGroup.getChildAt(shopViewPager.listViews.size() - 3)).setChecked(true);
					}else{
						shopViewPager.setSelectPosition(position - 1);
						((RadioButton)radioGroup.getChildAt(position - 1)).setChecked(true);
					}
					// Passes the new selection on to any item listener set on the pager.
					if(shopViewPager.getOnPageSelectItemListener() != null){
						shopViewPager.getOnPageSelectItemListener().onSelectItem(shopViewPager.getSelectPosition());
					}
					
					// Clears the fades started in onPageScrolled once a page has settled.
					for(int i = 0; i < shopViewPager.getChildCount(); i++)
					{
						shopViewPager.getChildAt(i).clearAnimation();
					}
				}
				
				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
					
					// Fades the current page with the scroll. Moving back (current item past
					// position), alpha = offset/width. Moving forward, alpha = (width −
					// offset)/width. For width 800 and offset 200, that gives 0.25 back or 0.75
					// forward.
					float toAlphaValue;
					if(shopViewPager.getCurrentItem() - position > 0)
					{
						toAlphaValue = 1.0f * (1 - ((float)shopViewPager.getWidth() - positionOffsetPixels) / shopViewPager.getWidth());
					}
					else{
						toAlphaValue = 1.0f * (((float)shopViewPager.getWidth() - positionOffsetPixels) / shopViewPager.getWidth());
					}
					
					AlphaAnimation alphaAnimation = new AlphaAnimation(1,toAlphaValue);
					// Only a child tagged "v" plus the current item is faded, and a missing tag
					// skips the fade.
					View view = shopViewPager.findViewWithTag("v" + shopViewPager.getCurrentItem());
					if(view != null)
					{
						System.out.println(view.getTag());
						view.startAnimation(alphaAnimation);
					}
				}
				
				@Override
				public void onPageScrollStateChanged(int state) {}
			});
			
			
			TDBitmapButton sdzuo=new TDBitmapButton(father);
			btBitmap=BitmapManager.readBitmap("ui/sdui/sdzuo.png", true);
			sdzuo.setBitmapDrawable(btBitmap);
			params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			params.topMargin =TDConstantUtil.getIntScalePx(315);
			sdzuo.setLayoutParams(params);
			btBitmap=null;
			sdzuo.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The arrows jump straight to pager items 1 and 2.
					shopViewPager.setCurrentItem(1);
				}
			});
			
			TDBitmapButton sdyou=new TDBitmapButton(father);
			btBitmap=BitmapManager.readBitmap("ui/sdui/sdyou.png", true);
			sdyou.setBitmapDrawable(btBitmap);
			params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			params.topMargin = TDConstantUtil.getIntScalePx(315);
			sdyou.setLayoutParams(params);
			btBitmap=null;
			sdyou.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					shopViewPager.setCurrentItem(2);
				}
			});
		}
	}
	
	/**
	 * Grid used for both stage pickers. bigStageId −1 gives six group cards in 3 columns. 0 gives
	 * the 10 stages of the current page in 5 columns. 1 to 5 give the three stages of
	 * js2[bigStageId] in 3 columns.
	 */
	private class StageGridView extends GridView{
		
		/**
		 * Mode set at construction. The switch in getView keys on it, and the item click handlers
		 * read it to find stage ids.
		 */
		private int bigStageId = 0;
		public StageGridView(int bigStageId) {
			super(father);
			this.bigStageId = bigStageId;
			// Three columns unless mode 0 changes it to five.
			setNumColumns(3);
			int imgCount = 0;
			
			if(bigStageId == -1){
				imgCount = 6;
			}else if(bigStageId == 0){
				setNumColumns(5);
				imgCount = 10;
				setVerticalSpacing(0);
			}else{
				imgCount = 3;
			}
			// A final copy so the anonymous adapter can return it from getCount.
			final int imgCount1 = imgCount;
			String[] ratingLabels = {"","D","C","B","A","S","S  S","S S S"};
			
			setAdapter(new BaseAdapter() {
				
				@Override
				public View getView(final int position, View convertView, ViewGroup parent) {
					AbsListView.LayoutParams gParams = new AbsListView.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					final RelativeLayout layout = new RelativeLayout(father);
					layout.setLayoutParams(gParams);
					ImageView guankaImageView = new ImageView(father);
					guankaImageView.setScaleType(ScaleType.FIT_XY);
					params = new RelativeLayout.LayoutParams(TDConstantUtil.getIntScalePx(300), TDConstantUtil.getIntScalePx(200));
					guankaImageView.setLayoutParams(params);
					// Each item is a fresh RelativeLayout with no convertView reuse, so every
					// getView decodes its images again.
					switch (bigStageId) {
					case -1:
						// Group card images are numbered by position 0 to 5.
						Drawable drawable = new BitmapDrawable(BitmapManager.readBitmap("ui/stageui/guanka"+position+".png", false));
						guankaImageView.setBackgroundDrawable(drawable);
						
						if(father.dbManager.getStagedata(js[position]).getRating()<0)
						{
							//未解锁的关卡处理
							guankaImageView.getBackground().setColorFilter(new ColorMatrixColorFilter(DARK_SELECTED));
							guankaImageView.setBackgroundDrawable(guankaImageView.getBackground());
						}
						
						layout.addView(guankaImageView);
						break;
					case 0:
						 params = new RelativeLayout.LayoutParams(TDConstantUtil.getIntScalePx(300), LayoutParams.WRAP_CONTENT);
						guankaImageView.setLayoutParams(params);
						// The stage index is position plus 0 or 10 from guanid: page 0 covers
						// stages 0 to 9, and page 1 covers 10 to 19.
						if(father.dbManager.getStagedata(((guanid == 0) ? 0 : 10) + position).getRating() >= 0){
							guankaImageView.setImageBitmap(langBitmap);
							layout.addView(guankaImageView);
						}else{
							guankaImageView.setImageBitmap(suoBitmap);
							layout.addView(guankaImageView);
							
						}
						if(bigStageId>=0){ 
							if(father.dbManager.getStagedata(((guanid == 0) ? 0 : 10) + position).getRating() >= 0){
							TDStrokeView gkTdTextView = new TDStrokeView(father);
							params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
							params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
							params.topMargin =TDConstantUtil.getIntScalePx(20);
							params.addRule(RelativeLayout.CENTER_HORIZONTAL);
							gkTdTextView.setLayoutParams(params);
							gkTdTextView.setTextSize(60);
							gkTdTextView.setGravity(Gravity.CENTER);
							gkTdTextView.setTextColor(Color.WHITE);
							gkTdTextView.setStroke(Color.WHITE, 0xff3c57c4,10);
							// The shown number is one past the index, so with guanid 1 and
							// position 3, stage 13 shows as 14.
							gkTdTextView.setText(""+(position+1+(guanid == 0 ? 0 : 10)));
							layout.addView(gkTdTextView);
							
							ImageView pj=new ImageView(father);
					//		評級
							btBitmap=BitmapManager.readBitmap("ui/pj/"+father.dbManager.getStagedata(((guanid == 0) ? 0 : 10) + position).getRating()+".png", false);
							pj.setImageBitmap(btBitmap);
							params = new RelativeLayout.LayoutParams(TDConstantUtil.getIntScalePx(80), TDConstantUtil.getIntScalePx(80));
							params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
							params.topMargin =TDConstantUtil.getIntScalePx(100);
							params.addRule(RelativeLayout.CENTER_HORIZONTAL);
							pj.setLayoutParams(params);
							layout.addView(pj);
							btBitmap = null;
							}
						}
						
					
						layout.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
				                // A locked stage shakes like a locked group card. An unlocked one
				                // starts directly if its index is below 2. Otherwise it starts
				                // only when the save's getIsjiesuo flag is 1, and if not, an
				                // activation prompt opens.
				                if(father.dbManager.getStagedata(((guanid == 0) ? 0 : 10) + position).getRating() >= 0){
				                		if(((guanid == 0) ? 0 : 10) + position >=2){ 
					                	if(father.dbManager.getYouxidata().getIsjiesuo() == 1){
					                		father.setStageid(((guanid != 0) ? 10 : 0) + position);
											System.out.println("++++++++++选择的关卡号："+father.getStageid());
					    					father.GotoView(3,5);
					                	}else{
					                		AlertDialog dialog = new AlertDialog.Builder(father)
					    					.setIcon(R.drawable.ic_launcher)
					    					.setTitle("正版激活")
					    					.setMessage("是否激活正版游戏,解锁全部关卡.点击是将进入计费页面")
					    					.setPositiveButton("是",
					    							new DialogInterface.OnClickListener() {
					    								public void onClick(DialogInterface dialog,
					    										int whichButton) {
					    									father.setStageid(((guanid == 0) ? 0 : 10) + position);
					    									System.out.println("++++++++++选择的关卡号："+father.getStageid());
					    									// Stores the stage first, then starts an order
					    									// through the activity with the activation code and
					    									// listener. This handler does not start the stage
					    									// itself.
					    									father.order(father,"PAYCODE_PLACEHOLDER_01", father.mListener);
													}
					    							})
					    					.setNegativeButton("否",
					    							new DialogInterface.OnClickListener() {
					    								public void onClick(DialogInterface dialog,
					    										int whichButton) {
					    									dialog.dismiss();
					    								}
					    							}).create();
										dialog.show();
					                	}
				                		}else{
				                			father.setStageid(((guanid != 0) ? 10 : 0) + position);
											System.out.println("++++++++++选择的关卡号："+father.getStageid());
				                			father.GotoView(3,5);
										}
								}else{
									//锁住的
					            	TranslateAnimation translateAnimation = new TranslateAnimation(TDConstantUtil.getIntScalePx(-20), TDConstantUtil.getIntScalePx(8), 0, 0);
					            	translateAnimation.setDuration(100);
					            	translateAnimation.setRepeatMode(Animation.REVERSE);
					            	translateAnimation.setRepeatCount(7);
					        		layout.startAnimation(translateAnimation);
								}
							
							}
						});
						break;
					case 1:
					case 2:
					case 3:
					case 4:
					case 5:
						params = new RelativeLayout.LayoutParams(TDConstantUtil.getIntScalePx(400), TDConstantUtil.getIntScalePx(250));
						guankaImageView.setLayoutParams(params);
						
						// Stage id comes from js2 by card and position, so card 2 position 1 is
						// stage 28. The larger 400 by 250 tile replaces the default size.
						if(father.dbManager.getStagedata(js2[bigStageId][position]).getRating() >= 0){
							guankaImageView.setImageBitmap(langBitmap);
							layout.addView(guankaImageView);
						}else{
							guankaImageView.setImageBitmap(suoBitmap);
							layout.addView(guankaImageView);
							btBitmap = null;
						}
					
						
						if(bigStageId>=0){
							if(father.dbManager.getStagedata(js2[bigStageId][position]).getRating() >= 0){
						TDStrokeView gkTdTextView = new TDStrokeView(father);
						params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
						params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
						params.topMargin =TDConstantUtil.getIntScalePx(20);
						params.addRule(RelativeLayout.CENTER_HORIZONTAL);
						gkTdTextView.setLayoutParams(params);
						gkTdTextView.setTextSize(60);
						gkTdTextView.setGravity(Gravity.CENTER);
						gkTdTextView.setTextColor(Color.WHITE);
						gkTdTextView.setStroke(Color.WHITE, 0xff3c57c4,10);
						// Numbered 1 to 3 within the group, not by global stage index.
						gkTdTextView.setText(""+(position+1));
						layout.addView(gkTdTextView);
						
						ImageView pj=new ImageView(father);
				//		評級
						btBitmap=BitmapManager.readBitmap("ui/pj/"+father.dbManager.getStagedata(js2[bigStageId][position]).getRating()+".png", false);
						pj.setImageBitmap(btBitmap);
						params = new RelativeLayout.LayoutParams(TDConstantUtil.getIntScalePx(100), TDConstantUtil.getIntScalePx(100));
						params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
						params.topMargin =TDConstantUtil.getIntScalePx(100);
						params.addRule(RelativeLayout.CENTER_HORIZONTAL);
						pj.setLayoutParams(params);
						layout.addView(pj);
						btBitmap = null;
						}}
						
						
						layout.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								if(father.dbManager.getStagedata(js2[bigStageId][position]).getRating() >= 0){
									father.setStageid(js2[bigStageId][position]);
			    					father.GotoView(3,5);
			    					
								}else{
									//锁住的
					            	TranslateAnimation translateAnimation = new TranslateAnimation(TDConstantUtil.getIntScalePx(-20), TDConstantUtil.getIntScalePx(8), 0, 0);
					            	translateAnimation.setDuration(100);
					            	translateAnimation.setRepeatMode(Animation.REVERSE);
					            	translateAnimation.setRepeatCount(7);
					        		layout.startAnimation(translateAnimation);
								}
							}
						});
						break;

					default:
						break;
					}
					// Every item grows in from its centre over 500 ms when built.
					ScaleAnimation scaleAnim = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
					scaleAnim.setDuration(500);
					layout.startAnimation(scaleAnim);
					
					return layout;
				}
				
				@Override
				public long getItemId(int position) {
					return 0;
				}
				
				@Override
				public Object getItem(int position) {
					return null;
				}
				
				@Override
				public int getCount() {
					return imgCount1;
				}
			});
		}
	}
	
	/**
	 * Shop grid of ten item tiles. Each tile shows name, icon, price, description and a buy
	 * button. Confirming the buy dialog opens a progress dialog and starts an order through the
	 * activity.
	 */
	public class sdGridview extends GridView
	{

		public sdGridview(Context context)
		{
			super(context);
			
			// Rows are 20 scaled px apart. The caller sets the column count.
			setVerticalSpacing(TDConstantUtil.getIntScalePx(20));
			setAdapter(new BaseAdapter() {
				
				@Override
				public View getView(final int position, View convertView, ViewGroup parent) {
					
					AbsListView.LayoutParams gParams = new AbsListView.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					RelativeLayout layout = new RelativeLayout(father);
					layout.setLayoutParams(gParams);
					ImageView kuangImageView = new ImageView(father);
					kuangImageView.setScaleType(ScaleType.FIT_XY);
					params = new RelativeLayout.LayoutParams(TDConstantUtil.getIntScalePx(300), TDConstantUtil.getIntScalePx(200));
					kuangImageView.setLayoutParams(params);
					kuangImageView.setImageBitmap(sdkuangBitmap);
					layout.addView(kuangImageView);
					
					
					TDStrokeView name = new TDStrokeView(father);
					name.setId(1);
					params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
					params.addRule(RelativeLayout.CENTER_HORIZONTAL);
					params.topMargin =TDConstantUtil.getIntScalePx(10);
					name.setLayoutParams(params);
					name.setText(sdname[position]);
					name.setTextSize(28);
					name.setGravity(Gravity.CENTER);
					name.setTextColor(Color.WHITE);
					name.setStroke(Color.WHITE, 0xff607b8b,4);
					layout.addView(name);
					
					
					ImageView daojuImageView = new ImageView(father);
					daojuImageView.setId(2);
					daojuImageView.setScaleType(ScaleType.FIT_XY);
					params = new RelativeLayout.LayoutParams(TDConstantUtil.getIntScalePx(80), TDConstantUtil.getIntScalePx(80));
					params.addRule(RelativeLayout.BELOW,name.getId());
					params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					params.leftMargin =TDConstantUtil.getIntScalePx(10);
					params.topMargin = TDConstantUtil.getIntScalePx(-15);
					daojuImageView.setLayoutParams(params);
					// Gold packs (positions 0 to 4) use icon 9 and supply packs use icon 10.
					int zengimg =9;
					if(position<5){
						zengimg =9;
					}else{
						zengimg =10;
					}
					btBitmap=BitmapManager.readBitmap("ui/sdui/"+zengimg+".png", true);
					daojuImageView.setImageBitmap(btBitmap);
					layout.addView(daojuImageView);
					btBitmap=null;
					

					TDStrokeView geshu = new TDStrokeView(father);
					geshu.setId(3);
					params = new RelativeLayout.LayoutParams(TDConstantUtil.getIntScalePx(150), LayoutParams.WRAP_CONTENT);
					params.addRule(RelativeLayout.BELOW,name.getId());
					params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					params.rightMargin =TDConstantUtil.getIntScalePx(50);
					params.topMargin =TDConstantUtil.getIntScalePx(10);
					geshu.setLayoutParams(params);
					// Price from sdprice, the same figure the confirm dialog shows.
					geshu.setText("￥："+sdprice[position]);
					geshu.setTextSize(22);
					geshu.setGravity(Gravity.CENTER);
					geshu.setTextColor(Color.WHITE);
					geshu.setStroke(Color.WHITE, 0xff607b8b,4);
					layout.addView(geshu);
					
					TDStrokeView shuoming =new TDStrokeView(father);
					shuoming.setId(4);
					params = new RelativeLayout.LayoutParams(TDConstantUtil.getIntScalePx(300), LayoutParams.WRAP_CONTENT);
					params.addRule(RelativeLayout.BELOW,geshu.getId());
					params.addRule(RelativeLayout.CENTER_HORIZONTAL);
					params.topMargin =TDConstantUtil.getIntScalePx(15);
					shuoming.setLayoutParams(params);
					shuoming.setText(sdjiesao[position]);
					shuoming.setTextSize(18);
					shuoming.setGravity(Gravity.CENTER);
					shuoming.setTextColor(Color.WHITE);
					shuoming.setStroke(Color.WHITE, 0xff607b8b,4);
					layout.addView(shuoming);
					
					TDBitmapButton buybt = new TDBitmapButton(father);
					buybt.setId(5);
					buybt.setBitmapDrawable(gmbtBitmap);
					params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					params.addRule(RelativeLayout.CENTER_HORIZONTAL);
					params.bottomMargin =TDConstantUtil.getIntScalePx(10);
					buybt.setLayoutParams(params);
					layout.addView(buybt);
					buybt.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							
							// The confirm text repeats the price from sdprice at this position.
							String sdstr ="是否花费"+sdprice[position]+"元购买该道具,点击是进入计费界面。";
							AlertDialog dialog = new AlertDialog.Builder(father)
							.setIcon(R.drawable.ic_launcher)
							.setTitle("购买提示")
							.setMessage(sdstr)
							.setPositiveButton("是",
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,
												int whichButton) {
											father.showProgressDialog();
											// position+2 numbers the order. Numbers 10 and 11
											// (positions 8 and 9) use their own two-digit codes.
											// All others append a 0 and the single digit to the
											// shared prefix, so position 3 gives a code ending in
											// 05.
											if((position+2)==10){father.order(father,"PAYCODE_PLACEHOLDER_10", father.mListener);}else if((position+2)==11){father.order(father,"PAYCODE_PLACEHOLDER_11", father.mListener);}else{
												father.order(father,"PAYCODE_PLACEHOLDER_0"+(position+2), father.mListener);
											}
											System.out.println("==============="+"PAYCODE_PLACEHOLDER_0"+(position+2));
											
										}
									}).setNegativeButton("否",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int whichButton) {

											dialog.dismiss();
										}
									}).create();
							dialog.show();
						
						}
					});
					ScaleAnimation scaleAnim = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
					scaleAnim.setDuration(500);
					layout.startAnimation(scaleAnim);
					
					return layout;
				}
				
				@Override
				public long getItemId(int position) {
					return 0;
				}
				
				@Override
				public Object getItem(int position) {
					return null;
				}
				
				@Override
				public int getCount() {
					// Ten items, matching the length of sdname, sdprice and sdjiesao.
					return 10;
				}
			});
		}
	}
	/**
	 * Grants the goods for shop position pyte and then refreshes the status bar. Positions 0 to 4
	 * add sdjb[pyte] gold, so position 2 adds 35000. Positions 5 to 9 add 5, 10, 15, 20 or 25 to
	 * props 0 and 1 and 1 to 5 to prop 12, as the sdjiesao texts list.
	 */
	public void buy(int pyte){
		
		father.dbManager.getPropsdata(pyte).getPropsNumber();
		int sdmoney =father.dbManager.getYouxidata().getMoney();
		father.dbManager.getYouxidata().getMedal();
		switch(pyte){
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
			
			// Adds to the gold read at the start of the method, using GAME_DATA[3] as elsewhere.
			father.dbManager.updateYouxidata(Youxidata.GAME_DATA[3], sdmoney+sdjb[pyte]);
			break;
		case 5:
			// Each prop count is re-read just before its write and increased by the pack amount.
			// PROPS_DATA[3] is used as the count column.
			father.dbManager.updatePropsdata(Propsdata.PROPS_DATA[3],father.dbManager.getPropsdata(0).getPropsNumber()+5,0);
			father.dbManager.updatePropsdata(Propsdata.PROPS_DATA[3],father.dbManager.getPropsdata(1).getPropsNumber()+5,1);
			father.dbManager.updatePropsdata(Propsdata.PROPS_DATA[3],father.dbManager.getPropsdata(12).getPropsNumber()+1,12);
			break;
		case 6:
	
			father.dbManager.updatePropsdata(Propsdata.PROPS_DATA[3],father.dbManager.getPropsdata(0).getPropsNumber()+10,0);
			father.dbManager.updatePropsdata(Propsdata.PROPS_DATA[3],father.dbManager.getPropsdata(1).getPropsNumber()+10,1);
			father.dbManager.updatePropsdata(Propsdata.PROPS_DATA[3],father.dbManager.getPropsdata(12).getPropsNumber()+2,12);
			break;
		case 7:
		
			father.dbManager.updatePropsdata(Propsdata.PROPS_DATA[3],father.dbManager.getPropsdata(0).getPropsNumber()+15,0);
			father.dbManager.updatePropsdata(Propsdata.PROPS_DATA[3],father.dbManager.getPropsdata(1).getPropsNumber()+15,1);
			father.dbManager.updatePropsdata(Propsdata.PROPS_DATA[3],father.dbManager.getPropsdata(12).getPropsNumber()+3,12);
			break;
		case 8:
		
			father.dbManager.updatePropsdata(Propsdata.PROPS_DATA[3],father.dbManager.getPropsdata(0).getPropsNumber()+20,0);
			father.dbManager.updatePropsdata(Propsdata.PROPS_DATA[3],father.dbManager.getPropsdata(1).getPropsNumber()+20,1);
			father.dbManager.updatePropsdata(Propsdata.PROPS_DATA[3],father.dbManager.getPropsdata(12).getPropsNumber()+4,12);
			break;
		case 9:
		
			father.dbManager.updatePropsdata(Propsdata.PROPS_DATA[3],father.dbManager.getPropsdata(0).getPropsNumber()+25,0);
			father.dbManager.updatePropsdata(Propsdata.PROPS_DATA[3],father.dbManager.getPropsdata(1).getPropsNumber()+25,1);
			father.dbManager.updatePropsdata(Propsdata.PROPS_DATA[3],father.dbManager.getPropsdata(12).getPropsNumber()+5,12);
			break;
		default:
			break;
		}
		
		// Also runs for an unknown pyte, where nothing was written.
		showTopMsgLayout();
	}

	@Override
	public void onClick(View v) {
		// Tabs remove every other panel and null its field so its show method rebuilds it, then
		// drop bitmaps only the closed panels use. Stage, achievement and shop tabs also stop the
		// hero animation.
		if(v == guankabt){
//			关卡按钮
			drawHandler.removeCallbacks(drawRunable);
			removeView(zhuangbeiLayout);
			zhuangbeiLayout = null;
			removeView(xiaoguankaLayout);
			xiaoguankaLayout = null;
			removeView(chengjiuLayout);
			chengjiuLayout = null;
			removeView(shangdianLayout);
			shangdianLayout = null;
			showdaguankaview();
			// Drops shop and equipment bitmaps. The stage tiles reload theirs in showxiaoguanka.
			sdkuangBitmap=null;
			gmbtBitmap=null;
			tyBitmap = null;
		}else if(v == zhuangbeibt){
//			装备
			removeView(daguankaLayout);
			daguankaLayout = null;
			removeView(xiaoguankaLayout);
			xiaoguankaLayout = null;
			removeView(chengjiuLayout);
			chengjiuLayout = null;
			removeView(shangdianLayout);
			shangdianLayout = null;
			zhunbeiview();
			// Drops the shop and stage-tile bitmaps. The equipment panel keeps tyBitmap, which it
			// has just loaded.
			sdkuangBitmap=null;
			gmbtBitmap=null;
			langBitmap = null;
			suoBitmap = null;
		}else if(v==chengjiubt){
//			成就
			drawHandler.removeCallbacks(drawRunable);
			removeView(daguankaLayout);
			daguankaLayout = null;
			removeView(xiaoguankaLayout);
			xiaoguankaLayout = null;
			removeView(zhuangbeiLayout);
			zhuangbeiLayout = null;
			removeView(shangdianLayout);
			shangdianLayout = null;
			showchengjiuview();
			sdkuangBitmap=null;
			gmbtBitmap=null;
			langBitmap = null;
			suoBitmap = null;
			tyBitmap = null;
		}else if(v==shangchengbt){
//			商城按钮
			drawHandler.removeCallbacks(drawRunable);
			removeView(daguankaLayout);
			daguankaLayout = null;
			removeView(xiaoguankaLayout);
			xiaoguankaLayout = null;
			removeView(zhuangbeiLayout);
			zhuangbeiLayout = null;
			removeView(chengjiuLayout);
			chengjiuLayout = null;
			showshangdiangview();
			langBitmap = null;
			suoBitmap = null;
		}else if(v == zuobt){
			if(guanid != 0){
				guanid = 0;
				removeView(xiaoguankaLayout);
				xiaoguankaLayout = null;
				showxiaoguanka(0);
			}
		}else if(v == youbt){
			if(guanid != 1){
				guanid = 1;
				removeView(xiaoguankaLayout);
				xiaoguankaLayout = null;
				showxiaoguanka(0);
			}
		}else if(v == shezhibt){
			showshezhi();
		}else if(v == fanhuibt){
			// Stops the animation before handing control to the activity through message 2.
			onDestory(); 
			father.myHandler.sendEmptyMessage(2);
		}
		
	}

	@Override
	public void onDestory() {
		// The hero animation reposts itself, so leaving the screen stops it.
		drawHandler.removeCallbacks(drawRunable);
		super.onDestory();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
    	// Back from a stage page returns to the group picker, which was nulled when the page
    	// opened. Back from any other panel leaves the view, just like the return button.
    	if(keyCode == KeyEvent.KEYCODE_BACK){
    			if(xiaoguankaLayout != null){
    				removeView(xiaoguankaLayout);
    				xiaoguankaLayout = null;
    				showdaguankaview();
				}
    			else{
    				onDestory(); 
    				father.myHandler.sendEmptyMessage(2);
				}
			

    	}
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * Settings dialog with toggles for background music and sound effects. Each label shows the
	 * action a click will take, not the current state.
	 */
	public void showshezhi() {

		View shezhiView = LayoutInflater.from(father).inflate(
				R.layout.shezhialert, null);
		final AlertDialog dialog = new AlertDialog.Builder(father).setView(
				shezhiView).create();
		final Button bgyinyuebt = shezhiView
				.findViewById(R.id.bgyinyuebt);
		// Shows 关 while music is on, so clicking turns it off. Shows 开 while it is off.
		if (father.isGameBgSound()) {
			bgyinyuebt.setText("关");
		} else {
			bgyinyuebt.setText("开");
		}
		bgyinyuebt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Flips the stored flag first, then relabels and starts or pauses playback to
				// match the new value.
				father.setGameBgSound(!father.isGameBgSound());

				if (father.isGameBgSound()) {
					bgyinyuebt.setText("关");
				} else {

					bgyinyuebt.setText("开");
				}
				if(father.isGameBgSound()){
					father.startBgSound();
				}else{
					father.pauseBgSound();
				}

			}
		});
		final Button bgyinxiaobt = shezhiView
				.findViewById(R.id.bgyinxiaobt);
		if (father.isGameSound()) {
			bgyinxiaobt.setText("关");
		} else {
			bgyinxiaobt.setText("开");
		}
		bgyinxiaobt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only flips the stored flag, with no playback call here.
				father.setGameSound(!father.isGameSound());

				if (father.isGameSound()) {
					bgyinxiaobt.setText("关");
				} else {

					bgyinxiaobt.setText("开");
				}

			}
		});
		Button fanhuibt = shezhiView
				.findViewById(R.id.fanhuibt);
		fanhuibt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss(); 
			}
		});
		dialog.show();

	}

}
