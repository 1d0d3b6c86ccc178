/*
 * Receives parsed score reports, packs the entries into a flat int array for
 * RaceClientSdk.KoRaceResultReport, then passes the report or a failure on to each listener it
 * holds. ScoreReportReceiver reaches the one shared instance through getInstance.
 */
package com.calvilio.race;

import java.util.Vector;

import com.calvilio.race.score.ScoreEntry;

import org.android.util.common.LOG;

public final class ScoreReportManager implements ScoreReportListener {
	
	private static class SingletonHolder {
		static final ScoreReportManager instance = new ScoreReportManager();
	}

	public static ScoreReportManager getInstance() {
		return SingletonHolder.instance;
	}
	
	public static int reportCount = 0;
	
	/**
	 * Intent extra name under which ScoreReportReceiver reads the JSON report.
	 */
	public static String scoreExtraKey = "SORCE";
	
	private Vector<ScoreReportListener> listeners = new Vector<ScoreReportListener>();
	
	private ScoreReportManager() {}
	
	@Override
	public void onScoreReport(int pStatus, byte pUcType, int pItemID, int pVstype,
			ScoreEntry[] pRaceScore) {
		LOG.d("onReceiveReportScore");
		int mSize = pRaceScore.length;
		// Five ints per entry: id, type, value1, value2, value3
		int[] scoreArr = new int[mSize*5];
		for(int i = 0 ; i < pRaceScore.length ; i++) {
			// Entry i fills indexes i*5 to i*5+4, so with two entries the array holds 10 ints and
			// the second entry's id is at index 5.
			scoreArr[i*5+0] = pRaceScore[i].id;
			scoreArr[i*5+1] = pRaceScore[i].type;
			scoreArr[i*5+2] = pRaceScore[i].value1;
			scoreArr[i*5+3] = pRaceScore[i].value2;
			scoreArr[i*5+4] = pRaceScore[i].value3;
		}
		// The entry count, not a score, goes in the pRaceScore slot, and the native report is made
		// before any listener is told.
		RaceClientSdk.KoRaceResultReport(pStatus, pUcType, pItemID, pVstype, mSize, scoreArr);
		for (ScoreReportListener listener : listeners) {
			listener.onScoreReport(pStatus, pUcType, pItemID, pVstype, pRaceScore);
		}
	}
	
	@Override
	public void onReportFailed(int pErrorCode, String pErrMsg) {
		for (ScoreReportListener listener : listeners) {
			listener.onReportFailed(pErrorCode, pErrMsg);
		}
	}
}
