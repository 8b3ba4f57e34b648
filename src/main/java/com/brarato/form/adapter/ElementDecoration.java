/*
 * Draws a one-pixel line under each row whose bound Element has decoration turned on.
 * getItemOffsets reserves the pixel below the row, and onDraw paints it between the parent's left
 * and right padding. Rows are recognised by the Element that Element.convert stores under the
 * form_element view tag.
 */
package com.brarato.form.adapter;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brarato.form.R;
import com.brarato.form.model.Element;

/**
 * 行下的分割线 (Element.getDecoration() 为 true 的行)
 */
public class ElementDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();

    public ElementDecoration() {
        paint.setColor(0xFFE5E5E5);
    }

    private static boolean decorated(View view) {
        Object element = view.getTag(R.id.form_element);
        // A view with no Element tag, such as one not yet bound, gets neither offset nor line.
        return element instanceof Element && ((Element<?>) element).getDecoration();
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.set(0, 0, 0, decorated(view) ? 1 : 0);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (decorated(child)) {
                // Fills exactly the gap reserved in getItemOffsets, from child.getBottom() to one
                // pixel below it.
                c.drawRect(parent.getPaddingLeft(), child.getBottom(), parent.getWidth() - parent.getPaddingRight(), child.getBottom() + 1, paint);
            }
        }
    }
}
