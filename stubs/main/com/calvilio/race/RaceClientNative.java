package com.calvilio.race;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the native race client that RaceClientSdk.KoRaceResultReport calls: it takes each
 * race result report for the race server, which keeps them in reporting order.
 */
public final class RaceClientNative {

    /** A race result: status, type, item, vs type, and five ints a score entry (id, type, a, b, c). */
    public static final class Report {
        public final int status;
        public final byte ucType;
        public final int itemID;
        public final int vstype;
        public final int[] scores;

        Report(int pStatus, byte pUcType, int pItemID, int pVstype, int[] pScores) {
            status = pStatus;
            ucType = pUcType;
            itemID = pItemID;
            vstype = pVstype;
            scores = pScores;
        }
    }

    private static final List<Report> reports = new ArrayList<Report>();

    private RaceClientNative() {
    }

    /** @return 0 when taken, -1 when pScoreArr holds fewer than pRaceScore entries */
    public static synchronized int KoRaceResultReport(int pStatus, byte pUcType, int pItemID, int pVstype, int pRaceScore, int[] pScoreArr) {
        if (pScoreArr == null || pScoreArr.length < pRaceScore * 5) {
            return -1;
        }
        int[] scores = new int[pRaceScore * 5];
        System.arraycopy(pScoreArr, 0, scores, 0, scores.length);
        reports.add(new Report(pStatus, pUcType, pItemID, pVstype, scores));
        return 0;
    }

    /** The reports the race server has taken, oldest first. */
    public static synchronized List<Report> getReports() {
        return new ArrayList<Report>(reports);
    }
}
