/*
 * SoulEnemy is a hidden enemy that, when in() is called, appears at a random spot with a random
 * slow velocity. After its in animation, it moves each frame while looping idle and bounces off
 * the world edges and the screen's top line. out() plays the out animation, and act hides the
 * enemy when that finishes. The enemy is left out of checks while hidden, while entering or
 * leaving, or while a challenge is speeding.
 */
package com.galdalia.model.game.sprite;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Polygon;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.JUtil;
import com.galdalia.model.game.sprite.info.SpriteData;
import com.galdalia.screen.game.GSChallenge;
import com.galdalia.table.TableManager;
import com.galdalia.table.parser.EnemyInfo;

public class SoulEnemy extends Sprite{
	private String gongji;
	private String in;
	private String out;
	private float speedX;
	private float speedY;
	public SoulEnemy(){
		initEnemy();
	}
	private void initAnimName(String atlasPath){
		gongji = "idle";
		in = "in";
		out = "out";
	}
	@Override
	public void act(float delta) {
		super.act(delta);
		if (isInit) {
			if (isVisible()) {
				if (currName.equals(gongji)) {
					edgeCheck();
					this.moveBy(speedX, speedY);
				}else if (skelIsComplete(in)){
					setAnim(gongji, true);
				}else if (skelIsComplete(out)) {
					setVisible(false);
				}
			}
			
		}
		
	}
	private SpriteData initEnemy(){
		polygon = new Polygon();
		// This is far above any normal hp value.
		collisionAtk = 1000000;//秒殺
		EnemyInfo enemyInfo = TableManager.getInstance().getData("json_file/mons_info.json", 10001, EnemyInfo.class);
		String enemyName = enemyInfo.getRes();
		initAnimName(enemyName);
		setFile(JAsset.getInstance().getSkeletonData(JUtil.concat("gameRes/enemy/", enemyName, ".atlas")));
		setSize(enemyInfo.getWidth(), enemyInfo.getHeight());
		setOrigin(enemyInfo.getX_ofs(), enemyInfo.getY_ofs());
		polygon.setVertices(enemyInfo.getBounds());
		setVisible(false);
		return data;
	}
	public void in(){
		setVisible(true);
		setAnim(in, false);
		// Each speed is an integer from -3 to -1 per frame, so the enemy starts moving left and
		// down.
		speedX = MathUtils.random(-3, -1);
		speedY = MathUtils.random(-3, -1);
		setPosition(MathUtils.random(0, Gdx.worldWidth), MathUtils.random(0f,screen.getTopLine()));
		// edgeCheck clamps a spawn point that lies past the right or top limit, so the enemy
		// starts inside the area.
		edgeCheck();
	}
	public void out(){
		setAnim(out, false);
	}
	/**
	 * This clamps to the bounds and reverses speed on contact: at x = -2 with speedX -2, x becomes
	 * 0 and speedX becomes 2.
	 */
	private void edgeCheck(){
		if (getX()<=0) {
			setX(0);
			speedX = -speedX;
		}else if (getX()>=Gdx.worldWidth-getWidth()) {
			setX(Gdx.worldWidth-getWidth());
			speedX = -speedX;
		}
		if (getY()<=0) {
			setY(0);
			speedY = -speedY;
		}else if (getY()>=screen.getTopLine()-getHeight()) {
			setY(screen.getTopLine()-getHeight());
			speedY = -speedY;
		}
	}
	
	@Override
	public boolean notCheck() {
		if (screen instanceof GSChallenge) {
			if (((GSChallenge)screen).isSpeeding()) {
				return true;
			}
		}
		return !isVisible()||currName.equals(in)||currName.equals(out);
	}

	
}
