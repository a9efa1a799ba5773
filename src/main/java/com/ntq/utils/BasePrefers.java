package com.ntq.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Base of the app's preference files. The file is opened in the constructor under
 * getPreferenceName(), which defaults to getFileName(); a subclass overrides either one, and the
 * override must not depend on its own fields, since it runs before they are set.
 */
public class BasePrefers {

    protected SharedPreferences mPreferences;
    protected SharedPreferences.Editor mEditor;

    public BasePrefers(Context context) {
        mPreferences = context.getSharedPreferences(getPreferenceName(), Context.MODE_PRIVATE);
        mEditor = mPreferences.edit();
    }

    public String getFileName() {
        return getClass().getName();
    }

    public String getPreferenceName() {
        return getFileName();
    }

    public SharedPreferences getSharedPreference() {
        return mPreferences;
    }

    public SharedPreferences getPrefs() {
        return mPreferences;
    }

    public SharedPreferences.Editor getEditor() {
        return mEditor;
    }
}
