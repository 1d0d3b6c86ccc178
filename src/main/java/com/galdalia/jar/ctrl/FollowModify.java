/*
 * Steers an actor every frame toward a target taken from dst, which is either a group searched for
 * its nearest eligible child or a single actor. With the CSZZ style it aims once when it locks on
 * and then flies straight on that heading, speeding up by the acceleration on each call. With SZZZ
 * it re-aims every frame but turns by at most maxAngle per call, and that limit grows by 1% of its
 * starting value each time. The heading lives on the actor's rotation when isCanSelfRotate is set,
 * otherwise in currAngle. useSelfTrack reports that no target could be found, and startFollow()
 * gates the start by frame.
 */
package com.galdalia.jar.ctrl;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.SnapshotArray;
import com.galdalia.jar.data.CN;
import com.galdalia.jar.data.FollowData;
import com.galdalia.model.game.sprite.Sprite;
import com.galdalia.model.game.sprite.enemy.Enemy;
import com.galdalia.screen.game.GameScreen;
import com.galdalia.spine.SpineSkel;

public class FollowModify {
	/**
	 * 固定追踪
	 */
	private boolean isTrack;
	/**
	 * 使用自我跟踪
	 */
	private boolean useSelfTrack;
	
	private float currAngle;
	
	private float maxAngle;
	private float stepAngle;
	
	private float speedX;
	private float speedY;
	
	private float allSpeed;
	
	Actor src;
	FollowData followData;
	boolean isCanSelfRotate;
	private Actor target;
	/**
	 * 目标
	 */
	private Actor dst;
	/**
	 * dst是否为Group
	 */
	boolean isGroup;

	public FollowModify(Actor src, FollowData followData,boolean isCanSelfRotate,Actor dst,boolean isGroup) {
		super();
		this.src = src;
		this.followData = followData;
		this.isCanSelfRotate = isCanSelfRotate;
		this.dst = dst;
		this.isGroup=isGroup;
		maxAngle=followData.getMaxAngle();
		// One percent of the starting turn limit, added to maxAngle after every re-aim so a
		// circling projectile eventually closes in.
		stepAngle=maxAngle*.01f;
		allSpeed=followData.getSpeed();
	}
	
	public boolean isUseSelfTrack() {
		return useSelfTrack;
	}
	
	private boolean targetMiss() {
		if (target==null || !target.hasParent()) {
			return true;
		}
		return false;
	}
	
	/**
	 * 更改运动方向
	 */
	public void act() {
		if (dst==null) {
			return;
		}
		if (followData.getStyle()==CN.CSZZ) {// 初始值追踪
			if (!isTrack) {// 未开始追踪
				if (targetMiss()) {//目标不存在了
					target = getNearAcotr();
					// Still no target: the flag is raised and the actor is not moved this frame.
					if (targetMiss()) {
						useSelfTrack=true;
						return;
					}
				}
				float moveAngle = getAngle(src, target);
				moveToTarget(moveAngle);
				isTrack=true;
			}else {//已经跟踪
				if (isCanSelfRotate) {//能自由转向
					cacuSpeed(src.getRotation());//父类修改转向为真实转向值
				}else {//不能转向
					cacuSpeed(currAngle);
				}
			}
		}else if (followData.getStyle()==CN.SZZZ) {//实时追踪
			if (!isTrack) {
				if (targetMiss()) {//目标不存在了
					target = getNearAcotr();
					if (targetMiss()) {
						useSelfTrack=true;
						return;
					}
					// On the locking frame no speed is computed, so the moveBy at the end uses the
					// speeds left from before (zero at first).
					this.currAngle=src.getRotation();
					useSelfTrack=false;
					isTrack=true;
				}
			}else {//已经在追踪
				// The target is re-chosen once it leaves the screen or the stage; if none remains,
				// the actor keeps its current heading, still accelerating.
				if (outCheck(target)||targetMiss()) {
					target = getNearAcotr();
					if (targetMiss()) {
						if (isCanSelfRotate) {//能自由转向
							cacuSpeed(src.getRotation());//父类修改转向为真实转向值
						}else {//不能转向
							cacuSpeed(currAngle);
						}
						src.moveBy(speedX, speedY);
						return;
					}
				}
				if (isCanSelfRotate) {
					caculateTargetAngle(angleToPositive(src.getRotation()));
				}else {
					caculateTargetAngle(angleToPositive(currAngle));
				}
			}
		}
		src.moveBy(speedX, speedY);
	}
	
	
	/**
	 * 角度标准化，保证范围在[0,360]
	 * @param angle
	 * @return
	 */
	private float angleToPositive(float angle) {
		// The remainder is taken only beyond ±360, so 360 stays 360, -360 becomes 0, and -90
		// becomes 270.
		if (angle>360||angle<-360) {
			angle%=360;
		}
		return angle<0?angle+360:angle;
	}

	/**
	 * 移动到目标角度
	 * @param moveAngle
	 */
	private void moveToTarget(float moveAngle) {
		cacuSpeed(moveAngle);
		if (isCanSelfRotate) {
			src.setRotation(moveAngle);
		}else {
			currAngle=moveAngle;
		}
	}

	private void cacuSpeed(float moveAngle) {
		// Acceleration is added on every call, so speed grows each frame the heading is
		// recomputed.
		allSpeed+=followData.getAcc();
		speedX = allSpeed*MathUtils.cosDeg(moveAngle);
		speedY = allSpeed*MathUtils.sinDeg(moveAngle);
	}
	
