package com.dranorex.model.soldier;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.Log;

import com.dranorex.bullet.Bullet;
import com.dranorex.control.TDConstantUtil;
import com.dranorex.data.BitmapManager;
import com.dranorex.data.ConstantUtil;
import com.dranorex.db.Gundata;
import com.dranorex.model.Effects;
import com.dranorex.view.GameBase;

/**
 * 人物类
 * 
 */
public class Hero extends Soldier{
	
	/**
	 * Unscaled px offsets of the gun's rotation pivot from the hero's top-left. They are static,
	 * so every hero shares them.
	 */
	public static int gunPivotX = 95;
	public static int gunPivotY = 50;
	
	public Effects effect;
	Gundata gundata;
	int JumpingHeight=0;
	public int gunid=0;
	public float bodyY=0;
	public int bodyStatus=0;
	public int gunRow =0;
	
	public  int gunlength=0;
	public  int gunlength1=0;
	public int zidanid=0;
	//按等级对应的生命值
	int[] life = {500, 650, 845, 1099, 1428, 1856, 2413, 3137, 4079, 5302, 8961, 11649, 800, 850};
	float gundegress=0;
	public int time=1;
	public int[][] gunidlist;
	
	/**
	 * 构造器
	 * @param father
	 * @param datatype
	 */
	public  Hero(GameBase father,int datatype){
		super(father,0,datatype);
		this.setBitmaps(BitmapManager.heroBitmaps);
		this.makeAnimation(BitmapManager.heroAniList);
		setAnimationSegment(0);
		this.setX(ConstantUtil.WIDTH_TILE_SIZE);
		this.setY(ConstantUtil.HEIGHT_TILE_SIZE * 6f - this.getHeight() + ConstantUtil.HEIGHT_TILE_SIZE/2f);
		this.setSpan(ConstantUtil.getScalePx(10f));
		this.setDirection(1);
		this.setStatus(0);
		this.setAttackStatus(6);
		this.setJumpStatus(6);
		gunlength=0;
		gunlength1=0;
		for (int i=0;i<father.father.dbManager.getWeapons().size();i++){
			if (father.father.dbManager.getWeapons().get(i).getGunid()>-1){
			gunlength++;
			}
		}
		// Two passes over the weapons: the first counts the entries with a gun id above -1 to size
		// the array, the second fills it. Column 0 holds the gun id, column 1 the ammo left,
		// starting from the gun's full ammunition.
		gunidlist=new int[gunlength][2];
		for (int i=0;i<father.father.dbManager.getWeapons().size();i++){
			if (father.father.dbManager.getWeapons().get(i).getGunid()>-1){
				gunidlist[gunlength1][0]=father.father.dbManager.getWeapons().get(i).getGunid();
				gunidlist[gunlength1][1]=father.father.dbManager.getGundata(gunidlist[gunlength1][0]).getGunAmmunition();
				gunlength1++;
			}
		}
		// The rank indexes the life table directly, so it must be between 0 and 13. For example,
		// rank 2 gives 845 life.
		actordata.setLife(life[father.father.dbManager.getYouxidata().getRank()]);
		actordata.setTemplife(life[father.father.dbManager.getYouxidata().getRank()]);
		setGunid(0);
		// On stages 27 to 29 the hero starts at the centre of a 64-tile map, and the map is offset
		// so the hero sits 200 scaled px from the left edge.
		if (father.father.getStageid()>26&&father.father.getStageid()<30)
		{
			this.setX((ConstantUtil.TILE_SIZE*64f-this.getWidth())/2f);
			father.setOffsetX(-this.getX()+TDConstantUtil.getIntScalePx(200f));
		}
	}

