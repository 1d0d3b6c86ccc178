/*
 * Sends a score-report broadcast the way the system would, to each receiver the manifest declares
 * for its action. It then checks that the race client recorded exactly one report from the JSON
 * extra. The report keeps the item id and uc type and flattens each race score object into five
 * ints, in the order Id, type, a, b, c; pStatus and pVstype are not checked.
 */
package com.calvilio.race;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScoreReportReceiverTest {

    @Test
    public void scoreReportBroadcastReachesTheRaceClient() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Reports pile up in a static list, so counting them first lets the test find its own
        // entry whatever earlier tests added.
        int before = RaceClientNative.getReports().size();
        Intent intent = new Intent("com.calvilio.race.scorereport.action");
        intent.putExtra(ScoreReportManager.scoreExtraKey, "{\"pStatus\":1,\"pUcType\":2,\"pItemID\":30,\"pVstype\":4,"
                + "\"pRaceScore\":[{\"Id\":7,\"type\":1,\"a\":100,\"b\":20,\"c\":3},{\"Id\":8,\"type\":1,\"a\":90,\"b\":0,\"c\":0}]}");

        // delivered as the system does to the receivers the manifest declares for the action
        for (ResolveInfo info : context.getPackageManager().queryBroadcastReceivers(intent, 0)) {
            // sent by the platform's race app: another app must be able to deliver it
            assertTrue(info.activityInfo.exported);
            ((BroadcastReceiver) Class.forName(info.activityInfo.name).newInstance()).onReceive(context, intent);
        }

        List<RaceClientNative.Report> reports = RaceClientNative.getReports();
        // Exactly one more report: a receiver declared twice, or none resolved, fails here.
        assertEquals(before + 1, reports.size());
        RaceClientNative.Report report = reports.get(before);
        assertEquals(30, report.itemID);
        assertEquals(2, report.ucType);
        // Two score objects of five fields each make ten ints: 7, 1, 100, 20, 3 from the first,
        // then 8, 1, 90, 0, 0 from the second.
        assertArrayEquals(new int[] {7, 1, 100, 20, 3, 8, 1, 90, 0, 0}, report.scores);
    }
}
