package com.calvilio.race;

public class RaceClientSdk {
	public static native int KoRaceResultReport(int pStatus, byte pUcType, int pItemID, int pVstype, int pRaceScore, int[] pScoreArr);
}
