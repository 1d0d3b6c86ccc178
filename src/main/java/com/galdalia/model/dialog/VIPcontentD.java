/*
 * Builds a full-screen VIP panel as a scene2d Group: a progress bar of spending toward the next
 * VIP level, a recharge prompt with the amount still needed, and a pager that previews each
 * level's perks from vip.json. The constructor lays out the static art, then calls updateJDT for
 * the bar and mathAll, which calls vipUpdate, for the perk list. The arrows change idNum and run
 * the same path again. After a purchase, the callback credits RMB to VIPManager, then calls
 * upVipLv and updateJDT, which clear and rebuild their groups. A level's data is read from
 * dataList at index level minus one.
 */
package com.galdalia.model.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.galdalia.extensions.NineImg;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.JUtil;
import com.galdalia.helper.NextOpt;
import com.galdalia.spine.SpineSkel;
import com.galdalia.table.TableManager;
import com.galdalia.table.parser.Dictionary;
import com.galdalia.table.parser.Vip;
import com.galdalia.ui.ImgCut;
import com.galdalia.ui.TTFLabel;
import com.galdalia.ui.button.Button;
import com.galdalia.ui.button.ColorChangeBtn;
import com.galdalia.utils.MyDialog;
import com.galdalia.utils.SoundUtil;
import com.galdalia.utils.manager.VIPManager;
import com.dravora.PayUtil;

/**
 * The panel is its own listener for all four buttons, and touchUp tells them apart by identity.
 */
