package com.garnetec.core.configuration;

/**
 * Told after a configuration update was stored.
 */
public interface UpdateConfigurationListener {
    /**
     * @param newConfiguration true when the update brought a configuration, actors or strings
     */
    void configurationUpdated(boolean newConfiguration);
}
