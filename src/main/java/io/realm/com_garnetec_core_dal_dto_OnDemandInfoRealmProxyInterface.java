/*
 * Declares Realm proxy accessor pairs for an OnDemandInfo record: two lists of OnDemandItemInfo, a
 * request URL, an update time kept as text, and a network-error flag.
 */
package io.realm;

import com.garnetec.core.dal.dto.OnDemandItemInfo;

public interface com_garnetec_core_dal_dto_OnDemandInfoRealmProxyInterface {

    public RealmList<OnDemandItemInfo> realmGet$items();
    public void realmSet$items(RealmList<OnDemandItemInfo> value);
    public RealmList<OnDemandItemInfo> realmGet$deleteItems();
    public void realmSet$deleteItems(RealmList<OnDemandItemInfo> value);
    public String realmGet$requestUrl();
    public void realmSet$requestUrl(String value);
    public String realmGet$updateTime();
    public void realmSet$updateTime(String value);
    /**
     * A boxed Boolean, so the value can be null; auto-unboxing a null into a boolean throws
     * NullPointerException.
     */
    public Boolean realmGet$networkError();
    public void realmSet$networkError(Boolean value);
}
