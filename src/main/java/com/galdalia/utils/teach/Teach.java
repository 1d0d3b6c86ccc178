/*
 * Runs step-by-step tutorial overlays on top of the current screen. A singleton keeps one
 * SingleTeach per tutorial kind, keyed by the kind's name; each holds the current step id and an
 * overlay group. regist checks a saved flag, and show moves to the next step, reads that step's
 * row from json_file/<kind>.json and builds mask, image, nine-patch, text and spine actors into
 * the overlay on the screen's main stage. A tap on the overlay's listener area goes through deal.
 * deal forwards synthetic touch events to the real actor underneath, then shows the next step,
 * hides the overlay, or waits for the next screen. When a step row is missing, the kind is saved
 * as finished and dropped.
 */
package com.galdalia.utils.teach;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.Pools;
import com.galdalia.entry.GameMain;
import com.galdalia.extensions.NineImg;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.JUtil;
import com.galdalia.helper.SPUtil;
import com.galdalia.screen.FatherScreen;
import com.galdalia.screen.MainScreen;
import com.galdalia.screen.MapScreen;
import com.galdalia.screen.MojingScreen;
import com.galdalia.screen.RoleScreen;
import com.galdalia.screen.SignScreen;
import com.galdalia.screen.SkillScreen;
import com.galdalia.screen.game.GameScreen;
import com.galdalia.spine.SpineSkel;
import com.galdalia.table.TableManager;
import com.galdalia.ui.TTFLabel;
import com.galdalia.ui.button.Button;
import com.galdalia.ui.button.NormalBtn;
import com.galdalia.utils.MyDialog;

/**
 * Only one instance exists, reached through getInstance; the private constructor keeps other code
 * from making a second map of active tutorials.
 */
public class Teach {

	private static final Teach INSTANCE = new Teach();
	/**
	 * True while at least one kind is registered; regist and registNotShow set it, and stopTeach
	 * and the finish path in show clear it once the map becomes empty.
	 */
	private boolean isTeach;

	/**
	 * A deferred show request: showTeachOnNextScreen sets this pair and nextScreenTeachShow
	 * consumes it. It holds only one kind, so a second request replaces the first.
	 */
	private boolean isShowTeachOnNextScreen;
	private TeachKind nextScreenTeachKind;

	/**
	 * dir and suffix build table paths around a base name, e.g. kind game gives
	 * "json_file/game.json"; the shared tables are read the same way as json_file/nine.json,
	 * img.json, txt.json and skel.json.
	 */
	private String dir = "json_file/";
	private String suffix = ".json";

	/**
	 * Keyed by TeachKind.name(), so there is at most one running SingleTeach per kind.
	 */
	private ObjectMap<String, SingleTeach> map;

	private Teach() {
		map = new ObjectMap<String, Teach.SingleTeach>();
	}

	public static Teach getInstance() {
		return INSTANCE;
	}

	public boolean isTeach() {
		return isTeach;
	}

	/**
	 * True only while the global flag is on and this kind has not yet been finished or stopped.
	 */
	public boolean isTeach(TeachKind kind) {
		return isTeach && map.containsKey(kind.name());
	}

	/**
	 * Removes each kind and takes its overlay off the stage. The saved flag is not written here,
	 * so a later regist of the same kind finds it still pending. An empty argument list changes
	 * nothing, not even isTeach.
	 */
	public void stopTeach(TeachKind... kinds) {
		for (TeachKind kind : kinds) {
			String key = kind.name();
			SingleTeach removed = map.remove(key);
			if (removed != null) {
				showGReset(removed);
			}
			if (map.size == 0) {
				isTeach = false;
			}
		}

	}

	/**
	 * The saved boolean under the kind's name defaults to true, so a kind that was never finished
	 * counts as pending. On success the kind gets a fresh SingleTeach and show advances currId
	 * from its start value to the first step. The start value is 0, or 4 for level_2 and level_5
	 * when their _show flag is set. Returns false and does nothing when the kind was finished
	 * before.
	 */
	public boolean regist(TeachKind kind) {
		String key = kind.name();
		boolean isTeachKey = SPUtil.getInstance().getData(key,
				SPUtil.SPValueType.BOOL, true);
		if (isTeachKey) {
			isTeach = true;
			SingleTeach singleTeach = new SingleTeach(kind);
			// put hands back any SingleTeach already registered for this kind; its overlay is
			// taken off the stage so two overlays of one kind never stay visible.
			SingleTeach old = map.put(key, singleTeach);
			if (old != null) {
				showGReset(old);
			}
			show(kind);
			return true;
		}
		return false;
	}

	/**
	 * Registers like regist but builds no overlay; currId stays at its start value until a caller
	 * runs show(kind).
	 */
	public boolean registNotShow(TeachKind kind) {
		String key = kind.name();
		boolean isTeachKey = SPUtil.getInstance().getData(key,
				SPUtil.SPValueType.BOOL, true);
		SingleTeach singleTeach = null;
		if (isTeachKey) {
			singleTeach = new SingleTeach(kind);
			isTeach = true;
			map.put(key, singleTeach);
			return true;
		}
		return false;
	}

