package com.garnetec.core.mvna.navigationactors;

import com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor;

/**
 * Actor for the hidden diagnostic screen (opened by five quick taps on the own avatar). The view
 * reads everything it shows from the managers, so the actor holds no data of its own.
 */
public class AppDiagnosticActor extends BaseNavigationActor {
}
