/*
 * Binds an editable text row in a form list to a typed value. A factory picks the keyboard input
 * type and a string-to-value formatter. convert sets up the recycled EditText on each bind, and a
 * TextWatcher passes every edit through the formatter into changeValue. The watcher is kept in the
 * view's tag so the next bind of that view can detach it before writing new text. mEditTextView
 * points at the view of the latest bind; requestFocus, clearFocus and showKeyboard act on it, and
 * do nothing before the first bind.
 */
package com.brarato.form.model;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseViewHolder;
import com.brarato.base.utils.EmptyUtils;
import com.brarato.base.utils.LogUtil;
import com.brarato.base.utils.NumberUtils;
import com.brarato.form.R;
import com.brarato.form.model.helpers.Convert;

import io.reactivex.disposables.Disposable;

/**
 * EditElement 用于类似 InputText 的element, 能够输入文本
 * desc: 用于进入编辑界面
 */
public final class EditChangeElement<T> extends Element<T> {

    private Disposable dispose;
    private EditText mEditTextView;

    private String mHint;
    private Convert<String, T> format;
    /**
     * Keyboard type built from android.text.InputType flags and applied to the EditText on every
     * bind.
     */
    private int inputType;
    /**
     * Character limit for the LengthFilter; zero or below sets no filter.
     */
    private int maxLength;


    /**
     * Create an EditChangeElement
     *
     * @param tag 这一行的 tag
     */
    public EditChangeElement(String tag, int inputType) {
        // The input type is stored for later binds, and the formatter is left unset here.
        super(tag, -1603748062);
        this.inputType = inputType;
        setLayoutId(R.layout.form_edit_element);
    }


    /**
     * 用于浮点数
     */
    public static EditChangeElement<Float> eFloat(String tag) {
        // Empty text becomes null. Text that Float.valueOf rejects is logged and also becomes
        // null. Stored values are shown through NumberUtils.subZeroAndDot.
        EditChangeElement<Float> element = new EditChangeElement<>(tag,
                InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        element.setFormat(s -> {
            if (EmptyUtils.isEmpty(s)) {
                return null;
            }
            try {
                return Float.valueOf(s);
            } catch (NumberFormatException e) {
                LogUtil.e("Form", e.getLocalizedMessage());
                return null;
            }
        });
        element.setDisplayValue(value -> NumberUtils.subZeroAndDot(String.valueOf(value)));
        return element;
    }

    public static EditChangeElement<Integer> eInteger(String tag) {
        // Follows the same rules with Integer.parseInt: "12.5", or "3000000000" (past
        // Integer.MAX_VALUE), throws NumberFormatException and stores null.
        EditChangeElement<Integer> element = new EditChangeElement<>(tag, InputType.TYPE_CLASS_NUMBER);
        element.setFormat(s -> {
            if (EmptyUtils.isEmpty(s)) {
                return null;
            }
            try {
                return Integer.parseInt(s);
            } catch (NumberFormatException e) {
                LogUtil.e(e.getLocalizedMessage());
                return null;
            }
        });
        return element;
    }

    public static EditChangeElement<String> eText(String tag) {
        // The three text factories pass the string through unchanged, so clearing the field stores
        // the empty string, not null.
        EditChangeElement<String> element = new EditChangeElement<>(tag, InputType.TYPE_CLASS_TEXT);
        element.setFormat(s -> s);
        return element;
    }

    public static EditChangeElement<String> ePassword(String tag) {
        EditChangeElement<String> element = new EditChangeElement<>(tag,
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        element.setFormat(s -> s);
        return element;
    }

    public static EditChangeElement<String> ePhone(String tag) {
        EditChangeElement<String> element = new EditChangeElement<>(tag, InputType.TYPE_CLASS_PHONE);
        element.setFormat(s -> s);
        return element;
    }

    private void setFormat(Convert<String, T> formatter) {
        this.format = formatter;
    }

    @Override
    public void convert(BaseViewHolder viewHolder) {
        super.convert(viewHolder);

        LogUtil.w("Form", "tag: " + getTag() + "viewHolder :" + viewHolder);

        // This runs on every bind, so the hint, filters, input type and enabled state are
        // reapplied each time. The watcher of the element bound before goes first, so setting
        // this row's text does not reach it.
        EditText editText = viewHolder.getView(R.id.elementValue);
        editText.removeTextChangedListener((TextWatcher) editText.getTag(R.id.elementValue));
        viewHolder.setText(R.id.elementTitle, getTitle())
                .setText(R.id.elementValue, getDisplayValue());

        mEditTextView = viewHolder.getView(R.id.elementValue);
        mEditTextView.setHintTextColor(Color.GRAY);
        mEditTextView.setHint(mHint);
        // setFilters replaces any filters already on the view, so a limit of the element bound
        // before does not stay.
        mEditTextView.setFilters(maxLength > 0 ? new InputFilter[]{new InputFilter.LengthFilter(maxLength)} : new InputFilter[0]);
        mEditTextView.setInputType(inputType);
        mEditTextView.setEnabled(!isDisabled());
        // Moves the cursor after the bound text so typing continues at its end.
        mEditTextView.setSelection(mEditTextView.getText().length());

        if (dispose != null) {
            dispose.dispose();
        }

        // Only afterTextChanged does work, once the edit is already in the Editable.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the field hands the empty string to the formatter: text stays empty,
                // and the number formats make it null.
                setEditableText(s.toString());
            }
        };
        // Storing the watcher under this id lets the next bind of the same view find it and remove
        // it first.
        mEditTextView.setTag(R.id.elementValue, watcher);
        mEditTextView.addTextChangedListener(watcher);

        //如果不可输入,则设置显示未填写
        if (isDisabled()) {
            mEditTextView.setHint("\u672a\u586b\u5199");
            mEditTextView.setTextColor(Color.GRAY);
            // Both branches use the same end alignment. The enabled branch has to set black again,
            // because a recycled view may still be gray from a disabled row.
            mEditTextView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        } else {
            mEditTextView.setTextColor(Color.BLACK);
            mEditTextView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        }
    }

