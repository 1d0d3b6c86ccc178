/*
 * Changes one property of a motion model's data step by step over a set number of frames, as a
 * poolable object. init uses checkKind to read the property's current value and its base value,
 * then works out a per-frame step modVal and a final value toModValue. Each later act call
 * advances timeLine and applies the step or, on the last frame, the final value, until isComplete
 * turns true. act relies on init having set the model, kind and limits, and reset clears every
 * field so a libGDX Pool can reuse the instance.
 */
package com.galdalia.jar.ctrl;

import com.badlogic.gdx.utils.Pool;
import com.galdalia.jar.ctrl.model.BulletCtrlModel;
import com.galdalia.jar.ctrl.model.BulletModel;
import com.galdalia.jar.ctrl.model.EnemyModel;
import com.galdalia.jar.ctrl.model.MotionModel;
import com.galdalia.jar.data.CN;
import com.galdalia.jar.data.FireKind;
import com.galdalia.jar.data.modify.B_Ctrl_M_D;
import com.galdalia.jar.data.modify.B_M_D;
import com.galdalia.jar.data.modify.E_M_D;
import com.galdalia.jar.data.modify.ModifyData;
import com.galdalia.jar.data.modify.SpriteModifyData;

public class Modifier implements Pool.Poolable {

	/**
	 * kind is the property picked by init's rstKind and way is how it changes; way stays null for
	 * CN.FSFS because init only stores it for other kinds.
	 */
	private CN way, kind;
	private boolean isComplete;
	private MotionModel motionModel;
	/**
	 * timeLine counts act calls since init and timeLimit is the frame count given to init;
	 * comparing the two decides whether a tick applies a step, applies the final value or
	 * completes.
	 */
	private int timeLine, timeLimit;
	/**
	 * modVal is the step handed to the setters each frame, originValue is the base value read from
	 * the data's own getData(), and toModValue is the final value for the to-methods; for numeric
	 * kinds it is kept relative to originValue, and for CN.FSFS it holds a FireKind ordinal.
	 */
	private float modVal, originValue, toModValue;

	@Override
	public void reset() {
		way = null;
		kind = null;
		isComplete = false;
		motionModel = null;
		timeLine = 0;
		timeLimit = 0;
		modVal = 0;
		originValue = 0;
		toModValue = 0;
	}

	/**
	 * rstKind selects the property, way and by choose how the step is worked out, rstValue is the
	 * amount or target (a fire kind name for CN.FSFS), and frame is the duration in act calls.
	 */
	public void init(MotionModel motionModel, CN rstKind, CN way, String rstValue, CN by,
			int frame) {
		this.motionModel = motionModel;
		this.timeLimit = frame;
		// checkKind also sets kind and fills originValue, so it has to run before toModValue is
		// computed below.
		float currValue = checkKind(rstKind);// 判断改变类型
		if (rstKind != CN.FSFS) {
			this.way = way;
			// A non-numeric rstValue throws NumberFormatException here for every kind except
			// CN.FSFS.
			float modLimit = Float.parseFloat(rstValue);
			if (way == CN.ZJ) {
				// The target is current plus amount, stored relative to the base: current 5,
				// amount 3 and base 2 give toModValue 6; zeroing currValue makes the step the
				// amount spread evenly, 3 over 4 frames = 0.75.
				toModValue = modLimit + currValue - originValue;
				currValue = 0;
			} else if (way == CN.JS) {
				// The amount is subtracted instead: current 5, amount 3 and base 2 give toModValue
				// 0, and act later negates modVal for this way.
				toModValue = currValue - modLimit - originValue;
				currValue = 0;
			} else {
				// Any other way treats rstValue as an absolute target, so the step covers the
				// remaining gap: target 10, current 4, base 2 and 3 frames give toModValue 8 and
				// modVal 2.
				toModValue = modLimit - originValue;
			}
			// Only CN.ZB computes a step; otherwise modVal keeps its reset value of 0. Float
			// division means a frame of 0 gives an infinite or NaN step, not an exception.
			if (by == CN.ZB) {
				modVal = (modLimit - currValue) / timeLimit;
			}
		} else {
			// Only the names stop and fire map to a FireKind ordinal; any other string leaves
			// toModValue as it was (0 on a fresh or reset instance), which act turns into
			// FireKind.values()[0].
			if (rstValue.equals("stop")) {
				toModValue = FireKind.valueOf(rstValue).ordinal();
			} else if (rstValue.equals("fire")) {
				toModValue = FireKind.valueOf(rstValue).ordinal();
			}
		}

	}

