/*
 * Keeps the app's server session in one shared instance: a session token, a refresh token, a user
 * id and an anonymous flag, each cached in memory and persisted in a private SharedPreferences
 * file. Login goes through a modal web form when the configuration defines one, and through an
 * anonymous login request otherwise; both store the returned session and then refresh dependent
 * managers in the background. Requests sent through sendRequestWithGarnetecSession carry the
 * session token, and an unauthorized answer triggers one shared session refresh and a resend, or a
 * single relogin prompt when the refresh fails. Logout clears the session and many caches on a
 * background thread, then either resets the configuration or logs in again. PIN settings are read
 * from configuration JSON with defaults, and PIN values are stored in the same preferences file.
 * init must run before getInstance.
 */
package com.garnetec.core.authentication;

import android.content.Context;
import android.content.SharedPreferences;

import com.garnetec.core.attachments.AttachmentsManager;
import com.garnetec.core.configuration.AppConfigurationManager;
import com.garnetec.core.configuration.dto.ActorConfiguration;
import com.garnetec.core.configuration.dto.Language;
import com.garnetec.core.dal.CollectionManager;
import com.garnetec.core.dal.DataBaseManager;
import com.garnetec.core.dal.DataSettingsManager;
import com.garnetec.core.dal.FavoritesManager;
import com.garnetec.core.dal.RatingsManager;
import com.garnetec.core.dal.dto.UserProfileItem;
import com.garnetec.core.eventmemberships.EventMembershipsManager;
import com.garnetec.core.ioc.GarnetecIoC;
import com.garnetec.core.messenger.MessengerManager;
import com.garnetec.core.messenger.MessengerRoomManager;
import com.garnetec.core.mvna.interfaces.ApplicationLifecycleManager;
import com.garnetec.core.mvna.interfaces.ExecuteOnViewClosure;
import com.garnetec.core.mvna.interfaces.ExecuteWithParamOnViewClosure;
import com.garnetec.core.mvna.interfaces.ViewDestroyListener;
import com.garnetec.core.mvna.interfaces.WebFormAuthResultClosure;
import com.garnetec.core.mvna.navigationactors.EmptyNavigationActor;
import com.garnetec.core.mvna.navigationactors.OnboardingTaskListActor;
import com.garnetec.core.mvna.navigationactors.PinCodeActor;
import com.garnetec.core.mvna.navigationactors.WebBrowserActor;
import com.garnetec.core.mvna.navigationactors.WebFormLoginActor;
import com.garnetec.core.mvna.navigationactors.base.BaseCatalogActor;
import com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor;
import com.garnetec.core.notifications.NotificationsManager;
import com.garnetec.core.sal.GarnetecServiceClient;
import com.garnetec.core.sal.RequestListener;
import com.garnetec.core.sal.RestServiceRequest;
import com.garnetec.core.sal.dto.RestServiceRequestResult;
import com.garnetec.core.utilities.GarnetecLogger;
import com.garnetec.core.utilities.CryptoUtils;
import com.garnetec.core.utilities.DateUtils;
import com.garnetec.core.utilities.NavigationActorUtils;
import com.garnetec.core.utilities.NetworkErrorHandlingUtils;
import com.garnetec.core.utilities.PushChannelsManager;
import com.garnetec.core.utilities.SchemaActorParamsManager;
import com.garnetec.core.utilities.ThreadExecutorManager;
import com.garnetec.core.utilities.analytics.AnalyticsSender;
import com.garnetec.core.utilities.analytics.AnalyticsUtils;
import com.garnetec.core.utilities.badges.BadgesManager;
import com.garnetec.core.utilities.badges.BottomNavigationActorBadgesManager;
import com.garnetec.core.utilities.badges.MenuListActorBadgesManager;
import com.garnetec.core.utilities.badges.MessengerBadgeManager;
import com.garnetec.core.utilities.badges.ShortcutBadgerManager;
import com.garnetec.core.utilities.comments.CommentsManager;
import com.garnetec.core.utilities.exceptions.ManagerNotInitException;
import com.garnetec.core.utilities.viewtracking.ObjectViewsBadgesManager;
import com.garnetec.core.utilities.viewtracking.ObjectViewsManager;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.LinkedBlockingDeque;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.commons.collections4.IterableUtils;
import org.apache.commons.collections4.Predicate;

/**
 * Class AuthenticationManager manage authentication to server.
 */
@SuppressWarnings({"JavaDoc", "CanBeFinal", "unused"})
public class AuthenticationManager {

	private static final String TAG = "AuthenticationManager";

	// Set by init and cleared by onDestroy; getInstance throws while it is null.
	private static AuthenticationManager instance = null;

	// Keys read from the JSON bodies that the anonymous login and session refresh requests return.
	private final static String JSON_PARAM_SESSION_ID = "sessionId";
	private final static String JSON_PARAM_REFRESH_TOKEN = "refreshToken";
	private final static String JSON_PARAM_USER_ID = "userId";
	private final static String JSON_PARAM_IS_ANONIMOUS = "isAnonymous";

    // Fallbacks used by the PIN getters when the configuration omits a value or gives one out of
    // range.
    private static final Integer DEFAULT_PIN_MIN_LENGTH = 4;
    private static final Integer DEFAULT_PIN_MAX_LENGTH = 8;
    private static final Integer DEFAULT_PIN_LIFETIME = 15;
    private static final Integer DEFAULT_MAX_FAILED_ATTEMPTS = 50;

    // Null until initAuthByPinParams finds the matching key in the configuration; each getter
    // below substitutes its default on first read and caches it in the field.
    private Boolean authByPinEnabled;
    private Integer pinMinLength;
    private Integer pinMaxLength;
    private Integer pinAuthLifetime;
    private Integer pinMaxFailedAttempts;

