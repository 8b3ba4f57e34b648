/*
 * Picker-style row holding a FormValue; it registers no click handler of its own.
 */
package com.brarato.form.model;

import com.brarato.form.helper.FormValue;

/**
 * 值由其他页面推送回来的行
 */
public class PushElement extends BasePickerElement<FormValue> {

    public PushElement(String tag) {
        super(tag, -77832606);
    }
}
