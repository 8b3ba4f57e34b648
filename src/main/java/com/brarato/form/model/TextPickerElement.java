/*
 * Picker-style String row; it registers no click handler itself.
 */
package com.brarato.form.model;

/**
 * 只显示文字, 点击由调用方处理
 */
public class TextPickerElement extends BasePickerElement<String> {

    private TextPickerElement(String tag) {
        super(tag, 251022913);
    }

    public static TextPickerElement createInstance(String tag) {
        return new TextPickerElement(tag);
    }
}