	// Keys in the private preferences file; the session values live here, so a restarted app keeps
	// its login.
	private final String AUTHENTICATION_SESSION_ID_KEY = "AuthenticationSessionId";
	private final String AUTHENTICATION_REFRESH_TOKEN_KEY = "AuthenticationRefreshToken";
	private final String AUTHENTICATION_USER_ID_KEY = "AuthenticationUserId";
	private final String AUTHENTICATION_IS_ANONYMOUS_KEY = "AuthenticationIsAnonymous";
	// Keys for the PIN values read and written by the getters and setters at the end of the class;
	// writing null removes the key.
	private final String USER_PIN_KEY = "AuthenticationPinCode";
    private final String USER_ENCRYPTED_PIN_KEY = "AuthenticationEncryptedPinCode";
    private final String USER_PIN_IV_KEY = "AuthenticationPinIV";
    private final String RCA_IV_KEY = "RcaIV";

	private SharedPreferences sharedPrefs;
	private JsonParser jsonParser;

	// In-memory copy of the stored session token; the getter rereads preferences while it is null
	// or empty.
	private String sessionId = null;

	// Same caching as the session token; refreshSession sends this value to get a new session.
	private String refreshToken = null;

	// Null or -1 both mean unknown, and the getter then rereads preferences, where a missing key
	// yields -1.
	private Integer userId = null;

	// Null until first read; the getter then loads the stored flag, which defaults to false.
	private Boolean isAnonymous;

	// True from the start of logout until its background work finishes; it blocks a second logout
	// and stops the automatic refresh on unauthorized answers.
	private boolean logoutProcess;
	// Set once when a session refresh fails, so the token error is shown only once; with
	// logoutProcess also set, every request fails at once.
	private boolean reloginRequested;
	// True while a refresh request is in flight, so concurrent callers queue their closures
	// instead of sending another request.
	private boolean isRefreshingSession;
	// Guards the check-and-set of reloginRequested, so two failed refreshes cannot both show the
	// token error.
	private static final Object reloginRequestMonitor = new Object();
	// Logout and clearLanguage block their background thread on this monitor until an asynchronous
	// callback clears awaitLockMonitor and notifies.
	private static final Object lockMonitor = new Object();
	// Counts anonymous login retries after a response without tokens; only a successful anonymous
	// login resets it to zero.
	private int loginRetryCount = 0;

	// Closures waiting for the refresh in flight; all of them receive that one result.
	private LinkedBlockingDeque<AuthenticationResultClosure> refreshSessionClosures = new LinkedBlockingDeque<>();

	// Wait flag shared by the blocking steps of logout and clearLanguage; they run one after
	// another on the logout thread, so only one of them uses it at a time.
	private boolean awaitLockMonitor = false;

	private AuthenticationManager(@Nonnull Context context) {
		sharedPrefs = context.getSharedPreferences("authenticationManager", Context.MODE_PRIVATE);
		jsonParser = new JsonParser();
        // A session token stored by an earlier run counts as logged in, so the logger gets that
        // user id at once.
        if (userAuthenticated())
            GarnetecLogger.setUserIdentifier(getUserId());
        // Reads PIN settings only if AppConfigurationManager is already initialized; otherwise the
        // fields stay null and the getters fall back to defaults.
        initAuthByPinParams();
	}

	/**
	 * Init authentication manager.
	 *
	 * @param context application's context.
	 */
	public static void init(@Nonnull Context context) {
		GarnetecLogger.logDebug(TAG, "Initialize");
		// A second init without onDestroy in between throws; after onDestroy a new instance can be
		// created.
		if (instance != null) {
			throw new RuntimeException("AuthenticationManager already initialized");
		}

		instance = new AuthenticationManager(context);
	}

	public static boolean isInitialized() {
		return instance != null;
	}

	/**
	 * Call AuthenticationManager destroy.
	 */
	public static void onDestroy() {
		GarnetecLogger.logDebug(TAG, "Destroyed");
		// After this, getInstance throws until init runs again; stored session values in
		// preferences are kept.
		if (instance != null) {
			instance = null;
		}
	}

	/**
	 * Return active instance of AuthenticationManager.
	 *
	 * @return instance of AuthenticationManager.
	 */
	@Nonnull
	public static AuthenticationManager getInstance() {
		if (instance == null) {
			throw new ManagerNotInitException("Call AuthenticationManager.init before using AuthenticationManager");
		}

		return instance;
	}

	/**
	 * Authenticate user on server.
	 *
	 * @param resultClosure result closure see {@link AuthenticationResultClosure}
	 */
	public void login(@Nonnull final AuthenticationResultClosure resultClosure) {
		// The one-argument form always locks the back button of the login form.
		login(resultClosure, true);
	}

	public void login(@Nonnull final AuthenticationResultClosure resultClosure, boolean lockedBackButton) {
		GarnetecLogger.logSizeStats("Before login");
		// A configuration with a non-empty auth form selects the web form; a missing
		// configuration, or a null or empty form, falls back to anonymous login.
		if (AppConfigurationManager.getInstance().getCurrentConfiguration() != null &&
				AppConfigurationManager.getInstance().getCurrentConfiguration().getAuthForm() != null &&
				!AppConfigurationManager.getInstance().getCurrentConfiguration().getAuthForm().isEmpty()) {
			loginWithForm(resultClosure, lockedBackButton);
		} else {
			loginWithAnonymous(resultClosure);
		}
	}

