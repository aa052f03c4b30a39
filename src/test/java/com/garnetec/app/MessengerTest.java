/*
 * Drives the messenger screens of MainActivity against the test backend. The app signs in as user
 * 1 through startSignedInAs, while users 2 and 3 act through their own HTTP sessions and OkHttp
 * web sockets opened by the helpers at the bottom. The current screen is reached by reflection,
 * from the root actor to the selected tab's stack and its top view; taps find a visible TextView
 * and walk up to a clickable parent. Actions that may block run on new threads, and every check
 * polls with waitUntil, often reading rooms, members and messages back through the backend's REST
 * API.
 */
package com.garnetec.app;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.garnetec.core.R;
import com.garnetec.core.controls.SwipeHelper;
import com.garnetec.core.ioc.GarnetecIoC;
import com.garnetec.core.messenger.MessengerManager;
import com.garnetec.core.mvna.actorviews.adapters.base.BaseListItem;
import com.garnetec.core.mvna.actorviews.adapters.dto.OutgoingMessageItem;
import com.garnetec.core.mvna.actorviews.ImagesCropActorView;
import com.garnetec.core.mvna.actorviews.base.BaseNavigationActorView;
import com.garnetec.core.mvna.interfaces.ApplicationLifecycleManager;
import com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor;
import com.garnetec.core.mvna.navigationactors.messenger.MessengerChatActor;
import com.garnetec.core.mvna.navigationactors.messenger.MessengerChatListActor;
import com.garnetec.core.mvna.navigationactors.messenger.MessengerNewChatActor;
import com.garnetec.core.mvna.navigationactors.messenger.MessengerRoomPageActor;
import com.garnetec.core.utilities.badges.BadgesManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * The messenger from the start (MainActivity against the backend stand-in, seed messenger.json):
 * the app signs in as Anna (user 1); Boris (user 2) takes part through his own session and socket,
 * as another device would.
 */
@Config(qualifiers = "h1600dp")
public class MessengerTest extends AppTestBase {

    /**
     * One client for the sessions, downloads and other users' sockets; the 30-second read timeout
     * covers each of them.
     */
    private final OkHttpClient http = new OkHttpClient.Builder().readTimeout(30, TimeUnit.SECONDS).build();
    /**
     * Sockets opened for the other users during a test, which are cancelled after it so none of
     * them outlives the test.
     */
    private final List<WebSocket> otherSockets = new ArrayList<>();

    /** A new process has no messenger manager yet; the one of an earlier test is closed. */
    @Before
    public void resetMessenger() throws Exception {
        // The singleton field is private and is read by reflection to find out whether an earlier
        // test left a manager behind.
        Field instance = MessengerManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        if (instance.get(null) != null) {
            // An existing manager is sent to the background before it is dropped.
            MessengerManager.getInstance().appIsGoingBackground();
        }
        // With the field null, the next getInstance creates a new manager.
        instance.set(null, null);
    }

    @After
    public void closeOtherSockets() throws Exception {
        for (WebSocket socket : otherSockets) {
            socket.cancel();
        }
    }

    /**
     * Starts the app signed in as Anna through the login form (an anonymous login would carry
     * only the anonymous group and see no colleague in a group).
     */
    @Override
    protected android.app.Activity startApp() throws Exception {
        // Uses the form login of the base class and returns the activity the controller holds.
        startSignedInAs("anna");
        return controller.get();
    }

    @Test
    public void chatListShowsRoomsWithLastMessageAndUnreadCount() throws Exception {
        startApp();
        click("Chats");
        waitForTexts("Team", "Boris Petrov", "Company news", "The office is closed on Friday");
        // Read only after the texts are on screen, so the top actor is the chat list.
        final MessengerChatListActor chatList = (MessengerChatListActor) topActor();
        // The public group Anna is not in is offered.
        waitUntil("one public group is available", () -> chatList.getAvailableGroupsCount() == 1);
        // The channel's one message from Boris is unread.
        View newsRow = rowOf("Company news");
        // The unread count appears as the text "1" somewhere inside the room's row.
        assertTrue(textsIn(newsRow).contains("1"));
        // A message for a room on the list becomes its last message (the room is stored with it).
        socketOf("boris").send(frame("sendMessage", "{\"roomId\":\"room-team\",\"localId\":\"b3\",\"message\":\"Coffee at three\"}"));
        waitForTexts("Coffee at three");
        // The stored room is read straight from the local database until its last message carries
        // the new text.
        waitUntil("the room is stored with it", () -> "Coffee at three".equals(com.garnetec.core.dal.DataBaseManager.getInstance()
                .getObject(com.garnetec.core.dal.dto.MessengerRoomItem.class, "id", "room-team").getLastMessage().getMessage()));
    }