    private void setEditableText(String s) {
        LogUtil.i("Form", "text change observable subscribed. tag: " + getTag());
        // Stored without reloading the row, which would set the display text back over the typing.
        changeValue(stringToValue(s));
    }

    private T stringToValue(String s) {
        // setFormat is private and only the factory methods call it, so an element made directly
        // with the constructor throws AssertionError on its first edit.
        if (format == null) {
            throw new AssertionError("please set `formatter` for tag: " + getTag()); //for develop
        }
        return format.apply(s);

    }

    /**
     * Unlike the resource overload, this one calls reload after storing the hint.
     */
    public EditChangeElement<T> setHint(String hint) {
        mHint = hint;
        reload();
        return this;
    }

    /**
     * Resolves the text through getContext(), so a context must be available at call time. No
     * reload is called, so the hint shows at the next bind.
     */
    public EditChangeElement<T> setHint(int id) {
        mHint = getContext().getResources().getString(id);
        return this;
    }

    /**
     * Takes effect at the next bind, when a LengthFilter is built from it.
     */
    public EditChangeElement<T> setMaxLength(int length) {
        maxLength = length;
        return this;
    }

    /**
     * Returns false and does nothing until convert has bound an EditText. After that it focuses
     * the last bound view and asks for the soft keyboard.
     */
    @Override
    public boolean requestFocus() {
        boolean success = false;
        if (null != mEditTextView) {
            mEditTextView.requestFocus();
            showKeyboard();
            success = true;
        }
        return success;
    }

    private void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) mEditTextView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService may return null; then no keyboard is requested.
        if (imm != null) {
            imm.showSoftInput(mEditTextView, 0);
        }
    }

    @Override
    public void clearFocus() {
        if (null != mEditTextView) {
            mEditTextView.clearFocus();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (dispose != null) {
            dispose.dispose();
        }
    }

}
