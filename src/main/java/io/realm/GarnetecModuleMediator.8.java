/*
 * Routes a request to build or update a stored object from a JSON object to the proxy generated
 * for the requested model class. The single method checks the class argument, compares it in turn
 * against 48 model classes grouped by package, and hands the realm, the JSON and the update flag
 * to the one matching proxy. The proxy's result is cast back to the caller's type. A class with no
 * branch ends in an exception rather than a null return. The mediator keeps no state of its own,
 * and everything it uses arrives as arguments.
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
import io.realm.internal.RealmProxyMediator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Mediator for the model classes named in the branches below. Each class is paired with a proxy
 * whose name is its package-qualified name with dots replaced by underscores, plus RealmProxy. For
 * example, EventMemberships in com.garnetec.core.eventmemberships.dto maps to
 * com_garnetec_core_eventmemberships_dto_EventMembershipsRealmProxy. Adding a model class here
 * means adding both its branch and that proxy.
 */
@RealmModule
class GarnetecModuleMediator extends RealmProxyMediator {

    // Dispatches to the generated proxy registered for the exact model class.
    @SuppressWarnings("unchecked")
    @Override
    public <E extends RealmModel> E createOrUpdateUsingJsonObject(Class<E> clazz, Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // checkClass, inherited from RealmProxyMediator, runs before the chain so the class
        // argument is vetted before equals is called on it; realm and json are not checked here
        // and go to the proxy as given.
        checkClass(clazz);
        // Class.equals matches one exact class, so at most one branch can fire, and reordering the
        // branches changes no result, only how many comparisons a class costs. A subclass of a
        // listed model does not match its parent's branch. For example, a type deriving from
        // BaseItem falls through to the exception unless it has a branch of its own.
        if (clazz.equals(EventMemberships.class)) {
            // The proxy's static method does the parsing and the write, and this line only casts
            // its result; clazz.cast checks at run time that the returned object is an E. A
            // JSONException from the proxy is not caught and reaches the caller through the throws
            // clause.
            return clazz.cast(com_garnetec_core_eventmemberships_dto_EventMembershipsRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(ParticipantsCacheInfo.class)) {
            // The update flag is passed through untouched in every branch, and the branch chosen
            // never depends on it; how true and false differ is decided inside each proxy.
            return clazz.cast(com_garnetec_core_eventmemberships_dto_ParticipantsCacheInfoRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(UserEventsCacheInfo.class)) {
            return clazz.cast(com_garnetec_core_eventmemberships_dto_UserEventsCacheInfoRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(AreaCatalogItem.class)) {
            return clazz.cast(com_garnetec_core_dal_dto_AreaCatalogItemRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(OnboardingPlanItem.class)) {
            return clazz.cast(com_garnetec_core_dal_dto_OnboardingPlanItemRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(NewsCatalogItem.class)) {
            return clazz.cast(com_garnetec_core_dal_dto_NewsCatalogItemRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(AchievementProgress.class)) {
            return clazz.cast(com_garnetec_core_dal_dto_AchievementProgressRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(LastMessageItem.class)) {
            return clazz.cast(com_garnetec_core_dal_dto_LastMessageItemRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(SocialFeedPostItem.class)) {
            return clazz.cast(com_garnetec_core_dal_dto_SocialFeedPostItemRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(EventCatalogItem.class)) {
            return clazz.cast(com_garnetec_core_dal_dto_EventCatalogItemRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(TagItem.class)) {
            return clazz.cast(com_garnetec_core_dal_dto_TagItemRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(SelectedTagsInfo.class)) {
            return clazz.cast(com_garnetec_core_dal_dto_SelectedTagsInfoRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(UserProfileItem.class)) {
            return clazz.cast(com_garnetec_core_dal_dto_UserProfileItemRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(OnboardingBlockItem.class)) {
            return clazz.cast(com_garnetec_core_dal_dto_OnboardingBlockItemRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(OnDemandItemInfo.class)) {
            return clazz.cast(com_garnetec_core_dal_dto_OnDemandItemInfoRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(OnboardingMentoringRequestItem.class)) {
            return clazz.cast(com_garnetec_core_dal_dto_OnboardingMentoringRequestItemRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(PhotoCatalogItem.class)) {
            return clazz.cast(com_garnetec_core_dal_dto_PhotoCatalogItemRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(NewsBannerItem.class)) {
            return clazz.cast(com_garnetec_core_dal_dto_NewsBannerItemRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(WebviewBasicAuthentication.class)) {
            return clazz.cast(com_garnetec_core_dal_dto_WebviewBasicAuthenticationRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(Achievement.class)) {
            return clazz.cast(com_garnetec_core_dal_dto_AchievementRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(HtmlPageItem.class)) {
            return clazz.cast(com_garnetec_core_dal_dto_HtmlPageItemRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(AgendaItem.class)) {
            return clazz.cast(com_garnetec_core_dal_dto_AgendaItemRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(BaseItem.class)) {
            return clazz.cast(com_garnetec_core_dal_dto_BaseItemRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(MessageItem.class)) {
            return clazz.cast(com_garnetec_core_dal_dto_MessageItemRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(OnDemandInfo.class)) {
            return clazz.cast(com_garnetec_core_dal_dto_OnDemandInfoRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(GembaFeedPostItem.class)) {
            return clazz.cast(com_garnetec_core_dal_dto_GembaFeedPostItemRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(RemovingFromBaseItem.class)) {
            return clazz.cast(com_garnetec_core_dal_dto_RemovingFromBaseItemRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(FavoriteItem.class)) {
            return clazz.cast(com_garnetec_core_dal_dto_FavoriteItemRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(Item.class)) {
            return clazz.cast(com_garnetec_core_dal_dto_ItemRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(OnboardingTaskItem.class)) {
            return clazz.cast(com_garnetec_core_dal_dto_OnboardingTaskItemRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(VideoCatalogItem.class)) {
            return clazz.cast(com_garnetec_core_dal_dto_VideoCatalogItemRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(UserActivityItem.class)) {
            return clazz.cast(com_garnetec_core_dal_dto_UserActivityItemRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(OnboardingUpdateCacheInfo.class)) {
            return clazz.cast(com_garnetec_core_dal_dto_OnboardingUpdateCacheInfoRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(NotificationItem.class)) {
            return clazz.cast(com_garnetec_core_dal_dto_NotificationItemRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(MessengerRoomItem.class)) {
            return clazz.cast(com_garnetec_core_dal_dto_MessengerRoomItemRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(GeneralCatalogItem.class)) {
            return clazz.cast(com_garnetec_core_dal_dto_GeneralCatalogItemRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(DataSettings.class)) {
            return clazz.cast(com_garnetec_core_configuration_dto_DataSettingsRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(Language.class)) {
            return clazz.cast(com_garnetec_core_configuration_dto_LanguageRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(ActorConfiguration.class)) {
            return clazz.cast(com_garnetec_core_configuration_dto_ActorConfigurationRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(Installation.class)) {
            return clazz.cast(com_garnetec_core_configuration_dto_InstallationRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(LocalizationString.class)) {
            return clazz.cast(com_garnetec_core_configuration_dto_LocalizationStringRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(ServiceParams.class)) {
            return clazz.cast(com_garnetec_core_configuration_dto_ServiceParamsRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(AppConfiguration.class)) {
            return clazz.cast(com_garnetec_core_configuration_dto_AppConfigurationRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(ObjectViewInfo.class)) {
            return clazz.cast(com_garnetec_core_utilities_viewtracking_dto_ObjectViewInfoRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(ObjectViewEvent.class)) {
            return clazz.cast(com_garnetec_core_utilities_viewtracking_dto_ObjectViewEventRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(AnalyticsEvent.class)) {
            return clazz.cast(com_garnetec_core_utilities_analytics_dto_AnalyticsEventRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(CommentCountInfo.class)) {
            return clazz.cast(com_garnetec_core_utilities_comments_dto_CommentCountInfoRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(FileAttachment.class)) {
            return clazz.cast(com_garnetec_core_attachments_dto_FileAttachmentRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else {
            // getMissingProxyClassException builds and returns the exception rather than throwing
            // it, so the throw keyword is what ends the call here. Any class outside the 48
            // branches reaches this point only after every comparison fails, and no proxy has
            // received the JSON by then.
            throw getMissingProxyClassException(clazz);
        }
    }

}
