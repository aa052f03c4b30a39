/*
 * Maps a fixed roster of 48 persistent model classes from the app's dto packages to their Realm
 * proxy classes and names, through the RealmProxyMediator contract. A static block builds the
 * roster once as an unmodifiable set, and getModelClasses hands that set out.
 * getSimpleClassNameImpl and newInstance each walk the same classes in the same order, using exact
 * equals tests. Each throws the base class's missing-proxy exception when nothing matches.
 * newInstance also loads the realm, row and column data into BaseRealm's object context before
 * picking a proxy, and clears the context afterwards in a finally block. All three members must
 * list the same classes: a class added to the set but not to both chains would be reported as a
 * model class yet fail on name lookup or instantiation.
 */
package io.realm;

import com.garnetec.core.attachments.dto.FileAttachment;
import com.garnetec.core.configuration.dto.ActorConfiguration;
import com.garnetec.core.configuration.dto.AppConfiguration;
import com.garnetec.core.configuration.dto.DataSettings;
import com.garnetec.core.configuration.dto.Installation;
import com.garnetec.core.configuration.dto.Language;
import com.garnetec.core.configuration.dto.LocalizationString;
import com.garnetec.core.configuration.dto.ServiceParams;
import com.garnetec.core.dal.dto.Achievement;
import com.garnetec.core.dal.dto.AchievementProgress;
import com.garnetec.core.dal.dto.AgendaItem;
import com.garnetec.core.dal.dto.AreaCatalogItem;
import com.garnetec.core.dal.dto.BaseItem;
import com.garnetec.core.dal.dto.EventCatalogItem;
import com.garnetec.core.dal.dto.FavoriteItem;
import com.garnetec.core.dal.dto.GembaFeedPostItem;
import com.garnetec.core.dal.dto.GeneralCatalogItem;
import com.garnetec.core.dal.dto.HtmlPageItem;
import com.garnetec.core.dal.dto.Item;
import com.garnetec.core.dal.dto.LastMessageItem;
import com.garnetec.core.dal.dto.MessageItem;
import com.garnetec.core.dal.dto.MessengerRoomItem;
import com.garnetec.core.dal.dto.NewsBannerItem;
import com.garnetec.core.dal.dto.NewsCatalogItem;
import com.garnetec.core.dal.dto.NotificationItem;
import com.garnetec.core.dal.dto.OnDemandInfo;
import com.garnetec.core.dal.dto.OnDemandItemInfo;
import com.garnetec.core.dal.dto.OnboardingBlockItem;
import com.garnetec.core.dal.dto.OnboardingMentoringRequestItem;
import com.garnetec.core.dal.dto.OnboardingPlanItem;
import com.garnetec.core.dal.dto.OnboardingTaskItem;
import com.garnetec.core.dal.dto.OnboardingUpdateCacheInfo;
import com.garnetec.core.dal.dto.PhotoCatalogItem;
import com.garnetec.core.dal.dto.RemovingFromBaseItem;
import com.garnetec.core.dal.dto.SelectedTagsInfo;
import com.garnetec.core.dal.dto.SocialFeedPostItem;
import com.garnetec.core.dal.dto.TagItem;
import com.garnetec.core.dal.dto.UserActivityItem;
import com.garnetec.core.dal.dto.UserProfileItem;
import com.garnetec.core.dal.dto.VideoCatalogItem;
import com.garnetec.core.dal.dto.WebviewBasicAuthentication;
import com.garnetec.core.eventmemberships.dto.EventMemberships;
import com.garnetec.core.eventmemberships.dto.ParticipantsCacheInfo;
import com.garnetec.core.eventmemberships.dto.UserEventsCacheInfo;
import com.garnetec.core.utilities.analytics.dto.AnalyticsEvent;
import com.garnetec.core.utilities.comments.dto.CommentCountInfo;
import com.garnetec.core.utilities.viewtracking.dto.ObjectViewEvent;
import com.garnetec.core.utilities.viewtracking.dto.ObjectViewInfo;