	/**
	 * Logout user on server. Clear all caches and collection data, then log in again or reset the configuration.
	 */
	public synchronized void logout() {
        // The synchronized method and this flag keep a second logout from starting; the flag stays
        // true until the background task below clears it, so calls made while that task runs
        // return here.
        if (isLogoutProcess()) {
            return;
        }

        setLogoutProcess(true);
        // The relogin flag is cleared before anything is sent. With both flags set,
        // sendRequestWithGarnetecSession would short-circuit and the server logout request below
        // would never go out.
        setReloginRequested(false);
        GarnetecLogger.logSizeStats("Before logout");

        // All remaining steps run on one background thread, which blocks at the server logout and
        // at the relogin until their callbacks notify lockMonitor.
        ThreadExecutorManager.getInstance().submitBackgroundThread(
                new Runnable() {
                    @SuppressWarnings("ConstantConditions")
                    public void run() {
                        final ApplicationLifecycleManager lifecycleManager = GarnetecIoC.resolve(ApplicationLifecycleManager.class);

                        // The current screen is closed and pending analytics are sent while the
                        // old session still exists.
                        AnalyticsUtils.getInstance().sendCloseCurrentScreen();
                        AnalyticsSender.getInstance().sendAnalyticsEvents();

                        // An empty actor replaces the root, so no screen of the old user stays
                        // visible while data is cleared; its dismiss closure is handed to the next
                        // root screen.
                        final EmptyNavigationActor logoutActor = new EmptyNavigationActor();
                        lifecycleManager.setRootActor(logoutActor);

                        RestServiceRequest userLogoutRequest = GarnetecServiceClient.getUserLogoutRequest();
                        // Anonymous users skip the server logout. Other users send it with the
                        // still-valid token, which is why it goes out before setSessionData
                        // empties the session.
                        if (!isAnonymousUser()) {
                            awaitLockMonitor = true;
                            sendRequestWithGarnetecSession(userLogoutRequest, new RequestListener() {
                                @Override
                                public void requestResult(@Nonnull String requestUrl, @Nonnull RestServiceRequestResult requestResult) {
                                    synchronized (lockMonitor) {
                                        if (!requestResult.getSuccess())
                                            GarnetecLogger.logError(TAG, requestResult.getWebException());
                                        awaitLockMonitor = false;
                                        lockMonitor.notifyAll();
                                    }
                                }
                            });
                            // The loop rechecks the flag, so an interrupt, which is only logged,
                            // does not end the wait before the callback has run.
                            synchronized (lockMonitor) {
                                while (awaitLockMonitor) {
                                    try {
                                        lockMonitor.wait();
                                    } catch (InterruptedException e) {
                                        GarnetecLogger.logError(TAG, e);
                                    }
                                }
                            }
                        }

                        // User-bound caches, messenger state and badge counts are cleared before
                        // any new login starts.
                        GarnetecLogger.clearUserIdentifier();
						CryptoUtils.clearStoredValues();
                        WebBrowserActor.clearBasicAuthCache();
                        OnboardingTaskListActor.clearCache();
                        EventMembershipsManager.getInstance().clearCache();
                        ObjectViewsManager.getInstance().clearCache();
                        BaseCatalogActor.clearSelectedFilterTagsCache();
                        MessengerManager.getInstance().appIsGoingBackground();
                        UserProfileManager.getInstance().clearCurrentUserProfile();
                        UserProfileManager.clearUserActivityCache();
                        // Empty tokens make userAuthenticated false; the null user id and
                        // anonymous flag remove their keys, so the getters then return -1 and
                        // false.
                        setSessionData("", "", null, null);
                        NotificationsManager.getInstance().clear();
                        FavoritesManager.getInstance().clear();
                        RatingsManager.getInstance().clear();
                        MessengerBadgeManager.getInstance().clear();
                        MessengerRoomManager.getInstance().clearCache();
                        MessengerManager.getInstance().clearCache();
                        MenuListActorBadgesManager.clear();
                        BottomNavigationActorBadgesManager.clear();
                        BadgesManager.getInstance().clearBadgeValues();
                        lifecycleManager.setShortcutBadgesCount(0);

                        AnalyticsUtils.getInstance().sendEvent("User", "Logout");

                        // A set init page URL or a changed backend resets the whole configuration
                        // and shows the configuration root, and logoutProcess is cleared right
                        // here without a new login.
                        if (AppConfigurationManager.getInstance().getInitPageUrl() != null || AppConfigurationManager.getInstance().isBackendChanged()) {
                            UserProfileManager.destroy();
                            CollectionManager.clearCache();
                            DataSettingsManager.clearDataSettings();
                            AppConfigurationManager.getInstance().clearConfiguration();
                            GarnetecServiceClient.clearBaseUrl();
                            AppConfigurationManager.getInstance().applyConfigFileChanges();
                            // The database is compacted only after every cache above has been
                            // cleared.
                            DataBaseManager.getInstance().compactDB(true);
                            lifecycleManager.showConfigurationRootActor(logoutActor.getDismissClosure());
                            setLogoutProcess(false);
                            GarnetecLogger.logSizeStats("After logout");
                        } else {
                            // Otherwise the configuration is kept: collections are cleared, a
                            // language is chosen, and the user logs in again by the same rules as
                            // login.
                            CollectionManager.clearCache();
                            clearLanguage(lifecycleManager);
                            DataBaseManager.getInstance().compactDB(true);
                            GarnetecLogger.logSizeStats("After logout");

                            // The thread waits for the login closure; that closure clears
                            // logoutProcess whether login succeeded or failed, so a failed relogin
                            // still allows a later logout.
                            awaitLockMonitor = true;
                            login(new AuthenticationResultClosure() {

                                @Override
                                public void authenticationResult(@Nonnull AuthenticationResult loginResult) {
                                    synchronized (lockMonitor) {
                                        if (!loginResult.isAuthenticationSuccess()) {
                                            GarnetecLogger.logError(TAG, loginResult.getError());
                                        } else {
                                            // Only a successful relogin shows the configured root
                                            // screen and starts loading the new user's profile.
                                            lifecycleManager.showConfigurationRootActor(logoutActor.getDismissClosure());
                                            UserProfileManager.getInstance().getCurrentUserProfile();
                                        }

                                        setLogoutProcess(false);
                                        awaitLockMonitor = false;
                                        lockMonitor.notifyAll();

                                    }
                                }
                            });
                            synchronized (lockMonitor) {
                                while (awaitLockMonitor) {
                                    try {
                                        lockMonitor.wait();
                                    } catch (InterruptedException e) {
                                        GarnetecLogger.logError(TAG, e);
                                    }
                                }
                            }
                        }
                    }
                });
	}

	/**
	 * Set user session data.
	 *
	 * @param sessionId    string user session id.
	 * @param refreshToken string refresh token used to renew the session.
	 * @param userId       Int user id.
	 * @param isAnonymous  whether the user is anonymous.
	 */
	public synchronized void setSessionData(@Nonnull String sessionId, @Nonnull String refreshToken, @Nullable Integer userId, @Nullable Boolean isAnonymous) {
		// Unlike refreshSession, this writes all four values, and nulls remove the user id and
		// anonymous keys; each setter commits on its own.
		setSessionId(sessionId);
		setRefreshToken(refreshToken);
		setUserId(userId);
		setIsAnonymous(isAnonymous);
		GarnetecLogger.setUserIdentifier(userId);
	}

