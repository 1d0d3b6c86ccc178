/*
 * Runs bullet parsing and motion on plain scene2d actors with no running app. ParseMFSV turns MFSV
 * text into data, then BulletModel or BulletCtrlModel is stepped one act per frame. The tests
 * check positions, angles, emitted shots and removal. The world size is set before each test so
 * every run sees the same 960 by 540 world.
 */
package com.galdalia.jar.ctrl.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.FloatArray;
import com.galdalia.jar.ctrl.FollowModify;
import com.galdalia.jar.ctrl.ParseMFSV;
import com.galdalia.jar.data.DanmuData;
import com.galdalia.jar.data.SingleData;
import com.galdalia.jar.data.motion.BulletMotionData;

import org.junit.Before;
import org.junit.Test;

public class BulletModelTest {
	/**
	 * A follow section whose first field is false, shared by both bullet strings below.
	 */
	private static final String FOLLOW_OFF = "false;0;初始追踪;0;0;0;";

	@Before
	public void world() {
		Gdx.worldWidth = 960;
		Gdx.worldHeight = 540;
	}

	/** Speed 4 upward; a 速度 event stops it on frame 5; life 30 ends it on frame 30. */
	@Test
	public void bulletMovesByItsDataAndEventsUntilItsLifeEnds() {
		// At speed 4 and angle 90 the bullet climbs 4 per frame for the four frames before the
		// event on frame 5 stops it: 100 + 16 = 116, with x unchanged.
		SingleData single = ParseMFSV.parseBullet("0;0;true;1;1;0;0;0;0;0;0;0;0;0;1;5;360;&C&"
				+ "30;bullet.png;1;1;4;90;0;0;;0;0;1;" + FOLLOW_OFF + "false;0;0;当前帧,=,5,速度,变化到,0,正比,1,false")
				.getSingleDataMap().get(1);
		BulletMotionData data = single.getBulletData();
		Actor bullet = new Actor();
		bullet.setPosition(100, 100);
		BulletModel model = new BulletModel();
		model.init(null, bullet, 0, data, new FollowModify(bullet, data.getFollowData(), true, null, false), null);
		// 29 frames keep the bullet alive, and the 30th ends its life of 30.
		for (int i = 0; i < 29; i++)
			model.act();
		assertEquals(100, bullet.getX(), 1e-3);
		assertEquals(116, bullet.getY(), 1e-3);
		assertEquals(90, bullet.getRotation(), 0);
		assertFalse(model.isRemove());
		model.act();
		assertTrue(model.isRemove());
	}

	/** 3 bullets over 30 degrees around 180, 10 from the fire point, on frames 1 and 11, then the end. */
	@Test
	public void emitterFiresItsSpreadEveryIntervalUntilItsEnd() {
		DanmuData danmu = ParseMFSV.parseBullet("0;0;true;1;11;0;0;0;0;0;0;10;180;0;3;10;30;&C&"
				+ "-1;bullet.png;1;1;4;0;0;0;;0;0;1;" + FOLLOW_OFF + "false;");
		Actor shooter = new Actor();
		shooter.setPosition(200, 100);
		final FloatArray shots = new FloatArray();
		BulletCtrlModel ctrl = new BulletCtrlModel();
		ctrl.init(false, new Actor(), danmu.getOrigin(), danmu.getSingleDataMap().get(1), shooter, 5, 5,
				new BulletCtrlModel.AddBullet() {
					@Override
					public void addBullet(float initAngle, float startX, float startY) {
						// Each shot appends three floats (angle, x, y), so two volleys of 3
						// bullets make 18 values.
						shots.addAll(initAngle, startX, startY);
					}
				});
		for (int i = 0; i < 11; i++)
			ctrl.act();
		assertEquals(18, shots.size);
		// A 30-degree spread of 3 around 180 steps by 15, giving 165, 180 and 195 in that order.
		assertEquals(165, shots.get(0), 1e-3);
		assertEquals(180, shots.get(3), 1e-3);
		// The second bullet's start of 195, 105 equals the shooter's 200, 100 moved by the 5, 5
		// passed to init and then 10 along 180 degrees.
		assertEquals(195, shots.get(4), 0.01);
		assertEquals(105, shots.get(5), 0.01);
		assertEquals(195, shots.get(6), 1e-3);
		// Index 9 is the first bullet of the second volley, fired on frame 11 in the same
		// 165-first order.
		assertEquals(165, shots.get(9), 1e-3);
		assertFalse(ctrl.isRemove());
		// The twelfth act reaches the emitter's end and marks it for removal.
		ctrl.act();
		assertTrue(ctrl.isRemove());
	}
}