    @Test
    public void roomLoadsHistorySendsAndReceivesOverTheSocket() throws Exception {
        startApp();
        click("Chats");
        click("Team");
        waitForTexts("Welcome to the team", "Standup at 10");
        final MessengerChatActor chat = (MessengerChatActor) topActor();

        // Anna's message goes out over the socket and comes back as sent (status 0).
        final EditText input = (EditText) topView().getView().findViewById(R.id.message_edit_text);
        input.setText("See you there");
        // sendMessage is called only once the actor's flag allows sending.
        waitUntil("sending is allowed", () -> chat.allowSendMessage.get());
        chat.sendMessage();
        // Polls the chat's items for an outgoing message with this text and sending status 0.
        waitUntil("the message came back from the server", () -> {
            for (BaseListItem item : chat.getMessages()) {
                if (item instanceof OutgoingMessageItem && "See you there".equals(((OutgoingMessageItem) item).getMessageText())
                        && ((OutgoingMessageItem) item).getSendingStatus() == 0) {
                    return true;
                }
            }
            return false;
        });
        // Checked from user 2's side through the REST message list.
        assertTrue(messagesOf("boris", "room-team").contains("See you there"));

        // Boris types, then writes: both arrive through the socket.
        WebSocket boris = socketOf("boris");
        // A typing event of type 1 for the room, which the chat shows through typingText.
        boris.send(frame("sendTyping", "{\"roomId\":\"room-team\",\"type\":1}"));
        waitUntil("Boris is shown typing", () -> chat.typingText.get() != null && !chat.typingText.get().isEmpty());
        boris.send(frame("sendMessage", "{\"roomId\":\"room-team\",\"localId\":\"b1\",\"message\":\"Are you coming?\"}"));
        waitForTexts("Are you coming?");
    }

    @Test
    public void typingOfAColleagueEndsFiveSecondsAfterHisLastEventWhileAnotherTypes() throws Exception {
        startApp();
        click("Chats");
        click("Team");
        waitUntil("the chat is open", () -> topActor() instanceof MessengerChatActor
                && ((MessengerChatActor) topActor()).isRoomChecked.get() && topView().isResumed());
        // The actor's private map of users currently shown as typing, read by reflection; it is
        // keyed by user id (2 and 3 here).
        @SuppressWarnings("unchecked")
        final com.garnetec.core.utilities.classes.LinkedBlockingMap<Integer, ?> typing =
                (com.garnetec.core.utilities.classes.LinkedBlockingMap<Integer, ?>) field(topActor(), "currentlyTypingUsers");
        // Opened before any typing is sent and before the timer starts, so waiting for this socket
        // to open is not counted.
        WebSocket clara = socketOf("clara");
        socketOf("boris").send(frame("sendTyping", "{\"roomId\":\"room-team\",\"type\":1}"));
        waitUntil("Boris is shown typing", () -> typing.containsKey(2));
        // Start of the span in which user 2 is shown typing, taken once the map holds key 2.
        long borisTyped = System.currentTimeMillis();
        // User 3 starts typing 2.5 s into user 2's span, so user 3's event falls inside it.
        Thread.sleep(2500);
        clara.send(frame("sendTyping", "{\"roomId\":\"room-team\",\"type\":1}"));
        waitUntil("Clara is shown typing", () -> typing.containsKey(3));
        waitUntil("Boris is no longer shown typing", () -> !typing.containsKey(2));
        long shown = System.currentTimeMillis() - borisTyped;
        // The limit of 6.5 s leaves 1.5 s over the five seconds after user 2's only event, so user
        // 3's later event must not keep user 2 shown.
        assertTrue("Boris was shown typing for " + shown + " ms", shown < 6500);
    }

