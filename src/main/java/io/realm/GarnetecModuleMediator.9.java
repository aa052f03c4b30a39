/*
 * Turns a model class plus a JSON stream into a model instance by picking the matching generated
 * proxy and handing the read to it. The single override first passes the requested class to
 * checkClass, then compares it against a fixed list of model classes, one after another. The first
 * exact match forwards the same realm and reader to that proxy's static createUsingJsonStream and
 * casts the result back to the requested type. No state is kept between calls. A class absent from
 * the list ends in the exception built by getMissingProxyClassException.
 */
package io.realm;

import android.util.JsonReader;

import io.realm.annotations.RealmModule;
import io.realm.internal.RealmProxyMediator;

import java.io.IOException;

// The createUsingJsonStream override selects the matching Realm proxy for a model class
// and lets that proxy read an instance from a JSON stream.
@RealmModule
class GarnetecModuleMediator extends RealmProxyMediator {

    /**
     * Dispatches on the Class object alone. The realm and reader are never read or changed here,
     * only passed unchanged to the chosen proxy, so the stream position afterwards and any
     * IOException both come from that proxy. Callers get back a value typed as E without an
     * unchecked cast, because every branch goes through clazz.cast.
     */
    @Override
    public <E extends RealmModel> E createUsingJsonStream(Class<E> clazz, Realm realm, JsonReader reader)
        throws IOException {
        // Runs before any comparison and receives only clazz, so whatever checkClass does with a
        // bad argument happens before a proxy is chosen and before the reader is touched.
        checkClass(clazz);

        // Class.equals is identity on Class objects, so a branch matches only the exact model
        // class; a subclass of a listed class falls through every branch. No two listed classes
        // are equal, so at most one branch can match, and the order of the branches changes only
        // how many comparisons run before the match.
        if (clazz.equals(com.garnetec.core.eventmemberships.dto.EventMemberships.class)) {
            // clazz.cast turns the proxy's return value into the generic type E with a runtime
            // check instead of an unchecked cast; per Java, a null value passes through cast
            // unchanged.
            return clazz.cast(com_garnetec_core_eventmemberships_dto_EventMembershipsRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.garnetec.core.eventmemberships.dto.ParticipantsCacheInfo.class)) {
            return clazz.cast(com_garnetec_core_eventmemberships_dto_ParticipantsCacheInfoRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.garnetec.core.eventmemberships.dto.UserEventsCacheInfo.class)) {
            return clazz.cast(com_garnetec_core_eventmemberships_dto_UserEventsCacheInfoRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.garnetec.core.dal.dto.AreaCatalogItem.class)) {
            return clazz.cast(com_garnetec_core_dal_dto_AreaCatalogItemRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.garnetec.core.dal.dto.OnboardingPlanItem.class)) {
            return clazz.cast(com_garnetec_core_dal_dto_OnboardingPlanItemRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.garnetec.core.dal.dto.NewsCatalogItem.class)) {
            return clazz.cast(com_garnetec_core_dal_dto_NewsCatalogItemRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.garnetec.core.dal.dto.AchievementProgress.class)) {
            return clazz.cast(com_garnetec_core_dal_dto_AchievementProgressRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.garnetec.core.dal.dto.LastMessageItem.class)) {
            return clazz.cast(com_garnetec_core_dal_dto_LastMessageItemRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.garnetec.core.dal.dto.SocialFeedPostItem.class)) {
            return clazz.cast(com_garnetec_core_dal_dto_SocialFeedPostItemRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.garnetec.core.dal.dto.EventCatalogItem.class)) {
            return clazz.cast(com_garnetec_core_dal_dto_EventCatalogItemRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.garnetec.core.dal.dto.TagItem.class)) {
            return clazz.cast(com_garnetec_core_dal_dto_TagItemRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.garnetec.core.dal.dto.SelectedTagsInfo.class)) {
            return clazz.cast(com_garnetec_core_dal_dto_SelectedTagsInfoRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.garnetec.core.dal.dto.UserProfileItem.class)) {
            return clazz.cast(com_garnetec_core_dal_dto_UserProfileItemRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.garnetec.core.dal.dto.OnboardingBlockItem.class)) {
            return clazz.cast(com_garnetec_core_dal_dto_OnboardingBlockItemRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.garnetec.core.dal.dto.OnDemandItemInfo.class)) {
            return clazz.cast(com_garnetec_core_dal_dto_OnDemandItemInfoRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.garnetec.core.dal.dto.OnboardingMentoringRequestItem.class)) {
            return clazz.cast(com_garnetec_core_dal_dto_OnboardingMentoringRequestItemRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.garnetec.core.dal.dto.PhotoCatalogItem.class)) {
            return clazz.cast(com_garnetec_core_dal_dto_PhotoCatalogItemRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.garnetec.core.dal.dto.NewsBannerItem.class)) {
            return clazz.cast(com_garnetec_core_dal_dto_NewsBannerItemRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.garnetec.core.dal.dto.WebviewBasicAuthentication.class)) {
            return clazz.cast(com_garnetec_core_dal_dto_WebviewBasicAuthenticationRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.garnetec.core.dal.dto.Achievement.class)) {
            return clazz.cast(com_garnetec_core_dal_dto_AchievementRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.garnetec.core.dal.dto.HtmlPageItem.class)) {
            return clazz.cast(com_garnetec_core_dal_dto_HtmlPageItemRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.garnetec.core.dal.dto.AgendaItem.class)) {
            return clazz.cast(com_garnetec_core_dal_dto_AgendaItemRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.garnetec.core.dal.dto.BaseItem.class)) {
            return clazz.cast(com_garnetec_core_dal_dto_BaseItemRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.garnetec.core.dal.dto.MessageItem.class)) {
            return clazz.cast(com_garnetec_core_dal_dto_MessageItemRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.garnetec.core.dal.dto.OnDemandInfo.class)) {
            return clazz.cast(com_garnetec_core_dal_dto_OnDemandInfoRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.garnetec.core.dal.dto.GembaFeedPostItem.class)) {
            return clazz.cast(com_garnetec_core_dal_dto_GembaFeedPostItemRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.garnetec.core.dal.dto.RemovingFromBaseItem.class)) {
            return clazz.cast(com_garnetec_core_dal_dto_RemovingFromBaseItemRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.garnetec.core.dal.dto.FavoriteItem.class)) {
            return clazz.cast(com_garnetec_core_dal_dto_FavoriteItemRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.garnetec.core.dal.dto.Item.class)) {
            return clazz.cast(com_garnetec_core_dal_dto_ItemRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.garnetec.core.dal.dto.OnboardingTaskItem.class)) {
            return clazz.cast(com_garnetec_core_dal_dto_OnboardingTaskItemRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.garnetec.core.dal.dto.VideoCatalogItem.class)) {
            return clazz.cast(com_garnetec_core_dal_dto_VideoCatalogItemRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.garnetec.core.dal.dto.UserActivityItem.class)) {
            return clazz.cast(com_garnetec_core_dal_dto_UserActivityItemRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.garnetec.core.dal.dto.OnboardingUpdateCacheInfo.class)) {
            return clazz.cast(com_garnetec_core_dal_dto_OnboardingUpdateCacheInfoRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.garnetec.core.dal.dto.NotificationItem.class)) {
            return clazz.cast(com_garnetec_core_dal_dto_NotificationItemRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.garnetec.core.dal.dto.MessengerRoomItem.class)) {
            return clazz.cast(com_garnetec_core_dal_dto_MessengerRoomItemRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.garnetec.core.dal.dto.GeneralCatalogItem.class)) {
            return clazz.cast(com_garnetec_core_dal_dto_GeneralCatalogItemRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.garnetec.core.configuration.dto.DataSettings.class)) {
            return clazz.cast(com_garnetec_core_configuration_dto_DataSettingsRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.garnetec.core.configuration.dto.Language.class)) {
            return clazz.cast(com_garnetec_core_configuration_dto_LanguageRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.garnetec.core.configuration.dto.ActorConfiguration.class)) {
            return clazz.cast(com_garnetec_core_configuration_dto_ActorConfigurationRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.garnetec.core.configuration.dto.Installation.class)) {
            return clazz.cast(com_garnetec_core_configuration_dto_InstallationRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.garnetec.core.configuration.dto.LocalizationString.class)) {
            return clazz.cast(com_garnetec_core_configuration_dto_LocalizationStringRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.garnetec.core.configuration.dto.ServiceParams.class)) {
            return clazz.cast(com_garnetec_core_configuration_dto_ServiceParamsRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.garnetec.core.configuration.dto.AppConfiguration.class)) {
            return clazz.cast(com_garnetec_core_configuration_dto_AppConfigurationRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.garnetec.core.utilities.viewtracking.dto.ObjectViewInfo.class)) {
            return clazz.cast(com_garnetec_core_utilities_viewtracking_dto_ObjectViewInfoRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.garnetec.core.utilities.viewtracking.dto.ObjectViewEvent.class)) {
            return clazz.cast(com_garnetec_core_utilities_viewtracking_dto_ObjectViewEventRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.garnetec.core.utilities.analytics.dto.AnalyticsEvent.class)) {
            return clazz.cast(com_garnetec_core_utilities_analytics_dto_AnalyticsEventRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.garnetec.core.utilities.comments.dto.CommentCountInfo.class)) {
            return clazz.cast(com_garnetec_core_utilities_comments_dto_CommentCountInfoRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.garnetec.core.attachments.dto.FileAttachment.class)) {
            return clazz.cast(com_garnetec_core_attachments_dto_FileAttachmentRealmProxy.createUsingJsonStream(realm, reader));
        } else {
            // Reached only when none of the 48 comparisons matched. The exception object comes
            // from getMissingProxyClassException and is thrown here, so this method never touches
            // the realm or the reader on that path.
            throw getMissingProxyClassException(clazz);
        }
    }
}
