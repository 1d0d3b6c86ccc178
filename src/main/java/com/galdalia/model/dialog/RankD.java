/*
 * Builds a ranking dialog: a framed panel with a title and close button, and a scrolling list with
 * one row per person entry. showRankD parses a fixed JSON sample into array and passes it to
 * showItems. showItems puts a RankItem for each entry into a vertical group inside a ScrollPane on
 * bgGroup, removing any earlier pane first. Rows whose name equals the name saved in preferences
 * get a different background, and the close button dismisses the dialog through MyDialog.
 */
package com.galdalia.model.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.galdalia.extensions.NineImg;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.SPUtil;
import com.galdalia.ui.TTFLabel;
import com.galdalia.ui.VerticalSlideG;
import com.galdalia.ui.button.Button;
import com.galdalia.ui.button.ColorChangeBtn;
import com.galdalia.utils.MyDialog;
import com.galdalia.utils.SoundUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Ranking dialog that lists entries from a fixed JSON sample, until the rank server's list takes
 * their place, inside a scroll pane that scrolls only vertically.
 */
public class RankD extends Group implements Button.InputListenerEx{

	/**
	 * Current list pane, which is null until the first showItems call. showItems relies on that to
	 * build the column header only once.
	 */
	protected ScrollPane sp;
	protected Table table;
	/**
	 * Read once when the dialog is built; a null value matches no row, because equals on a row
	 * name returns false.
	 */
	String name = (String) SPUtil.getInstance().getData("name");
	/**
	 * Entries parsed by showRankD; left null if parsing throws.
	 */
	JSONArray array = null;
	Group bgGroup;
	private ColorChangeBtn exitBtn;
	
	
	/**
	 * showRankD runs before the close button is added, so the button is added to bgGroup after the
	 * scroll pane and draws above it.
	 */
	public RankD(){
		setSize(Gdx.worldWidth, Gdx.worldHeight);
		
		bgGroup = new Group();
		Image Bg = new NineImg(4);
		Bg.setSize(643, 473);
		Image topLine = new Image(JAsset.getInstance().getTexture("common/warTitle.png"));
		Image title = new Image(JAsset.getInstance().getTexture("txt/RankD_title.png"));
		Image sBg = new NineImg(5);
		sBg.setSize(592,414);
		
		Image closeBtn = new Image(JAsset.getInstance().getTexture("common/warCloseBtn.png"));
		closeBtn.setBounds(0, 0, 49, 49);
		exitBtn = new ColorChangeBtn(closeBtn);
		exitBtn.addListener(this);
		
		float bgSizeW = Bg.getWidth();
		float bgSizeH = Bg.getHeight()+topLine.getHeight();
		bgGroup.setSize(bgSizeW, bgSizeH);
		// Centred horizontally in the world, 33 units above the bottom.
		bgGroup.setPosition(Gdx.worldWidth/2 - bgGroup.getWidth()/2, 33);
		
		bgGroup.addActor(Bg);
		topLine.setPosition(308, 466, Align.center).addTo(bgGroup);
		title.setPosition(308, 466,Align.center).addTo(bgGroup);
		sBg.setPosition(26, 22).addTo(bgGroup);
		
		addActor(bgGroup);
		showRankD();
		exitBtn.setPosition(606,459,Align.center).addTo(bgGroup);
	}
	
