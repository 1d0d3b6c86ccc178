/*
 * Builds the daily sign-in guessing screen. It loads the login award table, picks three distinct
 * rows, and shows each row's cost on one of three guess buttons and that row's awards as bubbles
 * in a row above them. The chosen 1-based row numbers live in randomIg. A refresh rerolls them and
 * is paid either by a free refresh count or by 880 diamonds. A guess click saves the rows to
 * SPUtil under guessWard0..2 before the guess dialog opens. When isReback is set, show() restores
 * the saved rows and the selected index instead of rolling, strips every button listener and shows
 * the highlighted state.
 */
package com.galdalia.screen;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.galdalia.enumType.CostType;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.JUtil;
import com.galdalia.helper.NextOpt;
import com.galdalia.helper.SPUtil;
import com.galdalia.helper.SPUtil.SPValueType;
import com.galdalia.helper.ShaderFac;
import com.galdalia.model.dialog.GiftD;
import com.galdalia.model.dialog.GuessD;
import com.galdalia.model.icon.MaterialIcon;
import com.galdalia.model.icon.PropIcon;
import com.galdalia.model.icon.TokenIcon;
import com.galdalia.model.top_widget.SignTopW;
import com.galdalia.model.top_widget.TopW;
import com.galdalia.spine.SpineSkel;
import com.galdalia.table.TableManager;
import com.galdalia.table.parser.LoginAward;
import com.galdalia.table.parser.Vip;
import com.galdalia.ui.ImgLabel;
import com.galdalia.ui.button.Button;
import com.galdalia.ui.button.ColorChangeBtn;
import com.galdalia.utils.MyDialog;
import com.galdalia.utils.SoundUtil;
import com.galdalia.utils.manager.NumManager;
import com.galdalia.utils.manager.VIPManager;
import com.galdalia.utils.manager.same.TokenManager;
import com.galdalia.utils.task.ResType;
import com.galdalia.utils.task.parser.Award;
import com.galdalia.utils.teach.Teach;
import com.dravora.PayUtil;

import java.util.List;

public class SignScreen extends FatherScreen implements Button.InputListenerEx {

	Button refrushBtn;
	Button caiBtn1, caiBtn2, caiBtn3;
	HorizontalGroup caiGp;//所有猜奖项的组

	private BtnItem btnItem1;//奖品btnItem
	private BtnItem btnItem2;
	private BtnItem btnItem3;

	/**
	 * Award rows from login_award.json; every value in randomIg is a 1-based position in this
	 * array, which is why each lookup subtracts one.
	 */
	Array<LoginAward> load;//奖池

