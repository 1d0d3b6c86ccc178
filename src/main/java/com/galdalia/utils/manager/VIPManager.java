package com.galdalia.utils.manager;

import com.badlogic.gdx.utils.Array;
import com.galdalia.helper.SPUtil;
import com.galdalia.table.TableManager;
import com.galdalia.table.parser.Vip;

/**
 * The money the player has paid and the VIP level it reaches: the number of vip.json rows (in
 * ascending order) whose RMB the total has reached.
 */
public class VIPManager {

	private static VIPManager inst = new VIPManager();

	/** VIP0 has no row and no perks. */
	private final Vip vip0 = new Vip();

	public static VIPManager getInst() {
		return inst;
	}

	public int getCostRMB() {
		return (Integer) SPUtil.getInstance().getData("vip_costRMB", SPUtil.SPValueType.INT_EN, 0);
	}

	public void addRMB(int rmb) {
		SPUtil.getInstance().commit("vip_costRMB", SPUtil.SPValueType.INT_EN, getCostRMB() + rmb);
	}

	public int vipLV() {
		Array<Vip> dataList = getDataList();
		int cost = getCostRMB();
		int lv = 0;
		while (lv < dataList.size && dataList.get(lv).getRMB() <= cost) {
			lv++;
		}
		return lv;
	}

	public boolean isMaxVipLV() {
		return vipLV() >= getDataList().size;
	}

	/** The current level's row. */
	public Vip getVip() {
		int lv = vipLV();
		return lv == 0 ? vip0 : getDataList().get(lv - 1);
	}

	private Array<Vip> getDataList() {
		return TableManager.getInstance().getDataList("json_file/vip.json", Vip.class);
	}
}
