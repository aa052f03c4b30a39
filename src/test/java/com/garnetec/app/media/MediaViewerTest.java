package com.garnetec.app.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.os.SystemClock;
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

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The media viewer, opened as a tap on a post's attachment opens it
 * (AttachmentsShowingUtils.navigateToAttachments): pages through photos and videos, zooms a photo
 * with a double tap and saves the shown photo through DownloadManager.
 */
public class MediaViewerTest extends MediaTestSupport {

    @Test
    public void pagesThroughPhotosAndVideosAndZoomsAPhoto() throws Exception {
        startApp();
        List<FileAttachment> attachments = Arrays.asList(
                photo("mediaPhoto1"), video("mediaPreview1", "https://youtu.be/dQw4w9WgXcQ"), videoFile("mediaPreview2", "mediaVideo1"));
        AttachmentsShowingUtils.navigateToAttachments(attachments, attachments.get(0));

        MediaViewerActorView viewer = waitForModalView(MediaViewerActorView.class);
        final ViewPager pager = viewer.getView().findViewById(R.id.view_pager);
        TextView title = viewer.getView().findViewById(R.id.toolbar_title);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("1 of 3", title.getText().toString());

        final ZoomableDraweeView photoView = findZoomable(pager);
        assertNotNull("the photo page shows a zoomable photo", photoView);
        assertEquals(1f, photoView.getScaleFactor(), 0.001f);
        doubleTap(photoView);
        assertEquals("a double tap zooms in", 2f, photoView.getScaleFactor(), 0.001f);
        doubleTap(photoView);
        assertEquals("a second double tap zooms out", 1f, photoView.getScaleFactor(), 0.001f);

        pager.setCurrentItem(1);
        waitUntil("the YouTube page is shown", new Callable<Boolean>() {
            @Override
            public Boolean call() {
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
        AttachmentsShowingUtils.navigateToAttachments(attachments, attachments.get(1));
        final MediaViewerActorView viewer = waitForModalView(MediaViewerActorView.class);
        final Toolbar toolbar = viewer.getView().findViewById(R.id.include_internal_toolbar);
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
        shadowOf(android.os.Looper.getMainLooper()).idle();

        DownloadManager downloadManager = (DownloadManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloadManager).getRequestCount());
        Cursor downloads = downloadManager.query(new DownloadManager.Query());
        assertTrue(downloads.moveToFirst());
        String url = downloads.getString(downloads.getColumnIndex(DownloadManager.COLUMN_URI));
        assertTrue(url, url.contains("images/mediaPhoto2/download?width=4000&height=4000"));
    }

    private static FileAttachment photo(String fileId) {
        FileAttachment attachment = new FileAttachment();
        attachment.setFileId(fileId);
        attachment.setImageRatio(1.5f);
        attachment.setAttachmentType(FileAttachment.FileAttachmentType.photo);
        return attachment;
    }

    private static FileAttachment video(String previewFileId, String url) {
        FileAttachment attachment = new FileAttachment();
        attachment.setFileId(previewFileId);
        attachment.setUrl(url);
        attachment.setAttachmentType(FileAttachment.FileAttachmentType.video);
        return attachment;
    }

    private static FileAttachment videoFile(String previewFileId, String videoFileId) {
        FileAttachment attachment = new FileAttachment();
        attachment.setFileId(previewFileId);
        attachment.setVideoFileId(videoFileId);
        attachment.setAttachmentType(FileAttachment.FileAttachmentType.video);
        return attachment;
    }

    private static Object pageFragmentOf(ViewPager pager, int position) {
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

    /** Two quick taps in the middle of the view, as the gesture detector sees a double tap. */
    private static void doubleTap(View view) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t + 100, t + 100, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t + 100, t + 150, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
