/*
 * Shows small icons for the hero's attack, defense and state passives at fixed spots. It reads
 * screen.hero once, at construction, and skips any passive whose icon path is null; nothing here
 * updates the icons later. The local path variable is reused for all three lookups.
 */
package com.galdalia.model.game.ui;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.galdalia.entry.GameMain;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.JUtil;
import com.galdalia.screen.game.GameScreen;

public class PassiveIcon extends Group{
	GameScreen screen = (GameScreen) GameMain.screen();
	
	public PassiveIcon() {

		String path = screen.hero.atkPS.getIcon();
		if(path != null){
			Image atkIcon = new Image(JAsset.getInstance().getTexture(JUtil.concat("icon/skillIcon/small/", path,  ".png")));
			atkIcon.setPosition(249, 444);
			addActor(atkIcon);
		}
		
		path = screen.hero.defPS.getIcon();
		if(path != null){
			Image defIcon = new Image(JAsset.getInstance().getTexture(JUtil.concat("icon/skillIcon/small/", path, ".png")));
			defIcon.setPosition(279, 452);
			addActor(defIcon);
		}
		
		path = screen.hero.statePS.getIcon();
		if(path != null){
			Image stateIcon = new Image(JAsset.getInstance().getTexture(JUtil.concat("icon/skillIcon/small/", path, ".png")));
			stateIcon.setPosition(302, 471);
			addActor(stateIcon);
		}
		
	}
}
