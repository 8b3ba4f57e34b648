/*
 * Multi-select row whose value is the list of chosen options. Tapping opens a checkbox dialog
 * seeded from the current value, and each tick is checked against maxSelectSize. Only the confirm
 * button writes the new list back through setValue, so cancelling keeps the old value. The display
 * text joins the values with "、".
 */
package com.brarato.form.model;

import android.app.AlertDialog;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * 多选, 最多 maxSelectSize 项
 */
public class MultiPickerElement extends BasePickerElement<List<Object>> {

    private List<?> options = new ArrayList<>();
    /**
     * Integer.MAX_VALUE leaves the choice effectively unlimited until setMaxSelectSize is called.
     */
    private int maxSelectSize = Integer.MAX_VALUE;

    private MultiPickerElement(String tag) {
        super(tag, -1547391499);
        setDisplayValue(values -> {
            StringBuilder builder = new StringBuilder();
            for (Object value : values) {
                if (builder.length() > 0) builder.append("、");
                builder.append(value);
            }
            return builder.toString();
        });
        onClick(element -> showPicker());
    }

    public static MultiPickerElement createElement(String tag) {
        return new MultiPickerElement(tag);
    }

    public MultiPickerElement setMaxSelectSize(int maxSelectSize) {
        this.maxSelectSize = maxSelectSize;
        return this;
    }

    public MultiPickerElement setOptions(List<?> options) {
        this.options = options;
        return this;
    }

    private void showPicker() {
        String[] items = new String[options.size()];
        boolean[] checked = new boolean[options.size()];
        for (int i = 0; i < items.length; i++) {
            items[i] = String.valueOf(options.get(i));
            // An option starts ticked when the current list contains it by equals; a null value
            // ticks nothing.
            checked[i] = getValue() != null && getValue().contains(options.get(i));
        }
        new AlertDialog.Builder(getContext())
                .setTitle(getTitle())
                .setMultiChoiceItems(items, checked, (dialog, which, isChecked) -> {
                    // The dialog writes the new state into checked before calling back, so the
                    // count includes this tick. With a limit of 2 and two already ticked, ticking
                    // a third gives 3 > 2, and the tick is undone in both the array and the list
                    // view.
                    int count = 0;
                    for (boolean c : checked) if (c) count++;
                    if (isChecked && count > maxSelectSize) {
                        checked[which] = false;
                        ((AlertDialog) dialog).getListView().setItemChecked(which, false);
                        Toast.makeText(getContext(), "最多选择" + maxSelectSize + "项", Toast.LENGTH_SHORT).show();
                    }
                })
                .setPositiveButton("确定", (dialog, which) -> {
                    // The list follows option order, not the order in which items were ticked.
                    List<Object> values = new ArrayList<>();
                    for (int i = 0; i < checked.length; i++) if (checked[i]) values.add(options.get(i));
                    setValue(values);
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
