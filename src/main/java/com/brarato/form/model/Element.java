/*
 * One form row. It holds the value, title, flags, rules and converters, and binds them onto a
 * recycled row view in convert. Value changes go through changeValue, which runs the valueChange
 * listeners and then lets the owning Form re-run dependent hide conditions; setValue additionally
 * asks the Form to rebind or re-list the row. The link to a Form comes from setForm, which Form
 * calls on insert, replace and delete, and getContext, reload and the hide methods depend on that
 * link.
 */
package com.brarato.form.model;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.brarato.form.R;
import com.brarato.form.helper.Form;
import com.brarato.form.model.helpers.Condition;
import com.brarato.form.model.helpers.Convert;
import com.brarato.form.rule.Rule;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import io.reactivex.functions.Consumer;

/**
 * 表单的一行, viewType 为类名的 hashCode
 */
public class Element<T> {

    public interface OnClickListener<T> {
        void onClick(Element<T> element);
    }

    private final String tag;
    private final int viewType;
    @LayoutRes
    private int layoutId = R.layout.form_text_element;
    private String title;
    private T value;
    private boolean disabled;
    private boolean hidden;
    private boolean decoration = true;
    private boolean requiredTitle;
    private String noValueDisplayText = "";
    private Condition condition;
    /**
     * Tags whose value changes re-run condition; they are consulted only when condition is set.
     */
    private List<String> dependTags = new ArrayList<>();
    private final List<Rule> rules = new ArrayList<>();
    /**
     * Called in insertion order on every changeValue, before the Form is told.
     */
    private final List<Consumer<? super Element<T>>> valueChanges = new ArrayList<>();
    private Convert<? super Element<T>, ? extends Map<String, ?>> valueToServer;
    private Convert<T, String> displayValue;
    private OnClickListener<T> onClick;
    /**
     * The owning form, or null when the element is in none. In that case reload and the hide
     * methods do nothing, and getContext returns null.
     */
    private Form form;
    /**
     * The last holder bound; RecyclerView may later hand it to another row.
     */
    private BaseViewHolder holder;

    public Element(String tag) {
        this.tag = tag;
        // The default view type is the hash of the simple class name, so classes with the same
        // simple name share one.
        this.viewType = getClass().getSimpleName().hashCode();
    }

    public Element(String tag, int viewType) {
        this.tag = tag;
        this.viewType = viewType;
    }

    /**
     * 绑定视图, 子类先调用 super
     */
    public void convert(BaseViewHolder holder) {
        this.holder = holder;
        // The tag lets ElementDecoration find this element and lets isBound tell whether the
        // holder still shows it.
        holder.itemView.setTag(R.id.form_element, this);
        TextView titleView = holder.itemView.findViewById(R.id.elementTitle);
        if (titleView != null) {
            titleView.setText(getTitleText());
        }
        // A recycled view may carry the listener of the row it showed before, so the listener is
        // cleared for disabled or click-less rows. setOnClickListener(null) leaves the view
        // clickable, hence the setClickable(false) call.
        if (onClick != null && !disabled) {
            holder.itemView.setOnClickListener(v -> onClick.onClick(this));
        } else {
            holder.itemView.setOnClickListener(null);
            holder.itemView.setClickable(false);
        }
    }

