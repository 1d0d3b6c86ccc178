/*
 * Sets up and runs the shared scene for a playable level. bgData reads a background table row and
 * its tiled map to set the scroll height and the top and bottom lines. show then builds a pausable
 * actor tree (root, then moveG holding the map and shakeG, which holds the hero and bullets) plus
 * overlays that do not scroll, and fills hero and mojing stats from the role and card tables.
 * bgData must run before show, because show reads bgInfo. positionControl scrolls moveG using the
 * factor from cacuFactor, and setGameState toggles root's pause along with the looping sounds.
 */
package com.galdalia.screen.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.maps.MapProperties;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.ObjectMap;
import com.galdalia.blt_factory.MfsvFac;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.JUtil;
import com.galdalia.helper.NextOpt;
import com.galdalia.model.GoodsData;
import com.galdalia.model.game.EnemyGroup;
import com.galdalia.model.game.GameControl;
import com.galdalia.model.game.HintAnim;
import com.galdalia.model.game.bg.Bg;
import com.galdalia.model.game.bg.BgColl;
import com.galdalia.model.game.drop.DropGroup;
import com.galdalia.model.game.sprite.Boss;
import com.galdalia.model.game.sprite.Hero;
import com.galdalia.model.game.sprite.MoJing;
import com.galdalia.model.game.sprite.info.HeroData;
import com.galdalia.model.game.sprite.info.SkillData;
import com.galdalia.model.game.sprite.info.SpriteData;
import com.galdalia.model.game.ui.BossHp;
import com.galdalia.model.game.ui.GameButton;
import com.galdalia.model.game.ui.HeroHp;
import com.galdalia.model.game.ui.PassiveIcon;
import com.galdalia.screen.FatherScreen;
import com.galdalia.table.TableManager;
import com.galdalia.table.parser.BgInfo;
import com.galdalia.table.parser.LVProperty;
import com.galdalia.table.parser.MojingCard;
import com.galdalia.table.parser.Role;
import com.galdalia.table.parser.Skill;
import com.galdalia.utils.SoundUtil;
import com.galdalia.utils.manager.lock.MojingManager;
import com.galdalia.utils.manager.lock.RoleManager;
import com.galdalia.utils.manager.lock.data.LockObjData;
import com.galdalia.utils.manager.lock.data.RoleData;
import com.galdalia.utils.task.CheckObj;
import com.galdalia.utils.task.CompReqType;
import com.galdalia.utils.task.game.LevelTask;
import com.galdalia.utils.task.parser.Award;
import com.galdalia.utils.teach.Teach;

public abstract class GameScreen extends FatherScreen {
    /**
     * Codes stored in gameState; setGameState reacts only to these two values, and any other value
     * is just stored.
     */
    public static final int Running = 0, Pause = 1;
    public Boss boss;
    public GameControl gameControl;
    public PauseGroup root;
    public Group shakeG, moveG, effectG;
    public Group heroBulletGroup, enemyBulletGroup, heroGroup;
    public DropGroup dropGroup;
    public EnemyGroup enemyGroup;
    public MoJing mainMJ, suppMJ;
    public BgColl bgColl;
    public Bg bg;
    public BossHp bossHp;
    public HeroHp heroHp;
    public GameButton gameButton;
    public Hero hero;
    public PassiveIcon passiveIcon;
    /**
     * Static so isOutScreen and isInScreen can use it without an instance; each bgData call
     * overwrites it for every screen.
     */
    protected static float bgHeight;
    protected BgInfo bgInfo;
    public boolean gameTeach;
    /**
     * Set by cacuFactor; it is the share of a vertical drag that scrolls moveG instead of moving
     * the hero.
     */
    protected float factor;
    private int gameState;
    /**
     * Keyed by the award type name joined to its resource id, so repeat awards of one item stack
     * in a single entry.
     */
    public ObjectMap<String, GoodsData> collectMap = new ObjectMap<>();

    private int gameScore;
    protected float top;
    protected float bottom;

