// Stand-in for the IOSDialog library: a centred dialog with title, message and two buttons, or a caller's layout.
package com.freeler.iosdialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

public class IOSDialog extends Dialog {

    public interface OnClickListener {
        void onClick(View view, IOSDialog dialog);
    }

    private final View root;

    private IOSDialog(Builder b) {
        super(b.context);
        Context c = b.context;
        float dp = c.getResources().getDisplayMetrics().density;
        LinearLayout box = new LinearLayout(c);
        box.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(12 * dp);
        box.setBackground(bg);
        int pad = (int) (16 * dp);
        addText(box, b.title, 17, b.titleColor, pad);
        addText(box, b.subTitle, 14, b.subTitleColor, pad);
        if (b.layout != 0) {
            box.addView(LayoutInflater.from(c).inflate(b.layout, box, false));
        }
        if (b.positiveText != null || b.negativeText != null) {
            LinearLayout buttons = new LinearLayout(c);
            buttons.setPadding(0, pad / 2, 0, pad / 2);
            addButton(buttons, b.negativeText, b.negativeColor, b.onNegative);
            addButton(buttons, b.positiveText, b.positiveColor, b.onPositive);
            box.addView(buttons);
        }
        root = box;
        setContentView(box);
        getWindow().setBackgroundDrawable(new GradientDrawable());
        getWindow().setLayout(b.width > 0 ? (int) (b.width * dp) : (int) (280 * dp), ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);
    }

    private void addText(LinearLayout box, String text, int sp, int color, int pad) {
        if (TextUtils.isEmpty(text)) return;
        TextView tv = new TextView(box.getContext());
        tv.setText(text);
        tv.setTextSize(sp);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(pad, pad, pad, 0);
        if (color != 0) tv.setTextColor(ContextCompat.getColor(box.getContext(), color));
        box.addView(tv);
    }

    private void addButton(LinearLayout buttons, String text, int color, OnClickListener listener) {
        if (text == null) return;
        TextView btn = new TextView(buttons.getContext());
        btn.setText(text);
        btn.setTextSize(16);
        btn.setGravity(Gravity.CENTER);
        btn.setPadding(0, 24, 0, 24);
        if (color != 0) btn.setTextColor(ContextCompat.getColor(buttons.getContext(), color));
        btn.setOnClickListener(v -> {
            if (listener != null) listener.onClick(v, this);
            else dismiss();
        });
        buttons.addView(btn, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        return (T) root.findViewById(id);
    }

    public IOSDialog setChildViewClick(int id, View.OnClickListener listener) {
        root.findViewById(id).setOnClickListener(listener);
        return this;
    }

    public static class Builder {
        private final Context context;
        private String title, subTitle, positiveText, negativeText;
        private int titleColor, subTitleColor, positiveColor, negativeColor, layout, width;
        private OnClickListener onPositive, onNegative;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setSubTitle(String subTitle) {
            this.subTitle = subTitle;
            return this;
        }

        public Builder setPositiveText(String text) {
            positiveText = text;
            return this;
        }

        public Builder setNegativeText(String text) {
            negativeText = text;
            return this;
        }

        public Builder setTitleColor(int colorRes) {
            titleColor = colorRes;
            return this;
        }

        public Builder setSubTitleColor(int colorRes) {
            subTitleColor = colorRes;
            return this;
        }

        public Builder setPositiveColor(int colorRes) {
            positiveColor = colorRes;
            return this;
        }

        public Builder settNegativeColor(int colorRes) {
            negativeColor = colorRes;
            return this;
        }

        /** A layout shown under the title and message. */
        public Builder setContentView(int layoutRes) {
            layout = layoutRes;
            return this;
        }

        /** Width in dp. */
        public Builder setDialogWidth(int dp) {
            width = dp;
            return this;
        }

        public Builder setOnPositiveClickListener(OnClickListener listener) {
            onPositive = listener;
            return this;
        }

        public Builder setOnNegativeClickListener(OnClickListener listener) {
            onNegative = listener;
            return this;
        }

        public IOSDialog show() {
            IOSDialog dialog = new IOSDialog(this);
            dialog.show();
            return dialog;
        }
    }
}
