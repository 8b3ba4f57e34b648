/*
 * Defines a second untitled form header, bound to the form_blank_header_80 layout.
 */
package com.brarato.form.model;

import com.brarato.form.R;

/**
 * desc: 空的Header 占80dp
 */
public class BlankHeader80 extends Header<Void> {

    BlankHeader80() {
        super("", -655684711, R.layout.form_blank_header_80);
    }

}
