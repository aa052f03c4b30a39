/*
 * Keeps one process-wide registry that maps a base type plus a string tag to an implementation
 * class and a scope, and builds or hands back objects on request. Class registrations live in
 * serviceImplMap. Registered instances and Singleton objects live in serviceBuilders as
 * ServiceBuilder entries that cache what they produced. resolve first needs the type-and-tag key
 * in serviceImplMap, then for Singleton scope reuses a cached builder whose arguments match, and
 * otherwise constructs a new object reflectively. registerActorViews fills the map with 75 view
 * classes under NavigationActorView, each keyed by its actor class's canonical name, so views only
 * resolve after it has run.
 */
package com.garnetec.core.ioc;

import com.garnetec.core.mvna.actorviews.AchievementListActorView;
import com.garnetec.core.mvna.actorviews.AgendaCatalogActorView;
import com.garnetec.core.mvna.actorviews.AgendaPageActorView;
import com.garnetec.core.mvna.actorviews.AppDiagnosticActorView;
import com.garnetec.core.mvna.actorviews.AreasPageActorView;
import com.garnetec.core.mvna.actorviews.BottomNavigationActorView;
import com.garnetec.core.mvna.actorviews.CatalogActorView;
import com.garnetec.core.mvna.actorviews.ContactsCatalogActorView;
import com.garnetec.core.mvna.actorviews.ContactsPageActorView;
import com.garnetec.core.mvna.actorviews.CourseListActorView;
import com.garnetec.core.mvna.actorviews.EditCommentActorView;
import com.garnetec.core.mvna.actorviews.EmptyNavigationActorView;
import com.garnetec.core.mvna.actorviews.EventsCalendarActorView;
import com.garnetec.core.mvna.actorviews.EventsCatalogActorView;
import com.garnetec.core.mvna.actorviews.EventsPageActorView;
import com.garnetec.core.mvna.actorviews.FallbackActorView;
import com.garnetec.core.mvna.actorviews.FeedbackFormActorView;
import com.garnetec.core.mvna.actorviews.GembaFeedActorView;
import com.garnetec.core.mvna.actorviews.GembaPostPageActorView;
import com.garnetec.core.mvna.actorviews.GembaTabsNavigationActorView;
import com.garnetec.core.mvna.actorviews.GeneralCatalogActorView;
import com.garnetec.core.mvna.actorviews.GeneralCatalogGroupedActorView;
import com.garnetec.core.mvna.actorviews.GeneralCatalogPageActorView;
import com.garnetec.core.mvna.actorviews.GeneralCatalogTilesActorView;
import com.garnetec.core.mvna.actorviews.HtmlPageActorView;
import com.garnetec.core.mvna.actorviews.ImagesCropActorView;
import com.garnetec.core.mvna.actorviews.InitLoadingScreenNavigationActorView;
import com.garnetec.core.mvna.actorviews.LanguageSettingsActorView;
import com.garnetec.core.mvna.actorviews.MediaViewerActorView;
import com.garnetec.core.mvna.actorviews.MenuListActorView;
import com.garnetec.core.mvna.actorviews.MenuNavigationActorView;
import com.garnetec.core.mvna.actorviews.NewGembaPostActorView;
import com.garnetec.core.mvna.actorviews.NewSocialPostActorView;
import com.garnetec.core.mvna.actorviews.NewsCatalogActorView;
import com.garnetec.core.mvna.actorviews.NewsPageActorView;
import com.garnetec.core.mvna.actorviews.NotificationSettingsActorView;
import com.garnetec.core.mvna.actorviews.NotificationsListActorView;
import com.garnetec.core.mvna.actorviews.NotificationsPageActorView;
import com.garnetec.core.mvna.actorviews.OnboardingApprenticeSelectActorView;
import com.garnetec.core.mvna.actorviews.OnboardingApprenticesListActorView;
import com.garnetec.core.mvna.actorviews.OnboardingApprenticesRequestsActorView;
import com.garnetec.core.mvna.actorviews.OnboardingMentorSelectActorView;
import com.garnetec.core.mvna.actorviews.OnboardingMentorsListActorView;
import com.garnetec.core.mvna.actorviews.OnboardingMentorsRequestsActorView;
import com.garnetec.core.mvna.actorviews.OnboardingTaskListActorView;
import com.garnetec.core.mvna.actorviews.OnboardingTaskPageActorView;
import com.garnetec.core.mvna.actorviews.PhotoCatalogActorView;
import com.garnetec.core.mvna.actorviews.PhotoViewerActorView;
import com.garnetec.core.mvna.actorviews.PinCodeActorView;
import com.garnetec.core.mvna.actorviews.PrivacySettingsActorView;
import com.garnetec.core.mvna.actorviews.QRScannerActorView;
import com.garnetec.core.mvna.actorviews.SegmentedNavigationActorView;
import com.garnetec.core.mvna.actorviews.SocialFeedActorView;
import com.garnetec.core.mvna.actorviews.SocialFeedBlackListActorView;
import com.garnetec.core.mvna.actorviews.SocialPostPageActorView;
import com.garnetec.core.mvna.actorviews.StackNavigationActorView;
import com.garnetec.core.mvna.actorviews.TabsNavigationActorView;
import com.garnetec.core.mvna.actorviews.UserProfileActorView;
import com.garnetec.core.mvna.actorviews.UserProfileEditActorView;
import com.garnetec.core.mvna.actorviews.VideoCatalogActorView;
import com.garnetec.core.mvna.actorviews.VideoPageActorView;
import com.garnetec.core.mvna.actorviews.VideoPlayerActorView;
import com.garnetec.core.mvna.actorviews.VideoTrimmingActorView;
import com.garnetec.core.mvna.actorviews.WebBrowserActorView;
import com.garnetec.core.mvna.actorviews.WebFormLoginActorView;
import com.garnetec.core.mvna.actorviews.YouTubeVideoPlayerActorView;
import com.garnetec.core.mvna.actorviews.base.BaseCatalogActorView;
import com.garnetec.core.mvna.actorviews.messenger.MessengerChatActorView;
import com.garnetec.core.mvna.actorviews.messenger.MessengerChatListActorView;
import com.garnetec.core.mvna.actorviews.messenger.MessengerNewChannelActorView;
import com.garnetec.core.mvna.actorviews.messenger.MessengerNewChatActorView;
import com.garnetec.core.mvna.actorviews.messenger.MessengerNewGroupChatActorView;
import com.garnetec.core.mvna.actorviews.messenger.MessengerRoomPageActorView;
import com.garnetec.core.mvna.actorviews.messenger.MessengerSelectRoomMemberActorView;
import com.garnetec.core.mvna.actorviews.messenger.RoomMembersCatalogActorView;
import com.garnetec.core.mvna.interfaces.NavigationActorView;
import com.garnetec.core.mvna.navigationactors.AchievementListActor;
import com.garnetec.core.mvna.navigationactors.AgendaCatalogActor;
import com.garnetec.core.mvna.navigationactors.AgendaPageActor;
import com.garnetec.core.mvna.navigationactors.AppDiagnosticActor;
import com.garnetec.core.mvna.navigationactors.AreasPageActor;
import com.garnetec.core.mvna.navigationactors.BottomNavigationActor;
import com.garnetec.core.mvna.navigationactors.CatalogActor;
import com.garnetec.core.mvna.navigationactors.ContactsCatalogActor;
import com.garnetec.core.mvna.navigationactors.ContactsPageActor;
import com.garnetec.core.mvna.navigationactors.CourseListActor;
import com.garnetec.core.mvna.navigationactors.EditCommentActor;
import com.garnetec.core.mvna.navigationactors.EmptyNavigationActor;
import com.garnetec.core.mvna.navigationactors.EventsCalendarActor;
import com.garnetec.core.mvna.navigationactors.EventsCatalogActor;
import com.garnetec.core.mvna.navigationactors.EventsPageActor;
import com.garnetec.core.mvna.navigationactors.FallbackActor;
import com.garnetec.core.mvna.navigationactors.FeedbackFormActor;
import com.garnetec.core.mvna.navigationactors.GembaFeedActor;
import com.garnetec.core.mvna.navigationactors.GembaPostPageActor;
import com.garnetec.core.mvna.navigationactors.GembaTabsNavigationActor;
import com.garnetec.core.mvna.navigationactors.GeneralCatalogActor;
import com.garnetec.core.mvna.navigationactors.GeneralCatalogGroupedActor;
import com.garnetec.core.mvna.navigationactors.GeneralCatalogPageActor;
import com.garnetec.core.mvna.navigationactors.GeneralCatalogTilesActor;
import com.garnetec.core.mvna.navigationactors.HtmlPageActor;
import com.garnetec.core.mvna.navigationactors.ImagesCropActor;
import com.garnetec.core.mvna.navigationactors.InitLoadingScreenNavigationActor;
import com.garnetec.core.mvna.navigationactors.LanguageSettingsActor;
import com.garnetec.core.mvna.navigationactors.MediaViewerActor;
import com.garnetec.core.mvna.navigationactors.MenuListActor;
import com.garnetec.core.mvna.navigationactors.MenuNavigationActor;
import com.garnetec.core.mvna.navigationactors.NewGembaPostActor;
import com.garnetec.core.mvna.navigationactors.NewSocialPostActor;
import com.garnetec.core.mvna.navigationactors.NewsCatalogActor;
import com.garnetec.core.mvna.navigationactors.NewsPageActor;
import com.garnetec.core.mvna.navigationactors.NotificationSettingsActor;
import com.garnetec.core.mvna.navigationactors.NotificationsListActor;
import com.garnetec.core.mvna.navigationactors.NotificationsPageActor;
import com.garnetec.core.mvna.navigationactors.OnboardingApprenticeSelectActor;
import com.garnetec.core.mvna.navigationactors.OnboardingApprenticesListActor;
import com.garnetec.core.mvna.navigationactors.OnboardingApprenticesRequestsActor;
import com.garnetec.core.mvna.navigationactors.OnboardingMentorSelectActor;
import com.garnetec.core.mvna.navigationactors.OnboardingMentorsListActor;
import com.garnetec.core.mvna.navigationactors.OnboardingMentorsRequestsActor;
import com.garnetec.core.mvna.navigationactors.OnboardingTaskListActor;
import com.garnetec.core.mvna.navigationactors.OnboardingTaskPageActor;
import com.garnetec.core.mvna.navigationactors.PhotoCatalogActor;
import com.garnetec.core.mvna.navigationactors.PhotoViewerActor;
import com.garnetec.core.mvna.navigationactors.PinCodeActor;
import com.garnetec.core.mvna.navigationactors.PrivacySettingsActor;
import com.garnetec.core.mvna.navigationactors.QRScannerActor;
import com.garnetec.core.mvna.navigationactors.SegmentedNavigationActor;
import com.garnetec.core.mvna.navigationactors.SocialFeedActor;
import com.garnetec.core.mvna.navigationactors.SocialFeedBlackListActor;
import com.garnetec.core.mvna.navigationactors.SocialPostPageActor;
import com.garnetec.core.mvna.navigationactors.StackNavigationActor;
import com.garnetec.core.mvna.navigationactors.TabsNavigationActor;
import com.garnetec.core.mvna.navigationactors.UserProfileActor;
import com.garnetec.core.mvna.navigationactors.UserProfileEditActor;
import com.garnetec.core.mvna.navigationactors.VideoCatalogActor;
import com.garnetec.core.mvna.navigationactors.VideoPageActor;
import com.garnetec.core.mvna.navigationactors.VideoPlayerActor;
import com.garnetec.core.mvna.navigationactors.VideoTrimmingActor;
import com.garnetec.core.mvna.navigationactors.WebBrowserActor;
import com.garnetec.core.mvna.navigationactors.WebFormLoginActor;
import com.garnetec.core.mvna.navigationactors.YouTubeVideoPlayerActor;
import com.garnetec.core.mvna.navigationactors.base.BaseCatalogActor;
import com.garnetec.core.mvna.navigationactors.messenger.MessengerChatActor;
import com.garnetec.core.mvna.navigationactors.messenger.MessengerChatListActor;
import com.garnetec.core.mvna.navigationactors.messenger.MessengerNewChannelActor;
import com.garnetec.core.mvna.navigationactors.messenger.MessengerNewChatActor;
import com.garnetec.core.mvna.navigationactors.messenger.MessengerNewGroupChatActor;
import com.garnetec.core.mvna.navigationactors.messenger.MessengerRoomPageActor;
import com.garnetec.core.mvna.navigationactors.messenger.MessengerSelectRoomMemberActor;
import com.garnetec.core.mvna.navigationactors.messenger.RoomMembersCatalogActor;
import com.garnetec.core.utilities.GarnetecLogger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Semaphore;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * All state is static, so registrations are shared by the whole process and last until the same
 * key is registered again; nothing in this class removes a key from serviceImplMap.
 */
