/*
 * Shows other users' profiles as a searchable catalog for setting up a channel, then opens the
 * resulting room. The overridden BaseCatalogActor hooks shape the query: initParams selects the
 * profile schema, setFilterCondition installs a global condition, setWhereCondition adds search
 * and group exclusions, and setOrderByCondition sorts the results. Loaded pages pass through
 * ContactsCatalogActor.filterLoadedItems. The closure stored by setOnCreatedRoomClosure is
 * supplied by MessengerNewChatActor.createNewChannelRoom before it navigates here, and it is
 * handed on once openRoom runs.
 */
package com.garnetec.core.mvna.navigationactors.messenger;

import androidx.databinding.ObservableBoolean;

import com.garnetec.core.authentication.AuthenticationManager;
import com.garnetec.core.authentication.UserProfileManager;
import com.garnetec.core.dal.dto.UserProfileItem;
import com.garnetec.core.messenger.MessengerManager;
import com.garnetec.core.messenger.MessengerRoomManager;
import com.garnetec.core.mvna.interfaces.ExecuteOnViewClosure;
import com.garnetec.core.mvna.interfaces.ExecuteWithParamOnViewClosure;
import com.garnetec.core.mvna.navigationactors.ContactsCatalogActor;
import com.garnetec.core.mvna.navigationactors.StackNavigationActor;
import com.garnetec.core.mvna.navigationactors.base.BaseCatalogActor;
import com.garnetec.core.queries.OrderedQuery;
import com.garnetec.core.queries.WhereQuery;
import com.garnetec.core.utilities.GarnetecLogger;
import com.garnetec.core.utilities.ThreadExecutorManager;
import com.garnetec.core.utilities.ToolbarUtils;

import java.util.LinkedList;
import java.util.List;

import javax.annotation.Nonnull;

public class MessengerNewChannelActor extends BaseCatalogActor<UserProfileItem> {

    private static final String TAG = MessengerNewChannelActor.class.getSimpleName();

    /**
     * Keys for getActorLocalizedString; of these, only LOCALIZATION_TITLE is read in this class.
     */
    public static final String LOCALIZATION_TITLE = "Title";
    public static final String LOCALIZATION_CHANNEL_TITLE_FIELD = "TitleField";
    public static final String LOCALIZATION_PLACEHOLDER = "Placeholder";
    public static final String LOCALIZATION_CHANNEL_SUBTITLE_FIELD = "DescField";
    public static final String LOCALIZATION_SUBSCRIBERS_LIST = "SubscribersList";

    /**
     * Passed unchanged to MessengerRoomManager.openRoom; it stays null unless
     * setOnCreatedRoomClosure was called first.
     */
    private ExecuteWithParamOnViewClosure<String> onCreatedRoomClosure;
    private String title;

    public ObservableBoolean showLoading = new ObservableBoolean();

    public MessengerNewChannelActor() {
        super(UserProfileItem.class);
    }

    @Override
    protected boolean initParams() {
        // An exception while reading the schema id or the localized title is logged and reported
        // as false. Pull-to-refresh is switched off here, while MessengerNewChatActor never calls
        // setPullToRefreshEnabled.
        try {
            this.setSchemaId(UserProfileManager.getInstance().getProfileSchemaId());
            setIsSearchEnabled(true);
            setIsInfinityScrollEnabled(true);
            setPullToRefreshEnabled(false);
            title = getActorLocalizedString(LOCALIZATION_TITLE);
            return true;
        } catch (Exception e) {
            GarnetecLogger.logError(TAG, e);
            return false;
        }
    }

    @Nonnull
    @Override
    protected WhereQuery setFilterCondition(WhereQuery mainWhereQuery) {
        // Keeps only profiles that have a user id other than the signed-in user's and non-empty
        // first and last names. The intValue call is outside any try, so a null user id throws
        // from this method.
        WhereQuery wq = new WhereQuery()
                .exists(UserProfileItem.USER_ID_FIELD)
                .notEquals(UserProfileItem.USER_ID_FIELD, AuthenticationManager.getInstance().getUserId().intValue())
                .notEquals(UserProfileItem.FIRST_NAME_FIELD, "")
                .notEquals(UserProfileItem.LAST_NAME_FIELD, "")
                .exists(UserProfileItem.FIRST_NAME_FIELD)
                .exists(UserProfileItem.LAST_NAME_FIELD);
        // Called for its effect on wq, because its return value is not used before wq becomes the
        // global condition.
        getFieldFilterCondition(wq);

        return mainWhereQuery.setGlobalCondition(wq);
    }

