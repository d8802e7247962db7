/*
 * Splits Fragment view creation into three hooks: onCreateView delegates to initView, and
 * onViewCreated then runs initEvents and initData. These run each time the fragment's view is
 * rebuilt, such as on return from the back stack, so both hooks must cope with running more than
 * once on one fragment instance.
 */
package com.jalvavan.master.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Fragment 基类
 * initView makes the fragment's view; once it exists initEvents(view) binds its children and
 * listeners, and initData() then fills them.
 */
public abstract class BaseFragment extends Fragment {

    protected abstract View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected abstract void initEvents(View view);

    protected abstract void initData();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Whatever initView returns becomes the fragment's view; if it returns null, there is no
        // view and onViewCreated is not called.
        return initView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Listeners are bound first, so data that is ready at once finds its views and listeners
        // in place.
        initEvents(view);
        initData();
    }
}