	Vip vip;
	Group refrushgp;
	boolean isDay;
	HorizontalGroup hGp;
	/**
	 * Three distinct row numbers from 1 to load.size, where entries 0, 1 and 2 belong to caiBtn1,
	 * caiBtn2 and caiBtn3; spuData persists them.
	 */
	int[] randomIg;
	public boolean  isSureFlog;// 点击判断完成后为TURE，部分点击逻辑方法不能再执行
	private int reNum;
	public TopW tw;
	/**
	 * When true, show() rebuilds the previously saved roll and highlight instead of picking new
	 * rows.
	 */
	public boolean reback;
	@Override
	public void show() {
		super.show();
		caiGp = new HorizontalGroup();
		caiGp.space(49f);
		reback = (boolean) SPUtil.getInstance().getData("isReback", SPValueType.BOOL, false);
		isDay = (boolean) SPUtil.getInstance().getData("isShowLogin", SPValueType.BOOL, true);

		// 背景
		new Image(JAsset.getInstance().getTexture("common/signRes/signBg.png")).addTo(mainStage);
		SpineSkel xingSpine = new SpineSkel(JAsset.getInstance().getSkeletonData("gameRes/sign/zhanbu_xingguang.atlas"), "animation", true, 448, 264);
		xingSpine.addTo(mainStage);
		
		
		
		// 数据获取
		tw = new SignTopW();
		mainStage.addActor(tw);
		load = TableManager.getInstance().getDataList("json_file/login_award.json", LoginAward.class);
		vip = VIPManager.getInst().getVip();
		// When isShowLogin is true, the count is the VIP login refresh allowance plus one;
		// otherwise it is zero.
		if (isDay) {
			reNum = vip.getLoginRefreshTime()+1;
		} else {
			reNum = 0;
		}
		
		// ui
		new Image(JAsset.getInstance().getTexture("common/signRes/signLd.png")).setPosition(388, 4).addTo(mainStage);
		new Image(JAsset.getInstance().getTexture("common/signRes/signZd.png")).setPosition(0, 6).addTo(mainStage);
		new Image(JAsset.getInstance().getTexture("common/signRes/signDialogBg.png")).setPosition(216, 350).addTo(mainStage);
		
		new Image(JAsset.getInstance().getTexture("txt/signDialogDesc.png")).setPosition(248, 385).addTo(mainStage);
		new Image(JAsset.getInstance().getTexture("txt/signGui.png")).setPosition(696, 239).addTo(mainStage);
		new Image(JAsset.getInstance().getTexture("common/signRes/signZhuoBg.png")).setPosition(1, 1).addTo(mainStage);

		// 刷新按钮
		refrushBtn = new ColorChangeBtn(JAsset.getInstance().getTexture("common/signRes/signRefrushBg.png"));

		refrushgp = new Group();
		// Fills refrushgp with either the diamond price or the remaining free count; touchUp calls
		// it again after each refresh so the label follows the new count.
		vipUpdate();

		refrushgp.setSize(refrushgp.getWidth(), refrushgp.getHeight());
		refrushgp.setPosition(1000, 13).addTo(mainStage);
		refrushBtn.setPosition(960, 5);
		refrushBtn.addTo(mainStage);
		refrushBtn.addListener(this);
		
		// 随机（数值类型）
		if (reback) {
			randomIg = new int[] {
				(int) SPUtil.getInstance().getData("guessWard0", SPValueType.INT, 1),
				(int) SPUtil.getInstance().getData("guessWard1", SPValueType.INT, 2), 
				(int) SPUtil.getInstance().getData("guessWard2", SPValueType.INT,3)
			};
		} else {
			randomIg = randomCommon(1, load.size, 3);
		}
	
		// 第一个猜奖口的背景按钮
		caiBtn1 = new ColorChangeBtn(JAsset.getInstance().getTexture("common/btnBg.png"));
		
		// The badge shows the row's cost and cost type; for example, row number 4 reads
		// load.get(3).
		btnItem1 = new BtnItem(load.get(randomIg[0] - 1).getCost(), load.get(randomIg[0] - 1).getCostType(), load.get(randomIg[0] - 1).getId());
		btnItem1.setPosition(28, 16);
		caiBtn1.addActor(btnItem1);
		Image caiIg = new Image(JAsset.getInstance().getTexture("txt/signCaiTxt.png"));
		caiIg.setPosition(95, 22);
		caiIg.addTo(caiBtn1);
		caiBtn1.setPosition(162, 4);
		caiBtn1.addTo(caiGp);
		caiBtn1.addListener(this);

		// 第二个猜奖口的背景按钮
		caiBtn2 = new ColorChangeBtn(JAsset.getInstance().getTexture("common/btnBg.png"));
		
		btnItem2 = new BtnItem(load.get(randomIg[1] - 1).getCost(), load.get(randomIg[1] - 1).getCostType(), load.get(randomIg[1] - 1).getId());
		btnItem2.setPosition(28, 16);
		caiBtn2.addActor(btnItem2);
		Image caiIg1 = new Image(JAsset.getInstance().getTexture("txt/signCaiTxt.png"));
		caiIg1.setPosition(95, 22);
		caiIg1.addTo(caiBtn2);
		caiBtn2.setPosition(371, 4);
		caiBtn2.addTo(caiGp);
		caiBtn2.addListener(this);

		// 第三个猜奖口的背景按钮
		caiBtn3 = new ColorChangeBtn(JAsset.getInstance().getTexture("common/btnBg.png"));
		
		btnItem3 = new BtnItem(load.get(randomIg[2] - 1).getCost(), load.get(randomIg[2] - 1).getCostType(), load.get(randomIg[2] - 1).getId());
		btnItem3.setPosition(28, 16);
		caiBtn3.addActor(btnItem3);
		Image caiIg2 = new Image(JAsset.getInstance().getTexture("txt/signCaiTxt.png"));
		caiIg2.setPosition(95, 22);
		caiIg2.addTo(caiBtn3);
		caiBtn3.setPosition(571, 4);
		caiBtn3.addTo(caiGp);
		caiBtn3.addListener(this);

		caiGp.setSize(caiGp.getPrefWidth(), caiGp.getPrefHeight());
		caiGp.setPosition(170, -76).addTo(mainStage);

		// 背景上popItem生成
		hGp = new HorizontalGroup();
		hGp.space(86f);
		// The awards of all three rows are flattened into one bubble row in button order, so a row
		// with two awards adds two bubbles.
		for (int i = 0; i < randomIg.length; i++) {
			List<Award> award = load.get(randomIg[i] - 1).getAward();
			for (Award award2 : award) {
				hGp.addActor(new PopItem(award2.getResId(), award2.getCount(), award2.getType()));
			}
		}
		hGp.setSize(hGp.getPrefWidth(), hGp.getPrefHeight());
		hGp.setPosition(220, 146).addTo(mainStage);

		// Only a fresh visit slides the guess buttons and the refresh control in; the restored
		// state appears without animation.
		if (!reback) {
			caiAction();
			refrushAction();
		}

		if (reback) {
			removeClick();
			isSureFlog = true;
			// The stored index, 0 when nothing was saved, picks the row to enlarge. isSureFlog is
			// set first because bigScale rebuilds the row only when it is true.
			int data = (int) SPUtil.getInstance().getData("bigScaId", SPValueType.INT, 0);
			bigScale(data);
		}
	}

