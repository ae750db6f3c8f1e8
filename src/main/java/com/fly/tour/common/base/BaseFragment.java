/*
 * Inflates a subclass's layout into rootView and relays the two-argument onViewCreated to a
 * one-argument hook that subclasses override.
 */
package com.fly.tour.common.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * The app's base fragment: inflates getLayoutId() into rootView, then calls onViewCreated(View).
 */
public abstract class BaseFragment extends Fragment {
    public View rootView;

    public abstract int getLayoutId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // False leaves attaching to the fragment framework; attaching here as well would give the
        // view a parent before the framework adds it.
        rootView = inflater.inflate(getLayoutId(), container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewCreated(view);
    }

    /**
     * Empty by default; rootView is already set when this runs.
     */
    public void onViewCreated(View contentView) {
    }
}
