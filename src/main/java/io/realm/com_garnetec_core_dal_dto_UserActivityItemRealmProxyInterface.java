/*
 * Declares paired get and set accessors for three values of a user activity item: a last-activity
 * date and two strings.
 */
package io.realm;
import java.util.Date;

public interface com_garnetec_core_dal_dto_UserActivityItemRealmProxyInterface {

    public Date realmGet$lastActivity();
    public void realmSet$lastActivity(Date value);
    public String realmGet$updatedAt();
    public void realmSet$updatedAt(String value);
    public String realmGet$userId();
    public void realmSet$userId(String value);
}
