/*
 * Maps this module's model classes for Realm's embedded-object update hook. Realm calls
 * updateEmbeddedObject with a managed object. The method reads that object's superclass as the
 * model class and compares it against 48 imported model classes. Every path ends in an exception,
 * so none of these classes can be updated as an embedded object. transformerApplied reports a
 * fixed true. The class keeps no fields or shared state, so calls need no particular order.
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
import java.util.Set;

/**
 * RealmModule marks this class as a Realm module, so its mediator answers for the model classes
 * tested below. Any class without a branch falls to the final else.
 */
@RealmModule
class GarnetecModuleMediator extends RealmProxyMediator {

    /**
     * Never returns normally: each branch throws, including the fallback. The unmanaged source,
     * the realm, the proxy cache and the import flags are never read, because the decision rests
     * only on the class of realmObject. Callers must expect a runtime exception for every input,
     * whichever model class the object belongs to.
     */
    @Override
    public <E extends RealmModel> void updateEmbeddedObject(Realm realm, E unmanagedObject, E realmObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // None of the known model classes is embedded; the superclass of the object's class is taken as its model class
        @SuppressWarnings("unchecked") Class<E> clazz = (Class<E>) realmObject.getClass().getSuperclass();

        // Comparison uses equals, not assignability, so each class is caught only by its own
        // branch. For example, a proxy whose superclass is a subclass of BaseItem does not match
        // the BaseItem test. Since at most one branch can match, reordering the chain does not
        // change the outcome. Adding a model class needs a new branch, or that class gets the
        // missing-proxy exception instead.
        if (clazz.equals(EventMemberships.class)) {
            // The string handed to the exception is the fully qualified name of the class just
            // tested. Keep it in step with the import and the branch, because a renamed or moved
            // class would otherwise be reported under a stale name.
            throw getNotEmbeddedClassException("com.garnetec.core.eventmemberships.dto.EventMemberships");
        } else if (clazz.equals(ParticipantsCacheInfo.class)) {
            throw getNotEmbeddedClassException("com.garnetec.core.eventmemberships.dto.ParticipantsCacheInfo");
        } else if (clazz.equals(UserEventsCacheInfo.class)) {
            throw getNotEmbeddedClassException("com.garnetec.core.eventmemberships.dto.UserEventsCacheInfo");
        } else if (clazz.equals(AreaCatalogItem.class)) {
            throw getNotEmbeddedClassException("com.garnetec.core.dal.dto.AreaCatalogItem");
        } else if (clazz.equals(OnboardingPlanItem.class)) {
            throw getNotEmbeddedClassException("com.garnetec.core.dal.dto.OnboardingPlanItem");
        } else if (clazz.equals(NewsCatalogItem.class)) {
            throw getNotEmbeddedClassException("com.garnetec.core.dal.dto.NewsCatalogItem");
        } else if (clazz.equals(AchievementProgress.class)) {
            throw getNotEmbeddedClassException("com.garnetec.core.dal.dto.AchievementProgress");
        } else if (clazz.equals(LastMessageItem.class)) {
            throw getNotEmbeddedClassException("com.garnetec.core.dal.dto.LastMessageItem");
        } else if (clazz.equals(SocialFeedPostItem.class)) {
            throw getNotEmbeddedClassException("com.garnetec.core.dal.dto.SocialFeedPostItem");
        } else if (clazz.equals(EventCatalogItem.class)) {
            throw getNotEmbeddedClassException("com.garnetec.core.dal.dto.EventCatalogItem");
        } else if (clazz.equals(TagItem.class)) {
            throw getNotEmbeddedClassException("com.garnetec.core.dal.dto.TagItem");
        } else if (clazz.equals(SelectedTagsInfo.class)) {
            throw getNotEmbeddedClassException("com.garnetec.core.dal.dto.SelectedTagsInfo");
        } else if (clazz.equals(UserProfileItem.class)) {
            throw getNotEmbeddedClassException("com.garnetec.core.dal.dto.UserProfileItem");
        } else if (clazz.equals(OnboardingBlockItem.class)) {
            throw getNotEmbeddedClassException("com.garnetec.core.dal.dto.OnboardingBlockItem");
        } else if (clazz.equals(OnDemandItemInfo.class)) {
            throw getNotEmbeddedClassException("com.garnetec.core.dal.dto.OnDemandItemInfo");
        } else if (clazz.equals(OnboardingMentoringRequestItem.class)) {
            throw getNotEmbeddedClassException("com.garnetec.core.dal.dto.OnboardingMentoringRequestItem");
        } else if (clazz.equals(PhotoCatalogItem.class)) {
            throw getNotEmbeddedClassException("com.garnetec.core.dal.dto.PhotoCatalogItem");
        } else if (clazz.equals(NewsBannerItem.class)) {
            throw getNotEmbeddedClassException("com.garnetec.core.dal.dto.NewsBannerItem");
        } else if (clazz.equals(WebviewBasicAuthentication.class)) {
            throw getNotEmbeddedClassException("com.garnetec.core.dal.dto.WebviewBasicAuthentication");
        } else if (clazz.equals(Achievement.class)) {
            throw getNotEmbeddedClassException("com.garnetec.core.dal.dto.Achievement");
        } else if (clazz.equals(HtmlPageItem.class)) {
            throw getNotEmbeddedClassException("com.garnetec.core.dal.dto.HtmlPageItem");
        } else if (clazz.equals(AgendaItem.class)) {
            throw getNotEmbeddedClassException("com.garnetec.core.dal.dto.AgendaItem");
        } else if (clazz.equals(BaseItem.class)) {
            throw getNotEmbeddedClassException("com.garnetec.core.dal.dto.BaseItem");
        } else if (clazz.equals(MessageItem.class)) {
            throw getNotEmbeddedClassException("com.garnetec.core.dal.dto.MessageItem");
        } else if (clazz.equals(OnDemandInfo.class)) {
            throw getNotEmbeddedClassException("com.garnetec.core.dal.dto.OnDemandInfo");
        } else if (clazz.equals(GembaFeedPostItem.class)) {
            throw getNotEmbeddedClassException("com.garnetec.core.dal.dto.GembaFeedPostItem");
        } else if (clazz.equals(RemovingFromBaseItem.class)) {
            throw getNotEmbeddedClassException("com.garnetec.core.dal.dto.RemovingFromBaseItem");
        } else if (clazz.equals(FavoriteItem.class)) {
            throw getNotEmbeddedClassException("com.garnetec.core.dal.dto.FavoriteItem");
        } else if (clazz.equals(Item.class)) {
            throw getNotEmbeddedClassException("com.garnetec.core.dal.dto.Item");
        } else if (clazz.equals(OnboardingTaskItem.class)) {
            throw getNotEmbeddedClassException("com.garnetec.core.dal.dto.OnboardingTaskItem");
        } else if (clazz.equals(VideoCatalogItem.class)) {
            throw getNotEmbeddedClassException("com.garnetec.core.dal.dto.VideoCatalogItem");
        } else if (clazz.equals(UserActivityItem.class)) {
            throw getNotEmbeddedClassException("com.garnetec.core.dal.dto.UserActivityItem");
        } else if (clazz.equals(OnboardingUpdateCacheInfo.class)) {
            throw getNotEmbeddedClassException("com.garnetec.core.dal.dto.OnboardingUpdateCacheInfo");
        } else if (clazz.equals(NotificationItem.class)) {
            throw getNotEmbeddedClassException("com.garnetec.core.dal.dto.NotificationItem");
        } else if (clazz.equals(MessengerRoomItem.class)) {
            throw getNotEmbeddedClassException("com.garnetec.core.dal.dto.MessengerRoomItem");
        } else if (clazz.equals(GeneralCatalogItem.class)) {
            throw getNotEmbeddedClassException("com.garnetec.core.dal.dto.GeneralCatalogItem");
        } else if (clazz.equals(DataSettings.class)) {
            throw getNotEmbeddedClassException("com.garnetec.core.configuration.dto.DataSettings");
        } else if (clazz.equals(Language.class)) {
            throw getNotEmbeddedClassException("com.garnetec.core.configuration.dto.Language");
        } else if (clazz.equals(ActorConfiguration.class)) {
            throw getNotEmbeddedClassException("com.garnetec.core.configuration.dto.ActorConfiguration");
        } else if (clazz.equals(Installation.class)) {
            throw getNotEmbeddedClassException("com.garnetec.core.configuration.dto.Installation");
        } else if (clazz.equals(LocalizationString.class)) {
            throw getNotEmbeddedClassException("com.garnetec.core.configuration.dto.LocalizationString");
        } else if (clazz.equals(ServiceParams.class)) {
            throw getNotEmbeddedClassException("com.garnetec.core.configuration.dto.ServiceParams");
        } else if (clazz.equals(AppConfiguration.class)) {
            throw getNotEmbeddedClassException("com.garnetec.core.configuration.dto.AppConfiguration");
        } else if (clazz.equals(ObjectViewInfo.class)) {
            throw getNotEmbeddedClassException("com.garnetec.core.utilities.viewtracking.dto.ObjectViewInfo");
        } else if (clazz.equals(ObjectViewEvent.class)) {
            throw getNotEmbeddedClassException("com.garnetec.core.utilities.viewtracking.dto.ObjectViewEvent");
        } else if (clazz.equals(AnalyticsEvent.class)) {
            throw getNotEmbeddedClassException("com.garnetec.core.utilities.analytics.dto.AnalyticsEvent");
        } else if (clazz.equals(CommentCountInfo.class)) {
            throw getNotEmbeddedClassException("com.garnetec.core.utilities.comments.dto.CommentCountInfo");
        } else if (clazz.equals(FileAttachment.class)) {
            throw getNotEmbeddedClassException("com.garnetec.core.attachments.dto.FileAttachment");
        } else {
            // Unlike the branches above, this passes the Class object itself rather than a name
            // string. The exception therefore describes whatever superclass was actually found.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Part of the RealmProxyMediator contract. It takes no input and holds no state, so the answer
     * is the same on every call.
     */
    @Override
    public boolean transformerApplied() {
        // A constant true, not computed from anything, so any caller that reads this flag always
        // sees the transformer as applied for this module.
        return true;
    }
}
