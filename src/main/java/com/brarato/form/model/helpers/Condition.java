/*
 * Receives the whole Form, so a row's visibility can depend on other rows' values.
 */
package com.brarato.form.model.helpers;

import com.brarato.form.helper.Form;

/**
 * 隐藏条件, true 时隐藏
 */
public interface Condition {
    boolean execute(Form form);
}
