/*
 * A single-line text row whose factories set the input type and the parser from text to T. Each
 * bind reconfigures the recycled EditText for this element, then installs a fresh TextWatcher that
 * parses every edit and passes it to changeValue. Typing therefore notifies listeners and
 * conditions without rebinding the row. The watcher is stored in the view's tag so the next bind
 * can remove it.
 */
package com.brarato.form.model;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.brarato.form.R;
import com.brarato.form.model.helpers.Convert;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 单行输入
 */
public class EditElement<T> extends Element<T> {

    private final int inputType;
    private final Convert<String, T> format;
    private String hint;
    private int maxLength;
    /**
     * The last EditText this element was bound to; it may since show another row, which isBound
     * checks.
     */
    private EditText editText;
    private TextWatcher watcher;

    private EditElement(String tag, int inputType, Convert<String, T> format) {
        super(tag);
        this.inputType = inputType;
        this.format = format;
        setLayoutId(R.layout.form_edit_element);
    }

    public static EditElement<String> eText(String tag) {
        return new EditElement<>(tag, InputType.TYPE_CLASS_TEXT, s -> s);
    }

    public static EditElement<String> ePhone(String tag) {
        return new EditElement<>(tag, InputType.TYPE_CLASS_PHONE, s -> s);
    }

    public static EditElement<Float> eFloat(String tag) {
        EditElement<Float> element = new EditElement<>(tag, InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL, s -> {
            try {
                // Empty text, or text that is not a number such as "." alone, becomes null rather
                // than an error.
                return s.isEmpty() ? null : Float.valueOf(s);
            } catch (NumberFormatException e) {
                return null;
            }
        });
        // 不显示多余的 .0
        element.setDisplayValue(value -> value == value.longValue() ? String.valueOf(value.longValue()) : String.valueOf(value));
        return element;
    }

    public static EditElement<Integer> eInteger(String tag) {
        return new EditElement<>(tag, InputType.TYPE_CLASS_NUMBER, s -> {
            try {
                // Values beyond int range, such as 99999999999, throw and so become null, as does
                // empty text.
                return s.isEmpty() ? null : Integer.valueOf(s);
            } catch (NumberFormatException e) {
                return null;
            }
        });
    }

    public EditElement<T> setHint(String hint) {
        this.hint = hint;
        return this;
    }

    public EditElement<T> setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        return this;
    }

    @Override
    public void convert(BaseViewHolder holder) {
        super.convert(holder);
        editText = holder.getView(R.id.elementValue);
        // The watcher last added to this view, by whichever row it showed, goes before the text is set.
        editText.removeTextChangedListener((TextWatcher) editText.getTag(R.id.elementValue));
        editText.setInputType(inputType);
        // A max length of 0 or less means no limit. An empty filter array is still set so that a
        // recycled view drops a previous row's filter.
        editText.setFilters(maxLength > 0 ? new InputFilter[]{new InputFilter.LengthFilter(maxLength)} : new InputFilter[0]);
        // The new watcher is added only after setText, so showing the value does not feed it back
        // through changeValue.
        editText.setText(getDisplayValue());
        editText.setHint(isDisabled() ? "" : hint);
        editText.setEnabled(!isDisabled());
        watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                changeValue(format.apply(s.toString()));
            }
        };
        editText.setTag(R.id.elementValue, watcher);
        editText.addTextChangedListener(watcher);
    }

    @Override
    public boolean requestFocus() {
        // Returns false when this row's view is gone or now shows another element, so nothing gets
        // focused.
        if (editText == null || !isBound()) return false;
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.showSoftInput(editText, 0);
        return true;
    }

    @Override
    public void clearFocus() {
        if (editText != null) editText.clearFocus();
    }
}