public class VIPcontentD extends Group implements Button.InputListenerEx
{
	Button closeBtn, chongBtn, leftBtn, rightBtn;
	/**
	 * Read once at construction; later refreshes take the level from VIPManager instead.
	 */
	private int vipLv;
	TTFLabel ttfViplv,ttfJDT;
	Vip dataVip;
	Array<Vip> dataList;
	Group gp, jdtGp, exGp, upGp;
	ImgCut exIg;
	VerticalGroup vGp;
	private Image VIPig,ig;	
	/**
	 * idNum is the 1-based level whose perks are shown; the arrows change it and vipUpdate stores
	 * it.
	 */
	int testIn,lvUp,costNum,idNum;
	public VIPcontentD()
	{
		setSize(Gdx.worldWidth, Gdx.worldHeight);
		dataVip = VIPManager.getInst().getVip();
		// Rows of vip.json in order. A level's data is at row level-1, and an idLv of
		// dataList.size or more is handled as the top level.
		dataList = TableManager.getInstance().getDataList("json_file/vip.json", Vip.class);
		vipLv = VIPManager.getInst().vipLV();
		NineImg nineBlue = new NineImg(4);//蓝色底
		nineBlue.setSize(796, 473).setPosition(83, 36).addTo(this);
		new Image(JAsset.getInstance().getTexture("common/warTitle.png"))//标题底图
		.setPosition(311, 472).addTo(this);
		new Image(JAsset.getInstance().getTexture("txt/VIPtitle.png"))//标题文字
		.setPosition(433, 487).addTo(this);
		NineImg nineYellow = new NineImg(3);//黄色底
		nineYellow.setSize(580,366).setPosition(270, 71).addTo(this);
		new Image(JAsset.getInstance().getTexture("common/vipRes/vipcontent.png"))//公告底
		.setPosition(285, 86).addTo(this);
		new Image(JAsset.getInstance().getTexture("common/vipRes/vipRen.png"))//小人
		.setPosition(63, 54).addTo(this);
		new Image(JAsset.getInstance().getTexture("common/vipRes/VipLevelBg.png"))//等级背景
		.setPosition(283, 281).addTo(this);
		upGp = new Group();//升级富文本框
		upGp.setPosition(385, 324.5f).addTo(this);
		new Image(JAsset.getInstance().getTexture("txt/Vipchong.png"))//充值文字
		.addTo(upGp);
		new Image(JAsset.getInstance().getTexture("common/VipjinduBg.png"))//进度条背景
		.setPosition(284, 354).addTo(this);
		// The tick is only created here; updateJDT positions it at the bar's end and adds it to
		// the panel.
		ig = new Image(JAsset.getInstance().getTexture("common/egde_yellow.png"));//黄色勾
		jdtGp = new Group();
		jdtGp.setPosition(480, 356,Align.center).addTo(this);//进度条文字
		exGp = new Group();
		exGp.setPosition(286, 356).addTo(this);//进度条底图

		exGp.setSize(exGp.getWidth(),	exGp.getHeight());
		//更新进度条
		updateJDT(vipLv);
		new Image(JAsset.getInstance().getTexture("common/vipRes/Viphuang.png"))//黄色公告条
		.setPosition(283, 372).addTo(this);
		SpineSkel hgSpine = new SpineSkel(JAsset.getInstance().getSkeletonData("gameRes/VIP/vip.atlas"),//黄色公告条里的spine
				"animation", true, 306, 411);
		hgSpine.addTo(this);
		chongBtn = new ColorChangeBtn(JAsset.getInstance().getTexture("common/btnBg.png"),
				JAsset.getInstance().getTexture("txt/VipchongTxt.png"));//充值按钮
		chongBtn.setPosition(672, 337).addTo(this);
		chongBtn.addListener(this);
		// The badge file name is built from the level number, so each level needs its own vipNum_
		// image.
		VIPig = new Image(JAsset.getInstance().getTexture("common/vipRes/vipNum_"+vipLv+".png"));//VIP图样
		VIPig.setPosition(393, 391,Align.center).addTo(this);
		// At max level there is no next threshold, so the prompt is emptied and the recharge
		// button is hidden.
		if(VIPManager.getInst().isMaxVipLV()){//如果满级
			upGp.clear();
			chongBtn.setVisible(false);
		}else{//如果没到满级
			int nextLv = vipLv+1;
			Vip currVip = TableManager.getInstance().getData("json_file/vip.json", vipLv, Vip.class);
			new TTFLabel(JUtil.concat("VIP",String.valueOf(nextLv))
					, new TTFLabel.TTFLabelStyle(23, Color.valueOf("e94310")))//升到VIP几的文字
			.setPosition(224, 10,Align.center).addTo(upGp);
			// 升到下一级还需要的钱数
			int vipPrice = 0;
			// Each row holds the total paid that reaches its level, so the label is the next row
			// minus the total spent: the next row needs 300 and 150 has been spent, it shows 150.
			if (vipLv<1) {
				//如果是VIP0
				vipPrice = dataList.get(0).getRMB() - VIPManager.getInst().getCostRMB();
			}else{
				//如果是VIP1以上
				vipPrice = dataList.get(nextLv-1).getRMB() - VIPManager.getInst().getCostRMB();
			}

			new TTFLabel(String.valueOf(vipPrice)//价钱
			, new TTFLabel.TTFLabelStyle(20, Color.valueOf("d15900")))
			.setPosition(73, 10,Align.center).addTo(upGp);

		}
		new Image(JAsset.getInstance().getTexture("txt/VIPtxtLv.png"))//VIP级别文字
		.setPosition(311, 287.5f).addTo(this);
		gp = new Group();
		gp.setPosition(351.2f, 288);
		addActor(gp);
		leftBtn = new ColorChangeBtn(JAsset.getInstance().getTexture("common/warLeftBtn.png"));
		leftBtn.setPosition(291, 157).addTo(this);
		leftBtn.addListener(this);
		TextureRegion txt = new TextureRegion(JAsset.getInstance().getTexture("common/warLeftBtn.png"));
		txt.flip(true, false);
		// The right arrow reuses the left arrow's texture, mirrored horizontally.
		rightBtn = new ColorChangeBtn(txt);
		rightBtn.setPosition(787, 157).addTo(this);
		rightBtn.addListener(this);
		//退出按钮
		closeBtn = new ColorChangeBtn(JAsset.getInstance().getTexture("common/warCloseBtn.png"));
		closeBtn.setPosition(800, 438).addTo(this);
		closeBtn.addListener(this);
		// 以上是背景图，以下是需要的内容
		if (VIPManager.getInst().vipLV()<1) {
			idNum = 1;
			leftBtn.setVisible(false);//不显示左按钮
		}else{
			if(VIPManager.getInst().isMaxVipLV()){
				idNum = dataList.size;
				rightBtn.setVisible(false);//不显示右按钮
			}else{
				idNum = VIPManager.getInst().vipLV();
			}
		}
		vGp = new VerticalGroup();
		vGp.setSize(vGp.getPrefWidth(), vGp.getPrefHeight());
		vGp.align(Align.topLeft);
		vGp.setPosition(462, 269).addTo(this);
		mathAll();
	}
	/**
	 * Redraws for whatever idNum holds; the arrow handlers adjust idNum before calling this.
	 */
	private void mathAll(){//选择等级
		vipUpdate(idNum);
	}
	/**
	 * Clears the title and perk groups so repeated calls don't stack labels, then sets the arrows.
	 * An idLv of 1 or less is titled 1. Each end branch hides only one arrow, so at idLv 1 the
	 * right arrow keeps whatever visibility it had.
	 */
	public void vipUpdate(int idLv){//更改VIP文字内容
		idNum = idLv;
		// int idLv一定要写ID=图层+1，不能写成ID=图层。
		gp.clear();
		vGp.clear();
		if (idLv<=1) {
			TTFLabel vipTitle = new TTFLabel(String.valueOf(1), new TTFLabel.TTFLabelStyle(22, Color.WHITE));
			vipTitle.addTo(gp);
			leftBtn.setVisible(false);

		}else if(idLv>=dataList.size){
			TTFLabel vipTitle = new TTFLabel(String.valueOf(idLv), new TTFLabel.TTFLabelStyle(22, Color.WHITE));
			vipTitle.addTo(gp);
			rightBtn.setVisible(false);

		}else{
			TTFLabel vipTitle = new TTFLabel(String.valueOf(idLv), new TTFLabel.TTFLabelStyle(22, Color.WHITE));
			vipTitle.addTo(gp);
			leftBtn.setVisible(true);
			rightBtn.setVisible(true);
		}
		updateVsg(idLv);
	}
	/**
	 * Adds six labels to vGp in order: two fixed header lines, then QF time, coin bonus, login
	 * factor and login refresh. Each of the last four substitutes a value from row idLv-1 into a
	 * dictionary template's {0}.
	 */
	private void updateVsg(int idLv){
		TTFLabel.TTFLabelStyle ttfStyle = new TTFLabel.TTFLabelStyle(24, Color.valueOf("f1f1d6"));
		//无限制
		String wxzStr = TableManager.getInstance().getData("json_file/attributeDic.json", 2021, Dictionary.class).getText();
		String kqsdStr = TableManager.getInstance().getData("json_file/attributeDic.json", 2019, Dictionary.class).getText();
		String kqjcStr = TableManager.getInstance().getData("json_file/attributeDic.json", 2020, Dictionary.class).getText();

		new TTFLabel(kqsdStr, ttfStyle).addTo(vGp);
		new TTFLabel(kqjcStr, ttfStyle).addTo(vGp);

		String descStr = TableManager.getInstance().getData("json_file/attributeDic.json", 2002, Dictionary.class).getText();
		String descStrC = TableManager.getInstance().getData("json_file/attributeDic.json", 2003, Dictionary.class).getText();
		String descStrL = TableManager.getInstance().getData("json_file/attributeDic.json", 2004, Dictionary.class).getText();
		String descStrR = TableManager.getInstance().getData("json_file/attributeDic.json", 2005, Dictionary.class).getText();
		//-1表示无限制
		int saoD = dataList.get(idLv-1).getQFTime();
		String vipStr ;
		// A value of -1 shows the 2021 text; any other value, such as 5, is inserted as "5".
		if (saoD == -1) {
			vipStr = descStr.replace("{0}", wxzStr);
		}else{
			vipStr = descStr.replace("{0}", String.valueOf(saoD));
		}

		new TTFLabel(vipStr,ttfStyle)
		.addTo(vGp);
		String vipStrC = descStrC.replace("{0}", String.valueOf(dataList.get(idLv-1).getCoinAdd()));
		new TTFLabel(vipStrC,ttfStyle)
		.addTo(vGp);
		// Shown as the stored login factor plus one.
		String vipStrL = descStrL.replace("{0}", String.valueOf(dataList.get(idLv-1).getLoginFactor()+1));
		new TTFLabel(vipStrL,ttfStyle)
		.addTo(vGp);
		int refL = dataList.get(idLv-1).getLoginRefreshTime();
		String vipStrR ;
		if (refL == -1) {
			vipStrR = descStrR.replace("{0}", wxzStr);
		}else{
			vipStrR = descStrR.replace("{0}", String.valueOf(refL));
		}

		new TTFLabel(vipStrR,ttfStyle)
		.addTo(vGp);		
	}
	/**
	 * Rebuilds the badge and recharge prompt for currLv, then moves the perk preview to that
	 * level. The drawable's minimum size is used so badges of different widths aren't stretched.
	 */
	public void upVipLv(int currLv) {
		upGp.clear();
		int nextL = currLv + 1;
		TextureRegionDrawable drawable = new TextureRegionDrawable(new TextureRegion(JAsset.getInstance()
				.getTexture("common/vipRes/vipNum_" + currLv
						+ ".png")));
		VIPig.setDrawable(drawable);
		VIPig.setSize(drawable.getMinWidth(), drawable.getMinHeight());
		// At dataList.size or above, the prompt group is detached from the panel rather than only
		// emptied, and the preview jumps to the last level.
		if (currLv>=dataList.size) {//满级的处理
			//更新VIP级别等级
			int size = dataList.size;
			upGp.remove();
			chongBtn.setVisible(false);
			vipUpdate(size);
		}else{//没到的
			new Image(JAsset.getInstance().getTexture("txt/Vipchong.png"))//充值文字
			.addTo(upGp);
			new TTFLabel(String.valueOf(nextL)//升到VIP几的文字
			, new TTFLabel.TTFLabelStyle(23, Color.valueOf("e94310")))
			.setPosition(224, 10,Align.center).addTo(upGp);
			int vipPrice;
			// VIP0 prices against table id 1; other levels use row nextL-1. For example, currLv 2
			// with a 500 threshold and 320 spent shows 180.
			if (currLv == 0) {//判断当前级别是否为VIP0
				Vip currVip = TableManager.getInstance().getData("json_file/vip.json", 1, Vip.class);
				vipPrice = currVip.getRMB() - VIPManager.getInst().getCostRMB();
			} else {
				Vip currVip = TableManager.getInstance().getData("json_file/vip.json", currLv, Vip.class);
				vipPrice = dataList.get(nextL - 1).getRMB() - VIPManager.getInst().getCostRMB();
			}

			new TTFLabel(String.valueOf(vipPrice)//价钱
			, new TTFLabel.TTFLabelStyle(20, Color.valueOf("d15900")))
			.setPosition(73, 10,Align.center).addTo(upGp);
			if(currLv<=1){//本级为VIP0或VIP1时显示VIP1的内容
				vipUpdate(1);
			}else{
				vipUpdate(currLv);
			}

		}

	}

