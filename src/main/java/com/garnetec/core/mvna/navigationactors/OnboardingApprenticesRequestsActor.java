/*
 * Shows the current user's mentoring requests as a catalog and sends the user's answers to them.
 * The catalog base loads items from the mentoring-requests schema using the where and order
 * clauses built here. The accept, decline and cancel methods all go through sendAnswer, which
 * sends a REST request with the current session. On success it refreshes the profile when a
 * request was accepted, hands that profile to the apprentice-added closure, and asks the view
 * through the remove closure to drop the request by id; a failure other than 401 is logged and
 * offered for retry.
 */
package com.garnetec.core.mvna.navigationactors;

import com.garnetec.core.authentication.AuthenticationManager;
import com.garnetec.core.authentication.UserProfileManager;
import com.garnetec.core.dal.DataSettingsManager;
import com.garnetec.core.dal.dto.OnboardingMentoringRequestItem;
import com.garnetec.core.dal.dto.UserProfileItem;
import com.garnetec.core.mvna.actorviews.OnboardingApprenticesRequestsActorView;
import com.garnetec.core.mvna.interfaces.ErrorDialogButtonClosure;
import com.garnetec.core.mvna.interfaces.ExecuteWithParamOnViewClosure;
import com.garnetec.core.mvna.navigationactors.base.BaseCatalogActor;
import com.garnetec.core.queries.OrderedQuery;
import com.garnetec.core.queries.WhereQuery;
import com.garnetec.core.sal.GarnetecServiceClient;
import com.garnetec.core.sal.RequestListener;
import com.garnetec.core.sal.RestServiceRequest;
import com.garnetec.core.sal.dto.RestServiceRequestResult;
import com.garnetec.core.utilities.GarnetecLogger;
import com.garnetec.core.utilities.NetworkErrorHandlingUtils;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import java.net.HttpURLConnection;

/**
 * Lists a mentor's mentoring requests in both directions: mentor-type requests the current user
 * sent and trainee-type requests addressed to the current user. Received requests are accepted or
 * declined, sent ones cancelled; a handled request is taken off the list.
 */
public class OnboardingApprenticesRequestsActor extends BaseCatalogActor<OnboardingMentoringRequestItem> {
    /**
     * Logging tag for errors that sendAnswer gets back from the service.
     */
    private static final String TAG = OnboardingApprenticesRequestsActor.class.getSimpleName();

    /**
     * Key looked up through the actor's localization by getUserPlaceholderTitle.
     */
    public static final String LOCALIZATION_NOT_MENTOR_TEXT = "Onboarding.NotMentor";
    public static final String LOCALIZATION_RECEIVED_REQUESTS_TITLE = "ReceivedRequestsTitle";
    public static final String LOCALIZATION_SENDED_REQUESTS_TITLE = "SendedRequestsTitle";

    /**
     * Set only by the constructor. It is read when a successful acceptance arrives, after the
     * profile reload has been asked for.
     */
    @Nullable
    private final ExecuteWithParamOnViewClosure<UserProfileItem> onApprenticeAddedClosure;
    /**
     * Read inside the listener when the result arrives, not when the request is sent, so a closure
     * set after sending is still used. While it is null, a successful answer leaves the item in
     * the view.
     */
    @Nullable
    private ExecuteWithParamOnViewClosure<String> removeRequestItemClosure;

    /**
     * With no closure, an acceptance only refreshes the profile and removes the item.
     */
    public OnboardingApprenticesRequestsActor() {
        this(null);
    }

    /**
     * @param onApprenticeAddedClosure gets the profile of a user whose request was accepted.
     */
    public OnboardingApprenticesRequestsActor(@Nullable ExecuteWithParamOnViewClosure<UserProfileItem> onApprenticeAddedClosure) {
        super(OnboardingMentoringRequestItem.class);
        this.onApprenticeAddedClosure = onApprenticeAddedClosure;
    }

    /**
     * The schema and search settings are made after the base call, so they replace any values it
     * chose for them.
     */
    @Override
    protected boolean initParams() {
        super.initParams();
        setSchemaId(DataSettingsManager.DEFAULT_DS_MENTORING_REQUESTS_NAME);
        setIsSearchEnabled(false);
        return true;
    }

    /**
     * Both groups compare against the signed-in user's id as an int, so the clause needs a
     * signed-in user when it is built.
     */
    @Nonnull
    @Override
    protected WhereQuery setWhereCondition(WhereQuery query) {
        // sent (mentor-type, authored by the current user) or received (trainee-type, addressed
        // to the current user)
        query.equals("authorId", AuthenticationManager.getInstance().getUserId().intValue())
                .equals("type", OnboardingMentoringRequestItem.MentoringRequestType.mentor.toString())
                .or().equals("userId", AuthenticationManager.getInstance().getUserId().intValue())
                .equals("type", OnboardingMentoringRequestItem.MentoringRequestType.trainee.toString());
        return query;
    }

