/*
 * Checks that a cache bounded at two entries drops the earliest inserted one when a third is put.
 */
package com.calvilio.engine.sdk.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class BoundedCacheTest {

    @Test
    public void putBeyondTheBoundDropsTheOldestEntry() {
        BoundedCache<Integer, String> cache = new BoundedCache<Integer, String>(2);
        cache.put(1, "a");
        cache.put(2, "b");
        // Reading key 1 does not save it: eviction follows insertion order, not access.
        cache.get(1);
        cache.put(3, "c");

        assertNull(cache.get(1));
        assertEquals("b", cache.get(2));
        assertEquals("c", cache.get(3));
    }
}
