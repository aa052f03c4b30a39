/*
 * Routes Realm's class-based operations to the generated proxy helper for each persisted model
 * type. The models cover event memberships, data-layer items, configuration, view tracking,
 * analytics, comments and file attachments. Both overrides compare the incoming class with equals
 * against one fixed chain of model classes and act on the first match. createDetachedCopy recovers
 * the model class from a managed proxy instance, then hands the object, the depth limit and a
 * shared cache to that type's static proxy helper; isEmbedded answers a schema question directly.
 * Neither method keeps state of its own, and a class outside the chain ends in the exception built
 * by getMissingProxyClassException.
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
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.RealmProxyMediator;
import java.util.Map;

/**
 * As a Realm module extending RealmProxyMediator, this class is what Realm consults for
 * type-specific behaviour of a model class. It declares no fields, so its answers depend only on
 * the arguments of each call, and one instance can serve every call.
 */
@RealmModule
class GarnetecModuleMediator extends RealmProxyMediator {

    /**
     * Builds an unmanaged copy of a managed object by delegating to the proxy helper of its model
     * class. The depth argument always starts at 0 here, so maxDepth bounds how many levels of
     * linked objects below the given object the helper may follow. The same cache map goes to
     * every helper, so recursive copies made for linked objects can look up and reuse an object
     * already copied during this call.
     */
    @Override
    public <E extends RealmModel> E createDetachedCopy(E realmObject, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // Proxies subclass the model, so the model class is the superclass
        Class<?> clazz = realmObject.getClass().getSuperclass();

        // Matching uses equals on exact classes, and each model class appears once in the chain,
        // so the order of the branches does not change which helper runs; the first true test
        // returns.
        if (clazz.equals(EventMemberships.class)) {
            // clazz.cast checks at run time that the copy belongs to the matched model class, and
            // the unchecked (E) cast then hands it back as the caller's type parameter.
            return (E) clazz.cast(com_garnetec_core_eventmemberships_dto_EventMembershipsRealmProxy.createDetachedCopy((EventMemberships) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(ParticipantsCacheInfo.class)) {
            // Each helper's name is the model's fully qualified name with dots replaced by
            // underscores, followed by RealmProxy. Moving or renaming a model class therefore
            // changes which helper its branch must call.
            return (E) clazz.cast(com_garnetec_core_eventmemberships_dto_ParticipantsCacheInfoRealmProxy.createDetachedCopy((ParticipantsCacheInfo) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(UserEventsCacheInfo.class)) {
            return (E) clazz.cast(com_garnetec_core_eventmemberships_dto_UserEventsCacheInfoRealmProxy.createDetachedCopy((UserEventsCacheInfo) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(AreaCatalogItem.class)) {
            // The downcast of realmObject cannot fail here: getSuperclass just returned
            // AreaCatalogItem, so the runtime object is a subclass of it.
            return (E) clazz.cast(com_garnetec_core_dal_dto_AreaCatalogItemRealmProxy.createDetachedCopy((AreaCatalogItem) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(OnboardingPlanItem.class)) {
            return (E) clazz.cast(com_garnetec_core_dal_dto_OnboardingPlanItemRealmProxy.createDetachedCopy((OnboardingPlanItem) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(NewsCatalogItem.class)) {
            return (E) clazz.cast(com_garnetec_core_dal_dto_NewsCatalogItemRealmProxy.createDetachedCopy((NewsCatalogItem) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(AchievementProgress.class)) {
            return (E) clazz.cast(com_garnetec_core_dal_dto_AchievementProgressRealmProxy.createDetachedCopy((AchievementProgress) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(LastMessageItem.class)) {
            return (E) clazz.cast(com_garnetec_core_dal_dto_LastMessageItemRealmProxy.createDetachedCopy((LastMessageItem) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(SocialFeedPostItem.class)) {
            return (E) clazz.cast(com_garnetec_core_dal_dto_SocialFeedPostItemRealmProxy.createDetachedCopy((SocialFeedPostItem) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(EventCatalogItem.class)) {
            // If a helper returns null, clazz.cast passes null through without throwing, so the
            // caller receives null rather than an exception from this line.
            return (E) clazz.cast(com_garnetec_core_dal_dto_EventCatalogItemRealmProxy.createDetachedCopy((EventCatalogItem) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(TagItem.class)) {
            return (E) clazz.cast(com_garnetec_core_dal_dto_TagItemRealmProxy.createDetachedCopy((TagItem) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(SelectedTagsInfo.class)) {
            return (E) clazz.cast(com_garnetec_core_dal_dto_SelectedTagsInfoRealmProxy.createDetachedCopy((SelectedTagsInfo) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(UserProfileItem.class)) {
            return (E) clazz.cast(com_garnetec_core_dal_dto_UserProfileItemRealmProxy.createDetachedCopy((UserProfileItem) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(OnboardingBlockItem.class)) {
            return (E) clazz.cast(com_garnetec_core_dal_dto_OnboardingBlockItemRealmProxy.createDetachedCopy((OnboardingBlockItem) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(OnDemandItemInfo.class)) {
            return (E) clazz.cast(com_garnetec_core_dal_dto_OnDemandItemInfoRealmProxy.createDetachedCopy((OnDemandItemInfo) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(OnboardingMentoringRequestItem.class)) {
            return (E) clazz.cast(com_garnetec_core_dal_dto_OnboardingMentoringRequestItemRealmProxy.createDetachedCopy((OnboardingMentoringRequestItem) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(PhotoCatalogItem.class)) {
            return (E) clazz.cast(com_garnetec_core_dal_dto_PhotoCatalogItemRealmProxy.createDetachedCopy((PhotoCatalogItem) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(NewsBannerItem.class)) {
            return (E) clazz.cast(com_garnetec_core_dal_dto_NewsBannerItemRealmProxy.createDetachedCopy((NewsBannerItem) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(WebviewBasicAuthentication.class)) {
            return (E) clazz.cast(com_garnetec_core_dal_dto_WebviewBasicAuthenticationRealmProxy.createDetachedCopy((WebviewBasicAuthentication) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(Achievement.class)) {
            return (E) clazz.cast(com_garnetec_core_dal_dto_AchievementRealmProxy.createDetachedCopy((Achievement) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(HtmlPageItem.class)) {
            return (E) clazz.cast(com_garnetec_core_dal_dto_HtmlPageItemRealmProxy.createDetachedCopy((HtmlPageItem) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(AgendaItem.class)) {
            return (E) clazz.cast(com_garnetec_core_dal_dto_AgendaItemRealmProxy.createDetachedCopy((AgendaItem) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(BaseItem.class)) {
            // BaseItem is matched only as an exact class. A subclass of BaseItem would have its
            // own proxy whose superclass is that subclass, so it would not take this branch and
            // needs a branch of its own.
            return (E) clazz.cast(com_garnetec_core_dal_dto_BaseItemRealmProxy.createDetachedCopy((BaseItem) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(MessageItem.class)) {
            return (E) clazz.cast(com_garnetec_core_dal_dto_MessageItemRealmProxy.createDetachedCopy((MessageItem) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(OnDemandInfo.class)) {
            return (E) clazz.cast(com_garnetec_core_dal_dto_OnDemandInfoRealmProxy.createDetachedCopy((OnDemandInfo) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(GembaFeedPostItem.class)) {
            return (E) clazz.cast(com_garnetec_core_dal_dto_GembaFeedPostItemRealmProxy.createDetachedCopy((GembaFeedPostItem) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(RemovingFromBaseItem.class)) {
            return (E) clazz.cast(com_garnetec_core_dal_dto_RemovingFromBaseItemRealmProxy.createDetachedCopy((RemovingFromBaseItem) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(FavoriteItem.class)) {
            return (E) clazz.cast(com_garnetec_core_dal_dto_FavoriteItemRealmProxy.createDetachedCopy((FavoriteItem) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(Item.class)) {
            // Item follows the same exact-class rule: its branch is taken only when the proxy's
            // direct parent is Item itself.
            return (E) clazz.cast(com_garnetec_core_dal_dto_ItemRealmProxy.createDetachedCopy((Item) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(OnboardingTaskItem.class)) {
            return (E) clazz.cast(com_garnetec_core_dal_dto_OnboardingTaskItemRealmProxy.createDetachedCopy((OnboardingTaskItem) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(VideoCatalogItem.class)) {
            return (E) clazz.cast(com_garnetec_core_dal_dto_VideoCatalogItemRealmProxy.createDetachedCopy((VideoCatalogItem) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(UserActivityItem.class)) {
            return (E) clazz.cast(com_garnetec_core_dal_dto_UserActivityItemRealmProxy.createDetachedCopy((UserActivityItem) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(OnboardingUpdateCacheInfo.class)) {
            return (E) clazz.cast(com_garnetec_core_dal_dto_OnboardingUpdateCacheInfoRealmProxy.createDetachedCopy((OnboardingUpdateCacheInfo) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(NotificationItem.class)) {
            return (E) clazz.cast(com_garnetec_core_dal_dto_NotificationItemRealmProxy.createDetachedCopy((NotificationItem) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(MessengerRoomItem.class)) {
            return (E) clazz.cast(com_garnetec_core_dal_dto_MessengerRoomItemRealmProxy.createDetachedCopy((MessengerRoomItem) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(GeneralCatalogItem.class)) {
            return (E) clazz.cast(com_garnetec_core_dal_dto_GeneralCatalogItemRealmProxy.createDetachedCopy((GeneralCatalogItem) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(DataSettings.class)) {
            // From here the chain turns to configuration classes. They are dispatched exactly like
            // the data-layer items, each to the helper named after its own package path.
            return (E) clazz.cast(com_garnetec_core_configuration_dto_DataSettingsRealmProxy.createDetachedCopy((DataSettings) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(Language.class)) {
            return (E) clazz.cast(com_garnetec_core_configuration_dto_LanguageRealmProxy.createDetachedCopy((Language) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(ActorConfiguration.class)) {
            return (E) clazz.cast(com_garnetec_core_configuration_dto_ActorConfigurationRealmProxy.createDetachedCopy((ActorConfiguration) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(Installation.class)) {
            return (E) clazz.cast(com_garnetec_core_configuration_dto_InstallationRealmProxy.createDetachedCopy((Installation) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(LocalizationString.class)) {
            return (E) clazz.cast(com_garnetec_core_configuration_dto_LocalizationStringRealmProxy.createDetachedCopy((LocalizationString) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(ServiceParams.class)) {
            return (E) clazz.cast(com_garnetec_core_configuration_dto_ServiceParamsRealmProxy.createDetachedCopy((ServiceParams) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(AppConfiguration.class)) {
            return (E) clazz.cast(com_garnetec_core_configuration_dto_AppConfigurationRealmProxy.createDetachedCopy((AppConfiguration) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(ObjectViewInfo.class)) {
            // View-tracking, analytics, comment and attachment models follow, with the same
            // pattern of cast, start depth 0, maxDepth and the shared cache.
            return (E) clazz.cast(com_garnetec_core_utilities_viewtracking_dto_ObjectViewInfoRealmProxy.createDetachedCopy((ObjectViewInfo) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(ObjectViewEvent.class)) {
            return (E) clazz.cast(com_garnetec_core_utilities_viewtracking_dto_ObjectViewEventRealmProxy.createDetachedCopy((ObjectViewEvent) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(AnalyticsEvent.class)) {
            return (E) clazz.cast(com_garnetec_core_utilities_analytics_dto_AnalyticsEventRealmProxy.createDetachedCopy((AnalyticsEvent) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(CommentCountInfo.class)) {
            return (E) clazz.cast(com_garnetec_core_utilities_comments_dto_CommentCountInfoRealmProxy.createDetachedCopy((CommentCountInfo) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(FileAttachment.class)) {
            return (E) clazz.cast(com_garnetec_core_attachments_dto_FileAttachmentRealmProxy.createDetachedCopy((FileAttachment) realmObject, 0, maxDepth, cache));
        } else {
            // A class with no branch lands here, such as a model not registered in this module. An
            // unmanaged model instance also lands here: getSuperclass then returns the model's own
            // parent, which reaches this point unless that parent is itself listed. The call
            // throws instead of returning null, so an unknown type surfaces as an error rather
            // than as a missing copy.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Reports whether a model class is stored as an embedded object owned by a parent rather than
     * as a standalone object. It receives the model class itself, so, unlike createDetachedCopy,
     * no superclass lookup is needed. For example, isEmbedded(TagItem.class) takes the TagItem
     * branch and returns false.
     */
    @Override
    public <E extends RealmModel> boolean isEmbedded(Class<E> clazz) {
        // Every branch of this chain returns false, so each class known here is treated as
        // standalone. The branches still matter because they separate known classes, which answer
        // false, from unknown ones, which throw.
        if (clazz.equals(EventMemberships.class)) {
            // A model class added to the schema needs a matching branch both here and in
            // createDetachedCopy, or calls for that class reach the exceptions at the end of each
            // chain.
            return false;
        } else if (clazz.equals(ParticipantsCacheInfo.class)) {
            return false;
        } else if (clazz.equals(UserEventsCacheInfo.class)) {
            return false;
        } else if (clazz.equals(AreaCatalogItem.class)) {
            return false;
        } else if (clazz.equals(OnboardingPlanItem.class)) {
            return false;
        } else if (clazz.equals(NewsCatalogItem.class)) {
            return false;
        } else if (clazz.equals(AchievementProgress.class)) {
            return false;
        } else if (clazz.equals(LastMessageItem.class)) {
            return false;
        } else if (clazz.equals(SocialFeedPostItem.class)) {
            return false;
        } else if (clazz.equals(EventCatalogItem.class)) {
            return false;
        } else if (clazz.equals(TagItem.class)) {
            return false;
        } else if (clazz.equals(SelectedTagsInfo.class)) {
            return false;
        } else if (clazz.equals(UserProfileItem.class)) {
            return false;
        } else if (clazz.equals(OnboardingBlockItem.class)) {
            return false;
        } else if (clazz.equals(OnDemandItemInfo.class)) {
            return false;
        } else if (clazz.equals(OnboardingMentoringRequestItem.class)) {
            return false;
        } else if (clazz.equals(PhotoCatalogItem.class)) {
            return false;
        } else if (clazz.equals(NewsBannerItem.class)) {
            return false;
        } else if (clazz.equals(WebviewBasicAuthentication.class)) {
            return false;
        } else if (clazz.equals(Achievement.class)) {
            return false;
        } else if (clazz.equals(HtmlPageItem.class)) {
            return false;
        } else if (clazz.equals(AgendaItem.class)) {
            return false;
        } else if (clazz.equals(BaseItem.class)) {
            // BaseItem is standalone like the rest. As in createDetachedCopy, the test is exact,
            // so only BaseItem.class itself matches this branch.
            return false;
        } else if (clazz.equals(MessageItem.class)) {
            return false;
        } else if (clazz.equals(OnDemandInfo.class)) {
            return false;
        } else if (clazz.equals(GembaFeedPostItem.class)) {
            return false;
        } else if (clazz.equals(RemovingFromBaseItem.class)) {
            return false;
        } else if (clazz.equals(FavoriteItem.class)) {
            return false;
        } else if (clazz.equals(Item.class)) {
            return false;
        } else if (clazz.equals(OnboardingTaskItem.class)) {
            return false;
        } else if (clazz.equals(VideoCatalogItem.class)) {
            return false;
        } else if (clazz.equals(UserActivityItem.class)) {
            return false;
        } else if (clazz.equals(OnboardingUpdateCacheInfo.class)) {
            return false;
        } else if (clazz.equals(NotificationItem.class)) {
            return false;
        } else if (clazz.equals(MessengerRoomItem.class)) {
            return false;
        } else if (clazz.equals(GeneralCatalogItem.class)) {
            return false;
        } else if (clazz.equals(DataSettings.class)) {
            // The configuration classes are standalone here as well, so none of them is stored
            // only inside a parent object.
            return false;
        } else if (clazz.equals(Language.class)) {
            return false;
        } else if (clazz.equals(ActorConfiguration.class)) {
            return false;
        } else if (clazz.equals(Installation.class)) {
            return false;
        } else if (clazz.equals(LocalizationString.class)) {
            return false;
        } else if (clazz.equals(ServiceParams.class)) {
            return false;
        } else if (clazz.equals(AppConfiguration.class)) {
            return false;
        } else if (clazz.equals(ObjectViewInfo.class)) {
            return false;
        } else if (clazz.equals(ObjectViewEvent.class)) {
            return false;
        } else if (clazz.equals(AnalyticsEvent.class)) {
            return false;
        } else if (clazz.equals(CommentCountInfo.class)) {
            return false;
        } else if (clazz.equals(FileAttachment.class)) {
            // FileAttachment is the last known class; any class that reaches past this test is
            // unknown to the module.
            return false;
        } else {
            // An unrecognised class throws rather than defaulting to false. A class left out of
            // this chain is thus reported as missing from the module, instead of silently being
            // treated as a standalone object.
            throw getMissingProxyClassException(clazz);
        }
    }
}
