/*
 * Serializable pair with public mutable fields; fromLR fills both in one call, and either may be
 * null.
 */
package com.brarato.form.model.helpers;

import java.io.Serializable;

/**
 * 双列选择的值
 */
public class DoubleValue<L, R> implements Serializable {
    public L l;
    public R r;

    public static <L, R> DoubleValue<L, R> fromLR(L l, R r) {
        DoubleValue<L, R> value = new DoubleValue<>();
        value.l = l;
        value.r = r;
        return value;
    }
}