public class GarnetecIoC {
    /**
     * Log tag for every error logged here, including construction errors raised inside
     * ServiceBuilder.
     */
    public static final String TAG = GarnetecIoC.class.getSimpleName();
    /**
     * Starts with one permit and is taken by the instance register and by resolve. It is given
     * back only when zero permits remain, so the count never rises above one.
     */
    private static final Semaphore serviceBuildersSemaphore = new Semaphore(1);

    /**
     * Cache of builders for registered instances and for Singleton objects, searched in insertion
     * order; resolve returns the first one that matches type, tag and arguments.
     */
    private static ArrayList<ServiceBuilder> serviceBuilders = new ArrayList<>();
    /**
     * Type-and-tag registrations; resolve consults this map first and returns null for any key
     * missing here, whatever serviceBuilders holds.
     */
    private static HashMap<ImplMapKey, ServiceInfo> serviceImplMap = new HashMap<>();

    /**
     * Tag used whenever a caller gives no tag or a null tag, so the untagged register and resolve
     * overloads all meet on this key.
     */
    public static final String SERVICE_DEFAULT_TAG = "";

    /**
     * Each call pairs a view class with the actor class whose canonical name becomes the tag, all
     * under NavigationActorView with Unique scope. Resolving NavigationActorView with the
     * canonical name of CatalogActor therefore yields a new CatalogActorView on every call, built
     * with whatever arguments the caller passes. Running this again re-puts the same 75 entries.
     */
    public static void registerActorViews() {
        // Pairs must stay one to one: if two views were registered under the same actor name, only
        // the one registered later would remain in the map.
        register(NavigationActorView.class,
                InitLoadingScreenNavigationActorView.class,
                InitLoadingScreenNavigationActor.class.getCanonicalName(),
                Scope.Unique);

        register(NavigationActorView.class,
                BaseCatalogActorView.class,
                BaseCatalogActor.class.getCanonicalName(),
                Scope.Unique);

        register(NavigationActorView.class,
                AreasPageActorView.class,
                AreasPageActor.class.getCanonicalName(),
                Scope.Unique);

        register(NavigationActorView.class,
                CatalogActorView.class,
                CatalogActor.class.getCanonicalName(),
                Scope.Unique);

        register(NavigationActorView.class,
                ContactsCatalogActorView.class,
                ContactsCatalogActor.class.getCanonicalName(),
                Scope.Unique);

        register(NavigationActorView.class,
                ContactsPageActorView.class,
                ContactsPageActor.class.getCanonicalName(),
                Scope.Unique);

        register(NavigationActorView.class,
                EmptyNavigationActorView.class,
                EmptyNavigationActor.class.getCanonicalName(),
                Scope.Unique);

        register(NavigationActorView.class,
                AgendaCatalogActorView.class,
                AgendaCatalogActor.class.getCanonicalName(),
                Scope.Unique);

        register(NavigationActorView.class,
                EventsCatalogActorView.class,
                EventsCatalogActor.class.getCanonicalName(),
                Scope.Unique);

        register(NavigationActorView.class,
                EventsPageActorView.class,
                EventsPageActor.class.getCanonicalName(),
                Scope.Unique);

        register(NavigationActorView.class,
                AgendaPageActorView.class,
                AgendaPageActor.class.getCanonicalName(),
                Scope.Unique);

        register(NavigationActorView.class,
                FallbackActorView.class,
                FallbackActor.class.getCanonicalName(),
                Scope.Unique);

        register(NavigationActorView.class,
                FeedbackFormActorView.class,
                FeedbackFormActor.class.getCanonicalName(),
                Scope.Unique);

        register(NavigationActorView.class,
                HtmlPageActorView.class,
                HtmlPageActor.class.getCanonicalName(),
                Scope.Unique);

        register(NavigationActorView.class,
                MenuNavigationActorView.class,
                MenuNavigationActor.class.getCanonicalName(),
                Scope.Unique);

        register(NavigationActorView.class,
                NewsCatalogActorView.class,
                NewsCatalogActor.class.getCanonicalName(),
                Scope.Unique);

        register(NavigationActorView.class,
                NewsPageActorView.class,
                NewsPageActor.class.getCanonicalName(),
                Scope.Unique);

        register(NavigationActorView.class,
                PhotoCatalogActorView.class,
                PhotoCatalogActor.class.getCanonicalName(),
                Scope.Unique);

        register(NavigationActorView.class,
                PhotoViewerActorView.class,
                PhotoViewerActor.class.getCanonicalName(),
                Scope.Unique);

        register(NavigationActorView.class,
                StackNavigationActorView.class,
                StackNavigationActor.class.getCanonicalName(),
                Scope.Unique);

        register(NavigationActorView.class,
                TabsNavigationActorView.class,
                TabsNavigationActor.class.getCanonicalName(),
                Scope.Unique);

        register(NavigationActorView.class,
                UserProfileActorView.class,
                UserProfileActor.class.getCanonicalName(),
                Scope.Unique);

        register(NavigationActorView.class,
                UserProfileEditActorView.class,
                UserProfileEditActor.class.getCanonicalName(),
                Scope.Unique);

        register(NavigationActorView.class,
                VideoCatalogActorView.class,
                VideoCatalogActor.class.getCanonicalName(),
                Scope.Unique);

        register(NavigationActorView.class,
                VideoPlayerActorView.class,
                VideoPlayerActor.class.getCanonicalName(),
                Scope.Unique);

        register(NavigationActorView.class,
                WebBrowserActorView.class,
                WebBrowserActor.class.getCanonicalName(),
                Scope.Unique);

        register(NavigationActorView.class,
                WebFormLoginActorView.class,
                WebFormLoginActor.class.getCanonicalName(),
                Scope.Unique);

        register(NavigationActorView.class,
                MessengerChatActorView.class,
                MessengerChatActor.class.getCanonicalName(),
                Scope.Unique);

        register(NavigationActorView.class,
                MessengerChatListActorView.class,
                MessengerChatListActor.class.getCanonicalName(),
                Scope.Unique);

        register(NavigationActorView.class,
                MessengerNewChatActorView.class,
                MessengerNewChatActor.class.getCanonicalName(),
                Scope.Unique);

        register(NavigationActorView.class,
                BottomNavigationActorView.class,
                BottomNavigationActor.class.getCanonicalName(),
                Scope.Unique);

        register(NavigationActorView.class,
                MessengerNewGroupChatActorView.class,
                MessengerNewGroupChatActor.class.getCanonicalName(),
                Scope.Unique);

        register(NavigationActorView.class,
                MessengerRoomPageActorView.class,
                MessengerRoomPageActor.class.getCanonicalName(),
                Scope.Unique);

        register(NavigationActorView.class,
                MessengerSelectRoomMemberActorView.class,
                MessengerSelectRoomMemberActor.class.getCanonicalName(),
                Scope.Unique);

        register(NavigationActorView.class,
                GeneralCatalogActorView.class,
                GeneralCatalogActor.class.getCanonicalName(),
                Scope.Unique);

        register(NavigationActorView.class,
                GeneralCatalogPageActorView.class,
                GeneralCatalogPageActor.class.getCanonicalName(),
                Scope.Unique);

        register(NavigationActorView.class,
                SocialFeedActorView.class,
                SocialFeedActor.class.getCanonicalName(),
                Scope.Unique);

        register(NavigationActorView.class,
                NewSocialPostActorView.class,
                NewSocialPostActor.class.getCanonicalName(),
                Scope.Unique);

        register(NavigationActorView.class,
                MenuListActorView.class,
                MenuListActor.class.getCanonicalName(),
                Scope.Unique);

        register(NavigationActorView.class,
                SegmentedNavigationActorView.class,
                SegmentedNavigationActor.class.getCanonicalName(),
                Scope.Unique);

        register(NavigationActorView.class,
                NotificationsListActorView.class,
                NotificationsListActor.class.getCanonicalName(),
                Scope.Unique);

        register(NavigationActorView.class,
                NotificationsPageActorView.class,
                NotificationsPageActor.class.getCanonicalName(),
                Scope.Unique);

        register(NavigationActorView.class,
                QRScannerActorView.class,
                QRScannerActor.class.getCanonicalName(),
                Scope.Unique);

        register(NavigationActorView.class,
                MessengerNewChannelActorView.class,
                MessengerNewChannelActor.class.getCanonicalName(),
                Scope.Unique);

        register(NavigationActorView.class,
                YouTubeVideoPlayerActorView.class,
                YouTubeVideoPlayerActor.class.getCanonicalName(),
                Scope.Unique);

        register(NavigationActorView.class,
                SocialPostPageActorView.class,
                SocialPostPageActor.class.getCanonicalName(),
                Scope.Unique);

        register(NavigationActorView.class,
                RoomMembersCatalogActorView.class,
                RoomMembersCatalogActor.class.getCanonicalName(),
                Scope.Unique);

        register(NavigationActorView.class,
                OnboardingTaskListActorView.class,
                OnboardingTaskListActor.class.getCanonicalName(),
                Scope.Unique);

        register(NavigationActorView.class,
                OnboardingApprenticeSelectActorView.class,
                OnboardingApprenticeSelectActor.class.getCanonicalName(),
                Scope.Unique);

        register(NavigationActorView.class,
                OnboardingTaskPageActorView.class,
                OnboardingTaskPageActor.class.getCanonicalName(),
                Scope.Unique);

        register(NavigationActorView.class,
                AppDiagnosticActorView.class,
                AppDiagnosticActor.class.getCanonicalName(),
                Scope.Unique);

        register(NavigationActorView.class,
                GeneralCatalogTilesActorView.class,
                GeneralCatalogTilesActor.class.getCanonicalName(),
                Scope.Unique);

        register(NavigationActorView.class,
                EditCommentActorView.class,
                EditCommentActor.class.getCanonicalName(),
                Scope.Unique);

        register(NavigationActorView.class,
                OnboardingApprenticesListActorView.class,
                OnboardingApprenticesListActor.class.getCanonicalName(),
                Scope.Unique);

        register(NavigationActorView.class,
                GembaPostPageActorView.class,
                GembaPostPageActor.class.getCanonicalName(),
                Scope.Unique);

        register(NavigationActorView.class,
                GembaFeedActorView.class,
                GembaFeedActor.class.getCanonicalName(),
                Scope.Unique);

        register(NavigationActorView.class,
                NewGembaPostActorView.class,
                NewGembaPostActor.class.getCanonicalName(),
                Scope.Unique);

        register(NavigationActorView.class,
                GembaTabsNavigationActorView.class,
                GembaTabsNavigationActor.class.getCanonicalName(),
                Scope.Unique);

        register(NavigationActorView.class,
                EventsCalendarActorView.class,
                EventsCalendarActor.class.getCanonicalName(),
                Scope.Unique);

        register(NavigationActorView.class,
                VideoTrimmingActorView.class,
                VideoTrimmingActor.class.getCanonicalName(),
                Scope.Unique);

        register(NavigationActorView.class,
                VideoPageActorView.class,
                VideoPageActor.class.getCanonicalName(),
                Scope.Unique);

        register(NavigationActorView.class,
                ImagesCropActorView.class,
                ImagesCropActor.class.getCanonicalName(),
                Scope.Unique);

        register(NavigationActorView.class,
                GeneralCatalogGroupedActorView.class,
                GeneralCatalogGroupedActor.class.getCanonicalName(),
                Scope.Unique);

        register(NavigationActorView.class,
                PinCodeActorView.class,
                PinCodeActor.class.getCanonicalName(),
                Scope.Unique);

        register(NavigationActorView.class,
                MediaViewerActorView.class,
                MediaViewerActor.class.getCanonicalName(),
                Scope.Unique);

        register(NavigationActorView.class,
                CourseListActorView.class,
                CourseListActor.class.getCanonicalName(),
                Scope.Unique);

        register(NavigationActorView.class,
                OnboardingApprenticesRequestsActorView.class,
                OnboardingApprenticesRequestsActor.class.getCanonicalName(),
                Scope.Unique);

        register(NavigationActorView.class,
                OnboardingMentorsListActorView.class,
                OnboardingMentorsListActor.class.getCanonicalName(),
                Scope.Unique);

        register(NavigationActorView.class,
                OnboardingMentorSelectActorView.class,
                OnboardingMentorSelectActor.class.getCanonicalName(),
                Scope.Unique);

        register(NavigationActorView.class,
                OnboardingMentorsRequestsActorView.class,
                OnboardingMentorsRequestsActor.class.getCanonicalName(),
                Scope.Unique);

        register(NavigationActorView.class,
                AchievementListActorView.class,
                AchievementListActor.class.getCanonicalName(),
                Scope.Unique);

        register(NavigationActorView.class,
                NotificationSettingsActorView.class,
                NotificationSettingsActor.class.getCanonicalName(),
                Scope.Unique);

        register(NavigationActorView.class,
                LanguageSettingsActorView.class,
                LanguageSettingsActor.class.getCanonicalName(),
                Scope.Unique);

        register(NavigationActorView.class,
                PrivacySettingsActorView.class,
                PrivacySettingsActor.class.getCanonicalName(),
                Scope.Unique);

        register(NavigationActorView.class,
                SocialFeedBlackListActorView.class,
                SocialFeedBlackListActor.class.getCanonicalName(),
                Scope.Unique);
    }

