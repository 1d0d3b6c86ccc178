/*
 * Wraps a Spine Skeleton and AnimationState in a Group. Each frame, act advances the state and
 * poses the bones. The private SkeletonActor child then places, scales and tints the skeleton and
 * draws it through one shared renderer. setFile must run before any animation call, because
 * setAnim and setMixAnim use the state it creates. Those methods record currName and currTrack, a
 * start listener moves both forward when a queued animation begins, and autoRemove reads currTrack
 * to take the group off the stage.
 */
package com.galdalia.spine;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationState.TrackEntry;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonRenderer;

/**
 * Spine 骨骼动画。骨骼画在 origin 点上，所以 (getSkelX, getSkelY) 是骨骼在父坐标中的位置；
 * 子类可再加子 actor。skeletonActor 是画骨骼的子 actor，它的颜色和动作作用于骨骼。
 */
public class SpineSkel extends Group {

	/**
	 * One renderer is shared by every instance.
	 */
	private static final SkeletonRenderer renderer = new SkeletonRenderer();

	/**
	 * Null until setFile runs, so the no-argument constructor leaves act and draw doing nothing.
	 */
	protected Skeleton skeleton;

	protected AnimationState state;

	/**
	 * Kept at the group's origin by originChanged, so the skeleton stands on the origin point.
	 */
	protected Actor skeletonActor;

	/** 当前动画名 */
	public String currName;

	/** 当前动画 */
	public TrackEntry currTrack;

	/** 骨骼已更新过，可参与碰撞 */
	protected boolean isInit;

	// 非循环动画播完后移除自己
	private boolean autoRemove;

	/**
	 * Every other constructor chains here, so each instance has the drawing child, which takes no
	 * touches.
	 */
	public SpineSkel() {
		skeletonActor = new SkeletonActor();
		skeletonActor.setTouchable(Touchable.disabled);
		addActor(skeletonActor);
	}

	public SpineSkel(SkeletonData data) {
		this();
		setFile(data);
	}

	public SpineSkel(SkeletonData data, boolean flipX, boolean flipY) {
		this(data);
		// Flip is set after setFile because it needs the skeleton that setFile builds.
		skeleton.setFlip(flipX, flipY);
	}

	/**
	 * 骨骼放在 (x, y)
	 */
	public SpineSkel(SkeletonData data, String animName, boolean loop, float x, float y) {
		this(data);
		setAnim(animName, loop);
		setPosition(x, y);
	}

	/**
	 * 大小为 width × height，骨骼在其中的 (xOffset, yOffset)
	 */
	public SpineSkel(SkeletonData data, String animName, boolean loop, float width, float height, float xOffset,
			float yOffset) {
		this(data);
		setAnim(animName, loop);
		setSize(width, height);
		// Setting the origin fires originChanged, which moves the skeleton; for example, width 200
		// with xOffset 100 and yOffset 0 stands the skeleton at the bottom centre.
		setOrigin(xOffset, yOffset);
	}

	public SpineSkel(SkeletonData data, String animName, boolean loop, float x, float y, float width, float height,
			float xOffset, float yOffset) {
		this(data, animName, loop, width, height, xOffset, yOffset);
		// The position is set last, so getSkelX is x + xOffset.
		setPosition(x, y);
	}

	/**
	 * 换骨骼，动画和事件监听从头开始
	 */
	public void setFile(SkeletonData data) {
		// The old state and its listener are dropped along with the old skeleton.
		skeleton = new Skeleton(data);
		state = new AnimationState(new AnimationStateData(data));
		state.addListener(new AnimationState.AnimationStateAdapter() {
			@Override
			public void start(TrackEntry entry) {
				// Animations queued by setMixAnim become current when they start.
				if (currTrack != null && entry.getTrackIndex() == currTrack.getTrackIndex()) {
					currTrack = entry;
					currName = entry.getAnimation().getName();
				}
			}
		});
		// Cleared so that skelIsComplete and autoRemove never look at a track of the old state.
		currName = null;
		currTrack = null;
	}

	public void setAnim(String animName, boolean loop) {
		setAnim(animName, loop, 0);
	}

