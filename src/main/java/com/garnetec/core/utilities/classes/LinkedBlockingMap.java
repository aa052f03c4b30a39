/*
 * Wraps a LinkedHashMap so that every read and write is synchronized on the wrapper, which keeps
 * insertion order while several threads use it. Iteration copies the entries under that lock and
 * then runs unlocked over the copy.
 */
package com.garnetec.core.utilities.classes;

import java.util.AbstractMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * A map in insertion order that several threads may use at once. Iterating walks a snapshot of
 * the entries, so the map may change meanwhile; an entry's setValue writes back into the map.
 */
public class LinkedBlockingMap<K, V> implements Iterable<Map.Entry<K, V>> {
    private final LinkedHashMap<K, V> map = new LinkedHashMap<>();

    public synchronized boolean containsKey(@Nullable K key) {
        return map.containsKey(key);
    }

    @Nullable
    public synchronized V get(@Nullable K key) {
        return map.get(key);
    }

    @Nullable
    public synchronized V put(@Nonnull K key, @Nullable V value) {
        return map.put(key, value);
    }

    @Nullable
    public synchronized V removeKey(@Nullable K key) {
        return map.remove(key);
    }

    public synchronized void clear() {
        map.clear();
    }

    public synchronized int size() {
        return map.size();
    }

    public synchronized boolean isEmpty() {
        return map.isEmpty();
    }

    @Nonnull
    @Override
    public Iterator<Map.Entry<K, V>> iterator() {
        // Entries added or removed after the copy is taken are not seen by this iterator.
        List<Map.Entry<K, V>> entries = new LinkedList<>();
        synchronized (this) {
            for (Map.Entry<K, V> entry : map.entrySet()) {
                entries.add(new Entry(entry.getKey(), entry.getValue()));
            }
        }
        return entries.iterator();
    }

    private class Entry extends AbstractMap.SimpleEntry<K, V> {
        Entry(K key, V value) {
            super(key, value);
        }

        @Override
        public V setValue(V value) {
            // Goes through the synchronized put, so the map changes too; if the key was removed
            // after the copy, this adds it back at the end of the insertion order.
            put(getKey(), value);
            return super.setValue(value);
        }
    }
}