    /**
     * Records which class to build for baseType and tag and how long it lives; nothing is
     * constructed here, construction waits for resolve. A null tag is stored as
     * SERVICE_DEFAULT_TAG, so register(X, Y, null, s) and register(X, Y, s) write the same key.
     */
    public static void register(Class<?> baseType,
                                Class<?> implType,
                                String tag,
                                Scope scope) {
        String tagKey = tag == null ? SERVICE_DEFAULT_TAG : tag;
        ImplMapKey key = new ImplMapKey(baseType, tagKey);
        // Registering again for the same type and tag drops the previous ServiceInfo, so the last
        // registration for a key wins.
        if (serviceImplMap.containsKey(key))
            serviceImplMap.remove(key);

        serviceImplMap.put(key, new ServiceInfo(implType, scope));
    }

    /**
     * Default-tag form; resolve(baseType) with no tag then finds this registration.
     */
    public static void register(Class<?> baseType,
                                Class<?> implType,
                                Scope scope) {
        register(baseType, implType, SERVICE_DEFAULT_TAG, scope);
    }

    /**
     * Registers a ready-made object, so that resolve(baseType) with the same tag and no argument
     * array returns this exact object instead of building one. implInstance must be non-null,
     * since its getClass() is called before anything is stored. The whole body runs under the
     * class lock and the semaphore permit.
     */
    public static synchronized <T> void register(Class<T> baseType,
                                                 Object implInstance,
                                                 String tag) {
        try {
            // Waits for the single permit. If the thread is interrupted, the error is logged and
            // the method carries on without holding a permit.
            serviceBuildersSemaphore.acquire();
        } catch (InterruptedException e) {
            GarnetecLogger.logError(TAG, e);
        }

        // Normalising here keeps the builder's tag, the map key written below and later resolve
        // lookups in agreement.
        String tagKey = tag == null ? SERVICE_DEFAULT_TAG : tag;
        // An instance registered earlier for the same type and tag (e.g. a destroyed host
        // activity) is replaced, since resolve returns the first match.
        for (Iterator<ServiceBuilder> iterator = serviceBuilders.iterator(); iterator.hasNext(); ) {
            ServiceBuilder registered = iterator.next();
            // baseType is compared by identity, and only builders with no recorded arguments are
            // dropped. That covers earlier instance registrations and Singletons first built
            // through resolve(baseType). Singletons built with an argument array stay cached.
            if (registered.baseType == baseType && registered.tag.equals(tagKey) && registered.paramsValues == null) {
                iterator.remove();
            }
        }
        // The builder's implType is the instance's runtime class, the same class the map records
        // below; if resolve later asks for this key with arguments, that class is what gets
        // constructed.
        ServiceBuilder serviceBuilder = new ServiceBuilder<>(baseType, implInstance.getClass(), tagKey);
        // With implementationInstance preset, getInstance returns it at once without reflection.
        // paramsValues therefore stays null, and the builder keeps matching resolve calls that
        // pass no argument array.
        serviceBuilder.implementationInstance = implInstance;
        serviceBuilders.add(serviceBuilder);

        // Also records the instance's class as a Singleton under the same tag in
        // serviceImplMap. Resolve returns null for any key missing from that map, even when a
        // builder exists.
        GarnetecIoC.register(baseType, implInstance.getClass(), tagKey, Scope.Singleton);

        // Releasing only at zero permits keeps the count at one at most, also on the path where
        // acquire was interrupted and no permit was taken.
        if (serviceBuildersSemaphore.availablePermits() == 0)
            serviceBuildersSemaphore.release();
    }

