/*
 * Holds the title and message for a single notification page, read from the actor's JSON
 * parameters in initParams. A key that is absent leaves the matching field null.
 */
package com.garnetec.core.mvna.navigationactors;

import com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor;

public class NotificationsPageActor extends BaseNavigationActor {

    private static final String TAG = NotificationsPageActor.class.getSimpleName();

    /**
     * Public so that NotificationsListActor can write these keys when it opens this page.
     */
    public static final String JSON_TITLE_ID_KEY   = "title";
    public static final String JSON_MESSAGE_ID_KEY = "message";

    private String title;
    private String message;

    @Override
    protected boolean initParams() {
        super.initParams();
        if (jsonDictionary.containsKey(JSON_TITLE_ID_KEY)) {
            setTitle(jsonDictionary.get(JSON_TITLE_ID_KEY));
        }
        if (jsonDictionary.containsKey(JSON_MESSAGE_ID_KEY)) {
            setMessage(jsonDictionary.get(JSON_MESSAGE_ID_KEY));
        }
        return true;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    private void setTitle(String title) {
        this.title = title;
    }

    private void setMessage(String message) {
        this.message = message;
    }
}
