package com.brabefen.attendance.config;

/**
 * Key-value settings of the app (token, account, password, userId, deviceId...).
 */
public interface IConfig {

    /**
     * The value saved under key, or def when there is none.
     */
    String getString(String key, String def);

    /**
     * Saves value under key at once.
     */
    void setString(String key, String value);

    /**
     * Whether the settings file is open.
     */
    boolean isLoadConfig();

    /**
     * Opens the settings file.
     */
    void loadConfig();
}
