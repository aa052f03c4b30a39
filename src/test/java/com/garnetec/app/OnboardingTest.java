/*
 * Robolectric tests drive the onboarding screens while signed in as seeded users, then check each
 * outcome on the in-process backend, either through API calls made with callAs or by reading the
 * backend's state while holding its lock. Some tests change that shared state (a plan's stages, a
 * profile's mentors, a localized text, a plan's progress) and some of them put it back afterwards.
 * Tests also allow for state that another test may have left behind. For example, one test
 * confirms the required task itself if it is still open, and the course test first resets the
 * course to not started. The helpers at the end read task status through the API and read
 * mentoring requests from the backend's collection.
 */
package com.garnetec.app;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;


/**
 * The onboarding screens from the start (seed/onboarding.json): Anna's plan "Welcome to Garnetec"
 * (two stages, one required task her mentor confirms), the course "Presentation skills", and mentoring:
 * Boris mentors Anna; Elena and Clara asked Boris to mentor them, Boris offered it to Dmitry.
 */
public class OnboardingTest extends ProfileTestSupport {

    @Test
    @SuppressWarnings("unchecked")
    public void planShowsTasksGroupedByStagesWithProgress() throws Exception {
        // a stage the administrator deleted comes first in the plan's data
        JsonObject plan = ((java.util.Map<String, JsonObject>) backendState("plans")).get("oplan1");
        // The seed's stages are kept so they can be put back at the end of the test.
        JsonArray seedBlocks = plan.getAsJsonArray("blocks");
        JsonArray blocks = new JsonArray();
        // The deleted stage has orderIndex 0 and comes first. The checks below still expect only
        // the seed's stages and tasks to be shown.
        blocks.add(JsonParser.parseString("{\"id\":\"ob0\",\"title\":\"Old stage\",\"orderIndex\":0,\"isDeleted\":true}"));
        blocks.addAll(seedBlocks);
        // The plan is replaced while holding the backend state's lock, the same lock every other
        // read and change of that state takes.
        synchronized (backendState()) {
            plan.add("blocks", blocks);
        }
        startSignedInAs("anna");
        openFromMenu("My plan");
        waitForTexts("Welcome to Garnetec", "First day", "First week", "points");
        // The total is shown as a text ending in " of 35".
        assertTrue(textsOnScreen().stream().anyMatch(text -> text.endsWith(" of 35"))); // points of all tasks
        click("First day");
        waitForTexts("Meet your team", "Set up your workplace");
        // A task of the second stage must not be listed under the first one.
        assertFalse(textsOnScreen().contains("Read the handbook"));
        // Restores the seed's stages so later tests see the plan unchanged.
        synchronized (backendState()) {
            plan.add("blocks", seedBlocks);
        }
    }

    @Test
    public void performerCompletesTaskOnItsPage() throws Exception {
        startSignedInAs("anna");
        openFromMenu("My plan");
        click("First day");
        click("Meet your team");
        View page = waitForPage();
        // Waits until the task page's web view has been given data that contains the task's text.
        // The data is read only after it is known not to be null.
        waitUntil("the task's text is shown", () -> shadowOf(findWebView(page)).getLastLoadDataWithBaseURL() != null
                && shadowOf(findWebView(page)).getLastLoadDataWithBaseURL().data.contains("Say hello to your colleagues."));
        byId(page, "text_task_complete_button").performClick();
        // Polls the backend's task status until the tap has been saved.
        waitUntil("the task is completed", () -> taskCompleted("anna", "ob1", "ot1"));
    }

    @Test
    public void mentorConfirmsTaskOfApprentice() throws Exception {
        // Anna (userId 1) marks the required task done herself. The next check shows this alone
        // does not complete it.
        callAs("anna", "PUT", "onboarding/tasks/ot2/complete", "{\"blockId\":\"ob1\",\"userId\":1,\"completed\":true}");
        assertFalse(taskCompleted("anna", "ob1", "ot2"));
        startSignedInAs("boris");
        openFromMenu("My plan");
        click("First day");
        click("Set up your workplace");
        View page = waitForPage();
        // The approve button appears only once the page has loaded, so the test waits before
        // tapping it.
        waitUntil("the approve button is shown", () -> byId(page, "text_task_select_state_button").isShown());
        byId(page, "text_task_select_state_button").performClick();
        // Mentor approval is what finally sets the task's completed flag on the backend.
        waitUntil("the mentor's confirmation reaches the backend", () -> taskCompleted("anna", "ob1", "ot2"));
    }

