package com.galdalia.jar.ctrl.model;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.galdalia.jar.data.CN;
import com.galdalia.jar.data.FireKind;
import com.galdalia.jar.data.Origin;
import com.galdalia.jar.data.SingleData;
import com.galdalia.jar.data.modify.B_Ctrl_M_D;
import com.galdalia.jar.data.motion.BulletCtrlMotionData;

/**
 * Drives one pooled emitter of a pattern. From its start frame it fires fireNum bullets every
 * interval frames, spread over round degrees around its rotate direction, at distance r from its
 * centre; it ends after its end frame (never when end is 0 or less). Call init after reset before
 * each reuse.
 */
public class BulletCtrlModel extends MotionModel {

	public interface AddBullet {
		void addBullet(float initAngle, float startX, float startY);
	}

	B_Ctrl_M_D ctrlMD = new B_Ctrl_M_D();

	boolean isBind;
	Actor ctrlActor;
	Origin origin;
	Actor fireActor;
	float fireX, fireY;
	AddBullet addBullet;

	FireKind fireKind;// 开火种类
	int fireTime;// 距下次发射的帧数
	float startX, startY;// 发射时的发射点
	float moveX, moveY;// 发射器自身的位移
	float centerX, centerY;

	@Override
	public void reset() {
		super.reset();
		ctrlMD.reset();
		ctrlActor = null;
		origin = null;
		fireActor = null;
		addBullet = null;
		fireKind = null;
		fireTime = 0;
		moveX = moveY = 0;
		centerX = centerY = 0;
	}

	/**
	 * fireActor with (fireX, fireY) inside it is the fire point. Bound (isBind) emitters sit on an
	 * actor that may turn and vanish: they turn with it and end with it.
	 */
	public void init(boolean isBind, Actor ctrlActor, Origin origin, SingleData singleData, Actor fireActor,
			float fireX, float fireY, AddBullet addBullet) {
		BulletCtrlMotionData data = singleData.getCtrlData();
		super.init(data);
		ctrlMD.init(data);
		this.isBind = isBind;
		this.ctrlActor = ctrlActor;
		this.origin = origin;
		this.fireActor = fireActor;
		this.fireX = fireX;
		this.fireY = fireY;
		this.addBullet = addBullet;
		fireKind = FireKind.fire;
		startX = fireActor.getX() + fireX;
		startY = fireActor.getY() + fireY;
	}

	@Override
	protected boolean condRst(int intervalAdd, CN cond, CN comp, String value) {
		float condValue = 0, compValue = Float.parseFloat(value);
		switch (cond) {
			case DQZ:
				condValue = timeLine;
				compValue += intervalAdd;
				break;
			case XZB:
				condValue = centerX;
				break;
			case YZB:
				condValue = centerY;
				break;
			case BJ:
				condValue = ctrlMD.getR();
				break;
			case BJFX:
				condValue = ctrlMD.getRotate();
				break;
			case TS:
				condValue = ctrlMD.getFireNum();
				break;
			case FW:
				condValue = ctrlMD.getRound();
				break;
			case JD:
				condValue = ctrlMD.getBulletDir();
				break;
			case ZQ:
				condValue = ctrlMD.getInterval();
				break;
			case SD:
				condValue = ctrlMD.getSpeed();
				break;
			case SDFX:
				condValue = ctrlMD.getSpeedDir();
				break;
			case JSD:
				condValue = ctrlMD.getAcc();
				break;
			case JSDFX:
				condValue = ctrlMD.getAccDir();
				break;
		}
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
		// 绑定的子弹消失，发射器随之消失
		if (isBind && !fireActor.hasParent()) {
			isRemove = true;
			return;
		}
		if (timeLine < ctrlMD.getData().getStart())
			return;
		int end = ctrlMD.getData().getEnd();
		if (end > 0 && timeLine > end) {
			isRemove = true;
			return;
		}

		// 发射器自身移动
		if (ctrlMD.isSpeedCha()) {
			speedX = ctrlMD.getSpeed() * MathUtils.cosDeg(ctrlMD.getSpeedDir());
			speedY = ctrlMD.getSpeed() * MathUtils.sinDeg(ctrlMD.getSpeedDir());
			ctrlMD.setSpeedCha(false);
		}
		if (ctrlMD.isAccCha()) {
			accX = ctrlMD.getAcc() * MathUtils.cosDeg(ctrlMD.getAccDir());
			accY = ctrlMD.getAcc() * MathUtils.sinDeg(ctrlMD.getAccDir());
			ctrlMD.setAccCha(false);
		}
		allAccX += accX;
		allAccY += accY;
		moveX += speedX + allAccX;
		moveY += speedY + allAccY;

		// Offsets are relative to the pattern's origin; the fire point is followed while bound.
		if (isBind || origin.isBindFire()) {
			startX = fireActor.getX() + fireX;
			startY = fireActor.getY() + fireY;
		}
		centerX = startX + ctrlMD.getOffsetX() - origin.getPosX() + moveX;
		centerY = startY + ctrlMD.getOffsetY() - origin.getPosY() + moveY;
		ctrlActor.setPosition(centerX, centerY);

		if (fireKind == FireKind.fire) {
			if (fireTime <= 0) {
				fire();
				fireTime = Math.max(1, (int) ctrlMD.getInterval());
			}
			fireTime--;
		}
	}

	/**
	 * A full circle (round 360 or more) is split into fireNum equal parts; a narrower round puts
	 * the first and last bullets on its edges. The spread is centred on the rotate direction.
	 */
	private void fire() {
		int num = (int) ctrlMD.getFireNum();
		if (num < 1)
			return;
		float dir = ctrlMD.getRotate();
		if (isBind)
			dir += fireActor.getRotation();
		float round = ctrlMD.getRound();
		float step = 0;
		if (num > 1)
			step = Math.abs(round) >= 360 ? round / num : round / (num - 1);
		float angle = dir - step * (num - 1) / 2;
		float r = ctrlMD.getR();
		for (int i = 0; i < num; i++) {
			addBullet.addBullet(angle + ctrlMD.getBulletDir(), centerX + r * MathUtils.cosDeg(angle),
					centerY + r * MathUtils.sinDeg(angle));
			angle += step;
		}
	}

	public FireKind getFireKind() {
		return fireKind;
	}

	public void setFireKind(FireKind fireKind) {
		this.fireKind = fireKind;
	}

	@Override
	public B_Ctrl_M_D getData() {
		return ctrlMD;
	}
}