    @Nonnull
    @Override
    protected WhereQuery setWhereCondition(WhereQuery globalWhereQuery) {
        if (getSearchString() != null && !getSearchString().isEmpty()) {
            globalWhereQuery.search(new String[]{UserProfileItem.FIRST_NAME_FIELD, UserProfileItem.LAST_NAME_FIELD}, this.getSearchWorldsArray());
        }

        // Merges ignored user group ids with the groups the user may not chat with, and does not
        // remove duplicates. For example, ignored [5, 7] and forbidden [7] pass [5, 7, 7] to
        // notContainsAny on groupIds.
        LinkedList<Object> notContainsGroupsList = new LinkedList<>();
        if (UserProfileManager.getInstance().getIgnoredUserGroupsIds() != null && !UserProfileManager.getInstance().getIgnoredUserGroupsIds().isEmpty())
            notContainsGroupsList.addAll(UserProfileManager.getInstance().getIgnoredUserGroupsIds());
        if (MessengerManager.getInstance().getForbiddenToChatWith() != null && !MessengerManager.getInstance().getForbiddenToChatWith().isEmpty())
            notContainsGroupsList.addAll(MessengerManager.getInstance().getForbiddenToChatWith());
        // Skipped when both sources are null or empty, so no exclusion with an empty array is
        // added.
        if (!notContainsGroupsList.isEmpty())
            globalWhereQuery.notContainsAny("groupIds", notContainsGroupsList.toArray());
        globalWhereQuery = getGroupsFilterCondition(globalWhereQuery);

        return globalWhereQuery;
    }

    @Nonnull
    @Override
    protected OrderedQuery setOrderByCondition(WhereQuery mainWhereQuery) {
        // Sorts by last name, then first name. When a search string is present, a "desc"
        // similarity operation follows over four fields weighted 2, 3, 1 and 1, so last name
        // carries the largest weight.
        OrderedQuery oq = mainWhereQuery.orderBy(UserProfileItem.LAST_NAME_FIELD).thenBy(UserProfileItem.FIRST_NAME_FIELD);

        if(getSearchString() != null && !getSearchString().isEmpty()){
            String[] ops = {"desc"};
            String[] srchFields = {UserProfileItem.FIRST_NAME_FIELD, UserProfileItem.LAST_NAME_FIELD, UserProfileItem.POSITION_FIELD, UserProfileItem.COMPANY_FIELD};
            Integer[] srchWeights = {2,3,1,1};
            oq = oq.addSimilarityOperation(ops[0], srchFields, srchWeights, getSearchString());
        }

        return oq;
    }

    @Override
    public List<UserProfileItem> preprocessLoadedItems(List<UserProfileItem> items) {
        return ContactsCatalogActor.filterLoadedItems(items);
    }

    public String getTitle() {
        return title;
    }

    /**
     * Runs on a background thread. It turns on the loading overlay and the toolbar lock, then pops
     * this screen. If MessengerNewChatActor is now on top, that is popped too, so the room opens
     * above whatever preceded chat creation. The cast throws if the navigation controller is not a
     * StackNavigationActor.
     */
    public void openRoom(final String roomId) {
        final StackNavigationActor navigationActor = (StackNavigationActor) getNavigationController();
        ThreadExecutorManager.getInstance().submitBackgroundThread(this, new Runnable() {
            @Override
            public void run() {
                navigationActor.showLoading(true);
                ToolbarUtils.setLockToolbarChange(true);

                navigationActor.navigateBack();
                if (navigationActor.getTopActor() instanceof MessengerNewChatActor) {
                    navigationActor.navigateBack();
                }

                // Only this ExecuteOnViewClosure releases the toolbar lock and hides the overlay,
                // so both stay on until MessengerRoomManager invokes it.
                MessengerRoomManager.getInstance().openRoom(getNavigationController(), roomId, new ExecuteOnViewClosure() {
                    @Override
                    public void execute() {
                        ToolbarUtils.setLockToolbarChange(false);
                        navigationActor.showLoading(false);
                    }
                }, null, onCreatedRoomClosure);
            }
        });
    }

    public void setOnCreatedRoomClosure(ExecuteWithParamOnViewClosure<String> onCreatedRoomClosure) {
        this.onCreatedRoomClosure = onCreatedRoomClosure;
    }
}