	/**
	 * Returns -1 when no tutorial is active or the kind is not registered; otherwise returns the
	 * step last passed to show, which is 0 before the first show.
	 */
	public int getCurrId(TeachKind kind) {
		int currId = -1;
		if (isTeach()) {
			String key = kind.name();
			SingleTeach singleTeach = map.get(key);
			if (singleTeach != null) {
				currId = singleTeach.currId;
			}
		}
		return currId;
	}

	/**
	 * Does nothing unless the kind is registered. The step counter is bumped before the lookup, so
	 * step n reads row n of the kind's table.
	 */
	public void show(TeachKind kind) {
		if (isTeach()) {
			String key = kind.name();
			SingleTeach singleTeach = map.get(key);

			if (singleTeach != null) {
				// The old step's actors and the typewriter and touch state are wiped first, so
				// nothing from the previous step leaks into this one.
				showGReset(singleTeach);
				singleTeach.currId++;
				TeachDesc teachDesc = TableManager.getInstance().getData(
						JUtil.concat(this.dir, key, this.suffix),
						singleTeach.currId, TeachDesc.class);

				// A missing row ends the tutorial. Writing false under the kind's name makes
				// future regist calls return false.
				if (teachDesc == null) {
					// no more steps: mark this teach as finished
					SPUtil.getInstance().commit(key, false);
					map.remove(key);
					if (map.size == 0) {
						isTeach = false;
					}
				} else if (teachDesc.getOrder() != null) {
					singleTeach.typeId = teachDesc.getType();
					FatherScreen screen = GameMain.screen();
					screen.mainStage.addActor(singleTeach.showGroup);

					// From step 8 of the game tutorial, panning on the game screen is switched
					// off. deal switches it back on after the touchUp of steps 8 to 12.
					if (kind == TeachKind.game
							&& screen instanceof GameScreen
							&& singleTeach.currId >= 8) {
						GameScreen game = (GameScreen) screen;
						game.gameControl.notPan = true;
					}
					initActor(singleTeach, teachDesc);
				}
			}
		}
	}

	/**
	 * ShowG.clear also resets the typewriter and touch-gating fields. remove only detaches the
	 * group, so show can attach it again later.
	 */
	private void showGReset(SingleTeach singleTeach) {
		singleTeach.showGroup.clear();
		singleTeach.showGroup.remove();

	}

