package com.calvilio.engine.sdk.cache;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A map that holds at most maxSize entries; putting one more drops the oldest put.
 */
public class BoundedCache<K, V> {

    private final LinkedHashMap<K, V> map;

    public BoundedCache(final int maxSize) {
        map = new LinkedHashMap<K, V>() {
            @Override
            protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
                return size() > maxSize;
            }
        };
    }

    public synchronized V put(K key, V value) {
        return map.put(key, value);
    }

    public synchronized V get(K key) {
        return map.get(key);
    }
}
