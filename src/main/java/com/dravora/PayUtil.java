/*
 * Routes in-app purchases to the telecom billing class and grants the in-game rewards for a
 * purchased gift. InitSdk must run before pay, because it creates the TelecomPay that stores the
 * Activity the static Pay call relies on. pay only forwards the product type and callback.
 * dataDeal is a separate step that applies a gift's rewards and reports analytics through
 * UmengUtil.
 */
package com.dravora;

import android.app.Activity;

import com.galdalia.helper.SPUtil;
import com.galdalia.helper.StaminaUtil;
import com.galdalia.utils.Util;
import com.galdalia.utils.manager.VIPManager;
import com.galdalia.utils.manager.lock.MojingManager;
import com.galdalia.utils.manager.lock.RoleManager;
import com.galdalia.utils.manager.lock.SkillManager;
import com.galdalia.utils.manager.lock.data.LockObjData;
import com.galdalia.utils.manager.lock.data.RoleData;
import com.galdalia.utils.manager.same.MaterialManager;
import com.galdalia.utils.manager.same.TokenManager;

public class PayUtil {
	static TelecomPay tp;
public static void InitSdk(Activity activity)
{
	tp=new TelecomPay(activity);
}
/**
 * Declaration order matters: TelecomPay picks a billing code by ordinal, so dia_2 maps to TOOL1
 * and gift_1 maps to TOOL7.
 */
public enum PayType{
	//购买钻石数
	dia_2,
	dia_6,
	dia_10,
	dia_20,
	//玩家礼包购买
	gift_18,
	gift_28,
	gift_1,
	
	
}
public static void pay(final Activity ac, final PayType paytype, final IPayCallback callback)
{
	
	
	TelecomPay.Pay(paytype,callback);

}

public static void dataDeal(PayType paytype) {
	switch (paytype) {
	case gift_18:
		TokenManager.getInst().addCoin(10000);
		TokenManager.getInst().addDiamond(188);
		StaminaUtil.getInst().addStamina(5);
		VIPManager.getInst().addRMB(18);
		Util.updateUI(0, 2, 1);
		// This flag gates the two one-time Mojing unlocks. Clearing it right away means only the
		// first gift_18 purchase grants them.
		boolean first = (Boolean) SPUtil.getInstance().getData("firstBuyGift_18");
		if (first ) {
			SPUtil.getInstance().commit("firstBuyGift_18", false);
			MojingManager.getInst().unlock(1, new LockObjData());
			MojingManager.getInst().unlock(3, new LockObjData());
		}
		UmengUtil.OnEvent(UmengUtil.buy_gift_18);
		UmengUtil.pay(18, 188);
		break;
	case gift_28:
		VIPManager.getInst().addRMB(28);
		RoleManager.getInst().unlock(4, new RoleData());
		MojingManager.getInst().unlock(4, new LockObjData());
		SkillManager.getInst().unlock(2003, new LockObjData());
		SkillManager.getInst().unlock(2003, new LockObjData());
		SkillManager.getInst().unlock(2009, new LockObjData());
		UmengUtil.OnEvent(UmengUtil.buy_gift_28);

		UmengUtil.pay(28, 0);
		break;
	case gift_1:
		TokenManager.getInst().addCoin(100);
		StaminaUtil.getInst().addStamina(5);
		Util.updateUI(0, 2);
		MaterialManager.getInst().addNum(1, 10);
		UmengUtil.OnEvent(UmengUtil.buy_gift_1);
		UmengUtil.pay(0.1, 0);
		break;

	// The diamond pack types reach this branch and change nothing here.
	default:
		break;
	}
}





public interface IPayCallback {

	void onPayFinish(boolean isSuccess);
}
}