	/**
	 * Called twice per tap from the listener area, first with touchDown and then with touchUp, at
	 * the area's center in stage coordinates. The kind and the current step's typeId choose the
	 * screen actor that should get the forwarded touch and what happens next. Each cast assumes
	 * the current screen is the one the step was written for; another screen throws
	 * ClassCastException. Unlisted typeIds forward nothing and keep the default Show, so their
	 * touchUp just advances.
	 */
	private void deal(SingleTeach singleTeach, InputEvent.Type type, float stageX,
			float stageY) {
		NextTeach nextTeach = NextTeach.Show;
		Actor actor = null;
		switch (singleTeach.kind) {
		case game: {
			// The front button is pressed through the overlay, and the next step waits until the
			// new screen calls nextScreenTeachShow.
			if (singleTeach.typeId == 2) {
				MainScreen mainScreen = (MainScreen) GameMain.screen();
				actor = mainScreen.frontButton;
				nextTeach = NextTeach.ShowOnNextScreen;
			} else if (singleTeach.typeId == 3) {
				MapScreen mapScreen = (MapScreen) GameMain.screen();
				actor = mapScreen.mapScroll;
				nextTeach = NextTeach.NotShow;
			} else if (singleTeach.typeId == 4) {
				actor = MyDialog.getInst().getTopGroup();
				nextTeach = NextTeach.NotShow;
			} else if (singleTeach.typeId == 5) {
				// No actor is forwarded here. The hero fires only on touchUp; in the touchDown
				// pass nextTeach stays Show, but nextOpt runs only on touchUp, so that pass has no
				// effect.
				if (type == InputEvent.Type.touchUp) {
					GameScreen gameScreen = (GameScreen) GameMain.screen();
					gameScreen.hero.fireAndNotify();
					nextTeach = NextTeach.NotShow;
				}
			} else if (singleTeach.typeId == 6) {
				GameScreen gameScreen = (GameScreen) GameMain.screen();
				actor = gameScreen.gameButton;
				nextTeach = NextTeach.NotShow;
				if (type == InputEvent.Type.touchUp) {
					gameScreen.setGameState(0);
				}
			} else if (singleTeach.typeId == 7) {
			} else if (singleTeach.typeId == 8) {
				GameScreen gameScreen = (GameScreen) GameMain.screen();
				actor = gameScreen.gameButton;
				nextTeach = NextTeach.NotShow;
				if (type == InputEvent.Type.touchUp) {
					gameScreen.setGameState(0);
				}

			} else if (singleTeach.typeId == 9) {
				actor = MyDialog.getInst().getTopGroup();
				nextTeach = NextTeach.Show;
			}

			// Switches panning back on at the end of the steps that show turned it off for; steps
			// 8 to 12 all count.
			if (type == InputEvent.Type.touchUp) {
				if (singleTeach.currId == 8 || singleTeach.currId == 9
						|| singleTeach.currId == 10 || singleTeach.currId == 11
						|| singleTeach.currId == 12) {
					GameScreen gameScreen = (GameScreen) GameMain.screen();
					gameScreen.gameControl.notPan = false;
				}
			}
			break;
		}
		case roleUpgrade: {
			if (singleTeach.typeId == 1) {
				MainScreen mainScreen = (MainScreen) GameMain.screen();
				actor = mainScreen.mainbg;
				nextTeach = NextTeach.ShowOnNextScreen;
			} else if (singleTeach.typeId == 2) {
				RoleScreen roleScreen = (RoleScreen) GameMain.screen();
				actor = roleScreen.roleUpBtn;
				// RoleScreen shows the next step from the button itself; hiding after it would
				// hide that step.
				nextTeach = null;
			} else if (singleTeach.typeId == 3) {
				RoleScreen roleScreen = (RoleScreen) GameMain.screen();
				actor = roleScreen.skillUpBtn;
				nextTeach = null;
			}
			break;
		}
		case mojing_teach: {
			if (singleTeach.typeId == 1) {
				MainScreen mainScreen = (MainScreen) GameMain.screen();
				actor = mainScreen.mainbg;
				nextTeach = NextTeach.ShowOnNextScreen;
			} else if (singleTeach.typeId == 2) {
				MojingScreen mojingSCreen = (MojingScreen) GameMain.screen();
				actor = mojingSCreen.mjSeclectGroup;
				nextTeach = NextTeach.Show;
			}
			break;
		}
		case jineng: {
			if (singleTeach.typeId == 1) {
				MainScreen mainScreen = (MainScreen) GameMain.screen();
				actor = mainScreen.mainbg;
				nextTeach = NextTeach.ShowOnNextScreen;
			} else if (singleTeach.typeId == 2) {
				SkillScreen skillScreen = (SkillScreen) GameMain.screen();
				actor = skillScreen.skillInfo;
				nextTeach = NextTeach.Show;
			}
			break;
		}
		case qiandao: {
			if (singleTeach.typeId == 1) {
				if (type == InputEvent.Type.touchUp) {
					SignScreen signScreen = (SignScreen) GameMain.screen();
					nextTeach = NextTeach.NotShow;
					signScreen.teachClick();
				}
			} else if (singleTeach.typeId == 2) {
				actor = MyDialog.getInst().getTopGroup();
				nextTeach = NextTeach.NotShow;
			}
			break;
		}
		case challenge_teach: {

			if (singleTeach.typeId == 1) {
				MapScreen mapScreen = (MapScreen) GameMain.screen();
				actor = mapScreen.challengeBtn;
				nextTeach = NextTeach.Show;
			}
			break;
		}
		// The touchUp fires the hero and saves "<kind>_show" as true. SingleTeach.initWithKind
		// reads that flag, so a later registration of this level starts at step 5 (4 then bumped
		// by show).
		case level_2:
		case level_5:
			if (singleTeach.typeId == 2) {
				if (type == InputEvent.Type.touchUp) {
					GameScreen gameScreen = (GameScreen) GameMain.screen();
					gameScreen.hero.fireAndNotify();
					nextTeach = NextTeach.NotShow;
					SPUtil.getInstance().commit(
							JUtil.concat(singleTeach.kind.name(), "_show"),
							SPUtil.SPValueType.BOOL, true);

				}
				break;
			}
			if (singleTeach.typeId == 3) {
				actor = MyDialog.getInst().getTopGroup();
				nextTeach = NextTeach.Show;
			}
			break;
		// These levels only handle the fire step. Their other typeIds forward nothing and advance
		// on touchUp through the default Show.
		case level_3:
		case level_4:
		case level_6:
		case level_7:
		case level_8:
		case level_9:
		case level_10:
			if (singleTeach.typeId == 2) {
				if (type == InputEvent.Type.touchUp) {
					GameScreen gameScreen = (GameScreen) GameMain.screen();
					gameScreen.hero.fireAndNotify();
					nextTeach = NextTeach.Show;
				}
			}
			break;
		default:
			break;
		}

		// The forwarded actor gets both the down and the up event, so its click listeners see a
		// full press.
		if (actor != null) {
			hit(type, stageX, stageY, actor);
		}

		if (type == InputEvent.Type.touchUp && nextTeach != null) {
			nextOpt(singleTeach, nextTeach);
		}
	}

	/**
	 * Show advances immediately, and show resets the overlay itself. NotShow only hides the
	 * overlay and leaves currId as it is, so some other code must call show to continue.
	 * ShowOnNextScreen hides the overlay and records the kind for nextScreenTeachShow.
	 */
	private void nextOpt(SingleTeach singleTeach, NextTeach nextTeach) {
		switch (nextTeach) {
		case ShowOnNextScreen:
			showGReset(singleTeach);
			showTeachOnNextScreen(singleTeach.kind);
			break;
		case NotShow:
			showGReset(singleTeach);
			break;
		case Show:
			show(singleTeach.kind);
			break;
		}

	}

