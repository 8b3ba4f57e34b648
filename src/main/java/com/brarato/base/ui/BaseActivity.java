/*
 * Base activity that sets the subclass's layout on creation and offers toolbar and status bar
 * helpers. It also hands out request codes: registerResult stores a callback under a fresh code.
 * onActivityResult and onRequestPermissionsResult pass each answer to deliver, which calls the
 * matching callback once and then forgets it.
 */
package com.brarato.base.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.brarato.R;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public abstract class BaseActivity extends RxAppCompatActivity {

    // callbacks of pages started for a result, by request code
    private final SparseArray<Function2<Integer, Intent, Unit>> results = new SparseArray<>();
    /**
     * Starts at 1 and only grows, so codes stay unique within one instance. A recreated activity
     * starts with an empty map, so an answer arriving after recreation finds no callback.
     */
    private int nextCode = 1;

    protected abstract int buildView();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // buildView returns the layout resource id.
        setContentView(buildView());
    }

    public Context getContext() {
        return this;
    }

    public void setToolbar(String title) {
        // The layout must contain views with ids toolbar and toolbarTxt. The title goes into
        // toolbarTxt because the action bar's own title is hidden.
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar bar = getSupportActionBar();
        bar.setDisplayShowTitleEnabled(false);
        bar.setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        TextView txt = findViewById(R.id.toolbarTxt);
        txt.setText(title);
    }

    public void setImmersiveBar(boolean immersive) {
        View decor = getWindow().getDecorView();
        if (immersive) {
            // Lays the content out behind a transparent status bar. The false branch clears these
            // layout flags.
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else {
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }

    // Keeps the callback until the page answers; returns the request code to start it with.
    public int registerResult(Function2<Integer, Intent, Unit> callback) {
        int code = nextCode++;
        results.put(code, callback);
        return code;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        deliver(requestCode, resultCode, data);
    }

    // A permission request answers RESULT_OK when all were granted.
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array, which an interrupted request gives, stays false and so answers
        // RESULT_CANCELED. For example, [GRANTED, DENIED] also ends false.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) granted &= result == PackageManager.PERMISSION_GRANTED;
        deliver(requestCode, granted ? RESULT_OK : RESULT_CANCELED, null);
    }

    private void deliver(int requestCode, int resultCode, Intent data) {
        Function2<Integer, Intent, Unit> callback = results.get(requestCode);
        if (callback != null) {
            // The entry is removed before the callback runs, so a callback that throws or
            // registers again leaves no stale entry.
            results.remove(requestCode);
            callback.invoke(resultCode, data);
        }
    }
}
