/*
 * Single-choice row: tapping lists the options in a dialog, each rendered through optionToString,
 * and choosing one closes the dialog and stores that option as the value.
 */
package com.brarato.form.model;

import android.app.AlertDialog;

import com.brarato.form.model.helpers.Convert;

import java.util.ArrayList;
import java.util.List;

/**
 * 单选
 */
public class PickerElement<T> extends BasePickerElement<T> {

    private List<T> options = new ArrayList<>();
    private Convert<T, String> optionToString = String::valueOf;

    private PickerElement(String tag) {
        super(tag, 559137390);
        onClick(element -> showPicker());
    }

    public static <T> PickerElement<T> createInstance(String tag) {
        return new PickerElement<>(tag);
    }

    public PickerElement<T> setOptions(List<T> options) {
        this.options = options;
        return this;
    }

    public PickerElement<T> setOptionToString(Convert<T, String> optionToString) {
        this.optionToString = optionToString;
        return this;
    }

    @Override
    public String getDisplayValue() {
        // When getDisplayConvert() is null, a set value is shown with the same optionToString used
        // for the dialog items, so the row and the list read alike.
        if (getValue() != null && getDisplayConvert() == null) {
            return optionToString.apply(getValue());
        }
        return super.getDisplayValue();
    }

    private void showPicker() {
        String[] items = new String[options.size()];
        for (int i = 0; i < items.length; i++) {
            items[i] = optionToString.apply(options.get(i));
        }
        new AlertDialog.Builder(getContext())
                .setTitle(getTitle())
                .setSingleChoiceItems(items, options.indexOf(getValue()), (dialog, which) -> {
                    dialog.dismiss();
                    setValue(options.get(which));
                })
                .show();
    }
}