	/**
	 * 绘制对象本身
	 */
	public void drawSelf(Canvas canvas, float offsetX, float offsetY,Paint paint){
		super.drawSelf(canvas, offsetX, offsetY, paint);
		Paint paint2 = new Paint();
		if(this.isByAttack()){
			// filterTime gains 60 for each frame drawn while hit, so the hit tint is cleared after
			// 10 frames (10 × 60 = 600).
			filterTime += 60;
			paint.setColorFilter(new ColorMatrixColorFilter(BY_ATTACK_FILTER));
		}
		if(filterTime >= 600){
			filterTime = 0;
			this.setByAttack(false);
			paint.setColorFilter(new ColorMatrixColorFilter(BY_NOT_ATTACK_FILTER));
		}

		float x = this.getX();
		float y = this.getY();
		//绘制编号
		//人物绘制编号
		int no = animationSegmentList.get(currentSegment)[currentFrame];
		canvas.save();
		canvas.save();
		if(this.getDirection() == 0){
			// Facing left (direction 0) mirrors the hero sprite around its own centre.
			canvas.scale(-1, 1,this.getWidth() / 2+ x + offsetX,this.getY() + this.getHeight()/2+ offsetY);
		}
		BitmapManager.drawBitmap(canvas, this.getBitmaps()[no],x + offsetX, this.getY() + offsetY,paint);
		canvas.save();
		BitmapManager.drawBitmap(canvas, BitmapManager.head,x + offsetX,getY() + offsetY+bodyY,paint);
		canvas.restore();
		BitmapManager.drawBitmap(canvas, BitmapManager.body,x + offsetX, getY() + offsetY+bodyY+2,paint);
		canvas.save();
		if(this.getDirection() == 0){
			// Facing left, the gun is flipped on both axes and the angle is negated, so the same
			// angle aims leftwards around the same pivot.
			canvas.scale(-1, -1,this.getWidth() / 2+ x + offsetX,this.getY()+ TDConstantUtil.getScalePx(gunPivotY) + offsetY);
			canvas.rotate(-(float)this.getAngle()+gundegress, x + offsetX+TDConstantUtil.getScalePx(gunPivotX),this.getY() + offsetY+TDConstantUtil.getScalePx(gunPivotY));
			
		}else
		{
			canvas.rotate((float)this.getAngle()+gundegress, x + offsetX+TDConstantUtil.getScalePx(gunPivotX),this.getY() + offsetY+TDConstantUtil.getScalePx(gunPivotY));
		}
		BitmapManager.drawBitmap(canvas, BitmapManager.guns[this.getGunid()],x + offsetX,getY() + offsetY+bodyY,paint);

		canvas.restore();
		paint.setColorFilter(null);
		canvas.restore();
		canvas.restore();
		//绘制人物血的底色
		Paint paint1 = new Paint();
		// The health bar shows only when the hero is hurt and alive.
		if(actordata.getTemplife()<actordata.getLife()&&!this.isDeath())
		{
			paint1.setAntiAlias(true);
			paint1.setStyle(Paint.Style.FILL);
			paint1.setColor(Color.RED);
			float x2 = this.getX()+ConstantUtil.getScalePx(10f) + offsetX;
			float y2 =this.getY()-ConstantUtil.getScalePx(8f)+ offsetY;
			float width2= this.getWidth()-ConstantUtil.getScalePx(10f);
			float height2=ConstantUtil.getScalePx(6f);
			paint1.setAlpha(180);
			canvas.drawRoundRect(new RectF(x2,y2,x2+width2,y2+height2), 2, 2, paint1);
			paint1.setStyle(Paint.Style.FILL);
			paint1.setColor(Color.GREEN);
			paint1.setAlpha(180);
			// The green part is scaled to life left: 250 of 500 life on a 100 px bar draws 50 px.
			canvas.drawRoundRect(new RectF(x2,y2,x2+actordata.getTemplife()*width2/actordata.getLife(),y2+height2),ConstantUtil.getScalePx(2f), ConstantUtil.getScalePx(2f), paint1);
			paint1.setStyle(Paint.Style.STROKE);
			paint1.setColor(Color.BLACK);
			paint1.setStrokeWidth(1);
			paint1.setAlpha(180);
			canvas.drawRoundRect(new RectF(x2,y2,x2+width2,y2+height2), 2, 2, paint1);
		}
	}
	
