/*
 * Dispatches one model object to the static insert routine of the proxy class generated for its
 * model type, so the Realm library can write it without knowing each type. The insert method first
 * reduces the object to its model class, dropping a proxy subclass if the object is already a
 * RealmObjectProxy. It then walks an if-else chain that compares that class by exact equality
 * against each model type in the module. The realm and cache arguments go unchanged to whichever
 * proxy matches, and a class with no branch ends in the exception supplied by the base mediator.
 */
package io.realm;

import io.realm.annotations.RealmModule;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.RealmProxyMediator;
import java.util.Map;

/*
 * Routes model objects to the generated proxy class that handles each model type in the Realm.
 */
@RealmModule
class GarnetecModuleMediator extends RealmProxyMediator {

    /**
     * Takes the target realm, the object to write and a cache map keyed by model object, and
     * returns nothing. It does no writing itself, so any effect lands in the realm and the cache
     * through the proxy insert it selects. A null object fails at the getClass call with a
     * NullPointerException before any branch runs, because instanceof is false for null.
     */
    @Override
    public void insert(Realm realm, RealmModel object, Map<RealmModel,Long> cache) {
        // getSuperclass returns a class typed only as some supertype, so narrowing the result to
        // Class<? extends RealmModel> is an unchecked cast and the warning is suppressed. For a
        // managed MessageItem whose runtime class is
        // com_garnetec_core_dal_dto_MessageItemRealmProxy, getSuperclass gives MessageItem. For an
        // unmanaged MessageItem, getClass already gives MessageItem. Only one superclass level is
        // taken, so a proxy must extend its model class directly to be recognised.
        @SuppressWarnings("unchecked")
        Class<? extends RealmModel> clazz = (Class<? extends RealmModel>) ((object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass());

        // Matching uses equals rather than isAssignableFrom, so each branch fires only for its
        // exact class. At most one branch can match, and reordering the branches does not change
        // which proxy is chosen.
        if (clazz.equals(com.garnetec.core.eventmemberships.dto.EventMemberships.class)) {
            // The cast cannot fail here because clazz is either the object's own class or, for a
            // proxy, the class the proxy extends. In both cases the object is an instance of the
            // type just tested.
            com_garnetec_core_eventmemberships_dto_EventMembershipsRealmProxy.insert(realm, (com.garnetec.core.eventmemberships.dto.EventMemberships) object, cache);
        } else if (clazz.equals(com.garnetec.core.eventmemberships.dto.ParticipantsCacheInfo.class)) {
            // Every branch passes the caller's cache map reference itself, not a copy, so whatever
            // the chosen proxy puts into it is seen by the caller after this method returns.
            com_garnetec_core_eventmemberships_dto_ParticipantsCacheInfoRealmProxy.insert(realm, (com.garnetec.core.eventmemberships.dto.ParticipantsCacheInfo) object, cache);
        } else if (clazz.equals(com.garnetec.core.eventmemberships.dto.UserEventsCacheInfo.class)) {
            com_garnetec_core_eventmemberships_dto_UserEventsCacheInfoRealmProxy.insert(realm, (com.garnetec.core.eventmemberships.dto.UserEventsCacheInfo) object, cache);
        } else if (clazz.equals(com.garnetec.core.dal.dto.AreaCatalogItem.class)) {
            com_garnetec_core_dal_dto_AreaCatalogItemRealmProxy.insert(realm, (com.garnetec.core.dal.dto.AreaCatalogItem) object, cache);
        } else if (clazz.equals(com.garnetec.core.dal.dto.OnboardingPlanItem.class)) {
            com_garnetec_core_dal_dto_OnboardingPlanItemRealmProxy.insert(realm, (com.garnetec.core.dal.dto.OnboardingPlanItem) object, cache);
        } else if (clazz.equals(com.garnetec.core.dal.dto.NewsCatalogItem.class)) {
            com_garnetec_core_dal_dto_NewsCatalogItemRealmProxy.insert(realm, (com.garnetec.core.dal.dto.NewsCatalogItem) object, cache);
        } else if (clazz.equals(com.garnetec.core.dal.dto.AchievementProgress.class)) {
            com_garnetec_core_dal_dto_AchievementProgressRealmProxy.insert(realm, (com.garnetec.core.dal.dto.AchievementProgress) object, cache);
        } else if (clazz.equals(com.garnetec.core.dal.dto.LastMessageItem.class)) {
            com_garnetec_core_dal_dto_LastMessageItemRealmProxy.insert(realm, (com.garnetec.core.dal.dto.LastMessageItem) object, cache);
        } else if (clazz.equals(com.garnetec.core.dal.dto.SocialFeedPostItem.class)) {
            com_garnetec_core_dal_dto_SocialFeedPostItemRealmProxy.insert(realm, (com.garnetec.core.dal.dto.SocialFeedPostItem) object, cache);
        } else if (clazz.equals(com.garnetec.core.dal.dto.EventCatalogItem.class)) {
            com_garnetec_core_dal_dto_EventCatalogItemRealmProxy.insert(realm, (com.garnetec.core.dal.dto.EventCatalogItem) object, cache);
        } else if (clazz.equals(com.garnetec.core.dal.dto.TagItem.class)) {
            com_garnetec_core_dal_dto_TagItemRealmProxy.insert(realm, (com.garnetec.core.dal.dto.TagItem) object, cache);
        } else if (clazz.equals(com.garnetec.core.dal.dto.SelectedTagsInfo.class)) {
            com_garnetec_core_dal_dto_SelectedTagsInfoRealmProxy.insert(realm, (com.garnetec.core.dal.dto.SelectedTagsInfo) object, cache);
        } else if (clazz.equals(com.garnetec.core.dal.dto.UserProfileItem.class)) {
            com_garnetec_core_dal_dto_UserProfileItemRealmProxy.insert(realm, (com.garnetec.core.dal.dto.UserProfileItem) object, cache);
        } else if (clazz.equals(com.garnetec.core.dal.dto.OnboardingBlockItem.class)) {
            com_garnetec_core_dal_dto_OnboardingBlockItemRealmProxy.insert(realm, (com.garnetec.core.dal.dto.OnboardingBlockItem) object, cache);
        } else if (clazz.equals(com.garnetec.core.dal.dto.OnDemandItemInfo.class)) {
            com_garnetec_core_dal_dto_OnDemandItemInfoRealmProxy.insert(realm, (com.garnetec.core.dal.dto.OnDemandItemInfo) object, cache);
        } else if (clazz.equals(com.garnetec.core.dal.dto.OnboardingMentoringRequestItem.class)) {
            com_garnetec_core_dal_dto_OnboardingMentoringRequestItemRealmProxy.insert(realm, (com.garnetec.core.dal.dto.OnboardingMentoringRequestItem) object, cache);
        } else if (clazz.equals(com.garnetec.core.dal.dto.PhotoCatalogItem.class)) {
            com_garnetec_core_dal_dto_PhotoCatalogItemRealmProxy.insert(realm, (com.garnetec.core.dal.dto.PhotoCatalogItem) object, cache);
        } else if (clazz.equals(com.garnetec.core.dal.dto.NewsBannerItem.class)) {
            com_garnetec_core_dal_dto_NewsBannerItemRealmProxy.insert(realm, (com.garnetec.core.dal.dto.NewsBannerItem) object, cache);
        } else if (clazz.equals(com.garnetec.core.dal.dto.WebviewBasicAuthentication.class)) {
            com_garnetec_core_dal_dto_WebviewBasicAuthenticationRealmProxy.insert(realm, (com.garnetec.core.dal.dto.WebviewBasicAuthentication) object, cache);
        } else if (clazz.equals(com.garnetec.core.dal.dto.Achievement.class)) {
            com_garnetec_core_dal_dto_AchievementRealmProxy.insert(realm, (com.garnetec.core.dal.dto.Achievement) object, cache);
        } else if (clazz.equals(com.garnetec.core.dal.dto.HtmlPageItem.class)) {
            com_garnetec_core_dal_dto_HtmlPageItemRealmProxy.insert(realm, (com.garnetec.core.dal.dto.HtmlPageItem) object, cache);
        } else if (clazz.equals(com.garnetec.core.dal.dto.AgendaItem.class)) {
            com_garnetec_core_dal_dto_AgendaItemRealmProxy.insert(realm, (com.garnetec.core.dal.dto.AgendaItem) object, cache);
        } else if (clazz.equals(com.garnetec.core.dal.dto.BaseItem.class)) {
            com_garnetec_core_dal_dto_BaseItemRealmProxy.insert(realm, (com.garnetec.core.dal.dto.BaseItem) object, cache);
        } else if (clazz.equals(com.garnetec.core.dal.dto.MessageItem.class)) {
            com_garnetec_core_dal_dto_MessageItemRealmProxy.insert(realm, (com.garnetec.core.dal.dto.MessageItem) object, cache);
        } else if (clazz.equals(com.garnetec.core.dal.dto.OnDemandInfo.class)) {
            com_garnetec_core_dal_dto_OnDemandInfoRealmProxy.insert(realm, (com.garnetec.core.dal.dto.OnDemandInfo) object, cache);
        } else if (clazz.equals(com.garnetec.core.dal.dto.GembaFeedPostItem.class)) {
            com_garnetec_core_dal_dto_GembaFeedPostItemRealmProxy.insert(realm, (com.garnetec.core.dal.dto.GembaFeedPostItem) object, cache);
        } else if (clazz.equals(com.garnetec.core.dal.dto.RemovingFromBaseItem.class)) {
            com_garnetec_core_dal_dto_RemovingFromBaseItemRealmProxy.insert(realm, (com.garnetec.core.dal.dto.RemovingFromBaseItem) object, cache);
        } else if (clazz.equals(com.garnetec.core.dal.dto.FavoriteItem.class)) {
            com_garnetec_core_dal_dto_FavoriteItemRealmProxy.insert(realm, (com.garnetec.core.dal.dto.FavoriteItem) object, cache);
        } else if (clazz.equals(com.garnetec.core.dal.dto.Item.class)) {
            com_garnetec_core_dal_dto_ItemRealmProxy.insert(realm, (com.garnetec.core.dal.dto.Item) object, cache);
        } else if (clazz.equals(com.garnetec.core.dal.dto.OnboardingTaskItem.class)) {
            com_garnetec_core_dal_dto_OnboardingTaskItemRealmProxy.insert(realm, (com.garnetec.core.dal.dto.OnboardingTaskItem) object, cache);
        } else if (clazz.equals(com.garnetec.core.dal.dto.VideoCatalogItem.class)) {
            com_garnetec_core_dal_dto_VideoCatalogItemRealmProxy.insert(realm, (com.garnetec.core.dal.dto.VideoCatalogItem) object, cache);
        } else if (clazz.equals(com.garnetec.core.dal.dto.UserActivityItem.class)) {
            com_garnetec_core_dal_dto_UserActivityItemRealmProxy.insert(realm, (com.garnetec.core.dal.dto.UserActivityItem) object, cache);
        } else if (clazz.equals(com.garnetec.core.dal.dto.OnboardingUpdateCacheInfo.class)) {
            com_garnetec_core_dal_dto_OnboardingUpdateCacheInfoRealmProxy.insert(realm, (com.garnetec.core.dal.dto.OnboardingUpdateCacheInfo) object, cache);
        } else if (clazz.equals(com.garnetec.core.dal.dto.NotificationItem.class)) {
            com_garnetec_core_dal_dto_NotificationItemRealmProxy.insert(realm, (com.garnetec.core.dal.dto.NotificationItem) object, cache);
        } else if (clazz.equals(com.garnetec.core.dal.dto.MessengerRoomItem.class)) {
            com_garnetec_core_dal_dto_MessengerRoomItemRealmProxy.insert(realm, (com.garnetec.core.dal.dto.MessengerRoomItem) object, cache);
        } else if (clazz.equals(com.garnetec.core.dal.dto.GeneralCatalogItem.class)) {
            com_garnetec_core_dal_dto_GeneralCatalogItemRealmProxy.insert(realm, (com.garnetec.core.dal.dto.GeneralCatalogItem) object, cache);
        } else if (clazz.equals(com.garnetec.core.configuration.dto.DataSettings.class)) {
            com_garnetec_core_configuration_dto_DataSettingsRealmProxy.insert(realm, (com.garnetec.core.configuration.dto.DataSettings) object, cache);
        } else if (clazz.equals(com.garnetec.core.configuration.dto.Language.class)) {
            com_garnetec_core_configuration_dto_LanguageRealmProxy.insert(realm, (com.garnetec.core.configuration.dto.Language) object, cache);
        } else if (clazz.equals(com.garnetec.core.configuration.dto.ActorConfiguration.class)) {
            com_garnetec_core_configuration_dto_ActorConfigurationRealmProxy.insert(realm, (com.garnetec.core.configuration.dto.ActorConfiguration) object, cache);
        } else if (clazz.equals(com.garnetec.core.configuration.dto.Installation.class)) {
            com_garnetec_core_configuration_dto_InstallationRealmProxy.insert(realm, (com.garnetec.core.configuration.dto.Installation) object, cache);
        } else if (clazz.equals(com.garnetec.core.configuration.dto.LocalizationString.class)) {
            com_garnetec_core_configuration_dto_LocalizationStringRealmProxy.insert(realm, (com.garnetec.core.configuration.dto.LocalizationString) object, cache);
        } else if (clazz.equals(com.garnetec.core.configuration.dto.ServiceParams.class)) {
            com_garnetec_core_configuration_dto_ServiceParamsRealmProxy.insert(realm, (com.garnetec.core.configuration.dto.ServiceParams) object, cache);
        } else if (clazz.equals(com.garnetec.core.configuration.dto.AppConfiguration.class)) {
            com_garnetec_core_configuration_dto_AppConfigurationRealmProxy.insert(realm, (com.garnetec.core.configuration.dto.AppConfiguration) object, cache);
        } else if (clazz.equals(com.garnetec.core.utilities.viewtracking.dto.ObjectViewInfo.class)) {
            com_garnetec_core_utilities_viewtracking_dto_ObjectViewInfoRealmProxy.insert(realm, (com.garnetec.core.utilities.viewtracking.dto.ObjectViewInfo) object, cache);
        } else if (clazz.equals(com.garnetec.core.utilities.viewtracking.dto.ObjectViewEvent.class)) {
            com_garnetec_core_utilities_viewtracking_dto_ObjectViewEventRealmProxy.insert(realm, (com.garnetec.core.utilities.viewtracking.dto.ObjectViewEvent) object, cache);
        } else if (clazz.equals(com.garnetec.core.utilities.analytics.dto.AnalyticsEvent.class)) {
            com_garnetec_core_utilities_analytics_dto_AnalyticsEventRealmProxy.insert(realm, (com.garnetec.core.utilities.analytics.dto.AnalyticsEvent) object, cache);
        } else if (clazz.equals(com.garnetec.core.utilities.comments.dto.CommentCountInfo.class)) {
            com_garnetec_core_utilities_comments_dto_CommentCountInfoRealmProxy.insert(realm, (com.garnetec.core.utilities.comments.dto.CommentCountInfo) object, cache);
        } else if (clazz.equals(com.garnetec.core.attachments.dto.FileAttachment.class)) {
            com_garnetec_core_attachments_dto_FileAttachmentRealmProxy.insert(realm, (com.garnetec.core.attachments.dto.FileAttachment) object, cache);
        } else {
            // Reached for any class without a branch, such as a model outside this module or an
            // unlisted subclass. The exception is built by the base mediator and thrown here
            // rather than returned. No proxy has been called at this point, so nothing has been
            // inserted.
            throw getMissingProxyClassException(clazz);
        }
    }

}
