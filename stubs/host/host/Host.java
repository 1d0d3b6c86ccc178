// Host stand-in for the phone: under Robolectric it starts an AndroidApplication activity with no network,
// gives libGDX's Android backend its surface (960x540) and draws its frames, as the device's GL thread would,
// at 60 frames per second of game time. It takes taps and drags in world (stage) coordinates and the back key,
// and dumps what the screen shows. Tests and the runner (Runner) share it; run it inside a Robolectric test.
package host;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.TextureData;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FileTextureData;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.util.DataSource;

public class Host {
	public static final int WIDTH = 960;
	public static final int HEIGHT = 540;
	/** One frame: 1/60 s rounded up to whole nanoseconds, so that each frame is one logic step of the game. */
	public static final long FRAME_NANOS = 16666667L;
	/** Frames a drag takes from press to release. */
	private static final int DRAG_FRAMES = 10;

	private final ActivityController<? extends AndroidApplication> controller;
	public final AndroidApplication app;
	/** Frames keep pace with the wall clock too (60 a second), as on a phone: what loads on other threads keeps up. */
	public boolean realTime;
	private final AndroidGraphics graphics;
	private final View view;
	private final GL10 gl10;
	private long downTime;

	private Host(Class<? extends AndroidApplication> activity) {
		// The device's media decoder: every music file opens and plays for one minute.
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			@Override
			public ShadowMediaPlayer.MediaInfo get(DataSource source) {
				return new ShadowMediaPlayer.MediaInfo(60000, 0);
			}
		});
		// No network: this machine has none, so the game keeps the device clock and calls no outside host.
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		Shadows.shadowOf(cm).setActiveNetworkInfo(null);
		controller = Robolectric.buildActivity(activity).setup();
		app = controller.get();
		graphics = (AndroidGraphics) app.getGraphics();
		view = graphics.getView();
		gl10 = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class },
				new InvocationHandler() {
					@Override
					public Object invoke(Object proxy, Method m, Object[] args) {
						if (m.getName().equals("glGetString")) {
							return (Integer) args[0] == GL10.GL_VERSION ? "OpenGL ES 2.0" : "host";
						}
						return null;
					}
				});
		graphics.onSurfaceCreated(gl10, null);
		graphics.onSurfaceChanged(gl10, WIDTH, HEIGHT);
	}

	/** Starts the activity and its surface; create() and resize() have run, no frame yet. */
	public static Host start(Class<? extends AndroidApplication> activity) {
		return new Host(activity);
	}

	/**
	 * Runs n frames: each moves Robolectric's clock on by one frame, runs the main looper's tasks then due,
	 * and draws. AndroidGraphics takes its delta time from that clock (robolectric.properties instruments
	 * it, so its System.nanoTime reads the clock): every frame is exactly FRAME_NANOS of game time.
	 */
	public void frames(int n) {
		long next = System.nanoTime();
		for (int i = 0; i < n && !isFinishing(); i++) {
			ShadowSystemClock.advanceBy(Duration.ofNanos(FRAME_NANOS));
			ShadowLooper.idleMainLooper();
			graphics.onDrawFrame(gl10);
			next += FRAME_NANOS;
			long ahead = next - System.nanoTime();
			if (realTime && ahead > 0) {
				try {
					Thread.sleep(ahead / 1000000L, (int) (ahead % 1000000L));
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}
		}
	}

	public void seconds(float s) {
		frames(Math.round(s * 60));
	}

	/** A press and release at a point in world coordinates, each followed by a frame. */
	public void tap(float x, float y) {
		Vector2 p = toScreen(x, y);
		touch(MotionEvent.ACTION_DOWN, p);
		frames(1);
		touch(MotionEvent.ACTION_UP, p);
		frames(1);
	}

	/** Press at (x1, y1), move in even steps to (x2, y2), one a frame, and release there. */
	public void drag(float x1, float y1, float x2, float y2) {
		touch(MotionEvent.ACTION_DOWN, toScreen(x1, y1));
		frames(1);
		for (int i = 1; i <= DRAG_FRAMES; i++) {
			float t = (float) i / DRAG_FRAMES;
			touch(MotionEvent.ACTION_MOVE, toScreen(x1 + (x2 - x1) * t, y1 + (y2 - y1) * t));
			frames(1);
		}
		touch(MotionEvent.ACTION_UP, toScreen(x2, y2));
		frames(1);
	}

	/**
	 * Runs frames until the condition holds, at most maxSeconds of game time; fails with the dump if it never
	 * does. What loads on other threads (the asset managers) gets the wall-clock time it needs meanwhile.
	 */
	public void until(BooleanSupplier condition, float maxSeconds) {
		boolean was = realTime;
		realTime = true;
		try {
			for (int i = 0; i < maxSeconds * 60 && !condition.getAsBoolean(); i++) {
				frames(1);
			}
		} finally {
			realTime = was;
		}
		if (!condition.getAsBoolean()) {
			throw new AssertionError("not reached in " + maxSeconds + " s\n" + dump());
		}
	}

	/** Waits until the running screen is of that class (by simple name) and takes input (no transition). */
	public void untilScreen(String simpleName, float maxSeconds) {
		until(() -> screen().getClass().getSimpleName().equals(simpleName)
				&& !Boolean.TRUE.equals(call(app.getApplicationListener(), "isTrans")), maxSeconds);
	}

	/**
	 * The first shown actor on the stage, in drawing order from the top, whose texture file ends with the key
	 * or whose text equals it; null where there is none.
	 */
	public Actor find(String key) {
		Stage stage = stage();
		List<Actor> all = new ArrayList<Actor>();
		if (stage != null) {
			collect(stage.getRoot(), all);
		}
		for (int i = all.size() - 1; i >= 0; i--) {
			Actor a = all.get(i);
			String tex = texture(a);
			Object text = call(a, "getText");
			if ((tex != null && tex.endsWith(key)) || (text instanceof CharSequence && text.toString().equals(key))) {
				return a;
			}
		}
		return null;
	}

	private static void collect(Group g, List<Actor> all) {
		for (Actor a : g.getChildren()) {
			if (a.isVisible()) {
				all.add(a);
				if (a instanceof Group) {
					collect((Group) a, all);
				}
			}
		}
	}

	/** Taps the middle of the actor that find(key) gives; fails with the dump where there is none. */
	public void tap(String key) {
		Actor a = find(key);
		if (a == null) {
			throw new AssertionError("nothing shows " + key + "\n" + dump());
		}
		Vector2 p = a.localToStageCoordinates(new Vector2(a.getWidth() / 2, a.getHeight() / 2));
		tap(p.x, p.y);
	}

	/** The back key, pressed and released on the game's view. */
	public void back() {
		view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		frames(1);
		view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		frames(1);
	}

	/**
	 * With an Android dialog open, puts the text into its edit field as the keyboard would and presses its
	 * button, then runs two frames; false, changing nothing, where no Android dialog is open.
	 */
	public boolean type(String text) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog == null || !dialog.isShowing()) {
			return false;
		}
		View root = dialog.getWindow().getDecorView();
		((EditText) first(root, EditText.class)).setText(text);
		first(root, Button.class).performClick();
		frames(2);
		return true;
	}

	/** The first view of that class in a view tree, depth first; null where there is none. */
	private static View first(View v, Class<? extends View> type) {
		if (type.isInstance(v)) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = first(((ViewGroup) v).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** True once the activity has been asked to finish (the game exited). */
	public boolean isFinishing() {
		return app.isFinishing();
	}

	/**
	 * Closes the activity as the phone does: pause, stop, destroy. libGDX waits for its GL thread to run
	 * the pause and dispose, so a second thread draws the frames it waits for meanwhile.
	 */
	public void finish() throws Exception {
		if (!app.isFinishing()) {
			app.finish();
		}
		final Field pause = AndroidGraphics.class.getDeclaredField("pause");
		final Field destroy = AndroidGraphics.class.getDeclaredField("destroy");
		pause.setAccessible(true);
		destroy.setAccessible(true);
		final boolean[] done = { false };
		Thread gl = new Thread("host GL") {
			@Override
			public void run() {
				try {
					while (!done[0]) {
						if (pause.getBoolean(graphics) || destroy.getBoolean(graphics)) {
							graphics.onDrawFrame(gl10);
						}
						Thread.sleep(1);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		gl.start();
		try {
			controller.pause().stop().destroy();
		} finally {
			done[0] = true;
			gl.join();
		}
	}

	private void touch(int action, Vector2 p) {
		long now = android.os.SystemClock.uptimeMillis();
		if (action == MotionEvent.ACTION_DOWN) {
			downTime = now;
		}
		MotionEvent e = MotionEvent.obtain(downTime, now, action, p.x, p.y, 0);
		view.dispatchTouchEvent(e);
		e.recycle();
	}

	/** World (stage) coordinates, y up, to the surface's pixels, y down, through the stage's viewport. */
	private Vector2 toScreen(float x, float y) {
		Stage stage = stage();
		if (stage != null) {
			return stage.stageToScreenCoordinates(new Vector2(x, y));
		}
		return new Vector2(x * Gdx.graphics.getWidth() / WIDTH, (HEIGHT - y) * Gdx.graphics.getHeight() / HEIGHT);
	}

	/** The running screen: the listener's getScreen() where it has one (the game's Game), else the listener. */
	public Object screen() {
		ApplicationListener listener = app.getApplicationListener();
		Object screen = call(listener, "getScreen");
		return screen != null ? screen : listener;
	}

	/** The screen's stage: its public Stage field (the game's ScreenAdapter.mainStage). */
	public Stage stage() {
		Object screen = screen();
		for (Field f : screen.getClass().getFields()) {
			if (Stage.class.isAssignableFrom(f.getType())) {
				try {
					return (Stage) f.get(screen);
				} catch (IllegalAccessException e) {
					throw new RuntimeException(e);
				}
			}
		}
		return null;
	}

	/** The open dialogs of the game's MyDialog, bottom first (none where the game has no MyDialog). */
	public List<Actor> dialogs() {
		List<Actor> list = new ArrayList<Actor>();
		try {
			Object inst = Class.forName("com.galdalia.utils.MyDialog").getMethod("getInst").invoke(null);
			Field childs = inst.getClass().getDeclaredField("childs");
			childs.setAccessible(true);
			for (Object child : (List<?>) childs.get(inst)) {
				Field actor = child.getClass().getDeclaredField("actor");
				actor.setAccessible(true);
				list.add((Actor) actor.get(child));
			}
		} catch (ClassNotFoundException e) {
			// not the game
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return list;
	}

	/**
	 * What the screen shows: the screen, the game's open dialogs, the stage's actors in drawing order (class,
	 * bounds in world coordinates, texture file or text, hidden, untouchable), and an open Android dialog.
	 */
	public String dump() {
		StringBuilder sb = new StringBuilder();
		sb.append("screen: ").append(screen().getClass().getSimpleName()).append('\n');
		sb.append("dialogs:");
		for (Actor a : dialogs()) {
			sb.append(' ').append(a.getClass().getSimpleName());
		}
		sb.append('\n');
		Stage stage = stage();
		if (stage != null) {
			for (Actor a : stage.getActors()) {
				dump(a, 1, sb);
			}
		}
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			sb.append("android dialog:");
			views(dialog.getWindow().getDecorView(), sb);
			sb.append('\n');
		}
		return sb.toString();
	}

	/** The visible texts (labels, buttons) and edit fields of an Android view tree. */
	private static void views(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			if (!(v instanceof EditText) && ((TextView) v).length() == 0) {
				return;
			}
			sb.append(' ').append(v.getClass().getSimpleName()).append(" \"").append(((TextView) v).getText())
					.append('"');
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				views(((ViewGroup) v).getChildAt(i), sb);
			}
		}
	}

	private void dump(Actor a, int depth, StringBuilder sb) {
		for (int i = 0; i < depth; i++) {
			sb.append("  ");
		}
		Vector2 p0 = a.localToStageCoordinates(new Vector2(0, 0));
		Vector2 p1 = a.localToStageCoordinates(new Vector2(a.getWidth(), a.getHeight()));
		String name = a.getClass().getSimpleName();
		sb.append(name.isEmpty() ? a.getClass().getName() : name);
		sb.append(String.format(Locale.ROOT, " [%.0f,%.0f %.0fx%.0f]", Math.min(p0.x, p1.x), Math.min(p0.y, p1.y),
				Math.abs(p1.x - p0.x), Math.abs(p1.y - p0.y)));
		String tex = texture(a);
		if (tex != null) {
			sb.append(" tex=").append(tex);
		}
		Object text = call(a, "getText");
		if (text instanceof CharSequence) {
			sb.append(" text=\"").append(text.toString().replace("\n", "\\n")).append('"');
		}
		if (!a.isVisible()) {
			sb.append(" hidden");
		}
		if (a.getTouchable() != Touchable.enabled) {
			sb.append(a.getTouchable() == Touchable.disabled ? " untouchable" : " children-only");
		}
		sb.append('\n');
		if (a instanceof Group) {
			for (Actor c : ((Group) a).getChildren()) {
				dump(c, depth + 1, sb);
			}
		}
	}

	/**
	 * The file of the texture an actor shows, from its drawable or region, with the region's name where it
	 * comes from an atlas; "pixmap" for a texture made in memory.
	 */
	private static String texture(Actor a) {
		Object d = a instanceof Image ? ((Image) a).getDrawable() : call(a, "getDrawable");
		if (d == null) {
			d = call(a, "getRegion");
		}
		Texture t = null;
		if (d instanceof TextureRegionDrawable) {
			d = ((TextureRegionDrawable) d).getRegion();
		} else if (d instanceof SpriteDrawable) {
			d = ((SpriteDrawable) d).getSprite();
		} else if (d instanceof NinePatchDrawable) {
			t = ((NinePatchDrawable) d).getPatch().getTexture();
		}
		if (d instanceof TextureRegion) {
			t = ((TextureRegion) d).getTexture();
		}
		if (t == null) {
			return null;
		}
		TextureData data = t.getTextureData();
		String file = data instanceof FileTextureData ? ((FileTextureData) data).getFileHandle().path() : "pixmap";
		return d instanceof TextureAtlas.AtlasRegion ? file + "#" + ((TextureAtlas.AtlasRegion) d).name : file;
	}

	/** A public no-argument method's result, or null where the object has none. */
	private static Object call(Object o, String method) {
		try {
			Method m = o.getClass().getMethod(method);
			m.setAccessible(true);
			return m.invoke(o);
		} catch (NoSuchMethodException e) {
			return null;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
