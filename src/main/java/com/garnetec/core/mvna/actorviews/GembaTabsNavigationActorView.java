package com.garnetec.core.mvna.actorviews;

import com.garnetec.core.mvna.navigationactors.GembaTabsNavigationActor;

/**
 * Shows the tabs of GembaTabsNavigationActor as TabsNavigationActorView does.
 */
public class GembaTabsNavigationActorView extends TabsNavigationActorView<GembaTabsNavigationActor> {
}