    /**
     * Map pixel height is rows times tile height, e.g. 40 rows of 32 pixels gives bgHeight 1280.
     */
    protected void bgData(int bgId) {
        bgInfo = TableManager.getInstance().getData("json_file/bg.json", bgId, BgInfo.class);
        TiledMap map = JAsset.getInstance().getTiledMap(JUtil.concat("notEncrypt/tmx/", bgInfo.getBgFile(), ".tmx"));
        MapProperties prop = map.getProperties();
        int h = prop.get("height", Integer.class);
        int sh = prop.get("tileheight", Integer.class);
        bgHeight = h * sh;

        // Parsed through toString, so the custom property works whether the map stores it as text
        // or as a number.
        Object objTop = prop.get("top");
        if (objTop != null) {
            top = Float.parseFloat(objTop.toString());
        } else {
            top = Gdx.worldHeight;
        }

        // With no "bottom" property the field keeps its previous value, which is 0 on a new
        // instance.
        Object objBottom = prop.get("bottom");
        if (objBottom != null) {
            bottom = Float.parseFloat(objBottom.toString());
        }
    }


    @Override
    public void show() {
        setUsePolygonBatch(true);
        super.show();
        gameTeach = Teach.getInstance().isTeach(Teach.TeachKind.game);

        // Everything is placed under root so that pausing root stops the act calls of the whole
        // scene, including the overlays.
        root = new PauseGroup();
        mainStage.addActor(root);

        gameControl = new GameControl();
        root.addActor(gameControl);

        moveG = new Group();
        root.addActor(moveG);
        bg = new Bg(JUtil.concat("notEncrypt/tmx/",bgInfo.getBgFile(),".tmx"));
        moveG.addActor(bg);

        // shakeG sits inside moveG, so the hero and bullets scroll with the map; bgColl is added
        // after it and draws over them.
        shakeG = new Group();
        moveG.addActor(shakeG);
        if (bgInfo.getCollFiles() != null) {
            bgColl = new BgColl(bgInfo);
            moveG.addActor(bgColl);
        }

        heroGroup = new Group();
        // Disabled so that hit detection skips the hero and bullet actors.
        heroGroup.setTouchable(Touchable.disabled);
        shakeG.addActor(heroGroup);

        heroBulletGroup = new Group();
        heroBulletGroup.setTouchable(Touchable.disabled);
        shakeG.addActor(heroBulletGroup);

        enemyBulletGroup = new Group();
        enemyBulletGroup.setTouchable(Touchable.disabled);
        shakeG.addActor(enemyBulletGroup);


        HeroData mainHD = initHeroData(RoleManager.getInst().getMainHeroId());
        // The tutorial forces support hero 4 and mojing 1 into the managers before the support
        // data is read.
        if (gameTeach) {
            RoleManager.getInst().setSuppHeroId(4);
            MojingManager.getInst().setMjId(1);
        }
        // Is null when the support id is not positive, so Hero may receive a null second hero.
        HeroData suppHD = initHeroData(RoleManager.getInst().getSuppHeroId());

        hero = new Hero(mainHD, suppHD);
        heroGroup.addActor(hero);

        int mjId = MojingManager.getInst().getMjId();
        // An id of 0 means no mojing; two empty MoJing objects are created but never added to the
        // stage.
        if (mjId != 0) {
            MojingCard mCard = TableManager.getInstance().getData("json_file/mojing.json", mjId, MojingCard.class);
            int fitRole = mCard.getFitRole();
            int fitSkill = mCard.getFitSkill();

            Skill skill = TableManager.getInstance().getData("json_file/fitSkill.json", fitSkill, Skill.class);
            // The bonus is ceil(initAtk * value[0]), e.g. 100 * 0.15 gives 15. Only the first
            // matching hero gets it, and the main hero is checked first.
            if (fitRole == mainHD.getId()) {
                mainHD.setAtkAddByMj(MathUtils.ceil(mainHD.getInitAtk() * skill.getValue()[0]));
            } else {
                if (suppHD != null && fitRole == suppHD.getId()) {
                    suppHD.setAtkAddByMj(MathUtils.ceil(suppHD.getInitAtk() * skill.getValue()[0]));
                }
            }

            SpriteData mjData = new SpriteData();
            mjData.setId(mjId);
            mjData.setFireX(mCard.getFireX());
            mjData.setFireY(mCard.getFireY());
            mjData.setBullet(mCard.getBullet());

            // Falls back to level 1 when the card has no saved record.
            int lv = 1;
            LockObjData mjObj = MojingManager.getInst().getObj(mjId);
            if (mjObj != null) {
                lv = mjObj.getLv();
            }

            LVProperty lvProp = TableManager.getInstance().getData("json_file/mj_lv_data.json", lv, LVProperty.class);
            mjData.setAtk(lvProp.getAtk());
            // Both companions share one mjData and sit at mirrored offsets of 60 and -60 pixels,
            // 100 pixels up.
            mainMJ = new MoJing(mCard.getanimRes(), mjData, 60, 100);
            heroGroup.addActor(mainMJ);

            suppMJ = new MoJing(mCard.getanimRes(), mjData, -60, 100);
            heroGroup.addActor(suppMJ);
        } else {
            mainMJ = new MoJing();
            suppMJ = new MoJing();
        }

        dropGroup = new DropGroup();
        // Added to moveG, so drops scroll with the map.
        dropGroup.addTo(moveG);

        // Effects and HUD are attached straight to root, so they stay fixed while moveG scrolls.
        effectG = new Group();
        effectG.setTouchable(Touchable.disabled);
        root.addActor(effectG);

        bossHp = new BossHp();
        root.addActor(bossHp);

        heroHp = new HeroHp();
        root.addActor(heroHp);

        passiveIcon = new PassiveIcon();
        root.addActor(passiveIcon);
        gameButton = new GameButton();
        root.addActor(gameButton);

        bgMusic();
    }