    /**
     * Default-tag form; afterwards resolve(baseType) returns implInstance itself.
     */
    public static <T> void register(Class<T> baseType,
                                    Object implInstance) {
        register(baseType, implInstance, SERVICE_DEFAULT_TAG);
    }

    /**
     * Passes a null argument array, not an empty one. Arrays.deepEquals treats null as equal only
     * to null, so this matches registered instances and Singletons first built through this same
     * overload.
     */
    public static <TReturn> TReturn resolve(Class<TReturn> baseType) {
        return resolve(baseType, SERVICE_DEFAULT_TAG, null);
    }

    /**
     * Uses the default tag; the arguments serve both for the Singleton match and for choosing the
     * constructor. An explicitly empty array is matched separately from the null array sent by
     * resolve(baseType), so the two do not share a cached Singleton.
     */
    public static <TReturn> TReturn resolve(Class<TReturn> baseType,
                                            Object... paramsValues) {
        return resolve(baseType, null, paramsValues);
    }

    /**
     * Returns null when no class is registered for the key. For a Singleton whose builder matches
     * type, tag and arguments, it returns that builder's object. Otherwise it builds a new object
     * and caches the builder only for Singleton scope, so any other scope, such as Unique, gets a
     * fresh object on every call. Construction failures are logged inside the builder and come
     * back as null.
     */
    public static synchronized <TReturn> TReturn resolve(Class<TReturn> baseType,
                                                         String tag,
                                                         Object... paramsValues) {
        try {
            // Same single-permit handling as the instance register: an interrupt is logged and the
            // lookup goes on without a permit.
            serviceBuildersSemaphore.acquire();
        } catch (InterruptedException e) {
            GarnetecLogger.logError(TAG, e);
        }

        // A null tag, as sent by resolve(baseType, paramsValues...), is mapped to the default key.
        if (tag == null)
            tag = SERVICE_DEFAULT_TAG;

        final ImplMapKey key = new ImplMapKey(baseType, tag);

        // The permit is given back before the early return, so a failed lookup does not block
        // later calls.
        if (!serviceImplMap.containsKey(key)) {
            if (serviceBuildersSemaphore.availablePermits() == 0)
                serviceBuildersSemaphore.release();
            return null;
        }

        ServiceInfo serviceInfo = serviceImplMap.get(key);

        // Example: after register(Foo.class, foo), resolve(Foo.class) passes null arguments and
        // returns foo from its builder. resolve(Foo.class, "", 5) finds no builder whose recorded
        // arguments deep-equal [5], so it falls through and constructs foo's class with 5.
        if ((serviceInfo.scope == Scope.Singleton)) {
            for (ServiceBuilder builder : serviceBuilders) {
                // baseType is matched by identity and the tag by string equality, the same test
                // the instance register uses to replace builders.
                if ((builder.baseType == baseType) &&
                        builder.tag.equals(tag) &&
                        Arrays.deepEquals(paramsValues, builder.paramsValues)) {
                    if (serviceBuildersSemaphore.availablePermits() == 0)
                        serviceBuildersSemaphore.release();

                    // A builder whose earlier construction failed still has no instance, so
                    // getInstance tries again here with the same arguments. baseType.cast throws
                    // ClassCastException if a registered instance is not a baseType.
                    return baseType.cast(builder.getInstance(paramsValues));
                }
            }
        }

        // implType comes from the registration, so the object built is of whatever class was
        // registered for this key.
        ServiceBuilder<TReturn> serviceBuilder = new ServiceBuilder<TReturn>(baseType, serviceInfo.implType, tag);

        // The builder is added before construction runs. A failed build therefore still leaves an
        // entry, and later calls with the same arguments match it and retry.
        if (serviceInfo.scope == Scope.Singleton) {
            serviceBuilders.add(serviceBuilder);
        }

        // The permit is released before construction, so constructors run outside the semaphore
        // but still under the class lock. Since synchronized is reentrant, a constructor may call
        // resolve itself without blocking.
        if (serviceBuildersSemaphore.availablePermits() == 0)
            serviceBuildersSemaphore.release();

        return serviceBuilder.getInstance(paramsValues);
    }

