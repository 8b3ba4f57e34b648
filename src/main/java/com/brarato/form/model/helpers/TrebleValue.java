/*
 * Serializable triple of one type with public mutable l, c and r. fromLCR fills all three, and any
 * may be null while picking is partway.
 */
package com.brarato.form.model.helpers;

import java.io.Serializable;

/**
 * 三列选择的值
 */
public class TrebleValue<T> implements Serializable {
    public T l;
    public T c;
    public T r;

    public static <T> TrebleValue<T> fromLCR(T l, T c, T r) {
        TrebleValue<T> value = new TrebleValue<>();
        value.l = l;
        value.c = c;
        value.r = r;
        return value;
    }
}
