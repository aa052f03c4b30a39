package com.garnetec.core.mvna.actorviews.adapters.base;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Row holder that keeps the data binding of its row layout.
 */
public class BindingHolder extends RecyclerView.ViewHolder {
    private final ViewDataBinding binding;

    private BindingHolder(@Nonnull ViewDataBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    /**
     * Inflates the data-binding layout layoutId for a row of parent.
     */
    @Nonnull
    public static BindingHolder newInstance(int layoutId, @Nonnull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        ViewDataBinding binding = DataBindingUtil.inflate(inflater, layoutId, parent, attachToParent);
        return new BindingHolder(binding);
    }

    @Nonnull
    public ViewDataBinding getBinding() {
        return binding;
    }
}
