/*
 * Draws sticky group headers for a RecyclerView of money-flow records, grouped by ids that a
 * DecorationFlowCallback supplies. getItemOffsets reserves mTopGap pixels above the first item of
 * each group. onDrawOver paints one header per visible group, made of a background strip with a
 * date line and an outcome and income line. The header is pinned to the top and is pushed up when
 * the next group arrives. A negative group id marks an item that gets neither a gap nor a header.
 */
package com.brarato.ui.adapter.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.brarato.R;
import com.brarato.base.utils.DensityUtils;
import com.brarato.base.utils.EmptyUtils;

public class PinnedSectionFlowDecoration extends RecyclerView.ItemDecoration {

    private Context context;
    private Paint mBackgroundPaint;
    private TextPaint mTextPaint, mUnitPaint, mOutcomePaint, mIncomePaint;
    private DecorationFlowCallback callback;
    /**
     * A raw pixel inset, not converted from dp, used before the date and between the two amounts.
     */
    private int marginLeft = 30;
    private String outUnit = "支出 ¥", inUnit = "收入 ¥";

    /**
     * Header height in pixels, from the sectioned_flow_top dimension; both the gap and the drawn
     * strip use it.
     */
    private int mTopGap;

    private Paint.FontMetrics fontMetrics;

    public PinnedSectionFlowDecoration(Context context, DecorationFlowCallback callback) {
        this.callback = callback;
        this.context = context;
        this.fontMetrics = new Paint.FontMetrics();

        mBackgroundPaint = new Paint();
        mBackgroundPaint.setColor(Color.parseColor("#F2F4F7"));

        mTextPaint = new TextPaint();
        mTextPaint.setTypeface(Typeface.DEFAULT);   //设置字体
        mTextPaint.setAntiAlias(true);  //设置抗锯齿
        mTextPaint.setTextSize(DensityUtils.sp2px(context, 14));   //设置字体大小
        mTextPaint.setColor(ContextCompat.getColor(context, R.color.black));   //设置字体颜色
        // Each paint writes into the same fontMetrics, so after the constructor it holds
        // mIncomePaint's metrics.
        mTextPaint.getFontMetrics(fontMetrics);
        mTextPaint.setTextAlign(Paint.Align.LEFT);  //设置对齐方式

        mUnitPaint = new TextPaint();
        mUnitPaint.setTypeface(Typeface.DEFAULT);   //设置字体
        mUnitPaint.setAntiAlias(true);  //设置抗锯齿
        mUnitPaint.setTextSize(DensityUtils.sp2px(context, 12));   //设置字体大小
        mUnitPaint.setColor(ContextCompat.getColor(context, R.color.gray));   //设置字体颜色
        mUnitPaint.getFontMetrics(fontMetrics);
        mUnitPaint.setTextAlign(Paint.Align.LEFT);  //设置对齐方式

        mOutcomePaint = new TextPaint();
        mOutcomePaint.setTypeface(Typeface.DEFAULT);   //设置字体
        mOutcomePaint.setAntiAlias(true);  //设置抗锯齿
        mOutcomePaint.setTextSize(DensityUtils.sp2px(context, 16));   //设置字体大小
        mOutcomePaint.setColor(ContextCompat.getColor(context, R.color.flowOutcomeColor));   //设置字体颜色
        mOutcomePaint.getFontMetrics(fontMetrics);
        mOutcomePaint.setTextAlign(Paint.Align.LEFT);  //设置对齐方式

        mIncomePaint = new TextPaint();
        mIncomePaint.setTypeface(Typeface.DEFAULT);   //设置字体
        mIncomePaint.setAntiAlias(true);  //设置抗锯齿
        mIncomePaint.setTextSize(DensityUtils.sp2px(context, 16));   //设置字体大小
        mIncomePaint.setColor(ContextCompat.getColor(context, R.color.flowIncomeColor));   //设置字体颜色
        mIncomePaint.getFontMetrics(fontMetrics);
        mIncomePaint.setTextAlign(Paint.Align.LEFT);  //设置对齐方式

        mTopGap = context.getResources().getDimensionPixelSize(R.dimen.sectioned_flow_top);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        //获取view在adapter中的位置。
        int pos = parent.getChildAdapterPosition(view);
        // A negative position means the view has no adapter position, for example while it is
        // being removed, so it gets no gap.
        if(pos < 0) return;

        // 通过pos获取id，id < 0表示它不是itemdecoration
        long currentGroupId = callback.getGroupId(pos);
        if(currentGroupId < 0)
            return;

        //这一个条目是不是开头
        if (pos == 0 || isFirstInGroup(pos)) {
            //如果是组内的头部，则给头部留出间距
            outRect.top = mTopGap;
        } else {
            outRect.top = 0;
        }
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDrawOver(c, parent, state);

        // The count from state covers the whole adapter, not just the children on screen, so the
        // next-position lookup can go past the last visible child.
        int itemCount = state.getItemCount();
        int childCount = parent.getChildCount();
        int paddingLeft = parent.getPaddingLeft();
        int paddingRight = parent.getWidth() - parent.getPaddingRight();
        // Starting at -1 means the first visible child with a non-negative id always gets a
        // header, even in the middle of a group; that header is the pinned one.
        long preGroupId = -1;

        long groupId;
        View child;
        for (int i = 0; i < childCount; i++) {
            child = parent.getChildAt(i);
            //获取view在adapter中的位置。
            int position = parent.getChildAdapterPosition(child);
            if (position < 0)
                continue;

            //获取组id
            groupId = callback.getGroupId(position);
            // Only the first visible child of each group draws, because later children in the same
            // group match preGroupId.
            if (groupId >= 0 && groupId != preGroupId) {

                String dateTitleStr = callback.getGroupFirstLineDate(position);
                String outcome = callback.getGroupFirstLineAmountOut(position);
                String income = callback.getGroupFirstLineAmountIn(position);

                if (!TextUtils.isEmpty(dateTitleStr)) {
                    int viewBottom = child.getBottom();
                    //top决定标题开始的位置
                    float top = Math.max(mTopGap, child.getTop());
                    int nextPosition = position + 1;
                    if (nextPosition < itemCount) {
                        // When the next item starts a new group and this child's bottom is above
                        // top, the header follows the bottom up. Example: bottom 30 gives a strip
                        // from -10 to 30, partly off screen.
                        if (callback.getGroupId(nextPosition) != groupId && viewBottom < top) {
                            // 下一组的第一个view开
                            // 始出现在屏幕上半部分
                            top = viewBottom;
                        }
                    }
                    //绘制头部背景
                    c.drawRect(paddingLeft, top - mTopGap, paddingRight, top, mBackgroundPaint);
                    //绘制头部text文字
                    c.drawText(dateTitleStr, paddingLeft + marginLeft, top - mTopGap / 2, mTextPaint);

                    // The amounts share a baseline at top - mTopGap/8, below the date. Example
                    // with paddingLeft 0, outUnitWidth 50, outcomeWidth 60: outUnit starts at 30,
                    // outcome at 80, inUnit at 170, and income at 170 + inUnitWidth.
                    if (!TextUtils.isEmpty(outcome) && !TextUtils.isEmpty(income)) {
                        float outUnitWidth = mUnitPaint.measureText(outUnit, 0, outUnit.length());
                        float inUnitWidth = mUnitPaint.measureText(inUnit, 0, inUnit.length());
                        float outcomeWidth = mOutcomePaint.measureText(outcome, 0, outcome.length());

                        c.drawText(outUnit, paddingLeft + marginLeft, top - mTopGap/8, mUnitPaint);
                        c.drawText(outcome, paddingLeft + marginLeft + outUnitWidth, top - mTopGap/8, mOutcomePaint);

                        c.drawText(inUnit, paddingLeft + marginLeft + outUnitWidth + outcomeWidth + marginLeft, top - mTopGap/8, mUnitPaint);
                        c.drawText(income, paddingLeft + marginLeft + outUnitWidth + outcomeWidth + marginLeft + inUnitWidth, top - mTopGap/8, mIncomePaint);
                    } else if (!TextUtils.isEmpty(outcome) && EmptyUtils.isEmpty(income)) {
                        float unitWidth = mUnitPaint.measureText(outUnit, 0, outUnit.length());
                        c.drawText(outUnit, paddingLeft + marginLeft, top - mTopGap/8, mUnitPaint);
                        c.drawText(outcome, paddingLeft + marginLeft + unitWidth, top - mTopGap/8, mOutcomePaint);
                    } else if (EmptyUtils.isEmpty(outcome) && !TextUtils.isEmpty(income)) {
                        float unitWidth = mUnitPaint.measureText(inUnit, 0, inUnit.length());
                        c.drawText(inUnit, paddingLeft + marginLeft, top - mTopGap/8, mUnitPaint);
                        c.drawText(income, paddingLeft + marginLeft + unitWidth, top - mTopGap/8, mIncomePaint);
                    }
                }
            }

            // 记录前一个Item的id
            preGroupId = groupId;
        }
    }

    /**
     * 判断是不是组中的第一个位置
     * 根据前一个组名，判断当前是否为新的组
     */
    private boolean isFirstInGroup(int pos) {
        // A group starts where the previous position's id differs; for example, ids [1,1,2] make
        // positions 0 and 2 the first items of their groups.
        if (pos == 0) {
            return true;
        } else {
            long prevGroupId = callback.getGroupId(pos - 1);
            long currentGroupId = callback.getGroupId(pos);
            return prevGroupId != currentGroupId;
        }
    }

}
