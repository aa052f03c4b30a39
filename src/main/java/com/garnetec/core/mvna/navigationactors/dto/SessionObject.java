/*
 * Holds session credentials and endpoint settings. Every String getter replaces a null field with
 * "" and stores it, so callers never receive a null string. isAnonymous is returned exactly as
 * stored.
 */
package com.garnetec.core.mvna.navigationactors.dto;

import javax.annotation.Nonnull;

public class SessionObject {
	private String sessionId;
	private String refreshToken;
	private String userId;
	/**
	 * Null means not yet known, which differs from false. getAnonymous can return it, so unboxing
	 * the result to boolean would throw.
	 */
	private Boolean isAnonymous = null;
	private String baseUrl;
	private String projectName;
	private String backendUrl;

	@Nonnull
	public String getSessionId() {
		// Setting null through a setter makes the next get return "" again.
		if (sessionId == null) {
			sessionId = "";
		}
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	@Nonnull
	public String getRefreshToken() {
		if (refreshToken == null) {
			refreshToken = "";
		}
		return refreshToken;
	}

	public void setRefreshToken(String refreshToken) {
		this.refreshToken = refreshToken;
	}

	@Nonnull
	public String getUserId() {
		if (userId == null) {
			userId = "";
		}
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public Boolean getAnonymous() {
		return isAnonymous;
	}

	public void setAnonymous(Boolean anonymous) {
		isAnonymous = anonymous;
	}

	@Nonnull
	public String getBaseUrl() {
		if (baseUrl == null) {
			baseUrl = "";
		}
		return baseUrl;
	}

	public void setBaseUrl(String baseUrl) {
		this.baseUrl = baseUrl;
	}

	@Nonnull
	public String getProjectName() {
		if (projectName == null) {
			projectName = "";
		}
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	@Nonnull
	public String getBackendUrl() {
		if (backendUrl == null) {
			backendUrl = "";
		}

		return backendUrl;
	}

	public void setBackendUrl(String backendUrl) {
		this.backendUrl = backendUrl;
	}
}
