/*
 * Hands out assets from three asset managers: one for resources kept all game, and two that take
 * turns holding one scene's resources. get looks in the permanent manager, then in the active
 * scene manager, and otherwise loads the file synchronously into the active one. A scene change
 * calls turnActive before queuing the new scene's loads, and clearTmpRes once the old scene is
 * hidden. init must run first, since every method uses the managers it creates.
 */
package com.galdalia.helper;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.BitmapFontLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.SynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.TextureAtlasData;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.TextureAtlasData.Page;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TmxMapLoader;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;

/**
 * 资源管理。常驻资源放一个 AssetManager；场景资源放两个轮换的 AssetManager：切换场景时
 * turnActive 让新场景用另一个，旧场景隐藏时 clearTmpRes 释放旧的那个。
 */
public class JAsset {

	private static final JAsset INSTANCE = new JAsset();

	private Manager permManager;

	/**
	 * Indexed by active, which is 0 or 1, so 1 - active is always the other scene manager.
	 */
	private final Manager[] tmpManagers = new Manager[2];

	private int active;

	// 本次切换是否已轮换过，两次 turnActive 之间没有 clearTmpRes 时只换一次
	private boolean isTurned;

	private final TextureLoader.TextureParameter texParam = new TextureLoader.TextureParameter();

	private final BitmapFontLoader.BitmapFontParameter fontParam = new BitmapFontLoader.BitmapFontParameter();

	private final Color tmpColor = new Color();

	private JAsset() {
	}

	public static JAsset getInstance() {
		return INSTANCE;
	}

	/**
	 * 资源加载内容
	 */
	public interface LoadOpt {
		public void load(AssetManager manager, TextureLoader.TextureParameter texParP,
				BitmapFontLoader.BitmapFontParameter fontParP);
	}

	public void init() {
		// get passes these shared parameters for Texture and BitmapFont loads, and LoadOpt
		// callbacks receive them, so both give linear filtering.
		texParam.minFilter = Texture.TextureFilter.Linear;
		texParam.magFilter = Texture.TextureFilter.Linear;
		fontParam.minFilter = Texture.TextureFilter.Linear;
		fontParam.magFilter = Texture.TextureFilter.Linear;
		permManager = new Manager();
		tmpManagers[0] = new Manager();
		tmpManagers[1] = new Manager();
		active = 0;
		isTurned = false;
	}

	/**
	 * 加入常驻资源，用 updatePermRes 加载
	 */
	public void loadPermanentRes(LoadOpt opt) {
		opt.load(permManager, texParam, fontParam);
	}

	/**
	 * @return 常驻资源是否加载完
	 */
	public boolean updatePermRes() {
		return permManager.update();
	}

	/**
	 * 加入当前场景的资源，用 updateRes 加载
	 */
	public void loadRes(LoadOpt opt) {
		opt.load(tmpManagers[active], texParam, fontParam);
	}

	/**
	 * @return 场景资源是否加载完
	 */
	public boolean updateRes() {
		return tmpManagers[active].update();
	}

	/**
	 * @return 场景资源加载进度 0~1
	 */
	public float proc() {
		return tmpManagers[active].getProgress();
	}

	/**
	 * 切换场景前调用，之后加载的资源归新场景
	 */
	public void turnActive() {
		if (!isTurned) {
			isTurned = true;
			// Example: active 0 becomes 1, so new loads go to manager 1 while manager 0 still
			// holds the old scene until clearTmpRes. A repeat call before clearTmpRes is ignored,
			// so the old scene's manager is not switched back in.
			active = 1 - active;
		}
	}

	/**
	 * 释放上一个场景的资源
	 */
	public void clearTmpRes() {
		// After turnActive the inactive manager holds the previous scene's assets; resetting
		// isTurned lets the next scene change swap again.
		tmpManagers[1 - active].clear();
		isTurned = false;
	}

	public Texture getTexture(String path) {
		return get(path, Texture.class);
	}

	/**
	 * 纯色纹理
	 */
	public Texture getTexture(int width, int height, Color color) {
		// Equal size and color give the same key, so repeated requests in one scene share one
		// texture.
		String key = JUtil.concat("#color/", width, "_", height, "_", color.toString());
		Manager manager = tmpManagers[active];
		if (manager.isLoaded(key, Texture.class)) {
			return manager.get(key, Texture.class);
		}
		Pixmap pixmap = new Pixmap(width, height, Pixmap.Format.RGBA8888);
		pixmap.setColor(color);
		pixmap.fill();
		Texture texture = new Texture(pixmap);
		pixmap.dispose();
		// The active scene manager now owns the texture, so clearTmpRes disposes it with the
		// scene's other assets.
		manager.add(key, Texture.class, texture);
		return texture;
	}

	public Texture getTexture(int width, int height, float r, float g, float b, float a) {
		// tmpColor is shared across calls; it is only read while the key is built and the pixmap
		// is filled.
		return getTexture(width, height, tmpColor.set(r, g, b, a));
	}

