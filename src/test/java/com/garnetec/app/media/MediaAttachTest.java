package com.garnetec.app.media;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.widget.GridView;

import androidx.appcompat.widget.Toolbar;
import androidx.gridlayout.widget.GridLayout;

import com.garnetec.core.R;
import com.garnetec.core.attachments.AttachmentsManager;
import com.garnetec.core.mvna.actorviews.ImagesCropActorView;
import com.garnetec.core.mvna.actorviews.VideoTrimmingActorView;
import com.garnetec.core.mvna.navigationactors.ImagesCropActor;
import com.garnetec.core.mvna.navigationactors.VideoTrimmingActor;
import com.garnetec.core.utilities.MediaPickerActivity;
import com.garnetec.core.utilities.VideoUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

/**
 * Attaching media: the gallery returns the picked photo, a picked photo is cropped before it is
 * attached and uploaded (AttachmentsManager from the chooser to the backend's files), and a picked
 * video is trimmed to the allowed length and compressed (mobile-ffmpeg stand-in over Debian's ffmpeg). The crop and trimming screens are presented over the root actor
 * as AttachmentsManager presents them.
 */
public class MediaAttachTest extends MediaTestSupport {

    /** The device's media store as the gallery queries it: the photos in {@link #photos}. */
    public static class FakeMediaStore extends ContentProvider {
        static String[] photos = new String[0];

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DATE_ADDED});
            if (uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) {
                for (int i = 0; i < photos.length; i++) {
                    cursor.addRow(new Object[]{photos[i], 1000 + i});
                }
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Test
    public void galleryReturnsThePickedPhoto() throws Exception {
        File dir = tempDir();
        File older = makeImage(dir, "older.png", 40, 40);
        File newer = makeImage(dir, "newer.png", 40, 40);
        FakeMediaStore.photos = new String[]{older.getPath(), newer.getPath()};
        Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MediaPickerActivity.class)
                .putExtra("selectAttachCount", 1).putExtra("supportVideo", false);
        ActivityController<MediaPickerActivity> picker = Robolectric.buildActivity(MediaPickerActivity.class, intent).setup();
        GridView grid = picker.get().findViewById(R.id.grid_media_picker);
        assertEquals(2, grid.getAdapter().getCount());

        // Newest first; a second pick is refused at the limit of one.
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 1, 1);
        picker.get().findViewById(R.id.text_media_picker_done).performClick();

        assertTrue(picker.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker.get()).getResultCode());
        String[] paths = shadowOf(picker.get()).getResultIntent().getStringArrayExtra("filesPaths");
        assertArrayEquals(new String[]{Uri.fromFile(newer).toString()}, paths);
    }

    @Test
    public void cropsAPickedPhoto() throws Exception {
        startApp();
        File image = makeImage(tempDir(), "photo.png", 100, 80);
        final ImagesCropActor actor = new ImagesCropActor(Collections.singletonList(Uri.fromFile(image)));
        app().getRootActor().presentModalActor(actor);

        final ImagesCropActorView view = waitForModalView(ImagesCropActorView.class);
        view.getView().findViewById(R.id.text_crop_button).performClick();
        waitUntil("the crop screen closes", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return app().getRootActor().getPresentedModalActorView() == null;
            }
        });

        assertEquals(1, actor.getImagesFileBody().size());
        // The crop window starts 10% inside each edge: 100x80 becomes 80x64.
        File cropped = new File(tempDir(), "cropped.jpg");
        Files.write(cropped.toPath(), actor.getImagesFileBody().get(0));
        assertEquals("80x64", probeSize(cropped));
    }

    @Test
    public void attachesAPickedPhotoCroppedAndUploadsIt() throws Exception {
        startApp();
        final Activity activity = controller.get();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.MANAGE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        File photo = makeImage(activity.getCacheDir(), "picked.png", 100, 80);
        final AttachmentsManager attachments = new AttachmentsManager();
        waitUntil("the attachment limits are read from the configuration", () -> attachments.getMaxPhotoSizeMb() > 0);

        attachments.selectAttachment(1);
        waitUntil("the chooser is shown", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        GridLayout sources = ShadowDialog.getLatestDialog().findViewById(R.id.grid_chooser_items);
        sources.getChildAt(0).performClick();
        final ShadowActivity.IntentForResult[] gallery = new ShadowActivity.IntentForResult[1];
        waitUntil("the gallery is started", () -> (gallery[0] = shadowOf(activity).getNextStartedActivityForResult()) != null);
        assertEquals(MediaPickerActivity.class.getName(), gallery[0].intent.getComponent().getClassName());
        // The gallery answers with the picked path, as galleryReturnsThePickedPhoto shows.
        shadowOf(activity).receiveResult(gallery[0].intent, Activity.RESULT_OK,
                new Intent().putExtra("filesPaths", new String[]{Uri.fromFile(photo).toString()}));

        ImagesCropActorView crop = waitForModalView(ImagesCropActorView.class);
        crop.getView().findViewById(R.id.text_crop_button).performClick();
        waitUntil("the photo is uploaded", () -> attachments.getAttachCount() == 1 && attachments.allAttachmentsUploaded());

        // The backend holds the cropped photo under the attachment's file id.
        byte[] uploaded = uploadedBytes(attachments.getAttachments().get(0).getFileAttachment().getFileId());
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(uploaded));
        assertEquals("80x64", image.getWidth() + "x" + image.getHeight());
    }

    /** The bytes the backend stand-in stores for the file. */
    private static byte[] uploadedBytes(String fileId) throws Exception {
        synchronized (backendState()) {
            Object file = ((Map<?, ?>) backendState("files")).get(fileId);
            assertNotNull("the backend has the file " + fileId, file);
            Field bytes = file.getClass().getDeclaredField("bytes");
            bytes.setAccessible(true);
            return (byte[]) bytes.get(file);
        }
    }

    @Test
    public void trimsAVideoToTheAllowedLengthAndCompressesIt() throws Exception {
        startApp();
        File video = makeVideo(tempDir(), "long.mp4", 14);
        final VideoTrimmingActor actor = new VideoTrimmingActor();
        actor.setOriginVideoUri(Uri.fromFile(video));
        actor.setMaxDuration(10_000);
        app().getRootActor().presentModalActor(actor);

        final VideoTrimmingActorView view = waitForModalView(VideoTrimmingActorView.class);
        final Toolbar toolbar = view.getView().findViewById(R.id.include_internal_toolbar);
        waitUntil("the range is set on the loaded video", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return toolbar.getMenu().findItem(R.id.menu_video_trimming_apply) != null
                        && textOf(view, R.id.text_selected_range_time).startsWith("00:02");
            }
        });
        // A 14 s video with at most 10 s allowed gets the middle 10 s: 2 s to 12 s.
        assertEquals("00:02 с - 00:12 с", textOf(view, R.id.text_selected_range_time));

        MenuItem apply = toolbar.getMenu().findItem(R.id.menu_video_trimming_apply);
        view.onOptionsItemSelected(apply);
        waitUntil("the trimming screen closes", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return app().getRootActor().getPresentedModalActorView() == null;
            }
        });
        Uri trimmed = actor.getTrimmedVideoUri();
        assertNotNull(trimmed);
        assertEquals(10.0, probeDuration(new File(trimmed.getPath())), 0.5);
        // The trimmed file is read back through its own URI (a plain path): the stream is copied, not re-encoded.
        assertEquals("mpeg4", probe(new File(trimmed.getPath()), "stream=codec_name"));
        // A plain path, as the trim gives, is copied like a file URI when FFmpeg may not read it.
        File copy = new File(tempDir(), "copy.mp4");
        assertNotNull(com.garnetec.core.utilities.FileUtils.copyFileToInternalStorage(trimmed, copy.getPath()));
        assertEquals(new File(trimmed.getPath()).length(), copy.length());

        final Uri[] compressed = new Uri[1];
        final boolean[] finished = {false};
        VideoUtils.getInstance().compressVideo(new VideoUtils.CompressRequest(trimmed,
                32L, 24L, null, new com.garnetec.core.mvna.interfaces.ExecuteWithParamOnViewClosure<Uri>() {
                    @Override
                    public void execute(Uri uri) {
                        compressed[0] = uri;
                        finished[0] = true;
                    }
                }));
        waitUntil("the compression finishes", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return finished[0];
            }
        });
        assertNotNull(compressed[0]);
        assertEquals("32x24", probeSize(new File(compressed[0].getPath())));
    }

    @Test
    public void compressionsStartedTogetherRunOnceEach() throws Exception {
        startApp();
        File dir = tempDir();
        final File longVideo = ffmpeg("-f", "lavfi", "-i", "testsrc=duration=20:size=640x480:rate=25", "-c:v", "mpeg4",
                new File(dir, "long.mp4").getPath());
        final File shortVideo = makeVideo(dir, "short.mp4", 1);
        final java.util.concurrent.atomic.AtomicInteger[] finished = {
                new java.util.concurrent.atomic.AtomicInteger(), new java.util.concurrent.atomic.AtomicInteger()};
        // Two attachments uploaded at once compress on two background threads.
        for (int i = 0; i < 2; i++) {
            final int n = i;
            new Thread(() -> VideoUtils.getInstance().compressVideo(new VideoUtils.CompressRequest(
                    Uri.fromFile(n == 0 ? longVideo : shortVideo), 32L, 24L, null, uri -> finished[n].incrementAndGet()))).start();
            waitUntil("the first compression runs", () -> !com.arthenica.mobileffmpeg.FFmpeg.listExecutions().isEmpty());
        }
        waitUntil("both compressions finish", () -> finished[0].get() > 0 && finished[1].get() > 0
                && com.arthenica.mobileffmpeg.FFmpeg.listExecutions().isEmpty());
        assertEquals("the long video's callbacks", 1, finished[0].get());
        assertEquals("the short video's callbacks", 1, finished[1].get());
    }

    @Test
    public void trimmingScreenOpensAVideoWithoutDurationOrBitrate() throws Exception {
        startApp();
        // A raw MPEG-4 stream: ffprobe gives it no duration or bit rate, so its length comes from the fallback.
        File video = ffmpeg("-f", "lavfi", "-i", "testsrc=duration=3:size=64x48:rate=5", "-c:v", "mpeg4", "-f", "m4v",
                new File(tempDir(), "raw.m4v").getPath());
        VideoTrimmingActor actor = new VideoTrimmingActor();
        actor.setOriginVideoUri(Uri.fromFile(video));
        actor.setMaxDuration(10_000);
        app().getRootActor().presentModalActor(actor);
        waitForModalView(VideoTrimmingActorView.class);
    }

    @Test
    public void compressingAVideoThatCannotBeCopiedFinishesWithoutResult() throws Exception {
        startApp();
        final boolean[] finished = {false};
        VideoUtils.getInstance().compressVideo(new VideoUtils.CompressRequest(Uri.parse("content://com.example.gallery/video/7"),
                32L, 24L, null, new com.garnetec.core.mvna.interfaces.ExecuteWithParamOnViewClosure<Uri>() {
                    @Override
                    public void execute(Uri uri) {
                        finished[0] = uri == null;
                    }
                }));
        waitUntil("the compression finishes", () -> finished[0]);
    }

    private static String textOf(VideoTrimmingActorView view, int id) {
        return ((android.widget.TextView) view.getView().findViewById(id)).getText().toString();
    }

    private static String probe(File file, String entries) throws Exception {
        Process process = new ProcessBuilder("ffprobe", "-v", "error", "-select_streams", "v:0", "-show_entries", entries,
                "-of", "csv=p=0:s=x", file.getPath()).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes()).trim();
        assertEquals(output, 0, process.waitFor());
        return output;
    }

    private static String probeSize(File file) throws Exception {
        return probe(file, "stream=width,height");
    }

    private static double probeDuration(File file) throws Exception {
        return Double.parseDouble(probe(file, "format=duration"));
    }
}
