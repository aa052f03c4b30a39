package com.garnetec.core.mvna.navigationactors;

/**
 * Tabs of the gemba walk section (e.g. the feed and the user's own posts), configured like
 * TabsNavigationActor.
 */
public class GembaTabsNavigationActor extends TabsNavigationActor {
}