	/**
	 * 人物逻辑控制
	 */
	public void checkStatus(){

		if(this.isDeath()){
			Log.v("++++", "是否执行死亡"+this.father.lifenum);
			actordata.setTemplife(0);
			this.father.getSoldierList().remove(this.father.getHero());
			// If lives remain, one is spent and a fresh hero is built at once but only rejoins the
			// soldier list after 2 s. With no lives left, the game status is set after the same
			// delay.
			if(this.father.lifenum > 0){
				this.father.lifenum--;
				this.father.qiangid = 0;
				this.father.hero = new Hero(this.father,43);
				this.father.father.myHandler.postDelayed(new Runnable(){
					public void run()
					{
						Hero.this.father.getSoldierList().add(Hero.this.father.hero);

						// Stages 27 to 29 keep the offset the new hero's constructor set; other
						// stages scroll back to the start of the map.
						if (Hero.this.father.father.getStageid()<=26||Hero.this.father.father.getStageid()>=30)
						{
							Hero.this.father.setOffsetX(0);
						}
					}
				}, 2000);
			}
			else{
				this.father.father.myHandler.postDelayed(new Runnable(){
					public void run()
					{
						//第27至29关按游戏时间区分失败状态
						if (Hero.this.father.father.getStageid()>26&&Hero.this.father.father.getStageid()<30)
						{
							// On stages 27 to 29, dying after gametime 120 gives status 6 rather
							// than 4.
							if(Hero.this.father.gametime>120)
							Hero.this.father.setGameStatus(6);
							else
							Hero.this.father.setGameStatus(4);
						}
						else
						Hero.this.father.setGameStatus(4);

					}
				}, 2000);
			}
		}else
		{
			// The body bobs by 1 px per tick within [-2, 0]: 0, -1, -2, then -3 is clamped to -2
			// and it turns; on the way back, 1 is clamped to 0.
			if (bodyStatus==0){
				bodyY=bodyY-1;
				if (bodyY<-2){
					bodyY=-2;
					bodyStatus=1;
				}
			}else
			{
				bodyY=bodyY+1;
				if (bodyY>0){
					bodyY=0;
					bodyStatus=0;
				}
			}
			//改变状态一相应的动画段
			switch(this.getStatus()){
			case 0:
				if(this.getCurrentSegment() != 0){
					this.setCurrentSegment(0);
				}
				break;
			case 1:
				if(this.getCurrentSegment() != 1){
					this.setCurrentSegment(1);
				}
				break;				
			}

			switch(this.getAttackStatus()){
			case 2://站立状态中的射击状态
				// Alternates the gun angle by ±2 degrees each tick while shooting, as recoil.
				gundegress=(gundegress==2)?-2:2;
				this.actordata.setAttackRange(father.father.dbManager.getGundata(father.getHero().getGunid()).getGunRange());
				// gunRow ends as the row in gunidlist holding the current gun, or -1 when the
				// gun is 0 or has no row; the break keeps a found index from being overwritten by
				// later rows.
				for (int i=0;i<gunidlist.length;i++)
				{
				if ((gunidlist[i][0]==father.getHero().getGunid())&&(father.getHero().getGunid()!=0))
				{
					gunRow=i;
					break;

				}
				else 
				{
					gunRow=-1;
				}
				}
				 
				switch(father.getHero().getGunid())
				{
				case 0:
				case 1:
					time++;
					if (time>0)
					{
						
						if (gunRow!=-1)
						{
							// A shot fires only if the ammo left after this one stays above 0.
							// With 1 round left, sy is 0, so the hero switches to gun 0 instead of
							// firing.
							int sy=gunidlist[gunRow][1]-1;
							if (sy>0)
							{
								gunidlist[gunRow][1]=sy;
							 
								father.father.getGameSoundManager().playGameSound(0);
									father.getBulletList().add(new Bullet(father, 2,this,null));
									
									time=-1;
							}
							else 
							{
								// When the ammo runs out, the hero falls back to gun 0 and qiangid
								// points at gun 0's row in gunidlist, if one exists. setGunid
								// also resets the attack value.
								setGunid(0);
								for (int i=0;i<gunidlist.length;i++)
								{
				if ((gunidlist[i][0]==0)  )
				{
					father.qiangid=i;
				}
								}
							}
						}
						else 
						{
							father.father.getGameSoundManager().playGameSound(0);
							father.getBulletList().add(new Bullet(father, 2,this,null));
							
							time=-1;
						}
					}
					break;
					
				case 2:
					time++;
 					// time is set to -1 after each shot and counts up once per tick. With time>2,
 					// gun 2 fires every 4th tick; the other guns use time>0 and fire every 2nd
 					// tick.
 					if (time>2)
					{ int sy=gunidlist[gunRow][1]-1;
						if (sy>0)
						{
							gunidlist[gunRow][1]=sy;

							father.father.getGameSoundManager().playGameSound(0);


							father.getBulletList().add(new Bullet(father, 3,father.getHero(),null));
							time=-1;
						}
						else 
						{
							setGunid(0);
							for (int i=0;i<gunidlist.length;i++)
							{
				if ((gunidlist[i][0]==0)  )
				{
					father.qiangid=i;
				}
							}
						}
					}
					break;
					
				case 3:
					time++;
					if (time>0)
					{
						if (gunRow!=-1)
						{
							int sy=gunidlist[gunRow][1]-1;
							if (sy>0)
							{
								gunidlist[gunRow][1]=sy;
								father.father.getGameSoundManager().playGameSound(4);

								father.getBulletList().add(new Bullet(father, 2,this,null));
								time=-1;
							}
							else 
							{
								setGunid(0);
								for (int i=0;i<gunidlist.length;i++)
								{
				if ((gunidlist[i][0]==0)  )
				{
					father.qiangid=i;
				}
								}
							}
						}
						else 
						{

							father.father.getGameSoundManager().playGameSound(0);

							father.getBulletList().add(new Bullet(father, 2,this,null));
							time=-1;
						}
					}
					break;
				case 4:
					time++;
					if (time>0)
					{
						int sy=gunidlist[gunRow][1]-1;
						if (sy>0)
						{
							gunidlist[gunRow][1]=sy;
							father.father.getGameSoundManager().playGameSound(3);
							father.getBulletList().add(new Bullet(father, 6,father.getHero(),null));
							time=-1;
						}
						else 
						{
							setGunid(0);
							for (int i=0;i<gunidlist.length;i++)
							{
							if ((gunidlist[i][0]==0)  )
							{
								father.qiangid=i;
							}
							}
						}
					}
					break;
				case 5:
					time++;
					if (time>0)
					{
						int sy=gunidlist[gunRow][1]-1;
						if (sy>0)
						{
							gunidlist[gunRow][1]=sy;

							father.father.getGameSoundManager().playGameSound(5);
							father.getBulletList().add(new Bullet(father, 0,father.getHero(),null));
							time=-1;
						}
						else
						{
							setGunid(0);
							for (int i=0;i<gunidlist.length;i++)
							{
			if ((gunidlist[i][0]==0)  )
			{
				father.qiangid=i;
			}
							}
						}
					}

					break;
				case 6:
					time++;
					if (time>0)
					{
						int sy=gunidlist[gunRow][1]-1;
						if (sy>0)
						{
							 gunidlist[gunRow][1]=sy;

							father.father.getGameSoundManager().playGameSound(1);
							father.getBulletList().add(new Bullet(father, 8,father.getHero(),null));
							time=-1;
						}
						else
						{
							setGunid(0);
							for (int i=0;i<gunidlist.length;i++)
							{
			if ((gunidlist[i][0]==0)  )
			{
				father.qiangid=i;
			}
							}
						}
					}
					break;
				case 7:
					time++;
					if (time>0)
					{
						int sy=gunidlist[gunRow][1]-1;
						if (sy>0)
						{
							 gunidlist[gunRow][1]=sy;

							father.father.getGameSoundManager().playGameSound(1);
							father.getBulletList().add(new Bullet(father, 9,father.getHero(),null));
							time = -1;
						}
						else
						{
							setGunid(0);
							for (int i=0;i<gunidlist.length;i++)
							{
			if ((gunidlist[i][0]==0)  )
			{
				father.qiangid=i;
			}
							}
						}
					}
					break;
				case 8:
					time++;
					if (time>0)
					{
						int sy=gunidlist[gunRow][1]-1;
						if (sy>0)
						{
							gunidlist[gunRow][1]=sy;

							father.father.getGameSoundManager().playGameSound(2);

							father.getBulletList().add(new Bullet(father, 6,father.getHero(),null));
							time = -1;
						}
						else
						{
							setGunid(0);
							for (int i=0;i<gunidlist.length;i++)
							{
				if ((gunidlist[i][0]==0)  )
				{
					father.qiangid=i;
				}
							}
						}
					}
					break;
				case 9:
					time++;
					if (time>0)
					{
						int sy=gunidlist[gunRow][1]-1;
						if (sy>0)
						{
							gunidlist[gunRow][1]=sy;

							father.father.getGameSoundManager().playGameSound(5);
							father.getBulletList().add(new Bullet(father, 6,father.getHero(),null));
							time = -1;
						}
						else
						{
							setGunid(0);
							for (int i=0;i<gunidlist.length;i++)
							{
				if ((gunidlist[i][0]==0)  )
				{
						father.qiangid=i;
				}
							}
						}
					}
					break;
				case 10:
					time++;
					if (time>0)
					{
						int sy=gunidlist[gunRow][1]-1;
						if (sy>0)
						{
							gunidlist[gunRow][1]=sy;

							father.getBulletList().add(new Bullet(father, 11,father.getHero(),null));
							father.father.getGameSoundManager().playGameSound(11);
							time = -1;
						}
						else
						{
							setGunid(0);
							for (int i=0;i<gunidlist.length;i++)
							{
				if ((gunidlist[i][0]==0)  )
				{
					father.qiangid=i;
				}
							}
						}
					}
					break;
				case 11:
					time++;
					if (time>0)
					{
						int sy=gunidlist[gunRow][1]-1;
						if (sy>0)
						{
							gunidlist[gunRow][1]=sy;

							father.father.getGameSoundManager().playGameSound(11);
							father.getBulletList().add(new Bullet(father, 20,father.getHero(),null));

							time = -1;
						}
						else
						{
							setGunid(0);
							for (int i=0;i<gunidlist.length;i++)
							{
								if ((gunidlist[i][0]==0)  )
								{
									father.qiangid=i;
								}
							}
						}
					}
					break;
				}
				break;
				
			
			case 3://移动状态
				if(this.getCurrentSegment() != 0){
					this.setCurrentSegment(0);
				}
				break;
			}
		}
	}

