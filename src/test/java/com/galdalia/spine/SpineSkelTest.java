/*
 * Builds SkeletonData in memory, a root bone plus two empty animations, "in" lasting 1 s and
 * "idle" lasting 2 s, and steps SpineSkel with act to check that a non-looping animation completes
 * and removes its actor from the parent, and that a mix plays "in" and then moves on to "idle".
 */
package com.galdalia.spine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.Animation.Timeline;
import com.esotericsoftware.spine.BoneData;
import com.esotericsoftware.spine.SkeletonData;

import org.junit.Test;

public class SpineSkelTest {

	private static SkeletonData data() {
		SkeletonData data = new SkeletonData();
		data.getBones().add(new BoneData(0, "root", null));
		data.getAnimations().add(new Animation("in", new Array<Timeline>(), 1));
		data.getAnimations().add(new Animation("idle", new Array<Timeline>(), 2));
		return data;
	}

	@Test
	public void oneShotCompletesAndRemovesItselfAndMixGoesOnToTheLoop() {
		Group parent = new Group();
		// At 0.5 s the one-shot is initialised but not done; after 0.6 s more (1.1 s total) it has
		// passed the 1 s "in" and has left its parent.
		SpineSkel effect = new SpineSkel(data(), "in", false, 100, 50);
		effect.setAutoRemove(true);
		parent.addActor(effect);
		effect.act(0.5f);
		assertFalse(effect.skelIsComplete("in"));
		assertTrue(effect.isInit());
		effect.act(0.6f);
		assertTrue(effect.skelIsComplete("in"));
		assertNull(effect.getParent());

		SpineSkel logo = new SpineSkel(data());
		logo.setMixAnim("in", "idle");
		// At 0.9 s "in" is still current; after 1.1 s it has ended, and "idle" is current only
		// after one more act.
		logo.act(0.9f);
		assertEquals("in", logo.currName);
		logo.act(0.2f);
		logo.act(0.1f);
		assertEquals("idle", logo.currName);
	}
}
