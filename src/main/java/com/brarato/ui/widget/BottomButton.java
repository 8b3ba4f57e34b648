/*
 * A white bottom bar holding four equal-width text buttons. Each button's label comes from an XML
 * attribute. A button's visibility and click listener can be changed later through its getters and
 * setters. Each button takes weight 1, so hiding one lets the others share its width.
 */
package com.brarato.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.brarato.R;

// A row of up to four page buttons: lesser, less (left), sub and main (right). A button without text stays hidden.
public class BottomButton extends LinearLayout {

    private final TextView lesserButton;
    private final TextView lessButton;
    private final TextView subButton;
    private final TextView mainButton;

    public BottomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Padding in dp: 12 on the left and right, 8 on the top and bottom.
        setPadding(dp(12), dp(8), dp(12), dp(8));
        setBackgroundColor(Color.WHITE);
        // Attributes are read once, and the array is recycled right after all four buttons are
        // created.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.BottomButton);
        // The lesser and less buttons use the background color with dark text. The sub and main
        // buttons use the accent and primary colors with white text.
        lesserButton = button(array.getString(R.styleable.BottomButton_bbLesserText), R.color.background, R.color.fontDark);
        lessButton = button(array.getString(R.styleable.BottomButton_bbLessText), R.color.background, R.color.fontDark);
        subButton = button(array.getString(R.styleable.BottomButton_bbSubText), R.color.colorAccent, R.color.white);
        mainButton = button(array.getString(R.styleable.BottomButton_bbMainText), R.color.colorPrimary, R.color.white);
        array.recycle();
    }

    private TextView button(String text, int background, int textColor) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setBackgroundColor(ContextCompat.getColor(getContext(), background));
        button.setTextColor(ContextCompat.getColor(getContext(), textColor));
        // An attribute that is not set gives null text, so that button starts gone.
        button.setVisibility(text == null ? GONE : VISIBLE);
        // Width 0 with weight 1 splits the row evenly among the visible buttons. Each button is 44
        // dp high with a 4 dp margin on each side.
        LayoutParams params = new LayoutParams(0, dp(44), 1f);
        params.setMargins(dp(4), 0, dp(4), 0);
        addView(button, params);
        return button;
    }

    private int dp(int value) {
        // The result is truncated. For example, 12 dp at density 1.5 gives 18 px, and 8 dp at
        // density 2.75 gives 22 px.
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    public View getMainButton() {
        return mainButton;
    }

    public View getSubButton() {
        return subButton;
    }

    public View getLessButton() {
        return lessButton;
    }

    /**
     * Only VISIBLE counts as visible; INVISIBLE and GONE both return false.
     */
    public boolean getMainVisible() {
        return mainButton.getVisibility() == VISIBLE;
    }

    public void setMainVisible(boolean visible) {
        // False uses GONE rather than INVISIBLE, so the remaining buttons widen to fill the space.
        mainButton.setVisibility(visible ? VISIBLE : GONE);
    }

    public boolean getSubVisible() {
        return subButton.getVisibility() == VISIBLE;
    }

    public void setSubVisible(boolean visible) {
        subButton.setVisibility(visible ? VISIBLE : GONE);
    }

    public boolean getLessVisible() {
        return lessButton.getVisibility() == VISIBLE;
    }

    public void setLessVisible(boolean visible) {
        lessButton.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setOnMainClick(OnClickListener listener) {
        mainButton.setOnClickListener(listener);
    }

    public void setOnSubClick(OnClickListener listener) {
        subButton.setOnClickListener(listener);
    }

    public void setOnLessClick(OnClickListener listener) {
        lessButton.setOnClickListener(listener);
    }

    public boolean getLesserVisible() {
        return lesserButton.getVisibility() == VISIBLE;
    }

    public void setLesserVisible(boolean visible) {
        lesserButton.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setOnLesserClick(OnClickListener listener) {
        lesserButton.setOnClickListener(listener);
    }
}