	// forwards a synthetic input event to the actor under the teach overlay
	private void hit(InputEvent.Type type, float stageX, float stageY, Actor actor) {
		// The event comes from the libGDX pool and is returned after firing, so no reference to it
		// may be kept past this method.
		InputEvent event = Pools.obtain(InputEvent.class);
		event.setType(type);
		event.setStageX(stageX);
		event.setStageY(stageY);
		event.setPointer(-1);
		event.setButton(-1);

		// The hit test runs in the actor's local coordinates and skips untouchable children. The
		// deepest hit child gets the event; when nothing is hit, the actor itself gets it only if
		// it is touchable.
		actor.stageToLocalCoordinates(MathUtils.tmp2.set(stageX, stageY));
		Actor target = actor.hit(MathUtils.tmp2.x, MathUtils.tmp2.y, true);
		if (target != null) {
			target.fire(event);
		} else if (actor.getTouchable() == Touchable.enabled) {
			actor.fire(event);
		}

		Pools.free(event);
	}

	/**
	 * The rect {x,y,w,h} is left uncovered by four semi-transparent strips. For a 800x480 world
	 * and rect {100,50,200,100}: a left strip 100 wide over full height, a right strip from 300
	 * that is 500 wide, a bottom strip under the rect 50 high, and a top strip from 150 that is
	 * 330 high. With no rect, a single mask covers the whole screen.
	 */
	private void initActor(final SingleTeach singleTeach, TeachDesc teachDesc) {
		final Group showGroup = singleTeach.showGroup;
		int[] s1 = teachDesc.getRect();
		int[] s2 = teachDesc.getListener();
		if (s1 == null) {
			Image mask = new Image(
					JAsset.getInstance().getTexture(
							"teach/bantoumingzhezhao.png"));
			mask.setSize(Gdx.worldWidth, Gdx.worldHeight);
			showGroup.addActor(mask);
		} else {
			// mask everything around the highlighted rect
			int x = s1[0];
			int y = s1[1];
			int w = s1[2];
			int h = s1[3];
			Image img;
			img = new Image(JAsset.getInstance().getTexture(
					"teach/bantoumingzhezhao.png"));
			img.setBounds(0, 0, x, Gdx.worldHeight);
			showGroup.addActor(img);

			img = new Image(JAsset.getInstance().getTexture(
					"teach/bantoumingzhezhao.png"));
			img.setBounds(x + w, 0, Gdx.worldWidth - x - w, Gdx.worldHeight);
			showGroup.addActor(img);

			img = new Image(JAsset.getInstance().getTexture(
					"teach/bantoumingzhezhao.png"));
			img.setBounds(x, 0, w, y);
			showGroup.addActor(img);

			img = new Image(JAsset.getInstance().getTexture(
					"teach/bantoumingzhezhao.png"));
			img.setBounds(x, y + h, w, Gdx.worldHeight - y - h);
			showGroup.addActor(img);
		}

		// Orders are built in list order, and later ones depend on earlier ones. Text orders that
		// join txtG need an earlier nine-patch 3 or 4. Text 1 and skel 2 read delay values that
		// earlier orders set when they were built. Unknown tp values are skipped.
		TeachDesc.Order[] orders = TableManager.getInstance().getJson()
				.fromJson(TeachDesc.Order[].class, teachDesc.getOrder());

		for (int i = 0; i < orders.length; i++) {
			TeachDesc.Order order = orders[i];
			switch (order.getTp()) {
			case 1:
				addImg(singleTeach, order);
				break;
			case 2:
				addNine(singleTeach, order);
				break;
			case 3:
				addTxt(singleTeach, order);
				break;
			case 4:
				addSkel(singleTeach, order);
				break;
			}
		}

		// The tap area is added last so it lies above every drawn actor and is hit first. It uses
		// the listener rect if present, else the highlight rect. With neither, the step has no tap
		// area at all.
		if (s2 != null) {
			addListenerArea(singleTeach, s2, teachDesc.getVertices());
		} else if (s1 != null) {
			addListenerArea(singleTeach, s1, teachDesc.getVertices());
		}

	}

