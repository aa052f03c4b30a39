/*
 * Connects a fixed set of 48 model classes to the Realm library by sending each per-class request
 * to that class's own RealmProxy class. The class set is built once, when the class is first
 * loaded, and kept read-only. getExpectedObjectSchemaInfoMap collects every class's expected
 * object schema into one new map. createColumnInfo finds the one branch for a given class and asks
 * that proxy to build its column layout from an OsSchemaInfo. The set, the map and the branch
 * chain name the same 48 classes in the same order, so adding or removing a model means editing
 * all three. The read-only set is the only state shared between calls.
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
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmProxyMediator;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * RealmModule is the Realm annotation for a module class. The class extends RealmProxyMediator, so
 * the two overrides below are reached through that base type. With no access modifier it is
 * package-private, so only code in io.realm can name it directly.
 */
@RealmModule
class GarnetecModuleMediator extends RealmProxyMediator {

    /**
     * Holds every model class this mediator handles, once each, exactly the 48 classes keyed in
     * getExpectedObjectSchemaInfoMap and tested in createColumnInfo. It is static and final, so
     * every instance shares the one set, and it is assigned once in the block below.
     */
    private static final Set<Class<? extends RealmModel>> MODEL_CLASSES;
    static {
        // With the default 0.75 load factor, a capacity of 48 rounds up to a 64-bucket table whose
        // resize threshold is 64 × 0.75 = 48. The 48 adds below therefore fit without a rehash; a
        // 49th class would trigger one resize, which costs time but changes nothing else.
        Set<Class<? extends RealmModel>> modelClasses = new HashSet<Class<? extends RealmModel>>(48);
        // A HashSet ignores add order, but keeping the order used in the two methods below lets
        // the three lists be checked side by side. Adding the same class twice would leave the set
        // at 48 entries, since a set keeps each element once.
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
        // Classes from several packages share this set. Membership is decided by the Class object,
        // not the simple name, so two models with the same simple name in different packages would
        // still be two separate entries.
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
        // After this wrapping, any add or remove through MODEL_CLASSES throws
        // UnsupportedOperationException. The writable local modelClasses goes out of scope when
        // the block ends, so no reference to the writable set is left.
        MODEL_CLASSES = Collections.unmodifiableSet(modelClasses);
    }

