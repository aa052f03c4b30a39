package com.garnetec.core.utilities.firebase;

import javax.annotation.Nullable;

/**
 * Told when a push message matches the field filter it was registered with in
 * FirebaseMessageService.addPushMonitorListener.
 */
public interface MonitoringPushMessageListener {
    /**
     * @param text the matched field's value (title, body or link), or null for a match on any message
     */
    void messageReceived(@Nullable String text);
}