	public void checkJumpStatus()
	{
		if(!this.isDeath())
		{
		//状态7时触发击退
		switch(this.getJumpStatus()){
			case 7:
				if(!this.isByBlow){
					// Knockback starts only once. jumpStatus goes back to 6 right away, so state 7
					// acts as a one-tick trigger.
					this.setByBlow(true, 0, 500, 0);
				}
				this.setJumpStatus(6);
				break;
		}
		}
	}
	
	/**
	 * 移动
	 */
	public void move(){

		if(this.isDeath()){
			
			//死亡后不进行移动
		}else{
			
			spanX = 0;
			spanY = 15;
			if(this.getAngle() == 270.0d){
				this.position = 0;
				spanX = 0;
			}else if(this.getAngle() == 180.0d){
				this.position = 1;
				spanX = -this.getSpan();
				spanY = 0;
			}else if(this.getAngle() == 0.0d){
				this.position = 2;
				spanX = this.getSpan();
				spanY = 0;
			}else if(this.getAngle() == 90.0d){
				this.position = 3;
				spanX = 0;
			}else if(this.getAngle() > 270.0d && this.getAngle() < 360.0d){
				this.position = 6;
				// spanX is the horizontal part of the step: at 60 degrees with span 10, cos 60 ×
				// 10 gives 5.
				spanX = (float)Math.cos(Math.toRadians(360 - this.getAngle()))*this.getSpan();
			}else if(this.getAngle() > 0 && this.getAngle() < 90){
				this.position = 7;
				spanX = (float)Math.cos(Math.toRadians(this.getAngle()))*this.getSpan();
				
			}else if(this.getAngle() > 180 && this.getAngle() < 270){
				this.position = 4;
				spanX = -(float)Math.cos(Math.toRadians(this.getAngle() - 180))*this.getSpan();
				
			}else if(this.getAngle() > 90 && this.getAngle() < 180){
				this.position = 5;
				spanX = -(float)Math.cos(Math.toRadians(180 - this.getAngle()))*this.getSpan();
			}
			
			//改变人物的朝向
			if(spanX < 0){
				this.setDirection(0);
			}else if(spanX > 0){
				this.setDirection(1);
			}
			//改变人物的坐标
			
			if (father.getHero().getStatus()==1)
			{
				this.setX(this.getX() + spanX);
			}
			// Unless knocked back, y snaps to the same ground row the constructor uses.
			if(getJumpStatus() != 7)
			{
				this.setJumpStatus(0);
				this.setY(ConstantUtil.HEIGHT_TILE_SIZE * 6f - this.getHeight() + ConstantUtil.HEIGHT_TILE_SIZE/2f);
			}
			
			//对被击退的状态进行缓冲
			if(isByBlow){
				this.doBlow();
			}
			
			checkReachBorder();
			checkScrollScreen();
		}
	}
	