	@Override
	public void afterTrans() {
		super.afterTrans();
		// Registers the sign-in tutorial kind once the screen transition has finished.
		Teach.getInstance().regist(Teach.TeachKind.qiandao);
	}

	private void hgpIntOutAction() {
		// Fades the bubble row out and back in, 0.3 s in total, to mark that a refresh happened.
		hGp.addAction(Actions.sequence(Actions.fadeOut(0.15f, Interpolation.circleOut), Actions.fadeIn(0.15f, Interpolation.circleIn)));
	}

	/**
	 * Reverses refrushAction's offsets (+96 and +198), so both parts move back right by the
	 * amounts they slid in.
	 */
	public void refrushOutAct() {
		refrushBtn.addAction(Actions.moveBy(96, 0, 0.2f));
		refrushgp.addAction(Actions.delay(0.02f, Actions.moveBy(198, 0, 0.22f)));
	}

	private void refrushAction() {
		// Touch stays off while sliding in. The group goes from x 1000 to 802, and after a 0.08 s
		// delay the button goes from 960 to 864; only the final run action re-enables the button.
		refrushBtn.setTouchable(Touchable.disabled);
		refrushgp.addAction(Actions.moveBy(-198, 0, 0.2f));
		refrushBtn.addAction(Actions.delay(0.08f, Actions.sequence(Actions.moveBy(-96, 0, 0.25f), Actions.run(new Runnable() {

			@Override
			public void run() {
				refrushBtn.setTouchable(Touchable.enabled);
			}
		}))));
	}


	public void outAction() {
		// Lowers the guess buttons by 80; caiAction raised them by 95 from y -76.
		caiGp.addAction(Actions.moveBy(0, -80, 0.22f));
	}

	private void caiAction() {
		// The group stays untouchable until the 0.25 s slide up ends, so a guess can't be clicked
		// mid-animation.
		caiGp.setTouchable(Touchable.disabled);
		caiGp.addAction(Actions.sequence(Actions.moveBy(0, 95, 0.25f), Actions.run(new Runnable() {

			@Override
			public void run() {
				caiGp.setTouchable(Touchable.enabled);
			}
		})));
	}

