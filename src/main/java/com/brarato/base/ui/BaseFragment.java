package com.brarato.base.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.trello.rxlifecycle3.components.support.RxFragment;

/**
 * Base fragment whose subclasses supply their view through buildView, which onCreateView forwards
 * to. By default buildView creates no view.
 */
public abstract class BaseFragment extends RxFragment {

    @Nullable
    public View buildView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return buildView(inflater, container, savedInstanceState);
    }

    @NonNull
    @Override
    public Context getContext() {
        // Narrows getContext to non-null. Before attach or after detach, super returns null, so
        // call this only while the fragment is attached.
        return super.getContext();
    }
}
