/*
 * Mutable label, icon and choice flag, with the flag starting false.
 */
package com.brarato.service.entity.bean

import android.graphics.drawable.Drawable

class TenementTypeBean(var content: String?, var drawable: Drawable?, var isChoice: Boolean = false)
