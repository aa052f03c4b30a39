package com.garnetec.core.utilities.deeplinks;

import javax.annotation.Nonnull;

/**
 * Opens the links of one protocol, registered with {@link UrlResolver#registerProtocolHandler}.
 */
public interface UrlProtocolHandler {
    /**
     * @param scheme          the link's protocol, e.g. "actor"
     * @param value           the link without the protocol and its colon
     * @param isLogoutAllowed first flag of UrlResolver.openUrl (clearStack)
     * @param isInMenu        second flag of UrlResolver.openUrl (the link came from a push message)
     */
    void handleUrl(@Nonnull String scheme, @Nonnull String value, boolean isLogoutAllowed, boolean isInMenu) throws Exception;
}