	/**
	 * @param atlasPath 骨骼图集路径，骨骼文件为同目录同名的 .json
	 */
	public SkeletonData getSkeletonData(String atlasPath) {
		return get(atlasPath, SkeletonData.class);
	}

	public TiledMap getTiledMap(String path) {
		return get(path, TiledMap.class);
	}

	public BitmapFont getBitmapFont(String path) {
		return get(path, BitmapFont.class);
	}

	public Sound getSound(String path) {
		return get(path, Sound.class);
	}

	/**
	 * @return 已生成的字体，没有时为 null
	 */
	public BitmapFont getTTFont(String key) {
		// The permanent manager is checked first; null means the key is registered in neither
		// manager.
		if (permManager.isLoaded(key, BitmapFont.class)) {
			return permManager.get(key, BitmapFont.class);
		}
		Manager manager = tmpManagers[active];
		return manager.isLoaded(key, BitmapFont.class) ? manager.get(key, BitmapFont.class) : null;
	}

	/**
	 * 把生成的字体交给当前场景管理，随场景释放
	 */
	public void manager(String key, BitmapFont font) {
		tmpManagers[active].add(key, BitmapFont.class, font);
	}

	/**
	 * 取资源：先找常驻资源，再找当前场景的资源，都没有时立即加载到当前场景
	 */
	@SuppressWarnings("unchecked")
	public <T> T get(String path, Class<T> type) {
		if (permManager.isLoaded(path, type)) {
			return permManager.get(path, type);
		}
		Manager manager = tmpManagers[active];
		if (!manager.isLoaded(path, type)) {
			// Other types pass null and load with their loader's defaults.
			AssetLoaderParameters<T> param = null;
			if (type == Texture.class) {
				// The cast goes through Object because the parameter classes are not statically
				// AssetLoaderParameters<T>; the type check above makes them match at run time.
				param = (AssetLoaderParameters<T>) (Object) texParam;
			} else if (type == BitmapFont.class) {
				param = (AssetLoaderParameters<T>) (Object) fontParam;
			}
			manager.load(path, type, param);
			// finishLoadingAsset blocks until this file and its dependencies are loaded, so a
			// first-time get can stall a frame.
			manager.finishLoadingAsset(path);
		}
		return manager.get(path, type);
	}

	public void disposeAll() {
		permManager.dispose();
		tmpManagers[0].dispose();
		tmpManagers[1].dispose();
	}

	private static class Manager extends AssetManager {

		Manager() {
			super(new InternalFileHandleResolver());
			setLoader(SkeletonData.class, new SkeletonDataLoader(getFileHandleResolver()));
			setLoader(TiledMap.class, new TmxMapLoader(getFileHandleResolver()));
		}

		<T> void add(String key, Class<T> type, T asset) {
			addAsset(key, type, asset);
		}
	}

	/**
	 * Spine 骨骼加载：fileName 为 .atlas，图集页作为依赖纹理加载，骨骼读同名 .json
	 */
	private static class SkeletonDataLoader
			extends SynchronousAssetLoader<SkeletonData, AssetLoaderParameters<SkeletonData>> {

		/**
		 * Parsed atlas data is carried from getDependencies to load; the manager calls them in
		 * that order for one file, and load clears it afterwards.
		 */
		private TextureAtlasData data;

		SkeletonDataLoader(FileHandleResolver resolver) {
			super(resolver);
		}

		@SuppressWarnings("rawtypes")
		@Override
		public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file,
				AssetLoaderParameters<SkeletonData> parameter) {
			data = new TextureAtlasData(file, file.parent(), false);
			Array<AssetDescriptor> deps = new Array<AssetDescriptor>();
			// Each page becomes a Texture dependency with its own format, mipmap and filter
			// settings, so its texture is loaded before load runs.
			for (Page page : data.getPages()) {
				TextureLoader.TextureParameter params = new TextureLoader.TextureParameter();
				params.format = page.format;
				params.genMipMaps = page.useMipMaps;
				params.minFilter = page.minFilter;
				params.magFilter = page.magFilter;
				deps.add(new AssetDescriptor<Texture>(page.textureFile, Texture.class, params));
			}
			return deps;
		}

		@Override
		public SkeletonData load(AssetManager manager, String fileName, FileHandle file,
				AssetLoaderParameters<SkeletonData> parameter) {
			for (Page page : data.getPages()) {
				// Backslashes become forward slashes to match the name the dependency was stored
				// under; otherwise manager.get would not find the texture.
				page.texture = manager.get(page.textureFile.path().replaceAll("\\\\", "/"), Texture.class);
			}
			TextureAtlas atlas = new TextureAtlas(data);
			data = null;
			// For example, hero.atlas reads hero.json beside it.
			FileHandle json = file.sibling(JUtil.concat(file.nameWithoutExtension(), ".json"));
			return new SkeletonJson(atlas).readSkeletonData(json);
		}
	}
}
