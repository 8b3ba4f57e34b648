/*
 * Shows one shared search popup under a toolbar, full width and 45 dp high. The popup view is
 * rebuilt only when it was created for a different activity than the current top one. Repeated
 * calls within one activity therefore reuse the earlier view, along with the hint, menu item and
 * action captured when it was first created.
 */
package com.brarato.utils

import android.view.Gravity
import android.view.MenuItem
import android.view.ViewGroup

import androidx.appcompat.widget.Toolbar

import com.brarato.R
import com.brarato.base.context.LifeCycle
import com.brarato.base.widget.popupwindow.PopupWindowManager
import com.brarato.ui.widget.PopSearchView

import org.jetbrains.anko.dip

object SearchPopupWindowHelper {

    private var popSearch: PopSearchView? = null

    fun show(toolbar: Toolbar, menuItem: MenuItem, hintText: String? = null, action: (String) -> Unit): PopSearchView? {

        if (popSearch?.activity != LifeCycle.stackTop()) {
            popSearch = PopSearchView(hintText,  {
                // Uses the themed icon while the query is non-empty and the plain icon once it is
                // cleared.
                menuItem.setIcon(if (it.isEmpty()) R.drawable.icon_navbars_search else R.drawable.icon_navbars_search_theme)
                action(it)
            })
        }

        PopupWindowManager.getInstance().showPop(popSearch, ViewGroup.LayoutParams.MATCH_PARENT, LifeCycle.stackTop().dip(45), toolbar, Gravity.TOP , 0, 0)

        return popSearch
    }

}