	/**
	 * Redraws the progress bar and its "spent/needed" text for level vipL. The text and bar are
	 * rebuilt from scratch each call, so repeated calls replace them.
	 */
	public void updateJDT(int vipL){//充值进行更新
		jdtGp.clear();//jdt=进度条
		exGp.clear();//进度条本身
		Vip currVip;
		int rmbLimit;
		int costRMB;
		TTFLabel.TTFLabelStyle jdSty = new TTFLabel.TTFLabelStyle(17,//进度条文字样式
				Color.valueOf("e16025"),	1,Color.valueOf("ffd232"));

		// Read before the branch; only the two non-max branches use it.
		Vip nextVip = TableManager.getInstance().getData("json_file/vip.json", vipL+1, Vip.class);
		// The bar gets the last row's total and is filled to that same total, so it shows full. It
		// is added to the panel at exGp's position instead of inside exGp, and no text is shown.
		if (vipL>=dataList.size) {//满级
			exIg = new ImgCut(JAsset.getInstance().getTexture("common/Vipjindu.png"),//进度条图
					dataList.get(vipL-1).getRMB(), true);//需要传入的数值
			exIg.setPosition(286, 356).addTo(this);//进度条位置
			exIg.setRegion(dataList.get(vipL-1).getRMB());
		}else{
			// At VIP0 all spending counts toward the first threshold: 30 spent against 60 shows
			// "30/60".
			if (vipL==0) {//VIP0
				exIg = new ImgCut(JAsset.getInstance().getTexture("common/Vipjindu.png"),//进度条图
						nextVip.getRMB(), true);//需要传入的数值
				exIg.setPosition(0, 0).addTo(exGp);
				exIg.setRegion(VIPManager.getInst().getCostRMB());
				ttfJDT = new TTFLabel(JUtil.concat(Integer.valueOf(VIPManager.getInst().getCostRMB()),"/",nextVip.getRMB()),jdSty);
				//进度条文字内容	
				ttfJDT.addTo(jdtGp);
			}else {//获取VIPlv充值
				currVip = TableManager.getInstance().getData("json_file/vip.json", vipL, Vip.class);//当前vip信息
				// The bar measures progress within the current band: with thresholds 100 and 300
				// and 150 spent, the span is 200, 50 is filled and the text reads "50/200".
				rmbLimit = nextVip.getRMB() - currVip.getRMB();//下一级vip的rmb需求
				exIg = new ImgCut(JAsset.getInstance().getTexture("common/Vipjindu.png"),//进度条新图
						rmbLimit, true);//需要传入下一等级的rmb数值
				exIg.setPosition(0, 0).addTo(exGp);
				costRMB = VIPManager.getInst().getCostRMB()-currVip.getRMB();

				exIg.setRegion(costRMB);
				ttfJDT = new TTFLabel(JUtil.concat(Integer.valueOf(costRMB),"/",rmbLimit),jdSty);//进度条文字内容
				ttfJDT.addTo(jdtGp);
			}
		}
		// The tick sits 4 pixels left of the bar's right end, measured from exGp's x; at max level
		// it is removed again.
		ig.setPosition(exGp.getX()+exIg.getWidth()-4, 349.5f).addTo(this);//黄色勾位置
		if (vipL>=dataList.size) {
			ig.remove();
		}

	}