	/**
	 * Request new session token on user secret refresh token.
	 *
	 * @param resultClosure result closure for send result, see {@link AuthenticationResultClosure}.
	 */
	public synchronized void refreshSession(@Nonnull final AuthenticationResultClosure resultClosure) {
		// Every caller's closure is queued, but only a call made while no refresh is running sends
		// a request. Example: three unauthorized answers at once queue three closures and send one
		// refresh request.
		refreshSessionClosures.add(resultClosure);
		if (!isRefreshingSession) {
			isRefreshingSession = true;
			RestServiceRequest refreshSessionRequest = GarnetecServiceClient.refreshSession(getRefreshToken());
			refreshSessionRequest.addListener(new RequestListener() {
				public void requestResult(@Nonnull String requestUrl, @Nonnull RestServiceRequestResult requestResult) {
					if (requestResult.getSuccess()) {
						// On success only the session token is required; the refresh token, user
						// id and anonymous flag are replaced only when the response has them. A
						// failure leaves every stored value unchanged.
						JsonObject resultJson = (JsonObject) jsonParser.parse(requestResult.getResponse());

						setSessionId(resultJson.get(JSON_PARAM_SESSION_ID).getAsString());
						if (resultJson.has(JSON_PARAM_REFRESH_TOKEN)) {
							setRefreshToken(resultJson.get(JSON_PARAM_REFRESH_TOKEN).getAsString());
						}
						if (resultJson.has(JSON_PARAM_USER_ID)) {
							// The user id is read through getAsString and parsed, so both a JSON
							// string and a JSON number are accepted.
							setUserId(Integer.valueOf(resultJson.get(JSON_PARAM_USER_ID).getAsString()));
							GarnetecLogger.setUserIdentifier(getUserId());
						}
						if (resultJson.has(JSON_PARAM_IS_ANONIMOUS)) {
							setIsAnonymous(Boolean.parseBoolean(resultJson.get(JSON_PARAM_IS_ANONIMOUS).getAsString()));
						}
					}

					List<AuthenticationResultClosure> closures;
					// The queue is copied and cleared under the same lock that refreshSession
					// holds, and the closures run after it is released; a closure that calls
					// refreshSession again therefore starts a new request and is not dropped.
					synchronized (AuthenticationManager.this) {
						closures = new ArrayList<>(refreshSessionClosures);
						refreshSessionClosures.clear();
						isRefreshingSession = false;
					}
					for (AuthenticationResultClosure closure : closures)
						closure.authenticationResult(new AuthenticationResultClosure.AuthenticationResult(requestResult.getSuccess(), requestResult.getWebException()));
				}
			});
			refreshSessionRequest.send();
		}
	}

	/**
	 * Authentication user with anonymous user.
	 *
	 * @param resultClosure callback with result closure.
	 */
	public void loginWithAnonymous(@Nonnull final AuthenticationResultClosure resultClosure) {
		// Sends the installation id; a usable response must carry a session token, a refresh token
		// and a user id.
		RestServiceRequest request = GarnetecServiceClient.loginAsAnonymous(AppConfigurationManager.getInstance().getInstallationId());
		request.addListener(new RequestListener() {
			public void requestResult(@Nonnull String requestUrl, @Nonnull RestServiceRequestResult requestResult) {
				if (requestResult.getSuccess()) {
					JsonObject resultJson = (JsonObject) jsonParser.parse(requestResult.getResponse());
					String sessionId = resultJson.has(JSON_PARAM_SESSION_ID) && !resultJson.get(JSON_PARAM_SESSION_ID).isJsonNull() ? resultJson.get(JSON_PARAM_SESSION_ID).getAsString() : null;
					String refreshToken = resultJson.has(JSON_PARAM_REFRESH_TOKEN) && !resultJson.get(JSON_PARAM_REFRESH_TOKEN).isJsonNull() ? resultJson.get(JSON_PARAM_REFRESH_TOKEN).getAsString() : null;
					Integer userId = resultJson.has(JSON_PARAM_USER_ID) && !resultJson.get(JSON_PARAM_USER_ID).isJsonNull() ? Integer.valueOf(resultJson.get(JSON_PARAM_USER_ID).getAsString()) : null;

					// A successful response missing any of the three counts as a failure. With
					// loginRetryCount at 0 the request is repeated up to three more times, four
					// requests in all, before the closure gets an error; because the count is
					// reset only on success, a later call that again gets no tokens reports the
					// error without retrying.
					if (sessionId == null || refreshToken == null || userId == null) {
						// retry a few times before reporting an error
						if (loginRetryCount < 3) {
							loginRetryCount++;
							loginWithAnonymous(resultClosure);
						} else {
							resultClosure.authenticationResult(new AuthenticationResultClosure.AuthenticationResult(false, "Server not return token"));
						}

						return;
					}

					setSessionId(sessionId);
					setRefreshToken(refreshToken);
					setUserId(userId);
					GarnetecLogger.setUserIdentifier(userId);
					// This path always marks the user anonymous and does not read the anonymous
					// flag from the response.
					setIsAnonymous(true);

					// Dependent managers are refreshed in the background, and only when
					// configuration initialization was complete at the login (the first start
					// refreshes them itself). The caller's closure does not wait for this work.
					final boolean initializationComplete = AppConfigurationManager.isInitialized() && AppConfigurationManager.getInstance().getIsInitializationComplete();
					ThreadExecutorManager.getInstance().submitBackgroundThread(
							new Runnable() {
								public void run() {
									if (initializationComplete) {
										updateAfterLogin();
									}
								}
							}
					);
					// The count is reset before the closure runs, so a login started from the
					// closure gets its full retries.
					loginRetryCount = 0;
					resultClosure.authenticationResult(new AuthenticationResultClosure.AuthenticationResult(true));
				} else {
					// A failed request is reported at once, without retrying.
					resultClosure.authenticationResult(new AuthenticationResultClosure.AuthenticationResult(false, requestResult.getWebException()));
				}
			}
		});
		request.send();
	}