	private void addListenerArea(final SingleTeach singleTeach, final int[] s,
			float[] vertices) {
		// An empty image sized to the rect's width and height gives the button its bounds; the
		// rect's x and y place it in the overlay.
		final Button button = new NormalBtn(new Image().setSize(s[2], s[3]), vertices);
		button.setPosition(s[0], s[1]).addTo(singleTeach.showGroup);
		button.addListener(new Button.InputListenerEx() {

			float stageX;
			float stageY;

			// Returning true claims the touch so that touchUp is delivered.
			@Override
			public boolean touchDown(Actor actor, float x, float y, int pointer) {
				return true;
			}

			@Override
			public void touchUp(Actor actor, float x, float y, int pointer) {
				// Taps are ignored while an entry animation holds canTouch false. If the
				// typewriter text is still running, the first tap completes it instead of
				// advancing. The finger position is ignored: deal always gets the area's center,
				// so the forwarded touch lands in the middle of the highlighted actor.
				if (singleTeach.showGroup.canTouch) {
					if (singleTeach.showGroup.fadeDone()) {
						centerPoint(button);
						deal(singleTeach, InputEvent.Type.touchDown, stageX, stageY);
						deal(singleTeach, InputEvent.Type.touchUp, stageX, stageY);
					} else {
						singleTeach.showGroup.fadeAll();
					}
				}

			}

			private void touchPoint(Button button, float x,
					float y) {
				button.localToStageCoordinates(MathUtils.tmp1.set(x, y));
				stageX = MathUtils.tmp1.x;
				stageY = MathUtils.tmp1.y;
			}

			private void centerPoint(Button button) {
				stageX = button.getX() + button.getWidth() / 2;
				stageY = button.getY() + button.getHeight() / 2;
			}
		});
	}

	/**
	 * The style row comes from nine.json by the order's id. Without an origin or rotation the
	 * nine-patch is placed directly. Otherwise it is wrapped in a transform group so rotation can
	 * pivot on the origin, given as fractions of the size. For example, origin {0.5,0.5} with size
	 * 200x100 pivots at (100,50).
	 */
	private void addNine(final SingleTeach singleTeach, TeachDesc.Order order) {
		Nine nine = TableManager.getInstance().getData(
				JUtil.concat(this.dir, "nine", this.suffix), order.getId(),
				Nine.class);
		NineImg nineImg = new NineImg(nine.getFileName(), nine.getLeft(),
				nine.getRight(), nine.getTop(), nine.getBottom());

		float[] origin = nine.getOrigin();
		int rotate = order.getRotate();
		if (origin == null && rotate == 0) {
			int[] p = order.getCoors();
			if (p != null) {
				nineImg.setPosition(p[0], p[1]);
			}

			int[] size = order.getSize();
			if (size != null) {
				nineImg.setSize(size[0], size[1]);
			}

			if (nine.getColor() != null) {
				nineImg.setColor(Color.valueOf(nine.getColor()));
			}
			singleTeach.showGroup.addActor(nineImg);

		} else {
			Group group = new Group();
			group.setTransform(true);
			group.addActor(nineImg);

			if (nine.getColor() != null) {
				nineImg.setColor(Color.valueOf(nine.getColor()));
			}

			int[] size = order.getSize();
			if (size != null) {
				nineImg.setSize(size[0], size[1]);
			}
			group.setSize(size[0], size[1]);

			int[] p = order.getCoors();
			if (p != null) {
				group.setPosition(p[0], p[1]);
			}

			if (origin != null) {
				group.setOrigin(nineImg.getWidth() * origin[0],
						nineImg.getHeight() * origin[1]);
			}

			group.setRotation(rotate);

			// Ids 3 and 4 are popup frames. They scale in from 0 over 0.2s, block taps until the
			// scale-in ends, and become txtG, the parent for later text orders. The 0.2s also
			// becomes buttonDelayTime.
			switch (order.getId()) {
			case 3:
			case 4: {
				group.setScale(0);
				final float dura = 0.2f;
				group.addAction(Actions.sequence(Actions.scaleTo(1, 1, dura),
						Actions.run(new Runnable() {
							@Override
							public void run() {
								singleTeach.showGroup.canTouch = true;
							}
						})));
				singleTeach.showGroup.txtG = group;
				singleTeach.showGroup.buttonDelayTime = dura;
				singleTeach.showGroup.canTouch = false;
				break;
			}
			}

			singleTeach.showGroup.addActor(group);
		}
	}

