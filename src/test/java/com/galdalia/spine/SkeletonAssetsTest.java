/*
 * Parses each skeleton listed in SKELETONS from the source asset folder, with no textures or GL:
 * the .atlas is read as data, every page image it names must exist on disk, and its region names
 * go into a set. The .json of the same name is then parsed by SkeletonJson using RegionCheck,
 * which fails the test on any region attachment whose path is missing from that set and on any
 * mesh attachment. Last, each listed name must exist in the parsed data, as an animation or, with
 * an "event:" prefix, as an event. One failing entry stops the loop, and the assertion message
 * names the file and the missing item.
 */
package com.galdalia.spine;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.TextureAtlasData;
import com.esotericsoftware.spine.Skin;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.esotericsoftware.spine.attachments.AttachmentLoader;
import com.esotericsoftware.spine.attachments.BoundingBoxAttachment;
import com.esotericsoftware.spine.attachments.ClippingAttachment;
import com.esotericsoftware.spine.attachments.MeshAttachment;
import com.esotericsoftware.spine.attachments.PathAttachment;
import com.esotericsoftware.spine.attachments.PointAttachment;
import com.esotericsoftware.spine.attachments.RegionAttachment;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

/**
 * Every skeleton the code loads (JAsset.getSkeletonData: the .atlas, its page and the .json beside it) reads in
 * spine-libgdx, and has the animations the code plays and the events it listens for. The attachment loader only
 * checks that the atlas holds each region, so no GL is needed.
 */
public class SkeletonAssetsTest {

	/**
	 * Each row holds an asset path with no extension, relative to src/main/assets, then the names
	 * that must exist in it; e.g. { "gameRes/ui/clockwise", "fuhuo", "quxiao", "event:sound" }
	 * needs two animations and the event "sound". A row with only a path just checks that the
	 * skeleton parses.
	 */
	private static final String[][] SKELETONS = {
			// heroes (role.json res): Hero, OppHero, SwitchRole, Hero_show
			{ "gameRes/hero/hero_1", "idle", "in", "death" }, { "gameRes/hero/hero_2", "idle", "in", "death" },
			{ "gameRes/hero/hero_3", "idle", "in", "death" }, { "gameRes/hero/hero_4", "idle", "in", "death" },
			{ "gameRes/hero/skillEffect_1", "animation" },
			// enemies and bosses (mons_info.json / boss_info.json res)
			{ "gameRes/enemy/enemy_1", "idle" }, { "gameRes/enemy/enemy_3", "idle" }, { "gameRes/enemy/enemy_big", "idle" },
			{ "gameRes/enemy/soul", "idle", "in", "out" }, { "gameRes/boss/boss_1", "jinchang", "idle", "shouji" },
			{ "gameRes/boss/boss_2", "jinchang", "idle", "shouji" }, { "gameRes/boss/boss_3", "idle" },
			// bullets (bullet.json res, hit_effect/effect_anim)
			{ "gameRes/bullet/bullet_5", "idle" }, { "gameRes/bullet/laser_1", "in", "idle", "out" },
			{ "gameRes/bullet/laser_2", "in", "idle", "out" }, { "gameRes/bullet/laser_3", "in", "idle", "out" },
			{ "gameRes/bulletEffect/hit", "animation" },
			// mojing (mojing.json animRes)
			{ "gameRes/mojing/mojingfasheqi", "gold", "green", "red", "blue", "black" },
			{ "gameRes/mojing/mojing_effect", "in", "out" },
			// fight effects
			{ "gameRes/decide_0", "decide_0" }, { "gameRes/yanwu", "idle2" }, { "gameRes/chibang", "animation" },
			{ "gameRes/huzhao", "huzhao" }, { "gameRes/aim_0", "animation" },
			{ "gameRes/be_attacked", "be_attacked01", "be_attacked02" }, { "gameRes/warnLine", "animation" },
			{ "gameRes/speedLineEffect", "animation" }, { "gameRes/clearEnemy", "animation" },
			{ "gameRes/huodan_fazhen", "in", "idle", "out" }, { "gameRes/ui/clockwise", "fuhuo", "quxiao", "event:sound" },
			{ "gameRes/ui/zhandoujiemian_fire", "animation" }, { "prop/prop", "hudun", "huolitisheng" },
			{ "prop/propEffectHint", "hd", "hlsj", "bz" },
			{ "txt/gameHint/qiangdilaixi", "qiangdilaixi" }, { "txt/gameHint/zhandoushengli", "zhandoushengli" },
			{ "txt/gameHint/zhandoushibai", "animation" }, { "txt/gameHint/zhunbeichuji", "zhunbeichuji" },
			{ "txt/gameHint/baozouwenzi", "animation" },
			// screens and dialogs
			{ "txt/logo", "start", "loop" }, { "txt/start/kaishi", "animation" },
			{ "txt/spine/mainBtn", "juese", "renwu", "jineng", "mojing", "zahuopu" },
			{ "gameRes/zhujiemian_kaishimaoxian", "animation" }, { "gameRes/VIP/vip", "animation" },
			{ "gameRes/VIP/zhujiemian_guizu", "animation" }, { "gameRes/role/juese_daiji", "animation" },
			{ "gameRes/role/juese_shengji", "animation" }, { "gameRes/sign/qiandaojiemian", "animation" },
			{ "gameRes/sign/zhanbu_xingguang", "animation" }, { "mojingRes/zhuangbei_qianghuaguangxiao", "animation" },
			{ "txt/effect/zhuangbei_qianghuawenzi", "animation" }, { "skillRes/jineng_liuguang", "animation" },
			{ "skillRes/jineng_shengji", "animation" },
			// tutorial (skel.json fileName/anim)
			{ "teach/shouzhi", "animation" } };

