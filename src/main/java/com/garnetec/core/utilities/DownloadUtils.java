/*
 * Downloads files into the public Downloads folder through the system DownloadManager and, as a
 * broadcast receiver for completion events, passes the result to waiting listeners. A download
 * call stores openAfterLoad, mimetype and the manager in static fields and asks for storage
 * permission. Only when the permission closure receives true does it enqueue the request and
 * record its id in downloadReference. onReceive handles only the completion broadcast for that id:
 * it builds a "mimetype:uri" string, passes it to every registered listener and, if asked, opens
 * it. Because this state is static and tracks one id, starting a second download before the first
 * completes replaces the tracked id and options.
 */
package com.garnetec.core.utilities;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import com.garnetec.core.authentication.AuthenticationManager;
import com.garnetec.core.ioc.GarnetecIoC;
import com.garnetec.core.mvna.interfaces.ApplicationLifecycleManager;
import com.garnetec.core.mvna.interfaces.ExecuteWithParamOnViewClosure;
import com.garnetec.core.utilities.deeplinks.UrlResolver;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class DownloadUtils extends BroadcastReceiver {

    public static final String LOCALIZATION_DOWNLOAD_MESSAGE_KEY = "DownloadMessage";

    private static final String TAG = DownloadUtils.class.getSimpleName();

    private static final int PERMISSION_REQUEST_CODE = 694;

    /**
     * Id of the most recently enqueued request; completion broadcasts for other ids are ignored.
     */
    private static long downloadReference;

    private static DownloadManager downloadManager;

    /**
     * Listeners waiting for the next successful completion. Each one is removed after it is called
     * once, and all are dropped when the download fails.
     */
    private static List<ExecuteWithParamOnViewClosure<String>> downloadListeners = new LinkedList<>();

    @Nullable private static  String mimetype;
    private static boolean openAfterLoad;
    private static final String LOCALIZATION_WRITE_EXTERNAL_STORAGE_MESSAGE_KEY = "Attachments.WriteExternalStorage.Message";

    /**
     * Depends on downloadManager having been set by download. The id extra defaults to -1 when the
     * broadcast does not carry one.
     */
    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();
        if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {

            long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            if (downloadReference == downloadId) {

                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(downloadId);
                Cursor c = downloadManager.query(query);
                // An empty cursor skips straight to close without calling any listener.
                if (c.moveToFirst()) {
                    int columnStatusIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
                    int status = c.getInt(columnStatusIndex);
                    if (status == DownloadManager.STATUS_SUCCESSFUL) {
                        int downloadIdColumnIndex = 0;
                        if (downloadId == c.getInt(downloadIdColumnIndex)) {
                            // A mimetype passed to download takes precedence; otherwise the
                            // manager's detected type is used.
                            if(mimetype == null || mimetype.isEmpty()) {
                                mimetype = downloadManager.getMimeTypeForDownloadedFile(downloadReference);
                            }

                            String downloadedResourceUri;
                            // On Android 10 the manager's URI is used, and other versions read the
                            // local_uri column. In both cases listeners and UrlResolver.openUrl
                            // receive the mimetype, a colon, then the URI.
                            if(Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                                downloadedResourceUri = mimetype + ":" + downloadManager.getUriForDownloadedFile(downloadReference);
                            } else {
                                downloadedResourceUri = mimetype + ":" + c.getString(c.getColumnIndex("local_uri"));
                            }

                            notifyDownloadListeners(downloadedResourceUri);

                            if(openAfterLoad) {
                                UrlResolver.openUrl(downloadedResourceUri);
                            }
                        }
                    } else if (status == DownloadManager.STATUS_FAILED) {
                        // A failed download discards the pending listeners without calling them.
                        downloadListeners.clear();
                    }
                }
                c.close();
            }
        }
    }

    /**
     * Passes no listener, no opening after load, no forced mime type and no session header.
     */
    public static void download(@Nonnull final Activity activity, @Nonnull final String url, @Nonnull final String fileName) {
        download(activity, url, fileName, null, false, null, false);
    }

    public static void download(@Nonnull final Activity activity, @Nonnull final String url, @Nonnull final String fileName, @Nullable ExecuteWithParamOnViewClosure<String> listener, boolean useAuth) {
        download(activity, url, fileName, listener, false, null, useAuth);
    }

    /**
     * The options are written to shared static fields before the permission prompt, so they apply
     * to whichever completion next matches downloadReference.
     */
    public static void download(@Nonnull final Activity activity, @Nonnull final String url, @Nonnull final String fileName, @Nullable final ExecuteWithParamOnViewClosure<String> listener, boolean openAfterLoad, @Nullable String mimetype, boolean useAuth) {
        DownloadUtils.openAfterLoad = openAfterLoad;
        DownloadUtils.mimetype = mimetype;

        final ApplicationLifecycleManager lifecycleManager = GarnetecIoC.resolve(ApplicationLifecycleManager.class);
        downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);

        ExecuteWithParamOnViewClosure closure = new ExecuteWithParamOnViewClosure<Boolean>() {
            @Override
            public void execute(@Nullable Boolean executeWith) {
                // executeWith carries the permission result; when it is false nothing is
                // registered or enqueued.
                if(executeWith) {
                    if(listener != null) {
                        downloadListeners.add(listener);
                    }
                    // The cleaned name serves as both the notification title and the file name in
                    // Downloads.
                    String fixedFileName = FileUtils.removeReservedChars(fileName);

                    // If the request is refused (a scheme other than http or https) or enqueue
                    // fails, the error is logged, the listener is unregistered and no toast is shown.
                    try {
                        Uri destUri = Uri.parse(url);
                        DownloadManager.Request request = new DownloadManager.Request(destUri);
                        request.setDescription(LocalizationManager.getCoreLocalizedString(LOCALIZATION_DOWNLOAD_MESSAGE_KEY));
                        request.setTitle(fixedFileName);
                        request.allowScanningByMediaScanner();

                        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fixedFileName);

                        if (useAuth) {
                            // Sends the current session id with the request so the server can
                            // authenticate the download.
                            request.addRequestHeader("X-Garnetec-Session-Token", AuthenticationManager.getInstance().getSessionId());
                        }
                        // Records the id that onReceive matches against, replacing any earlier
                        // one.
                        downloadReference = downloadManager.enqueue(request);
                    } catch (Exception ex) {
                        GarnetecLogger.logError(TAG, ex);
                        // Takes back the registration made above, so a failed enqueue leaves no
                        // listener behind.
                        downloadListeners.remove(listener);
                        return;
                    }

                    lifecycleManager.showToastMessage(LocalizationManager.getCoreLocalizedString(LOCALIZATION_DOWNLOAD_MESSAGE_KEY));

                }
            }
        };


        // Android 13 and later ask for the media permissions and MANAGE_EXTERNAL_STORAGE as one
        // group, while earlier versions ask for WRITE_EXTERNAL_STORAGE. Both paths hand over the
        // same closure.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            String[] permissions = new String[] { Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_VIDEO,
                    Manifest.permission.MANAGE_EXTERNAL_STORAGE };

            lifecycleManager.requestPermission(LocalizationManager.getCoreLocalizedString(LOCALIZATION_WRITE_EXTERNAL_STORAGE_MESSAGE_KEY),
                    permissions,
                    PERMISSION_REQUEST_CODE, closure);
        } else {
            String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
            lifecycleManager.requestPermission(LocalizationManager.getCoreLocalizedString(LOCALIZATION_WRITE_EXTERNAL_STORAGE_MESSAGE_KEY), permission,
                    PERMISSION_REQUEST_CODE, closure);
        }
    }

    /**
     * Removing each listener through the iterator right after calling it empties the list, so
     * every listener fires once per completed download.
     */
    private void notifyDownloadListeners(String url) {
        Iterator<ExecuteWithParamOnViewClosure<String>> i = downloadListeners.iterator();
        while (i.hasNext()) {
            ExecuteWithParamOnViewClosure<String> listener = i.next();
            listener.execute(url);
            i.remove();
        }
    }
}
