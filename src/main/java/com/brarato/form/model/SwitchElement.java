/*
 * Switch row: each bind copies the Boolean value into the compound button and reports user toggles
 * through changeValue.
 */
package com.brarato.form.model;

import android.widget.CompoundButton;

import com.brarato.form.R;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 开关
 */
public class SwitchElement extends Element<Boolean> {

    private SwitchElement(String tag) {
        super(tag);
        setLayoutId(R.layout.form_switch_element);
    }

    public static SwitchElement newInstance(String tag) {
        return new SwitchElement(tag);
    }

    @Override
    public void convert(BaseViewHolder holder) {
        super.convert(holder);
        CompoundButton button = holder.getView(R.id.elementSwitch);
        // Clearing the listener first stops setChecked on a reused view from firing changeValue.
        // Boolean.TRUE.equals shows a null value as off.
        button.setOnCheckedChangeListener(null);
        button.setChecked(Boolean.TRUE.equals(getValue()));
        button.setEnabled(!isDisabled());
        button.setOnCheckedChangeListener((v, checked) -> changeValue(checked));
    }
}
