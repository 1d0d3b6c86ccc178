/*
 * Base enemy sprite that ties a pooled motion model to the sprite's stats, visuals and firing. The
 * constructor hands the model a follow controller and a callback, and that callback builds the
 * sprite data through initEnemy, which subclasses may extend. Each frame act advances the model
 * and fires the next bullet in the data's list when the model signals a shot. The pooled model is
 * returned to the pool when the sprite is detached from its parent. Subclasses decide damage
 * handling, removal and the notCheck flag.
 */
package com.galdalia.model.game.sprite.enemy;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Pools;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.JUtil;
import com.galdalia.jar.ctrl.FollowModify;
import com.galdalia.jar.ctrl.model.EnemyModel;
import com.galdalia.jar.data.FireKind;
import com.galdalia.jar.data.modify.E_M_D;
import com.galdalia.jar.data.motion.EnemyMotionData;
import com.galdalia.model.game.challenge.EGChallenge;
import com.galdalia.model.game.sprite.Sprite;
import com.galdalia.model.game.sprite.info.SpriteData;
import com.galdalia.screen.game.GSChallenge;
import com.galdalia.screen.game.GSLevel;
import com.galdalia.screen.game.GameScreen;
import com.galdalia.spine.SpineSkel;
import com.galdalia.table.TableManager;
import com.galdalia.table.parser.EnemyGameInfo;
import com.galdalia.table.parser.EnemyInfo;
import com.galdalia.utils.SoundUtil;

public abstract class Enemy extends Sprite {
	protected int bltIndex;
	protected boolean addEnergy, isKillMode;
	private String gongji, enemyName;
	
	public Enemy(EnemyMotionData emd, EnemyGameInfo egInfo) {
		// The em field initializer has already run before this body, so the pooled model exists
		// here; data is only assigned when the model invokes the init callback.
		em.init(this, emd, new FollowModify(this, emd.getFollowData(), false, screen.hero, false), new EnemyModel.EnemyInit() {
			@Override
			public void init(E_M_D emd) {
				data = initEnemy(egInfo, emd);
			}
		});
	}
	
	private void initAnimName(String enemy) {
		gongji = "idle";
	}

	/**
	 * Builds stats from the screen type, then loads display info from mons_info.json by monster
	 * id, so this id must be present in that table.
	 */
	protected SpriteData initEnemy(EnemyGameInfo egInfo, E_M_D emd) {
		polygon = new Polygon();
		SpriteData data = new SpriteData();
		data.setId(egInfo.getMons_id());
		if (screen instanceof GSChallenge) {
			EGChallenge eg = (EGChallenge) (screen.enemyGroup);
			// Challenge stats come straight from the enemy group, and hp is added to whatever
			// SpriteData starts with rather than set.
			collisionAtk = eg.getMonsCol();
			data.addHp(eg.getMonsHp());
			data.setAtk(eg.getMonsAtk());
		} else if(screen instanceof GSLevel){
			GSLevel gs=(GSLevel)screen;
			// Level stats are (base + 1) times the level multiplier, rounded up; e.g. base atk 9
			// with multiplier 1.25 gives ceil(12.5) = 13. Any other screen type leaves atk, hp and
			// collision damage untouched.
			data.setAtk(MathUtils.ceil((egInfo.getAtk() + 1) * gs.levelInfo.getAtk()));
			data.setHp(MathUtils.ceil((egInfo.getHp() + 1) * gs.levelInfo.getHp()));
			collisionAtk=MathUtils.ceil((egInfo.getCollision() + 1) * gs.levelInfo.getCol());
		}
		String[] bullets=egInfo.getBullets();
		if(bullets!=null)
			data.setBullet(bullets);
		
		if(egInfo.getLockB()>0)
			lockB=true;
		
		EnemyInfo ei = TableManager.getInstance().getData("json_file/mons_info.json", egInfo.getMons_id(),EnemyInfo.class);
		data.setFireX(ei.getFireX());
		data.setFireY(ei.getFireY());
		enemyName=ei.getRes();
		
		// Kind 0 uses a Spine skeleton positioned by its offsets; kind 1 uses a static image
		// centred on the spawn point. Any other value sets up no visual.
		switch (ei.getSkel()) {
		case 0:
			initAnimName(enemyName);
			setFile(JAsset.getInstance().getSkeletonData(JUtil.concat("gameRes/enemy/", enemyName, ".atlas")));
			getSkeleton().setFlip(ei.isFlipX(), ei.isFlipY());
			setAnim(gongji,true);
			setBounds(emd.getX() - ei.getX_ofs(), emd.getY() - ei.getY_ofs(), ei.getWidth(), ei.getHeight());
			setOrigin(ei.getX_ofs(), ei.getY_ofs());
			break;
		case 1:
			Image img=new Image(JAsset.getInstance().getTexture(JUtil.concat("gameRes/enemy/",enemyName,".png")));
			addActor(img);
			setSize(img.getWidth(), img.getHeight());
			setPosition(emd.getX(), emd.getY(),Align.center);
			setOrigin(Align.center);
			// The image replaces the skeleton, and isInit is set here because this path does not
			// go through the skeleton animation setup.
			skeletonActor.remove();
			isInit=true;
			break;
		}
		float[] bounds=ei.getBounds();
		// Without table bounds the hit polygon is the full rectangle, with vertices listed
		// counter-clockwise from the bottom-left corner.
		if(bounds==null){
			bounds=new float[]{0,0,getWidth(),0,getWidth(),getHeight(),0,getHeight()};
		}
		polygon.setVertices(bounds);
		
		// An energyPlus of zero or less marks the enemy as one that gives energy; the offensive
		// subclass only applies damage when this flag is set.
		if (egInfo.getEnergyPlus() <= 0) {
			addEnergy = true;
		}
		// Monster 111 also plays a missile sound and shows a self-removing warning line at x 480
		// on the enemy's spawn height.
		if (data.getId() == 111) {
			SoundUtil.playSound("gameMissile");
			SpineSkel tishixian = new SpineSkel(JAsset.getInstance().getSkeletonData("gameRes/warnLine.atlas"), "animation", false, 480, emd.getY());
			tishixian.setAutoRemove(true);
			screen.shakeG.addActor(tishixian);
		}
		return data;
	}
	
	EnemyModel em=Pools.obtain(EnemyModel.class);
	@Override
	public void act(float delta) {
		super.act(delta);
		if(em.isRemove())remove();
		else{
		em.act();
		// The fire signal is reset to stop before the off-screen check, so a shot requested while
		// off screen is dropped rather than delayed.
		if (isInit && !isDeath && em.getFireKind() == FireKind.fire) {
			em.setFireKind(FireKind.stop);
			if (GameScreen.isOutScreen(this))
				return;
			String[] bullets = data.getBullet();
			if(bullets!=null){
				// Bullets fire in list order and wrap around; with three entries the index goes 0,
				// 1, 2, 0.
				addBullet(bullets[bltIndex]);
				bltIndex++;
				if(bltIndex>=bullets.length)
					bltIndex=0;
			}
		}
		}
	}
	
	@Override
	protected void setParent(Group parent) {
		// A null parent means the sprite is being detached, so the motion model goes back to the
		// pool at that point.
		if(parent==null){
			Pools.free(em);
		}
		super.setParent(parent);
	}
	
	public abstract boolean notCheck();
	public abstract void hurt(int atk);
	public abstract void removeEnemy();

	public boolean isKillMode() {
		return isKillMode;
	}
}