	class BtnItem extends Group {
		/**
		 * Cost badge placed inside a guess button: a coin or diamond background scaled to 0.69,
		 * with the cost number centred over it.
		 */
		public BtnItem(int cout, CostType type, int id) {
			setSize(69, 33);

			Image btnIg = null;;
			switch (type) {
			case coin:
				btnIg = new Image(JAsset.getInstance().getTexture("common/coinBg.png"));
				break;
			case diamond:
				btnIg = new Image(JAsset.getInstance().getTexture("common/mjsBg.png"));
				break;
			default:
				break;
			}
			btnIg.setPosition(-18, -3).setScale(0.69f);
			addActor(btnIg);
			ImgLabel numIg = new ImgLabel(String.valueOf(cout), new ImgLabel.ImgLStyle("imgFont/shopNum.txt"));
			numIg.setPosition(42, 18, Align.center);
			addActor(numIg);
		}

	}

	/**
	 * Always saves index under bigScaId, so a restored screen highlights the same guess. When
	 * isSureFlog is true, the bubble row is rebuilt: the bubbles of row index are scaled to 1.2
	 * and every other bubble is grayed. For example, index 1 enlarges the second row's awards and
	 * grays the first and third.
	 */
	public void bigScale(int index) {
		SPUtil.getInstance().commit("bigScaId", SPValueType.INT, index);
		if (isSureFlog) {
			hGp.clear();
			// 判断点击或者锁定后相对应为放大状态
			for (int j = 0; j < randomIg.length; j++) {
				List<Award> award = load.get(randomIg[j] - 1).getAward();
				for (Award award2 : award) {
					if (index == j) {
						hGp.addActor(new PopItem(award2.getResId(), award2.getCount(), award2.getType()).setScale(1.2f));
					} else {
						PopItem pItm = new PopItem(award2.getResId(), award2.getCount(), award2.getType());
						pItm.openGrayShader(true);
						hGp.addActor(pItm);
					}
				}
			}

		}

	}

	class PopItem extends Group {

		private boolean openGrayShader;

		/**
		 * Award bubble made of a background, an icon chosen by resource type (coin, diamond and
		 * stamina by type; prop and material by id) and an "x"-prefixed count label.
		 */
		public PopItem(int id, int count, ResType type) {
			Image popBg = new Image(JAsset.getInstance().getTexture("common/signRes/signShuiBg.png"));
			popBg.setPosition(-19, -38).addTo(this);
			setSize(popBg.getWidth(), popBg.getHeight());
			Image ig = null;
			switch (type) {
			case coin:
			case diamond:
			case stamina:
				ig = TokenIcon.getTopIcon(type);
				break;
			case prop:
				ig = PropIcon.getTopIcon(id);
				break;
			case material:
				ig = MaterialIcon.getTopIcon(id);
				break;
			default:
				break;
			}
			addActor(ig.setPosition(32, 46, Align.center));

			ImgLabel numIg = new ImgLabel(JUtil.concat("x", String.valueOf(count)), new ImgLabel.ImgLStyle("imgFont/signPopNum.txt"));
			numIg.setPosition(36, 7, Align.center);
			addActor(numIg);
			// Transform must be on for the 1.2 scale set in bigScale to affect drawing, because
			// scene2d groups without transform do not apply their scale to their children.
			setTransform(true);

		}

		@Override
		public void draw(Batch batch, float parentAlpha) {
			// The batch's current shader is saved and restored after the children are drawn, so
			// only this bubble is grayed. setUniformf follows setShader so that the gray program
			// is the one receiving the uniform.
			if (openGrayShader) {
				ShaderProgram shader = batch.getShader();
				ShaderProgram grayShader = ShaderFac.getGrayShader();
				batch.setShader(grayShader);
				grayShader.setUniformf("u_gray", ShaderFac.colorGray.x, ShaderFac.colorGray.y, ShaderFac.colorGray.z);
				super.draw(batch, parentAlpha);
				batch.setShader(shader);
			} else {
				super.draw(batch, parentAlpha);
			}
		}