    /**
     * Requests are ordered by their creation time alone.
     */
    @Nonnull
    @Override
    protected OrderedQuery setOrderByCondition(WhereQuery query) {
        return query.orderBy("createdAt");
    }

    /**
     * The profile passed here is what marks the answer as an acceptance in sendAnswer. Only with
     * it does a success reload the current profile and call the apprentice-added closure.
     */
    public void acceptRequest(@Nonnull final OnboardingApprenticesRequestsActorView.ReceivedRequest request) {
        sendAnswer(GarnetecServiceClient.getOnboardingAcceptMentoringRequest(request.getRequestId()), request.getRequestId(),
                request.getUserProfile());
    }

    public void declineRequest(@Nonnull final OnboardingApprenticesRequestsActorView.ReceivedRequest request) {
        // A null profile means a successful decline only removes the item from the list.
        sendAnswer(GarnetecServiceClient.getOnboardingDeclineMentoringRequest(request.getRequestId()), request.getRequestId(), null);
    }

    /**
     * Cancels a request the current user sent: its author removes it from the requests collection.
     */
    public void removeSendedRequest(@Nonnull final String requestId) {
        // Uses the generic collection delete on this actor's schema, keyed by the request id.
        sendAnswer(GarnetecServiceClient.deleteCollectionObjectRequest(getSchemaId(), requestId), requestId, null);
    }

    /**
     * The listener and the retry closure capture the same request object, id and profile, so each
     * retry resends exactly the same answer. The user can repeat the retry as often as they like.
     */
    private void sendAnswer(@Nonnull final RestServiceRequest request, @Nonnull final String requestId, @Nullable final UserProfileItem addedUserProfile) {
        AuthenticationManager.getInstance().sendRequestWithGarnetecSession(request, new RequestListener() {
            @Override
            public void requestResult(@Nonnull String requestUrl, @Nonnull RestServiceRequestResult result) {
                if (result.getSuccess()) {
                    if (addedUserProfile != null) {
                        // The mentor's apprentice ids changed with the accepted request.
                        UserProfileManager.getInstance().getCurrentUserProfile(true);
                        if (onApprenticeAddedClosure != null) {
                            onApprenticeAddedClosure.execute(addedUserProfile);
                        }
                    }
                    // Runs for all three kinds of answer, keyed by the request id the view passed
                    // in.
                    if (removeRequestItemClosure != null) {
                        removeRequestItemClosure.execute(requestId);
                    }
                } else if (result.getResponseCode() != HttpURLConnection.HTTP_UNAUTHORIZED) {
                    // Only failures other than 401 reach this point; a 401 gets neither a log
                    // entry nor a dialog from this listener.
                    GarnetecLogger.logError(TAG, result.getWebException());
                    NetworkErrorHandlingUtils.getInstance().showNetworkErrorWithRetry(new ErrorDialogButtonClosure() {
                        @Override
                        public void onPositive() {
                            // Calls sendAnswer again, which registers a fresh listener, so a
                            // second failure shows the dialog again.
                            sendAnswer(request, requestId, addedUserProfile);
                        }

                        // Declining the retry drops the answer, and the item stays in the list.
                        @Override
                        public void onNegative() {
                        }
                    }, request, result);
                }
            }
        });
    }

    /**
     * Users who are not mentors see a placeholder instead of the requests.
     */
    public boolean showUserPlaceholder() {
        // A profile that is not loaded yet counts as not a mentor, so the placeholder is shown.
        UserProfileItem currentUser = UserProfileManager.getInstance().getCurrentUserProfile();
        return currentUser == null || !currentUser.isMentor();
    }

    public String getUserPlaceholderTitle() {
        return getLocalizedString(LOCALIZATION_NOT_MENTOR_TEXT);
    }

    /**
     * The localization key of the received requests' title (the view localizes it).
     */
    public String getReceivedRequestsTitle() {
        return LOCALIZATION_RECEIVED_REQUESTS_TITLE;
    }

    /**
     * The localization key of the sent requests' title (the view localizes it).
     */
    public String getSendedRequestsTitle() {
        return LOCALIZATION_SENDED_REQUESTS_TITLE;
    }

    /**
     * Can be set at any time before an answer returns, because the listener reads the field only
     * when the result comes in.
     */
    public void setRemoveRequestItemClosure(@Nullable ExecuteWithParamOnViewClosure<String> removeRequestItemClosure) {
        this.removeRequestItemClosure = removeRequestItemClosure;
    }
}