    @Test
    public void favouriteTaskIsListedAmongFavourites() throws Exception {
        // the mentor approves the first stage's required task (unless mentorConfirmsTaskOfApprentice did): the next stage opens
        if (!taskCompleted("anna", "ob1", "ot2")) {
            // The same endpoint, called as Boris the mentor, completes the task, which opens the
            // "First week" stage.
            callAs("boris", "PUT", "onboarding/tasks/ot2/complete", "{\"blockId\":\"ob1\",\"userId\":1,\"completed\":true}");
        }
        startSignedInAs("anna");
        openFromMenu("My plan");
        click("First week");
        click("Read the handbook");
        View page = waitForPage();
        waitUntil("the favourite mark is shown", () -> byId(page, "linear_fav_container").isShown());
        byId(page, "linear_fav_container").performClick();
        // Looks for the task id ot3 in the favourites store's text, read under the backend's lock.
        waitUntil("the favourite reaches the backend", () -> {
            synchronized (backendState()) {
                return backendState("favorites").toString().contains("ot3");
            }
        });
        // Once the favourite is saved, the mark on the page switches to its remove label.
        waitForTexts("Remove from favourites");
        // Goes back from the task page, then opens the favourites list from the menu.
        controller.get().onBackPressed();
        openFromMenu("Favourite tasks");
        waitForTexts("Read the handbook");
    }

    @Test
    public void customCourseIsStartedFromTheCourseList() throws Exception {
        startSignedInAs("anna");
        openFromMenu("Courses");
        click("Presentation skills");
        waitForActor("OnboardingTaskListActor");
        click("Start");
        // The course counts as started only when the updates carry a startedAt that is present and
        // not JSON null.
        waitUntil("the course is started", () -> callAs("anna", "GET", "onboarding/roadmaps/ocourse1/updates", null)
                .getAsJsonObject().has("startedAt")
                && !callAs("anna", "GET", "onboarding/roadmaps/ocourse1/updates", null).getAsJsonObject().get("startedAt").isJsonNull());
    }

