package com.brarato.ui.adapter.decoration;

// What PinnedSectionFlowDecoration asks of the list: the group of each row and its header texts.
public interface DecorationFlowCallback {
    long getGroupId(int position);

    String getGroupFirstLineDate(int position);

    String getGroupFirstLineAmountOut(int position);

    String getGroupFirstLineAmountIn(int position);
}
