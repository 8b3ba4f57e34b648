/*
 * A two-step choice. A tap opens a list dialog of leftData; the chosen left item opens a second
 * list of rightData, and the pair becomes the value through DoubleValue.fromLR. The right list is
 * the same whichever left item was chosen, and labels come from the two converters.
 */
package com.brarato.form.model;

import android.app.AlertDialog;

import com.brarato.form.model.helpers.Convert;
import com.brarato.form.model.helpers.DoubleValue;

import java.util.ArrayList;
import java.util.List;

/**
 * 两列选择: 先选左列, 再选右列
 */
public class DoublePickerElement<L, R> extends BasePickerElement<DoubleValue<L, R>> {

    private final List<L> leftData;
    private List<R> rightData = new ArrayList<>();
    /**
     * String.valueOf is the default label, so a null item shows as "null".
     */
    private Convert<L, String> leftOptionToString = String::valueOf;
    private Convert<R, String> rightOptionToString = String::valueOf;

    private DoublePickerElement(String tag, List<L> leftData) {
        super(tag, 979470877);
        this.leftData = leftData;
        // Cancelling either dialog leaves the value unchanged, since setValue runs only from the
        // second dialog's item callback.
        onClick(element -> pickLeft());
    }

    public static <L, R> DoublePickerElement<L, R> createInstance(String tag, List<L> leftData) {
        return new DoublePickerElement<>(tag, leftData);
    }

    public DoublePickerElement<L, R> setRightData(List<R> rightData) {
        this.rightData = rightData;
        return this;
    }

    public DoublePickerElement<L, R> setLeftOptionToString(Convert<L, String> convert) {
        this.leftOptionToString = convert;
        return this;
    }

    public DoublePickerElement<L, R> setRightOptionToString(Convert<R, String> convert) {
        this.rightOptionToString = convert;
        return this;
    }

    private void pickLeft() {
        String[] items = new String[leftData.size()];
        for (int i = 0; i < items.length; i++) items[i] = leftOptionToString.apply(leftData.get(i));
        new AlertDialog.Builder(getContext()).setItems(items, (dialog, which) -> pickRight(leftData.get(which))).show();
    }

    private void pickRight(L left) {
        // An empty rightData gives a dialog with no items, so no value can be set.
        String[] items = new String[rightData.size()];
        for (int i = 0; i < items.length; i++) items[i] = rightOptionToString.apply(rightData.get(i));
        new AlertDialog.Builder(getContext()).setItems(items, (dialog, which) -> setValue(DoubleValue.fromLR(left, rightData.get(which)))).show();
    }
}
