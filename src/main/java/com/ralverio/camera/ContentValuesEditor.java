package com.ralverio.camera;

import android.content.ContentValues;
import android.content.SharedPreferences;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Editor that buffers changes and writes them to a preference store on apply or commit.
 */
public final class ContentValuesEditor implements SharedPreferences.Editor {

    /**
     * Content values instance to write changes to.
     */
    private ContentValues values;

    /**
     * Preference store to perform any updates on.
     */
    private PreferenceStore preferences;

    /**
     * Initializes a new instance.
     *
     * @param preferences Preference store to perform changes on.
     */
    public ContentValuesEditor(final PreferenceStore preferences) {

        this.preferences = preferences;
        this.values = new ContentValues();
    }

    /**
     * Writes any previously saved contents to preferences storage.
     */
    private void flush() {

        final Iterator <Map.Entry <String, Object>> entries;

        // Every buffered value is written as its string form, whatever type it was put as.
        entries = this.values.valueSet().iterator();
        while (entries.hasNext()) {
            final Map.Entry <String, Object> entry;
            final String key;
            final String value;

            entry = entries.next();
            key = entry.getKey();

            // A null value, left by remove, clear or a null put, takes the key out of the store.
            if (entry.getValue() == null) {
                this.preferences.values.remove(key);
                continue;
            }
            value = entry.getValue().toString();

            // Buffered values are not cleared after flushing, so a later apply or commit writes
            // them again.
            this.preferences.values.put(key, value);
        }

        for (final String key : this.values.keySet()) {
            for (final SharedPreferences.OnSharedPreferenceChangeListener listener
                    : this.preferences.listeners) {
                listener.onSharedPreferenceChanged(this.preferences, key);
            }
        }
    }

    @Override
    public void apply() {

        this.flush();
    }

    @Override
    public SharedPreferences.Editor clear() {

        // Every stored key not put in this editor is removed on apply or commit.
        for (final String key : this.preferences.values.keySet()) {
            if (!this.values.containsKey(key)) {
                this.values.putNull(key);
            }
        }

        return this;
    }

    @Override
    public boolean commit() {

        this.flush();

        // Never returns false.
        return true;
    }

    @Override
    public SharedPreferences.Editor putBoolean(final String key, final boolean value) {

        // All typed puts are buffered as strings, so readers must parse them back.
        return this.putString(key, Boolean.toString(value));
    }

    @Override
    public SharedPreferences.Editor putFloat(final String key, final float value) {

        return this.putString(key, Float.toString(value));
    }

    @Override
    public SharedPreferences.Editor putInt(final String key, final int value) {

        return this.putString(key, Integer.toString(value));
    }

    @Override
    public SharedPreferences.Editor putLong(final String key, final long value) {

        return this.putString(key, Long.toString(value));
    }

    @Override
    public SharedPreferences.Editor putString(final String key, final String value) {

        this.values.put(key, value);

        return this;
    }

    @Override
    public SharedPreferences.Editor putStringSet(
            final String key, final Set <String> values) {

        // String sets are ignored, and nothing is buffered for the key.
        return this;
    }

    @Override
    public SharedPreferences.Editor remove(final String key) {

        // Removed from the store on apply or commit.
        this.values.putNull(key);

        return this;
    }

} /* ContentValuesEditor */