	/**
	 * 更改方向变量v_x	调用父类方法
	 */
	@Override
	public void setDirection(int direction){
		// The scroll push has the opposite sign to the facing, and the start time and offset are
		// recorded for checkChangeDir.
		v_x = ConstantUtil.getIntScalePx(direction == 0?20:-20);
		timeX = System.nanoTime();
		startX = this.father.getTempOffsetX();
		super.setDirection(direction);
	}
	
	/**
	 * 人物折回屏幕移动
	 */
	public void checkChangeDir(){
		if(this.getStatus() != 1){
			float x = (this.getX() + (this.getWidth()/2) + this.father.getOffsetX() + this.father.getOffsetPointX()) * this.father.getScale();
			// The map scrolls only when the hero is past one third of the screen facing right, or
			// before two thirds facing left, and the map is not already at that edge.
			if((this.getDirection() == 1 && x > (TDConstantUtil.SCREEN_WIDTH * 1f / 3f) && 
					this.father.getOffsetX() > -(this.father.getMapWidth() * this.father.getScale() - TDConstantUtil.SCREEN_WIDTH)/this.father.getScale() - this.father.getOffsetPointX()) || 
					(this.getDirection() == 0 && x < (TDConstantUtil.SCREEN_WIDTH * 2f / 3f) && 
					this.father.getOffsetX() < -this.father.getOffsetPointX())){
				current = System.nanoTime();
				double t = (current - timeX)/1000.0/1000.0/1000.0;
				this.father.setOffsetX((int)(startX + v_x));
				// The offset is clamped between the right-edge limit, -(mapWidth·scale −
				// SCREEN_WIDTH)/scale − offsetPointX, and the left limit, -offsetPointX.
				if(this.father.getOffsetX() <= -(this.father.getMapWidth() * this.father.getScale() - TDConstantUtil.SCREEN_WIDTH)/this.father.getScale() - this.father.getOffsetPointX()){
					this.father.setOffsetX(-(this.father.getMapWidth() * this.father.getScale() - TDConstantUtil.SCREEN_WIDTH)/this.father.getScale() - this.father.getOffsetPointX());
				}else if(this.father.getOffsetX() >= - this.father.getOffsetPointX()){
					this.father.setOffsetX(-this.father.getOffsetPointX());
				}
				this.father.setTempOffsetX(this.father.getOffsetX());
				// The push decays by impactFactorX on each call.
				v_x *= (1 - impactFactorX);
				startX = this.father.getTempOffsetX();
				timeX = System.nanoTime();
			}
		}
	}
	