	/**
	 * 在指定轨道播放动画；更高轨道上的动画清除，使刚设的动画可见
	 */
	public void setAnim(String animName, boolean loop, int trackIndex) {
		// Clears from the top track down to just above trackIndex; with 3 tracks and trackIndex 0,
		// tracks 2 and 1 are cleared and track 0 is kept.
		for (int i = state.getTracks().size - 1; i > trackIndex; i--) {
			state.clearTrack(i);
		}
		currName = animName;
		currTrack = state.setAnimation(trackIndex, animName, loop);
	}

	/**
	 * 先播一次 first，接着循环播 next
	 */
	public void setMixAnim(String first, String next) {
		setAnim(first, false);
		// next is queued on track 0 behind first; when it starts, the listener makes it current,
		// so skelIsComplete(first) turns false from then on.
		state.addAnimation(0, next, true, 0);
	}

	/**
	 * 当前动画是 animName 且已播完
	 */
	public boolean skelIsComplete(String animName) {
		// Returns false whenever another animation is current, even one on a different track.
		return animName.equals(currName) && currTrack.isComplete();
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		if (skeleton != null) {
			// update advances time and apply poses the bones; the world transform is computed
			// later, in draw.
			state.update(delta);
			state.apply(skeleton);
			isInit = true;
			// Only a non-looping current track removes the group; after setMixAnim the looping
			// next becomes current, so that group stays.
			if (autoRemove && currTrack != null && !currTrack.getLoop() && currTrack.isComplete()) {
				remove();
			}
		}
	}

	public float getSkelX() {
		// Adds the origin offset; x 50 with origin 100 gives 150.
		return getX() + getOriginX();
	}

	public float getSkelY() {
		return getY() + getOriginY();
	}

	/**
	 * 骨骼跟着 origin 移动
	 */
	@Override
	protected void originChanged() {
		super.originChanged();
		skeletonActor.setPosition(getOriginX(), getOriginY());
	}

	public boolean isInit() {
		return isInit;
	}

	public void setAutoRemove(boolean autoRemove) {
		this.autoRemove = autoRemove;
	}

	public Skeleton getSkeleton() {
		return skeleton;
	}

	public AnimationState getAnimationState() {
		return state;
	}

	/**
	 * 画骨骼；颜色为自身颜色乘以 SpineSkel 的颜色
	 */
	private class SkeletonActor extends Actor {
		@Override
		public void draw(Batch batch, float parentAlpha) {
			if (skeleton == null) {
				return;
			}
			// The skeleton stands on this actor, scaled by its scale (hit flashes scale it).
			skeleton.setPosition(getX(), getY());
			Bone root = skeleton.getRootBone();
			float scaleX = root.getScaleX(), scaleY = root.getScaleY();
			// The root scale is multiplied by this actor's scale only for this world transform and
			// then restored, so the scale never compounds across frames; with root 1 and actor
			// 1.2, the bones draw at 1.2 and the root goes back to 1.
			root.setScale(scaleX * getScaleX(), scaleY * getScaleY());
			skeleton.updateWorldTransform();
			root.setScale(scaleX, scaleY);
			Color color = getColor();
			Color parentColor = SpineSkel.this.getColor();
			// The group's alpha reaches this point through parentAlpha, which is why the alpha
			// uses parentAlpha and not the parent colour.
			skeleton.getColor().set(color.r * parentColor.r, color.g * parentColor.g, color.b * parentColor.b,
					color.a * parentAlpha);
			// The blend functions are saved and restored because the renderer can change them for
			// the skeleton's slots.
			int src = batch.getBlendSrcFunc();
			int dst = batch.getBlendDstFunc();
			// The PolygonSpriteBatch overload is picked when the batch allows it, since the plain
			// Batch overload draws region attachments only.
			if (batch instanceof PolygonSpriteBatch) {
				renderer.draw((PolygonSpriteBatch) batch, skeleton);
			} else {
				renderer.draw(batch, skeleton);
			}
			batch.setBlendFunction(src, dst);
		}
	}
}
