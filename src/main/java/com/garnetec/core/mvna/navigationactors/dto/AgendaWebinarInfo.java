/*
 * Holds a webinar's provider name and three provider-specific payloads stored as JSON text, and
 * resolves the one playable video URL from them. getVideoUrl asks getOnlineProviderType for the
 * enum, which is parsed lazily from onlineProvider and cached. It then parses the payload that
 * matches that provider as a JSON object and reads its "url" member. setOnlineProvider clears the
 * cache so the next lookup parses the new name.
 */
package com.garnetec.core.mvna.navigationactors.dto;

import com.garnetec.core.dal.dto.utils.ObjectStringDeserializer;
import com.garnetec.core.utilities.GarnetecLogger;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.annotations.JsonAdapter;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class AgendaWebinarInfo {
	private static final String JSON_URL_NAME = "url";
	private static final String TAG = AgendaWebinarInfo.class.getSimpleName();
	private String onlineProvider;
	@JsonAdapter(ObjectStringDeserializer.class)
	private String custom;
	@JsonAdapter(ObjectStringDeserializer.class)
	private String youTube;
	@JsonAdapter(ObjectStringDeserializer.class)
	private String pastSessionRecord;

	/**
	 * Gson skips transient fields by default, so the cached enum is neither read from nor written
	 * to JSON and is always derived from onlineProvider.
	 */
	private transient OnlineProviderType onlineProviderType;

	public String getOnlineProvider() {
		return onlineProvider;
	}

	public void setOnlineProvider(String onlineProvider) {
		this.onlineProvider = onlineProvider;
		this.onlineProviderType = null;
	}

	public String getCustom() {
		return custom;
	}

	public void setCustom(String custom) {
		this.custom = custom;
	}

	public String getYouTube() {
		return youTube;
	}

	public void setYouTube(String youTube) {
		this.youTube = youTube;
	}

	public String getPastSessionRecord() {
		return pastSessionRecord;
	}


	@Nonnull
	public OnlineProviderType getOnlineProviderType() {
		if (onlineProviderType == null) {
			try {
				// valueOf is case-sensitive. A null provider or an unmatched name throws, is
				// logged, and is cached as unknown. It is logged once per instance unless
				// setOnlineProvider or setOnlineProviderType(null) clears the cache.
				onlineProviderType = OnlineProviderType.valueOf(getOnlineProvider());
			} catch (Exception e) {
				GarnetecLogger.logError(TAG, e);
				onlineProviderType = OnlineProviderType.unknown;
			}
		}

		return onlineProviderType;
	}

	public void setOnlineProviderType(OnlineProviderType onlineProviderType) {
		this.onlineProviderType = onlineProviderType;
	}

	@Nullable
	public String getVideoUrl() {
		JsonObject childJsonObject = null;
		// unknown has no case, so childJsonObject stays null and the method returns null.
		switch (getOnlineProviderType()) {
			case youTube:
				if (getYouTube() != null && !getYouTube().isEmpty()) {
					childJsonObject = (JsonObject) JsonParser.parseString(getYouTube());
				}
				break;
			case custom:
				if (getCustom() != null && !getCustom().isEmpty()) {
					childJsonObject = (JsonObject) JsonParser.parseString(getCustom());
				}
				break;
			case pastSessionRecord:
				if (getPastSessionRecord() != null && !getPastSessionRecord().isEmpty()) {
					childJsonObject = (JsonObject) JsonParser.parseString(getPastSessionRecord());
				}
				break;
		}

		// A missing "url" member or an explicit JSON null both give null instead of a string.
		if (childJsonObject != null && childJsonObject.has(JSON_URL_NAME)
				&& !childJsonObject.get(JSON_URL_NAME).isJsonNull()) {
			return childJsonObject.get(JSON_URL_NAME).getAsString();
		}
		return null;
	}

	/**
	 * Constant names must match provider strings exactly, because valueOf compares them
	 * case-sensitively.
	 */
	public enum OnlineProviderType {
		youTube,
		custom,
		pastSessionRecord,
		unknown
	}
}