    /**
     * Builds a new, writable HashMap on every call, keyed by model class, with values returned by
     * each proxy's static getExpectedObjectSchemaInfo. Nothing is cached, so each call runs all 48
     * proxy methods again. A caller may change the returned map without affecting what later calls
     * return.
     */
    @Override
    public Map<Class<? extends RealmModel>, OsObjectSchemaInfo> getExpectedObjectSchemaInfoMap() {
        // This map is sized the same way as the set: capacity 48 becomes 64 buckets with a
        // threshold of 48, so the 48 puts below never resize the table.
        Map<Class<? extends RealmModel>, OsObjectSchemaInfo> infoMap = new HashMap<Class<? extends RealmModel>, OsObjectSchemaInfo>(48);
        // Each value comes from the proxy whose name is the model class's full package path with
        // dots turned into underscores, plus "RealmProxy". For example, EventMemberships in
        // com.garnetec.core.eventmemberships.dto pairs with
        // com_garnetec_core_eventmemberships_dto_EventMembershipsRealmProxy. Pairing a class with
        // another class's proxy would describe the wrong schema for it.
        infoMap.put(EventMemberships.class, com_garnetec_core_eventmemberships_dto_EventMembershipsRealmProxy.getExpectedObjectSchemaInfo());
        // put replaces any value already stored under the same key. A class listed twice would
        // keep only its last schema value, and the map would hold one key fewer than the lines
        // suggest.
        infoMap.put(ParticipantsCacheInfo.class, com_garnetec_core_eventmemberships_dto_ParticipantsCacheInfoRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(UserEventsCacheInfo.class, com_garnetec_core_eventmemberships_dto_UserEventsCacheInfoRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(AreaCatalogItem.class, com_garnetec_core_dal_dto_AreaCatalogItemRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(OnboardingPlanItem.class, com_garnetec_core_dal_dto_OnboardingPlanItemRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(NewsCatalogItem.class, com_garnetec_core_dal_dto_NewsCatalogItemRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(AchievementProgress.class, com_garnetec_core_dal_dto_AchievementProgressRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(LastMessageItem.class, com_garnetec_core_dal_dto_LastMessageItemRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(SocialFeedPostItem.class, com_garnetec_core_dal_dto_SocialFeedPostItemRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(EventCatalogItem.class, com_garnetec_core_dal_dto_EventCatalogItemRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(TagItem.class, com_garnetec_core_dal_dto_TagItemRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(SelectedTagsInfo.class, com_garnetec_core_dal_dto_SelectedTagsInfoRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(UserProfileItem.class, com_garnetec_core_dal_dto_UserProfileItemRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(OnboardingBlockItem.class, com_garnetec_core_dal_dto_OnboardingBlockItemRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(OnDemandItemInfo.class, com_garnetec_core_dal_dto_OnDemandItemInfoRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(OnboardingMentoringRequestItem.class, com_garnetec_core_dal_dto_OnboardingMentoringRequestItemRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(PhotoCatalogItem.class, com_garnetec_core_dal_dto_PhotoCatalogItemRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(NewsBannerItem.class, com_garnetec_core_dal_dto_NewsBannerItemRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(WebviewBasicAuthentication.class, com_garnetec_core_dal_dto_WebviewBasicAuthenticationRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(Achievement.class, com_garnetec_core_dal_dto_AchievementRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(HtmlPageItem.class, com_garnetec_core_dal_dto_HtmlPageItemRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(AgendaItem.class, com_garnetec_core_dal_dto_AgendaItemRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(BaseItem.class, com_garnetec_core_dal_dto_BaseItemRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(MessageItem.class, com_garnetec_core_dal_dto_MessageItemRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(OnDemandInfo.class, com_garnetec_core_dal_dto_OnDemandInfoRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(GembaFeedPostItem.class, com_garnetec_core_dal_dto_GembaFeedPostItemRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(RemovingFromBaseItem.class, com_garnetec_core_dal_dto_RemovingFromBaseItemRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(FavoriteItem.class, com_garnetec_core_dal_dto_FavoriteItemRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(Item.class, com_garnetec_core_dal_dto_ItemRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(OnboardingTaskItem.class, com_garnetec_core_dal_dto_OnboardingTaskItemRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(VideoCatalogItem.class, com_garnetec_core_dal_dto_VideoCatalogItemRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(UserActivityItem.class, com_garnetec_core_dal_dto_UserActivityItemRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(OnboardingUpdateCacheInfo.class, com_garnetec_core_dal_dto_OnboardingUpdateCacheInfoRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(NotificationItem.class, com_garnetec_core_dal_dto_NotificationItemRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(MessengerRoomItem.class, com_garnetec_core_dal_dto_MessengerRoomItemRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(GeneralCatalogItem.class, com_garnetec_core_dal_dto_GeneralCatalogItemRealmProxy.getExpectedObjectSchemaInfo());
        // The configuration models come next, followed by the view-tracking, analytics,
        // comment-count and attachment models. Each proxy name in this part carries its own
        // class's package, as the rule above describes.
        infoMap.put(DataSettings.class, com_garnetec_core_configuration_dto_DataSettingsRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(Language.class, com_garnetec_core_configuration_dto_LanguageRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(ActorConfiguration.class, com_garnetec_core_configuration_dto_ActorConfigurationRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(Installation.class, com_garnetec_core_configuration_dto_InstallationRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(LocalizationString.class, com_garnetec_core_configuration_dto_LocalizationStringRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(ServiceParams.class, com_garnetec_core_configuration_dto_ServiceParamsRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(AppConfiguration.class, com_garnetec_core_configuration_dto_AppConfigurationRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(ObjectViewInfo.class, com_garnetec_core_utilities_viewtracking_dto_ObjectViewInfoRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(ObjectViewEvent.class, com_garnetec_core_utilities_viewtracking_dto_ObjectViewEventRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(AnalyticsEvent.class, com_garnetec_core_utilities_analytics_dto_AnalyticsEventRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(CommentCountInfo.class, com_garnetec_core_utilities_comments_dto_CommentCountInfoRealmProxy.getExpectedObjectSchemaInfo());
        // The keys put in this method are the map's whole contents and match MODEL_CLASSES one for
        // one. A class added to the set but not here would have no entry, and get on the returned
        // map would return null for it.
        infoMap.put(FileAttachment.class, com_garnetec_core_attachments_dto_FileAttachmentRealmProxy.getExpectedObjectSchemaInfo());
        // The map goes back to the caller as is. This method keeps no reference to it, so each
        // caller owns its own copy.
        return infoMap;
    }

    /**
     * Returns the column information for one model class. It compares clazz against each model
     * class from top to bottom, and at the first match it passes schemaInfo unchanged to that
     * proxy's static createColumnInfo and returns the result. No two branches test the same class,
     * so at most one proxy is called per invocation. A class outside the 48 falls through every
     * branch to the throw at the end.
     */
    @Override
    public ColumnInfo createColumnInfo(Class<? extends RealmModel> clazz, OsSchemaInfo schemaInfo) {
        // The base class's check runs before any comparison, so an argument it rejects fails there
        // rather than inside the chain below.
        checkClass(clazz);

        // Class.equals compares identity, so only the exact model class matches. A subclass of
        // EventMemberships takes none of these branches and ends at the throw. Cost grows with
        // position: EventMemberships needs 1 comparison, and FileAttachment, the last, needs 48.
        if (clazz.equals(EventMemberships.class)) {
            return com_garnetec_core_eventmemberships_dto_EventMembershipsRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(ParticipantsCacheInfo.class)) {
            return com_garnetec_core_eventmemberships_dto_ParticipantsCacheInfoRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(UserEventsCacheInfo.class)) {
            return com_garnetec_core_eventmemberships_dto_UserEventsCacheInfoRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(AreaCatalogItem.class)) {
            return com_garnetec_core_dal_dto_AreaCatalogItemRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(OnboardingPlanItem.class)) {
            return com_garnetec_core_dal_dto_OnboardingPlanItemRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(NewsCatalogItem.class)) {
            return com_garnetec_core_dal_dto_NewsCatalogItemRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(AchievementProgress.class)) {
            return com_garnetec_core_dal_dto_AchievementProgressRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(LastMessageItem.class)) {
            return com_garnetec_core_dal_dto_LastMessageItemRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(SocialFeedPostItem.class)) {
            return com_garnetec_core_dal_dto_SocialFeedPostItemRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(EventCatalogItem.class)) {
            return com_garnetec_core_dal_dto_EventCatalogItemRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(TagItem.class)) {
            return com_garnetec_core_dal_dto_TagItemRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(SelectedTagsInfo.class)) {
            return com_garnetec_core_dal_dto_SelectedTagsInfoRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(UserProfileItem.class)) {
            return com_garnetec_core_dal_dto_UserProfileItemRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(OnboardingBlockItem.class)) {
            return com_garnetec_core_dal_dto_OnboardingBlockItemRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(OnDemandItemInfo.class)) {
            return com_garnetec_core_dal_dto_OnDemandItemInfoRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(OnboardingMentoringRequestItem.class)) {
            return com_garnetec_core_dal_dto_OnboardingMentoringRequestItemRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(PhotoCatalogItem.class)) {
            return com_garnetec_core_dal_dto_PhotoCatalogItemRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(NewsBannerItem.class)) {
            return com_garnetec_core_dal_dto_NewsBannerItemRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(WebviewBasicAuthentication.class)) {
            return com_garnetec_core_dal_dto_WebviewBasicAuthenticationRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(Achievement.class)) {
            return com_garnetec_core_dal_dto_AchievementRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(HtmlPageItem.class)) {
            return com_garnetec_core_dal_dto_HtmlPageItemRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(AgendaItem.class)) {
            return com_garnetec_core_dal_dto_AgendaItemRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(BaseItem.class)) {
            // Each class has its own exact-match branch. The branch for BaseItem is never used for
            // Item or any other class, whatever their relation, because matching is by identity.
            return com_garnetec_core_dal_dto_BaseItemRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(MessageItem.class)) {
            return com_garnetec_core_dal_dto_MessageItemRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(OnDemandInfo.class)) {
            return com_garnetec_core_dal_dto_OnDemandInfoRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(GembaFeedPostItem.class)) {
            return com_garnetec_core_dal_dto_GembaFeedPostItemRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(RemovingFromBaseItem.class)) {
            return com_garnetec_core_dal_dto_RemovingFromBaseItemRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(FavoriteItem.class)) {
            return com_garnetec_core_dal_dto_FavoriteItemRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(Item.class)) {
            return com_garnetec_core_dal_dto_ItemRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(OnboardingTaskItem.class)) {
            return com_garnetec_core_dal_dto_OnboardingTaskItemRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(VideoCatalogItem.class)) {
            return com_garnetec_core_dal_dto_VideoCatalogItemRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(UserActivityItem.class)) {
            return com_garnetec_core_dal_dto_UserActivityItemRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(OnboardingUpdateCacheInfo.class)) {
            return com_garnetec_core_dal_dto_OnboardingUpdateCacheInfoRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(NotificationItem.class)) {
            return com_garnetec_core_dal_dto_NotificationItemRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(MessengerRoomItem.class)) {
            return com_garnetec_core_dal_dto_MessengerRoomItemRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(GeneralCatalogItem.class)) {
            return com_garnetec_core_dal_dto_GeneralCatalogItemRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(DataSettings.class)) {
            // The configuration models are tested here in the same order as in the set and the map
            // above. Reordering branches would change only how many comparisons a class costs,
            // never which proxy it reaches.
            return com_garnetec_core_configuration_dto_DataSettingsRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(Language.class)) {
            return com_garnetec_core_configuration_dto_LanguageRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(ActorConfiguration.class)) {
            return com_garnetec_core_configuration_dto_ActorConfigurationRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(Installation.class)) {
            return com_garnetec_core_configuration_dto_InstallationRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(LocalizationString.class)) {
            return com_garnetec_core_configuration_dto_LocalizationStringRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(ServiceParams.class)) {
            return com_garnetec_core_configuration_dto_ServiceParamsRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(AppConfiguration.class)) {
            return com_garnetec_core_configuration_dto_AppConfigurationRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(ObjectViewInfo.class)) {
            return com_garnetec_core_utilities_viewtracking_dto_ObjectViewInfoRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(ObjectViewEvent.class)) {
            return com_garnetec_core_utilities_viewtracking_dto_ObjectViewEventRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(AnalyticsEvent.class)) {
            return com_garnetec_core_utilities_analytics_dto_AnalyticsEventRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(CommentCountInfo.class)) {
            return com_garnetec_core_utilities_comments_dto_CommentCountInfoRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(FileAttachment.class)) {
            // This is the last match. Passing FileAttachment.class evaluates all 48 equality tests
            // before this proxy is called.
            return com_garnetec_core_attachments_dto_FileAttachmentRealmProxy.createColumnInfo(schemaInfo);
        } else {
            // getMissingProxyClassException only builds the exception, and the throw happens here.
            // Every path through the method either returns a proxy's result or throws. For
            // example, a RealmModel class that is not among the 48 model classes ends at this
            // line.
            throw getMissingProxyClassException(clazz);
        }
    }

}
