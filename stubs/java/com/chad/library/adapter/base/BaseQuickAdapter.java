// Stand-in for BRVAH 2.x (BaseRecyclerViewAdapterHelper), not served here: a RecyclerView adapter over a
// list with one item layout, header/footer/empty views, item and child clicks and a load-more row.
package com.chad.library.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    public static final int HEADER_VIEW = 0x00000111;
    public static final int LOADING_VIEW = 0x00000222;
    public static final int FOOTER_VIEW = 0x00000333;
    public static final int EMPTY_VIEW = 0x00000555;

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    private static final int LOAD_IDLE = 0, LOAD_LOADING = 1, LOAD_END = 2;

    protected Context mContext;
    protected int mLayoutResId;
    protected LayoutInflater mLayoutInflater;
    protected List<T> mData;

    private LinearLayout mHeaderLayout;
    private LinearLayout mFooterLayout;
    private FrameLayout mEmptyLayout;
    private OnItemClickListener mOnItemClickListener;
    private OnItemChildClickListener mOnItemChildClickListener;
    private RequestLoadMoreListener mLoadMoreListener;
    private boolean mLoadMoreEnable;
    private boolean mLoadEndGone;
    private int mLoadState = LOAD_IDLE;
    private RecyclerView mRecyclerView;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        this.mLayoutResId = layoutResId;
    }

    public BaseQuickAdapter(List<T> data) {
        this(0, data);
    }

    public BaseQuickAdapter(int layoutResId) {
        this(layoutResId, null);
    }

    protected abstract void convert(K helper, T item);

    public List<T> getData() {
        return mData;
    }

    public T getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    public void setNewData(List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        mLoadState = LOAD_IDLE;
        notifyDataSetChanged();
    }

    public void replaceData(Collection<? extends T> data) {
        if (data != mData) {
            mData.clear();
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * BRVAH sends item-level insert, change and remove notifications shifted by the header row. In
     * this stub, every data change below refreshes the whole list with notifyDataSetChanged, so no
     * item animations run.
     */
    public void addData(T data) {
        mData.add(data);
        notifyDataSetChanged();
    }

    public void addData(Collection<? extends T> newData) {
        mData.addAll(newData);
        notifyDataSetChanged();
    }

    public void setData(int index, T data) {
        mData.set(index, data);
        notifyDataSetChanged();
    }

    public void remove(int position) {
        mData.remove(position);
        notifyDataSetChanged();
    }

    // header, footer, empty view

    public int addHeaderView(View header) {
        if (mHeaderLayout == null) {
            mHeaderLayout = new LinearLayout(header.getContext());
            mHeaderLayout.setOrientation(LinearLayout.VERTICAL);
            mHeaderLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        mHeaderLayout.addView(header);
        notifyDataSetChanged();
        return mHeaderLayout.getChildCount() - 1;
    }

    public int addFooterView(View footer) {
        if (mFooterLayout == null) {
            mFooterLayout = new LinearLayout(footer.getContext());
            mFooterLayout.setOrientation(LinearLayout.VERTICAL);
            mFooterLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        mFooterLayout.addView(footer);
        notifyDataSetChanged();
        return mFooterLayout.getChildCount() - 1;
    }

    public void setEmptyView(int layoutResId, ViewGroup viewGroup) {
        setEmptyView(LayoutInflater.from(viewGroup.getContext()).inflate(layoutResId, viewGroup, false));
    }

    public void setEmptyView(View emptyView) {
        if (mEmptyLayout == null) {
            mEmptyLayout = new FrameLayout(emptyView.getContext());
            mEmptyLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        mEmptyLayout.removeAllViews();
        if (emptyView.getParent() != null) {
            ((ViewGroup) emptyView.getParent()).removeView(emptyView);
        }
        mEmptyLayout.addView(emptyView);
        notifyDataSetChanged();
    }

    public int getHeaderLayoutCount() {
        return mHeaderLayout == null || mHeaderLayout.getChildCount() == 0 ? 0 : 1;
    }

    private int getFooterLayoutCount() {
        return mFooterLayout == null || mFooterLayout.getChildCount() == 0 ? 0 : 1;
    }

    private boolean showEmpty() {
        return mEmptyLayout != null && mData.isEmpty();
    }

    // load more: a last row that asks for the next page when it comes into view

    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        mLoadMoreListener = listener;
        mLoadMoreEnable = true;
        mRecyclerView = recyclerView;
    }

    public void setEnableLoadMore(boolean enable) {
        mLoadMoreEnable = enable;
        notifyDataSetChanged();
    }

    public void loadMoreComplete() {
        mLoadState = LOAD_IDLE;
        notifyDataSetChanged();
    }

    public void loadMoreEnd() {
        loadMoreEnd(false);
    }

    public void loadMoreEnd(boolean gone) {
        mLoadState = LOAD_END;
        mLoadEndGone = gone;
        notifyDataSetChanged();
    }

    private int getLoadMoreViewCount() {
        if (mLoadMoreListener == null || !mLoadMoreEnable || mData.isEmpty()) return 0;
        return mLoadState == LOAD_END && mLoadEndGone ? 0 : 1;
    }

    // clicks

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public OnItemClickListener getOnItemClickListener() {
        return mOnItemClickListener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        mOnItemChildClickListener = listener;
    }

    public OnItemChildClickListener getOnItemChildClickListener() {
        return mOnItemChildClickListener;
    }

    // RecyclerView.Adapter

    @Override
    public int getItemCount() {
        if (showEmpty()) return 1;
        return getHeaderLayoutCount() + mData.size() + getFooterLayoutCount() + getLoadMoreViewCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (showEmpty()) return EMPTY_VIEW;
        int headers = getHeaderLayoutCount();
        if (position < headers) return HEADER_VIEW;
        int adjPosition = position - headers;
        if (adjPosition < mData.size()) return getDefItemViewType(adjPosition);
        return adjPosition - mData.size() < getFooterLayoutCount() ? FOOTER_VIEW : LOADING_VIEW;
    }

    protected int getDefItemViewType(int position) {
        return 0;
    }

    @SuppressWarnings("unchecked")
    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        mLayoutInflater = LayoutInflater.from(mContext);
        K holder;
        switch (viewType) {
            case HEADER_VIEW:
                holder = createBaseViewHolder(detach(mHeaderLayout));
                break;
            case FOOTER_VIEW:
                holder = createBaseViewHolder(detach(mFooterLayout));
                break;
            case EMPTY_VIEW:
                holder = createBaseViewHolder(detach(mEmptyLayout));
                break;
            case LOADING_VIEW:
                TextView loading = new TextView(mContext);
                loading.setGravity(android.view.Gravity.CENTER);
                int pad = (int) (12 * mContext.getResources().getDisplayMetrics().density);
                loading.setPadding(pad, pad, pad, pad);
                loading.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                holder = createBaseViewHolder(loading);
                break;
            default:
                holder = onCreateDefViewHolder(parent, viewType);
        }
        holder.adapter = this;
        return holder;
    }

    private static View detach(View view) {
        if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
        return view;
    }

    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(parent, mLayoutResId);
    }

    protected K createBaseViewHolder(ViewGroup parent, int layoutResId) {
        return createBaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false));
    }

    @SuppressWarnings("unchecked")
    protected K createBaseViewHolder(View view) {
        // Always builds a plain BaseViewHolder and casts it to K. BRVAH creates the adapter's own
        // BaseViewHolder subclass by reflection, so here a subclass K fails with a
        // ClassCastException where it is used as K.
        return (K) new BaseViewHolder(view);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // No span lookup is set here. BRVAH makes header, footer, empty and load-more rows take
        // the full width of a GridLayoutManager.
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
        mContext = recyclerView.getContext();
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        switch (holder.getItemViewType()) {
            case HEADER_VIEW:
            case FOOTER_VIEW:
            case EMPTY_VIEW:
                break;
            case LOADING_VIEW:
                bindLoadMore((TextView) holder.itemView);
                break;
            default:
                bindItemClick(holder);
                convert(holder, getItem(position - getHeaderLayoutCount()));
        }
    }

    private void bindItemClick(K holder) {
        if (mOnItemClickListener == null) return;
        holder.itemView.setOnClickListener(v -> {
            int position = holder.getLayoutPosition() - getHeaderLayoutCount();
            if (mOnItemClickListener != null && position >= 0) mOnItemClickListener.onItemClick(this, v, position);
        });
    }

    private void bindLoadMore(TextView view) {
        // The load-more row here is a plain TextView with fixed text and no failed state or retry
        // click. BRVAH uses its LoadMoreView, which has loading, failed and end states.
        view.setText(mLoadState == LOAD_END ? "没有更多了" : "加载中...");
        if (mLoadState != LOAD_IDLE) return;
        mLoadState = LOAD_LOADING;
        Runnable request = () -> {
            if (mLoadMoreListener != null) mLoadMoreListener.onLoadMoreRequested();
        };
        if (mRecyclerView != null) mRecyclerView.post(request);
        else view.post(request);
    }
}
