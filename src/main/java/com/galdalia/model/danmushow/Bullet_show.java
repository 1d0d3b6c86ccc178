/*
 * Visible bullet built from a table row, whose look is a Spine skeleton or a texture image chosen
 * by the row's skel type. A pooled BulletModel drives its motion each frame, and it is given two
 * things. The first is a FollowModify aimed at a helper actor placed at a fixed stage point that
 * depends on the firing actor's type. The second is an AddNewStorm callback that loads a bound
 * pattern file and starts one BindBCtrl_show per entry, anchored on this bullet. On detach it
 * frees the model and removes the helper actor.
 */
package com.galdalia.model.danmushow;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.Pools;
import com.galdalia.blt_factory.MfsvFac;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.JUtil;
import com.galdalia.jar.ctrl.FollowModify;
import com.galdalia.jar.ctrl.model.BulletCtrlModel;
import com.galdalia.jar.ctrl.model.BulletModel;
import com.galdalia.jar.data.DanmuData;
import com.galdalia.jar.data.Origin;
import com.galdalia.jar.data.SingleData;
import com.galdalia.jar.data.motion.BulletMotionData;
import com.galdalia.spine.SpineSkel;
import com.galdalia.table.parser.Bullet;

public class Bullet_show extends Group {

	public static final int Skel = 0;
	public static final int Img = 1;
	public static final int Anim = 2;
	public static final int Anim_Atlas = 3;

	protected BulletModel bulletModel;

	private Actor followTarget;

	public Bullet_show(BulletCtrlModel ctr, Bullet bt, final FireActor fireActor, float initRotate, float x, float y,
			BulletMotionData bulletData) {
		super();
		setTransform(true);
		// Size, position and origin are set here, before the model receives this actor.
		initBullet(bt, x, y);

		BulletModel.AddNewStorm addNewStorm = new BulletModel.AddNewStorm() {

			@Override
			public void addNewStorm() {
				// Bullets outside the screen do not start storms.
				if (JUtil.isOutScreen(Bullet_show.this)) {
					return;
				}
				// keep only the file name after the last backslash of the bound path
				String[] splits = bulletModel.getData().getData().getBindData().getFileName().split("\\\\");
				
				// The file name is used as stored, extension included; for example, a bound path
				// dir\x.mfsv loads mfsv/x.mfsv.
				DanmuData danmu = MfsvFac.getBullet(JUtil.concat("mfsv/", splits[splits.length - 1]));
				
				Origin origin = danmu.getOrigin();
				ObjectMap.Values<SingleData> values = danmu.getSingleDataMap().values();
				
				for (SingleData singleData : values) {
					// Each bound controller uses fireActor as its sprite, so it stops or is
					// replaced along with that sprite's volleys.
					BindBCtrl_show bCtrl = new BindBCtrl_show(true,fireActor, Bullet_show.this, singleData, origin);
					fireActor.getParent().addActor(bCtrl);
				}
			}
		};
		
		// For any other fire actor type, dst stays null and the follow has no target.
		Actor dst = null;
		
		if (fireActor instanceof Mojing_show) {
			// The helper target lives in the fire actor's parent and is removed in setParent when
			// this bullet leaves.
			dst = new Actor();
			dst.setPosition(960, 270);
			fireActor.getParent().addActor(dst);
		}else if(fireActor instanceof Hero_show){
			dst = new Actor();
			dst.setPosition(960, 79);
			fireActor.getParent().addActor(dst);
		}
		
		// Kept only so setParent can take the helper off stage.
		followTarget = dst;
		bulletModel = Pools.obtain(BulletModel.class);
		bulletModel.init(ctr, this, initRotate,
				bulletData, 
				new FollowModify(this, 
						bulletData.getFollowData(), 
						true, 
						dst,
						false),
				addNewStorm);

	}
	
	protected void initBullet(Bullet bt,float x,float y){
		
		switch (bt.getSkel()) {
		case Skel:
			String bulletPath = bt.getRes();
			float x_ofs = bt.getX_ofs();
			float y_ofs = bt.getY_ofs();
			float height = bt.getHeight();
			float width = bt.getWidth();
			SpineSkel bullet = new SpineSkel(JAsset.getInstance().getSkeletonData(JUtil.concat("gameRes/bullet/", bulletPath, ".atlas")));
			bullet.setAnim("idle", true);
			bullet.setOrigin(x_ofs, y_ofs);
			bullet.setSize(width, height);
			addActor(bullet);
			// The group is placed so the offset point lands on (x, y) and also serves as the
			// rotation origin; for example, x=100 with x_ofs=20 puts the left edge at 80.
			setBounds(x - x_ofs, y - y_ofs, width, height);
			setOrigin(x_ofs, y_ofs);
			break;
		case Img:
			Image img = new Image(JAsset.getInstance().getTexture(JUtil.concat("gameRes/bullet/", bt.getRes(), ".png")));
			img.addTo(Bullet_show.this);
			setSize(img.getWidth(), img.getHeight());
			// An image bullet is centred on (x, y) and rotates about its centre.
			setPosition(x, y, Align.center);
			setOrigin(Align.center);
			break;
		case Anim:

			break;
		case Anim_Atlas:

			break;

		default:
			break;
		}
	}

	@Override
	public void act(float delta) {
		if (bulletModel == null) {
			super.act(delta);
			return;
		}
		// Removal is checked before stepping, so a finished model is not stepped again.
		if (bulletModel.isRemove()) {
			remove();
		} else {
			bulletModel.act();
			super.act(delta);
		}
	}

	@Override
	protected void setParent(Group parent) {
		if (parent == null && bulletModel != null) {
			Pools.free(bulletModel);
		}
		if (parent == null && followTarget != null) {
			followTarget.remove();
			followTarget = null;
		}
		super.setParent(parent);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// Off-screen bullets skip drawing but keep acting and moving.
		if (JUtil.isOutScreen(this)) {
			return;
		}
		super.draw(batch, parentAlpha);
	}

}
