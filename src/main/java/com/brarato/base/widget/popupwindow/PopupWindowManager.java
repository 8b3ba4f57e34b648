/*
 * One shared instance inflates a BasePop's layout into a PopupWindow, lets the pop set up the view
 * and window, then shows it; the caller gets the window back so it can dismiss it later.
 */
package com.brarato.base.widget.popupwindow;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

public class PopupWindowManager {

    private static final PopupWindowManager INSTANCE = new PopupWindowManager();

    public static PopupWindowManager getInstance() {
        return INSTANCE;
    }

    // Shows the pop's layout at gravity over the anchor's window; a touch outside closes it.
    public PopupWindow showPop(BasePop pop, int width, int height, View anchor, int gravity, int x, int y) {
        View view = LayoutInflater.from(pop.getActivity()).inflate(pop.getLayout(), null);
        // The last argument makes the window focusable, so it receives key events such as back
        // while shown.
        PopupWindow window = new PopupWindow(view, width, height, true);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setOutsideTouchable(true);
        pop.initPop(view, window);
        window.showAtLocation(anchor, gravity, x, y);
        return window;
    }
}