    @Override
    public void afterTrans() {
        super.afterTrans();
        // When the start hint finishes, it plays a start sound for main hero ids 1 to 4 (other ids
        // stay silent), then brings the hero on screen.
        root.addActor(new HintAnim(HintAnim.HintKind.start, new NextOpt() {

            @Override
            public void nextDone() {
                switch (RoleManager.getInst().getMainHeroId()) {
                    case 1:
                        SoundUtil.playSound("gameRoleStart1");
                        break;
                    case 2:
                        SoundUtil.playSound("gameRoleStart2");
                        break;
                    case 3:
                        SoundUtil.playSound("gameRoleStart3");
                        break;
                    case 4:
                        SoundUtil.playSound("gameRoleStart4");
                        break;
                }
                hero.heroToScreenFirst();
            }
        }));
    }

    public abstract void bgMusic();

    /**
     * An actor counts as out only once it is wholly past an edge. For example, a 50-wide actor at
     * x = -50 is still in and at -51 is out. The top edge is the map height, not the world height.
     */
    public static boolean isOutScreen(Actor actor) {
        if (actor.getX() > Gdx.worldWidth || actor.getY() > bgHeight || actor.getY() < -actor.getHeight() || actor.getX() < -actor.getWidth()) {
            return true;
        }
        return false;
    }

    /**
     * The bounds are inclusive, so a point lying exactly on an edge counts as inside.
     */
    public static boolean isInScreen(float x,float y) {
        if (x > Gdx.worldWidth || y > bgHeight || x < 0 || y < 0) {
            return false;
        }
        return true;
    }

    public void addScore(int m) {
        // Reports the gained amount m, not the running total, to the level task.
        LevelTask.getInstance().completeCheck(new CheckObj(CompReqType.scoreTo,0,m));

        gameScore += m;
        heroHp.updateScore(gameScore);
    }

    public int getGameScore() {
        return gameScore;
    }

    /**
     * Uses the saved role level, or 1 when the role has no record.
     */
    protected HeroData initHeroData(int roleId) {
        RoleData roleData = RoleManager.getInst().getObj(roleId);
        int lv;
        if (roleData == null) {
            lv = 1;
        } else {
            lv = roleData.getLv();
        }
        return initHeroData(roleId,lv);
    }

