/*
 * Multi-line text row. Builder setters store the hint, sub text, colour, end drawable and line
 * limits, and convert applies them to the bound EditText each time the row is shown. Typing flows
 * back through a TextWatcher into changeValue. With onAction set, the field becomes click-only and
 * the action runs instead.
 */
package com.brarato.form.model;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;

import com.brarato.form.R;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 多行文字输入
 */
public class TextAreaElement extends Element<String> {

    private String hint;
    private String subText;
    @ColorInt
    private int textColor;
    @DrawableRes
    private int drawableEnd;
    private int minLine = 2;
    private int maxLine = 6;
    /**
     * Besides being the row's click handler, a non-null action makes the field tappable but not
     * focusable in convert.
     */
    private OnClickListener<String> action;
    /**
     * Holds the watcher from the latest bind only.
     */
    private TextWatcher watcher;

    private TextAreaElement(String tag) {
        super(tag);
        setLayoutId(R.layout.form_text_area_element);
    }

    public static TextAreaElement createInstance(String tag) {
        return new TextAreaElement(tag);
    }

    public TextAreaElement setHint(String hint) {
        this.hint = hint;
        return this;
    }

    public TextAreaElement setSubText(String subText) {
        this.subText = subText;
        return this;
    }

    public TextAreaElement setTextColor(@ColorInt int textColor) {
        this.textColor = textColor;
        return this;
    }

    public TextAreaElement setDrawableEnd(@DrawableRes int drawableEnd) {
        this.drawableEnd = drawableEnd;
        return this;
    }

    public TextAreaElement setMinLine(int minLine) {
        this.minLine = minLine;
        return this;
    }

    public TextAreaElement setMaxLine(int maxLine) {
        this.maxLine = maxLine;
        return this;
    }

    /**
     * 点击这一行时执行, 此时不可直接输入
     */
    public TextAreaElement onAction(OnClickListener<String> action) {
        this.action = action;
        onClick(action);
        return this;
    }

    @Override
    public void convert(BaseViewHolder holder) {
        super.convert(holder);
        holder.setText(R.id.elementSubText, subText == null ? "" : subText)
                .setGone(R.id.elementSubText, subText != null);
        EditText editText = holder.getView(R.id.elementValue);
        // The watcher last added to this view, by whichever row it showed, goes before the text is set.
        editText.removeTextChangedListener((TextWatcher) editText.getTag(R.id.elementValue));
        // Runs while no watcher is attached, so filling in the text does not call changeValue.
        editText.setText(getValue());
        editText.setHint(hint);
        editText.setMinLines(minLine);
        editText.setMaxLines(maxLine);
        if (textColor != 0) {
            editText.setTextColor(textColor);
        }
        editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableEnd, 0);
        // Three cases: disabled with no action turns the field off; an action keeps the field
        // enabled for clicks but unfocusable, so no keyboard opens; otherwise the field is
        // editable.
        boolean editable = !isDisabled() && action == null;
        editText.setEnabled(editable || action != null);
        editText.setFocusable(editable);
        editText.setFocusableInTouchMode(editable);
        editText.setOnClickListener(action == null ? null : v -> action.onClick(this));
        watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                changeValue(s.toString());
            }
        };
        // The tag is what the removal near the top of convert reads when this view is next bound.
        editText.setTag(R.id.elementValue, watcher);
        editText.addTextChangedListener(watcher);
    }
}
