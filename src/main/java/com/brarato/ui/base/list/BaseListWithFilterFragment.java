/*
 * Fragment form of the filtered paged list. Once the view exists it builds a ListLoader over the
 * layout's RecyclerView, lets the subclass fill the drop-down menu and requestMap, and loads page
 * 1. onRefresh reloads from the first page with the current filters. onResume can reload just the
 * page of the last clicked row.
 */
package com.brarato.ui.base.list;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brarato.R;
import com.brarato.base.ui.BaseFragment;
import com.brarato.filter.DropDownMenu;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.HashMap;
import java.util.Map;

/**
 * 带下拉筛选的分页列表
 */
public abstract class BaseListWithFilterFragment<T, E> extends BaseFragment implements ListLoader.Source<T, E> {

    protected final Map<String, Object> requestMap = new HashMap<>();
    private ListLoader<T, E> loader;

    public abstract BaseQuickAdapter<E, BaseViewHolder> getContentAdapter();

    /**
     * 在这里往 dropDownMenu 装筛选；不装则不显示筛选栏
     */
    public abstract boolean showDropDownMenu(DropDownMenu dropDownMenu, Map<String, Object> requestMap);

    public abstract boolean addDefaultDecoration();

    /**
     * 返回 true 时，从点开的行回来后重新取该行所在的页
     */
    public abstract boolean isNeedRefreshByPosition();

    @Nullable
    @Override
    public View buildView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_list_with_filter, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Built here, so onRefresh must not be called before the view is created.
        loader = new ListLoader<>(this, this, requestMap, view.findViewById(R.id.recyclerView),
                getContentAdapter(), addDefaultDecoration());
        showDropDownMenu(view.findViewById(R.id.dropDownMenu), requestMap);
        onRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isNeedRefreshByPosition()) loader.refreshClicked();
    }

    public void onRefresh() {
        loader.refresh();
    }

    public Context activityContext() {
        // requireActivity throws when the fragment is not attached.
        return requireActivity();
    }
}
