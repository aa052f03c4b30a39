package com.garnetec.core.mvna.interfaces;

import com.garnetec.core.mvna.actorviews.base.BaseNavigationActorView;

/**
 * Shows an actor view as a modal dialog over the current screen; the host sets it on the root
 * actor.
 */
public interface ShowModalViewClosure {
    void showModalView(BaseNavigationActorView view);
}