	public boolean isComplete() {
		return isComplete;
	}

	/**
	 * Records the kind and returns the property's current value from the model's data, storing the
	 * matching value from that data's own getData() in originValue. Kinds that need a certain
	 * model type read nothing for other types, so currValue is 0 and originValue keeps its
	 * previous value; CN.FSFS matches no branch.
	 */
	private float checkKind(CN rstKind) {
		float currValue = 0;
		kind = rstKind;
		if (rstKind == CN.XZB) {
			if (motionModel instanceof BulletCtrlModel) {
				B_Ctrl_M_D bulletCtrlMD = (B_Ctrl_M_D) motionModel.getData();
				currValue = bulletCtrlMD.getOffsetX();
				originValue = bulletCtrlMD.getData().getOffsetX();
			} else if (motionModel instanceof EnemyModel) {
				E_M_D enemyMD = (E_M_D) motionModel.getData();
				currValue = enemyMD.getX();
				originValue = enemyMD.getData().getX();
			}
		} else if (rstKind == CN.YZB) {
			if (motionModel instanceof BulletCtrlModel) {
				B_Ctrl_M_D bulletCtrlMD = (B_Ctrl_M_D) motionModel.getData();
				currValue = bulletCtrlMD.getOffsetY();
				originValue = bulletCtrlMD.getData().getOffsetY();
			} else if (motionModel instanceof EnemyModel) {
				E_M_D enemyMD = (E_M_D) motionModel.getData();
				currValue = enemyMD.getY();
				originValue = enemyMD.getData().getY();
			}
		} else if (rstKind == CN.BJ) {
			if (motionModel instanceof BulletCtrlModel) {
				B_Ctrl_M_D bulletCtrlMD = (B_Ctrl_M_D) motionModel.getData();
				currValue = bulletCtrlMD.getR();
				originValue = bulletCtrlMD.getData().getR();
			}
		} else if (rstKind == CN.BJFX) {
			if (motionModel instanceof BulletCtrlModel) {
				B_Ctrl_M_D bulletCtrlMD = (B_Ctrl_M_D) motionModel.getData();
				currValue = bulletCtrlMD.getRotate();
				originValue = bulletCtrlMD.getData().getRotate();
			}
		} else if (rstKind == CN.TS) {
			if (motionModel instanceof BulletCtrlModel) {
				B_Ctrl_M_D bulletCtrlMD = (B_Ctrl_M_D) motionModel.getData();
				currValue = bulletCtrlMD.getFireNum();
				originValue = bulletCtrlMD.getData().getFireNum();
			}
		} else if (rstKind == CN.FW) {
			if (motionModel instanceof BulletCtrlModel) {
				B_Ctrl_M_D bulletCtrlMD = (B_Ctrl_M_D) motionModel.getData();
				currValue = bulletCtrlMD.getRound();
				originValue = bulletCtrlMD.getData().getRound();
			}
		} else if (rstKind == CN.JD) {
			if (motionModel instanceof BulletCtrlModel) {
				B_Ctrl_M_D bulletCtrlMD = (B_Ctrl_M_D) motionModel.getData();
				currValue = bulletCtrlMD.getBulletDir();
				originValue = bulletCtrlMD.getData().getBulletDir();
			}
		} else if (rstKind == CN.ZQ) {
			if (motionModel instanceof BulletCtrlModel) {
				B_Ctrl_M_D bulletCtrlMD = (B_Ctrl_M_D) motionModel.getData();
				currValue = bulletCtrlMD.getInterval();
				originValue = bulletCtrlMD.getData().getInterval();
			}
		} else if (rstKind == CN.SD) {
			// The speed and acceleration kinds use the common ModifyData getters, so they read
			// from any model type.
			ModifyData modifyData = motionModel.getData();
			currValue = modifyData.getSpeed();
			originValue = modifyData.getData().getSpeed();
		} else if (rstKind == CN.SDFX) {
			ModifyData modifyData = motionModel.getData();
			currValue = modifyData.getSpeedDir();
			originValue = modifyData.getData().getSpeedDir();
		} else if (rstKind == CN.JSD) {
			ModifyData modifyData = motionModel.getData();
			currValue = modifyData.getAcc();
			originValue = modifyData.getData().getAcc();
		} else if (rstKind == CN.JSDFX) {
			ModifyData modifyData = motionModel.getData();
			currValue = modifyData.getAccDir();
			originValue = modifyData.getData().getAccDir();
		} else if (rstKind == CN.SM) {
			if (motionModel instanceof BulletModel) {
				B_M_D bulletModData = (B_M_D) motionModel.getData();
				currValue = bulletModData.getLife();
				originValue = bulletModData.getData().getLife();
			}
		} else if (rstKind == CN.KB) {
			// CN.KB and CN.GB cast the data to SpriteModifyData whatever the model type, so other
			// data types throw ClassCastException here and again in act.
			SpriteModifyData spriteData = (SpriteModifyData) motionModel.getData();
			currValue = spriteData.getScaleX();
			originValue = spriteData.getData().getScaleX();
		} else if (rstKind == CN.GB) {
			SpriteModifyData spriteData = (SpriteModifyData) motionModel.getData();
			currValue = spriteData.getScaleY();
			originValue = spriteData.getData().getScaleY();
		}
		return currValue;
	}