	/**
	 * The image row comes from img.json by the order's id. With no file name, the image is an
	 * empty sized actor. A scale of 0 means none given. The origin fractions are applied after
	 * sizing, so they use the final size.
	 */
	private void addImg(final SingleTeach singleTeach, TeachDesc.Order order) {
		Img img = TableManager.getInstance().getData(
				JUtil.concat(this.dir, "img", this.suffix), order.getId(),
				Img.class);

		String fileName = img.getFileName();
		Image auxiliaryActor;

		if (fileName != null) {
			TextureRegion textureRegion = new TextureRegion(JAsset
					.getInstance()
					.getTexture(JUtil.concat("teach/", fileName)));
			textureRegion.flip(img.getFlipX(), img.getFlipY());
			auxiliaryActor = new Image(textureRegion);
		} else {
			auxiliaryActor = new Image();
		}

		int[] p = order.getCoors();
		if (p != null) {
			auxiliaryActor.setPosition(p[0], p[1]);
		}

		int[] size = order.getSize();
		if (size != null) {
			auxiliaryActor.setSize(size[0], size[1]);
		}

		float[] d = img.getOrigin();
		if (d != null) {
			auxiliaryActor.setOrigin(auxiliaryActor.getWidth() * d[0],
					auxiliaryActor.getHeight() * d[1]);
		}

		float scale = order.getScale();
		if (scale != 0) {
			auxiliaryActor.setScale(scale);
		}
		auxiliaryActor.setRotation(order.getRotate());

		if (img.getColor() != null) {
			auxiliaryActor.setColor(Color.valueOf(img.getColor()));
		}

		switch (order.getId()) {
		// Image 7 scales in over 0.3s and blocks taps until the scale-in ends.
		case 7: {
			auxiliaryActor.setScale(0);
			final float dura = 0.3f;
			auxiliaryActor.addAction(Actions.sequence(
					Actions.scaleTo(1, 1, dura), Actions.run(new Runnable() {
						@Override
						public void run() {
							singleTeach.showGroup.canTouch = true;

						}
					})));
			singleTeach.showGroup.buttonDelayTime = dura;
			singleTeach.showGroup.canTouch = false;
			break;
		}
		// Press-style images. On the first such step of a tutorial (game steps 6 and 10, level
		// step 1), a pre-shrunk image is only grayed. On other steps, an image at scale 1 starts
		// gray at 0.9 and grows back to white, and a smaller one starts at 1 and shrinks to gray
		// 0.9. Both animations take 0.1s, which also delays the typewriter and blocks taps for
		// that long.
		case 6:
		case 11:
		case 8:
		case 9:
		case 10: {
			boolean isFirst = false;
			if (singleTeach.kind == TeachKind.game) {
				if (singleTeach.currId == 6 || singleTeach.currId == 10) {
					isFirst = true;
				}
			} else if (singleTeach.kind == TeachKind.level_2
					|| singleTeach.kind == TeachKind.level_3
					|| singleTeach.kind == TeachKind.level_4
					|| singleTeach.kind == TeachKind.level_5
					|| singleTeach.kind == TeachKind.level_6
					|| singleTeach.kind == TeachKind.level_7
					|| singleTeach.kind == TeachKind.level_8
					|| singleTeach.kind == TeachKind.level_9
					|| singleTeach.kind == TeachKind.level_10) {
				if (singleTeach.currId == 1) {
					isFirst = true;
				}
			}

			if (isFirst) {
				if (auxiliaryActor.getScaleX() < 1) {
					auxiliaryActor.setColor(Color.GRAY);
				}
			} else {

				final float dura = 0.1f;

				if (auxiliaryActor.getScaleX() == 1) {
					auxiliaryActor.setScale(0.9f).setColor(Color.GRAY);
					auxiliaryActor.addAction(Actions.parallel(
							Actions.scaleTo(1, 1, dura),
							Actions.color(Color.WHITE, dura)));
				} else if (auxiliaryActor.getScaleX() < 1) {
					auxiliaryActor.setScale(1);
					auxiliaryActor.addAction(Actions.parallel(
							Actions.scaleTo(0.9f, 0.9f, dura),
							Actions.color(Color.GRAY, dura)));
				}
				singleTeach.showGroup.txtDelayTime = dura;
				singleTeach.showGroup.canTouch = false;
				singleTeach.showGroup.addAction(Actions.delay(dura,
						Actions.run(new Runnable() {
							@Override
							public void run() {
								singleTeach.showGroup.canTouch = true;
							}
						})));
			}

			break;
		}
		}

		singleTeach.showGroup.addActor(auxiliaryActor);
	}