	@Override
	public boolean touchDown(Actor actor, float x, float y, int pointer) {
		SoundUtil.playSound("click");
		return true;
	}

	@Override
	public void touchUp(Actor actor, float x, float y, int pointer) {

		if (actor == closeBtn) {
			MyDialog.getInst().dismiss();
		}else if (actor == chongBtn) {
			// nextDone runs when the gift dialog reports completion; it credits RMB and then
			// refreshes the panel from VIPManager.
			MyDialog.getInst().show(new GiftD(PayUtil.PayType.gift_18, new NextOpt() {
				@Override
				public void nextDone() {
					//更新VIP等级
					int lvVip = VIPManager.getInst().vipLV();
					// Levels 0 and 1 credit row lvVip; higher levels credit row lvVip-1, so level
					// 3 credits the third row's RMB.
					if (lvVip<=1) {
						VIPManager.getInst().addRMB(dataList.get(lvVip).getRMB());
					}else{
						VIPManager.getInst().addRMB(dataList.get(lvVip-1).getRMB());
					}
					// addRMB runs first so vipLV() is read after the credit for both refreshes.
					upVipLv(VIPManager.getInst().vipLV());
					updateJDT(VIPManager.getInst().vipLV());
				}
			}, null));

		}else if(actor == leftBtn){

			// Steps back one level, stopping at 0.
			idNum--;
			if (idNum<=0) {
				idNum= 0;
			}
			mathAll();
		}else if (actor == rightBtn) {
			// Steps forward, capped at dataList.size, the last level.
			idNum++;
			if (idNum>=dataList.size) {
				idNum = dataList.size;
			}
			mathAll();
		}

	}

}
