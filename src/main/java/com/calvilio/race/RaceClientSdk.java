package com.calvilio.race;

public class RaceClientSdk {
	public static int KoRaceResultReport(int pStatus, byte pUcType, int pItemID, int pVstype, int pRaceScore, int[] pScoreArr) {
		// the native race client is not shipped; its stand-in (stubs) takes the report
		return RaceClientNative.KoRaceResultReport(pStatus, pUcType, pItemID, pVstype, pRaceScore, pScoreArr);
	}
}
