/*
 * A pull-to-refresh header for the SpringView container that inflates a layout with a title and an
 * arrow and updates them as the user drags. The constructor builds two 180 ms flip animations
 * ahead of time. getView must run before the other callbacks, because they use the views it looks
 * up. Crossing the drag limit swaps the prompt text and flips the arrow, starting the refresh
 * hides the arrow, and finishing the refresh shows it again.
 */
package com.brarato.modules.meter.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.liaoinstan.springview.container.BaseHeader;
import com.brarato.R;

public class LeftSpringHeader extends BaseHeader {

    private TextView headerTitle;
    private ImageView headerArrow;
    private Context context;
    private long freshTime;
    private int arrowSrc;
    private final int ROTATE_ANIM_DURATION = 180;
    private RotateAnimation mRotateUpAnim;
    private RotateAnimation mRotateDownAnim;

    public LeftSpringHeader(Context context, int arrowSrc) {
        this.context = context;
        this.arrowSrc = arrowSrc;
        // Turns the arrow from 0 to -180 degrees about its own centre (0.5 of its width and
        // height), and fill-after keeps it flipped once the animation ends.
        mRotateUpAnim = new RotateAnimation(0.0f, -180.0f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mRotateUpAnim.setDuration(ROTATE_ANIM_DURATION);
        mRotateUpAnim.setFillAfter(true);
        // The reverse flip, from -180 back to 0, so the arrow returns to its resting direction.
        mRotateDownAnim = new RotateAnimation(-180.0f, 0.0f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mRotateDownAnim.setDuration(ROTATE_ANIM_DURATION);
        mRotateDownAnim.setFillAfter(true);
    }

    public LeftSpringHeader(Context context) {
        this(context, R.drawable.simple_arrow);
    }

    @Override
    public View getView(LayoutInflater inflater, ViewGroup viewGroup) {
        // With attachToRoot true, inflate returns viewGroup itself, so the lookups below search
        // the whole container.
        View headerView = inflater.inflate(R.layout.simple_header, viewGroup, true);
        headerTitle = headerView.findViewById(R.id.default_header_title);
        headerArrow = headerView.findViewById(R.id.default_header_arrow);
        headerArrow.setImageResource(arrowSrc);
        return headerView;
    }

    @Override
    public void onPreDrag(View rootView) {
    }

    @Override
    public void onDropAnim(View rootView, int dy) {
    }

    @Override
    public void onLimitDes(View rootView, boolean upORdown) {
        // false shows the release-to-refresh prompt and flips the arrow up, and true shows the
        // pull-down prompt and flips it back; while the arrow is hidden during loading, only the
        // text changes.
        if (!upORdown) {
            headerTitle.setText("释放更新");
            if (headerArrow.getVisibility() == View.VISIBLE) {
                headerArrow.startAnimation(mRotateUpAnim);
            }
        } else {
            headerTitle.setText("下拉刷新");
            if (headerArrow.getVisibility() == View.VISIBLE) {
                headerArrow.startAnimation(mRotateDownAnim);
            }
        }
    }

    @Override
    public void onStartAnim() {
        freshTime = System.currentTimeMillis();
        headerTitle.setText("加载中...");
        headerArrow.setVisibility(View.INVISIBLE);
        // Clearing the animation drops the fill-after rotation, so the arrow is unrotated when
        // onFinishAnim shows it again.
        headerArrow.clearAnimation();
    }

    @Override
    public void onFinishAnim() {
        headerArrow.setVisibility(View.VISIBLE);
    }

}