	/**
	 * 计算目标角度
	 * @param selfAngle
	 */
	private void caculateTargetAngle(float selfAngle){
		// Example: self at 10 and target at 90 with maxAngle 30 differ by 80, so the turn stops at
		// 40. Self at 350 and target at 10 differ by 340, so the result wraps to 20, which
		// overshoots 10, so the heading snaps to 10.
		float targetAngle = getAngle(src, target);// 正数
		if (targetAngle>selfAngle) {//目标在自己上方
			if (targetAngle-selfAngle>180) {//差角度大于180
				float resultAngle = selfAngle-maxAngle;
				if (resultAngle>=0) {
					moveToTarget(resultAngle);
				}else {//角度小于0
					float angleToPositive = angleToPositive(resultAngle);
					if (angleToPositive<targetAngle) {
						moveToTarget(targetAngle);
					}else {
						moveToTarget(resultAngle);
					}
				}
			}else {//小于180
				float resultAngle = selfAngle+maxAngle;
				if (resultAngle>targetAngle) {
					moveToTarget(targetAngle);
				}else {
					moveToTarget(resultAngle);
				}
			}
		}else {//目标在自己小方
			if (selfAngle-targetAngle>180) {//差角度大于180
				float resultAngle = angleToPositive(maxAngle+selfAngle);
				if (resultAngle>180) {
					moveToTarget(resultAngle);
				}else {
					if (resultAngle>targetAngle) {
						moveToTarget(targetAngle);
					}else {
						moveToTarget(resultAngle);
					}
				}
			}else {//小于180
				float resultAngle = selfAngle-maxAngle;
				if (resultAngle<targetAngle) {
					moveToTarget(targetAngle);
				}else {
					moveToTarget(resultAngle);
				}
			}
		}
		maxAngle+=stepAngle;//逐渐加大角度
	}
	
	/**
	 * 获取附近的actor
	 * @return
	 */
	private Actor getNearAcotr() {
		Actor tmpTarget=null;
		if (isGroup) {
			// Distances are squared, so children farther than 30000 units are never picked.
			float dis=900000000;
			SnapshotArray<Actor> children = ((Group)dst).getChildren();
			// begin()/end() pin a snapshot of the children so removals made during the loop do not
			// shift the array being read.
			Actor[] childrens = children.begin();
			for (int i = 0, n = children.size; i < n; i++) {
				Actor dst=childrens[i];
				if (outCheck(dst)) {
					continue;
				}
				float tmpDis=getA1toA2Dst2(src, dst);
				if (tmpDis<dis) {
					dis=tmpDis;
					tmpTarget=dst;
				}
			}
			children.end();
		}else {
			tmpTarget=dst;
		}
		return tmpTarget;
	}
	
	/**
	 * 是否在屏幕外
	 * @param actor
	 * @return
	 */
	private boolean outCheck(Actor actor){
		boolean result=false;
		// Actors that are not Sprites are never excluded; an Enemy that is not in kill mode is.
		if (actor instanceof Sprite) {
			Sprite sprite = (Sprite) actor;
			//注无敌不跟踪
			if (!sprite.isInit()||sprite.notCheck()||GameScreen.isOutScreen(sprite)) {
				result=true;
			}else if((sprite instanceof Enemy)&&!((Enemy)sprite).isKillMode()) {
				result=true;
			}
		}
		return result;
	}
	
	/**
	 * Scratch vectors shared by all instances, so getAngle and getA1toA2Dst2 assume calls from a
	 * single thread.
	 */
	private static final Vector2 tmp1=new Vector2();
	private static final Vector2 tmp2=new Vector2();
	
	/**
	 * 获取src到dst的角度
	 * @param src
	 * @param dst
	 * @return
	 */
	private float getAngle(Actor src,Actor dst) {
		float x1;
		float y1;
		if (src instanceof SpineSkel) {
			SpineSkel tmp =(SpineSkel) src;
			x1=tmp.getSkelX();
			y1=tmp.getSkelY();
		}else {
			x1=src.getX()+src.getWidth()/2;
			y1=src.getY()+src.getHeight()/2;
		}
		float x2;
		float y2;
		if (dst instanceof SpineSkel) {
			SpineSkel tmp =(SpineSkel) dst;
			x2=tmp.getSkelX();
			y2=tmp.getSkelY();
		}else {
			x2=dst.getX()+dst.getWidth()/2;
			y2=dst.getY()+dst.getHeight()/2;
		}
		tmp1.set(x1, y1);
		tmp2.set(x2, y2);
		// Vector2.angle() returns degrees in [0, 360), matching the range angleToPositive
		// produces.
		return tmp2.sub(tmp1).angle();
	}
	
	/**
	 * 获取src到dst距离平方
	 * @param src
	 * @param dst
	 * @return
	 */
	private float getA1toA2Dst2(Actor src,Actor dst) {
		float x1;
		float y1;
		if (src instanceof SpineSkel) {
			SpineSkel tmp =(SpineSkel) src;
			x1=tmp.getSkelX();
			y1=tmp.getSkelY();
		}else {
			x1=src.getX()+src.getWidth()/2;
			y1=src.getY()+src.getHeight()/2;
		}
		float x2;
		float y2;
		if (dst instanceof SpineSkel) {
			SpineSkel tmp =(SpineSkel) dst;
			x2=tmp.getSkelX();
			y2=tmp.getSkelY();
		}else {
			x2=dst.getX()+dst.getWidth()/2;
			y2=dst.getY()+dst.getHeight()/2;
		}
		tmp1.set(x1, y1);
		tmp2.set(x2, y2);
		return tmp1.dst2(tmp2);
	}
	
	public boolean startFollow(int timeLine) {
		// Follows only when followData enables it and the given frame count has reached its start
		// frame.
		return followData.isFollow()&&timeLine>=followData.getStartFrame();
	}
}
