/*
 * Shows the level map as a clipped, horizontally scrolling strip of backgrounds with a button per
 * level, a player marker and, for a level still short of stars, a hint over its button. The
 * constructor reads the saved current level, builds the buttons, sums the saved stars, centres the
 * view, then places the marker or walks it. Drags move the strip, flings leave a speed that act()
 * runs down, and edgeChecked() clamps both. When the marker's walk ends, MoveIcon calls
 * playerMoveEnd().
 */
package com.galdalia.model.map;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.JUtil;
import com.galdalia.helper.SPUtil;
import com.galdalia.model.dialog.StarHintD;
import com.galdalia.model.dialog.game.WarbeaforD;
import com.galdalia.table.TableManager;
import com.galdalia.table.parser.LevelBtnPos;
import com.galdalia.table.parser.LevelHintData;
import com.galdalia.ui.ClipGroup;
import com.galdalia.utils.MyDialog;

import java.util.LinkedList;
import java.util.List;

public class MapScroll extends ClipGroup
{
	private List<LevelButton> btnList;
	public MoveIcon player;
	public int levelNum;
	private float totalWidth;
	private float scrollSpeed;
	private boolean needStar = false;
	private boolean isMove;// 滚动还是点击
	private LevelHint hint;
	private int needStarNum;// 解锁星球数
	private int allStarNum;// 总星球数
	private int currLevelId;// 当前通关关卡
	
	public MapScroll(int optLevelId, boolean isMovePlayer)
	{
		super(true);
		addListener(new ActorGestureListener()
		{
			// Horizontal drag distance since the last touchDown. A fling adds 20, so a fling
			// always ends over the 10 threshold. Past it isMove is set, already while panning
			// since a level button gets the release before this listener, so that the release
			// of a drag is told apart from a tap.
			float dis;

			@Override
			public void pan(InputEvent event, float x, float y, float deltaX, float deltaY)
			{
				dis += Math.abs(deltaX);
				if (dis > 10)
					isMove = true;
				moveBy(deltaX, 0);
				edgeChecked();
			}

			@Override
			public void fling(InputEvent event, float velocityX, float velocityY, int button)
			{
				dis += 20;
				scrollSpeed = velocityX / 50;
			}

			@Override
			public void touchDown(InputEvent event, float x, float y, int pointer, int button)
			{
				dis = 0;
				isMove = false;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button)
			{
				if (dis > 10)
				{
					isMove = true;
				}
			}

		});
		currLevelId = (Integer) SPUtil.getInstance().getData("currLevelId");
		if(optLevelId<0)
			optLevelId = currLevelId;
		setSize(Gdx.worldWidth, Gdx.worldHeight);
		// Each background starts at the running totalWidth, which adds only the first three
		// widths, so the fourth and fifth share one x and scrolling stops where the third image
		// ends.
		for (int i = 1; i <= 5; i++)
		{
			int j = i%5==0?5:i%5;
			Actor bg = new Image(JAsset.getInstance().getTexture("mapRes/map" + j + ".jpg")).addTo(this);
			bg.setPosition(totalWidth, 0);
			if(i<4)	totalWidth += bg.getWidth();
		}
		// init() must run first because it sets levelNum and needStarNum, which getallStarNum()
		// and btnLogicDeal() read; the marker is added last so it draws above the buttons and the
		// hint.
		init();
		getallStarNum();
		player = new MoveIcon();
		addActor(player);
		initViewY(optLevelId);
		btnLogicDeal(isMovePlayer);
	}

	private void initViewY(int optLevelId)
	{
		// Centres the level's button: with a 1280 view and a button at x = 2000, x becomes 640 -
		// 2000 = -1360 before clamping; Math.min sends an id of levelNum + 1 to the last button.
		setX(getWidth()/2 - btnList.get(Math.min(optLevelId, levelNum) - 1).getX());
		edgeChecked();
	}

	private void edgeChecked()
	{
		// Keeps x in [getWidth() - totalWidth, 0]; a 1280 view and a totalWidth of 3840 give
		// [-2560, 0].
		float x = getX();
		if (x > 0)
		{
			setX(0);
		} else if (x < getWidth() - totalWidth)
		{
			setX(getWidth() - totalWidth);
		}
	}

	@Override
	public void act(float delta)
	{
		super.act(delta);
		// Decay is per frame, not per delta: a 1000 px/s fling gives a speed of 20, then 18, 16 …
		// 2, about 110 px over 10 frames.
		if (scrollSpeed != 0)
		{
			moveBy(scrollSpeed, 0);
			if (scrollSpeed > 0)
			{
				scrollSpeed -= 2;
				if (scrollSpeed < 0)
				{
					scrollSpeed = 0;
				}
			} else if (scrollSpeed < 0)
			{
				scrollSpeed += 2;
				if (scrollSpeed > 0)
				{
					scrollSpeed = 0;
				}
			}
			edgeChecked();
		}
	}

