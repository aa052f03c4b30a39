package com.garnetec.core.mvna.interfaces;

import com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor;

import javax.annotation.Nonnull;

/**
 * A container that can open an actor requested by a link inside itself.
 */
public interface UrlOpenController {
    void openRequestedActor(@Nonnull BaseNavigationActor actor, boolean showAnimation, boolean needRefresh);
}
