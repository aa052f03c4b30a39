/*
 * Stores, per user, the time of their last activity and an updatedAt text stamp as a Realm object
 * keyed by the user id. The id is kept as a string but read and written as an Integer. updatedAt
 * can be set as text or from a Date, which is formatted with one shared formatter under a class
 * lock.
 */
package com.garnetec.core.dal.dto;

import com.garnetec.core.utilities.DateUtils;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;
import io.realm.com_garnetec_core_dal_dto_UserActivityItemRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class UserActivityItem extends RealmObject implements com_garnetec_core_dal_dto_UserActivityItemRealmProxyInterface {

	@Ignore
	private static final String TAG = "UserActivityItem";

	@Ignore
	public static String USER_ID_KEY = "userId";
	/**
	 * SimpleDateFormat is not thread-safe, so each use of this shared instance is synchronized on
	 * the class.
	 */
	@Ignore
	private static transient SimpleDateFormat updatedAtDateFormat =
			new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ");

	/**
	 * Primary key kept as the decimal text of the user id.
	 */
	@PrimaryKey
	private String userId;

	private String updatedAt;
	private Date lastActivity;

    public UserActivityItem() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

	@Nonnull
	public String getUpdatedAt() {
		return realmGet$updatedAt();
	}

	@Nullable
	public Date getUpdatedAtDate() {
		return DateUtils.parseDate(getUpdatedAt());
	}

	public void setUpdatedAt(@Nonnull String updatedAt) {
		realmSet$updatedAt(updatedAt);
	}

	public void setUpdatedAtDate(Date updatedAt) {
		final String formatted;
		synchronized (UserActivityItem.class) {
			// The zone is reset on each call, so the text follows the current default zone even if
			// it changed since the last call.
			UserActivityItem.updatedAtDateFormat.setTimeZone(TimeZone.getDefault());
			formatted = UserActivityItem.updatedAtDateFormat.format(updatedAt);
		}
		realmSet$updatedAt(formatted);
	}

	@Nonnull
	public Integer getUserId() {
		// Parses the stored text; a null or non-numeric key throws NumberFormatException. Example:
		// "42" gives 42.
		return Integer.parseInt(realmGet$userId());
	}

	public void setUserId(@Nonnull Integer userId) {
		// 42 is stored as "42"; a null argument throws NullPointerException.
		realmSet$userId(userId.toString());
	}

	@Nullable
	public Date getLastActivity() {
		return realmGet$lastActivity();
	}

	public void setLastActivity(Date lastActivity) {
		realmSet$lastActivity(lastActivity);
	}

	@Override
	public Date realmGet$lastActivity() {
		return lastActivity;
	}

	@Override
	public String realmGet$updatedAt() {
		return updatedAt;
	}

	@Override
	public String realmGet$userId() {
		return userId;
	}

	@Override
	public void realmSet$lastActivity(Date value) {
		lastActivity = value;
	}

	@Override
	public void realmSet$updatedAt(String value) {
		updatedAt = value;
	}

	@Override
	public void realmSet$userId(String value) {
		userId = value;
	}
}