import io.realm.annotations.RealmModule;
import io.realm.internal.ColumnInfo;
import io.realm.internal.RealmProxyMediator;
import io.realm.internal.Row;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Realm module mediator whose only state is the static roster. It has no instance fields, so every
 * instance of it answers every call identically.
 */
@RealmModule
class GarnetecModuleMediator extends RealmProxyMediator {

    /**
     * Roster of every model class this mediator serves, built once at class load and never changed
     * afterwards. It holds 48 entries, matching the 48 branches in each of the two dispatch chains
     * below.
     */
    private static final Set<Class<? extends RealmModel>> MODEL_CLASSES;
    static {
        // A plain HashSet is filled first and wrapped only at the end, so the roster is mutable
        // only inside this block. Its iteration order follows hashing, not the order of the add
        // calls, so nothing may rely on the roster coming back in the order written here.
        Set<Class<? extends RealmModel>> modelClasses = new HashSet<Class<? extends RealmModel>>();
        modelClasses.add(EventMemberships.class);
        modelClasses.add(ParticipantsCacheInfo.class);
        modelClasses.add(UserEventsCacheInfo.class);
        modelClasses.add(AreaCatalogItem.class);
        modelClasses.add(OnboardingPlanItem.class);
        modelClasses.add(NewsCatalogItem.class);
        modelClasses.add(AchievementProgress.class);
        modelClasses.add(LastMessageItem.class);
        modelClasses.add(SocialFeedPostItem.class);
        modelClasses.add(EventCatalogItem.class);
        modelClasses.add(TagItem.class);
        modelClasses.add(SelectedTagsInfo.class);
        modelClasses.add(UserProfileItem.class);
        modelClasses.add(OnboardingBlockItem.class);
        modelClasses.add(OnDemandItemInfo.class);
        modelClasses.add(OnboardingMentoringRequestItem.class);
        modelClasses.add(PhotoCatalogItem.class);
        modelClasses.add(NewsBannerItem.class);
        modelClasses.add(WebviewBasicAuthentication.class);
        modelClasses.add(Achievement.class);
        modelClasses.add(HtmlPageItem.class);
        modelClasses.add(AgendaItem.class);
        modelClasses.add(BaseItem.class);
        modelClasses.add(MessageItem.class);
        modelClasses.add(OnDemandInfo.class);
        modelClasses.add(GembaFeedPostItem.class);
        modelClasses.add(RemovingFromBaseItem.class);
        modelClasses.add(FavoriteItem.class);
        modelClasses.add(Item.class);
        modelClasses.add(OnboardingTaskItem.class);
        modelClasses.add(VideoCatalogItem.class);
        modelClasses.add(UserActivityItem.class);
        modelClasses.add(OnboardingUpdateCacheInfo.class);
        modelClasses.add(NotificationItem.class);
        modelClasses.add(MessengerRoomItem.class);
        modelClasses.add(GeneralCatalogItem.class);
        modelClasses.add(DataSettings.class);
        modelClasses.add(Language.class);
        modelClasses.add(ActorConfiguration.class);
        modelClasses.add(Installation.class);
        modelClasses.add(LocalizationString.class);
        modelClasses.add(ServiceParams.class);
        modelClasses.add(AppConfiguration.class);
        modelClasses.add(ObjectViewInfo.class);
        modelClasses.add(ObjectViewEvent.class);
        modelClasses.add(AnalyticsEvent.class);
        modelClasses.add(CommentCountInfo.class);
        modelClasses.add(FileAttachment.class);
        // Through the wrapped view, add or remove throw UnsupportedOperationException. The
        // underlying HashSet is referenced only from this block, so nothing else can change the
        // roster either.
        MODEL_CLASSES = Collections.unmodifiableSet(modelClasses);
    }