	@Test
	public void everySkeletonReadsWithTheAnimationsAndEventsTheCodeUses() {
		for (String[] entry : SKELETONS) {
			// The path is relative to the working directory, so the test has to run from the
			// module folder that holds src/main/assets.
			FileHandle atlas = new FileHandle(new File("src/main/assets/" + entry[0] + ".atlas"));
			// TextureAtlasData only parses the atlas text; pages are resolved against the atlas's
			// own folder and no texture is loaded.
			TextureAtlasData atlasData = new TextureAtlasData(atlas, atlas.parent(), false);
			for (TextureAtlasData.Page page : atlasData.getPages()) {
				assertTrue(page.textureFile.path(), page.textureFile.exists());
			}
			// Region names are collected first because RegionCheck is called while the json is
			// parsed and checks against this set.
			final Set<String> regions = new HashSet<String>();
			for (TextureAtlasData.Region region : atlasData.getRegions()) {
				regions.add(region.name);
			}
			// The json must sit beside the atlas under the same base name, e.g. hero_1.atlas and
			// hero_1.json.
			SkeletonData data = new SkeletonJson(new RegionCheck(regions)).readSkeletonData(atlas.sibling(atlas
					.nameWithoutExtension() + ".json"));
			for (int i = 1; i < entry.length; i++) {
				String name = entry[i];
				// substring(6) cuts the six-character "event:" prefix, so "event:sound" is looked
				// up with findEvent("sound"); any other name goes to findAnimation.
				Object found = name.startsWith("event:") ? data.findEvent(name.substring(6)) : data.findAnimation(name);
				assertNotNull(entry[0] + ": " + name, found);
			}
		}
	}

	/** Region attachments without textures; each must name a region of the atlas. */
	private static class RegionCheck implements AttachmentLoader {
		/**
		 * Region names of the current atlas; a new loader is made for each skeleton, so names
		 * never carry over from one atlas to another.
		 */
		private final Set<String> regions;

		RegionCheck(Set<String> regions) {
			this.regions = regions;
		}

		@Override
		public RegionAttachment newRegionAttachment(Skin skin, String name, String path) {
			assertTrue("region " + path, regions.contains(path));
			// No texture region is ever set on this attachment, so updateOffset is overridden to
			// do nothing and the parse doesn't depend on region sizes.
			return new RegionAttachment(name) {
				@Override
				public void updateOffset() {
				}
			};
		}

		@Override
		public MeshAttachment newMeshAttachment(Skin skin, String name, String path) {
			// Any mesh attachment fails the test, so every listed skeleton must use region
			// attachments only.
			throw new AssertionError("mesh " + name);
		}

		@Override
		public BoundingBoxAttachment newBoundingBoxAttachment(Skin skin, String name) {
			// Bounding boxes, clipping, paths and points use no atlas region, so these are built
			// plain and pass.
			return new BoundingBoxAttachment(name);
		}

		@Override
		public ClippingAttachment newClippingAttachment(Skin skin, String name) {
			return new ClippingAttachment(name);
		}

		@Override
		public PathAttachment newPathAttachment(Skin skin, String name) {
			return new PathAttachment(name);
		}

		@Override
		public PointAttachment newPointAttachment(Skin skin, String name) {
			return new PointAttachment(name);
		}
	}
}
