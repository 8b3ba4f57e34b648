/*
 * A RecyclerView that calls a load-more callback when a downward scroll comes to rest near the end
 * of the list. onScrolled keeps the first non-zero dy of a scroll, onScrollStateChanged waits for
 * a change into idle, and invokeLoadMore counts the items left below the last visible one. A
 * LinearLayoutManager must be set, or the cast in invokeLoadMore fails.
 */
package com.brarato.ui.widget

import android.content.Context
import android.util.AttributeSet

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * @desc 预加载recyclerView
 */
class XRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    RecyclerView(context, attrs, defStyleAttr) {

    /**
     * Starts at 0, which is SCROLL_STATE_IDLE.
     */
    private var lastState: Int = 0
    private var loadMoreListener: (() -> Unit)? = null
    private var speedY: Int = 0
    private var preLoadNum = 3//距离底部条目数不超过3时开始预加载

    fun setPreloadNum(preLoadNum: Int) {
        this.preLoadNum = preLoadNum
    }

    fun setOnLoadMoreListener(loadMoreListener: () -> Unit) {
        this.loadMoreListener = loadMoreListener
    }

    override fun onScrolled(dx: Int, dy: Int) {
        super.onScrolled(dx, dy)
        if (speedY == 0) {
            speedY = dy//只获取第一次
        }
    }

    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)
        // Only the change into idle counts, so repeated idle reports cannot fire the callback
        // twice.
        if (lastState != SCROLL_STATE_IDLE && state == SCROLL_STATE_IDLE) {//滚动停止时
            if (speedY > 0) {//向下滚动
                invokeLoadMore()
            }
            speedY = 0//重置速度
        }
        lastState = state
    }

    private fun invokeLoadMore() {
        val lm = layoutManager as LinearLayoutManager
        val lastPos = lm.findLastVisibleItemPosition()
        val totalCount = lm.itemCount
        // E.g. 20 items with last visible position 16 leaves 3, which triggers with preLoadNum 3.
        val backItems = totalCount - lastPos - 1//剩余多少条没显示
        if (backItems <= preLoadNum) {
            loadMoreListener?.invoke()
        }
    }
}