	private void init()
	{
		btnList = new LinkedList<>();
		// Buttons follow table order, and every lookup here takes level n at index n - 1, so the
		// table must list ids 1..levelNum in order.
		Array<LevelBtnPos> posList = TableManager.getInstance().getDataList("mapRes/levelBtnPos.json", LevelBtnPos.class);
		levelNum = posList.size;
		for (int i = 0; i < levelNum; i++)
		{
			LevelBtnPos pos = posList.get(i);
			int id = pos.getId();
			final LevelButton levelButton = new LevelButton(id,currLevelId);
			int levelBtnX = pos.getX();
			int levelBtnY = pos.getY();
			levelButton.setPosition(levelBtnX, levelBtnY);
			addActor(levelButton);
			btnList.add(levelButton);
			if (id >= currLevelId)
			{
				LevelHintData data = TableManager.getInstance().getData("json_file/levelHint.json", id, LevelHintData.class);
				// Only the current level gets a hint, when it needs stars and has no saved
				// quick-unlock flag; otherwise needStarNum stays 0 and the star check in
				// btnLogicDeal() always passes.
				if (data != null && id == currLevelId)
				{
					int starNum = data.getStarNum();
					if (starNum > 0)
					{
						boolean result = (Boolean) SPUtil.getInstance().getData(JUtil.concat("level_unlock_quick", Integer.valueOf(data.getId())), SPUtil.SPValueType.BOOL, Boolean.valueOf(false));
						if (!result)
						{
							needStarNum = starNum;
							hint = new LevelHint(data);
							hint.setPosition(levelBtnX + levelButton.getIconX(), levelBtnY + levelButton.getHeight(), Align.bottom);
							addActor(hint);
						}
					}
				}
			}
		}
	}
	
	private void btnLogicDeal(boolean isMovePlayer){
		if(isMovePlayer){
			if (currLevelId == levelNum + 1)
			{
				LevelButton btn = btnList.get(levelNum - 1);
				showPlayer(btn);
			} else if (allStarNum >= needStarNum)
			{
				// The marker starts at the previous level, index currLevelId - 2, so this path
				// needs currLevelId to be at least 2; unlockNextLevel() then walks it to the
				// current button.
				LevelButton btn = btnList.get(currLevelId - 1-1);
				showPlayer(btn);
				unlockNextLevel();
			} else
			{
				LevelButton btn = btnList.get(currLevelId - 1-1);
				showPlayer(btn);
				needStar = true;
			}
		}else{
			LevelButton btn;
			if (currLevelId == levelNum + 1)
			{
				 btn = btnList.get(levelNum - 1);
			} else if (allStarNum >= needStarNum)
			{
				 btn = btnList.get(currLevelId-1);
				 btn.unlock();
				 // the stars are there: the level's hint goes
				 cancleHintAndShowD();
			} else
			{
				 btn = btnList.get(currLevelId-1 - 1);
				needStar = true;
			}
			showPlayer(btn);
		}
	}

	public void quickUnlock(){
		// The saved flag stops init() from creating this level's hint on later visits.
		SPUtil.getInstance().commit(JUtil.concat("level_unlock_quick", Integer.valueOf(currLevelId)), Boolean.valueOf(true));
		needStar = false;
		unlockNextLevel();
	}
	
	private void unlockNextLevel(){
		LevelButton nextBtn = btnList.get(currLevelId - 1);
		player.moveToNext(nextBtn.getX()+nextBtn.getIconX(), nextBtn.getY()+nextBtn.getIconY());
	}
	
	/**
	 * Returns false only when a hint exists and its data's showD is true. Any hint is removed
	 * either way.
	 */
	private boolean cancleHintAndShowD(){
		boolean isShow = true;
		if(hint!=null){
			hint.remove();
			if(hint.getData().getShowD())
			isShow = false;
		}
		return isShow;
	}
	
	public void showStarHintD(){
		MyDialog.getInst().show(new StarHintD(allStarNum, needStarNum));
	}
	
	private void showPlayer(LevelButton btn){
		// Alignment 1 is Align.center, so the marker's centre sits on the button icon.
		player.setPosition(btn.getX()+btn.getIconX(), btn.getY()+btn.getIconY(),1);
	}
	
	private void showUnlockEffect(LevelButton btn){
		btn.unlock();
	}
	
	public void playerMoveEnd(){
		LevelButton btn = btnList.get(currLevelId - 1);
		showUnlockEffect(btn);
		// Called by MoveIcon when the walk to the current level ends.
		if(cancleHintAndShowD())
		MyDialog.getInst().show(new WarbeaforD( currLevelId ));
	}

	private void getallStarNum(){
		int len;
		// Counts levels 1..currLevelId, current level included, capped at levelNum once all are
		// cleared; a currLevelId of 4 adds level_starNum_1 through level_starNum_4.
		if (currLevelId == levelNum + 1)
		{
			len = levelNum;
		}else{
			len = currLevelId;
		}
		for(int i = 1;i<=len;i++){
			int starNum = (Integer) SPUtil.getInstance().getData(JUtil.concat("level_starNum_", Integer.valueOf(i)));
			allStarNum += starNum;
		}
	}
	
	public boolean isNeedStar()
	{
		return needStar;
	}

	public boolean isMove()
	{
		return isMove;
	}

	public void setMove(boolean isMove)
	{
		this.isMove = isMove;
	}
	
}
