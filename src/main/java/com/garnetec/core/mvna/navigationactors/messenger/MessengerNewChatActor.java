/*
 * First screen of chat creation, listing other users' profiles with the same filtering, exclusions
 * and name ordering as the group and channel pickers. Picking a user calls createOrOpenRoom, which
 * leaves this screen and asks MessengerRoomManager for a direct room. The two create buttons push
 * MessengerNewGroupChatActor or MessengerNewChannelActor instead. The onCreatedRoomClosure set by
 * the caller is shared: it is copied into each pushed picker before navigation, and it is called
 * whenever createOrOpenRoom reports a room id.
 */
package com.garnetec.core.mvna.navigationactors.messenger;

import androidx.databinding.ObservableBoolean;

import com.garnetec.core.authentication.AuthenticationManager;
import com.garnetec.core.authentication.UserProfileManager;
import com.garnetec.core.configuration.dto.ActorConfiguration;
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
import com.garnetec.core.utilities.NavigationActorUtils;
import com.garnetec.core.utilities.ThreadExecutorManager;
import com.garnetec.core.utilities.ToolbarUtils;
import com.google.gson.JsonObject;

import java.util.LinkedList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class MessengerNewChatActor extends BaseCatalogActor<UserProfileItem> {

    private static final String TAG = MessengerNewChatActor.class.getSimpleName();
    private static final String LOCALIZATION_TITLE = "Title";
    public static final String LOCALIZATION_CREATE_ROOM_TITLE_KEY = "CreateGroupButton";
    public static final String LOCALIZATION_CREATE_CHANNEL_TITLE_KEY = "CreateChannelButton";

    /**
     * Lists lastName before firstName, the same sequence that setOrderByCondition uses.
     * getDefaultOrder returns it.
     */
    private static final String DEFAULT_ORDER = "[{\"lastName\":true}, {\"firstName\":true}]";

    public ObservableBoolean showLoading = new ObservableBoolean();

    private String title;
    private ExecuteWithParamOnViewClosure<String> onCreatedRoomClosure;

    public MessengerNewChatActor() {
        super(UserProfileItem.class);
    }

    @Override
    protected boolean initParams() {
        // The base result is ignored. Only an exception from the schema id or title lookup makes
        // this method return false.
        super.initParams();
        try {
            this.setSchemaId(UserProfileManager.getInstance().getProfileSchemaId());
            setIsSearchEnabled(true);
            setIsInfinityScrollEnabled(true);
            title = getActorLocalizedString(LOCALIZATION_TITLE);
        } catch (Exception e) {
            GarnetecLogger.logError(TAG, e);
            return false;
        }
        return true;
    }

    @Nonnull
    @Override
    protected WhereQuery setFilterCondition(WhereQuery mainWhereQuery) {
        // Accepts profiles with a user id that differs from the signed-in user's and with both
        // names present and non-empty. A null user id throws outside the try.
        WhereQuery wq = new WhereQuery()
                .exists(UserProfileItem.USER_ID_FIELD)
                .notEquals(UserProfileItem.USER_ID_FIELD, AuthenticationManager.getInstance().getUserId().intValue())
                .notEquals(UserProfileItem.FIRST_NAME_FIELD, "")
                .notEquals(UserProfileItem.LAST_NAME_FIELD, "")
                .exists(UserProfileItem.FIRST_NAME_FIELD)
                .exists(UserProfileItem.LAST_NAME_FIELD);
        // Its return value is discarded, so it affects the query only through changes it makes to
        // wq.
        getFieldFilterCondition(wq);

        return mainWhereQuery.setGlobalCondition(wq);
    }

    @Nonnull
    @Override
    protected WhereQuery setWhereCondition(WhereQuery mainWhereQuery) {
        // The name search is added only for a non-empty search string.
        if (getSearchString() != null && !getSearchString().isEmpty()) {
            mainWhereQuery.search(new String[]{UserProfileItem.FIRST_NAME_FIELD, UserProfileItem.LAST_NAME_FIELD}, this.getSearchWorldsArray());
        }

        // Ignored group ids and chat-forbidden ids are concatenated without deduplication, and the
        // exclusion is added only when at least one id was collected. For example, [3] and [3, 9]
        // give [3, 3, 9].
        LinkedList<Object> notContainsGroupsList = new LinkedList<>();
        if (UserProfileManager.getInstance().getIgnoredUserGroupsIds() != null && !UserProfileManager.getInstance().getIgnoredUserGroupsIds().isEmpty())
            notContainsGroupsList.addAll(UserProfileManager.getInstance().getIgnoredUserGroupsIds());
        if (MessengerManager.getInstance().getForbiddenToChatWith() != null && !MessengerManager.getInstance().getForbiddenToChatWith().isEmpty())
            notContainsGroupsList.addAll(MessengerManager.getInstance().getForbiddenToChatWith());
        if (!notContainsGroupsList.isEmpty())
            mainWhereQuery.notContainsAny("groupIds", notContainsGroupsList.toArray());
        // Reassigned so that whatever query getGroupsFilterCondition returns is the one handed
        // back.
        mainWhereQuery = getGroupsFilterCondition(mainWhereQuery);

        return mainWhereQuery;
    }

    @Nonnull
    @Override
    protected OrderedQuery setOrderByCondition(WhereQuery mainWhereQuery) {
        // During a search, after the name sort, a descending similarity over first name, last
        // name, position and company is added, with weights 2, 3, 1 and 1 in that order.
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
     * showLoading is raised on the calling thread. The background task then shows the navigation
     * overlay and locks the toolbar, and pops only this screen before asking MessengerRoomManager
     * to create or open the direct room with userId.
     */
    public void createOrOpenRoom(final Integer userId) {
        showLoading.set(true);
        final StackNavigationActor navigationActor = (StackNavigationActor) getNavigationController();
        ThreadExecutorManager.getInstance().submitBackgroundThread(this, new Runnable() {
            @Override
            public void run() {
                navigationActor.showLoading(true);
                ToolbarUtils.setLockToolbarChange(true);

                navigationActor.navigateBack();
                // The first closure clears the toolbar lock and the overlay. The second closure
                // reads onCreatedRoomClosure when it fires, not when the task starts, and skips
                // the call if the field is null.
                MessengerRoomManager.getInstance().createOrOpenRoom(getNavigationController(), userId, null, new ExecuteOnViewClosure() {
                    @Override
                    public void execute() {
                        ToolbarUtils.setLockToolbarChange(false);
                        navigationActor.showLoading(false);
                    }
                }, new ExecuteWithParamOnViewClosure<String>() {
                    @Override
                    public void execute(@Nullable String param) {
                        if (onCreatedRoomClosure != null)
                            onCreatedRoomClosure.execute(param);
                    }
                });
            }
        });
    }

    /**
     * Does nothing without a navigation controller. Otherwise it builds the group picker from a
     * configuration named "MessengerNewGroupChatActor" with "{}" as parameters. It passes this
     * actor's closure on, so a room created there reaches the same caller.
     */
    public void createNewGroupRoom() {
        if (getNavigationController() != null) {
            final JsonObject configurationParamsJson = new JsonObject();
            // Double-brace initialization makes an anonymous ActorConfiguration subclass. The cast
            // throws if the lookup yields another actor type.
            MessengerNewGroupChatActor messengerNewGroupChatActor = (MessengerNewGroupChatActor) NavigationActorUtils.getNavigationActor(new ActorConfiguration() {{
                setName("MessengerNewGroupChatActor");
                setParamsString(configurationParamsJson.toString());
            }});

            messengerNewGroupChatActor.setOnCreatedRoomClosure(onCreatedRoomClosure);

            getNavigationController().navigateTo(messengerNewGroupChatActor);
        }
    }

    public void createNewChannelRoom() {
        if (getNavigationController() != null) {
            final JsonObject configurationParamsJson = new JsonObject();
            // Mirrors createNewGroupRoom, but for the channel picker, which receives the same
            // closure.
            MessengerNewChannelActor messengerNewChannelActor = (MessengerNewChannelActor) NavigationActorUtils.getNavigationActor(new ActorConfiguration() {{
                setName("MessengerNewChannelActor");
                setParamsString(configurationParamsJson.toString());
            }});

            messengerNewChannelActor.setOnCreatedRoomClosure(onCreatedRoomClosure);

            getNavigationController().navigateTo(messengerNewChannelActor);
        }
    }

    /**
     * Looked up on every call, unlike title, which initParams reads once.
     */
    public String getCreateGroupRoomTitle() {
        return getActorLocalizedString(LOCALIZATION_CREATE_ROOM_TITLE_KEY);
    }

    public String getCreateChannelRoomTitle() {
        return getActorLocalizedString(LOCALIZATION_CREATE_CHANNEL_TITLE_KEY);
    }

    public void setOnCreatedRoomClosure(ExecuteWithParamOnViewClosure<String> onCreatedRoomClosure) {
        this.onCreatedRoomClosure = onCreatedRoomClosure;
    }

    @Override
    public String getDefaultOrder() {
        return DEFAULT_ORDER;
    }
}
