package com.garnetec.core.mvna.actorviews;

/**
 * Shows an EventsCatalogActor with the events calendar's list.
 */
public class EventsCatalogActorView extends EventsCalendarActorView {
}