    /**
     * 标题, 必填时前面加红色 *
     */
    public CharSequence getTitleText() {
        if (!requiredTitle || title == null) {
            // A null title stays null even when the row is required, so no bare asterisk is shown.
            return title;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder("*").append(title);
        builder.setSpan(new ForegroundColorSpan(0xFFD72D3C), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    public String getTag() {
        return tag;
    }

    public int getViewType() {
        return viewType;
    }

    public int getLayoutId() {
        return layoutId;
    }

    public Element<T> setLayoutId(@LayoutRes int layoutId) {
        this.layoutId = layoutId;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public Element<T> setTitle(String title) {
        this.title = title;
        return this;
    }

    public T getValue() {
        return value;
    }

    /**
     * 设置值, 通知 valueChange 并刷新这一行
     */
    public Element<T> setValue(T value) {
        changeValue(value);
        reload();
        return this;
    }

    /**
     * 设置值并通知, 不刷新这一行 (用于输入框自己的输入)
     */
    protected void changeValue(T value) {
        this.value = value;
        // A copy is iterated so that a listener which adds listeners does not break the loop. A
        // checked exception from a Consumer is rethrown wrapped in a RuntimeException.
        for (Consumer<? super Element<T>> consumer : new ArrayList<>(valueChanges)) {
            try {
                consumer.accept(this);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        // The form is told after the listeners, so conditions see the new value through getValue.
        if (form != null) {
            form.onValueChanged(this);
        }
    }

    public String getDisplayValue() {
        // With no converter, a value of 5 gives "5". A null value gives noValueDisplayText, which
        // defaults to empty and never reaches the converter.
        if (value == null) {
            return noValueDisplayText;
        }
        if (displayValue != null) {
            return displayValue.apply(value);
        }
        return String.valueOf(value);
    }

    public Element<T> setDisplayValue(Convert<T, String> displayValue) {
        this.displayValue = displayValue;
        return this;
    }

    protected Convert<T, String> getDisplayConvert() {
        return displayValue;
    }

    public String getNoValueDisplayText() {
        return noValueDisplayText;
    }

    public Element<T> setNoValueDisplayText(String text) {
        this.noValueDisplayText = text;
        return this;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public Element<T> disable(boolean disabled) {
        this.disabled = disabled;
        return this;
    }

    public boolean getDecoration() {
        return decoration;
    }

    public Element<T> setDecoration(boolean decoration) {
        this.decoration = decoration;
        return this;
    }

    public boolean getRequiredTitle() {
        return requiredTitle;
    }

    public Element<T> setRequiredTitle(boolean requiredTitle) {
        this.requiredTitle = requiredTitle;
        return this;
    }

    public List<Rule> getRules() {
        return rules;
    }

    public Element<T> addRule(Rule rule) {
        rules.add(rule);
        return this;
    }

    public Element<T> valueChange(Consumer<? super Element<T>> consumer) {
        valueChanges.add(consumer);
        return this;
    }

    public Convert<? super Element<T>, ? extends Map<String, ?>> getValueToServer() {
        return valueToServer;
    }

    public Element<T> setValueToServer(Convert<? super Element<T>, ? extends Map<String, ?>> valueToServer) {
        this.valueToServer = valueToServer;
        return this;
    }

    public Element<T> onClick(OnClickListener<T> listener) {
        this.onClick = listener;
        return this;
    }

    public boolean isHidden() {
        return hidden;
    }

    /**
     * evaluateHidden 或 reload 后生效
     */
    public Element<T> hidden(boolean hidden) {
        this.hidden = hidden;
        return this;
    }

    /**
     * 条件隐藏, dependTags 中的元素值变化时重新计算
     */
    public Element<T> hidden(Condition condition, String... dependTags) {
        this.condition = condition;
        // Arrays.asList returns a fixed-size list, so dependTags cannot be grown later.
        this.dependTags = Arrays.asList(dependTags);
        return this;
    }

    public boolean dependsOn(String tag) {
        // An element without a condition never counts as dependent, whatever dependTags holds.
        return condition != null && dependTags.contains(tag);
    }

    /**
     * 按条件重新计算是否隐藏并刷新表单
     */
    public void evaluateHidden() {
        if (condition != null && form != null) {
            hidden = condition.execute(form);
        }
        // Unlike applyCondition, this refreshes the form even when there is no condition.
        if (form != null) {
            form.refresh();
        }
    }

    /**
     * 只计算条件, 不刷新
     */
    public void applyCondition() {
        if (condition != null && form != null) {
            hidden = condition.execute(form);
        }
    }

    /**
     * 刷新这一行 (隐藏状态变了则刷新表单)
     */
    public void reload() {
        if (form != null) {
            form.reload(this);
        }
    }

    public Form getForm() {
        return form;
    }

    public void setForm(Form form) {
        this.form = form;
    }

    public Context getContext() {
        // This is null when the element is detached, so the picker subclasses need a form to open
        // their dialogs.
        return form == null ? null : form.getContext();
    }

    protected BaseViewHolder getHolder() {
        return holder;
    }

    /**
     * 当前绑定的视图还显示这一行
     */
    protected boolean isBound() {
        return holder != null && holder.itemView.getTag(R.id.form_element) == this;
    }

    protected View findView(int id) {
        return isBound() ? holder.itemView.findViewById(id) : null;
    }

    public boolean requestFocus() {
        // Rows without a focusable view report false; EditElement overrides this.
        return false;
    }

    public void clearFocus() {
    }

    public void onDestroy() {
        // Dropping the holder makes isBound false and makes findView return null afterwards.
        holder = null;
    }
}
