/*
 * Declares an empty final class with no fields or methods.
 */
package com.garnetec.core.mvna.actorviews;

public final class VideoTrimmingActorView$$ExternalSyntheticBackport0 {}
