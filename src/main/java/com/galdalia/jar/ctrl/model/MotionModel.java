/*
 * Shared, poolable base for motion models. It holds a frame counter, event checks, active
 * modifiers and the velocity and acceleration state that subclasses move with. init turns each
 * non-empty event group into a pooled EventCheck. Each act increments timeLine, tests every
 * event's conditions through the subclass's condRst, and creates a pooled Modifier for each event
 * that passes. It then runs the active modifiers and frees those that are complete. A modifier is
 * created on every frame its conditions hold, not only on the first. reset returns all checks and
 * modifiers to their pools and zeroes the state.
 */
package com.galdalia.jar.ctrl.model;

import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;
import com.galdalia.jar.ctrl.Modifier;
import com.galdalia.jar.data.CN;
import com.galdalia.jar.data.EventCheck;
import com.galdalia.jar.data.EventData;
import com.galdalia.jar.data.EventGroupData;
import com.galdalia.jar.data.modify.ModifyData;
import com.galdalia.jar.data.motion.MotionData;

import java.util.ArrayList;
import java.util.LinkedList;

public abstract class MotionModel implements Pool.Poolable {

    /**
     * Set by subclasses when the lifetime ends; owners poll it through isRemove.
     */
    protected boolean isRemove; // 生存时间结束

    protected boolean isBirth;

    /**
     * Incremented at the start of act, so the first act sees 1.
     */
    protected int timeLine;

    protected LinkedList<EventCheck> checkList = new LinkedList<>();

    protected LinkedList<Modifier> modifierList = new LinkedList<>();

    // 即时速度
    protected float speedX, speedY;
    // 加速度
    protected float accX, accY;
    // 合加速度
    protected float allAccX, allAccY;

    /**
     * Appends without clearing, so a reused instance must be reset first or checks from its
     * previous use remain.
     */
    protected void init(MotionData data) {
        ArrayList<EventGroupData> eventList = data.getEventList();
        for (int i = 0; i < eventList.size(); i++) {
            EventGroupData groupData = eventList.get(i);
            // Groups without events are skipped, since they could never create a modifier.
            if (groupData.getEventDatas().size() == 0)
                continue;
            EventCheck eventCheck = Pools.obtain(EventCheck.class);
            eventCheck.init(groupData);
            checkList.add(eventCheck);
        }
    }

    @Override
    public void reset() {
        timeLine = 0;
        speedX = 0;
        speedY = 0;
        accX = 0;
        accY = 0;
        allAccX = 0;
        allAccY = 0;
        isRemove = false;
        isBirth = false;

        // Pops and frees each entry so the pools can reuse them, leaving both lists empty.
        while (checkList.size() != 0)
            Pools.free(checkList.pop());
        while (modifierList.size() != 0)
            Pools.free(modifierList.pop());
    }

    abstract public ModifyData getData();

    /**
     * 判断所给的条件是否满足
     */
    protected abstract boolean condRst(int intervalAdd, CN cond, CN comp, String value);

    public void act() {
        timeLine++;
        EventCheck eventCheck;
        // 检查条件满足就添加modifier
        for (int i = 0; i < checkList.size(); i++) {
            eventCheck = checkList.get(i);
            // 条件检测
            eventCheck.check();
            ArrayList<EventData> eventDatas = eventCheck.getGroupData().getEventDatas();
            for (int j = 0; j < eventDatas.size(); j++) {
                EventData eventData = eventDatas.get(j);
                boolean condRst1, condRst2;
                int allAdd = eventCheck.getAllAdd();
                condRst1 = condRst(allAdd, eventData.getCond(), eventData.getComp(), eventData.getValue());
                // With QIE, both conditions must hold and the second is tested only if the first
                // does. Any other link needs either, and the second is skipped when the first
                // holds.
                if (eventData.isOtherCond()) {
                    if (eventData.getLink() == CN.QIE) {
                        if (condRst1) {
                            condRst2 = condRst(allAdd, eventData.getCond2(), eventData.getComp2(), eventData.getValue2());
                            if (condRst2) {
                                // The pool for Modifier keeps at most 300 freed instances.
                                Modifier modifier = Pools.get(Modifier.class, 300).obtain();
                                modifier.init(this, eventData.getResultKind(), eventData.getWay(), eventData.getRstVal(),
                                        eventData.getBy(), eventData.getFrame());
                                modifierList.add(modifier);
                            }
                        }
                    } else {
                        if (condRst1 || condRst(allAdd, eventData.getCond2(), eventData.getComp2(), eventData.getValue2())) {
                            Modifier modifier = Pools.get(Modifier.class, 300).obtain();
                            modifier.init(this, eventData.getResultKind(), eventData.getWay(), eventData.getRstVal(),
                                    eventData.getBy(), eventData.getFrame());
                            modifierList.add(modifier);
                        }
                    }
                } else if (condRst1) {
                    Modifier modifier = Pools.get(Modifier.class, 300).obtain();
                    modifier.init(this, eventData.getResultKind(), eventData.getWay(), eventData.getRstVal(),
                            eventData.getBy(), eventData.getFrame());
                    modifierList.add(modifier);
                }
            }
        }

        // 操作修改器
        Modifier modifier;
        // Modifiers added above are acted on in this same frame.
        for (int i = 0; i < modifierList.size(); i++) {
            modifier = modifierList.get(i);
            // Completion is checked before acting, so a modifier is freed on the frame after it
            // completes; i-- keeps the loop on the element that shifts into the removed slot.
            if (modifier.isComplete()) {
                Pools.free(modifier);
                modifierList.remove(i);
                i--;
            } else {
                modifier.act();
            }
        }
    }

    public boolean isRemove() {
        return isRemove;
    }

    public boolean isBirth() {
        return isBirth;
    }

}
