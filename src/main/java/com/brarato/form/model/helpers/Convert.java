/*
 * Single-method converter, usable as a lambda or as a method reference such as String::valueOf, as
 * the pickers use it.
 */
package com.brarato.form.model.helpers;

/**
 * 值转换
 */
public interface Convert<F, T> {
    T apply(F f);
}
