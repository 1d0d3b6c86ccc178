/*
 * Round-trips a bundle of mixed typed values through serialize and deserialize. A second test cuts
 * a serialized bundle short and expects a BufferUnderflowException instead of a partly read
 * bundle.
 */
package com.calvilio.engine.sdk.protocol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.BufferUnderflowException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class CalviLioBundleTest {

    @Test
    public void bundleOfSeveralTypesGoesToBytesAndBack() {
        CalviLioBundle bundle = new CalviLioBundle();
        bundle.putInt("hp", 980);
        bundle.putLong("frame", 1234567890123L);
        bundle.putBoolean("alive", true);
        // A string of multibyte characters checks that the text survives the round trip, not just
        // ASCII.
        bundle.putString("name", "魔晶猎人");
        bundle.putFloatArray("pos", new float[] { 1.5f, -2f });
        bundle.putStringArray("skills", new String[] { "a", "b" });
        Map<String, Integer> map = new HashMap<String, Integer>();
        map.put("coin", 30);
        bundle.putHashMap("award", map);

        CalviLioBundle back = CalviLioBundle.deserialize(bundle.serialize());

        assertEquals(980, back.getInt("hp"));
        assertEquals(1234567890123L, back.getLong("frame"));
        assertTrue(back.getBoolean("alive"));
        assertEquals("魔晶猎人", back.getString("name"));
        assertArrayEquals(new float[] { 1.5f, -2f }, back.getFloatArray("pos"), 0f);
        assertEquals(Arrays.asList("a", "b"), Arrays.asList(back.getStringArray("skills")));
        // The map value comes back only as some Number, so it is compared through intValue and not
        // as an Integer.
        assertEquals(30, ((Number) back.getHashMap("award").get("coin")).intValue());
    }

    @Test(expected = BufferUnderflowException.class)
    public void truncatedBytesAreRefused() {
        CalviLioBundle bundle = new CalviLioBundle();
        bundle.putString("name", "魔晶猎人");
        byte[] data = bundle.serialize();
        // With its last three bytes gone, the reader runs out of data before the entry ends, which
        // the test expects as BufferUnderflowException.
        CalviLioBundle.deserialize(Arrays.copyOf(data, data.length - 3));
    }
}