	/**
	 * Send any request to server with Garnetec session.
	 *
	 * @param request              request that will be send.
	 * @param requestResultClosure listener that receives the result.
	 */
	public void sendRequestWithGarnetecSession(@Nonnull RestServiceRequest request, @Nonnull final RequestListener requestResultClosure) {
		// When both flags are set, every request is answered at once with an unauthorized result
		// and an empty URL, and nothing is sent.
		if (isLogoutProcess() && isReloginRequested()) {
			requestResultClosure.requestResult("", new RestServiceRequestResult() {{
				setSuccess(false);
				setWebException("");
				setResponceCode(HttpURLConnection.HTTP_UNAUTHORIZED);
			}});
			return;
		}

		// The token is captured at send time, so the unauthorized handler can tell whether another
		// refresh has already replaced it.
		final String requestSessionId = getSessionId();
		final RestServiceRequest finalRequest = request;
		finalRequest.addHeaders(new HashMap<String, String>() {{
			put("X-Garnetec-Session-Token", requestSessionId);
		}});

		finalRequest.addListener(new RequestListener() {
			public void requestResult(@Nonnull String requestUrl, @Nonnull final RestServiceRequestResult requestResult) {

				// An unauthorized answer is recognized by its response code or its web exception
				// text; during logout or after a relogin request it is passed to the caller
				// unchanged, with no refresh attempt.
				if (!isReloginRequested() && !isLogoutProcess() && (requestResult.getWebException().equals("Unauthorized") || requestResult.getResponseCode() == HttpURLConnection.HTTP_UNAUTHORIZED)) {
					// Example: requests A and B go out with token T1, and A's unauthorized answer
					// refreshes the session to T2. When B's answer arrives the current token T2
					// differs from T1, so B is resent with T2 without a second refresh.
					if (!getSessionId().equals(requestSessionId)) {
						sendRequestWithGarnetecSession(finalRequest, requestResultClosure);
					} else {
						// After a successful refresh the same request is sent again through this
						// method, carrying the new token.
						refreshSession(new AuthenticationResultClosure() {

							public void authenticationResult(@Nonnull final AuthenticationResultClosure.AuthenticationResult authenticationResult) {
								if (authenticationResult.isAuthenticationSuccess()) {
									sendRequestWithGarnetecSession(finalRequest, requestResultClosure);
								} else {
									// Only the first refresh failure outside a logout sets
									// reloginRequested and shows the token error, and a failed
									// logout request never does; the caller always gets an
									// unauthorized result carrying the refresh error.
									synchronized (reloginRequestMonitor) {
										if (!requestUrl.contains("/logout") && !isLogoutProcess() && !isReloginRequested()) {
											setReloginRequested(true);
											NetworkErrorHandlingUtils.getInstance().showTokenError();
										}
									}

									requestResultClosure.requestResult(requestUrl, new RestServiceRequestResult() {{
										setSuccess(false);
										setWebException(authenticationResult.getError());
										setResponceCode(HttpURLConnection.HTTP_UNAUTHORIZED);
									}});
								}
							}
						});
					}
				} else {
					requestResultClosure.requestResult(requestUrl, requestResult);
				}
			}
		});
		finalRequest.send();
	}

	//#pragma mark - internal methods

	/**
	 * What follows a login once the configuration is initialized (the start runs it too): the
	 * dependent managers, the badge counts, the event memberships and the preloaded collections.
	 */
	public void updateAfterLogin() {
		// Runs on the caller's thread; updateManagers queues its own background task, so this
		// returns before those managers have finished.
		updateManagers();
		ShortcutBadgerManager.getInstance().updateFromApi();
		NotificationsManager.getInstance().updateUnreadNotificationsCount();
		EventMembershipsManager.getInstance().init();
		CollectionManager.preloadCollections();
	}

	/**
	 * Update dependent managers (favorites, ratings, badges, view tracking, comments, push channels) in background.
	 */
	public void updateManagers() {
		// All updates run one after another in a single background task, in the order listed.
		ThreadExecutorManager.getInstance().submitBackgroundThread(
				new Runnable() {
					public void run() {
						FavoritesManager.getInstance().update();
						FavoritesManager.getInstance().updateService();
						RatingsManager.getInstance().updateService();
						SchemaActorParamsManager.getInstance().updateService();
						MessengerBadgeManager.getInstance().update();
						MenuListActorBadgesManager.update();
						BottomNavigationActorBadgesManager.update();
						ObjectViewsManager.getInstance().init();
						ObjectViewsBadgesManager.getInstance().init();
						CommentsManager.getInstance().init();
						PushChannelsManager.getInstance().updateService();
						MessengerManager.getInstance().updateService();
						DateUtils.updateTimeZone();
						AttachmentsManager.updateService();
						AnalyticsUtils.getInstance().updateService();
					}
				}
		);

	}

	/**
	 * Check including of user to groups.
	 *
	 * @param listIncludeGroups list of groups to check.
	 * @return boolean include support groups.
	 */
	public boolean checkAccessByGroup(@Nullable List<String> listIncludeGroups, @Nullable List<String> listExcludeGroups) {
		// A user without a session token has no access, whatever the lists say.
		if (!userAuthenticated()) {
			return false;
		}

		UserProfileItem currentUserProfile = UserProfileManager.getInstance().getCurrentUserProfile();
		// Without a cached profile, a logged-in non-anonymous user is checked as a member of one
		// fixed group, and an anonymous user as a member of no group.
		if (!isAnonymousUser() && currentUserProfile == null) {
			currentUserProfile = new UserProfileItem();
			currentUserProfile.setGroupIds("[\"00000000-0000-0000-0000-000000000001\"]");
		} else if (currentUserProfile == null) {
			currentUserProfile = new UserProfileItem();
		}

		return checkAccessByGroup(currentUserProfile, listIncludeGroups, listExcludeGroups);
	}