    @Test
    public void roomDeletesAMessageBelowOneThatFailed() throws Exception {
        startApp();
        click("Chats");
        click("Project");
        waitUntil("the chat is open", () -> topActor() instanceof MessengerChatActor
                && ((MessengerChatActor) topActor()).isRoomChecked.get() && topView().isResumed());
        final MessengerChatActor chat = (MessengerChatActor) topActor();
        waitForTexts("Kick-off on Monday");

        // The server ends Anna's socket: her next message is not sent and stays in the list as failed.
        Object messenger = field(backend(), "messenger");
        for (java.util.Map.Entry<?, ?> socket : ((java.util.Map<?, ?>) field(messenger, "socketUsers")).entrySet()) {
            if (Integer.valueOf(1).equals(socket.getValue())) {
                // Each socket of user 1 is found in the sockets map by its key and ended through
                // its closeSession method.
                invoke(((java.util.Map<?, ?>) field(messenger, "sockets")).get(socket.getKey()), "closeSession");
            }
        }
        // The message is only sent once the app has noticed its socket is gone.
        waitUntil("the app's socket is closed", () -> !MessengerManager.getInstance().isSocketInitiated());
        ((EditText) topView().getView().findViewById(R.id.message_edit_text)).setText("Draft");
        waitUntil("sending is allowed", () -> chat.allowSendMessage.get());
        chat.sendMessage();
        waitUntil("the message failed", () -> {
            for (BaseListItem item : chat.getMessages()) {
                if (item instanceof OutgoingMessageItem && "Draft".equals(((OutgoingMessageItem) item).getMessageText())) {
                    // The first outgoing item with the text decides the result: status 2 means it
                    // failed.
                    return ((OutgoingMessageItem) item).getSendingStatus() == 2;
                }
            }
            return false;
        });

        // Anna deletes her older message through its context menu.
        rowOf("Kick-off on Monday").performLongClick();
        // A menu item with group id 1 is passed to the view's context handler for the long-pressed
        // row, and then "Yes" is tapped.
        RoboMenuItem delete = new RoboMenuItem();
        delete.setGroupId(1);
        topView().onContextItemSelected(delete);
        click("Yes");
        // Requires the message to be gone both from the server's list, as user 2 sees it, and from
        // the chat's items.
        waitUntil("the message is deleted and its row removed", () -> !messagesOf("boris", "room-project").contains("Kick-off on Monday")
                && chat.getMessages().stream().noneMatch(item -> item instanceof OutgoingMessageItem
                        && "Kick-off on Monday".equals(((OutgoingMessageItem) item).getMessageText())));
    }

    @Test
    public void messageInAnotherScreenShowsNotificationAndBadge() throws Exception {
        startApp();
        // The badge must equal the number of rooms the backend reports unread for user 1.
        waitUntil("the badge counts the rooms with unread messages",
                () -> BadgesManager.getInstance().getBadgeValue("messenger") == unreadRoomsOf("anna").size());
        assertTrue(unreadRoomsOf("anna").contains("room-news"));

        WebSocket boris = socketOf("boris");
        boris.send(frame("sendMessage", "{\"roomId\":\"room-boris\",\"localId\":\"b2\",\"message\":\"Lunch at noon?\"}"));
        // The in-app notification shows the sender's name and the text while user 1 is on another
        // screen.
        waitForTexts("Boris Petrov", "Lunch at noon?");
        waitUntil("the badge counts the direct room", () -> unreadRoomsOf("anna").contains("room-boris")
                && BadgesManager.getInstance().getBadgeValue("messenger") == unreadRoomsOf("anna").size());

        // Tapping the notification opens the room, which reads it.
        click("Lunch at noon?");
        waitUntil("the direct room is open", () -> topActor() instanceof MessengerChatActor
                && ((MessengerChatActor) topActor()).getCurrentRoom() != null
                && "room-boris".equals(((MessengerChatActor) topActor()).getCurrentRoom().getMessengerRoomItem().getId()));
        // Opening the room must clear it from the unread list, with the badge matching the new
        // count.
        waitUntil("the room is read", () -> !unreadRoomsOf("anna").contains("room-boris")
                && BadgesManager.getInstance().getBadgeValue("messenger") == unreadRoomsOf("anna").size());
    }

    @Test
    public void newDirectChatWithContact() throws Exception {
        startApp();
        click("Chats");
        waitForTexts("Team");
        // startNewDialog runs on a new thread, and the new screen is awaited by polling.
        runInBackground(((MessengerChatListActor) topActor())::startNewDialog);
        waitUntil("the new chat screen is shown", () -> topActor() instanceof MessengerNewChatActor && topView().isResumed());
        click("Clara Smirnova");
        // A direct room is identified by its userId, here 3, the contact that was picked.
        waitUntil("the direct chat with Clara is open", () -> topActor() instanceof MessengerChatActor
                && ((MessengerChatActor) topActor()).getCurrentRoom() != null
                && Integer.valueOf(3).equals(((MessengerChatActor) topActor()).getCurrentRoom().getMessengerRoomItem().getUserId()));
        // The new room also appears in user 3's room list, titled with user 1's display name.
        assertTrue(roomTitlesOf("clara").contains("Anna Ivanova"));
    }

