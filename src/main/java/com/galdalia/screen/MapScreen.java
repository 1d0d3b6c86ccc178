/*
 * Level map screen: it shows a MapScroll for the given level, with back, challenge and PK buttons
 * that share one listener. Presses are ignored while the map player is moving. A release leads to
 * MainScreen, to MvsLobbyScreen once the stored current level is above 2, or to the boss level
 * dialog once it is above 5. Otherwise it shows a text from attributeDic.json. After the
 * transition a star hint may appear.
 */
package com.galdalia.screen;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.SPUtil;
import com.galdalia.model.dialog.game.BosslevelD;
import com.galdalia.model.map.MapScroll;
import com.galdalia.table.TableManager;
import com.galdalia.table.parser.Dictionary;
import com.galdalia.ui.button.Button;
import com.galdalia.ui.button.ColorChangeBtn;
import com.galdalia.utils.MyDialog;
import com.galdalia.utils.SoundUtil;
import com.galdalia.utils.debug.InfoToast;
import com.galdalia.utils.teach.Teach;
import com.dravora.UmengUtil;

public class MapScreen extends FatherScreen {
	
	public MapScroll mapScroll;
	public Button challengeBtn;
	private int levelId;
	private boolean isMovePlayer;
	
	/**
	 * id and autoMove go straight to MapScroll. The no-argument form uses -1 and false, which also
	 * keeps afterTrans from showing the star hint, because that needs levelId above 0.
	 */
	public MapScreen(int id,boolean autoMove){
		levelId = id;
		isMovePlayer = autoMove;
	}
	
	public MapScreen(){
		this(-1,false);
	}
	
	@Override
	public void show() {
		setUsePolygonBatch(true);
		super.show();
		mapScroll = new MapScroll(levelId,isMovePlayer);
		mainStage.addActor(mapScroll);
		final Button backBtn = new ColorChangeBtn(new Image(JAsset.getInstance().getTexture("common/backBg.png")));
		new Image(JAsset.getInstance().getTexture("common/backBtn.png")).setPosition(4, 27).addTo(backBtn);
		backBtn.setPosition(0, 449);
		mainStage.addActor(backBtn);
		
		challengeBtn = new ColorChangeBtn(JAsset.getInstance().getTexture("txt/challengeBtn.png"));
		challengeBtn.setPosition(807, 14);
		mainStage.addActor(challengeBtn);
		
		final Button pkBtn = new ColorChangeBtn(JAsset.getInstance().getTexture("txt/duizhan.png"));
		pkBtn.setPosition(10, 14);
		mainStage.addActor(pkBtn);
		
		
		Button.InputListenerEx myLis = new Button.InputListenerEx() {
			
			@Override
			public void touchUp(Actor actor, float x, float y, int pointer) {
				if(actor == backBtn){
					changeScreen(new MainScreen(), null);
				}else if(actor == pkBtn){
					// Example: with currLevelId 3 the PK lobby opens; with 2, entry 2026 is shown
					// as a toast.
					if((Integer)SPUtil.getInstance().getData("currLevelId") > 2){
						changeScreen(new MvsLobbyScreen(), null);
					}else{
						String str = TableManager.getInstance().getData("json_file/attributeDic.json", 2026, Dictionary.class).getText();
						InfoToast.show(str);
					}
				}else if(actor == challengeBtn){
					if((Integer)SPUtil.getInstance().getData("currLevelId") > 5){
						MyDialog.getInst().show(new BosslevelD());
					}else {
						String str = TableManager.getInstance().getData("json_file/attributeDic.json", 2025, Dictionary.class).getText();
						InfoToast.show(str);
					}
					// The Umeng event is sent on every challenge release, whether or not the
					// dialog opened.
					UmengUtil.OnEvent(UmengUtil.map_hotChallenge);
				}
			}
			
			@Override
			public boolean touchDown(Actor actor, float x, float y, int pointer) {
				// While the player moves, the press is refused and no click sound plays.
				if(mapScroll.player.isMove()){
					return false;
				}
				SoundUtil.playSound("click");
				return true;
			}
		};
		backBtn.addListener(myLis);
		challengeBtn.addListener(myLis);
		pkBtn.addListener(myLis);
		SoundUtil.playMusic("mainStartBg");
	}
	
	@Override
	public void afterTrans() {
		super.afterTrans();
		// On level 6, a registering challenge teach takes priority over the star hint.
		int currLevel = (Integer)SPUtil.getInstance().getData("currLevelId");
		boolean showHint = mapScroll.isNeedStar();
		if(currLevel==6){
			boolean regist = Teach.getInstance().regist(Teach.TeachKind.challenge_teach);
			if(regist)showHint = false;
		}
		if(showHint&&levelId>0)mapScroll.showStarHintD();
		
	}

}