	public boolean checkAccessByGroup(@Nonnull UserProfileItem userProfile, @Nullable List<String> listIncludeGroups, @Nullable List<String> listExcludeGroups) {
		// With neither list given, access is granted.
		boolean intersectWhereNothing = listIncludeGroups == null && listExcludeGroups == null;
		// Include list alone: access only when the user has at least one group and shares one with
		// the list. Example: groups [A] with include [A, B] is granted; a user without groups is
		// refused.
		boolean intersectWhereIncluded =
				listIncludeGroups != null && listExcludeGroups == null &&
						userProfile.getGroupIdsList() != null && !userProfile.getGroupIdsList().isEmpty() &&
						org.apache.commons.collections4.CollectionUtils.containsAny(listIncludeGroups, userProfile.getGroupIdsList());

		// With an exclude list: access when the user has no groups or none of them is excluded,
		// and, if an include list is also given, the user shares a group with it. Example: groups
		// [A], exclude [C], include [A] is granted; groups [], exclude [C], include [A] is
		// refused, since an empty group list never matches an include list.
		boolean intersectWhereExclude =
				(listExcludeGroups != null && ((userProfile.getGroupIdsList() != null && !userProfile.getGroupIdsList().isEmpty() && !org.apache.commons.collections4.CollectionUtils.containsAny(listExcludeGroups, userProfile.getGroupIdsList())) || userProfile.getGroupIdsList() == null || userProfile.getGroupIdsList().isEmpty())) &&

						(listIncludeGroups == null ||

								(userProfile.getGroupIdsList() != null && !userProfile.getGroupIdsList().isEmpty() && org.apache.commons.collections4.CollectionUtils.containsAny(listIncludeGroups, userProfile.getGroupIdsList()))
						);

		return intersectWhereNothing || intersectWhereIncluded || intersectWhereExclude;
	}


    //#pragma mark - user authentication by PIN






    public void createPinCode(@Nullable String customUserId) {
        // Does nothing when PIN auth is off or a PIN is already stored, or when there is neither a
        // custom id nor a stored user id of 0 or more.
        if (!getAuthByPinEnabled() || getPinCode() != null) return;
        if (customUserId == null && getUserId() < 0) return;
        // The stored id is used only when no custom id is given, and the check above makes it
        // non-negative here.
        String userId = customUserId != null ? customUserId : getUserId() >= 0 ? getUserId().toString() : customUserId;

        // A one-element array lets the anonymous listener clear the flag it shares with this
        // method.
        final boolean[] awaitMonitor = {true};
        final Object monitor = new Object();
        ApplicationLifecycleManager lifecycleManager = GarnetecIoC.resolve(ApplicationLifecycleManager.class);

        final JsonObject configurationParamsJson = new JsonObject();
        configurationParamsJson.addProperty("actorMode", PinCodeActor.ActorModes.create.name());
        configurationParamsJson.addProperty("userId", userId);

        BaseNavigationActor pinCodeActor = NavigationActorUtils.getNavigationActor(
                new ActorConfiguration() {
                    {
                        setName("PinCodeActor");
                        setParamsString(configurationParamsJson.toString());
                    }
                });

        // When the PIN screen's view is destroyed, this listener releases the wait below.
        pinCodeActor.addViewDestroyListener(new ViewDestroyListener() {
            public boolean onDestroy() {
                synchronized (monitor) {
                    awaitMonitor[0] = false;
                    monitor.notifyAll();
                }
                return true;
            }
        });

        // The calling thread then blocks until the PIN screen's view is destroyed; interrupts are
        // logged and the wait goes on.
        lifecycleManager.getRootActor().presentModalActor(pinCodeActor);

        synchronized (monitor) {
            while (awaitMonitor[0]) {
                try {
                    monitor.wait();
                } catch (InterruptedException e) {
                    GarnetecLogger.logError(TAG, e);
                }
            }
        }
    }

    /**
     * Asks for the stored pin on a screen without a close button; the closure runs once it is
     * entered, and too many wrong pins log out. False, with nothing shown, when pin auth is disabled
     * or no pin is stored.
     */
    public boolean requestPinCode(@Nonnull ExecuteOnViewClosure onPinValidClosure) {
        if (!getAuthByPinEnabled() || getPinCode() == null) return false;

        final JsonObject configurationParamsJson = new JsonObject();
        configurationParamsJson.addProperty("actorMode", PinCodeActor.ActorModes.request.name());

        PinCodeActor pinCodeActor = (PinCodeActor) NavigationActorUtils.getNavigationActor(
                new ActorConfiguration() {
                    {
                        setName("PinCodeActor");
                        setParamsString(configurationParamsJson.toString());
                    }
                });
        pinCodeActor.setOnPinValidClosure(onPinValidClosure);

        GarnetecIoC.resolve(ApplicationLifecycleManager.class).getRootActor().presentModalActor(pinCodeActor);
        return true;
    }










    //#pragma mark - internal methods

    @SuppressWarnings("deprecation")
	private void loginWithForm(@Nonnull final AuthenticationResultClosure resultClosure, boolean lockedBackButton) {
		// The form is shown modally over the current root, and its result closure can run long
		// after this method returns.
		ApplicationLifecycleManager lifecycleManager = GarnetecIoC.resolve(ApplicationLifecycleManager.class);
		final WebFormLoginActor loginForm = new WebFormLoginActor(lockedBackButton);
		loginForm.setWebFormAuthResultClosure(new WebFormAuthResultClosure() {
			public void result(@Nonnull WebFormAuthResult authResult) {
				if (authResult.isAuthenticationSuccess()) {

                    // PIN creation runs first and, when it shows a PIN screen, blocks until that
                    // screen is gone, so the new session is stored only afterwards; the form's
                    // user id is passed, so the old stored id plays no part.
                    createPinCode(authResult.getUserId());
					setSessionId(authResult.getSessionId());
					setRefreshToken(authResult.getRefreshToken());
					// The form returns the user id as a string, which is parsed to an integer for
					// storage.
					setUserId(Integer.valueOf(authResult.getUserId()));
					GarnetecLogger.setUserIdentifier(getUserId());
					setIsAnonymous(authResult.isAnonymous());

					// The configuration state is read when the result arrives, and the background
					// task refreshes managers only if initialization was complete at that moment.
					final boolean initializationComplete = AppConfigurationManager.isInitialized() && AppConfigurationManager.getInstance().getIsInitializationComplete();
					ThreadExecutorManager.getInstance().submitBackgroundThread(
							new Runnable() {
								public void run() {
									if (initializationComplete) {
										updateAfterLogin();
										GarnetecLogger.logSizeStats("After login");
									}
								}
							}
					);

					// On success the closure also receives the form actor.
					resultClosure.authenticationResult(new AuthenticationResultClosure.AuthenticationResult(true, loginForm));
				} else {
					resultClosure.authenticationResult(new AuthenticationResultClosure.AuthenticationResult(false, authResult.getError()));
				}
			}
		});
		lifecycleManager.getRootActor().presentModalActor(loginForm);
	}

