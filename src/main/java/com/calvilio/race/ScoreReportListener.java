/*
 * Callback contract for score reports: a parsed report, or a failure code with its message.
 */
package com.calvilio.race;

import com.calvilio.race.score.ScoreEntry;

public interface ScoreReportListener {
	void onScoreReport(int pStatus, byte pUcType, int pItemID, int pVstype, ScoreEntry[] pRaceScore);
	
	void onReportFailed(int pErrorCode, String pErrMsg);
}