    /**
     * Collects the tag of every registered key whose tag ends with suffix. For example,
     * "CatalogActor" picks up the actor-view tags for CatalogActor, BaseCatalogActor,
     * NewsCatalogActor and the other actor names ending that way. A null suffix or an empty map
     * gives null rather than an empty list. An empty suffix matches every tag, the default one
     * included.
     */
    @Nullable
    public static List<String> getAllTags(@Nullable String suffix) {
        if (suffix == null || serviceImplMap == null || serviceImplMap.isEmpty())
            return null;

        List<String> result = new ArrayList<>();

        // Iteration follows HashMap order, so the order of the result is not defined.
        for (Map.Entry<ImplMapKey, ServiceInfo> entry : serviceImplMap.entrySet()) {
            ImplMapKey key = entry.getKey();
            if (key == null)
                continue;

            // A tag registered under several base types is added once for each of its keys, so the
            // list can hold the same tag more than once.
            if (key.tag.endsWith(suffix))
                result.add(key.tag);
        }

        return result;
    }

    /**
     * Key type of serviceImplMap. Two keys are equal when both their tags and their base classes
     * are equal, so one tag can carry different implementations for different base types.
     */
    private static class ImplMapKey {
        final Class<?> baseType;
        final String tag;

        ImplMapKey(Class<?> baseType,
                   String tag) {
            this.baseType = baseType;
            this.tag = tag;
        }

