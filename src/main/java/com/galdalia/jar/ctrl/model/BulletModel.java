/*
 * Moves a pooled bullet actor each frame, after the MotionModel step, until it expires or leaves
 * the world. condRst turns an event or bind condition into a comparison between the chosen
 * property and a parsed number. bindCheck uses it to start a bound pattern through the AddNewStorm
 * callback.
 */
package com.galdalia.jar.ctrl.model;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.galdalia.jar.ctrl.FollowModify;
import com.galdalia.jar.data.BindData;
import com.galdalia.jar.data.CN;
import com.galdalia.jar.data.modify.B_M_D;
import com.galdalia.jar.data.motion.BulletMotionData;

/**
 * Drives one pooled bullet. It flies along initRotate + speedDir (degrees, per frame) and turns to
 * face that way; it ends when its life (frames, when 0 or more) is over or it leaves the world by
 * more than OUT. Call init after reset before each reuse.
 */
public class BulletModel extends MotionModel {

	public interface AddNewStorm {
		void addNewStorm();
	}

	/**
	 * Margin in world units beyond each edge before isOut ends the bullet.
	 */
	private static final float OUT = 100;

	B_M_D bulletMD = new B_M_D();

	Actor bullet;
	float initRotate;
	FollowModify fm;
	AddNewStorm addNewStorm;

	int bindTime;// 距下次可绑定的帧数
	boolean bindDone;

	@Override
	public void reset() {
		super.reset();
		bulletMD.reset();
		bullet = null;
		initRotate = 0;
		fm = null;
		addNewStorm = null;
		bindTime = 0;
		bindDone = false;
	}

	public void init(BulletCtrlModel ctr, Actor bullet, float initRotate, BulletMotionData bulletData,
			FollowModify fm, AddNewStorm addNewStorm) {
		super.init(bulletData);
		bulletMD.init(bulletData);
		this.bullet = bullet;
		this.initRotate = initRotate;
		this.fm = fm;
		this.addNewStorm = addNewStorm;
		// The bullet faces its initial flight direction before the first act; for example,
		// initRotate 90 plus speedDir 10 gives 100 degrees.
		bullet.setRotation(initRotate + bulletData.getSpeedDir());
	}

	@Override
	protected boolean condRst(int intervalAdd, CN cond, CN comp, String value) {
		float condValue = 0, compValue = Float.parseFloat(value);
		switch (cond) {
			case DQZ:
				condValue = timeLine;
				// Time conditions are shifted by intervalAdd, so with DAY a value of 30 and an
				// intervalAdd of 60 holds after frame 90.
				compValue += intervalAdd;
				break;
			case XZB:
				condValue = bullet.getX();
				break;
			case YZB:
				condValue = bullet.getY();
				break;
			case SD:
				condValue = bulletMD.getSpeed();
				break;
			case SDFX:
				condValue = bulletMD.getSpeedDir();
				break;
			case JSD:
				condValue = bulletMD.getAcc();
				break;
			case JSDFX:
				condValue = bulletMD.getAccDir();
				break;
			case SM:
				condValue = bulletMD.getLife();
				break;
			case KB:
				condValue = bullet.getScaleX();
				break;
			case GB:
				condValue = bullet.getScaleY();
				break;
		}
		// Properties not listed compare as 0; any comparison other than these three gives false.
		switch (comp) {
			case DAY: return condValue > compValue;
			case XY: return condValue < compValue;
			case DENGY: return condValue == compValue;
		}
		return false;
	}

	@Override
	public void act() {
		super.act();
		if (isRemove)
			return;
		// A negative life never expires; && binds tighter than ||, so isOut still ends any bullet.
		if (bulletMD.getLife() >= 0 && timeLine >= bulletMD.getLife() || isOut()) {
			isRemove = true;
			return;
		}
		bullet.setScale(bulletMD.getScaleX(), bulletMD.getScaleY());
		bindCheck();

		// While following, own velocity is skipped unless the follower keeps the own track.
		if (fm.startFollow(timeLine)) {
			fm.act();
			if (!fm.isUseSelfTrack())
				return;
		}

		// The velocity vector is rebuilt only when speed or direction has changed; the direction
		// is relative to initRotate, and the sprite turns to match.
		if (bulletMD.isSpeedCha()) {
			float dir = initRotate + bulletMD.getSpeedDir();
			speedX = bulletMD.getSpeed() * MathUtils.cosDeg(dir);
			speedY = bulletMD.getSpeed() * MathUtils.sinDeg(dir);
			bullet.setRotation(dir);
			bulletMD.setSpeedCha(false);
		}
		if (bulletMD.isAccCha()) {
			float dir = initRotate + bulletMD.getAccDir();
			accX = bulletMD.getAcc() * MathUtils.cosDeg(dir);
			accY = bulletMD.getAcc() * MathUtils.sinDeg(dir);
			bulletMD.setAccCha(false);
		}
		// Acceleration accumulates, so with speed 2 and acc 0.1 along one axis the bullet moves
		// 2.1, 2.2, 2.3 per frame.
		allAccX += accX;
		allAccY += accY;

		bullet.moveBy(speedX + allAccX, speedY + allAccY);
	}

	/** Starts the bound pattern when its condition holds, at most once every interval frames. */
	private void bindCheck() {
		BindData bind = bulletMD.getData().getBindData();
		if (!bind.isBind() || bindDone)
			return;
		// With interval 3, bindTime is 3 after a start; the next two frames decrement it to 2 and
		// 1 and return, and the third reaches 0 and checks again.
		if (bindTime > 0 && --bindTime > 0)
			return;
		boolean rst = condRst(0, bind.getCond(), bind.getComp(), bind.getValue());
		if (bind.isOtherCond()) {
			boolean rst2 = condRst(0, bind.getCond2(), bind.getComp2(), bind.getValue2());
			// QIE joins the two results with and; any other link joins them with or.
			rst = bind.getLink() == CN.QIE ? rst && rst2 : rst || rst2;
		}
		if (rst) {
			addNewStorm.addNewStorm();
			bindTime = bind.getInterval();
			bindDone = bindTime <= 0;
		}
	}

	private boolean isOut() {
		return bullet.getX() > Gdx.worldWidth + OUT || bullet.getX() + bullet.getWidth() < -OUT
				|| bullet.getY() > Gdx.worldHeight + OUT || bullet.getY() + bullet.getHeight() < -OUT;
	}

	@Override
	public B_M_D getData() {
		return bulletMD;
	}
}
