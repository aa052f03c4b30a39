/*
 * Routes one model object to the proxy class that stores objects of its type, as the write side of
 * the Realm mediator for this app's model classes. The one method works out the object's model
 * class, compares it with each supported class in turn, casts the object and passes it to that
 * proxy's static insertOrUpdate, along with the caller's realm and cache map. No state is kept
 * between calls; the realm and the cache belong to the caller. A class with no matching branch
 * ends in the exception that the base mediator builds.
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
 * Extends the Realm library's RealmProxyMediator, which also supplies
 * getMissingProxyClassException. Each of the 48 model classes imported above has exactly one
 * branch in insertOrUpdate. A new model class therefore needs both an import and a branch, or
 * writing it will throw.
 */
@RealmModule
class GarnetecModuleMediator extends RealmProxyMediator {

    // Dispatches to the proxy class of the model's own class (the superclass when given a managed proxy).
    @Override
    public void insertOrUpdate(Realm realm, RealmModel object, Map<RealmModel, Long> cache) {
        // The cast needs suppressing because getSuperclass returns a wildcard super type, not a
        // subtype of RealmModel. For example, a managed TagItem whose runtime class is its proxy
        // resolves to TagItem through the superclass. An unmanaged TagItem resolves to TagItem
        // directly, so both reach the same branch.
        @SuppressWarnings("unchecked")
        Class<? extends RealmModel> clazz = (Class<? extends RealmModel>) ((object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass());

        // Matching uses equals, not instanceof, so the order of the branches never changes the
        // result. A subclass of a listed class that has no branch of its own skips every branch
        // and reaches the exception.
        if (clazz.equals(EventMemberships.class)) {
            // Each cast below cannot fail, because its branch runs only when the resolved class
            // equals the target type exactly. The realm and cache arguments are passed on
            // unchanged, so the proxy works in the same realm and with the same cache map the
            // caller supplied.
            io.realm.com_garnetec_core_eventmemberships_dto_EventMembershipsRealmProxy.insertOrUpdate(realm, (EventMemberships) object, cache);
        } else if (clazz.equals(ParticipantsCacheInfo.class)) {
            // Event-membership cache records take the same path as all other models: resolve the
            // class, match it exactly, then delegate.
            io.realm.com_garnetec_core_eventmemberships_dto_ParticipantsCacheInfoRealmProxy.insertOrUpdate(realm, (ParticipantsCacheInfo) object, cache);
        } else if (clazz.equals(UserEventsCacheInfo.class)) {
            io.realm.com_garnetec_core_eventmemberships_dto_UserEventsCacheInfoRealmProxy.insertOrUpdate(realm, (UserEventsCacheInfo) object, cache);
        } else if (clazz.equals(AreaCatalogItem.class)) {
            // The catalog, onboarding, messaging and feed models from the dal package begin here.
            // Together they make up the largest group of branches, 33 in all.
            io.realm.com_garnetec_core_dal_dto_AreaCatalogItemRealmProxy.insertOrUpdate(realm, (AreaCatalogItem) object, cache);
        } else if (clazz.equals(OnboardingPlanItem.class)) {
            io.realm.com_garnetec_core_dal_dto_OnboardingPlanItemRealmProxy.insertOrUpdate(realm, (OnboardingPlanItem) object, cache);
        } else if (clazz.equals(NewsCatalogItem.class)) {
            io.realm.com_garnetec_core_dal_dto_NewsCatalogItemRealmProxy.insertOrUpdate(realm, (NewsCatalogItem) object, cache);
        } else if (clazz.equals(AchievementProgress.class)) {
            io.realm.com_garnetec_core_dal_dto_AchievementProgressRealmProxy.insertOrUpdate(realm, (AchievementProgress) object, cache);
        } else if (clazz.equals(LastMessageItem.class)) {
            io.realm.com_garnetec_core_dal_dto_LastMessageItemRealmProxy.insertOrUpdate(realm, (LastMessageItem) object, cache);
        } else if (clazz.equals(SocialFeedPostItem.class)) {
            io.realm.com_garnetec_core_dal_dto_SocialFeedPostItemRealmProxy.insertOrUpdate(realm, (SocialFeedPostItem) object, cache);
        } else if (clazz.equals(EventCatalogItem.class)) {
            io.realm.com_garnetec_core_dal_dto_EventCatalogItemRealmProxy.insertOrUpdate(realm, (EventCatalogItem) object, cache);
        } else if (clazz.equals(TagItem.class)) {
            io.realm.com_garnetec_core_dal_dto_TagItemRealmProxy.insertOrUpdate(realm, (TagItem) object, cache);
        } else if (clazz.equals(SelectedTagsInfo.class)) {
            io.realm.com_garnetec_core_dal_dto_SelectedTagsInfoRealmProxy.insertOrUpdate(realm, (SelectedTagsInfo) object, cache);
        } else if (clazz.equals(UserProfileItem.class)) {
            io.realm.com_garnetec_core_dal_dto_UserProfileItemRealmProxy.insertOrUpdate(realm, (UserProfileItem) object, cache);
        } else if (clazz.equals(OnboardingBlockItem.class)) {
            io.realm.com_garnetec_core_dal_dto_OnboardingBlockItemRealmProxy.insertOrUpdate(realm, (OnboardingBlockItem) object, cache);
        } else if (clazz.equals(OnDemandItemInfo.class)) {
            io.realm.com_garnetec_core_dal_dto_OnDemandItemInfoRealmProxy.insertOrUpdate(realm, (OnDemandItemInfo) object, cache);
        } else if (clazz.equals(OnboardingMentoringRequestItem.class)) {
            io.realm.com_garnetec_core_dal_dto_OnboardingMentoringRequestItemRealmProxy.insertOrUpdate(realm, (OnboardingMentoringRequestItem) object, cache);
        } else if (clazz.equals(PhotoCatalogItem.class)) {
            io.realm.com_garnetec_core_dal_dto_PhotoCatalogItemRealmProxy.insertOrUpdate(realm, (PhotoCatalogItem) object, cache);
        } else if (clazz.equals(NewsBannerItem.class)) {
            io.realm.com_garnetec_core_dal_dto_NewsBannerItemRealmProxy.insertOrUpdate(realm, (NewsBannerItem) object, cache);
        } else if (clazz.equals(WebviewBasicAuthentication.class)) {
            // WebviewBasicAuthentication goes through the same dispatch as the other models;
            // nothing about how it is written is decided here.
            io.realm.com_garnetec_core_dal_dto_WebviewBasicAuthenticationRealmProxy.insertOrUpdate(realm, (WebviewBasicAuthentication) object, cache);
        } else if (clazz.equals(Achievement.class)) {
            io.realm.com_garnetec_core_dal_dto_AchievementRealmProxy.insertOrUpdate(realm, (Achievement) object, cache);
        } else if (clazz.equals(HtmlPageItem.class)) {
            io.realm.com_garnetec_core_dal_dto_HtmlPageItemRealmProxy.insertOrUpdate(realm, (HtmlPageItem) object, cache);
        } else if (clazz.equals(AgendaItem.class)) {
            io.realm.com_garnetec_core_dal_dto_AgendaItemRealmProxy.insertOrUpdate(realm, (AgendaItem) object, cache);
        } else if (clazz.equals(BaseItem.class)) {
            // Because matching is exact, this branch takes only objects whose resolved class is
            // BaseItem itself. Any other class sharing a supertype with it needs its own branch,
            // such as Item further down.
            io.realm.com_garnetec_core_dal_dto_BaseItemRealmProxy.insertOrUpdate(realm, (BaseItem) object, cache);
        } else if (clazz.equals(MessageItem.class)) {
            io.realm.com_garnetec_core_dal_dto_MessageItemRealmProxy.insertOrUpdate(realm, (MessageItem) object, cache);
        } else if (clazz.equals(OnDemandInfo.class)) {
            io.realm.com_garnetec_core_dal_dto_OnDemandInfoRealmProxy.insertOrUpdate(realm, (OnDemandInfo) object, cache);
        } else if (clazz.equals(GembaFeedPostItem.class)) {
            io.realm.com_garnetec_core_dal_dto_GembaFeedPostItemRealmProxy.insertOrUpdate(realm, (GembaFeedPostItem) object, cache);
        } else if (clazz.equals(RemovingFromBaseItem.class)) {
            io.realm.com_garnetec_core_dal_dto_RemovingFromBaseItemRealmProxy.insertOrUpdate(realm, (RemovingFromBaseItem) object, cache);
        } else if (clazz.equals(FavoriteItem.class)) {
            io.realm.com_garnetec_core_dal_dto_FavoriteItemRealmProxy.insertOrUpdate(realm, (FavoriteItem) object, cache);
        } else if (clazz.equals(Item.class)) {
            // Item has its own separate branch. An object whose resolved class is Item is handled
            // here and by no other branch, wherever it appears in the chain.
            io.realm.com_garnetec_core_dal_dto_ItemRealmProxy.insertOrUpdate(realm, (Item) object, cache);
        } else if (clazz.equals(OnboardingTaskItem.class)) {
            io.realm.com_garnetec_core_dal_dto_OnboardingTaskItemRealmProxy.insertOrUpdate(realm, (OnboardingTaskItem) object, cache);
        } else if (clazz.equals(VideoCatalogItem.class)) {
            io.realm.com_garnetec_core_dal_dto_VideoCatalogItemRealmProxy.insertOrUpdate(realm, (VideoCatalogItem) object, cache);
        } else if (clazz.equals(UserActivityItem.class)) {
            io.realm.com_garnetec_core_dal_dto_UserActivityItemRealmProxy.insertOrUpdate(realm, (UserActivityItem) object, cache);
        } else if (clazz.equals(OnboardingUpdateCacheInfo.class)) {
            io.realm.com_garnetec_core_dal_dto_OnboardingUpdateCacheInfoRealmProxy.insertOrUpdate(realm, (OnboardingUpdateCacheInfo) object, cache);
        } else if (clazz.equals(NotificationItem.class)) {
            io.realm.com_garnetec_core_dal_dto_NotificationItemRealmProxy.insertOrUpdate(realm, (NotificationItem) object, cache);
        } else if (clazz.equals(MessengerRoomItem.class)) {
            io.realm.com_garnetec_core_dal_dto_MessengerRoomItemRealmProxy.insertOrUpdate(realm, (MessengerRoomItem) object, cache);
        } else if (clazz.equals(GeneralCatalogItem.class)) {
            io.realm.com_garnetec_core_dal_dto_GeneralCatalogItemRealmProxy.insertOrUpdate(realm, (GeneralCatalogItem) object, cache);
        } else if (clazz.equals(DataSettings.class)) {
            io.realm.com_garnetec_core_configuration_dto_DataSettingsRealmProxy.insertOrUpdate(realm, (DataSettings) object, cache);
        } else if (clazz.equals(Language.class)) {
            io.realm.com_garnetec_core_configuration_dto_LanguageRealmProxy.insertOrUpdate(realm, (Language) object, cache);
        } else if (clazz.equals(ActorConfiguration.class)) {
            io.realm.com_garnetec_core_configuration_dto_ActorConfigurationRealmProxy.insertOrUpdate(realm, (ActorConfiguration) object, cache);
        } else if (clazz.equals(Installation.class)) {
            io.realm.com_garnetec_core_configuration_dto_InstallationRealmProxy.insertOrUpdate(realm, (Installation) object, cache);
        } else if (clazz.equals(LocalizationString.class)) {
            io.realm.com_garnetec_core_configuration_dto_LocalizationStringRealmProxy.insertOrUpdate(realm, (LocalizationString) object, cache);
        } else if (clazz.equals(ServiceParams.class)) {
            io.realm.com_garnetec_core_configuration_dto_ServiceParamsRealmProxy.insertOrUpdate(realm, (ServiceParams) object, cache);
        } else if (clazz.equals(AppConfiguration.class)) {
            io.realm.com_garnetec_core_configuration_dto_AppConfigurationRealmProxy.insertOrUpdate(realm, (AppConfiguration) object, cache);
        } else if (clazz.equals(ObjectViewInfo.class)) {
            io.realm.com_garnetec_core_utilities_viewtracking_dto_ObjectViewInfoRealmProxy.insertOrUpdate(realm, (ObjectViewInfo) object, cache);
        } else if (clazz.equals(ObjectViewEvent.class)) {
            io.realm.com_garnetec_core_utilities_viewtracking_dto_ObjectViewEventRealmProxy.insertOrUpdate(realm, (ObjectViewEvent) object, cache);
        } else if (clazz.equals(AnalyticsEvent.class)) {
            io.realm.com_garnetec_core_utilities_analytics_dto_AnalyticsEventRealmProxy.insertOrUpdate(realm, (AnalyticsEvent) object, cache);
        } else if (clazz.equals(CommentCountInfo.class)) {
            io.realm.com_garnetec_core_utilities_comments_dto_CommentCountInfoRealmProxy.insertOrUpdate(realm, (CommentCountInfo) object, cache);
        } else if (clazz.equals(FileAttachment.class)) {
            io.realm.com_garnetec_core_attachments_dto_FileAttachmentRealmProxy.insertOrUpdate(realm, (FileAttachment) object, cache);
        } else {
            // Throws the exception that the base mediator builds for the unmatched class. Nothing
            // is written for that object, and the caller's cache map is left as it was before the
            // call.
            throw getMissingProxyClassException(clazz);
        }
    }
}
