/*
 * A paged list screen. A ListLoader owns the RecyclerView, the adapter and paging. This class, as
 * the loader's Source, lets subclasses fill requestMap through the drop-down menu or the search
 * popup. Each search sets searchKey and reloads from page 1. onResume reloads only the page of the
 * last clicked row, when the subclass asks for that.
 */
package com.brarato.ui.base.list;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.Nullable;

import com.brarato.R;
import com.brarato.base.ui.BaseActivity;
import com.brarato.filter.DropDownMenu;
import com.brarato.utils.SearchPopupWindowHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.HashMap;
import java.util.Map;

import kotlin.Unit;

/**
 * 带标题、搜索和下拉筛选的分页列表
 */
public abstract class BaseListWithFilterActivity<T, E> extends BaseActivity implements ListLoader.Source<T, E> {

    /**
     * Shared with the loader, which writes page and size into it; filters and searchKey put here
     * stay in place for every later load.
     */
    protected final Map<String, Object> requestMap = new HashMap<>();
    private ListLoader<T, E> loader;

    public abstract String setTitleName();

    public abstract boolean showDropDownMenu(DropDownMenu dropDownMenu, Map<String, Object> requestMap);

    public abstract BaseQuickAdapter<E, BaseViewHolder> getAdapter();

    public abstract boolean isNeedRefreshByPosition();

    public abstract boolean addDefaultDecoration();

    public abstract boolean addSearchAction();

    public abstract String setSearchHint();

    @Override
    protected int buildView() {
        return R.layout.activity_list_with_filter;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbar(setTitleName());
        // The loader must exist before refreshFirstPage runs, because that only delegates to it.
        loader = new ListLoader<>(this, this, requestMap, findViewById(R.id.recyclerView), getAdapter(), addDefaultDecoration());
        showDropDownMenu(findViewById(R.id.dropDownMenu), requestMap);
        refreshFirstPage();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // refreshClicked does nothing unless a row has been clicked since the last refresh or row
        // reload.
        if (isNeedRefreshByPosition()) loader.refreshClicked();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (addSearchAction()) {
            menu.add(R.string.filter_search).setIcon(R.drawable.icon_navbars_search).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item opens the search popup anchored on the toolbar; the lambda returns Unit
        // because it implements a Kotlin function type.
        SearchPopupWindowHelper.INSTANCE.show(findViewById(R.id.toolbar), item, setSearchHint(), key -> {
            requestMap.put("searchKey", key);
            refreshFirstPage();
            return Unit.INSTANCE;
        });
        return true;
    }

    public void refreshFirstPage() {
        loader.refresh();
    }
}