    protected HeroData initHeroData(int roleId,int lv) {
        HeroData hd;
        // A non-positive id yields null, which is how an absent support hero is represented.
        if (roleId <= 0) {
            hd = null;
        } else {
            hd = new HeroData();
            Role role = TableManager.getInstance().getData("json_file/role.json", roleId, Role.class);
            hd.setId(role.getId());
            hd.setFireX(role.getFireX());
            hd.setFireY(role.getFireY());
            hd.setX_ofs(role.getX_ofs());
            hd.setY_ofs(role.getY_ofs());
            hd.setWidth(role.getWidth());
            hd.setHeight(role.getHeight());
            hd.setBullet(role.getBullet());
            hd.setRes(role.getRes());

            hd.setDpX(role.getDpx());
            hd.setDpY(role.getDpy());
            hd.setSkillEffect(role.getSkillEffect());
            Skill skill = TableManager.getInstance().getData("json_file/activeSkill.json",role.getActiveSkill(),Skill.class);
            hd.setActiveSkill(new SkillData(skill));
            skill = TableManager.getInstance().getData("json_file/switchSkill.json",role.getSwitchSkill(),Skill.class);
            hd.setSwitchSkill(new SkillData(skill));
            // Each role has its own level table file, e.g. role 2 reads role_lv_2.json.
            LVProperty lvp = TableManager.getInstance().getData(JUtil.concat("json_file/role_lv_",roleId,".json"),lv, LVProperty.class);

            hd.setHp(lvp.getHp());
            hd.setAtk(lvp.getAtk());
            // The base values are captured after the level lookup; show derives the mojing attack
            // bonus from initAtk.
            hd.setInitAtk(hd.getAtk());
            hd.setInitHp(hd.getHp());
        }
        return hd;
    }

    /**
     * Splits a drag of y into a scroll part factY and a hero part y - factY. Because the hero sits
     * inside moveG, its on-screen move is always y. With factor -1.16 and y = 40, moveG moves
     * -46.4 and the hero moves 86.4 inside it.
     */
    public void positionControl(float x, float y, boolean gameStart) {
        float factY = y * factor;
        if (gameStart) {
            hero.moveBy(x, y - factY);
        } else {
			hero.positionControl(x, y - factY);
        }

        moveG.moveBy(0, factY);
        // Keeps moveG's y between worldHeight - bgHeight and 0, e.g. between -1280 and 0 for a
        // 1280 world and a 2560 map.
        if (moveG.getY() > 0) {
            moveG.setY(0);
        } else if (moveG.getY() < Gdx.worldHeight - bgHeight) {
            moveG.setY(Gdx.worldHeight - bgHeight);
        }
    }

    /**
     * Scales the scroll so that moving the hero across its whole screen range scrolls the whole
     * map. For a 1280 world, 2560 map, hero height 100 and bottom 80, this gives -1280 / 1100 ≈
     * -1.16. The denominator must not be zero.
     */
    public void cacuFactor(float heroHeight) {
        factor = (Gdx.worldHeight - bgHeight) / (Gdx.worldHeight - heroHeight - bottom);
    }

    /**
     * Adds the count to an existing entry with the same key, or else creates a GoodsData from the
     * award.
     */
    public void collect(Award data) {
        String key = JUtil.concat(data.getType().name(), "_", data.getResId());
        if (collectMap.containsKey(key)) {
            GoodsData tmp = collectMap.get(key);
            tmp.addNum(data.getCount());
            collectMap.put(key, tmp);
        } else {
            GoodsData good = new GoodsData(data);
            collectMap.put(key, good);
        }
    }

    public ObjectMap.Values<GoodsData> getCollectMap() {
        return collectMap.values();
    }

    public void setGameState(int g) {
        gameState = g;
        // Pausing stops all three sound loops. Resuming always restarts bullet sound, starts
        // ground sound only when the hero is at or below the bottom line, and starts launch sound
        // only while a skill is active.
        if (gameState == Pause) {
            root.setPause(true);
            SoundUtil.stopColGround();
            SoundUtil.stopLaunch();
            SoundUtil.stopBulet();
        } else if (gameState == Running) {
            root.setPause(false);
            if (hero.getY() <= bottom) {
                SoundUtil.playColGround();
            }
            if (hero.isSkill()) {
                SoundUtil.playLaunch();
            }
            SoundUtil.playBulet();
        }
    }

    public int getGameState() {
        return gameState;
    }

    @Override
    public void hide() {
        super.hide();
        // Clears MfsvFac after the parent hide has run.
        MfsvFac.clear();
    }

    public float getTopLine() {
        return top;
    }

    public float getBottomLine() {
        return bottom;
    }

    /**
     * Only act is skipped while paused, so paused actors keep drawing in their frozen state.
     */
    public static class PauseGroup extends Group {
        private boolean pause;

        @Override
        public void act(float delta) {
            if (!pause) {
                super.act(delta);
            }
        }

        public boolean isPause() {
            return pause;
        }

        public void setPause(boolean pause) {
            this.pause = pause;
        }
    }

    public static float getBgHeight() {
        return bgHeight;
    }
}
