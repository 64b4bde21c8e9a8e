/*
 * Gives code that expects SharedPreferences a store that lives only in memory. Each read parses
 * the string held for the key into the asked type on every call. Writes go through the
 * ContentValuesEditor that edit() hands this store to; values and listeners are package-visible
 * for that use. Nothing is persisted, so the contents last only as long as the object.
 */
package com.ralverio.camera;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Preferences kept in memory. Every value is held as a string; ContentValuesEditor writes them.
 */
public final class PreferenceStore implements SharedPreferences {

    /**
     * Stored values, by key.
     */
    final Map <String, String> values = new HashMap <String, String>();

    /**
     * Listeners told of every change.
     */
    final List <SharedPreferences.OnSharedPreferenceChangeListener> listeners =
            new ArrayList <SharedPreferences.OnSharedPreferenceChangeListener>();

    @Override
    public Map <String, ?> getAll() {

        // A copy, so a caller that changes the returned map leaves the store as it was.
        return new HashMap <String, String>(this.values);
    }

    @Override
    public String getString(final String key, final String defValue) {

        // containsKey is tested rather than a null result, so a key mapped to null yields null,
        // not defValue.
        return this.values.containsKey(key) ? this.values.get(key) : defValue;
    }

    @Override
    public Set <String> getStringSet(final String key, final Set <String> defValues) {

        // ContentValuesEditor stores no string sets.
        return defValues;
    }

    @Override
    public int getInt(final String key, final int defValue) {

        // Parsed on each read; a stored value that is not a decimal int, such as "1.5", makes
        // parseInt throw NumberFormatException instead of returning defValue.
        return this.values.containsKey(key) ? Integer.parseInt(this.values.get(key)) : defValue;
    }

    @Override
    public long getLong(final String key, final long defValue) {

        return this.values.containsKey(key) ? Long.parseLong(this.values.get(key)) : defValue;
    }

    @Override
    public float getFloat(final String key, final float defValue) {

        return this.values.containsKey(key) ? Float.parseFloat(this.values.get(key)) : defValue;
    }

    @Override
    public boolean getBoolean(final String key, final boolean defValue) {

        // parseBoolean is true only for "true" in any letter case; any other stored text reads as
        // false, not as defValue.
        return this.values.containsKey(key) ? Boolean.parseBoolean(this.values.get(key)) : defValue;
    }

    @Override
    public boolean contains(final String key) {

        return this.values.containsKey(key);
    }

    @Override
    public SharedPreferences.Editor edit() {

        return new ContentValuesEditor(this);
    }

    @Override
    public void registerOnSharedPreferenceChangeListener(
            final SharedPreferences.OnSharedPreferenceChangeListener listener) {

        // There is no duplicate check: a listener added twice stays listed twice, and one
        // unregister removes one entry.
        this.listeners.add(listener);
    }

    @Override
    public void unregisterOnSharedPreferenceChangeListener(
            final SharedPreferences.OnSharedPreferenceChangeListener listener) {

        this.listeners.remove(listener);
    }
} /* PreferenceStore */