	/**
	 * With frame N, ticks 1 to N-1 pass the step to the set methods, tick N passes toModValue to
	 * the to-methods, and tick N+1 only marks completion; a frame of 0 completes on the first tick
	 * and changes nothing.
	 */
	public void act() {
		if (!isComplete) {
			timeLine++;
			if (timeLine > timeLimit) {// 修改完成
				isComplete = true;
			} else {// 逐渐修改属性
				if (kind == CN.SD) {// 速度
					if (timeLine < timeLimit) {// 周期内持续修改
						// CN.ZJ and CN.BHD pass modVal and CN.JS passes its negation; any other
						// way skips the per-frame steps and only gets the final value on tick N.
						if (way == CN.ZJ || way == CN.BHD) {
							motionModel.getData().setSpeed(modVal);
						} else if (way == CN.JS) {
							motionModel.getData().setSpeed(-modVal);
						}
					} else {// 周期外
						motionModel.getData().toSpeed(toModValue);
					}
				} else if (kind == CN.SDFX) {// 速度方向
					if (timeLine < timeLimit) {// 周期内持续修改
						if (way == CN.ZJ || way == CN.BHD) {
							motionModel.getData().setSpeedDir(modVal);
						} else if (way == CN.JS) {
							motionModel.getData().setSpeedDir(-modVal);
						}
					} else {// 周期外
						motionModel.getData().toSpeedDir(toModValue);
					}
				} else if (kind == CN.JSDFX) {// 加速度方向
					if (timeLine < timeLimit) {// 周期内持续修改
						if (way == CN.ZJ || way == CN.BHD) {
							motionModel.getData().setAccDir(modVal);
						} else if (way == CN.JS) {
							motionModel.getData().setAccDir(-modVal);
						}
					} else {// 周期外
						motionModel.getData().toAccDir(toModValue);
					}
				} else if (kind == CN.JSD) {// 加速度
					if (timeLine < timeLimit) {// 周期内持续修改
						if (way == CN.ZJ || way == CN.BHD) {
							motionModel.getData().setAcc(modVal);
						} else if (way == CN.JS) {
							motionModel.getData().setAcc(-modVal);
						}
					} else {// 周期外
						motionModel.getData().toAcc(toModValue);
					}
				} else if (kind == CN.KB) {// 宽度
					SpriteModifyData data = (SpriteModifyData) motionModel.getData();
					if (timeLine < timeLimit) {// 周期内持续修改
						if (way == CN.ZJ || way == CN.BHD) {
							data.setScaleX(modVal);
						} else if (way == CN.JS) {
							data.setScaleX(-modVal);
						}
					} else {// 周期外
						data.toScaleX(toModValue);
					}
				} else if (kind == CN.GB) {// 高度
					SpriteModifyData data = (SpriteModifyData) motionModel.getData();
					if (timeLine < timeLimit) {// 周期内持续修改
						if (way == CN.ZJ || way == CN.BHD) {
							data.setScaleY(modVal);
						} else if (way == CN.JS) {
							data.setScaleY(-modVal);
						}
					} else {// 周期外
						data.toScaleY(toModValue);
					}
				} else {
					// The remaining kinds depend on the concrete model: a BulletCtrlModel handles
					// its firing fields and CN.FSFS, a BulletModel only CN.SM, and an EnemyModel
					// only CN.FSFS; other pairings leave the data untouched.
					if (motionModel instanceof BulletCtrlModel) {
						BulletCtrlModel bulletCtrl = (BulletCtrlModel) motionModel;
						if (kind == CN.FSFS) {// 发射方式
							// The fire kind is set again on every tick up to timeLimit, not once;
							// the int cast recovers the ordinal that init stored as a float.
							bulletCtrl.setFireKind(FireKind.values()[(int) toModValue]);
						} else if (kind == CN.BJFX) {// 本体方向
							if (timeLine < timeLimit) {// 周期内持续修改
								if (way == CN.ZJ || way == CN.BHD) {
									bulletCtrl.getData().setRotate(modVal);
								} else if (way == CN.JS) {
									bulletCtrl.getData().setRotate(-modVal);
								}
							} else {// 周期外
								bulletCtrl.getData().toRotate(toModValue);
							}
						} else if (kind == CN.JD) {// 角度
							if (timeLine < timeLimit) {// 周期内持续修改
								if (way == CN.ZJ || way == CN.BHD) {
									bulletCtrl.getData().setBulletDir(modVal);
								} else if (way == CN.JS) {
									bulletCtrl.getData().setBulletDir(-modVal);
								}
							} else {// 周期外
								bulletCtrl.getData().toBulletDir(toModValue);
							}
						} else if (kind == CN.BJ) {// 半径
							if (timeLine < timeLimit) {// 周期内持续修改
								if (way == CN.ZJ || way == CN.BHD) {
									bulletCtrl.getData().setR(modVal);
								} else if (way == CN.JS) {
									bulletCtrl.getData().setR(-modVal);
								}
							} else {// 周期外
								bulletCtrl.getData().toR(toModValue);
							}
						} else if (kind == CN.ZQ) {// 间隔
							if (timeLine < timeLimit) {// 周期内持续修改
								if (way == CN.ZJ || way == CN.BHD) {
									bulletCtrl.getData().setInterval(modVal);
								} else if (way == CN.JS) {
									bulletCtrl.getData().setInterval(-modVal);
								}
							} else {// 周期外
								bulletCtrl.getData().toInterval(toModValue);
							}
						} else if (kind == CN.XZB) {// X坐标
							if (timeLine < timeLimit) {// 周期内持续修改
								if (way == CN.ZJ || way == CN.BHD) {
									bulletCtrl.getData().setOffsetX(modVal);
								} else if (way == CN.JS) {
									bulletCtrl.getData().setOffsetX(-modVal);
								}
							} else {// 周期外
								bulletCtrl.getData().toOffsetX(toModValue);
							}
						} else if (kind == CN.YZB) {// Y坐标
							if (timeLine < timeLimit) {// 周期内持续修改
								if (way == CN.ZJ || way == CN.BHD) {
									bulletCtrl.getData().setOffsetY(modVal);
								} else if (way == CN.JS) {
									bulletCtrl.getData().setOffsetY(-modVal);
								}
							} else {// 周期外
								bulletCtrl.getData().toOffsetY(toModValue);
							}
						} else if (kind == CN.FW) {// 范围
							if (timeLine < timeLimit) {// 周期内持续修改
								if (way == CN.ZJ || way == CN.BHD) {
									bulletCtrl.getData().setRound(modVal);
								} else if (way == CN.JS) {
									bulletCtrl.getData().setRound(-modVal);
								}
							} else {// 周期外
								bulletCtrl.getData().toRound(toModValue);
							}
						} else if (kind == CN.TS) {// 条数
							if (timeLine < timeLimit) {// 周期内持续修改
								if (way == CN.ZJ || way == CN.BHD) {
									bulletCtrl.getData().setFireNum(modVal);
								} else if (way == CN.JS) {
									bulletCtrl.getData().setFireNum(-modVal);
								}
							} else {// 周期外
								bulletCtrl.getData().toFireNum(toModValue);
							}
						}
					} else if (motionModel instanceof BulletModel) {
						BulletModel bullet = (BulletModel) motionModel;
						if (kind == CN.SM) {//寿命
							if (timeLine < timeLimit) {// 周期内持续修改
								if (way == CN.ZJ || way == CN.BHD) {
									bullet.getData().setLife(modVal);
								} else if (way == CN.JS) {
									bullet.getData().setLife(-modVal);
								}
							} else {// 周期外
								bullet.getData().toLife(toModValue);
							}
						}
					} else if (motionModel instanceof EnemyModel) {
						EnemyModel enemyModel = (EnemyModel) motionModel;
						if (kind == CN.FSFS) {// 发射方式
							enemyModel.setFireKind(FireKind.values()[(int) toModValue]);
						}
					}
				}
			}
		}
	}

}
