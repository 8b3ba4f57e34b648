/*
 * Implemented by an element's value to supply its own server map, which Form.putValue merges.
 */
package com.brarato.form.helper;

import java.util.Map;

/**
 * 自己决定提交给服务器的值
 */
public interface FormValue {
    Map<String, ?> toServer();
}
