/*
 * Routes preference edits to one of two editors, one for each store of a SplitPreferences
 * instance, choosing the editor per key with SplitPreferences.isPrimaryKey. The put methods send a
 * change to just one of the editors, which hold it until apply or commit writes both stores.
 * Clearing and removing are sent to both editors, because no key-to-store lookup happens there.
 */
package com.ralverio.camera;

import android.content.SharedPreferences;

import java.util.Set;

/**
 * Editor that routes each change to one of the two preference stores of a split preferences instance.
 */
final class DualPreferencesEditor implements SharedPreferences.Editor {

    /**
     * Primary preferences instance to write changes to.
     */
    private SharedPreferences.Editor primaryEditor;

    /**
     * Secondary preferences instance to write changes to.
     */
    private SharedPreferences.Editor secondaryEditor;

    /**
     * Preference store to perform any updates on.
     */
    private SplitPreferences preferences;

    /**
     * Initializes a new instance.
     *
     * @param preferences Preference store to perform changes on.
     */
    DualPreferencesEditor(
            final SplitPreferences preferences) {

        // Both editors are taken once here, so every change made through this instance goes into
        // the same pair until apply or commit.
        this.preferences = preferences;
        this.primaryEditor = preferences.primary.edit();
        this.secondaryEditor = preferences.secondary.edit();
    }

    @Override
    public void apply() {

        // The primary store is written first, then the secondary; each editor writes only the
        // changes routed to it.
        this.primaryEditor.apply();
        this.secondaryEditor.apply();
    }

    @Override
    public SharedPreferences.Editor clear() {

        this.primaryEditor.clear();
        this.secondaryEditor.clear();

        return this;
    }

    @Override
    public boolean commit() {

        boolean ok;

        // Secondary commit is called before the && so it runs even when the primary commit fails;
        // the result is true only if both succeed, e.g. false and true gives false.
        ok = this.primaryEditor.commit();
        ok = this.secondaryEditor.commit() && ok;

        return ok;
    }

    @Override
    public SharedPreferences.Editor putBoolean(final String key, final boolean value) {

        // Keys for which isPrimaryKey is true go to the primary store, all others to the
        // secondary; every put method uses this same rule.
        if (SplitPreferences.isPrimaryKey(key)) {
            this.primaryEditor.putBoolean(key, value);

        } else {
            this.secondaryEditor.putBoolean(key, value);
        }

        return this;
    }

    @Override
    public SharedPreferences.Editor putFloat(final String key, final float value) {

        if (SplitPreferences.isPrimaryKey(key)) {
            this.primaryEditor.putFloat(key, value);

        } else {
            this.secondaryEditor.putFloat(key, value);
        }

        return this;
    }

    @Override
    public SharedPreferences.Editor putInt(final String key, final int value) {

        if (SplitPreferences.isPrimaryKey(key)) {
            this.primaryEditor.putInt(key, value);

        } else {
            this.secondaryEditor.putInt(key, value);
        }

        return this;
    }

    @Override
    public SharedPreferences.Editor putLong(final String key, final long value) {

        if (SplitPreferences.isPrimaryKey(key)) {
            this.primaryEditor.putLong(key, value);

        } else {
            this.secondaryEditor.putLong(key, value);
        }

        return this;
    }

    @Override
    public SharedPreferences.Editor putString(final String key, final String value) {

        if (SplitPreferences.isPrimaryKey(key)) {
            this.primaryEditor.putString(key, value);

        } else {
            this.secondaryEditor.putString(key, value);
        }

        return this;
    }

    @Override
    public SharedPreferences.Editor putStringSet(
            final String key, final Set <String> values) {

        // String sets go to neither store; callers get an exception instead.
        throw new UnsupportedOperationException();
    }

    @Override
    public SharedPreferences.Editor remove(final String key) {

        // The key is removed from both editors without checking which store owns it.
        this.primaryEditor.remove(key);
        this.secondaryEditor.remove(key);

        return this;
    }

} /* DualPreferencesEditor */
