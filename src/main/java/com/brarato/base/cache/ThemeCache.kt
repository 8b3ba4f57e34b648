package com.brarato.base.cache

import android.graphics.Color

// The theme colour the pages draw with.
object ThemeCache {

    var primary: Int = Color.parseColor("#2F7CF6")
}
