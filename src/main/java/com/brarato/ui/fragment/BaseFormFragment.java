/*
 * Base fragment for form pages: it inflates a list with a next button and creates a Form over the
 * list once the view exists. The form is released when the view is destroyed. Subclasses override
 * clickNext to handle the button and reach the form through getForm. getForm returns null before
 * onViewCreated and after onDestroyView.
 */
package com.brarato.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.brarato.R;
import com.brarato.base.ui.BaseFragment;
import com.brarato.form.helper.Form;

/**
 * 表单页的 fragment: 列表 + 底部按钮, 同 BaseFormActivity
 */
public abstract class BaseFormFragment extends BaseFragment {

    RecyclerView recyclerView;
    protected Button nextButton;
    private Form form;

    @Override
    public View buildView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.base_recycle_button_layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.recyclerView);
        nextButton = view.findViewById(R.id.btn_next);
        nextButton.setOnClickListener(v -> clickNext());
        // The Form is created only after the RecyclerView has been found, because the Form is
        // built over it.
        form = new Form(getContext(), recyclerView);
    }

    /**
     * Does nothing by default.
     */
    protected void clickNext() { }

    public Form getForm() {
        return form;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The form is released and cleared, so a later view creation builds a fresh one.
        if (form != null) {
            form.onDestroy();
            form = null;
        }
    }
}
