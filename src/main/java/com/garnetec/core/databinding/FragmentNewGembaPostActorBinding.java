/*
 * Exposes the four text fields, loading overlay and toolbar of the new gemba post form, plus its
 * bindable navigation actor, to fragment code. The constructor only stores the views it is handed.
 * The static inflate methods create the fragment_new_gemba_post_actor layout, and the bind methods
 * attach to one already inflated; each returns an instance of this type, and the actor setter is
 * left to a subclass.
 */
package com.garnetec.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.garnetec.core.R;

/**
 * Base binding for fragment_new_gemba_post_actor: the form of a gemba walk post.
 */
public abstract class FragmentNewGembaPostActorBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.EditText edittextGembaTitle;

  @NonNull
  public final android.widget.EditText edittextGembaArea;

  @NonNull
  public final android.widget.EditText edittextGembaTask;

  @NonNull
  public final android.widget.EditText edittextGembaReport;

  /**
   * The loading overlay and toolbar are typed as plain views, so only View methods reach them
   * through this binding.
   */
  @NonNull
  public final android.view.View framePageLoading;

  @NonNull
  public final android.view.View includeInternalToolbar;

  /**
   * Read by getNavigationActor; null until a value is set.
   */
  @Bindable
  protected com.garnetec.core.mvna.navigationactors.NewGembaPostActor mNavigationActor;

  protected FragmentNewGembaPostActorBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.EditText edittextGembaTitle,
      android.widget.EditText edittextGembaArea,
      android.widget.EditText edittextGembaTask,
      android.widget.EditText edittextGembaReport,
      android.view.View framePageLoading,
      android.view.View includeInternalToolbar) {
    // The base class uses the field count to size its observable registrations.
    super(_bindingComponent, _root, _localFieldCount);
    this.edittextGembaTitle = edittextGembaTitle;
    this.edittextGembaArea = edittextGembaArea;
    this.edittextGembaTask = edittextGembaTask;
    this.edittextGembaReport = edittextGembaReport;
    this.framePageLoading = framePageLoading;
    this.includeInternalToolbar = includeInternalToolbar;
  }

  public abstract void setNavigationActor(@Nullable com.garnetec.core.mvna.navigationactors.NewGembaPostActor navigationActor);

  @Nullable
  public com.garnetec.core.mvna.navigationactors.NewGembaPostActor getNavigationActor() {
    return mNavigationActor;
  }

  @NonNull
  public static FragmentNewGembaPostActorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Overloads without a component fall back to DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentNewGembaPostActorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The binding is added to root only when attachToRoot is true; root may be null.
    return ViewDataBinding.<FragmentNewGembaPostActorBinding>inflateInternal(inflater, R.layout.fragment_new_gemba_post_actor, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentNewGembaPostActorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentNewGembaPostActorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, layout parameters from a container are not applied to the root.
    return ViewDataBinding.<FragmentNewGembaPostActorBinding>inflateInternal(inflater, R.layout.fragment_new_gemba_post_actor, null, false, component);
  }

  public static FragmentNewGembaPostActorBinding bind(@NonNull View view) {
    // Binds a view already inflated from this layout instead of creating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentNewGembaPostActorBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must come from fragment_new_gemba_post_actor, and the result is cast to this
    // binding type.
    return (FragmentNewGembaPostActorBinding)bind(component, view, R.layout.fragment_new_gemba_post_actor);
  }
}