	public void showRankD(){
		String json = "{\"persons\": [{\"id\":\"1\",\"name\":\"阿甲是男主角\",\"ptype\":\"11\", \"score\": \"11000000\"}, {\"id\":\"2\",\"name\":\"5Ab_*[]\",\"ptype\":\"12\", \"score\": \"1200\"}, {\"id\":\"3\",\"name\":\"sdfs\",\"ptype\":\"13\", \"score\": \"1300\"}, {\"id\":\"4\",\"name\":\"5156sd\",\"ptype\":\"14\", \"score\": \"1400\"}, {\"id\":\"5\",\"name\":\"三季度看风景\",\"ptype\":\"15\", \"score\": \"1500\"}, {\"id\":\"6\",\"name\":\"水电发电示范萨芬\",\"ptype\":\"15\", \"score\": \"1500\"}, {\"id\":\"7\",\"name\":\"eeeeeeeeeeeeeeeeeeeee\",\"ptype\":\"15\", \"score\": \"1500\"}, {\"id\":\"8\",\"name\":\"sd00\",\"ptype\":\"15\", \"score\": \"1500\"}, ] } ";
		
		try {
			JSONTokener jsonTokener = new JSONTokener(json);
			// The sample must be an object holding a persons array. On a JSON error the trace is
			// printed and array keeps its earlier value.
			array = ((JSONObject) jsonTokener.nextValue()).getJSONArray("persons");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		showItems(array);
	}
	public void showItems(JSONArray resultArray){
		// The column header is added to the dialog itself, not to bgGroup, so its coordinates are
		// relative to the dialog and won't follow bgGroup if bgGroup moves.
		// A later list (the server's) replaces the one shown under the same header.
		if(sp != null){
			sp.remove();
		}else{
			new NineImg(6).setPosition(187,429).setSize(585, 36).addTo(this);
			new Image(JAsset.getInstance().getTexture("txt/rankTxtName.png")).setPosition(221, 435).addTo(this);
		}

		
		// Rows stack with no gap in the group that the scroll pane scrolls.
		VerticalSlideG tb = new VerticalSlideG();
		
		tb.space(0);
		tb.setTransform(true);
		{
			sp = new ScrollPane(tb);
			sp.setBounds(33, 26, 577,370);
			// Horizontal scrolling is off, so only vertical dragging moves the list.
			sp.setScrollingDisabled(true, false);
		}
		// the sample's trailing comma yields a null last entry, which fails to parse below
		for (int i = 0; i < resultArray.length(); i++) {
			try {
				 // Each entry has its own try, so a bad entry is skipped and the rest still
				 // appear.
				 JSONObject ret = resultArray.getJSONObject(i);
				 
				// org.json's getInt converts the quoted id strings to numbers, while ptype and
				// score stay strings.
				RankItem Ir = new RankItem(ret.getInt("id"),ret.getString("name"), ret.getString("ptype"), ret.getString("score"));
				tb.addActor(Ir);
		   }catch (JSONException e) {
			e.printStackTrace();
		   }
           
		}
			
		// Sized to the rows' preferred size after all are added, so the pane has the full height
		// to scroll.
		tb.setSize(tb.getPrefWidth(),tb.getPrefHeight());
		bgGroup.addActor(sp);
	}
	
public class RankItem extends Group{
	
	/**
	 * One row, with its background picked by whether the name matches the saved name and its size
	 * taken from that texture. The rank comes first, then a role icon, the name and the score.
	 */
	public RankItem(int Rid,String Rname, String Rstype, String Rscore) {
		
		if(Rname.equals(RankD.this.name)){
			Actor bg = new Image(JAsset.getInstance().getTexture("common/RankD_itemBg1.png"));
			setSize(bg.getWidth(), bg.getHeight());
			addActor(bg);
		}else{
			Actor bg = new Image(JAsset.getInstance().getTexture("common/RankD_itemBg2.png"));
			setSize(bg.getWidth(), bg.getHeight());
			addActor(bg);
		}
		
		// The id serves as the rank: ids 1 to 3 get badge images, and any other id is written as a
		// number.
		switch (Rid) {
		case 1:
			new Image(JAsset.getInstance().getTexture("common/RankD_num1.png")).setPosition(33, 28,Align.center).addTo(this);
			break;
		case 2:   
			new Image(JAsset.getInstance().getTexture("common/RankD_num2.png")).setPosition(33, 28,Align.center).addTo(this);
			break;
      case 3:
    	  new Image(JAsset.getInstance().getTexture("common/RankD_num3.png")).setPosition(33,28,Align.center).addTo(this);
			break;
      default:
    	  String txt = String.valueOf(Rid);
    	  TTFLabel Lb = new TTFLabel(txt,new TTFLabel.TTFLabelStyle(20,Color.valueOf("2a4466")));
    	  Lb.setPosition(35, 28,Align.center).addTo(this);
    	  this.addActor(Lb);
			break;
		}
		
		// Every row shows the same role icon at 0.51 scale.
		new Image(JAsset.getInstance().getTexture("icon/heroIcon/roleIcon1.png")).setPosition(103, 48,Align.center).setScale(0.51f).addTo(this);
		
		String name = Rname;
		TTFLabel LbName = new TTFLabel(name,new TTFLabel.TTFLabelStyle(20,Color.valueOf("2a4466")));
		LbName.setPosition(209, 29,Align.center);
		this.addActor(LbName);
		
		String score = Rscore;
		TTFLabel Lbscore = new TTFLabel(score,new TTFLabel.TTFLabelStyle(20,Color.valueOf("2a4466")));
		Lbscore.setPosition(469, 30,Align.center);
		this.addActor(Lbscore);
	}
}

	/**
	 * Plays a click for any press and accepts it.
	 */
	@Override
	public boolean touchDown(Actor actor, float x, float y, int pointer) {
		SoundUtil.playSound("click");
		return true;
	}

	@Override
	public void touchUp(Actor actor, float x, float y, int pointer) {
		// Only the close button acts on release.
		if(actor == exitBtn){
			MyDialog.getInst().dismiss();
		}
	
	}
}