    /**
     * Returns the literal simple name of a roster class; for example, FileAttachment.class yields
     * "FileAttachment". The chain compares Class objects with equals, so only the exact roster
     * class matches: a subclass of Item, or a proxy class, fails every test and gets no name from
     * this chain. Branch order affects only cost: EventMemberships is found on the first test,
     * FileAttachment only after all 48.
     */
    @Override
    public String getSimpleClassNameImpl(Class<? extends RealmModel> clazz) {
        // The base-class check runs before any comparison, so whatever it rejects never reaches
        // the chain. Whatever it lets through must still match one branch exactly, or the method
        // throws at the end.
        checkClass(clazz);

        // Each test pairs a fully qualified class with a string literal that is not derived from
        // the class. Renaming a model class therefore needs the literal here changed too. No two
        // roster classes share a simple name, so each string stands for one class only.
        if (clazz.equals(com.garnetec.core.eventmemberships.dto.EventMemberships.class)) {
            return "EventMemberships";
        }
        if (clazz.equals(com.garnetec.core.eventmemberships.dto.ParticipantsCacheInfo.class)) {
            return "ParticipantsCacheInfo";
        }
        if (clazz.equals(com.garnetec.core.eventmemberships.dto.UserEventsCacheInfo.class)) {
            return "UserEventsCacheInfo";
        }
        if (clazz.equals(com.garnetec.core.dal.dto.AreaCatalogItem.class)) {
            return "AreaCatalogItem";
        }
        if (clazz.equals(com.garnetec.core.dal.dto.OnboardingPlanItem.class)) {
            return "OnboardingPlanItem";
        }
        if (clazz.equals(com.garnetec.core.dal.dto.NewsCatalogItem.class)) {
            return "NewsCatalogItem";
        }
        if (clazz.equals(com.garnetec.core.dal.dto.AchievementProgress.class)) {
            return "AchievementProgress";
        }
        if (clazz.equals(com.garnetec.core.dal.dto.LastMessageItem.class)) {
            return "LastMessageItem";
        }
        if (clazz.equals(com.garnetec.core.dal.dto.SocialFeedPostItem.class)) {
            return "SocialFeedPostItem";
        }
        if (clazz.equals(com.garnetec.core.dal.dto.EventCatalogItem.class)) {
            return "EventCatalogItem";
        }
        if (clazz.equals(com.garnetec.core.dal.dto.TagItem.class)) {
            return "TagItem";
        }
        if (clazz.equals(com.garnetec.core.dal.dto.SelectedTagsInfo.class)) {
            return "SelectedTagsInfo";
        }
        if (clazz.equals(com.garnetec.core.dal.dto.UserProfileItem.class)) {
            return "UserProfileItem";
        }
        if (clazz.equals(com.garnetec.core.dal.dto.OnboardingBlockItem.class)) {
            return "OnboardingBlockItem";
        }
        if (clazz.equals(com.garnetec.core.dal.dto.OnDemandItemInfo.class)) {
            return "OnDemandItemInfo";
        }
        if (clazz.equals(com.garnetec.core.dal.dto.OnboardingMentoringRequestItem.class)) {
            return "OnboardingMentoringRequestItem";
        }
        if (clazz.equals(com.garnetec.core.dal.dto.PhotoCatalogItem.class)) {
            return "PhotoCatalogItem";
        }
        if (clazz.equals(com.garnetec.core.dal.dto.NewsBannerItem.class)) {
            return "NewsBannerItem";
        }
        if (clazz.equals(com.garnetec.core.dal.dto.WebviewBasicAuthentication.class)) {
            return "WebviewBasicAuthentication";
        }
        if (clazz.equals(com.garnetec.core.dal.dto.Achievement.class)) {
            return "Achievement";
        }
        if (clazz.equals(com.garnetec.core.dal.dto.HtmlPageItem.class)) {
            return "HtmlPageItem";
        }
        if (clazz.equals(com.garnetec.core.dal.dto.AgendaItem.class)) {
            return "AgendaItem";
        }
        if (clazz.equals(com.garnetec.core.dal.dto.BaseItem.class)) {
            return "BaseItem";
        }
        if (clazz.equals(com.garnetec.core.dal.dto.MessageItem.class)) {
            return "MessageItem";
        }
        if (clazz.equals(com.garnetec.core.dal.dto.OnDemandInfo.class)) {
            return "OnDemandInfo";
        }
        if (clazz.equals(com.garnetec.core.dal.dto.GembaFeedPostItem.class)) {
            return "GembaFeedPostItem";
        }
        if (clazz.equals(com.garnetec.core.dal.dto.RemovingFromBaseItem.class)) {
            return "RemovingFromBaseItem";
        }
        if (clazz.equals(com.garnetec.core.dal.dto.FavoriteItem.class)) {
            return "FavoriteItem";
        }
        if (clazz.equals(com.garnetec.core.dal.dto.Item.class)) {
            return "Item";
        }
        if (clazz.equals(com.garnetec.core.dal.dto.OnboardingTaskItem.class)) {
            return "OnboardingTaskItem";
        }
        if (clazz.equals(com.garnetec.core.dal.dto.VideoCatalogItem.class)) {
            return "VideoCatalogItem";
        }
        if (clazz.equals(com.garnetec.core.dal.dto.UserActivityItem.class)) {
            return "UserActivityItem";
        }
        if (clazz.equals(com.garnetec.core.dal.dto.OnboardingUpdateCacheInfo.class)) {
            return "OnboardingUpdateCacheInfo";
        }
        if (clazz.equals(com.garnetec.core.dal.dto.NotificationItem.class)) {
            return "NotificationItem";
        }
        if (clazz.equals(com.garnetec.core.dal.dto.MessengerRoomItem.class)) {
            return "MessengerRoomItem";
        }
        if (clazz.equals(com.garnetec.core.dal.dto.GeneralCatalogItem.class)) {
            return "GeneralCatalogItem";
        }
        if (clazz.equals(com.garnetec.core.configuration.dto.DataSettings.class)) {
            return "DataSettings";
        }
        if (clazz.equals(com.garnetec.core.configuration.dto.Language.class)) {
            return "Language";
        }
        if (clazz.equals(com.garnetec.core.configuration.dto.ActorConfiguration.class)) {
            return "ActorConfiguration";
        }
        if (clazz.equals(com.garnetec.core.configuration.dto.Installation.class)) {
            return "Installation";
        }
        if (clazz.equals(com.garnetec.core.configuration.dto.LocalizationString.class)) {
            return "LocalizationString";
        }
        if (clazz.equals(com.garnetec.core.configuration.dto.ServiceParams.class)) {
            return "ServiceParams";
        }
        if (clazz.equals(com.garnetec.core.configuration.dto.AppConfiguration.class)) {
            return "AppConfiguration";
        }
        if (clazz.equals(com.garnetec.core.utilities.viewtracking.dto.ObjectViewInfo.class)) {
            return "ObjectViewInfo";
        }
        if (clazz.equals(com.garnetec.core.utilities.viewtracking.dto.ObjectViewEvent.class)) {
            return "ObjectViewEvent";
        }
        if (clazz.equals(com.garnetec.core.utilities.analytics.dto.AnalyticsEvent.class)) {
            return "AnalyticsEvent";
        }
        if (clazz.equals(com.garnetec.core.utilities.comments.dto.CommentCountInfo.class)) {
            return "CommentCountInfo";
        }
        if (clazz.equals(com.garnetec.core.attachments.dto.FileAttachment.class)) {
            return "FileAttachment";
        }
        // Reached only when clazz equals none of the 48 roster classes. The base class builds the
        // exception and this method throws it instead of returning null, so a caller never
        // receives a null name.
        throw getMissingProxyClassException(clazz);
    }

