/*
 * Three-step chooser whose value holds a left, a centre and a right pick. A tap lists leftData;
 * each choice updates the value, runs the optional listener, then opens the next column's list. A
 * listener can therefore swap in new centre or right data before that list is built. Only the
 * right column's choice goes through setValue; the first two use changeValue.
 */
package com.brarato.form.model;

import android.app.AlertDialog;

import com.brarato.form.model.helpers.Convert;
import com.brarato.form.model.helpers.TrebleValue;

import java.util.ArrayList;
import java.util.List;

/**
 * 三列选择: 依次选左、中、右列; 选了左列、中列后可换下一列的数据
 */
public class TreblePickerElement<T> extends BasePickerElement<TrebleValue<T>> {

    public interface OnSelected<T> {
        void onSelected(TreblePickerElement<T> element);
    }

    /**
     * Fixed at creation, while the centre and right lists can be replaced at any time through
     * their setters.
     */
    private final List<T> leftData;
    private List<T> centerData = new ArrayList<>();
    private List<T> rightData = new ArrayList<>();
    private Convert<T, String> leftOptionToString = String::valueOf;
    private Convert<T, String> centerOptionToString = String::valueOf;
    private Convert<T, String> rightOptionToString = String::valueOf;
    private OnSelected<T> onLeftSelected, onCenterSelected;

    private TreblePickerElement(String tag, List<T> leftData) {
        super(tag, 1478454394);
        this.leftData = leftData;
        onClick(element -> pick(this.leftData, leftOptionToString, 0));
    }

    public static <T> TreblePickerElement<T> createInstance(String tag, List<T> leftData) {
        return new TreblePickerElement<>(tag, leftData);
    }

    public TreblePickerElement<T> setCenterData(List<T> centerData) {
        this.centerData = centerData;
        return this;
    }

    public TreblePickerElement<T> setRightData(List<T> rightData) {
        this.rightData = rightData;
        return this;
    }

    public TreblePickerElement<T> setLeftOptionToString(Convert<T, String> convert) {
        this.leftOptionToString = convert;
        return this;
    }

    public TreblePickerElement<T> setCenterOptionToString(Convert<T, String> convert) {
        this.centerOptionToString = convert;
        return this;
    }

    public TreblePickerElement<T> setRightOptionToString(Convert<T, String> convert) {
        this.rightOptionToString = convert;
        return this;
    }

    public TreblePickerElement<T> onLeftSelected(OnSelected<T> listener) {
        this.onLeftSelected = listener;
        return this;
    }

    public TreblePickerElement<T> onCenterSelected(OnSelected<T> listener) {
        this.onCenterSelected = listener;
        return this;
    }

    /**
     * column is 0, 1 or 2 and tells onPicked which slot the chosen item fills. The dialog has no
     * cancel button, and backing out leaves earlier columns already written.
     */
    private void pick(List<T> data, Convert<T, String> toString, int column) {
        String[] items = new String[data.size()];
        for (int i = 0; i < items.length; i++) items[i] = toString.apply(data.get(i));
        new AlertDialog.Builder(getContext()).setItems(items, (dialog, which) -> onPicked(data.get(which), column)).show();
    }

    private void onPicked(T item, int column) {
        TrebleValue<T> old = getValue();
        if (column == 0) {
            // Keeps the earlier centre and right picks when a value exists: an old (a, b, c) with
            // left x chosen becomes (x, b, c).
            changeValue(TrebleValue.fromLCR(item, old == null ? null : old.c, old == null ? null : old.r));
            if (onLeftSelected != null) onLeftSelected.onSelected(this);
            // The listener has already run, so the centre list shown here is whatever centerData
            // it left.
            pick(centerData, centerOptionToString, 1);
        } else if (column == 1) {
            changeValue(TrebleValue.fromLCR(old.l, item, old.r));
            if (onCenterSelected != null) onCenterSelected.onSelected(this);
            pick(rightData, rightOptionToString, 2);
        } else {
            setValue(TrebleValue.fromLCR(old.l, old.c, item));
        }
    }
}
