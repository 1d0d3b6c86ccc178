/*
 * Base for bullets whose hit Polygon follows the actor's transform. The short constructor records
 * the shooter and has the subclass build visuals and the polygon through initBullet. The long one
 * also takes a pooled BulletModel that steers the bullet toward the opposing side and can spawn
 * bound bullet patterns. act lets the model drive motion and removal, can drag the bullet along
 * with a locked shooter, and the model returns to the pool when the bullet leaves its parent.
 */
package com.galdalia.model.game.blt;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.Pools;
import com.galdalia.blt_factory.MfsvFac;
import com.galdalia.entry.GameMain;
import com.galdalia.helper.JUtil;
import com.galdalia.jar.ctrl.FollowModify;
import com.galdalia.jar.ctrl.model.BulletCtrlModel;
import com.galdalia.jar.ctrl.model.BulletModel;
import com.galdalia.jar.data.DanmuData;
import com.galdalia.jar.data.Origin;
import com.galdalia.jar.data.SingleData;
import com.galdalia.jar.data.motion.BulletMotionData;
import com.galdalia.model.game.blt_ctrl.BindBCtrl;
import com.galdalia.model.game.pk.OppHero;
import com.galdalia.model.game.sprite.Sprite;
import com.galdalia.model.game.sprite.info.SpriteData;
import com.galdalia.screen.game.GameScreen;
import com.galdalia.table.parser.Bullet;

public abstract class BaseB extends Group {

	protected String key;
	public static final int Skel = 0;
	public static final int Img = 1;
	public static final int Anim = 2;
	public static final int Anim_Atlas = 3;

	protected Polygon polygon;
	protected boolean isSkill;
	protected BulletModel bulletModel;
	protected Sprite fireActor;
	protected SpriteData data;
	protected String hitEffect, effect_anim;
	protected float lastFireActorX, lastFireActorY;

	/**
	 * initBullet runs inside this constructor, before subclass field initializers, so subclass
	 * fields it sets must not have initializers; hitEffect and effect_anim are still unset while
	 * it runs.
	 */
	public BaseB(Sprite fireActor, boolean isSkill, Bullet bt, float x, float y) {
		this.fireActor = fireActor;
		data = fireActor.getData();
		this.isSkill = isSkill;
		initBullet(bt, x, y);
		hitEffect = bt.getHit_effect();
		effect_anim = bt.getEffect_anim();
		
		// Lets rotation and scale apply to the children.
		setTransform(true);
		lastFireActorX = fireActor.getX();
		lastFireActorY = fireActor.getY();
		key = String.valueOf(hashCode());
	}

	public BaseB(BulletCtrlModel ctr, Bullet bt, Sprite fireActor, boolean isSkill, float initRotate, float x, float y, BulletMotionData bulletData) {
		this(fireActor, isSkill, bt, x, y);
		final GameScreen screen = (GameScreen) GameMain.screen();
		BulletModel.AddNewStorm addNewStorm = new BulletModel.AddNewStorm() {
			@Override
			public void addNewStorm() {
				// Bound patterns spawn only while this bullet is on screen.
				if (!GameScreen.isOutScreen(BaseB.this)) {// 子弹在可视范围内时
                    // Only the last backslash-separated segment of the bound file name is kept,
                    // e.g. dir\c.mfsv loads mfsv/c.mfsv.
                    String[] splits = bulletModel.getData().getData().getBindData().getFileName().split("\\\\");
                    DanmuData bindMfsvData =MfsvFac.getBullet(JUtil.concat("mfsv/",splits[splits.length-1]));//得到绑定弹幕的数据
                    Origin origin = bindMfsvData.getOrigin();
					ObjectMap.Values<SingleData> values = bindMfsvData.getSingleDataMap().values();
					for (SingleData singleData : values) {
						// Each single pattern starts at this bullet's origin and goes into the
						// screen's shake group, not into this bullet.
						BindBCtrl b_Ctrl = new BindBCtrl(fireActor, BaseB.this, BaseB.this.getOriginX(), BaseB.this.getOriginY(), singleData, origin,isSkill);
						screen.shakeG.addActor(b_Ctrl);
					}
				}
			}
		};
		bulletModel = Pools.obtain(BulletModel.class);
		Actor parent = fireActor.getParent();
		// The shooter's current parent decides the target: hero bullets follow the enemy group,
		// enemy bullets follow the hero.
		if (parent == screen.heroGroup) {
			bulletModel.init(ctr, this, initRotate, bulletData, new FollowModify(this, bulletData.getFollowData(), true, screen.enemyGroup, true), addNewStorm);
		} else if (parent == screen.enemyGroup) {
			bulletModel.init(ctr, this, initRotate, bulletData, new FollowModify(this, bulletData.getFollowData(), true, screen.hero, false), addNewStorm);
		}
	}

	abstract protected void initBullet(Bullet bt, float x, float y);

	public abstract boolean notCheck();

	@Override
	public void act(float delta) {
		// Bullets made with the short constructor have no model and only run their actions.
		if (bulletModel == null) {
			super.act(delta);
		} else if (bulletModel.isRemove()) {
			remove();
		} else {
			bulletModel.act();
			if (fireActor.isLockB()) {
				float currX = fireActor.getX();
				float currY = fireActor.getY();
				// Shifts by the shooter's movement since the last frame, e.g. a shooter going from
				// x 100 to 104 moves the bullet 4 right.
				moveBy(currX - lastFireActorX, currY - lastFireActorY);
				lastFireActorX = currX;
				lastFireActorY = currY;
			}
			super.act(delta);
		}
	}

	@Override
	protected void setParent(Group parent) {
		// Detaching, including through remove, hands the model back to the pool.
		if (parent == null && bulletModel != null) {
			Pools.free(bulletModel);
		}
		super.setParent(parent);
	}

	@Override
	protected void positionChanged() {
		// polygon must already exist at the first transform change, so initBullet has to create it
		// before calling setPosition, setOrigin or similar.
		polygon.setPosition(getX(), getY());
	}

	@Override
	protected void rotateChanged() {
		polygon.setRotation(getRotation());
	}

	@Override
	protected void scaleChanged() {
		polygon.setScale(getScaleX(), getScaleY());
	}

	@Override
	protected void originChanged() {
		polygon.setOrigin(getOriginX(), getOriginY());
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// Off-screen bullets still act but are not drawn.
		if (!GameScreen.isOutScreen(this)) {
			super.draw(batch, parentAlpha);
		}
	}

	public Polygon getPolygon() {
		return polygon;
	}

	public String getEffectPath() {
		return hitEffect;
	}

	public String getEffect_anim() {
		return effect_anim;
	}

	public SpriteData getSpriteData() {
		return data;
	}

	public boolean isSkill() {
		return isSkill;
	}

	public String getKey() {
		return key;
	}

	public boolean isOppBullet() {
		return fireActor instanceof OppHero;
	}

}