    @Test
    public void newGroupAndNewChannelWithMembers() throws Exception {
        // The messenger's manager is made before the configuration is there (in CI an earlier
        // process's thread did so); it reads the configuration once it is set up.
        try {
            // getInstance is called before any configuration exists, and the RuntimeException it
            // may throw is ignored.
            MessengerManager.getInstance();
        } catch (RuntimeException noConfigurationYet) {
        }
        startApp();
        click("Chats");
        waitForTexts("Team");
        runInBackground(((MessengerChatListActor) topActor())::startNewDialog);
        waitUntil("the new chat screen is shown", () -> topActor() instanceof MessengerNewChatActor && topView().isResumed());
        final MessengerNewChatActor newChat = (MessengerNewChatActor) topActor();

        // The group screen is opened on another thread; createRoom then waits for it and fills it
        // in.
        runInBackground(newChat::createNewGroupRoom);
        createRoom("Book club", R.id.edit_text_group_name, "Boris Petrov");
        waitUntil("the group's chat is open", () -> topActor() instanceof MessengerChatActor
                && ((MessengerChatActor) topActor()).getCurrentRoom() != null);
        assertTrue(roomTitlesOf("boris").contains("Book club"));

        // Creating the group went back to the chat list before opening the room.
        topView().getActivity().onBackPressed();
        waitUntil("the chat list is back", () -> topActor() instanceof MessengerChatListActor && topView().isResumed());
        runInBackground(((MessengerChatListActor) topActor())::startNewDialog);
        waitUntil("the new chat screen is shown", () -> topActor() instanceof MessengerNewChatActor && topView().isResumed());
        final MessengerNewChatActor newChat2 = (MessengerNewChatActor) topActor();
        runInBackground(newChat2::createNewChannelRoom);
        createRoom("Weekly digest", R.id.edit_text_channel_name, "Clara Smirnova");
        waitUntil("the channel's chat is open", () -> topActor() instanceof MessengerChatActor
                && ((MessengerChatActor) topActor()).getCurrentRoom() != null
                && ((MessengerChatActor) topActor()).isChannel());
        assertTrue(roomTitlesOf("clara").contains("Weekly digest"));
        // Only user 3 was picked for the channel, so user 2 must not see it.
        assertFalse(roomTitlesOf("boris").contains("Weekly digest"));
    }

    @Test
    public void roomPageRenamesMutesAndChangesMembers() throws Exception {
        startApp();
        click("Chats");
        click("Project");
        waitUntil("the chat is open", () -> topActor() instanceof MessengerChatActor
                && ((MessengerChatActor) topActor()).isRoomChecked.get() && topView().isResumed());
        // The room button in the chat's options menu opens the room page.
        topView().onOptionsItemSelected(new RoboMenuItem(R.id.menu_messenger_chat_room_button));
        waitUntil("the room page shows the members", () -> topActor() instanceof MessengerRoomPageActor
                && textsOnScreen().containsAll(Arrays.asList("Boris Petrov", "Clara Smirnova")));
        final MessengerRoomPageActor page = (MessengerRoomPageActor) topActor();

        // Remove Clara (with confirmation), then add her again through the member picker.
        View claraRow = rowOf("Clara Smirnova");
        // The row's remove control asks for confirmation, which "OK" gives.
        claraRow.findViewById(R.id.layout_remove_from_members).performClick();
        click("OK");
        // Checked both on the server (as user 1 sees the room) and in the page's member list.
        waitUntil("Clara left the room", () -> !membersOf("anna", "room-project").contains(3) && !page.getMembers().contains(3));
        final com.garnetec.core.mvna.actorviews.messenger.MessengerRoomPageActorView pageView =
                (com.garnetec.core.mvna.actorviews.messenger.MessengerRoomPageActorView) topView();
        // addMembersClick runs on another thread; the picker shows as a new top actor in place of
        // the page.
        runInBackground(pageView::addMembersClick);
        waitUntil("the member picker is shown", () -> topActor() != page && topView().isResumed());
        click("Clara Smirnova");
        // Picking the member returns to the same page instance.
        waitUntil("Clara is a member again", () -> membersOf("anna", "room-project").contains(3) && topActor() == page);

        // Rename and mute.
        EditText name = (EditText) topView().getView().findViewById(R.id.edit_text_group_name);
        name.setText("Project X");
        // The new name is saved through the save menu item and checked in user 2's room titles.
        topView().onOptionsItemSelected(new RoboMenuItem(R.id.menu_group_title_save));
        waitUntil("the room is renamed", () -> roomTitlesOf("boris").contains("Project X"));
        topView().getView().findViewById(R.id.switch_group_notification).performClick();
        // The switch toggles the notifications, which the server then reports as false.
        waitUntil("the room is muted", () -> !roomOf("anna", "room-project").get("notifications").getAsBoolean());

        // Leaving closes the page and the chat.
        final int stackSize = (Integer) invoke(selectedTabStack(), "getStackSize");
        topView().getView().findViewById(R.id.button_leave_chat).performClick();
        click("OK");
        waitUntil("Anna left the room", () -> !membersOf("boris", "room-project").contains(1)
                && (Integer) invoke(selectedTabStack(), "getStackSize") == stackSize - 2);
    }