        @Override
        public boolean equals(Object other) {
            return other != null &&
                    other instanceof ImplMapKey &&
                    ImplMapKey.class.cast(other).tag.equals(tag) &&
                    ImplMapKey.class.cast(other).baseType.equals(baseType);
        }

        // Constant hash: all keys share one bucket and lookups rely on equals().
        @Override
        public int hashCode() {
            // Every map operation therefore walks that one bucket using equals, so its cost grows
            // with the number of registrations, such as the 75 added by registerActorViews.
            return 123;
        }
    }

    /**
     * Registration payload for one key: the class resolve constructs and whether its builder is
     * cached (Singleton) or dropped after each call.
     */
    private static class ServiceInfo {
        private Class<?> implType;
        private Scope scope;

        ServiceInfo(@Nonnull Class<?> implType,
                    @Nonnull Scope scope) {
            this.implType = implType;
            this.scope = scope;
        }
    }

    /**
     * Builds at most one object of implType and caches it in implementationInstance. resolve keeps
     * the builder in serviceBuilders only for Singleton scope and for registered instances. A
     * builder is identified for matching by baseType, tag and the arguments its getInstance
     * recorded.
     */
    private static class ServiceBuilder<TReturn> {
        private Class<TReturn> baseType;
        private Class<?> implType;
        private String tag;
        /**
         * Arguments of the last getInstance call that got past the cache check. It stays null for
         * preset instances and for builds started with a null array, and it is what resolve's
         * Singleton match compares against.
         */
        private Object[] paramsValues;
        /**
         * Runtime classes of paramsValues, used to look up the constructor.
         */
        private Class[] paramsTypes;
        /**
         * Once non-null, getInstance returns it without looking at the arguments it is given.
         */
        private TReturn implementationInstance;