	/**
	 * 根据该对象移动情况，判断是否需要移动地图
	 */
	private void checkScrollScreen(){
		float x = (this.getX() + (this.getWidth()/2) + this.father.getOffsetX() + this.father.getOffsetPointX()) * this.father.getScale();
		float y = this.getY() + this.getHeight();
		if(this.spanX > 0){
			// Moving right past the left third shifts the map by -spanX, stopping at the right
			// edge of the map.
			if(this.father.getOffsetX() > -(this.father.getMapWidth() * this.father.getScale() - TDConstantUtil.SCREEN_WIDTH)/this.father.getScale() - this.father.getOffsetPointX() && x > (TDConstantUtil.SCREEN_WIDTH * 1f / 3f)){
				if(this.father.getOffsetX() - this.spanX <= -(this.father.getMapWidth() * this.father.getScale() - TDConstantUtil.SCREEN_WIDTH)/this.father.getScale() - this.father.getOffsetPointX()){
					this.father.setOffsetX(-(this.father.getMapWidth() * this.father.getScale() - TDConstantUtil.SCREEN_WIDTH)/this.father.getScale() - this.father.getOffsetPointX());
				}else{
					this.father.setOffsetX(this.father.getOffsetX() - this.spanX);
				}
			}
		}else if(this.spanX < 0){
			// Moving left within the first two thirds shifts the map back, stopping at the left
			// edge of the map.
			if(this.father.getOffsetX() < -this.father.getOffsetPointX() && x < (TDConstantUtil.SCREEN_WIDTH * 2f / 3f)){
				if(this.father.getOffsetX() - this.spanX >= -this.father.getOffsetPointX()){
					this.father.setOffsetX(-this.father.getOffsetPointX());
				}else{
					this.father.setOffsetX(this.father.getOffsetX() - this.spanX);
				}
			}
		}
		// The temp offsets are synced so later scroll steps start from the current offset.
		this.father.setTempOffsetX(this.father.getOffsetX());
		this.father.setTempOffsetY(this.father.getOffsetY());
	}
	
	public void setFinalSize(boolean isFinalSize, int finalWidth,
			int finalHeight) {
		super.setFinalSize(isFinalSize, finalWidth, finalHeight);
		switch(this.getCurrentSegment()){
		case 0:
			break;
		case 1:
			break;
		}
	}

    public int getGunid(){
    	return this.gunid;
    }
    
    public void setGunid(int gunid){
    	this.gunid=gunid;
    	// Changing the gun through this setter also sets the attack value from that gun's damage,
    	// so assigning gunid directly would leave them out of step.
    	actordata.setAttackValue(father.father.dbManager.getGundata(gunid).getGunDamage());
    }
}
