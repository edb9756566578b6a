/*
 * Process-wide access to the default preferences through one lazily created instance; put writes
 * in the background with apply.
 */
package com.calsarex.tcat.utils

import android.preference.PreferenceManager

/**
 * The app's default SharedPreferences; getString gives "" for a missing key.
 */
class SPUtils private constructor() {
    /**
     * Fetched again on each use through Utils.context, so Utils.init must run before the first
     * call.
     */
    private val sp get() = PreferenceManager.getDefaultSharedPreferences(Utils.context)

    companion object {
        private val single by lazy { SPUtils() }

        fun getInstance() = single
    }

    fun getString(key: String): String = sp.getString(key, "")

    fun getBoolean(key: String, defaultValue: Boolean) = sp.getBoolean(key, defaultValue)

    fun put(key: String, value: String) = sp.edit().putString(key, value).apply()
}