	//#pragma mark - Methods for determinating of logout process

	@SuppressWarnings("ConstantConditions")
	private void clearLanguage(ApplicationLifecycleManager lifecycleManager) {
		// A one-element array lets the picker callback hand back its choice.
		final String[] language = {null};
		final String systemLanguage = Locale.getDefault().getLanguage();
		// Choice order: the device language if the configuration offers it, else the only offered
		// language, else the user picks one while this thread waits. Example: device language de
		// with [en, fr] offered opens the picker; with only [en] offered, en is chosen.
		final List<Language> availableLanguages = AppConfigurationManager.getInstance().getCurrentConfiguration().getAvailableLanguages();
		boolean matched = IterableUtils.matchesAny(availableLanguages, new Predicate<Language>() {
			@Override
			public boolean evaluate(Language language) {
				return language.getCode().equals(systemLanguage);
			}
		});

		if (matched) {
			language[0] = systemLanguage;
		} else if (availableLanguages.size() == 1) {
			language[0] = availableLanguages.get(0).getCode();
		} else {
			// Uses the shared wait flag; this runs on the logout thread after the server logout
			// wait has ended, so the flag is free.
			awaitLockMonitor = true;
			lifecycleManager.showLanguagePicker(availableLanguages, new ExecuteWithParamOnViewClosure<String>() {
				@Override
				public void execute(@Nullable String selectedLanguage) {
					synchronized (lockMonitor) {
						language[0] = selectedLanguage;
						awaitLockMonitor = false;
						lockMonitor.notifyAll();
					}
				}
			});

			synchronized (lockMonitor) {
				while (awaitLockMonitor) {
					try {
						lockMonitor.wait();
					} catch (InterruptedException e) {
						GarnetecLogger.logError(TAG, e);
					}
				}
			}
		}
		// The picker may deliver null, which is passed on as it is.
		AppConfigurationManager.getInstance().changeLanguage(language[0]);
	}

	/**
	 * Return true if authentication session token not empty.
	 *
	 * @return boolean.
	 */
	public boolean userAuthenticated() {
		// An empty token, as logout writes it, is the logged-out state.
		return !getSessionId().isEmpty();
	}

	/**
	 * Return true if current user is anonymous.
	 *
	 * @return boolean.
	 */
	public boolean isAnonymousUser() {
		// Defaults to false when no flag has been stored.
		return isAnonymous();
	}

	@Nonnull
	public String getSessionId() {
		// An empty cached value is treated as missing and reread; after logout the stored value is
		// also empty, so the reread yields the empty string again.
		if (sessionId == null || sessionId.isEmpty()) {
			sessionId = sharedPrefs.getString(AUTHENTICATION_SESSION_ID_KEY, "");
		}
		return sessionId;
	}

	private void setSessionId(@Nonnull String sessionId) {
		this.sessionId = sessionId;
		SharedPreferences.Editor editor = sharedPrefs.edit();
		editor.putString(AUTHENTICATION_SESSION_ID_KEY, sessionId);
		// commit writes synchronously, so the token is on disk before the setter returns.
		editor.commit();
	}

	@Nonnull
	public String getRefreshToken() {
		// Same rule as the session token: an empty value is reread from preferences.
		if (refreshToken == null || refreshToken.isEmpty()) {
			refreshToken = sharedPrefs.getString(AUTHENTICATION_REFRESH_TOKEN_KEY, "");
		}
		return refreshToken;
	}

	private void setRefreshToken(@Nonnull String refreshToken) {
		this.refreshToken = refreshToken;
		SharedPreferences.Editor editor = sharedPrefs.edit();
		editor.putString(AUTHENTICATION_REFRESH_TOKEN_KEY, refreshToken);
		editor.commit();
	}

	@Nonnull
	private Boolean isAnonymous() {
		// Only null triggers the read; once a value is loaded it is not reread.
		if (isAnonymous == null) {
			isAnonymous = sharedPrefs.getBoolean(AUTHENTICATION_IS_ANONYMOUS_KEY, false);
		}
		return isAnonymous;
	}

	private void setIsAnonymous(@Nullable Boolean isAnonymous) {
		this.isAnonymous = isAnonymous;
		SharedPreferences.Editor editor = sharedPrefs.edit();
		if (isAnonymous != null) {
			editor.putBoolean(AUTHENTICATION_IS_ANONYMOUS_KEY, isAnonymous);
		} else {
			editor.remove(AUTHENTICATION_IS_ANONYMOUS_KEY);
		}
		editor.commit();
	}

	@Nonnull
	public Integer getUserId() {
		// -1 also marks a missing stored id; createPinCode treats negative ids as no user.
		if (userId == null || userId == -1) {
			userId = sharedPrefs.getInt(AUTHENTICATION_USER_ID_KEY, -1);
		}
		return userId;
	}

	private void setUserId(@Nullable Integer userId) {
		this.userId = userId;
		SharedPreferences.Editor editor = sharedPrefs.edit();
		// Null removes the key, so the getter then falls back to -1.
		if (userId != null) {
			editor.putInt(AUTHENTICATION_USER_ID_KEY, userId);
		} else {
			editor.remove(AUTHENTICATION_USER_ID_KEY);
		}
		editor.commit();
	}

    // Logout sets this at its start and clears it when its work ends; the other classes that call
    // this setter change the same guard.
    public void setLogoutProcess(boolean logoutProcess) {
        this.logoutProcess = logoutProcess;
    }

