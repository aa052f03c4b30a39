/*
 * Shows the start screen through a data-binding layout bound to the actor, handing the actor no
 * closures and leaving the toolbar untouched.
 */
package com.garnetec.core.mvna.actorviews;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garnetec.core.databinding.FragmentInitLoadingScreenBinding;
import com.garnetec.core.mvna.actorviews.base.BaseNavigationActorView;
import com.garnetec.core.mvna.navigationactors.InitLoadingScreenNavigationActor;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The start screen: a progress indicator while the actor prepares the app. It has no toolbar.
 */
public class InitLoadingScreenNavigationActorView extends BaseNavigationActorView<InitLoadingScreenNavigationActor> {

    @Nullable
    @Override
    public View onCreateView(@Nonnull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FragmentInitLoadingScreenBinding binding = FragmentInitLoadingScreenBinding.inflate(inflater, container, false);
        // The layout reads everything from the actor. getUiVariables is not called, so the base
        // class's loading frame and toolbar fields stay null here.
        binding.setNavigationActor(navigationActor);
        return binding.getRoot();
    }

    /**
     * There are no closures to hand over, so there are none to take back at destroy.
     */
    @Override
    protected void setNavigationActorClosures() {
    }

    @Override
    protected void removeNavigationActorClosures() {
    }

    /**
     * Empty, so the host toolbar is not hidden or coloured. The base class still sets the
     * navigation button when the screen becomes visible.
     */
    @Override
    protected void setToolbar() {
    }
}