        ServiceBuilder(@Nonnull Class<TReturn> baseType,
                       @Nonnull Class<?> implType,
                       String tag
        ) {
            this.baseType = baseType;
            this.implType = implType;
            this.tag = tag;
        }

        /**
         * Returns the cached object when there is one, even if the arguments passed now differ.
         * Otherwise it records the arguments, finds a public constructor whose parameter types
         * equal the arguments' runtime classes, invokes it and caches the result.
         */
        TReturn getInstance(Object... paramsValues) {
            if (implementationInstance != null)
                return implementationInstance;
            Object instance = null;
            try {
                // Stored before construction is tried, so a builder whose construction fails still
                // matches later calls that pass the same arguments.
                this.paramsValues = paramsValues;
                ArrayList<Class> paramsTypesList = new ArrayList<>();
                // Each argument's getClass() is used, so a null element throws
                // NullPointerException, which is logged by the catch below, and null is returned.
                // Passing Integer 5 needs a constructor declared with Integer, not int or Number.
                if (this.paramsValues != null)
                    for (Object param : this.paramsValues) {
                        paramsTypesList.add(param.getClass());
                    }
                paramsTypes = paramsTypesList.toArray(new Class[0]);

                // Both a null array and an empty array reach this branch and use the public
                // no-argument constructor.
                if (paramsTypes.length == 0)
                    instance = implType
                            .getConstructor()
                            .newInstance();
                else {
                    // getConstructor searches only public constructors and needs an exact match of
                    // the parameter classes; when none matches it throws NoSuchMethodException,
                    // which is caught below.
                    instance = implType
                            .getConstructor(paramsTypes)
                            .newInstance(paramsValues);
                }
                // baseType.cast throws ClassCastException if the object built is not a baseType;
                // that is caught below like the reflection errors, and nothing is cached.
                implementationInstance = baseType.cast(instance);
            } catch (Exception e) {
                // Every failure ends here, from a missing constructor to an exception thrown by
                // the constructor itself. Only its message is logged, and the method goes on to
                // return the still-null cache.
                GarnetecLogger.logError(TAG, "Instance creation exception: " + e.getMessage());
            }

            // Null after any failure, so code that calls resolve has to handle a null result.
            return implementationInstance;
        }
    }
}
