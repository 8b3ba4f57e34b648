/*
 * Defines an untitled form header that binds the blank header layout.
 */
package com.brarato.form.model;

import com.brarato.form.R;

public class BlankHeader extends Header<Void> {

    BlankHeader() {
        super("", -545933087, R.layout.form_blank_header_element);
    }

}
