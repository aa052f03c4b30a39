/*
 * Tests the media viewer by opening attachments through
 * AttachmentsShowingUtils.navigateToAttachments, waiting for the modal MediaViewerActorView and
 * then acting on its pager, toolbar and photo view. Gestures are built as raw MotionEvents, sent
 * to the view, and followed by an idle of the main looper so posted work runs before the checks.
 * The document test swaps in DeviceDownloadManager: completeDownloads fetches each queued request
 * over HTTP, writes it to its destination and broadcasts completion, and its query answers with a
 * device-like cursor. The static mediaTypes map links the two: completeDownloads fills it and
 * query reads it.
 */
package com.garnetec.app.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Environment;
import android.os.SystemClock;
import android.util.Pair;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.garnetec.core.R;
import com.garnetec.core.attachments.AttachmentsShowingUtils;
import com.garnetec.core.attachments.dto.FileAttachment;
import com.garnetec.core.controls.facebook.zoomable.ZoomableDraweeView;
import com.garnetec.core.mvna.actorviews.MediaViewerActorView;
import com.garnetec.core.mvna.actorviews.VideoPlayerActorView;
import com.garnetec.core.mvna.actorviews.YouTubeVideoPlayerActorView;
import com.garnetec.core.sal.GarnetecServiceClient;
import com.garnetec.core.utilities.DownloadUtils;
import com.garnetec.core.utilities.deeplinks.UrlResolver;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * The media viewer, opened as a tap on a post's attachment opens it
 * (AttachmentsShowingUtils.navigateToAttachments): pages through photos and videos, zooms a photo
 * with a double tap and saves the shown photo through DownloadManager; a document attachment is
 * downloaded and opened in a viewer.
 */
public class MediaViewerTest extends MediaTestSupport {