    @Test
    public void roomSendsAMessageWithAPhoto() throws Exception {
        // Writes a 40 by 30 RGB PNG into the app's files directory as the file the gallery will
        // return.
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo.png");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", photo);
        // Grants the media, storage and camera permissions up front, so no permission prompt stops
        // the flow.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.MANAGE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        startApp();
        click("Chats");
        click("Team");
        waitUntil("the chat is open", () -> topActor() instanceof MessengerChatActor
                && ((MessengerChatActor) topActor()).isRoomChecked.get() && topView().isResumed());
        final MessengerChatActor chat = (MessengerChatActor) topActor();

        // The gallery (MediaPickerActivity) hands back the picked file; the photo is cropped, then uploaded.
        runInBackground(chat::addAttach);
        click("Gallery");
        // The intent the activity started for a result when "Gallery" was tapped.
        Intent picker = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        assertTrue(picker.getComponent().getClassName().endsWith("MediaPickerActivity"));
        // Answers that intent with RESULT_OK and the photo's file URI in the "filesPaths" string
        // array.
        shadowOf(controller.get()).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra("filesPaths", new String[]{Uri.fromFile(photo).toString()}));
        // The crop screen is presented as a modal over the root, and its crop button is tapped
        // once it has resumed.
        waitUntil("the crop screen is shown", () -> app().getRootActor().getPresentedModalActorView() instanceof ImagesCropActorView
                && ((ImagesCropActorView) app().getRootActor().getPresentedModalActorView()).isResumed());
        ((ImagesCropActorView) app().getRootActor().getPresentedModalActorView()).getView().findViewById(R.id.text_crop_button).performClick();
        // Sending waits for exactly one attachment and for the flag that allows sending.
        waitUntil("the photo is uploaded", () -> chat.attachCount.get() != null && chat.attachCount.get() == 1 && chat.allowSendMessage.get());
        chat.sendMessage();

        waitUntil("Boris gets the photo", () -> {
            // Element 0 of user 2's list is taken as the newest message. It must come from user 1,
            // hold a single "photo" attachment, and have a file that downloads to more than zero
            // bytes.
            JsonObject last = call("GET", "v2/messenger/message/list/room-team", sessionOf("boris"), null).getAsJsonArray().get(0).getAsJsonObject();
            JsonArray attachments = last.getAsJsonArray("attachments");
            return last.get("userId").getAsInt() == 1 && attachments != null && attachments.size() == 1
                    && "photo".equals(attachments.get(0).getAsJsonObject().get("type").getAsString())
                    && download(attachments.get(0).getAsJsonObject().get("fileId").getAsString()) > 0;
        });
    }

    @Test
    public void chatListSwipeMutesAndDeletesARoom() throws Exception {
        startApp();
        click("Chats");
        waitForTexts("Hiking", "Trail on Sunday");

        // The row's second underlay button toggles the notifications, the first deletes (after confirmation).
        pressSwipeButton("Hiking", 1);
        waitUntil("the room is muted", () -> !roomOf("anna", "room-hiking").get("notifications").getAsBoolean());
        pressSwipeButton("Hiking", 0);
        waitUntil("the delete is confirmed", () -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        // The dialog's positive button is found in the latest shown dialog.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.relative_delete_room_dialog_positive_button).performClick();
        waitUntil("the room is gone", () -> roomOf("anna", "room-hiking") == null && !textsOnScreen().contains("Hiking"));
        // Deleting the room also removed user 1 from its members on the server.
        assertFalse(membersOf("boris", "room-hiking").contains(1));

        // Rooms left on another device go up as they are left, then leave the list in one update
        // (the update the list asks for when it is shown again).
        final MessengerChatListActor chatList = (MessengerChatListActor) topActor();
        // User 2 creates three private groups with user 1 as a member; each title goes into the
        // JSON body by concatenation.
        List<String> trips = new ArrayList<>();
        for (String title : Arrays.asList("Trip A", "Trip B", "Trip C")) {
            trips.add(call("POST", "v2/messenger/rooms", sessionOf("boris"), "{\"title\":\"" + title + "\",\"type\":\"privateGroup\",\"members\":[1]}")
                    .getAsJsonObject().get("id").getAsString());
        }
        // Loads the room updates once, so all three new rooms are listed.
        runInBackground(chatList::loadRoomUpdates);
        waitForTexts("Trip A", "Trip B", "Trip C");
        // User 1 leaves C, then B, then A; the room left last rises highest, so A ends up at
        // position 0, B at 1 and C at 2.
        for (int i = 2; i >= 0; i--) {
            call("PUT", "v2/messenger/rooms/" + trips.get(i) + "/members/remove", sessionOf("anna"), "{}");
        }
        final androidx.recyclerview.widget.RecyclerView rooms = topView().getView().findViewById(R.id.recycler_dialogs_view);
        waitUntil("the rooms went up", () -> positionOf(rooms, "Trip A") == 0 && positionOf(rooms, "Trip B") == 1 && positionOf(rooms, "Trip C") == 2);
        // Row count before the next update, which must remove exactly these three.
        final int count = rooms.getAdapter().getItemCount();
        runInBackground(chatList::loadRoomUpdates);
        // The count must drop by three and none of the three titles may be among the attached
        // rows.
        waitUntil("just the three rooms are gone", () -> rooms.getAdapter().getItemCount() == count - 3
                && positionOf(rooms, "Trip A") < 0 && positionOf(rooms, "Trip B") < 0 && positionOf(rooms, "Trip C") < 0);
    }

    @Test
    public void newsItemSharedIntoAChat() throws Exception {
        startApp();
        // The share control on the news row opens the list of rooms to share into.
        rowOf("Quarterly results published").findViewById(R.id.layout_share).performClick();
        final androidx.recyclerview.widget.RecyclerView rooms = controller.get().findViewById(R.id.recycler_share_rooms);
        waitUntil("the share list shows Team", () -> {
            // Scrolls 100 px at a time until a row shows the room.
            if (!textsOnScreen().contains("Team") && rooms.getAdapter() != null) {
                rooms.scrollBy(0, 100);
            }
            return textsOnScreen().contains("Team");
        });
        click("Team");
        controller.get().findViewById(R.id.button_share).performClick();
        waitUntil("the news reaches the room", () -> {
            JsonObject last = call("GET", "v2/messenger/message/list/room-team", sessionOf("boris"), null).getAsJsonArray().get(0).getAsJsonObject();
            JsonArray attachments = last.getAsJsonArray("attachments");
            // The newest message of the room must carry one attachment whose id is the shared
            // item's, cn1.
            return attachments != null && attachments.size() == 1 && "cn1".equals(attachments.get(0).getAsJsonObject().get("id").getAsString());
        });
        click("Chats");
        click("Team");
        waitForTexts("Quarterly results published");
    }

    // ---- the chat list's swipe buttons ----

    /** Draws the row's underlay buttons as a left swipe does and taps the one at the index. */
    private void pressSwipeButton(String rowText, int index) throws Exception {
        // Draws a row's underlay buttons the way a left swipe would, then taps the one at the
        // given index.
        View row = rowOf(rowText);
        androidx.recyclerview.widget.RecyclerView list = (androidx.recyclerview.widget.RecyclerView) row.getParent();
        // The private swipe helper of the chat list view, read by reflection.
        Field field = topView().getClass().getDeclaredField("swipeHelper");
        field.setAccessible(true);
        SwipeHelper helper = (SwipeHelper) field.get(topView());
        androidx.recyclerview.widget.RecyclerView.ViewHolder holder = list.getChildViewHolder(row);
        List<SwipeHelper.UnderlayButton> buttons = new ArrayList<>();
        // Fills the list with the buttons that the helper builds for this row's holder.
        helper.instantiateUnderlayButton(holder, buttons);
        // onDraw is called first on a canvas the size of the row with the full row rectangle,
        // before a click at point (1, 1) inside it is asserted to be taken.
        buttons.get(index).onDraw(new Canvas(Bitmap.createBitmap(row.getWidth(), row.getHeight(), Bitmap.Config.ARGB_8888)),
                new RectF(0, 0, row.getWidth(), row.getHeight()), holder.getAdapterPosition());
        assertTrue(buttons.get(index).onClick(1, 1));
    }

    /** The position of the list's row that shows the text, -1 when none does. */
    private static int positionOf(androidx.recyclerview.widget.RecyclerView list, String text) {
        // Only attached children are searched, so a row that has been scrolled out of view also
        // gives -1.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (textsIn(list.getChildAt(i)).contains(text)) {
                return list.getChildAdapterPosition(list.getChildAt(i));
            }
        }
        return -1;
    }

    // ---- the new group / channel screen ----

    private void createRoom(String title, int titleField, String member) throws Exception {
        // The screen's header leaves room for few rows: the list scrolls on until the member's row is drawn.
        waitUntil("the new room screen lists " + member, () -> {
            // one read of the top screen: a push on another thread can change it between reads
            BaseNavigationActorView top = topView();
            // The wait goes on while the top screen is missing, not resumed, or lacks the title
            // field.
            if (top == null || !top.isResumed() || top.getView().findViewById(titleField) == null) {
                return false;
            }
            androidx.recyclerview.widget.RecyclerView list = listIn(top.getView());
            // Scrolls the first list inside the screen while the member's name is not yet shown.
            if (!textsOnScreen().contains(member) && list != null) {
                list.scrollBy(0, 100);
            }
            return textsOnScreen().contains(member);
        });
        ((EditText) topView().getView().findViewById(titleField)).setText(title);
        click(member);
        topView().onOptionsItemSelected(new RoboMenuItem(R.id.menu_create_new_group_chat_save));
    }

    // ---- the app's screens ----

    private static androidx.recyclerview.widget.RecyclerView listIn(View view) {
        // Depth-first search that returns the first RecyclerView found, or null when there is
        // none.
        if (view instanceof androidx.recyclerview.widget.RecyclerView) {
            return (androidx.recyclerview.widget.RecyclerView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            androidx.recyclerview.widget.RecyclerView list = listIn(((ViewGroup) view).getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return null;
    }

    /**
     * Follows the root actor to the selected tab id, its position and its tab tuple, and returns
     * the actor of that tab's navigation controller. Each call goes through reflection.
     */
    private Object selectedTabStack() throws Exception {
        Object bottom = invoke(controller.get(), "getRealRootActor");
        Object selectedId = invoke(bottom, "getSelectedActorId");
        int position = (Integer) bottom.getClass().getMethod("getPositionByActorId", int.class).invoke(bottom, selectedId);
        Object tab = bottom.getClass().getMethod("getTabInfoTupleByPosition", int.class).invoke(bottom, position);
        return invoke(invoke(tab, "getNavigationControllerTuple"), "getActor");
    }

    private BaseNavigationActorView topView() throws Exception {
        // The view on top of the selected tab's stack.
        return (BaseNavigationActorView) invoke(selectedTabStack(), "getTopActorView");
    }

    private BaseNavigationActor topActor() throws Exception {
        BaseNavigationActorView view = topView();
        // null when the stack has no top view.
        return view != null ? view.getNavigationActor() : null;
    }

    private static ApplicationLifecycleManager app() {
        // The lifecycle manager registered in GarnetecIoC, which holds the presented modal views.
        return GarnetecIoC.resolve(ApplicationLifecycleManager.class);
    }

    private static void runInBackground(Runnable runnable) {
        // Starts the action on a plain new thread and returns at once; callers then poll for its
        // effect.
        new Thread(runnable).start();
    }

    private void waitForTexts(final String... texts) throws Exception {
        // Polls until every given text is shown on the screen or in the latest open dialog.
        waitUntil("the screen shows " + Arrays.toString(texts), () -> textsOnScreen().containsAll(Arrays.asList(texts)));
    }

    /** Taps the visible text's nearest clickable parent (a row, a tab, a dialog button). */
    private void click(final String text) throws Exception {
        // Waits for the text first, so findText does not run before it is drawn.
        waitForTexts(text);
        View view = findText(text);
        // Climbs the parents until a view with click listeners is found; null means nothing can be
        // tapped.
        while (view != null && !view.hasOnClickListeners()) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        assertTrue("nothing to tap for " + text, view != null);
        view.performClick();
    }

    /** The list row (the child of a RecyclerView) that shows the text. */
    private View rowOf(String text) throws Exception {
        waitForTexts(text);
        View view = findText(text);
        // Climbs until the parent is a RecyclerView, which makes the view one of its rows.
        while (view != null && !(view.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        assertTrue("no row shows " + text, view != null);
        return view;
    }

    private View findText(String text) {
        // A showing dialog is searched first; the activity's window is searched only when the
        // dialog does not hold the text.
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        View found = dialog != null && dialog.isShowing() ? findText(dialog.getWindow().getDecorView(), text) : null;
        return found != null ? found : findText(controller.get().getWindow().getDecorView(), text);
    }

    private static View findText(View view, String text) {
        // An invisible view and its whole subtree are skipped.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // contentEquals compares any CharSequence, so styled text matches by its characters.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static List<String> textsIn(View view) {
        List<String> texts = new ArrayList<>();
        // Collects the texts of visible TextViews in depth-first order.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(textsIn(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    // ---- the other users, through the backend stand-in's API ----

    private String sessionOf(String login) throws Exception {
        // Logs in with a password equal to the login and returns a new session id on each call.
        return call("POST", "login", null, "{\"login\":\"" + login + "\",\"password\":\"" + login + "\"}")
                .getAsJsonObject().get("sessionId").getAsString();
    }

    private long download(String fileId) throws Exception {
        // Returns the size of the downloaded body in bytes, or 0 when the response fails.
        try (Response response = http.newCall(new Request.Builder().url(backendUrl() + "files/" + fileId + "/download").build()).execute()) {
            return response.isSuccessful() ? response.body().bytes().length : 0;
        }
    }

    private WebSocket socketOf(String login) throws Exception {
        // A one-element array, so the listener can set the flag that the wait reads.
        final boolean[] open = {false};
        WebSocket socket = http.newWebSocket(new Request.Builder()
                .url(backendUrl() + "messenger/socket?sessionId=" + sessionOf(login) + "&language=en").build(), new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                // Set on OkHttp's thread once the handshake completes.
                open[0] = true;
            }
        });
        // Recorded before the wait, so that even a socket that never opens is cancelled after the
        // test.
        otherSockets.add(socket);
        waitUntil(login + "'s socket is open", () -> open[0]);
        return socket;
    }

    private static String frame(String event, String payload) {
        // For example, ("sendTyping", "{\"roomId\":\"r\"}") gives
        // ["sendTyping","{\"roomId\":\"r\"}"], where the payload stays a string.
        JsonArray frame = new JsonArray();
        frame.add(event);
        frame.add(payload);
        return frame.toString();
    }

    private List<String> unreadRoomsOf(String login) throws Exception {
        List<String> ids = new ArrayList<>();
        // Each call logs in anew and returns the ids of the rooms the user has unread.
        for (JsonElement id : call("GET", "messenger/rooms/unread", sessionOf(login), null).getAsJsonArray()) {
            ids.add(id.getAsString());
        }
        return ids;
    }

    private JsonObject roomOf(String login, String roomId) throws Exception {
        // Searches the "updated" rooms of the user's updates for the id and returns null when it
        // is not there.
        for (JsonElement room : call("GET", "v2/messenger/rooms/updates", sessionOf(login), null).getAsJsonObject().getAsJsonArray("updated")) {
            if (roomId.equals(room.getAsJsonObject().get("id").getAsString())) {
                return room.getAsJsonObject();
            }
        }
        return null;
    }

    private List<String> roomTitlesOf(String login) throws Exception {
        List<String> titles = new ArrayList<>();
        for (JsonElement room : call("GET", "v2/messenger/rooms/updates", sessionOf(login), null).getAsJsonObject().getAsJsonArray("updated")) {
            JsonElement title = room.getAsJsonObject().get("title");
            // A missing or null title is kept as a null entry.
            titles.add(title == null || title.isJsonNull() ? null : title.getAsString());
        }
        return titles;
    }

    private List<Integer> membersOf(String login, String roomId) throws Exception {
        List<Integer> members = new ArrayList<>();
        // Ids of the room's members as that user sees them.
        for (JsonElement id : call("GET", "v2/messenger/rooms/" + roomId + "/members", sessionOf(login), null).getAsJsonArray()) {
            members.add(id.getAsInt());
        }
        return members;
    }

    private List<String> messagesOf(String login, String roomId) throws Exception {
        List<String> texts = new ArrayList<>();
        // Message texts in the order the server lists them, with null for messages that have no
        // text.
        for (JsonElement message : call("GET", "v2/messenger/message/list/" + roomId, sessionOf(login), null).getAsJsonArray()) {
            JsonElement text = message.getAsJsonObject().get("message");
            texts.add(text == null || text.isJsonNull() ? null : text.getAsString());
        }
        return texts;
    }
}