	/**
	 * The text row comes from txt.json by the order's id. No font name gives a TTFLabel; otherwise
	 * a bitmap font is loaded from notEncrypt/font/<name>.fnt. An order width turns on wrapping at
	 * that width. Any '[' in the text turns on markup, so markup-free text with a bracket is drawn
	 * literally.
	 */
	private void addTxt(final SingleTeach singleTeach, TeachDesc.Order order) {
		Txt txt = TableManager.getInstance().getData(
				JUtil.concat(this.dir, "txt", this.suffix), order.getId(),
				Txt.class);
		Color color = Color.WHITE;
		if (txt.getColor() != null) {
			color = Color.valueOf(txt.getColor());
		}

		String font = txt.getFileName();
		String s = txt.getText();
		int width = 0;
		int[] size = order.getSize();
		if (size != null) {
			width = size[0];
		}

		int index = s.indexOf('[');

		Actor actor;
		if (font == null) {
			TTFLabel label = new TTFLabel(s, new TTFLabel.TTFLabelStyle(txt.getSize(),
					color));
			if (width != 0) {
				label.setWidth(width);
				label.setWrap(true);
			}

			if (index != -1) {
				label.markupEnabled(true);
			}

			label.setSize(label.getPrefWidth(), label.getPrefHeight());
			actor = label;
		} else {
			Label label = new Label(s, new Label.LabelStyle(JAsset.getInstance()
					.getBitmapFont(
							JUtil.concat("notEncrypt/font/", font, ".fnt")),
					color));

			float scale = order.getScale();
			if (scale != 0) {
				label.setFontScale(scale);
			}

			if (width != 0) {
				label.setWidth(width);
				label.setWrap(true);
			}

			if (index != -1) {
				label.markupEnabled(true);
			}

			label.setSize(width != 0 ? width : label.getPrefWidth(), label.getPrefHeight());
			actor = label;
		}

		int[] p = order.getCoors();
		if (p != null) {
			actor.setPosition(p[0], p[1]);
		}

		switch (order.getId()) {
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 11:
		case 14:
		case 15:
		case 16:
		case 17:
		case 18:

		case 65:
		case 66:
		case 67:
		case 68:
		case 69:
		case 70:
		case 71:
		case 72:
		case 73:
		case 74:
		case 75:
		case 76:
		case 77:
		case 78:
		case 79:
		case 80: {
			// These texts live inside the popup group, so they scale with its pop-in. Their stage
			// coordinates are made relative to txtG: text at (300,200) with txtG at (250,150) goes
			// to (50,50). txtG must have been set by an earlier nine-patch 3 or 4 in the same
			// step.
			float ofstX = actor.getX() - singleTeach.showGroup.txtG.getX();
			float ofstY = actor.getY() - singleTeach.showGroup.txtG.getY();
			actor.setPosition(ofstX, ofstY);
			singleTeach.showGroup.txtG.addActor(actor);
			break;
		}

		case 9:
		case 10:
		case 12:
		case 13:
		case 24:
		case 25:
		case 26:
		case 27:
		case 28:
		case 29:
		case 30:
		case 31:
		case 32:
		case 33:
		case 34:
		case 35:
		case 36:
		case 37:
		case 38:
		case 39:
		case 40:
		case 41:
		case 42:
		case 43:
		case 44:
		case 45:
		case 46:
		case 47:
		case 48:
		case 49:
		case 50:
		case 51:
		case 52:
		case 53:
		case 54:
		case 55:
		case 56:
		case 57:
		case 58:
		case 59:
		case 60:
		case 61:
		case 62:
		case 63:
		case 64: {
			// text is revealed character by character in ShowG.act
			singleTeach.showGroup.fadeText = s;
			singleTeach.showGroup.fadeTime = .1f;
			singleTeach.showGroup.buttonDelayTime = s.length()
					* singleTeach.showGroup.fadeTime;
			singleTeach.showGroup.label = actor;
			singleTeach.showGroup.labelX = actor.getX();
			singleTeach.showGroup.labelY = actor.getY() + actor.getHeight();

			if (actor instanceof Label) {
				((Label) actor).setText("");
			} else {
				((TTFLabel) actor).setText("");
			}
			singleTeach.showGroup.addActor(actor);
			break;
		}
		case 1: {
			singleTeach.showGroup.addActor(actor);
			// The blinking prompt waits out whatever buttonDelayTime earlier orders set, then
			// loops: alpha 0, 0.5s fade in, 0.3s hold, 0.5s fade out, for a 1.3s cycle.
			actor.addAction(Actions.sequence(
					Actions.delay(singleTeach.showGroup.buttonDelayTime),
					Actions.forever(Actions.sequence(Actions.alpha(0),
							Actions.fadeIn(.5f), Actions.delay(.3f),
							Actions.fadeOut(.5f)))));
			break;
		}
		default:
			singleTeach.showGroup.addActor(actor);
			break;
		}

	}

	/**
	 * The animation row comes from skel.json by the order's id, and its atlas is loaded from
	 * teach/<name>.atlas. Scale 0 means none given, as in addImg.
	 */
	private void addSkel(final SingleTeach singleTeach, TeachDesc.Order order) {
		Skel skel = TableManager.getInstance().getData(
				JUtil.concat(this.dir, "skel", this.suffix), order.getId(),
				Skel.class);

		SpineSkel spine = new SpineSkel(JAsset.getInstance().getSkeletonData(
				JUtil.concat("teach/", skel.getFileName(), ".atlas")),
				skel.getFlipX(), skel.getFlipY());
		spine.setAnim(skel.getAnim(), true);

		int[] p = order.getCoors();
		if (p != null) {
			spine.setPosition(p[0], p[1]);
		}

		float scale = order.getScale();
		if (scale != 0) {
			spine.setScale(scale);
		}
		spine.setRotation(order.getRotate());

		if (skel.getColor() != null) {
			spine.setColor(Color.valueOf(skel.getColor()));
		}

		switch (order.getId()) {
		// Skel 2 stays hidden until the press animation and the typewriter have finished, e.g. 0.1
		// + 3.0 = 3.1s. As touchActor, fadeAll can show it at once when the text is skipped. The
		// delays are read now, so this order must come after the ones that set them.
		case 2: {
			spine.setVisible(false);
			spine.addAction(Actions.delay(singleTeach.showGroup.txtDelayTime
					+ singleTeach.showGroup.buttonDelayTime,
					Actions.visible(true)));
			singleTeach.showGroup.touchActor = spine;
			break;
		}
		}

		singleTeach.showGroup.addActor(spine);
	}

