/*
 * Defines a text form header. Each time the row is bound, it writes the title, plus an optional
 * color and size, to the header TextView. The setters return the header so calls can be chained.
 */
package com.brarato.form.model;

import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseViewHolder;
import com.brarato.form.R;

/**
 * Header用于生成表单中的header
 */
public class CommonHeader extends Header<String> {

    /**
     * Holds a color resource id; -1 keeps the text color from the layout.
     */
    private int color = -1;

    /**
     * Applied only when above zero; zero or -1 keeps the layout's text size.
     */
    private int textSize = -1;

    private CommonHeader(String title) {
        super(title, -46534536, R.layout.form_common_header_element);
        setTitle(title);
    }

    public static CommonHeader instance(String title) {
        return new CommonHeader(title);
    }

    @Override
    public void convert(BaseViewHolder viewHolder) {
        super.convert(viewHolder);

        TextView view = viewHolder.getView(R.id.header);
        view.setText(getTitle());

        if (color != -1) {
            view.setTextColor(ContextCompat.getColor(getContext(), color));
        }

        if (textSize > 0) {
            view.setTextSize(textSize);
        }
    }


    public CommonHeader setColor(@ColorRes int color) {
        this.color = color;
        return this;
    }

    public CommonHeader setTextSize(int textSize) {
        this.textSize = textSize;
        return this;
    }
}
