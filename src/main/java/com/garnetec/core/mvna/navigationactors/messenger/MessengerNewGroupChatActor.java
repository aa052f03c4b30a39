/*
 * Member picker for a new group chat. It shows other users' profiles, and its query setup matches
 * the other messenger pickers: a global condition for named users other than oneself, search and
 * group exclusions, and an order by last and first name with similarity ranking while searching.
 * When a room id is known, openRoom leaves the picker and the chat-type screen below it and opens
 * the room. The caller's closure, set through setOnCreatedRoomClosure by
 * MessengerNewChatActor.createNewGroupRoom, travels with that call.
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

public class MessengerNewGroupChatActor extends BaseCatalogActor<UserProfileItem> {

    private static final String TAG = MessengerNewGroupChatActor.class.getSimpleName();

    /**
     * Keys for getActorLocalizedString. Only LOCALIZATION_TITLE is read in this class.
     */
    public static final String LOCALIZATION_TITLE = "Title";
    public static final String LOCALIZATION_PLACEHOLDER = "Placeholder";
    public static final String LOCALIZATION_ROOM_TITLE_FIELD = "RoomTitleField";
    public static final String LOCALIZATION_SUBTITLE = "Subtitle";
    public static final String LOCALIZATION_SELECTED_MEMBERS_LIST = "SelectedMembersList";
    public static final String LOCALIZATION_PUBLIC_ROOM_CHECKBOX = "PublicRoomCheckbox";

    private ExecuteWithParamOnViewClosure<String> onCreatedRoomClosure;
    private String title;

    public ObservableBoolean showLoading = new ObservableBoolean();

    public MessengerNewGroupChatActor() {
        super(UserProfileItem.class);
    }

    @Override
    protected boolean initParams() {
        // Setup failures are logged and turned into false. Pull-to-refresh is explicitly disabled
        // for this picker.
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
        // Restricts the catalog to profiles that have a user id other than the current user's and
        // non-empty first and last names.
        WhereQuery wq = new WhereQuery()
                .exists(UserProfileItem.USER_ID_FIELD)
                .notEquals(UserProfileItem.USER_ID_FIELD, AuthenticationManager.getInstance().getUserId().intValue())
                .notEquals(UserProfileItem.FIRST_NAME_FIELD, "")
                .notEquals(UserProfileItem.LAST_NAME_FIELD, "")
                .exists(UserProfileItem.FIRST_NAME_FIELD)
                .exists(UserProfileItem.LAST_NAME_FIELD);
        getFieldFilterCondition(wq);

        return mainWhereQuery.setGlobalCondition(wq);
    }

    @Nonnull
    @Override
    protected WhereQuery setWhereCondition(WhereQuery globalWhereQuery) {
        // With a non-empty search string, first and last names are matched against
        // getSearchWorldsArray.
        if (getSearchString() != null && !getSearchString().isEmpty()) {
            globalWhereQuery.search(new String[]{UserProfileItem.FIRST_NAME_FIELD, UserProfileItem.LAST_NAME_FIELD}, this.getSearchWorldsArray());
        }

        // Both exclusion sources are optional, and a null or empty one adds nothing. If neither
        // adds an id, no notContainsAny clause is added on groupIds.
        LinkedList<Object> notContainsGroupsList = new LinkedList<>();
        if (UserProfileManager.getInstance().getIgnoredUserGroupsIds() != null && !UserProfileManager.getInstance().getIgnoredUserGroupsIds().isEmpty())
            notContainsGroupsList.addAll(UserProfileManager.getInstance().getIgnoredUserGroupsIds());
        if (MessengerManager.getInstance().getForbiddenToChatWith() != null && !MessengerManager.getInstance().getForbiddenToChatWith().isEmpty())
            notContainsGroupsList.addAll(MessengerManager.getInstance().getForbiddenToChatWith());
        if (!notContainsGroupsList.isEmpty())
            globalWhereQuery.notContainsAny("groupIds", notContainsGroupsList.toArray());
        globalWhereQuery = getGroupsFilterCondition(globalWhereQuery);

        return globalWhereQuery;
    }

    @Nonnull
    @Override
    protected OrderedQuery setOrderByCondition(WhereQuery mainWhereQuery) {
        // A non-empty search adds a descending similarity term after the name sort. Last name has
        // weight 3, first name 2, and position and company 1 each.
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
     * Work runs on a background thread with the overlay shown and the toolbar locked. It pops this
     * picker and also MessengerNewChatActor if that is next, then opens the room. The cast fails
     * when the controller is not a StackNavigationActor.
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

                // The overlay and the toolbar lock are cleared only inside this callback. The
                // field's current closure, possibly null, is passed as the last argument.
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