	public boolean isLogoutProcess() {
		return logoutProcess;
	}

	public boolean isReloginRequested() {
		return reloginRequested;
	}

	// Logout clears this at its start; within this class only the failed-refresh path in
	// sendRequestWithGarnetecSession sets it to true.
	public void setReloginRequested(boolean reloginRequested) {
		this.reloginRequested = reloginRequested;
	}

    //#pragma mark - getting of user authentication by PIN'a parameters







    public void initAuthByPinParams() {
        // Does nothing until AppConfigurationManager is initialized or when no PIN params string
        // is configured. Each key is optional and an absent key leaves its field unchanged; a
        // parse or type error is logged, and fields set before it keep their values. Example:
        // {"enabled":true,"max":6} gives enabled true and max 6, with the other values from
        // defaults.
        if (AppConfigurationManager.isInitialized()) {
            JsonObject jsonParams;
            if ( AppConfigurationManager.getConfigAuthByPinParams() != null && !AppConfigurationManager.getConfigAuthByPinParams().isEmpty()) {
                try {
                    jsonParams = (JsonObject) jsonParser.parse(AppConfigurationManager.getConfigAuthByPinParams());
                    if (jsonParams.has("enabled"))
                        authByPinEnabled = jsonParams.get("enabled").getAsBoolean();
                    if (jsonParams.has("min"))
                        pinMinLength = jsonParams.get("min").getAsInt();
                    if (jsonParams.has("max"))
                        pinMaxLength = jsonParams.get("max").getAsInt();
                    if (jsonParams.has("lifetime"))
                        pinAuthLifetime = jsonParams.get("lifetime").getAsInt();
                    if (jsonParams.has("maxFailedAttempts"))
                        pinMaxFailedAttempts = jsonParams.get("maxFailedAttempts").getAsInt();
                } catch (Exception e) {
                    GarnetecLogger.logError(TAG, e);
                }
            }
        }
    }

    public boolean getAuthByPinEnabled() {
        // Without a configured value, PIN auth is off.
        if (authByPinEnabled == null) authByPinEnabled = false;
        return authByPinEnabled.booleanValue();
    }

    public int getPinMinLength() {
        // Example: min 2 and max 3 in the configuration; 2 is below 4, so min becomes 4, and is
        // then lowered to the maximum of 3.
        if (pinMinLength == null || pinMinLength.intValue() < DEFAULT_PIN_MIN_LENGTH.intValue()) {
            pinMinLength = DEFAULT_PIN_MIN_LENGTH;
            if (pinMinLength.intValue() > getPinMaxLength()) pinMinLength = getPinMaxLength();
        }
        return pinMinLength.intValue();
    }

    public int getPinMaxLength() {
        // A missing, zero or above-8 maximum becomes 8; for example 12 gives 8, while 6 stays 6.
        if (pinMaxLength == null || pinMaxLength.intValue() == 0 || pinMaxLength.intValue() > DEFAULT_PIN_MAX_LENGTH.intValue())
            pinMaxLength = DEFAULT_PIN_MAX_LENGTH;
        return pinMaxLength.intValue();
    }

    public int getPinAuthLifetime() {
        // Used as configured, without any range check; only a missing value gets the default.
        if (pinAuthLifetime == null) pinAuthLifetime = DEFAULT_PIN_LIFETIME;
        return pinAuthLifetime.intValue();
    }

    public int getPinMaxFailedAttempts() {
        // As with the lifetime, only a missing value is replaced by the default of 50.
        if (pinMaxFailedAttempts == null) pinMaxFailedAttempts = DEFAULT_MAX_FAILED_ATTEMPTS;
        return pinMaxFailedAttempts.intValue();
    }

    @Nullable
    public String getPinCode() {
        // Null when no PIN is stored; createPinCode and requestPinCode use this to decide whether
        // a PIN exists.
        return sharedPrefs.getString(USER_PIN_KEY, null);
    }

    // Null removes the stored PIN, so the next form login offers PIN creation again when PIN auth
    // is enabled.
    public void setPinCode(@Nullable String pinCode) {
        SharedPreferences.Editor editor = sharedPrefs.edit();
        if (pinCode != null) {
            editor.putString(USER_PIN_KEY, pinCode);
        } else {
            editor.remove(USER_PIN_KEY);
        }
        editor.commit();
    }

    @Nullable
    public String getFingerprintCode() {
        // Null when nothing is stored under USER_ENCRYPTED_PIN_KEY.
        return sharedPrefs.getString(USER_ENCRYPTED_PIN_KEY, null);
    }

    // Same pattern as setPinCode: null removes the key, and commit writes synchronously.
    public void setFingerprintCode(@Nullable String encryptedPinCode) {
        SharedPreferences.Editor editor = sharedPrefs.edit();
        if (encryptedPinCode != null) {
            editor.putString(USER_ENCRYPTED_PIN_KEY, encryptedPinCode);
        } else {
            editor.remove(USER_ENCRYPTED_PIN_KEY);
        }
        editor.commit();
    }

    @Nullable
    public String getPinKeyIV() {
        return sharedPrefs.getString(USER_PIN_IV_KEY, null);
    }

    // Null removes the stored value, like the other PIN setters.
    public void setPinKeyIV(@Nullable String pinKeyIV) {
        SharedPreferences.Editor editor = sharedPrefs.edit();
        if (pinKeyIV != null) {
            editor.putString(USER_PIN_IV_KEY, pinKeyIV);
        } else {
            editor.remove(USER_PIN_IV_KEY);
        }
        editor.commit();
    }

    @Nullable
    public String getRsaIV() {
        // Read from the preferences key RCA_IV_KEY; null when nothing is stored.
        return sharedPrefs.getString(RCA_IV_KEY, null);
    }

    // Null removes the key; any other value replaces the stored one.
    public void setRsaIV(@Nullable String rsaIV) {
        SharedPreferences.Editor editor = sharedPrefs.edit();
        if (rsaIV != null) {
            editor.putString(RCA_IV_KEY, rsaIV);
        } else {
            editor.remove(RCA_IV_KEY);
        }
        editor.commit();
    }
}
