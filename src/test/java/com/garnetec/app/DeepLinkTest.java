package com.garnetec.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor;
import com.garnetec.core.utilities.deeplinks.UrlResolver;
import com.garnetec.core.utilities.firebase.service.FirebaseMessageService;

import org.junit.Test;

/**
 * Links opened in the app and from a tapped push notification.
 */
public class DeepLinkTest extends AppTestBase {

    @Test
    public void actorAndHtmlLinksOpenTheirScreens() throws Exception {
        startApp();
        // A member taps a link once the first tab shows (its root goes on the tab's stack off the start).
        waitUntil("the first tab is shown", () -> shownActor("NewsCatalogActor") != null);
        UrlResolver.openUrl("actor:2");
        waitUntil("the linked actor is shown", () -> shownActor("MenuListActor") != null);

        // An HTML page link names its page item; the message is handed on to the page.
        UrlResolver.openUrl("html:?schemaId=htmlPages&objectId=about&message=Hello");
        waitUntil("the HTML page is shown", () -> shownActor("HtmlPageActor") != null);

        // A link opened while the app is in the background has no tab to open in: the chat is a
        // modal, and its room check finds no room.
        controller.pause();
        UrlResolver.openUrl("messenger:?roomId=room-that-is-gone");
        waitUntil("the chat is presented", () -> ((BaseNavigationActor) invoke(controller.get(), "getRootActor")).getPresentedModalActorView() != null);
        controller.resume();
        waitUntil("the chat is shown", () -> shownActor("MessengerChatActor") != null);
    }

    @Test
    public void tappedPushNotificationOpensItsLink() throws Exception {
        MainActivity app = (MainActivity) startApp();

        FirebaseMessageService.showNotification("News", "Read it", "actor:95", null);
        NotificationManager notificationManager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(notificationManager).getAllNotifications().get(0);
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        controller.newIntent(tap);

        waitUntil("the push link's actor is shown", () -> shownActor("HtmlPageActor") != null);
        assertEquals(95, ((BaseNavigationActor) shownActor("HtmlPageActor")).getActorId());
    }
}
