/*
 * Hosts a form in a list under a title bar, with a next button whose clicks go to an overridable
 * hook. onCreate looks up the views first and then builds the Form over the list. onDestroy
 * releases the Form and drops the reference.
 */
package com.brarato.ui.base;

import android.os.Bundle;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.brarato.base.ui.BaseActivity;
import com.brarato.base.widget.TitleBar;
import com.brarato.form.helper.Form;
import com.brarato.hazuk.R;

public abstract class BaseFormActivity extends BaseActivity {

    protected TitleBar titleBar;
    RecyclerView recyclerView;
    protected Button nextButton;
    private Form form;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();

        // The Form is created after initView, because it needs recyclerView to already be looked
        // up.
        form = new Form(getContext(), recyclerView);
    }

    private void initView() {
        titleBar = findViewById(R.id.titleBar);
        recyclerView = findViewById(R.id.recyclerView);
        nextButton = findViewById(R.id.btn_next);
        nextButton.setOnClickListener(view -> clickOnSure());

    }

    /**
     * Does nothing by default; subclasses override it to react to the next button.
     */
    protected void clickOnSure() { }

    public Form getForm() {
        return form;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (form != null) {
            form.onDestroy();
            // Clearing the field makes getForm return null after destruction and keeps
            // form.onDestroy from running a second time.
            form = null;
        }
    }


    @Override
    protected int buildView() {
        return com.brarato.R.layout.base_title_recycle_button_layout;
    }

}
