/*
 * Describes one app installation on a device, for storage in Realm: device type, push token, app
 * and OS version, language, time zone text, channel names and the device's UTC offset in hours.
 * The full constructor fills these from its arguments and computes the offset from the device's
 * default time zone. The channel list is stored as JSON array text and converted to and from List
 * and String[] with Gson. As elsewhere, every accessor passes through realmGet$/realmSet$ methods
 * that Realm's proxy can override.
 */
package com.garnetec.core.configuration.dto;

import com.garnetec.core.dal.dto.utils.ObjectStringDeserializer;
import com.garnetec.core.utilities.GarnetecLogger;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.reflect.TypeToken;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_garnetec_core_configuration_dto_InstallationRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.lang.reflect.Type;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class Installation extends RealmObject
        implements com_garnetec_core_configuration_dto_InstallationRealmProxyInterface {

    public static final String TAG = Installation.class.getSimpleName();
    public static final String STRING_EMPTY_ARRAY = "[]";
    /**
     * Neither constructor sets the key; only setId does.
     */
    @PrimaryKey
    private String id;
    private String appVersion;
    private String deviceType;
    private String devicePushToken;
    private String timeZone;
    private String language;
    private String osVersion;
    /**
     * Persisted as JSON array text, for example ["a","b"]. When Gson fills this field, it goes
     * through ObjectStringDeserializer.
     */
    @JsonAdapter(ObjectStringDeserializer.class)
    private String channels;
    /**
     * Offset from UTC in hours, for example 5.5 for +05:30, not counting daylight saving.
     */
    private Float UTCTimeOffset;

    public Installation() {
        // Realm proxies need their object context before any field is accessed
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * The timezone argument is stored as given and is not used for UTCTimeOffset, which comes from
     * the device's default zone at construction time. id and channels stay null.
     */
    public Installation(String timezone, String deviceType, String devicePushToken, String appVersion, String language, String osVersion) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        setTimeZone(timezone);
        setDeviceType(deviceType);
        setDevicePushToken(devicePushToken);
        setAppVersion(appVersion);
        setLanguage(language);
        setOsVersion(osVersion);
        setUTCTimeOffset(getUTCOffset());
    }

    public @Nullable String getChannels() {
        return realmGet$channels();
    }

    public void setChannels(String channels) {
        realmSet$channels(channels);
    }

    /**
     * Returns null, never an empty list, for null or empty text and for an empty array, so "[]"
     * reads as null. Text that is not a JSON array, or that fails to parse, is logged and also
     * returns null. For example, ["news","hr"] gives a two-item list.
     */
    public @Nullable List<String> getChannelsArray() {
        if (getChannels() == null || getChannels().isEmpty()) {
            return null;
        }

        try {
            JsonParser parser = new JsonParser();
            JsonArray jsonArray = (JsonArray) parser.parse(getChannels());
            if (jsonArray == null || jsonArray.size() == 0) {
                return null;
            }

            Type collectionType = new TypeToken<List<String>>(){}.getType();
            Gson gson = new Gson();
            return gson.fromJson(jsonArray, collectionType);
        } catch (Exception e) {
            GarnetecLogger.logError(TAG, e);
            return null;
        }
    }

    /**
     * Replaces the stored text with the array as JSON, so {"a","b"} becomes ["a","b"]. An empty
     * array is stored as [] and therefore reads back as null from getChannelsArray.
     */
    public void setChannelsArray(@Nonnull String[] channels) {
        Gson gson = new Gson();
        realmSet$channels(gson.toJsonTree(channels).getAsJsonArray().toString());
    }

    /**
     * Uses the raw offset of the default zone, which leaves out daylight saving. Hours and minutes
     * are split with truncating division, so both parts keep the same sign. For example, -03:30 is
     * -12600000 ms, giving -3 hours and -30 minutes, so -3.5. Likewise +05:45 gives 5 + 45/60 =
     * 5.75.
     */
    private float getUTCOffset() {
        TimeZone tz = new GregorianCalendar().getTimeZone();
        long milliDiff = tz.getRawOffset();
        long hours = TimeUnit.MILLISECONDS.toHours(milliDiff);
        long minutes = TimeUnit.MILLISECONDS.toMinutes(milliDiff - TimeUnit.HOURS.toMillis(hours));
        return hours + minutes / 60.0f;
    }

    public String getId() {
        return realmGet$id();
    }

    public void setId(String id) {
        realmSet$id(id);
    }

    public String getTimeZone() {
        return realmGet$timeZone();
    }

    public void setTimeZone(String timeZone) {
        realmSet$timeZone(timeZone);
    }

    public String getDeviceType() {
        return realmGet$deviceType();
    }

    public void setDeviceType(String deviceType) {
        realmSet$deviceType(deviceType);
    }

    public String getDevicePushToken() {
        return realmGet$devicePushToken();
    }

    public void setDevicePushToken(String devicePushToken) {
        realmSet$devicePushToken(devicePushToken);
    }

    public String getAppVersion() {
        return realmGet$appVersion();
    }

    public void setAppVersion(String appVersion) {
        realmSet$appVersion(appVersion);
    }

    public String getLanguage() {
        return realmGet$language();
    }

    public void setLanguage(String language) {
        realmSet$language(language);
    }

    public Float getUTCTimeOffset() {
        return realmGet$UTCTimeOffset();
    }

    public void setUTCTimeOffset(Float UTCTimeOffset) {
        realmSet$UTCTimeOffset(UTCTimeOffset);
    }

    public String getOsVersion() {
        return realmGet$osVersion();
    }

    public void setOsVersion(String osVersion) {
        realmSet$osVersion(osVersion);
    }

    //region Realm methods

    @Override
    public Float realmGet$UTCTimeOffset() {
        // Direct field access for unmanaged instances; Realm's generated proxy overrides these for
        // managed ones.
        return UTCTimeOffset;
    }

    @Override
    public String realmGet$appVersion() {
        return appVersion;
    }

    @Override
    public String realmGet$channels() {
        return channels;
    }

    @Override
    public String realmGet$devicePushToken() {
        return devicePushToken;
    }

    @Override
    public String realmGet$deviceType() {
        return deviceType;
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$language() {
        return language;
    }

    @Override
    public String realmGet$osVersion() {
        return osVersion;
    }

    @Override
    public String realmGet$timeZone() {
        return timeZone;
    }

    @Override
    public void realmSet$UTCTimeOffset(Float UTCTimeOffset) {
        this.UTCTimeOffset = UTCTimeOffset;
    }

    @Override
    public void realmSet$appVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    @Override
    public void realmSet$channels(String channels) {
        this.channels = channels;
    }

    @Override
    public void realmSet$devicePushToken(String devicePushToken) {
        this.devicePushToken = devicePushToken;
    }

    @Override
    public void realmSet$deviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public void realmSet$language(String language) {
        this.language = language;
    }

    @Override
    public void realmSet$osVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    @Override
    public void realmSet$timeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    //endregion
}
