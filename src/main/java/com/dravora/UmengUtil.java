/*
 * Wraps Umeng's game analytics agent in static helpers and holds the event-name strings the game
 * reports. sdkInit stores a Context in a static field that both OnEvent overloads pass to the
 * agent, so it must run before any custom event is sent. Level, player-level, item purchase and
 * payment calls need no Context and go straight to UMGameAgent.
 */
package com.dravora;

import android.content.Context;

import com.umeng.analytics.game.UMGameAgent;

public class UmengUtil {

	/**
	 * 控件使用举例 UmengUtil.OnEvent(menu);
	 */
	// 保存上下文，供友盟事件统计使用
	public static void sdkInit(Context context) {
		ct = context;
	}

	public static void StartLevel(String levelId) {
		UMGameAgent.startLevel(levelId);
	}

	public static void FailLevel(String levelId) {
		UMGameAgent.failLevel(levelId);
	}

	public static void FinishLevel(String levelId) {
		UMGameAgent.finishLevel(levelId);
	}

	public static void SetPlayerLevel(int level) {
		UMGameAgent.setPlayerLevel(level);
	}

	/**
	 * 在游戏中使用虚拟币购买道具
	 * 
	 * @param Item
	 *            -购买道具的名字
	 * @param num
	 *            -道具的数量
	 * @param price
	 *            -道具的单价
	 */
	public static void buy(String Item, int num, double price) {
		UMGameAgent.buy(Item, num, price);
	}

	/**
	 * 玩家支付购买虚拟币
	 * 
	 * @param money
	 *            -支付货币的金额（人民币为单位）
	 * @param coin
	 *            -兑换的虚拟币数量
	 */
	public static void pay(double money, double coin)// 支付
	{
		// The third argument is always the constant 1. PayUtil passes the price in yuan and the
		// diamonds granted, so gift_18 reports money 18 and coin 188, while gift_28 reports coin
		// 0.
		UMGameAgent.pay(money, coin, 1);
	}

	/**
	 * 友盟统计自定义事件
	 * 
	 * @param event
	 */
	public static void OnEvent(String event) {
		// Sends the event with the Context saved by sdkInit; until sdkInit runs, that field is
		// null.
		UMGameAgent.onEvent(ct, event);
	}

	/**
	 * 友盟统计自定义事件，属性参数不上报
	 * 
	 * @param event
	 * @param type
	 * @param quality
	 */
	public static void OnEvent(String event, String type, String quality) {
		// type and quality are ignored, so a call here is reported exactly like OnEvent(event)
		// with the same name.
		UMGameAgent.onEvent(ct, event);
	}

	// //////////////////////////各下落控件使用时间统计///////////////////////////

	// 主事件下落
	static Context ct;
	/**
	 * Each value below is the literal event ID handed to UMGameAgent.onEvent, so changing a string
	 * changes what gets recorded, not just the Java name.
	 */
	public static String gameStart = "gameStart";
	public static String main_buyCoin = "main_buyCoin";
	public static String main_buyMojing = "main_buyMojing";
	public static String main_buyTili = "main_buyTili";
	public static String main_equipment = "main_equipment";
	public static String main_lottery = "main_lottery";
	public static String main_pk = "main_pk";
	public static String main_role = "main_role";
	public static String main_shop = "main_shop";
	public static String main_sign = "main_sign";
	public static String main_task = "main_task";
	// 添加 角色技能 VIP 排行 设置
	public static String main_skill = "main_skill";
	public static String main_vip = "main_vip";
	public static String main_rank = "main_rank";
	public static String main_set = "main_set";

	// 充值事件统计事件
	public static String main_buyMojing_2 = "main_buyMojing_2";// 充值2钻
	/**
	 * The numeric suffixes of these recharge events match the diamond amounts of the PayType
	 * constants dia_2 to dia_20.
	 */
	public static String main_buyMojing_6 = "main_buyMojing_6";// 充值6钻
	public static String main_buyMojing_10 = "main_buyMojing_10";
	public static String main_buyMojing_20 = "main_buyMojing_20";
	// 引导事件
	public static String guide = "guid";
	// 转盘抽奖事件统计
	public static String main_lottery_press_free = "main_lottery_press_free";
	public static String main_lottery_press = "main_lottery_press";

	// 解锁技能
	public static String unlock_skill = "unlock_skill";
	public static String skill_oneKeyMax = "skill_oneKeyMax";
	public static String skill_uplevel = "skill_uplevel";

	// 解锁魔晶
	public static String unlock_mojing = "unlock_mojing";
	public static String mojing_oneKeyMax = "mojing_oneKeyMax";
	public static String mojing_uplevel = "mojing_uplevel";

	// 解锁英雄
	public static String unlock_role = "unlock_role";
	public static String role_oneKeyMax = "role_oneKeyMax";
	public static String role_uplevel = "role_uplevel";
	public static String role_upSkill = "role_upSkill";

	// 添加消灭所有怪兽使用
	public static String gameReady_wipe = "gameReady_wipe";
	// 添加游戏准备场景购买英雄
	public static String gameReady_buyRole = "gameReady_buyRole";

	// 复活
	public static String revive_diamond = "revive_diamond";
	public static String revive_free = "revive_free";

	// 添加地图挑战统计
	public static String map_hotChallenge = "map_hotChallenge";

	// 添加礼包统计
	public static String buy_gift_1 = "buy_gift_1";
	/**
	 * PayUtil.dataDeal sends buy_gift_1, buy_gift_18 and buy_gift_28 after applying each gift's
	 * rewards.
	 */
	public static String buy_gift_18 = "buy_gift_18";
	public static String buy_gift_28 = "buy_gift_28";
	public static String buy_dia_2 = "buy_dia_2";// 充值2钻
	public static String buy_dia_6 = "buy_dia_6";// 充值6钻
	public static String buy_dia_10 = "buy_dia_10";
	public static String buy_dia_20 = "buy_dia_20";

	// //////////////////////////各下落控件使用时间统计///////////////////////////

}