		public void openGrayShader(boolean flag) {
			this.openGrayShader = flag;
		}

	}

	private Image reIg;

	private void vipUpdate() {
		// The group is rebuilt from scratch on each call because what it shows depends on the
		// current remaining count.
		refrushgp.clear();
		Image bgIg = new Image(JAsset.getInstance().getTexture("common/signRes/refrushBg.png"));
		bgIg.setPosition(-38, -8).addTo(refrushgp);
		int loginRefresh = NumManager.getInst().getLoginRefresh().getRemainNum();
		// With no free refreshes left (0), the label shows the 880-diamond price that touchUp
		// charges; any other count, negative ones included, is shown as the number itself.
		if (loginRefresh == 0) {
			reIg = new Image(JAsset.getInstance().getTexture("txt/refrushTxt.png"));
			reIg.setDrawable(new TextureRegionDrawable(new TextureRegion(JAsset.getInstance().getTexture("txt/refrushTxt.png"))));
			reIg.setPosition(-13, 29);
			// 钻石背景
			Image mjsIg = new Image(JAsset.getInstance().getTexture("common/mjsBg.png"));
			mjsIg.setPosition(-30, -7.5f);
			mjsIg.setScale(0.6f);
			mjsIg.addTo(refrushgp);
			ImgLabel mjsNum = new ImgLabel(String.valueOf(880), new ImgLabel.ImgLStyle("imgFont/signNum.txt"));
			mjsNum.setPosition(31, 13, Align.center);
			mjsNum.addTo(refrushgp);
		} else {
			reIg = new Image(JAsset.getInstance().getTexture("txt/refrushVIPtxt.png"));
			reIg.setDrawable(new TextureRegionDrawable(new TextureRegion(JAsset.getInstance().getTexture("txt/refrushVIPtxt.png"))));
			reIg.setPosition(-30, 1);
			ImgLabel igNum;
			if (loginRefresh <= -1 ) {
				igNum = new ImgLabel(String.valueOf(loginRefresh), new ImgLabel.ImgLStyle("imgFont/signNum.txt"));
			} else {
				igNum = new ImgLabel(String.valueOf(loginRefresh), new ImgLabel.ImgLStyle("imgFont/signNum.txt"));
			}
			igNum.setPosition(44, 14);
			igNum.addTo(refrushgp);
		}
		reIg.addTo(refrushgp);
	}
	/**
	 * 生成随机数
	 * 
	 * @param min始位置
	 * @param max生成随机数最大数
	 * @param n生成随机数个数
	 * @return int[] 数值数组
	 */
	public int[] randomCommon(int min, int max, int n) {
		// Returns null when fewer than n values fit in min..max; otherwise it draws uniformly in
		// the inclusive range and retries until n distinct values are collected.
		if (n > (max - min + 1) || max < min) {
			return null;
		}
		int[] result = new int[n];
		int count = 0;
		while (count < n) {
			// Example: min 1 and max 5 give (int)(r*5)+1, a value from 1 to 5.
			int num = (int) (Math.random() * (max - min + 1)) + min;
			boolean flag = true;
			// The scan covers the whole array, unfilled zero slots included; these never match
			// because the callers pass min 1.
			for (int j = 0; j < n; j++) {
				if (num == result[j]) {
					flag = false;
					break;
				}
			}
			if (flag) {
				result[count] = num;
				count++;
			}
		}
		return result;
	}
	
