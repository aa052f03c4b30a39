package com.garnetec.core.configuration;

import com.garnetec.core.configuration.dto.UpdateResult;

/**
 * Receives the outcome of a configuration, installation or session request of
 * {@link AppConfigurationManager}.
 */
public interface UpdateResultListener {
    void requestResult(UpdateResult updateResult);
}
