/*
 * Turns a broadcast carrying a JSON score report into ScoreEntry objects and hands them to the
 * shared ScoreReportManager. A broadcast with any other action is logged and dropped. Any parse
 * error is reported to the manager as failure code 1 with the exception's message.
 */
package com.calvilio.race;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calvilio.race.score.ScoreEntry;

import org.android.util.common.LOG;
import org.json.JSONArray;
import org.json.JSONObject;

public class ScoreReportReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!"com.calvilio.race.scorereport.action".equals(intent.getAction())) {
            LOG.w("the action is not CalviLioRaceManager.ACTION_SCORE_REPORT_RECEIVER");
            return;
        }

        LOG.w("ScoreReportReceiver:onReceive");

        JSONObject obj;
        try {
            obj = new JSONObject(intent.getStringExtra(ScoreReportManager.scoreExtraKey));
            JSONArray jE;
            try {
                // Each array element needs the integer keys type, Id, a, b and c, which map to
                // type, id and value1 to value3; a missing key throws and drops the whole report.
                jE = obj.getJSONArray("pRaceScore");
                ScoreEntry[] scoreEntries = new ScoreEntry[jE.length()];
                for (int i = 0; i < scoreEntries.length; i++) {
                    ScoreEntry s = new ScoreEntry();
                    s.type = jE.getJSONObject(i).getInt("type");
                    s.id = jE.getJSONObject(i).getInt("Id");
                    s.value1 = jE.getJSONObject(i).getInt("a");
                    s.value2 = jE.getJSONObject(i).getInt("b");
                    s.value3 = jE.getJSONObject(i).getInt("c");
                    scoreEntries[i] = s;
                }
                // The manager is called only after every entry has parsed, so a partly read array
                // is never reported; pUcType is narrowed to a byte, so 300 becomes 44.
                ScoreReportManager.getInstance().onScoreReport(obj.getInt("pStatus"),
                        (byte) obj.getInt("pUcType"), obj.getInt("pItemID"),
                        obj.getInt("pVstype"), scoreEntries);
            } catch (Exception e) {
                e.printStackTrace();
                ScoreReportManager.getInstance().onReportFailed(1, e.getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
            ScoreReportManager.getInstance().onReportFailed(1, e.getMessage());
        }
    }
}