	private void showTeachOnNextScreen(TeachKind kind) {
		isShowTeachOnNextScreen = true;
		nextScreenTeachKind = kind;
	}

	/**
	 * Must run after the new screen is current, because show attaches the overlay to the stage of
	 * GameMain.screen(). Nothing happens when no deferred show is pending.
	 */
	public void nextScreenTeachShow() {
		if (isShowTeachOnNextScreen) {
			show(nextScreenTeachKind);
			isShowTeachOnNextScreen = false;
			nextScreenTeachKind = null;
		}
	}

	/**
	 * Each name is both the saved flag key and the step table name; level_2 uses flag "level_2"
	 * and table "json_file/level_2.json".
	 */
	public enum TeachKind {
		game, roleUpgrade, mojing_teach, jineng, qiandao, challenge_teach, level_2, level_3, level_4, level_5, level_6, level_7, level_8, level_9, level_10;
	}

	/**
	 * Per-kind tutorial state. Only showGroup is ever put on a stage. currId is the step last
	 * shown, and typeId is the current step's type, which selects the branch in deal.
	 */
	private class SingleTeach extends Group {
		private TeachKind kind;
		ShowG showGroup;
		int currId;
		int typeId;

		public SingleTeach(TeachKind kind) {
			this.kind = kind;
			showGroup = new ShowG();
			showGroup.setSize(Gdx.worldWidth, Gdx.worldHeight);
			initWithKind(kind);
		}

		/**
		 * level_2 and level_5 skip their first four steps once their "_show" flag has been saved
		 * by the fire step in deal.
		 */
		private void initWithKind(TeachKind kind) {
			switch (kind) {
			case level_2:
				boolean isShowLevel2 = SPUtil.getInstance().getData(
						"level_2_show", SPUtil.SPValueType.BOOL, false);
				if (isShowLevel2) {
					currId = 4;
				}
				break;
			case level_5:
				boolean isShowLevel5 = SPUtil.getInstance().getData(
						"level_5_show", SPUtil.SPValueType.BOOL, false);
				if (isShowLevel5) {
					currId = 4;
				}
				break;
			default:

				break;
			}
		}
	}

	/**
	 * The overlay for one step. Besides its children, it holds the typewriter state read by act,
	 * the touch gate checked by the tap area, and the delays that later orders chain onto.
	 */
	private class ShowG extends Group {
		Actor touchActor;
		String fadeText;
		float fadeTime;
		Actor label;
		float labelX;
		float labelY;
		Group txtG;
		float buttonDelayTime;
		float txtDelayTime;
		boolean canTouch = true;

		float timeLine;
		float fadeCount;
		int txtId;
		StringBuilder buff;

		/**
		 * True when the step has no typewriter text or every character is already shown.
		 */
		public boolean fadeDone() {
			return (fadeText == null ? true : txtId >= fadeText.length());
		}

		/**
		 * Shows the whole text at once and sets txtId to the length, so act stops and fadeDone
		 * becomes true. It also cancels touchActor's delayed reveal and makes it visible now, so
		 * label and touchActor must both be set.
		 */
		public void fadeAll() {
			txtId = fadeText.length();
			if (label instanceof Label) {
				((Label) label).setText(fadeText);
			} else {
				((TTFLabel) label).setText(fadeText);
			}
			label.setPosition(labelX, labelY, Align.topLeft);
			touchActor.clearActions();
			touchActor.setVisible(true);
		}

		@Override
		public void act(float delta) {
			super.act(delta);
			if (fadeText != null) {
				if (txtId >= fadeText.length()) {
					;
				} else {
					if (buff == null) {
						buff = new StringBuilder();
					}
					timeLine += delta;
					// The reveal starts once total elapsed time reaches txtDelayTime. After that,
					// one character is added each time fadeCount passes fadeTime, and the
					// remainder is kept. At most one character is added per frame, so a long frame
					// slows the reveal instead of jumping ahead.
					if (timeLine >= txtDelayTime) {
						fadeCount += delta;
						if (fadeCount >= fadeTime) {
							fadeCount -= fadeTime;
							buff.append(fadeText.charAt(txtId));
							if (label instanceof Label) {
								((Label) label).setText(buff);
							} else {
								((TTFLabel) label).setText(buff);
							}
							label.setPosition(labelX, labelY, Align.topLeft);
							txtId++;
						}
					}
				}
			}
		}

		/**
		 * Resets every typewriter and gating field along with the children, so the next step built
		 * into this group starts from a clean state.
		 */
		@Override
		public void clear() {
			super.clear();
			fadeText = null;
			fadeTime = 0;
			label = null;
			labelX = 0;
			labelY = 0;
			txtG = null;
			buttonDelayTime = 0;
			txtDelayTime = 0;
			canTouch = true;

			timeLine = 0;
			fadeCount = 0;
			txtId = 0;
			buff = null;
		}
	}

	/**
	 * What happens after a tap's touchUp. deal uses null to mean the screen itself drives the next
	 * step.
	 */
	public enum NextTeach {
		ShowOnNextScreen, NotShow, Show;
	}
}
