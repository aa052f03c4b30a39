package com.garnetec.core.mvna.navigationactors;

/**
 * Events list: the events calendar shown in its list mode (configured "views" may still add the
 * other modes to the menu).
 */
public class EventsCatalogActor extends EventsCalendarActor {

    @Override
    protected boolean initParams() {
        boolean result = super.initParams();
        setCurrentViewMode(AvailableViewModes.list);
        return result;
    }
}
