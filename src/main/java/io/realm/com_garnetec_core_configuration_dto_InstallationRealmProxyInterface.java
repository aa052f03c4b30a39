/*
 * Declares realmGet$ and realmSet$ accessor pairs for nine stored installation fields. Eight are
 * strings and the time offset is a boxed Float.
 */
package io.realm;

public interface com_garnetec_core_configuration_dto_InstallationRealmProxyInterface {
    /**
     * The capitalised field name carries into both accessor names, so implementations must use
     * exactly this spelling.
     */
    public Float realmGet$UTCTimeOffset();
    public String realmGet$appVersion();
    public String realmGet$channels();
    public String realmGet$devicePushToken();
    public String realmGet$deviceType();
    public String realmGet$id();
    public String realmGet$language();
    public String realmGet$osVersion();
    public String realmGet$timeZone();
    public void realmSet$UTCTimeOffset(Float value);
    public void realmSet$appVersion(String value);
    public void realmSet$channels(String value);
    public void realmSet$devicePushToken(String value);
    public void realmSet$deviceType(String value);
    public void realmSet$id(String value);
    public void realmSet$language(String value);
    public void realmSet$osVersion(String value);
    public void realmSet$timeZone(String value);
}