    /**
     * The test runs in native graphics mode because it waits until the photo's drawee hierarchy
     * holds a decoded image.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pagesThroughPhotosAndVideosAndZoomsAPhoto() throws Exception {
        startApp();
        // The list order fixes the page positions: a photo at 0, a video given by URL at 1 and a
        // video with its own file id at 2, so the title reads "n of 3".
        List<FileAttachment> attachments = Arrays.asList(
                photo("mediaPhoto1"), video("mediaPreview1", "https://youtu.be/dQw4w9WgXcQ"), videoFile("mediaPreview2", "mediaVideo1"));
        // Passing the first attachment as the one to show makes page 0 current, which is why the
        // title starts at "1 of 3".
        AttachmentsShowingUtils.navigateToAttachments(attachments, attachments.get(0));

        MediaViewerActorView viewer = waitForModalView(MediaViewerActorView.class);
        final ViewPager pager = viewer.getView().findViewById(R.id.view_pager);
        TextView title = viewer.getView().findViewById(R.id.toolbar_title);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("1 of 3", title.getText().toString());

        // findZoomable walks the pager's view tree depth-first and returns the first
        // ZoomableDraweeView it meets, or null.
        final ZoomableDraweeView photoView = findZoomable(pager);
        assertNotNull("the photo page shows a zoomable photo", photoView);
        // The scale checks only mean something once an image is shown, so this polls for it first.
        waitUntil("the photo is decoded and shown", () -> photoView.getHierarchy().hasImage());
        assertEquals(1f, photoView.getScaleFactor(), 0.001f);
        doubleTap(photoView);
        assertEquals("a double tap zooms in", 2f, photoView.getScaleFactor(), 0.001f);
        // The x and y translation is read from the view's transform matrix, so later checks
        // measure movement against this starting point.
        float[] before = translation(photoView);
        // One finger lifts while the other stays down and moves 10 px right. If before[0] is -300,
        // the check below expects about -290, within 0.5.
        liftFirstOfTwoFingersAndMoveTheOther(photoView, 10);
        assertEquals("the zoomed photo follows the finger that stays", before[0] + 10, translation(photoView)[0], 0.5f);
        doubleTap(photoView);
        assertEquals("a second double tap zooms out", 1f, photoView.getScaleFactor(), 0.001f);

        // Changing the page builds its fragment asynchronously, so the check polls the adapter's
        // item instead of asserting at once.
        pager.setCurrentItem(1);
        waitUntil("the YouTube page is shown", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // This only passes if the adapter's item for a URL video is the YouTube player;
                // for a video with a file id (below) it must be VideoPlayerActorView.
                return pageFragmentOf(pager, 1) instanceof YouTubeVideoPlayerActorView;
            }
        });
        assertEquals("2 of 3", title.getText().toString());
        pager.setCurrentItem(2);
        waitUntil("the video page is shown", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return pageFragmentOf(pager, 2) instanceof VideoPlayerActorView;
            }
        });
        assertEquals("3 of 3", title.getText().toString());
    }

    @Test
    public void savesTheShownPhoto() throws Exception {
        startApp();
        List<FileAttachment> attachments = Arrays.asList(photo("mediaPhoto1"), photo("mediaPhoto2"));
        // The viewer opens on the second photo, so the shown photo, and the one that must be
        // saved, is mediaPhoto2.
        AttachmentsShowingUtils.navigateToAttachments(attachments, attachments.get(1));
        final MediaViewerActorView viewer = waitForModalView(MediaViewerActorView.class);
        final Toolbar toolbar = viewer.getView().findViewById(R.id.include_internal_toolbar);
        // The toolbar menu is filled in after the viewer appears, so the test polls until the Save
        // item exists.
        waitUntil("the Save menu item is shown", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return toolbar.getMenu().findItem(R.id.menu_pva_download) != null;
            }
        });
        MenuItem save = toolbar.getMenu().findItem(R.id.menu_pva_download);
        assertEquals("Save", save.getTitle().toString());
        assertTrue(save.isVisible());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        viewer.onOptionsItemSelected(save);
        // Idling lets any work posted by the menu handler run before the download requests are
        // counted.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        DownloadManager downloadManager = (DownloadManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.DOWNLOAD_SERVICE);
        // Exactly one request means only the shown photo was queued, not every photo in the list.
        assertEquals(1, shadowOf(downloadManager).getRequestCount());
        Cursor downloads = downloadManager.query(new DownloadManager.Query());
        assertTrue(downloads.moveToFirst());
        String url = downloads.getString(downloads.getColumnIndex(DownloadManager.COLUMN_URI));
        // The queued URI must name mediaPhoto2 and ask for width and height 4000; a URI for
        // mediaPhoto1 would fail here.
        assertTrue(url, url.contains("images/mediaPhoto2/download?width=4000&height=4000"));
    }

    /**
     * The shadow is installed for this test only; the other tests keep Robolectric's own
     * DownloadManager shadow.
     */
    @Test
    @Config(shadows = DeviceDownloadManager.class)
    public void opensADocumentAttachment() throws Exception {
        // As on a device, the public Download folder lies in the external storage.
        ShadowEnvironment.setExternalStorageDirectory(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getParentFile().toPath());
        // startApp returns the activity whose started intents are inspected below.
        final Activity activity = startApp();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        // A PDF viewer activity is registered with an ACTION_VIEW, DEFAULT, application/pdf
        // filter, so a view intent for the downloaded PDF has an activity to resolve to.
        ComponentName pdfViewer = new ComponentName("org.example.viewer", "org.example.viewer.PdfActivity");
        IntentFilter pdf = new IntentFilter(Intent.ACTION_VIEW);
        pdf.addCategory(Intent.CATEGORY_DEFAULT);
        pdf.addDataType("application/pdf");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(pdfViewer);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(pdfViewer, pdf);

        // A link the download service refuses (a page's blob: link) leaves no listener behind.
        final String[] refused = new String[1];
        // The listener would store the link it got in refused[0]; the assertion further down
        // requires it to stay null.
        DownloadUtils.download(activity, "blob:https://example.org/report", "report.pdf", deeplink -> refused[0] = deeplink, true);
        // As the chat's Download item does; its banner's Open button opens what the listener gets.
        DownloadUtils.download(activity, GarnetecServiceClient.getBackendFileUri("mediaDocument1").toString(), "report.pdf",
                UrlResolver::openUrl, true);
        // This must come after both download calls, since it handles only the requests queued by
        // then.
        DeviceDownloadManager.completeDownloads(activity);

        final Intent[] view = new Intent[1];
        // Every started intent is drained in turn. A chooser is unwrapped to its EXTRA_INTENT, and
        // polling stops at the first ACTION_VIEW intent.
        waitUntil("a viewer is started", () -> {
            for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
                view[0] = Intent.ACTION_CHOOSER.equals(next.getAction()) ? next.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class) : next;
                if (Intent.ACTION_VIEW.equals(view[0].getAction())) {
                    return true;
                }
            }
            return false;
        });
        assertEquals("application/pdf", view[0].getType());
        assertNull(refused[0]);
        // The path ends in /Download/report.pdf because the external storage root was set to the
        // public Download folder's parent at the start.
        assertTrue(view[0].getData().toString(), view[0].getData().toString().endsWith("/Download/report.pdf"));
    }

    /**
     * DownloadManager as a device's download service answers it: the query cursor has the
     * framework's columns in their order (_id first; media_type and local_uri as the service fills
     * them in). Robolectric's own cursor starts with local_filename and has no media_type.
     */
    @Implements(DownloadManager.class)
    public static class DeviceDownloadManager extends ShadowDownloadManager {
        /**
         * Maps a download id to the Content-Type its response had. completeDownloads writes it and
         * query reads it into the media_type column.
         */
        private static final Map<Long, String> mediaTypes = new HashMap<>();

        /** What the download service does for each queued download: fetches it, then announces it. */
        static void completeDownloads(Context context) throws Exception {
            // Idling first lets download calls that were only posted reach the manager before the
            // requests are counted.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            ShadowDownloadManager downloads = Shadow.extract(context.getSystemService(Context.DOWNLOAD_SERVICE));
            // Request ids are taken as 0 up to the request count minus one, and each one is
            // fetched in turn.
            for (long id = 0; id < downloads.getRequestCount(); id++) {
                ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(id));
                // The request's own headers are copied onto the connection, so the backend sees
                // the same headers the app set on the request.
                HttpURLConnection connection = (HttpURLConnection) new URL(request.getUri().toString()).openConnection();
                for (Pair<String, String> header : request.getRequestHeaders()) {
                    connection.setRequestProperty(header.first, header.second);
                }
                File file = new File(request.getDestination().getPath());
                // Creates the destination folder, which may not exist yet in the test's external
                // storage.
                file.getParentFile().mkdirs();
                try (InputStream in = connection.getInputStream()) {
                    // REPLACE_EXISTING overwrites a file left at the same destination instead of
                    // failing.
                    Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
                // Recorded before the broadcast so that a listener querying this id finds its
                // media type.
                mediaTypes.put(id, connection.getContentType());
                request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
                // The broadcast carries the id, so a listener can match it against the id it
                // enqueued.
                context.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                        .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
            }
        }

        @Implementation
        @Override
        protected Cursor query(DownloadManager.Query query) {
            // The column order matches the framework's cursor, with _id first, so code that reads
            // columns by position sees what a device returns.
            MatrixCursor cursor = new MatrixCursor(new String[]{DownloadManager.COLUMN_ID, DownloadManager.COLUMN_TITLE,
                    DownloadManager.COLUMN_URI, DownloadManager.COLUMN_STATUS, DownloadManager.COLUMN_MEDIA_TYPE,
                    DownloadManager.COLUMN_LOCAL_URI});
            long[] ids = shadowOf(query).getIds();
            // A query without ids returns an empty cursor instead of failing.
            for (long id : ids != null ? ids : new long[0]) {
                ShadowDownloadManager.ShadowRequest request = shadowOf(getRequest(id));
                // local_uri is filled from the request's destination, and media_type stays null
                // until completeDownloads has fetched that id.
                cursor.addRow(new Object[]{id, request.getTitle(), request.getUri(), request.getStatus(),
                        mediaTypes.get(id), request.getDestination()});
            }
            return cursor;
        }
    }

    private static FileAttachment photo(String fileId) {
        FileAttachment attachment = new FileAttachment();
        attachment.setFileId(fileId);
        // The 1.5 ratio gives the viewer a width-to-height ratio for the photo.
        attachment.setImageRatio(1.5f);
        attachment.setAttachmentType(FileAttachment.FileAttachmentType.photo);
        return attachment;
    }

    private static FileAttachment video(String previewFileId, String url) {
        FileAttachment attachment = new FileAttachment();
        attachment.setFileId(previewFileId);
        // A video with a URL and no video file id; the test above expects it to become the YouTube
        // page.
        attachment.setUrl(url);
        attachment.setAttachmentType(FileAttachment.FileAttachmentType.video);
        return attachment;
    }

    private static FileAttachment videoFile(String previewFileId, String videoFileId) {
        FileAttachment attachment = new FileAttachment();
        attachment.setFileId(previewFileId);
        // The file id is the preview image, and the video itself comes from the separate video
        // file id.
        attachment.setVideoFileId(videoFileId);
        attachment.setAttachmentType(FileAttachment.FileAttachmentType.video);
        return attachment;
    }

    private static Object pageFragmentOf(ViewPager pager, int position) {
        // getItem is called on the adapter directly, so it returns the item for that position and
        // not a view found in the hierarchy.
        return ((MediaViewerActorView.MediaViewerActorPageAdapter) pager.getAdapter()).getItem(position);
    }

    private static ZoomableDraweeView findZoomable(View view) {
        if (view instanceof ZoomableDraweeView) {
            return (ZoomableDraweeView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ZoomableDraweeView found = findZoomable(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static float[] translation(ZoomableDraweeView view) throws Exception {
        // android.graphics.Matrix stores its values in nine floats, and only the MTRANS_X and
        // MTRANS_Y entries are returned.
        float[] values = new float[9];
        ((android.graphics.Matrix) field(view, "transform")).getValues(values);
        return new float[]{values[android.graphics.Matrix.MTRANS_X], values[android.graphics.Matrix.MTRANS_Y]};
    }

    /** Two fingers 100 px apart; the first lifts and the second moves right by dx. */
    private static void liftFirstOfTwoFingersAndMoveTheOther(View view, float dx) {
        long t = SystemClock.uptimeMillis();
        // The first finger starts 50 px left of center and the second, added below, starts 50 px
        // right of it, keeping the pair centered.
        float x = view.getWidth() / 2f - 50;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(touch(t, MotionEvent.ACTION_DOWN, new float[]{x}, y));
        // The pointer index 1 is shifted into the action, so the new pointer is announced as the
        // second finger.
        view.dispatchTouchEvent(touch(t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), new float[]{x, x + 100}, y));
        // With no index bits, ACTION_POINTER_UP means pointer index 0, the first finger, lifts
        // while both are still listed.
        view.dispatchTouchEvent(touch(t, MotionEvent.ACTION_POINTER_UP, new float[]{x, x + 100}, y));
        // The trailing id 1 keeps the remaining finger's pointer id as 1 even though it is now the
        // only pointer. With a width of 400 it moves from 250 to 260.
        view.dispatchTouchEvent(touch(t, MotionEvent.ACTION_MOVE, new float[]{x + 100 + dx}, y, 1));
        view.dispatchTouchEvent(touch(t, MotionEvent.ACTION_UP, new float[]{x + 100 + dx}, y, 1));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static MotionEvent touch(long t, int action, float[] xs, float y, int... ids) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xs.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
        for (int i = 0; i < xs.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            // Without explicit ids each pointer gets its array index as id, which fits any event
            // where no finger has lifted yet.
            properties[i].id = ids.length > 0 ? ids[i] : i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            coords[i].y = y;
        }
        // The tail arguments set meta state, button state, x and y precision of 1, and zero for
        // device, edge flags, source and flags.
        return MotionEvent.obtain(t, t, action, xs.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /** Two quick taps in the middle of the view, as the gesture detector sees a double tap. */
    private static void doubleTap(View view) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        // The second press starts 100 ms after the first, well inside the platform's default
        // double-tap timeout of 300 ms.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t + 100, t + 100, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t + 100, t + 150, MotionEvent.ACTION_UP, x, y, 0));
        // Idling runs the zoom work the gesture posted, so the scale factor can be checked right
        // after this returns.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