    /**
     * Creates the proxy object for a roster class over an existing row. The row, column info and
     * other arguments are not passed to the proxy constructor; they travel through BaseRealm's
     * object context, which is why the context is set before the class chain and cleared in
     * finally. This method only stores acceptDefaultValue and excludeFields in the context and
     * never reads them itself.
     */
    @Override
    public <E extends RealmModel> E newInstance(Class<E> clazz,
                                                Object baseRealm,
                                                Row row,
                                                ColumnInfo columnInfo,
                                                boolean acceptDefaultValue,
                                                List<String> excludeFields) {
        // The context object is fetched once and held in a local. That way the clear in finally
        // acts on the same instance that was filled, even when something inside the try block
        // throws.
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        try {
            // baseRealm arrives as Object and is cast here, inside the try. A non-BaseRealm
            // argument throws ClassCastException, and the finally block still runs clear. Because
            // the context is filled before any branch runs, the realm, row, column info, default
            // flag and excluded fields are already in place while the chosen proxy's constructor
            // runs.
            objectContext.set((BaseRealm) baseRealm, row, columnInfo, acceptDefaultValue, excludeFields);
            // Unlike getSimpleClassNameImpl, this method validates the class only after the
            // context has been filled. A rejected class therefore still leaves filled context
            // state, which the finally block undoes.
            checkClass(clazz);

            // Each branch builds its proxy with a no-argument constructor and passes it through
            // clazz.cast. That call checks at run time that the object is an instance of clazz,
            // returns it typed as E, and otherwise throws ClassCastException. Matching is exact,
            // as in the name lookup; for example, AgendaItem.class creates the AgendaItem proxy on
            // the 22nd test.
            if (clazz.equals(com.garnetec.core.eventmemberships.dto.EventMemberships.class)) {
                return clazz.cast(new com_garnetec_core_eventmemberships_dto_EventMembershipsRealmProxy());
            }
            if (clazz.equals(com.garnetec.core.eventmemberships.dto.ParticipantsCacheInfo.class)) {
                return clazz.cast(new com_garnetec_core_eventmemberships_dto_ParticipantsCacheInfoRealmProxy());
            }
            if (clazz.equals(com.garnetec.core.eventmemberships.dto.UserEventsCacheInfo.class)) {
                return clazz.cast(new com_garnetec_core_eventmemberships_dto_UserEventsCacheInfoRealmProxy());
            }
            if (clazz.equals(com.garnetec.core.dal.dto.AreaCatalogItem.class)) {
                return clazz.cast(new com_garnetec_core_dal_dto_AreaCatalogItemRealmProxy());
            }
            if (clazz.equals(com.garnetec.core.dal.dto.OnboardingPlanItem.class)) {
                return clazz.cast(new com_garnetec_core_dal_dto_OnboardingPlanItemRealmProxy());
            }
            if (clazz.equals(com.garnetec.core.dal.dto.NewsCatalogItem.class)) {
                return clazz.cast(new com_garnetec_core_dal_dto_NewsCatalogItemRealmProxy());
            }
            if (clazz.equals(com.garnetec.core.dal.dto.AchievementProgress.class)) {
                return clazz.cast(new com_garnetec_core_dal_dto_AchievementProgressRealmProxy());
            }
            if (clazz.equals(com.garnetec.core.dal.dto.LastMessageItem.class)) {
                return clazz.cast(new com_garnetec_core_dal_dto_LastMessageItemRealmProxy());
            }
            if (clazz.equals(com.garnetec.core.dal.dto.SocialFeedPostItem.class)) {
                return clazz.cast(new com_garnetec_core_dal_dto_SocialFeedPostItemRealmProxy());
            }
            if (clazz.equals(com.garnetec.core.dal.dto.EventCatalogItem.class)) {
                return clazz.cast(new com_garnetec_core_dal_dto_EventCatalogItemRealmProxy());
            }
            if (clazz.equals(com.garnetec.core.dal.dto.TagItem.class)) {
                return clazz.cast(new com_garnetec_core_dal_dto_TagItemRealmProxy());
            }
            if (clazz.equals(com.garnetec.core.dal.dto.SelectedTagsInfo.class)) {
                return clazz.cast(new com_garnetec_core_dal_dto_SelectedTagsInfoRealmProxy());
            }
            if (clazz.equals(com.garnetec.core.dal.dto.UserProfileItem.class)) {
                return clazz.cast(new com_garnetec_core_dal_dto_UserProfileItemRealmProxy());
            }
            if (clazz.equals(com.garnetec.core.dal.dto.OnboardingBlockItem.class)) {
                return clazz.cast(new com_garnetec_core_dal_dto_OnboardingBlockItemRealmProxy());
            }
            if (clazz.equals(com.garnetec.core.dal.dto.OnDemandItemInfo.class)) {
                return clazz.cast(new com_garnetec_core_dal_dto_OnDemandItemInfoRealmProxy());
            }
            if (clazz.equals(com.garnetec.core.dal.dto.OnboardingMentoringRequestItem.class)) {
                return clazz.cast(new com_garnetec_core_dal_dto_OnboardingMentoringRequestItemRealmProxy());
            }
            if (clazz.equals(com.garnetec.core.dal.dto.PhotoCatalogItem.class)) {
                return clazz.cast(new com_garnetec_core_dal_dto_PhotoCatalogItemRealmProxy());
            }
            if (clazz.equals(com.garnetec.core.dal.dto.NewsBannerItem.class)) {
                return clazz.cast(new com_garnetec_core_dal_dto_NewsBannerItemRealmProxy());
            }
            if (clazz.equals(com.garnetec.core.dal.dto.WebviewBasicAuthentication.class)) {
                return clazz.cast(new com_garnetec_core_dal_dto_WebviewBasicAuthenticationRealmProxy());
            }
            if (clazz.equals(com.garnetec.core.dal.dto.Achievement.class)) {
                return clazz.cast(new com_garnetec_core_dal_dto_AchievementRealmProxy());
            }
            if (clazz.equals(com.garnetec.core.dal.dto.HtmlPageItem.class)) {
                return clazz.cast(new com_garnetec_core_dal_dto_HtmlPageItemRealmProxy());
            }
            if (clazz.equals(com.garnetec.core.dal.dto.AgendaItem.class)) {
                return clazz.cast(new com_garnetec_core_dal_dto_AgendaItemRealmProxy());
            }
            if (clazz.equals(com.garnetec.core.dal.dto.BaseItem.class)) {
                return clazz.cast(new com_garnetec_core_dal_dto_BaseItemRealmProxy());
            }
            if (clazz.equals(com.garnetec.core.dal.dto.MessageItem.class)) {
                return clazz.cast(new com_garnetec_core_dal_dto_MessageItemRealmProxy());
            }
            if (clazz.equals(com.garnetec.core.dal.dto.OnDemandInfo.class)) {
                return clazz.cast(new com_garnetec_core_dal_dto_OnDemandInfoRealmProxy());
            }
            if (clazz.equals(com.garnetec.core.dal.dto.GembaFeedPostItem.class)) {
                return clazz.cast(new com_garnetec_core_dal_dto_GembaFeedPostItemRealmProxy());
            }
            if (clazz.equals(com.garnetec.core.dal.dto.RemovingFromBaseItem.class)) {
                return clazz.cast(new com_garnetec_core_dal_dto_RemovingFromBaseItemRealmProxy());
            }
            if (clazz.equals(com.garnetec.core.dal.dto.FavoriteItem.class)) {
                return clazz.cast(new com_garnetec_core_dal_dto_FavoriteItemRealmProxy());
            }
            if (clazz.equals(com.garnetec.core.dal.dto.Item.class)) {
                return clazz.cast(new com_garnetec_core_dal_dto_ItemRealmProxy());
            }
            if (clazz.equals(com.garnetec.core.dal.dto.OnboardingTaskItem.class)) {
                return clazz.cast(new com_garnetec_core_dal_dto_OnboardingTaskItemRealmProxy());
            }
            if (clazz.equals(com.garnetec.core.dal.dto.VideoCatalogItem.class)) {
                return clazz.cast(new com_garnetec_core_dal_dto_VideoCatalogItemRealmProxy());
            }
            if (clazz.equals(com.garnetec.core.dal.dto.UserActivityItem.class)) {
                return clazz.cast(new com_garnetec_core_dal_dto_UserActivityItemRealmProxy());
            }
            if (clazz.equals(com.garnetec.core.dal.dto.OnboardingUpdateCacheInfo.class)) {
                return clazz.cast(new com_garnetec_core_dal_dto_OnboardingUpdateCacheInfoRealmProxy());
            }
            if (clazz.equals(com.garnetec.core.dal.dto.NotificationItem.class)) {
                return clazz.cast(new com_garnetec_core_dal_dto_NotificationItemRealmProxy());
            }
            if (clazz.equals(com.garnetec.core.dal.dto.MessengerRoomItem.class)) {
                return clazz.cast(new com_garnetec_core_dal_dto_MessengerRoomItemRealmProxy());
            }
            if (clazz.equals(com.garnetec.core.dal.dto.GeneralCatalogItem.class)) {
                return clazz.cast(new com_garnetec_core_dal_dto_GeneralCatalogItemRealmProxy());
            }
            if (clazz.equals(com.garnetec.core.configuration.dto.DataSettings.class)) {
                return clazz.cast(new com_garnetec_core_configuration_dto_DataSettingsRealmProxy());
            }
            if (clazz.equals(com.garnetec.core.configuration.dto.Language.class)) {
                return clazz.cast(new com_garnetec_core_configuration_dto_LanguageRealmProxy());
            }
            if (clazz.equals(com.garnetec.core.configuration.dto.ActorConfiguration.class)) {
                return clazz.cast(new com_garnetec_core_configuration_dto_ActorConfigurationRealmProxy());
            }
            if (clazz.equals(com.garnetec.core.configuration.dto.Installation.class)) {
                return clazz.cast(new com_garnetec_core_configuration_dto_InstallationRealmProxy());
            }
            if (clazz.equals(com.garnetec.core.configuration.dto.LocalizationString.class)) {
                return clazz.cast(new com_garnetec_core_configuration_dto_LocalizationStringRealmProxy());
            }
            if (clazz.equals(com.garnetec.core.configuration.dto.ServiceParams.class)) {
                return clazz.cast(new com_garnetec_core_configuration_dto_ServiceParamsRealmProxy());
            }
            if (clazz.equals(com.garnetec.core.configuration.dto.AppConfiguration.class)) {
                return clazz.cast(new com_garnetec_core_configuration_dto_AppConfigurationRealmProxy());
            }
            if (clazz.equals(com.garnetec.core.utilities.viewtracking.dto.ObjectViewInfo.class)) {
                return clazz.cast(new com_garnetec_core_utilities_viewtracking_dto_ObjectViewInfoRealmProxy());
            }
            if (clazz.equals(com.garnetec.core.utilities.viewtracking.dto.ObjectViewEvent.class)) {
                return clazz.cast(new com_garnetec_core_utilities_viewtracking_dto_ObjectViewEventRealmProxy());
            }
            if (clazz.equals(com.garnetec.core.utilities.analytics.dto.AnalyticsEvent.class)) {
                return clazz.cast(new com_garnetec_core_utilities_analytics_dto_AnalyticsEventRealmProxy());
            }
            if (clazz.equals(com.garnetec.core.utilities.comments.dto.CommentCountInfo.class)) {
                return clazz.cast(new com_garnetec_core_utilities_comments_dto_CommentCountInfoRealmProxy());
            }
            if (clazz.equals(com.garnetec.core.attachments.dto.FileAttachment.class)) {
                return clazz.cast(new com_garnetec_core_attachments_dto_FileAttachmentRealmProxy());
            }
            // Same fall-through as in getSimpleClassNameImpl: an unmatched class ends in a throw.
            // The throw happens inside the try, so the context is still cleared on the way out.
            throw getMissingProxyClassException(clazz);
        } finally {
            // Runs on every exit: a returned proxy, a rejected class or a failed cast. The context
            // therefore never carries this call's realm and row into a later newInstance call.
            // Clearing happens only after the proxy constructor has returned, so construction
            // always sees the filled context.
            objectContext.clear();
        }
    }

    /**
     * Returns the same unmodifiable roster on every call, without making a copy. Callers see all
     * 48 classes but cannot change them. Because the roster is backed by a HashSet, its iteration
     * order is unrelated to the order of the two dispatch chains above.
     */
    @Override
    public Set<Class<? extends RealmModel>> getModelClasses() {
        return MODEL_CLASSES;
    }

}