	/**
	 * Rerolls the three rows and rebuilds the bubbles and cost badges. It does not save them;
	 * saving happens only when a guess is clicked, through spuData.
	 */
	public void updatePop() {
		hGp.clear();
		// 刷新按钮，猜奖图重新生成
		randomIg = randomCommon(1, load.size, 3);
		for (int i = 0; i < randomIg.length; i++) {
			List<Award> award = load.get(randomIg[i] - 1).getAward();
			for (Award award2 : award) {
				hGp.addActor(new PopItem(award2.getResId(), award2.getCount(), award2.getType()));
			}
		}
		// clear() empties the old badge's children, so only the newly added badge draws on the
		// button.
		btnItem1.clear();
		btnItem1 = new BtnItem(load.get(randomIg[0] - 1).getCost(), load.get(randomIg[0] - 1).getCostType(), load.get(randomIg[0] - 1).getId());
		btnItem1.setPosition(28, 16);
		caiBtn1.addActor(btnItem1);

		btnItem2.clear();
		btnItem2 = new BtnItem(load.get(randomIg[1] - 1).getCost(), load.get(randomIg[1] - 1).getCostType(), load.get(randomIg[1] - 1).getId());
		btnItem2.setPosition(28, 16);
		caiBtn2.addActor(btnItem2);
		
		btnItem3.clear();
		btnItem3 = new BtnItem(load.get(randomIg[2] - 1).getCost(), load.get(randomIg[2] - 1).getCostType(), load.get(randomIg[2] - 1).getId());
		btnItem3.setPosition(28, 16);
		caiBtn3.addActor(btnItem3);
	}

	public void saveDate() {
	}

	/**
	 * Writes randomIg[0..2] to guessWard0..2, the keys show() reads back when restoring.
	 */
	public void spuData() {
		for (int i = 0; i < randomIg.length; i++) {
			SPUtil.getInstance().commit("guessWard" + i, SPValueType.INT, randomIg[i]);
		}
	}

	/**
	 * Without listeners the buttons no longer react; show() calls this for the restored state.
	 */
	public void removeClick() {
		refrushBtn.clearListeners();
		caiBtn1.clearListeners();
		caiBtn2.clearListeners();
		caiBtn3.clearListeners();
	}
	
	
	/**
	 * Every press on a listened button plays the click sound; the actual handling happens in
	 * touchUp.
	 */
	@Override
	public boolean touchDown(Actor actor, float x, float y, int pointer) {
		SoundUtil.playSound("click");
		return true;
	}

	@Override
	public void touchUp(Actor actor, float x, float y, int pointer) {
		if (actor == refrushBtn) {
			// For an int, this holds only when the count is exactly 0. A refresh then costs 880
			// diamonds, and without enough diamonds the gift dialog opens and nothing is rerolled.
			if (NumManager.getInst().getLoginRefresh().getRemainNum() < 1 && NumManager.getInst().getLoginRefresh().getRemainNum() > -1) {
				//判断是否还有钻石
				if (TokenManager.getInst().isEnoughDiamond(880)) {
					TokenManager.getInst().addDiamond(-880);
					tw.updateUIData(1);
				}else {
					MyDialog.getInst().show(new GiftD(PayUtil.PayType.gift_18));
					return;
				}
				
				
			} else {
				// 消耗一次免费刷新
				NumManager.getInst().getLoginRefresh().addUseNum(1);
			}
			// Reroll first, then redraw the refresh label from the updated count, then blink the
			// bubble row.
			updatePop();
			vipUpdate();
			hgpIntOutAction();
		}
		if (actor == caiBtn1) {
			// The rows are saved before the dialog opens so a later restore shows the same three;
			// the dialog receives the button index and that button's row number.
			spuData();
			MyDialog.getInst().show(new GuessD(0, randomIg[0], this));
			bigScale(0);
		}
		if (actor == caiBtn2) {
			spuData();
			MyDialog.getInst().show(new GuessD(1, randomIg[1], this));
			bigScale(1);
		}
		if (actor == caiBtn3) {
			spuData();
			MyDialog.getInst().show(new GuessD(2, randomIg[2], this));
			bigScale(2);
		}
	}

	//教学击放大点击
		public void teachClick() {
			// Tutorial version of clicking the second guess button: it highlights index 1 first,
			// and when the dialog finishes, the NextOpt callback shows the next sign-in tutorial
			// step.
			spuData();
			bigScale(1);
			MyDialog.getInst().show(new GuessD(1, randomIg[1], SignScreen.this),new NextOpt() {
				@Override
				public void nextDone() {
					Teach.getInstance().show(Teach.TeachKind.qiandao);
				}
			});
		}
}
