// Stand-in for SpringView's header base: the view shown above the content and the pull's stages.
package com.liaoinstan.springview.container;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseHeader {

    /** The header view; it may be added to viewGroup here or returned to be added. */
    public abstract View getView(LayoutInflater inflater, ViewGroup viewGroup);

    /** A pull starts. */
    public abstract void onPreDrag(View rootView);

    /** The content moved to dy pixels from its rest place. */
    public abstract void onDropAnim(View rootView, int dy);

    /** The pull crossed the refresh limit: false going past it, true coming back. */
    public abstract void onLimitDes(View rootView, boolean upORdown);

    /** Released past the limit: refreshing. */
    public abstract void onStartAnim();

    /** Refresh finished. */
    public abstract void onFinishAnim();
}
