/*
 * Keeps the full element list and a shown list of the non-hidden ones, which the inner adapter
 * renders with one view type per layout id. Adding or replacing elements links them to this form
 * and evaluates their hide conditions, and every list change ends in refresh. When a value
 * changes, Element.changeValue calls onValueChanged, which re-runs only the conditions that depend
 * on that tag. getValues validates first, then merges the server map of each visible, tagged
 * element.
 */
package com.brarato.form.helper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brarato.form.adapter.ElementDecoration;
import com.brarato.form.ext.FormExtKt;
import com.brarato.form.model.Element;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;

/**
 * 表单: 一组 Element 显示在 RecyclerView 上, 收集各行的值
 */
public class Form implements Iterable<Element<?>> {

    private final Context context;
    private final RecyclerView recyclerView;
    private final List<Element<?>> elements = new ArrayList<>();
    /**
     * The non-hidden subset of elements, in the same order. Every adapter position indexes this
     * list, and it changes only in refresh.
     */
    private final List<Element<?>> shown = new ArrayList<>();
    private final Adapter adapter = new Adapter();

    public Form(Context context, RecyclerView recyclerView) {
        this.context = context;
        this.recyclerView = recyclerView;
        if (recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
        }
        recyclerView.addItemDecoration(new ElementDecoration());
        recyclerView.setAdapter(adapter);
    }

    public Context getContext() {
        return context;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void replaceElements(List<? extends Element> list) {
        // Old elements lose their form reference, so their later changes no longer reach this
        // form.
        for (Element<?> element : elements) {
            element.setForm(null);
        }
        elements.clear();
        for (Element<?> element : list) {
            element.setForm(this);
            elements.add(element);
        }
        // Conditions run only after every new element is in the list, so a condition that looks up
        // another element by tag finds it.
        for (Element<?> element : elements) {
            element.applyCondition();
        }
        refresh();
    }

    public void insertElement(int index, Element<?> element) {
        element.setForm(this);
        elements.add(index, element);
        element.applyCondition();
        refresh();
    }

    public void deleteFormElement(Element<?> element) {
        elements.remove(element);
        element.setForm(null);
        refresh();
    }

    public Element<?> getElementByTag(String tag) {
        // Returns the first element with an equal tag; with duplicate tags, later ones are never
        // found.
        if (tag == null) return null;
        for (Element<?> element : elements) {
            if (tag.equals(element.getTag())) {
                return element;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    public <E extends Element<?>> E getElement(String tag) {
        return (E) getElementByTag(tag);
    }

    @SuppressWarnings("unchecked")
    public <V> V getElementValueByTag(String tag) {
        Element<?> element = getElementByTag(tag);
        return element == null ? null : (V) element.getValue();
    }

    /**
     * 按 tag 填值
     */
    @SuppressWarnings("unchecked")
    public void setValue(Map<String, ?> values) {
        // Iterates a copy because each setValue fires listeners and form callbacks that may insert
        // or delete elements. A key that is present with a null value still sets null.
        for (Element element : new ArrayList<>(elements)) {
            if (element.getTag() != null && values.containsKey(element.getTag())) {
                element.setValue(values.get(element.getTag()));
            }
        }
    }

    /**
     * 收集显示中各行的值, check 时先校验规则, 不通过返回 null
     */
    public HashMap<String, Object> getValues(boolean check) {
        // Null, not an empty map, signals failed validation.
        if (check && FormExtKt.extIsNotValid(this)) {
            return null;
        }
        HashMap<String, Object> values = new HashMap<>();
        for (Element<?> element : elements) {
            putValue(values, element);
        }
        return values;
    }

    private <T> void putValue(HashMap<String, Object> values, Element<T> element) {
        String tag = element.getTag();
        // Hidden rows, and rows whose tag is null or empty, contribute nothing.
        if (element.isHidden() || tag == null || tag.isEmpty()) {
            return;
        }
        // The order of precedence is valueToServer, then a FormValue value, then the tag mapped to
        // the raw value. The first two may use any keys, and later elements overwrite earlier ones
        // on equal keys.
        if (element.getValueToServer() != null) {
            Map<String, ?> map = element.getValueToServer().apply(element);
            if (map != null) values.putAll(map);
        } else if (element.getValue() instanceof FormValue) {
            values.putAll(((FormValue) element.getValue()).toServer());
        } else {
            values.put(tag, element.getValue());
        }
    }

    public Observable<Map<String, Object>> getValue(boolean check) {
        // defer runs getValues at subscription time, so each subscriber gets the values as they
        // are then. Failed validation completes without emitting.
        return Observable.defer(() -> {
            Map<String, Object> values = getValues(check);
            return values == null ? Observable.<Map<String, Object>>empty() : Observable.just(values);
        });
    }

    /**
     * 一行的值变了: 依赖它的隐藏条件重新计算
     */
    public void onValueChanged(Element<?> changed) {
        if (changed.getTag() == null) return;
        boolean any = false;
        for (Element<?> element : elements) {
            // Only one level is recalculated: applyCondition changes hidden without calling
            // onValueChanged again, so elements that depend on a dependent are not re-evaluated.
            if (element.dependsOn(changed.getTag())) {
                element.applyCondition();
                any = true;
            }
        }
        if (any) refresh();
    }

    /**
     * 按隐藏状态重新排列显示的行
     */
    public void refresh() {
        shown.clear();
        for (Element<?> element : elements) {
            if (!element.isHidden()) shown.add(element);
        }
        notifyChanged(-1);
    }

    public void reload(Element<?> element) {
        int position = shown.indexOf(element);
        // When both sides agree, only the row is rebound; for a visible element at position 2,
        // both are false and item 2 is notified. If the element became hidden while still in
        // shown, or visible while absent from it, shown is rebuilt.
        if (element.isHidden() == (position < 0)) {
            if (position >= 0) notifyChanged(position);
        } else {
            refresh();
        }
    }

    private void notifyChanged(int position) {
        // RecyclerView rejects adapter notifications during layout, so the call is posted in that
        // case. A position below 0 means a full refresh, and the size check covers a posted call
        // that runs after shown has shrunk.
        Runnable notify = () -> {
            if (position < 0) adapter.notifyDataSetChanged();
            else if (position < shown.size()) adapter.notifyItemChanged(position);
        };
        if (recyclerView.isComputingLayout()) recyclerView.post(notify);
        else notify.run();
    }

    @NonNull
    @Override
    public Iterator<Element<?>> iterator() {
        return elements.iterator();
    }

    public void onDestroy() {
        for (Element<?> element : elements) {
            element.onDestroy();
        }
    }

    private class Adapter extends RecyclerView.Adapter<BaseViewHolder> {

        @Override
        public int getItemViewType(int position) {
            // The layout id doubles as the view type, so onCreateViewHolder gets it back as
            // layoutId and rows with the same layout share recycled holders.
            return shown.get(position).getLayoutId();
        }

        @NonNull
        @Override
        public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int layoutId) {
            return new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
            shown.get(position).convert(holder);
        }

        @Override
        public int getItemCount() {
            return shown.size();
        }
    }
}
