/*
 * Drives one paged RecyclerView for a Source. It sets the layout manager, an optional divider, and
 * the click and load-more listeners. Every load writes page and size into the shared request map,
 * executes the source's Observable bound to the lifecycle provider, and updates the adapter. page
 * remembers the last page that arrived. clickedPosition remembers the last tapped row, so
 * refreshClicked can reload only that row's page.
 */
package com.brarato.ui.base.list;

import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brarato.base.net.callback.CommonSubscribe;
import com.brarato.ext.NetExtKt;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;

/**
 * 列表分页：第一页替换列表，滑到底再取下一页，某页不满一页就不再加载
 */
public class ListLoader<T, E> {

    public interface Source<T, E> {
        Observable<T> getContentObservable(Map<String, Object> map);

        List<E> getObservableResponseList(T t);

        void onItemClickListener(BaseQuickAdapter<E, BaseViewHolder> adapter, View view, int position);
    }

    static final int PAGE_SIZE = 20;

    private final LifecycleProvider<?> provider;
    private final Source<T, E> source;
    private final Map<String, Object> requestMap;
    private final BaseQuickAdapter<E, BaseViewHolder> adapter;
    /**
     * Updated only when a response arrives, so after a failed load, load-more asks for the same
     * next page again.
     */
    private int page = 1;
    private int clickedPosition = -1;

    ListLoader(LifecycleProvider<?> provider, Source<T, E> source, Map<String, Object> requestMap,
               RecyclerView recyclerView, BaseQuickAdapter<E, BaseViewHolder> adapter, boolean decoration) {
        this.provider = provider;
        this.source = source;
        this.requestMap = requestMap;
        this.adapter = adapter;
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        if (decoration) {
            recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL));
        }
        recyclerView.setAdapter(adapter);
        // Records the row before the source handles the click, so refreshClicked later knows which
        // page to reload.
        adapter.setOnItemClickListener((a, view, position) -> {
            clickedPosition = position;
            source.onItemClickListener(adapter, view, position);
        });
        adapter.setOnLoadMoreListener(() -> load(page + 1), recyclerView);
    }

    void refresh() {
        clickedPosition = -1;
        load(1);
    }

    private void load(int page) {
        requestMap.put("page", page);
        requestMap.put("size", PAGE_SIZE);
        NetExtKt.execute(source.getContentObservable(requestMap), provider, CommonSubscribe.newInstanceWithoutProgress(t -> {
            List<E> list = source.getObservableResponseList(t);
            this.page = page;
            if (page == 1) {
                adapter.setNewData(new ArrayList<>(list));
            } else {
                adapter.addData(list);
            }
            // A page shorter than PAGE_SIZE, including an empty one, ends paging; a full page of
            // 20 allows one more request, which may come back empty.
            if (list.size() < PAGE_SIZE) {
                adapter.loadMoreEnd();
            } else {
                adapter.loadMoreComplete();
            }
        }));
    }

    /**
     * 重新取点过的那一行所在的页，替换这一页的行
     */
    void refreshClicked() {
        if (clickedPosition < 0) return;
        // Example: row 45 lies on page 45 / 20 + 1 = 3, which covers rows 40 to 59.
        int rowPage = clickedPosition / PAGE_SIZE + 1;
        clickedPosition = -1;
        // A copy, so the shared map keeps the page value the last full load left in it.
        Map<String, Object> map = new HashMap<>(requestMap);
        map.put("page", rowPage);
        NetExtKt.execute(source.getContentObservable(map), provider, CommonSubscribe.newInstanceWithoutProgress(t -> {
            List<E> data = adapter.getData();
            int from = (rowPage - 1) * PAGE_SIZE;
            // Removes that page's rows, capped at the list end for a short last page, and inserts
            // the fresh rows at the same offset; if the count differs, later rows shift.
            data.subList(from, Math.min(from + PAGE_SIZE, data.size())).clear();
            data.addAll(from, source.getObservableResponseList(t));
            adapter.notifyDataSetChanged();
        }));
    }
}
