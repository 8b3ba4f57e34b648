/*
 * Builds section-header rows for a form: the constructor fixes title, view type and layout, and
 * the static factories hand out the common and blank header variants.
 */
package com.brarato.form.model;

import androidx.annotation.LayoutRes;

/**
 * 表单中的分组头
 */
public class Header<T> extends Element<T> {

    public Header(String title, int viewType, @LayoutRes int layoutId) {
        // Headers pass null where other rows pass their tag.
        super(null, viewType);
        setTitle(title);
        setLayoutId(layoutId);
    }

    public static CommonHeader common(String title) {
        return CommonHeader.instance(title);
    }

    public static Header<Void> blank() {
        return new BlankHeader();
    }

    public static Header<Void> blank80() {
        return new BlankHeader80();
    }
}