    @Test
    public void apprenticeListsMentorsAndAsksAnotherToMentor() throws Exception {
        startSignedInAs("anna");
        openFromMenu("My mentors");
        waitForTexts("Boris Petrov");
        Object mentors = waitForActor("OnboardingMentorsListActor");
        // The actor is known here only by name, so its addUser method is called through
        // reflection, just as the screen's add action would call it.
        mentors.getClass().getMethod("addUser").invoke(mentors);
        waitForActor("OnboardingMentorSelectActor");
        click("Clara Smirnova");
        click("Yes");
        // The request must be from Anna (1) about Clara (3), with type "trainee".
        waitUntil("the request reaches the backend", () -> hasRequest(1, 3, "trainee"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void mentorAddsAndRemovesApprentices() throws Exception {
        // Clara mentors Elena, and the offer's text names Elena once, before her mentors
        synchronized (backendState()) {
            ((JsonObject) collectionItems("userProfiles").get("5")).add("mentorIds", JsonParser.parseString("[\"3\"]"));
            ((java.util.Map<String, java.util.Map<String, String>>) backendState("strings")).get("en")
                    .put("OnboardingApprenticeSelectActor.AlreadyHaveMentorText", "{0} already has mentors: {1}. Offer to mentor anyway?");
        }
        startSignedInAs("boris");
        openFromMenu("My apprentices");
        waitForTexts("Anna Ivanova", "Add an apprentice");
        click("Add an apprentice");
        waitForActor("OnboardingApprenticeSelectActor");
        click("Elena Volkova");
        // {0} becomes Elena's name once, and {1} becomes Clara with her company and position.
        waitForTexts("Elena Volkova already has mentors: Clara Smirnova (Garnetec, HR manager). Offer to mentor anyway?");
        click("Yes");
        // Boris (2) offers to mentor Elena (5), stored as a "mentor" request.
        waitUntil("the offer reaches the backend", () -> hasRequest(2, 5, "mentor"));

        controller.get().onBackPressed();
        waitForTexts("Anna Ivanova");
        // Remove is tapped twice: once on Anna's row, then once more to confirm.
        click("Remove");
        click("Remove");
        // Anna's mentorIds must no longer contain Boris's id "2".
        waitUntil("Anna has no mentor", () -> !callAs("anna", "GET", "users/me/profile", null).getAsJsonObject()
                .get("mentorIds").toString().contains("\"2\""));
        waitUntil("Anna leaves the list", () -> !textsOnScreen().contains("Anna Ivanova"));
    }

    @Test
    public void mentorAcceptsDeclinesAndCancelsRequests() throws Exception {
        startSignedInAs("boris");
        openFromMenu("My apprentices");
        click("Mentoring requests");
        waitForActor("OnboardingApprenticesRequestsActor");
        waitForTexts("Elena Volkova", "Clara Smirnova", "Dmitry Orlov");

        // On received requests, action_7 accepts and action_8 declines. On sent requests, action_7
        // withdraws, as the waits below show.
        byId(rowOf("Elena Volkova"), "relative_received_request_action_7").performClick();
        waitUntil("Elena's request is accepted", () -> "accepted".equals(request("mr1").get("status").getAsString()));
        // Accepting adds Boris ("2") to Elena's mentors.
        assertTrue(callAs("elena", "GET", "users/me/profile", null).getAsJsonObject().get("mentorIds").toString().contains("\"2\""));

        byId(rowOf("Clara Smirnova"), "relative_received_request_action_8").performClick();
        waitUntil("Clara's request is declined", () -> "declined".equals(request("mr3").get("status").getAsString()));

        byId(rowOf("Dmitry Orlov"), "relative_sended_request_action_7").performClick();
        // A withdrawn offer is removed, so request returns null rather than a status.
        waitUntil("the offer to Dmitry is withdrawn", () -> request("mr2") == null);
        waitUntil("the handled requests leave the list", () -> !textsOnScreen().contains("Dmitry Orlov"));
    }

    @Test
    public void retryOfAFailedCourseStartDoesNotHoldTheScreenWhileTheServerAnswers() throws Exception {
        // failTasksOf breaks the course's progress and hands back the action that restores it.
        // Running that action at once removes any startedAt, so the course starts out not started.
        final Runnable restore = failTasksOf("ocourse1/1");
        restore.run(); // not started yet, whatever another test did
        // Released by the test to let the slow server answer before its 10 s are up.
        final CountDownLatch answer = new CountDownLatch(1);
        try {
            startSignedInAs("anna");
            openFromMenu("Courses");
            click("Presentation skills");
            waitForActor("OnboardingTaskListActor");
            waitForTexts("Start");
            // Breaks the course's tasks again only after the Start button is shown, so it is the
            // tap on Start that fails.
            failTasksOf("ocourse1/1");
            click("Start");
            waitForTexts("The server cannot be reached.");
            // the server is back but slow: it answers the retry after 10 s, or as soon as the test lets it
            final Object store = backendState();
            final CountDownLatch held = new CountDownLatch(1);
            final AtomicBoolean answered = new AtomicBoolean();
            // This thread restores the progress while holding the backend's lock and keeps holding
            // it for up to 10 s. Every backend request needs that lock, so it waits. A retry that
            // blocked the main thread on the request would hold the screen for that long.
            new Thread(() -> {
                synchronized (store) {
                    restore.run();
                    held.countDown();
                    try {
                        answer.await(10, TimeUnit.SECONDS);
                    } catch (InterruptedException ignored) {
                    }
                    answered.set(true);
                }
            }).start();
            // The retry must only be tapped once the lock is held and the progress has been
            // restored.
            held.await();
            click("Retry");
            shadowOf(android.os.Looper.getMainLooper()).idle(); // the dialog hands the tap on through the main looper
            // If the retry waited for the answer on the main thread, idle() would have returned
            // only after the lock was released, and by then answered would be true.
            assertFalse("the retry held the screen until the server answered", answered.get());
            answer.countDown();
            waitUntil("the course is started", () -> {
                JsonElement startedAt = callAs("anna", "GET", "onboarding/roadmaps/ocourse1/updates", null).getAsJsonObject().get("startedAt");
                return startedAt != null && !startedAt.isJsonNull();
            });
        } finally {
            // Releasing the latch again here lets the thread end even if a check failed. The
            // progress is then restored under the lock.
            answer.countDown();
            synchronized (backendState()) {
                restore.run();
            }
        }
    }

    // -----------------------------------------------------------------------------------------

    /**
     * Makes the backend fail (500) every answer that carries the user's tasks of the plan ("planId/userId");
     * the returned action, run while holding the backend's state, gives them back, with the plan not started.
     */
    @SuppressWarnings("unchecked")
    private static Runnable failTasksOf(String planAndUser) throws Exception {
        synchronized (backendState()) {
            JsonObject progress = ((java.util.Map<String, JsonObject>) backendState("planProgress"))
                    .computeIfAbsent(planAndUser, k -> new JsonObject());
            // Keeps the current tasks object, or a new empty one if there is none, so the restore
            // has something to put back.
            JsonElement tasks = progress.get("tasks") instanceof JsonObject ? progress.get("tasks") : new JsonObject();
            // A string where the tasks object is expected.
            progress.addProperty("tasks", "unreadable");
            // The action works on the same progress object it captured. Besides restoring the
            // tasks, it removes startedAt so the plan counts as not started.
            return () -> {
                progress.add("tasks", tasks);
                progress.remove("startedAt");
            };
        }
    }

    private View waitForPage() throws Exception {
        waitForActor("OnboardingTaskPageActor");
        return shownActorView("OnboardingTaskPageActor").getView();
    }

    private boolean taskCompleted(String login, String blockId, String taskId) throws Exception {
        // Reads the task's status for the given stage through the API, signed in as the given
        // user.
        return callAs(login, "GET", "onboarding/tasks/" + taskId + "/status?blockId=" + blockId, null)
                .getAsJsonObject().get("completed").getAsBoolean();
    }

    /** The mentoring request as the backend keeps it, or null. */
    private static JsonObject request(String id) throws Exception {
        Object item = collectionItems("onboardingMentoringRequests").get(id);
        // A deep copy, so later changes the backend makes to the request do not show through the
        // returned object.
        return item != null ? ((JsonObject) item).deepCopy() : null;
    }

    private static boolean hasRequest(int authorId, int userId, String type) throws Exception {
        // Scans every stored request and returns true at the first one that matches author, user
        // and type. Returns false if there are none.
        for (Object value : collectionItems("onboardingMentoringRequests").values()) {
            JsonObject item = (JsonObject) value;
            if (item.get("authorId").getAsInt() == authorId && item.get("userId").getAsInt() == userId
                    && type.equals(item.get("type").getAsString())) {
                return true;
            }
        }
        return false;
    }
}
