/*
 * Keeps app settings as strings in one private SharedPreferences file behind IConfig.
 * getPreferenceConfig hands out one instance bound to the application context, and getString and
 * setString each fetch the preferences object on first use and reuse it afterwards.
 */
package com.brabefen.attendance.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * IConfig kept in one SharedPreferences file. One instance is shared by the whole app.
 */
public class PreferenceConfig implements IConfig {

    private static final String FILE_NAME = "attendance_config";

    private static PreferenceConfig preferenceConfig;

    /**
     * Always the application context, because the private constructor is only called with one, so
     * the shared instance never holds an Activity.
     */
    private Context mContext;
    private SharedPreferences mPreferences;

    private PreferenceConfig(Context context) {
        mContext = context;
    }

    /**
     * The shared instance, made on first use with the application context. A new one is made
     * only when the application itself changes (a new Application object, as a test run makes).
     */
    public static synchronized PreferenceConfig getPreferenceConfig(Context context) {
        Context appContext = context.getApplicationContext();
        if (preferenceConfig == null || preferenceConfig.mContext != appContext) {
            preferenceConfig = new PreferenceConfig(appContext);
        }
        return preferenceConfig;
    }

    @Override
    public String getString(String key, String def) {
        if (!isLoadConfig()) {
            loadConfig();
        }
        return mPreferences.getString(key, def);
    }

    @Override
    public void setString(String key, String value) {
        if (!isLoadConfig()) {
            loadConfig();
        }
        // commit() writes synchronously, so the value is on disk by the time setString returns.
        mPreferences.edit().putString(key, value).commit();
    }

    @Override
    public boolean isLoadConfig() {
        return mPreferences != null;
    }

    @Override
    public void loadConfig() {
        mPreferences = mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }
}
