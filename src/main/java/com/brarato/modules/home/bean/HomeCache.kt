/*
 * Persists the home page payload as Gson JSON, plus one display flag and one corner-mark string,
 * in a private SharedPreferences file named home_cache. Every method reads or writes that single
 * shared preferences object, so no setup call is needed first.
 */
package com.brarato.modules.home.bean

import android.content.Context
import com.google.gson.Gson
import com.brarato.base.context.AppProvider

object HomeCache {

    /**
     * Lazy, so AppProvider.context is first read when a method is first called, not when the
     * object loads.
     */
    private val prefs by lazy {
        AppProvider.context.getSharedPreferences("home_cache", Context.MODE_PRIVATE)
    }

    fun saveHomePage(data: HomeData) {
        // apply stores asynchronously, so a value written here may not yet be on disk when the
        // method returns.
        prefs.edit().putString("HOME", Gson().toJson(data)).apply()
    }

    fun getHomePage(): HomeData? {
        val json = prefs.getString("HOME", "")
        // A missing key reads as an empty string here, so it returns null instead of attempting a
        // parse.
        return if (json.isNullOrEmpty()) null else Gson().fromJson(json, HomeData::class.java)
    }

    fun setYFXFlag(flag: Int) {
        prefs.edit().putInt("YFX", flag).apply()
    }

    fun showYFX(): Boolean {
        // Only a stored 1 counts as true; an unset key defaults to 0 and gives false.
        return prefs.getInt("YFX", 0) == 1
    }

    fun setYFCornerMark(count: String) {
        prefs.edit().putString("YFX_CORNER_MARK", count).apply()
    }

    fun getYFCornerMark(): String {
        // A missing key gives an empty string, never null.
        return prefs.getString("YFX_CORNER_MARK", null)?: ""
    }
}
