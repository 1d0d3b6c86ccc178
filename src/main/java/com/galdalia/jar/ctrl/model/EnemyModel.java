/*
 * Drives one enemy actor frame by frame. The base class advances the frame counter and runs
 * modifiers created with this model, and this class then turns the enemy data in enemyMD into the
 * actor's position, scale and movement. Nothing happens before the data's start frame, and
 * reaching a positive end frame flags the model for removal. Once FollowModify has started, it
 * moves the actor and the model's own motion is skipped unless its self-track flag is set.
 * Instances are pooled, so reset must be followed by init before act.
 */
package com.galdalia.jar.ctrl.model;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.galdalia.jar.ctrl.FollowModify;
import com.galdalia.jar.data.CN;
import com.galdalia.jar.data.FireKind;
import com.galdalia.jar.data.modify.E_M_D;
import com.galdalia.jar.data.motion.EnemyMotionData;
import com.galdalia.spine.SpineSkel;

public class EnemyModel extends MotionModel {
    
    /**
     * Callback that runs once, on the first active frame, receiving enemyMD so the creator can set
     * the enemy up from its data.
     */
    public interface EnemyInit {
        void init(E_M_D enemyModifyData);
    }

    /**
     * Filled from the motion data in init and cleared in reset; act reads its change flags and
     * values each frame.
     */
    E_M_D enemyMD = new E_M_D();

    EnemyInit enemyInit;
    Actor enemyActor;

    FireKind fireKind;  // 开火种类

    FollowModify fm;


    @Override
    public void reset() {
        // Clears all references, so a pooled instance keeps no actor or callbacks; act
        // dereferences enemyActor, enemyInit and fm without null checks, so init must come before
        // act.
        super.reset();
        enemyMD.reset();
        enemyActor = null;
        enemyInit = null;
        fm = null;
        fireKind = null;
    }

    public void init(Actor enemyActor, EnemyMotionData emd, FollowModify followModify,
                     EnemyInit enemyInit) {
        super.init(emd);
        enemyMD.init(emd);
        this.enemyActor = enemyActor;
        this.enemyInit = enemyInit;
        fm = followModify;
    }

    @Override
    protected boolean condRst(int intervalAdd, CN cond, CN comp, String value) {
        // A non-numeric value throws NumberFormatException, and any cond not handled below is
        // compared as 0.
        float condValue = 0, compValue = Float.parseFloat(value);
        switch (cond) {
            case DQZ:
                condValue = timeLine;
                // The time threshold shifts by intervalAdd, e.g. value "30" with intervalAdd 60
                // under DAY holds only once timeLine exceeds 90.
                compValue += intervalAdd;   // intervalAdd 代表时间间隔
                break;
            case XZB:
                condValue = enemyActor.getX();
                break;
            case YZB:
                condValue = enemyActor.getY();
                break;
            case SD:
                condValue = enemyMD.getSpeed();
                break;
            case SDFX:
                condValue = enemyMD.getSpeedDir();
                break;
            case JSD:
                condValue = enemyMD.getAcc();
                break;
            case JSDFX:
                condValue = enemyMD.getAccDir();
                break;
            case KB:
                condValue = enemyActor.getScaleX();
                break;
            case GB:
                condValue = enemyActor.getScaleY();
                break;
        }
        switch (comp) {
            case DAY: return condValue > compValue;
            case XY: return condValue < compValue;
            // Exact float equality, so it is reliable for the integer timeLine but rarely matches
            // positions or scales.
            case DENGY: return condValue == compValue;
        }
        return false;
    }

    @Override
    public void act() {
        // Runs first so timeLine is already incremented and this frame's modifiers have changed
        // the data before the checks below read it.
        super.act();
        if (isRemove)
            return;
        // 如果在生成之前
        if (timeLine < enemyMD.getStart())
            return;

        // 生成后去掉会死的
        if (enemyMD.getEnd() > 0 && timeLine >= enemyMD.getEnd()) {
            isRemove = true;
            return;
        }
        
        // 刚生成
        if (enemyMD.isBirth()) {
            // The birth flag is cleared before the callback, so the callback and the stop fire
            // kind happen only once.
            enemyMD.setBirth(false);
            enemyInit.init(enemyMD);
            fireKind = FireKind.stop;
        }

        // 改变位置
        if (enemyMD.isPositionCha()) {
            if (enemyActor instanceof SpineSkel) {
                SpineSkel enemy = (SpineSkel) enemyActor;
                // Subtracting the skeleton's origin places its origin, rather than its lower-left
                // corner, at the data point.
                enemy.setPosition(enemyMD.getX() - enemy.getOriginX(),
                        enemyMD.getY() - enemy.getOriginY());
            } else
                enemyActor.setPosition(enemyMD.getX(), enemyMD.getY());
            enemyMD.setPositionCha(false);
        }
        // Scale is reapplied every frame, not only when it changes.
        enemyActor.setScale(enemyMD.getScaleX(), enemyMD.getScaleY());

        // While following, the return skips conversion and accumulation, so allAcc does not grow
        // during the follow.
        if (fm.startFollow(timeLine)) {
            fm.act();
            if (!fm.isUseSelfTrack())
                return;
        }
        
        if (enemyMD.isSpeedCha()) {
            // Direction is in degrees, e.g. speed 2 at 90 gives speedX 0 and speedY 2.
            speedX = enemyMD.getSpeed() * MathUtils.cosDeg(enemyMD.getSpeedDir());
            speedY = enemyMD.getSpeed() * MathUtils.sinDeg(enemyMD.getSpeedDir());
            enemyMD.setSpeedCha(false);
        }
        if (enemyMD.isAccCha()) {
            accX = enemyMD.getAcc() * MathUtils.cosDeg(enemyMD.getAccDir());
            accY = enemyMD.getAcc() * MathUtils.sinDeg(enemyMD.getAccDir());
            enemyMD.setAccCha(false);
        }
        // Acceleration accumulates, e.g. acc 0.1 along x from rest moves the actor by 0.1, 0.2,
        // 0.3 on successive frames.
        allAccX += accX;
        allAccY += accY;
        
        // Relative move, so it adds on top of any position set earlier in this frame.
        enemyActor.moveBy(speedX + allAccX, speedY + allAccY);
    }

    public FireKind getFireKind() {
        return fireKind;
    }

    public void setFireKind(FireKind fireKind) {
        this.fireKind = fireKind;
    }

    @Override
    public E_M_D getData() {
        return enemyMD;
    }
}
