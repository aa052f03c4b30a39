/*
 * Collects photos, videos and documents picked by the user, turns each into an
 * AttachmentPreviewItem in the shared attachments list, and uploads them to the backend on
 * background threads. selectAttachment asks for storage and camera permissions and offers gallery,
 * camera and document sources. chooserCallback sorts the returned URIs, sends images through a
 * crop screen and videos through a trim screen, and then builds the items.
 * startUploadAttachmentsThread names the new items, registers all names in one batch request to
 * get file ids, and uploads the bytes one item at a time, compressing videos first. Most of these
 * steps block a background thread on a local monitor until a modal screen closes or a request
 * listener answers. Size and count limits are static and set by updateService, and closures set by
 * the host view run whenever the count or an upload state changes.
 */
package com.garnetec.core.attachments;

import android.Manifest;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.Pair;
import android.view.Gravity;

import androidx.core.content.FileProvider;

import com.garnetec.core.R;
import com.garnetec.core.attachments.dto.FileAttachment;
import com.garnetec.core.authentication.AuthenticationManager;
import com.garnetec.core.configuration.AppConfigurationManager;
import com.garnetec.core.configuration.dto.ActorConfiguration;
import com.garnetec.core.configuration.dto.AppConfiguration;
import com.garnetec.core.configuration.dto.ServiceParams;
import com.garnetec.core.controls.FileChooser;
import com.garnetec.core.ioc.GarnetecIoC;
import com.garnetec.core.mvna.actorviews.adapters.dto.AttachmentPreviewItem;
import com.garnetec.core.mvna.interfaces.ApplicationLifecycleManager;
import com.garnetec.core.mvna.interfaces.ExecuteOnViewClosure;
import com.garnetec.core.mvna.interfaces.ExecuteWithParamOnViewClosure;
import com.garnetec.core.mvna.interfaces.ExecuteWithParamsOnViewClosure;
import com.garnetec.core.mvna.interfaces.ViewDismissListener;
import com.garnetec.core.mvna.navigationactors.ImagesCropActor;
import com.garnetec.core.mvna.navigationactors.VideoTrimmingActor;
import com.garnetec.core.mvna.navigationactors.YouTubeVideoPlayerActor;
import com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor;
import com.garnetec.core.sal.GarnetecServiceClient;
import com.garnetec.core.sal.RequestListener;
import com.garnetec.core.sal.RestServiceRequest;
import com.garnetec.core.sal.dto.RestServiceRequestResult;
import com.garnetec.core.utilities.GarnetecLogger;
import com.garnetec.core.utilities.FileUtils;
import com.garnetec.core.utilities.LocalizationManager;
import com.garnetec.core.utilities.MediaPickerActivity;
import com.garnetec.core.utilities.NavigationActorUtils;
import com.garnetec.core.utilities.ThreadExecutorManager;
import com.garnetec.core.utilities.VideoUtils;
import com.bumptech.glide.Glide;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import okhttp3.MediaType;

import org.apache.commons.collections4.IterableUtils;
import org.apache.commons.collections4.Predicate;

public class AttachmentsManager {

    private Uri cameraCapturedPhotoUri;
    private Uri cameraCapturedPhotoContentUri;
    private Uri cameraCapturedVideoUri;
    private Uri cameraCapturedVideoContentUri;

    /**
     * Runs after each change to the number of items, and at both ends of a batch of additions
     * while allAttachmentAdded is false.
     */
    @Nullable
    private ExecuteOnViewClosure onAttachCountChangedClosure;
    /**
     * Runs after upload states change, including SIZE_ERROR marks and the end of each upload pass.
     */
    @Nullable
    private ExecuteOnViewClosure onAttachStateChangedClosure;
    /**
     * Receives each new preview item just before it joins the attachments list.
     */
    @Nullable
    private ExecuteWithParamOnViewClosure addPreviewAttachClosure;
    private static final String LOCALIZATION_CAMERA_MESSAGE_KEY = "Attachments.Camera.Message";
    public static final String LOCALIZATION_CAMERA_TITLE_KEY = "Attachments.Camera";
    public static final String LOCALIZATION_VIDEO_CAMERA_TITLE_KEY = "Attachments.VideoCamera";
    public static final String LOCALIZATION_GALLERY_TITLE_KEY = "Attachments.PhotoGallery";
    public static final String LOCALIZATION_DOCUMENTS_TITLE_KEY = "Attachments.Documents";
    public static final String LOCALIZATION_CHOOSER_TITLE_KEY = "Attachments.ChooserTitle";
    private static final String LOCALIZATION_WRITE_EXTERNAL_STORAGE_MESSAGE_KEY = "Attachments.WriteExternalStorage.Message";
    public static final String LOCALIZATION_UPLOAD_ERROR_KEY = "Attachments.CriticalUploadError.Message";
    public static final String LOCALIZATION_MAX_DOCUMENTS_TOAST_KEY = "Attachments.MaxFileCountExceeded";
    public static final String LOCALIZATION_DOWNLOAD_KEY = "Attachments.Download";
    /**
     * These are separate codes for the storage and camera permission requests made in
     * openFileChooser and requestCameraPermission.
     */
    private static final int PERMISSION_STORAGE_REQUEST_CODE = 694;
    private static final int PERMISSION_CAMERA_REQUEST_CODE = 696;
    private static final String TAG = "AttachmentsManager";
    /**
     * These are caps used by compressVideo. 848 limits the long side and 478 the short side, with
     * the long axis chosen from the source width and height. Bitrate is capped at 1000000, and
     * 20000 ms is the trim limit when the configuration sets none.
     */
    private static final long MAX_VIDEO_HEIGHT = 848L;
    private static final long MAX_VIDEO_WIDTH = 478L;
    private static final long MAX_VIDEO_BITRATE = 1000000L;
    private static final long MAX_VIDEO_DURATION_MS = 20000L;
    /**
     * Shared by every instance. trimVideo blocks on this monitor until the trimming screen is
     * dismissed, and the dismiss listener clears awaitTrimMonitor. The chooser callback trims its
     * videos one after another, so one wait at a time uses the pair.
     */
    static final Object trimMonitor = new Object();
    static boolean awaitTrimMonitor = true;
    /**
     * Timeout passed to every create, upload and delete request built in this class.
     */
    private static final int UPLOAD_TIMEOUT = 120;

    /**
     * Copy-on-write, because background upload loops iterate the list while the UI adds and
     * removes items. Each loop walks a snapshot, so a concurrent removal does not throw during
     * iteration.
     */
    private List<AttachmentPreviewItem> attachments = new CopyOnWriteArrayList<>();
    private static final String JSON_SERVICE_KEY = "attachments";
    private static final String JSON_ATTACH_DOCUMENTS_MAX_FILE_SIZE_KEY = "maxFileSize";
    private static final String JSON_ATTACH_DOCUMENTS_MAX_FILE_COUNT_KEY = "maxFileCount";
    private static final String JSON_PHOTO_SIZE_KEY = "maxPhotoSize";
    private static final String JSON_MAX_VIDEO_DURATION_KEY = "maxVideoDuration";

    /**
     * False while a chooser result is being turned into items. During that time
     * allAttachmentsUploaded reports false even if every existing item is uploaded.
     */
    private boolean allAttachmentAdded = true;
    /**
     * Set when the documents entry of the chooser is used. While it is true, chooserCallback files
     * every URI with a known type as a document, whatever that type is. It is reset only in
     * processPermissionsRequestResult when the list is empty.
     */
    private boolean isDocumentSelectIntentOpened = false;
    /**
     * Keyed by preview item, it holds the request in flight or a null marker left by
     * cancelUploadAttachment. createFileInAPi and uploadFileToApi treat an existing key as a
     * cancellation: they remove it and send nothing. Every access is inside
     * synchronized(uploadRequests).
     */
    private HashMap<AttachmentPreviewItem, RestServiceRequest> uploadRequests = new HashMap<>();
    private ExecuteWithParamOnViewClosure<List<AttachmentPreviewItem>> removeAttachmentClosure;
    /**
     * The room id, when not null, goes into generated file and document names and into every
     * create request.
     */
    private String currentRoomId;
    private boolean supportVideoAttachments = false;
    private boolean supportDocumentAttachments = false;
    /**
     * Names given out during the current upload pass. generateAttachmentFileName checks it so that
     * two items never share the same millisecond-stamped name.
     */
    private LinkedList<String> existFileNames;
    /**
     * These static limits are shared by all instances and assigned by updateService. Until it
     * runs, the int fields hold 0 and maxVideoDurationMs is null.
     */
    private static int maxDocumentsFileCount;
    private static int maxImageSize = 0;
    private static int maxPhotoSizeMb;
    private static int maxDocumentFileSizeMb;
    private static Long maxVideoDurationMs;
    private static final int DEFAULT_MAX_IMAGE_SIZE = 10000; // px
    private static final int DEFAULT_MAX_PHOTO_SIZE = 10; // mb
    private static final int DEFAULT_MAX_DOCUMENT_FILE_SIZE = 5; // mb
    private static final int DEFAULT_MAX_DOCUMENT_FILES_COUNT = 30;
    /**
     * Created in chooserCallback with one count per picked video and counted down after each video
     * is prepared. compressVideo waits on it, so no compression starts until every video in the
     * batch has passed the trim screen.
     */
    private static CountDownLatch compressVideoLatch;
    private static final int ATTACHMENT_CLICK_DELAY_IN_MILLISECONDS = 600;
    /**
     * Static, so the 600 ms guard in openAttachment applies across all instances.
     */
    private static long lastAttachmentClickTime;
    private int lastMaxAttachmentCount;

    /**
     * Handles the result from any chooser source. It acts only when resultOk is true, and does all
     * its work on a background thread because it blocks while the crop screen is open.
     */
    private ExecuteWithParamsOnViewClosure<Intent, Boolean> chooserCallback = new ExecuteWithParamsOnViewClosure<Intent, Boolean>() {
        @Override
        public void execute(@Nullable Intent data, @Nullable Boolean resultOk) {
            if (resultOk != null && resultOk) {
                ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable() {
                    @Override
                    public void run() {
                        List<Uri> allFiles = new LinkedList<>();
                        List<Uri> imagesUri = new LinkedList<>();
                        List<byte[]> imageFiles = new LinkedList<>();
                        List<Uri> videosUri = new LinkedList<>();
                        List<Uri> documentsUri = new LinkedList<>();

                        // URIs come from the first non-empty source in this order: ClipData items,
                        // getData, the "filesPaths" string array extra, then the pending camera
                        // photo or video temp file. A URI whose size is not above 0 is dropped, so
                        // an unused camera temp file adds nothing.
                        if (data != null) {
                            Uri uriFromIntent = data.getData();
                            String[] filesPath = data.getStringArrayExtra("filesPaths");

                            ClipData clipData = data.getClipData();
                            if (clipData != null && clipData.getItemCount() > 0) {
                                for (int i = 0; i < clipData.getItemCount(); i++) {
                                    ClipData.Item item = clipData.getItemAt(i);
                                    Uri uri = item.getUri();
                                    if (uri != null && FileUtils.getFilSize(uri) > 0) {
                                        allFiles.add(uri);
                                    }
                                }
                            } else if (uriFromIntent != null && FileUtils.getFilSize(uriFromIntent) > 0) {
                                allFiles.add(uriFromIntent);
                            } else if (filesPath != null && filesPath.length > 0) {
                                for (int i = 0; i < filesPath.length; i++) {
                                    String path = filesPath[i];
                                    Uri uri = Uri.parse(path);
                                    if (uri != null && FileUtils.getFilSize(uri) > 0) {
                                        allFiles.add(uri);
                                    }
                                }
                            } else {
                                if (cameraCapturedPhotoUri != null && FileUtils.getFilSize(cameraCapturedPhotoUri) > 0) {
                                    allFiles.add(cameraCapturedPhotoUri);
                                } else if (cameraCapturedVideoUri != null && FileUtils.getFilSize(cameraCapturedVideoUri) > 0) {
                                    allFiles.add(cameraCapturedVideoUri);
                                }
                            }
                        } else if (cameraCapturedPhotoUri != null && FileUtils.getFilSize(cameraCapturedPhotoUri) > 0) {
                            allFiles.add(cameraCapturedPhotoUri);
                        } else if (cameraCapturedVideoUri != null && FileUtils.getFilSize(cameraCapturedVideoUri) > 0) {
                            allFiles.add(cameraCapturedVideoUri);
                        }

                        ApplicationLifecycleManager lifecycleManager = GarnetecIoC.resolve(ApplicationLifecycleManager.class);
                        if (!allFiles.isEmpty()) {
                            for (Uri uri : allFiles) {
                                // Any URI without the content scheme is rebuilt through
                                // FileProvider, using the package name as authority. As a result,
                                // every URI sorted below is a content URI.
                                if (uri.getScheme() == null || !uri.getScheme().equals("content")) {
                                    String filePath = uri.getPath();
                                    if (filePath.substring(0, 7).matches("file://")) {
                                        filePath = filePath.substring(7);
                                    }
                                    File file = new File(filePath);
                                    uri = FileProvider.getUriForFile(lifecycleManager.getActivity(), lifecycleManager.getActivity().getPackageName(), file);
                                }

                                String type = FileUtils.getFileType(uri);
                                // In document mode, every URI whose type is known becomes a
                                // document. Otherwise only image and video types are kept, and any
                                // other or unknown type is dropped.
                                if (type != null && isDocumentSelectIntentOpened) {
                                    documentsUri.add(uri);
                                } else if (type != null && type.toLowerCase().contains("image")) {
                                    imagesUri.add(uri);
                                } else if (type != null && type.toLowerCase().contains("video")) {
                                    videosUri.add(uri);
                                }
                            }

                            // Images are shown in ImagesCropActor as a modal while this thread
                            // waits on the local monitor. The dismiss listener either fills
                            // imageFiles with the cropped bytes or sets the cancel flag.
                            if (!imagesUri.isEmpty()) {
                                final boolean[] cancelAttachFiles = new boolean[]{false};
                                final boolean[] awaitMonitor = {true};
                                Object monitor = new Object();
                                final ImagesCropActor imagesCropActor = new ImagesCropActor(imagesUri);
                                imagesCropActor.addViewDismissListener(new ViewDismissListener() {
                                    @Override
                                    public boolean onDismiss() {
                                        synchronized (monitor) {
                                            // An empty crop result cancels the whole batch, videos
                                            // and documents included, because the method returns
                                            // before any item is created.
                                            if (imagesCropActor.getImagesFileBody().isEmpty()) {
                                                cancelAttachFiles[0] = true;
                                            } else {
                                                imageFiles.addAll(imagesCropActor.getImagesFileBody());
                                            }

                                            // The camera temp photo is deleted once cropping ends,
                                            // whether or not the crop kept it, matched by either
                                            // of its URI forms.
                                            if (cameraCapturedPhotoUri != null && (imagesUri.contains(cameraCapturedPhotoUri)
                                                    || ((cameraCapturedPhotoContentUri != null) && imagesUri.contains(cameraCapturedPhotoContentUri)))) {
                                                FileUtils.deleteFile(cameraCapturedPhotoUri);
                                                cameraCapturedPhotoUri = null;
                                            }

                                            awaitMonitor[0] = false;
                                            monitor.notifyAll();
                                        }
                                        return true;
                                    }
                                });
                                lifecycleManager.getRootActor().presentModalActor(imagesCropActor);

                                synchronized (monitor) {
                                    // The loop rechecks the flag after each wake, so an interrupt
                                    // or a spurious wake does not end the wait early.
                                    while (awaitMonitor[0]) {
                                        try {
                                            monitor.wait();
                                        } catch (InterruptedException e) {
                                            GarnetecLogger.logError(TAG, e);
                                        }
                                    }
                                }

                                if (cancelAttachFiles[0]) return;
                            }

                            // Items are created while allAttachmentAdded is false, and the count
                            // closure fires at both ends so the view can show the pending batch.
                            allAttachmentAdded = false;
                            if (onAttachCountChangedClosure != null) onAttachCountChangedClosure.execute();
                            if (!imageFiles.isEmpty()) {
                                for (byte[] imageFile : imageFiles) {
                                    prepareImageAttachmentFile(imageFile);
                                }
                            }
                            if (!videosUri.isEmpty()) {
                                // One count per video, counted down right after that video's trim
                                // and item creation. The latch reaches zero only after the last
                                // video is done.
                                compressVideoLatch = new CountDownLatch(videosUri.size());
                                for (Uri uri : videosUri) {
                                    prepareVideoAttachmentFile(uri);
                                    compressVideoLatch.countDown();
                                }
                            }
                            if (!documentsUri.isEmpty()) {
                                // Documents are cut to the room left under maxDocumentsFileCount.
                                // With a limit of 30, 25 items attached and 8 picked, 33 exceeds
                                // 30, so a toast names the limit and only the first 5 are kept.
                                if (documentsUri.size() + getAttachCount() > maxDocumentsFileCount) {
                                    lifecycleManager.showToastMessage(LocalizationManager.getCoreLocalizedString(
                                            new String[]{LOCALIZATION_MAX_DOCUMENTS_TOAST_KEY},
                                            new String[]{String.valueOf(maxDocumentsFileCount)}));
                                    documentsUri = documentsUri.subList(0, maxDocumentsFileCount - getAttachCount());
                                }

                                for (Uri uri : documentsUri) {
                                    prepareDocumentAttachmentFile(uri);
                                }
                            }
                            // Uploading continues on its own thread, so allAttachmentAdded becomes
                            // true as soon as the items exist, not when their uploads finish.
                            startUploadAttachmentsThread();
                            allAttachmentAdded = true;
                            if (onAttachCountChangedClosure != null) onAttachCountChangedClosure.execute();
                        }

                    }
                });
            }
        }
    };

    /**
     * The room id given here is used in generated names and server create requests; null leaves it
     * out.
     */
    public AttachmentsManager(@Nullable String roomId) {
        this.currentRoomId = roomId;
    }

    public AttachmentsManager() {
        this.currentRoomId = null;
    }

    /**
     * Reads the "attachments" entry from the current configuration's service params and parses its
     * params string as a JSON object. Each limit takes the configured value when present and above
     * 0, otherwise its default. maxVideoDuration is given in seconds, so 30 becomes 30000 ms; when
     * absent it is left as it was, so getMaxVideoDurationMs can fall back to 20000. With no
     * configuration or no service params nothing changes; with no matching entry or an empty
     * string, the three defaults are set.
     */
    public static void updateService() {
        AppConfiguration appConfiguration = AppConfigurationManager.getInstance().getCurrentConfiguration();
        if (appConfiguration != null && appConfiguration.getServicesParams() != null) {
            ServiceParams attachServiceParams = IterableUtils.find(appConfiguration.getServicesParams(), new Predicate<ServiceParams>() {
                @Override
                public boolean evaluate(ServiceParams object) {
                    return object.getName().equals(JSON_SERVICE_KEY);
                }
            });

            if (attachServiceParams != null && attachServiceParams.getParamsString() != null && !attachServiceParams.getParamsString().isEmpty()) {
                try {
                    JsonObject paramsObject = JsonParser.parseString(attachServiceParams.getParamsString()).getAsJsonObject();
                    if (paramsObject.has(JSON_MAX_VIDEO_DURATION_KEY) && paramsObject.get(JSON_MAX_VIDEO_DURATION_KEY).getAsLong() > 0) {
                        try {
                            maxVideoDurationMs = paramsObject.get(JSON_MAX_VIDEO_DURATION_KEY).getAsLong() * 1000L;
                        } catch (Exception e) {
                            GarnetecLogger.logError(TAG, e);
                        }
                    }
                    if (paramsObject.has(JSON_ATTACH_DOCUMENTS_MAX_FILE_SIZE_KEY) && paramsObject.get(JSON_ATTACH_DOCUMENTS_MAX_FILE_SIZE_KEY).getAsInt() > 0) {
                        maxDocumentFileSizeMb = paramsObject.get(JSON_ATTACH_DOCUMENTS_MAX_FILE_SIZE_KEY).getAsInt();
                    } else {
                        maxDocumentFileSizeMb = DEFAULT_MAX_DOCUMENT_FILE_SIZE;
                    }
                    if (paramsObject.has(JSON_PHOTO_SIZE_KEY) && paramsObject.get(JSON_PHOTO_SIZE_KEY).getAsInt() > 0) {
                        maxPhotoSizeMb = paramsObject.get(JSON_PHOTO_SIZE_KEY).getAsInt();
                    } else {
                        maxPhotoSizeMb = DEFAULT_MAX_PHOTO_SIZE;
                    }
                    if (paramsObject.has(JSON_ATTACH_DOCUMENTS_MAX_FILE_COUNT_KEY) && paramsObject.get(JSON_ATTACH_DOCUMENTS_MAX_FILE_COUNT_KEY).getAsInt() > 0) {
                        maxDocumentsFileCount = paramsObject.get(JSON_ATTACH_DOCUMENTS_MAX_FILE_COUNT_KEY).getAsInt();
                    } else {
                        maxDocumentsFileCount = DEFAULT_MAX_DOCUMENT_FILES_COUNT;
                    }
                } catch (Exception e) {
                    GarnetecLogger.logError(TAG, e);
                }
            } else {
                maxDocumentFileSizeMb = DEFAULT_MAX_DOCUMENT_FILE_SIZE;
                maxPhotoSizeMb = DEFAULT_MAX_PHOTO_SIZE;
                maxDocumentsFileCount = DEFAULT_MAX_DOCUMENT_FILES_COUNT;
            }

        }
    }

    /**
     * Opens the chooser unless the list is full. Outside document mode the cap is the argument; in
     * document mode it is maxDocumentsFileCount. An empty list gives null from
     * isDocumentsAttachMode, which counts as not document mode. For example, with a cap of 10 and
     * 10 photos attached, nothing opens.
     */
    public void selectAttachment(int maxAttachmentCount) {
        ApplicationLifecycleManager lifecycleManager = GarnetecIoC.resolve(ApplicationLifecycleManager.class);
        lastMaxAttachmentCount = maxAttachmentCount;

        Boolean isDocumentsAdded = isDocumentsAttachMode();
        if (getAttachCount() >= maxAttachmentCount && (isDocumentsAdded == null || !isDocumentsAdded)) {
            return;
        } else if (isDocumentsAdded != null && isDocumentsAdded && getAttachCount() >= maxDocumentsFileCount) {
            return;
        }

        // The chooser is prepared on a background thread because the camera permission step blocks
        // until it gets an answer.
        ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable() {
            @Override
            public void run() {
                openFileChooser(lifecycleManager, maxAttachmentCount);
            }
        });
    }

    /**
     * Uploads a single item on a background thread. The upload methods reuse any name, file id or
     * compressed video the item already has, so calling this again after a failure redoes only the
     * missing steps. A failure shows the error toast, and the state closure fires in either case.
     */
    public void startUploadAttachmentThread(AttachmentPreviewItem attachmentPreviewItem) {
        ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable() {
            @Override
            public void run() {
                boolean isUploaded = false;
                switch (attachmentPreviewItem.getFileAttachment().getAttachmentType()) {
                    case photo:
                        isUploaded = uploadPhotoAttachment(attachmentPreviewItem, currentRoomId);
                        break;
                    case document:
                        isUploaded = uploadDocumentAttachment(attachmentPreviewItem, currentRoomId);
                        break;
                    case video:
                        isUploaded = uploadVideoAttachment(attachmentPreviewItem, currentRoomId);
                        break;
                }

                if (!isUploaded) showUploadError();
                if (onAttachStateChangedClosure != null) onAttachStateChangedClosure.execute();
            }
        });
    }

    /**
     * Works in two background steps. The first picks items with no file id and no size error,
     * marks them UPLOADING, names photos and videos, and registers all names with one
     * createFilesInApi call. The second uploads each picked item in turn.
     */
    private void startUploadAttachmentsThread() {
        // A fresh set for each pass, so collision checks compare only names made in this pass.
        // Documents keep the name set in prepareDocumentAttachmentFile.
        existFileNames = new LinkedList<>();
        List<AttachmentPreviewItem> attachmentsForUpload = new LinkedList<>();
        ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable() {
            @Override
            public void run() {
                // The loop walks a snapshot of the list, so items added during this loop wait for
                // a later pass.
                for (AttachmentPreviewItem item : attachments) {
                    if ((item.getFileAttachment().getFileId() == null || item.getFileAttachment().getFileId().isEmpty()) && !item.getErrorFileSize()) {
                        item.setUploadAttachmentState(AttachmentPreviewItem.UploadAttachmentState.UPLOADING);
                        switch (item.getFileAttachment().getAttachmentType()) {
                            case photo:
                                if (item.getImageFileName() == null || item.getImageFileName().isEmpty())
                                    item.setImageFileName(generateAttachmentFileName(FileAttachment.FileAttachmentType.photo.toString(), currentRoomId));
                                break;
                            case video:
                                if (item.getImageFileName() == null || item.getImageFileName().isEmpty() || item.getVideoFileName() == null || item.getVideoFileName().isEmpty()) {
                                    Pair<String, String> video = generateVideoAttachmentFileNames(FileAttachment.FileAttachmentType.video.toString(), currentRoomId);
                                    item.setImageFileName(video.first);
                                    item.setVideoFileName(video.second);
                                }
                                break;
                        }
                        attachmentsForUpload.add(item);
                    }
                }

                createFilesInApi(attachmentsForUpload);
                // Emptied once the batch request has answered; by then the ids for this pass are
                // stored on the items.
                existFileNames.clear();

                if (onAttachStateChangedClosure != null) onAttachStateChangedClosure.execute();

                ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable() {
                    @Override
                    public void run() {
                        // The &= operator evaluates its right side every time, so every item is
                        // tried even after a failure. One failure gives a single toast after the
                        // loop.
                        boolean isUploaded = true;
                        for (AttachmentPreviewItem item : attachmentsForUpload) {
                            switch (item.getFileAttachment().getAttachmentType()) {
                                case photo:
                                    isUploaded &= uploadPhotoAttachment(item, currentRoomId);
                                    break;
                                case document:
                                    isUploaded &= uploadDocumentAttachment(item, currentRoomId);
                                    break;
                                case video:
                                    isUploaded &= uploadVideoAttachment(item, currentRoomId);
                                    break;
                            }
                        }

                        if (!isUploaded) showUploadError();
                        if (onAttachStateChangedClosure != null) onAttachStateChangedClosure.execute();
                    }
                });

            }
        });
    }

    /**
     * Opens a viewer for a tapped item. A tap within 600 ms of the previous accepted tap, measured
     * with elapsedRealtime, is ignored. The accepted tap time is stored before the type checks, so
     * a tap that opens nothing still starts the delay.
     */
    public void openAttachment(@Nonnull AttachmentPreviewItem selectedAttachmentPreviewItem) {
        final JsonObject configurationParamsJson = new JsonObject();
        BaseNavigationActor navigationActor = null;

        if (SystemClock.elapsedRealtime() - lastAttachmentClickTime < ATTACHMENT_CLICK_DELAY_IN_MILLISECONDS) {
            return;
        } else {
            lastAttachmentClickTime = SystemClock.elapsedRealtime();
        }

        // A photo opens PhotoViewerActor only once it has a server file id. Photos still uploading
        // and all documents open nothing.
        if (selectedAttachmentPreviewItem.getFileAttachment().getAttachmentType() == FileAttachment.FileAttachmentType.photo &&
                selectedAttachmentPreviewItem.getFileAttachment().getFileId() != null && !selectedAttachmentPreviewItem.getFileAttachment().getFileId().isEmpty()) {
            configurationParamsJson.addProperty("fileIds", selectedAttachmentPreviewItem.getFileAttachment().getFileId());
            navigationActor = NavigationActorUtils.getNavigationActor(new ActorConfiguration() {{
                setName("PhotoViewerActor");
                setParamsString(configurationParamsJson.toString());
            }});
        } else if (selectedAttachmentPreviewItem.getFileAttachment().getAttachmentType() == FileAttachment.FileAttachmentType.video) {
            String actorName = "VideoPlayerActor";
            // A video prefers its URL, and switches to YouTubeVideoPlayerActor when isYouTubeVideo
            // accepts it. Otherwise it uses its video file id, and it returns when it has neither.
            if (selectedAttachmentPreviewItem.getFileAttachment().getUrl() != null && !selectedAttachmentPreviewItem.getFileAttachment().getUrl().isEmpty()) {
                configurationParamsJson.addProperty("url", selectedAttachmentPreviewItem.getFileAttachment().getUrl());
                if (YouTubeVideoPlayerActor.isYouTubeVideo(selectedAttachmentPreviewItem.getFileAttachment().getUrl())) {
                    actorName = "YouTubeVideoPlayerActor";
                }
            } else if (selectedAttachmentPreviewItem.getFileAttachment().getVideoFileId() != null && !selectedAttachmentPreviewItem.getFileAttachment().getVideoFileId().isEmpty()) {
                configurationParamsJson.addProperty("fileId", selectedAttachmentPreviewItem.getFileAttachment().getVideoFileId());
            } else {
                return;
            }
            configurationParamsJson.addProperty("autoPlay", true);
            final String finalActorName = actorName;
            navigationActor = NavigationActorUtils.getNavigationActor(new ActorConfiguration() {{
                setParamsString(configurationParamsJson.toString());
                setName(finalActorName);
            }});
        }

        if (navigationActor != null) {
            GarnetecIoC.resolve(ApplicationLifecycleManager.class).getRootActor().presentModalActor(navigationActor);
        }
    }

    /**
     * When the host set removeAttachmentClosure, removal is handed to it and the items leave the
     * list at once. Otherwise their server ids are deleted first, and the items are marked REMOVED
     * and dropped inside the completion closure, after the delete request answers.
     */
    public void removeAttachments(final List<AttachmentPreviewItem> attachmentPreviewItems) {
        if (removeAttachmentClosure != null) {
            removeAttachmentClosure.execute(attachmentPreviewItems);
            attachments.removeAll(attachmentPreviewItems);
            for (AttachmentPreviewItem item : attachmentPreviewItems) {
                item.setUploadAttachmentState(AttachmentPreviewItem.UploadAttachmentState.REMOVED);
            }
            if (onAttachCountChangedClosure != null) {
                onAttachCountChangedClosure.execute();
            }
        } else {
            List<FileAttachment> fileAttachments = new LinkedList<>();
            for (AttachmentPreviewItem item : attachmentPreviewItems) {
                fileAttachments.add(item.getFileAttachment());
            }
            removeAttachments(fileAttachments, new ExecuteOnViewClosure() {
                @Override
                public void execute() {
                    for (AttachmentPreviewItem item : attachmentPreviewItems) {
                        item.setUploadAttachmentState(AttachmentPreviewItem.UploadAttachmentState.REMOVED);
                    }
                    attachments.removeAll(attachmentPreviewItems);
                    if (onAttachCountChangedClosure != null) {
                        onAttachCountChangedClosure.execute();
                    }
                }
            });
        }
    }

    /**
     * Sends the file id and the video file id of each attachment, where they exist.
     * The completion closure runs whatever the delete request returned, and runs directly when no
     * id exists.
     */
    public void removeAttachments(final List<FileAttachment> fileAttachments, final ExecuteOnViewClosure onCompleteClosure) {
        ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable() {
            @Override
            public void run() {
                List<String> fileIds = new LinkedList<>();
                for (FileAttachment fileAttachment : fileAttachments) {
                    if (fileAttachment.getFileId() != null && !fileAttachment.getFileId().isEmpty()) {
                        fileIds.add(fileAttachment.getFileId());
                    }
                    if (fileAttachment.getVideoFileId() != null && !fileAttachment.getVideoFileId().isEmpty()) {
                        fileIds.add(fileAttachment.getVideoFileId());
                    }
                }
                // The delete request is sent only when at least one id exists. A video contributes
                // both its preview id and its video id.
                if (!fileIds.isEmpty()) {
                    RestServiceRequest request = GarnetecServiceClient.deleteFilesRequest(fileIds).setTimeout(UPLOAD_TIMEOUT);
                    AuthenticationManager.getInstance().sendRequestWithGarnetecSession(request, new RequestListener() {
                        @Override
                        public void requestResult(@Nonnull String requestUrl, @Nonnull RestServiceRequestResult restServiceRequestResult) {
                            if (onCompleteClosure != null) {
                                onCompleteClosure.execute();
                            }
                        }
                    });
                } else {
                    if (onCompleteClosure != null) {
                        onCompleteClosure.execute();
                    }
                }
            }
        });
    }

    /**
     * Marks the item REMOVED first. A video upload whose compression then returns null keeps
     * REMOVED instead of becoming UPLOADING_ERROR. If the item is the camera temp video, that file
     * is deleted, and VideoUtils is asked to cancel or ignore compression of the item's URI.
     */
    public void cancelUploadAttachment(final AttachmentPreviewItem attachmentPreviewItem) {
        attachmentPreviewItem.setUploadAttachmentState(AttachmentPreviewItem.UploadAttachmentState.REMOVED);
        if (attachmentPreviewItem.getFileAttachment().getUri() != null) {
            if (attachmentPreviewItem.getFileAttachment().getUri().equals(cameraCapturedVideoUri) || attachmentPreviewItem.getFileAttachment().getUri().equals(cameraCapturedVideoContentUri)) {
                FileUtils.deleteFile(cameraCapturedVideoUri);
                cameraCapturedVideoUri = null;
                cameraCapturedVideoContentUri = null;
            }
            VideoUtils.getInstance().cancelOrIgnoreCompressVideoFile(attachmentPreviewItem.getFileAttachment().getUri());
        }
        // If a request is registered for the item, it is cancelled. Otherwise a null marker is
        // stored, which makes the next createFileInAPi or uploadFileToApi call for this item
        // remove the marker and return without sending.
        synchronized (uploadRequests) {
            if (uploadRequests.containsKey(attachmentPreviewItem)) {
                uploadRequests.get(attachmentPreviewItem).cancelRequest();
            } else {
                uploadRequests.put(attachmentPreviewItem, null);
            }
        }

        removeAttachments(new LinkedList<AttachmentPreviewItem>() {{
            add(attachmentPreviewItem);
        }});
    }

    /**
     * Rebuilds previews for attachments already on the server. Each image is fetched by file id
     * through Glide, with maxImageWidth passed as both size arguments, and the calling thread
     * waits up to 30 seconds per item before resizeAttachImage scales it. A failed fetch is only
     * logged; the item is still added and marked UPLOADED.
     */
    public void setAttachments(@Nonnull List<FileAttachment> attachments, int maxImageWidth) {
        ApplicationLifecycleManager lifecycleManager = GarnetecIoC.resolve(ApplicationLifecycleManager.class);

        for (FileAttachment attachment : attachments) {
            Uri backendImageUri = GarnetecServiceClient.getBackendImageUri(attachment.getFileId(), maxImageWidth, maxImageWidth);
            try {
                byte[] imageFileByteArray = Glide.with(lifecycleManager.getActivity())
                        .as(byte[].class)
                        .load(backendImageUri)
                        .submit()
                        .get(30L, TimeUnit.SECONDS);
                attachment.setImageFileByteArray(imageFileByteArray);
                attachment.resizeAttachImage(getMaxImageSize());
            } catch (Exception e) {
                GarnetecLogger.logError(TAG, e);
            }
            createAttachmentPreviewItem(attachment).setUploadAttachmentState(AttachmentPreviewItem.UploadAttachmentState.UPLOADED);
        }
    }

    /**
     * Shows the trim screen for one video and builds a video item from the result. When trimming
     * produced a new file, the camera temp video it came from is deleted. When trimming returns
     * null, the video is dropped and no item is made.
     */
    private void prepareVideoAttachmentFile(final Uri videoUri) {
        FileAttachment videoFileAttachment = new FileAttachment();
        Uri trimmedVideoUri = trimVideo(videoUri);
        videoFileAttachment.setTrimmedVideoUri(trimmedVideoUri);

        if (trimmedVideoUri != null && !trimmedVideoUri.equals(videoUri)) {
            if (videoUri.equals(cameraCapturedVideoUri) || videoUri.equals(cameraCapturedVideoContentUri)) {
                FileUtils.deleteFile(cameraCapturedVideoUri);
                cameraCapturedVideoUri = null;
                cameraCapturedVideoContentUri = null;
            }
        }

        if (trimmedVideoUri == null) {
            return;
        }

        // The preview image is taken from the trimmed video, not the source.
        byte[] imgVideo = VideoUtils.getInstance().getFirstImageFromVideo(trimmedVideoUri, 85);
        videoFileAttachment.setImageFileByteArray(imgVideo);
        videoFileAttachment.resizeAttachImage(getMaxImageSize());
        videoFileAttachment.setUri(trimmedVideoUri);
        videoFileAttachment.setAttachmentType(FileAttachment.FileAttachmentType.video);
        createAttachmentPreviewItem(videoFileAttachment);
    }

    /**
     * The item is created and added before the size test, so an oversized photo still appears,
     * marked SIZE_ERROR, and startUploadAttachmentsThread skips it. The limit applies to the bytes
     * as they came from the crop screen: with 10 MB it is 10 × 1024 × 1024 = 10485760 bytes.
     */
    private void prepareImageAttachmentFile(byte[] imageBytes) {
        if (imageBytes != null) {
            FileAttachment imageFileAttachment = new FileAttachment();
            imageFileAttachment.setImageFileByteArray(imageBytes);
            imageFileAttachment.resizeAttachImage(getMaxImageSize());
            imageFileAttachment.setAttachmentType(FileAttachment.FileAttachmentType.photo);
            AttachmentPreviewItem attachmentPreviewItem = createAttachmentPreviewItem(imageFileAttachment);
            if (imageBytes.length <= maxPhotoSizeMb * 1024L * 1024L) {
                attachmentPreviewItem.setErrorFileSize(false);
            } else {
                attachmentPreviewItem.setUploadAttachmentState(AttachmentPreviewItem.UploadAttachmentState.SIZE_ERROR);
                attachmentPreviewItem.setErrorFileSize(true);
                if (onAttachStateChangedClosure != null) onAttachStateChangedClosure.execute();
            }
        }
    }

    /**
     * Follows the same order as photos: the item comes first, then the size test against
     * maxDocumentFileSizeMb, where 5 MB is 5242880 bytes. The URI must be set before
     * generateDocumentAttachmentFileName, which reads the display name from it.
     */
    private void prepareDocumentAttachmentFile(Uri documentUri) {
        FileAttachment fileAttachment = new FileAttachment();
        fileAttachment.setSize(FileUtils.getFilSize(documentUri));
        fileAttachment.setUri(documentUri);
        fileAttachment.setAttachmentType(FileAttachment.FileAttachmentType.document);
        AttachmentPreviewItem previewItem = createAttachmentPreviewItem(fileAttachment);
        String fileName = generateDocumentAttachmentFileName(previewItem, currentRoomId);
        previewItem.getFileAttachment().setName(fileName);

        if (FileUtils.getFilSize(documentUri) <= maxDocumentFileSizeMb * 1024L * 1024L) {
            previewItem.setErrorFileSize(false);
        } else {
            previewItem.setUploadAttachmentState(AttachmentPreviewItem.UploadAttachmentState.SIZE_ERROR);
            previewItem.setErrorFileSize(true);
            if (onAttachStateChangedClosure != null) onAttachStateChangedClosure.execute();
        }
    }

    /**
     * Reads the video's bitrate and dimensions, then hands them to the overload below.
     */
    @Nullable
    private Uri compressVideo(@Nonnull final Uri originVideoUri) {
        VideoUtils.VideoInfo videoInfo = VideoUtils.getInstance().getVideoInfo(originVideoUri);
        return compressVideo(originVideoUri, videoInfo);
    }

    /**
     * Waits for compressVideoLatch, then decides whether to re-encode. Bitrate is capped at
     * MAX_VIDEO_BITRATE when unknown or higher. When width and height are both known and width is
     * larger, width is capped at 848 and height at 478; in every other case, including unknown
     * sizes, width is capped at 478 and height at 848. A null means no cap on that value.
     */
    @Nullable
    private Uri compressVideo(@Nullable final Uri originVideoUri, VideoUtils.VideoInfo videoInfo) {
        try {
            compressVideoLatch.await();
        } catch (InterruptedException e) {
            GarnetecLogger.logError(TAG, e);
        }

        if (originVideoUri == null) {
            return null;
        }

        Long bitrate = null;
        Long width = null;
        Long height = null;

        final Uri[] compressedVideoUri = {null};
        if (videoInfo.getBitrate() == null || videoInfo.getBitrate() > MAX_VIDEO_BITRATE) {
            bitrate = MAX_VIDEO_BITRATE;
        }

        if (videoInfo.getWidth() != null && videoInfo.getHeight() != null && videoInfo.getWidth() > videoInfo.getHeight()) {
            if (videoInfo.getWidth() == null || videoInfo.getWidth() > MAX_VIDEO_HEIGHT) {
                width = MAX_VIDEO_HEIGHT;
            }
            if (videoInfo.getHeight() == null || videoInfo.getHeight() > MAX_VIDEO_WIDTH) {
                height = MAX_VIDEO_WIDTH;
            }
        } else {
            if (videoInfo.getWidth() == null || videoInfo.getWidth() > MAX_VIDEO_WIDTH) {
                width = MAX_VIDEO_WIDTH;
            }
            if (videoInfo.getHeight() == null || videoInfo.getHeight() > MAX_VIDEO_HEIGHT) {
                height = MAX_VIDEO_HEIGHT;
            }
        }

        // With nothing to cap, the source URI is returned unchanged. For example, a 640×360 video
        // at 800000 bit/s gets no caps.
        if (bitrate == null && width == null && height == null) {
            compressedVideoUri[0] = originVideoUri;
        } else {
            final boolean[] awaitMonitor = {true};
            Object monitor = new Object();

            // When only one side was capped, the other passes its source value. A 1000×400 source
            // at 800000 bit/s gets width 848, height 400 and a null bitrate. A 1920×1080 source at
            // 8000000 bit/s gets 848, 478 and 1000000. The callback stores the new URI, or null,
            // and releases the wait.
            VideoUtils.getInstance().compressVideo(new VideoUtils.CompressRequest(originVideoUri,
                    width == null && height != null ? videoInfo.getWidth() : width,
                    height == null && width != null ? videoInfo.getHeight() : height,
                    bitrate, new ExecuteWithParamOnViewClosure<Uri>() {
                @Override
                public void execute(@Nullable Uri videoUri) {
                    synchronized (monitor) {
                        compressedVideoUri[0] = videoUri;
                        awaitMonitor[0] = false;
                        monitor.notifyAll();
                    }
                }
            }));
            synchronized (monitor) {
                while (awaitMonitor[0]) {
                    try {
                        monitor.wait();
                    } catch (InterruptedException e) {
                        GarnetecLogger.logError(TAG, e);
                    }
                }
            }
        }
        return compressedVideoUri[0];
    }

    /**
     * Shows VideoTrimmingActor on the main thread, with the configured maximum length, and blocks
     * the calling thread on trimMonitor until the screen is dismissed. It then returns the trimmed
     * URI, which may be null.
     */
    @Nullable
    private Uri trimVideo(final Uri originVideoUri) {
        final Uri[] trimmedVideoUri = new Uri[1];
        // The static flag is reset before the screen is shown, because the previous trim left it
        // false.
        awaitTrimMonitor = true;

        final VideoTrimmingActor videoTrimmingActor = new VideoTrimmingActor();
        videoTrimmingActor.setOriginVideoUri(originVideoUri);
        videoTrimmingActor.setMaxDuration(getMaxVideoDurationMs());

        videoTrimmingActor.addViewDismissListener(new ViewDismissListener() {
            @Override
            public boolean onDismiss() {
                synchronized (trimMonitor) {
                    trimmedVideoUri[0] = videoTrimmingActor.getTrimmedVideoUri();
                    awaitTrimMonitor = false;
                    trimMonitor.notifyAll();
                }
                return true;
            }
        });

        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ApplicationLifecycleManager lifecycleManager = GarnetecIoC.resolve(ApplicationLifecycleManager.class);
                lifecycleManager.getRootActor().presentModalActor(videoTrimmingActor);
            }
        });

        synchronized (trimMonitor) {
            while (awaitTrimMonitor) {
                try {
                    trimMonitor.wait();
                } catch (InterruptedException e) {
                    GarnetecLogger.logError(TAG, e);
                }
            }
            return trimmedVideoUri[0];
        }
    }

    /**
     * Every item creation passes through here. The preview closure sees the item before it joins
     * the list, and the count closure runs after.
     */
    private AttachmentPreviewItem createAttachmentPreviewItem(FileAttachment fileAttachment) {
        AttachmentPreviewItem attachmentPreviewItem = new AttachmentPreviewItem(this, fileAttachment);
        if (addPreviewAttachClosure != null) addPreviewAttachClosure.execute(attachmentPreviewItem);
        attachments.add(attachmentPreviewItem);
        if (onAttachCountChangedClosure != null) onAttachCountChangedClosure.execute();
        return attachmentPreviewItem;
    }

    /**
     * Gives the photo a name and a file id, creating the id with its own request when the batch
     * step did not supply one. It then uploads the image bytes as JPEG unless the item is already
     * UPLOADED. A null id, which a cancelled create also produces, ends in UPLOADING_ERROR and
     * false.
     */
    private boolean uploadPhotoAttachment(@Nonnull final AttachmentPreviewItem attachmentPreviewItem, @Nullable String roomId) {
        String fileName = null;
        if (attachmentPreviewItem.getImageFileName() == null || attachmentPreviewItem.getImageFileName().isEmpty()) {
            fileName = generateAttachmentFileName(FileAttachment.FileAttachmentType.photo.toString(), roomId);
            attachmentPreviewItem.setImageFileName(fileName);
        } else {
            fileName = attachmentPreviewItem.getImageFileName();
        }

        String fileId = null;
        if (attachmentPreviewItem.getFileAttachment().getFileId() == null || attachmentPreviewItem.getFileAttachment().getFileId().isEmpty()) {
            attachmentPreviewItem.setUploadAttachmentState(AttachmentPreviewItem.UploadAttachmentState.UPLOADING);
            fileId = createFileInAPi(fileName, roomId, attachmentPreviewItem);
            attachmentPreviewItem.getFileAttachment().setFileId(fileId);
        } else {
            fileId = attachmentPreviewItem.getFileAttachment().getFileId();
        }

        if (attachmentPreviewItem.getUploadAttachmentState() != AttachmentPreviewItem.UploadAttachmentState.UPLOADED) {
            if (fileId != null && !fileId.isEmpty()) {
                attachmentPreviewItem.setUploadAttachmentState(AttachmentPreviewItem.UploadAttachmentState.UPLOADING);
                boolean isUploaded = uploadFileToApi(fileId, fileName, attachmentPreviewItem, attachmentPreviewItem.getFileAttachment().getImageFileByteArray(), MediaType.parse("image/jpeg; charset=utf-8"));
                if (isUploaded) {
                    attachmentPreviewItem.setUploadAttachmentState(AttachmentPreviewItem.UploadAttachmentState.UPLOADED);
                } else {
                    attachmentPreviewItem.setUploadAttachmentState(AttachmentPreviewItem.UploadAttachmentState.UPLOADING_ERROR);
                    return false;
                }
            } else {
                attachmentPreviewItem.setUploadAttachmentState(AttachmentPreviewItem.UploadAttachmentState.UPLOADING_ERROR);
                return false;
            }
        }
        return true;
    }

    /**
     * A video item needs two server files, the preview image and the MP4. Each has its own name
     * and id, and each is created only when missing.
     */
    private boolean uploadVideoAttachment(@Nonnull final AttachmentPreviewItem attachmentPreviewItem, @Nullable final String roomId) {
        String videoFileName = null;
        String imageFileName = null;
        if (attachmentPreviewItem.getImageFileName() == null || attachmentPreviewItem.getImageFileName().isEmpty() || attachmentPreviewItem.getVideoFileName() == null || attachmentPreviewItem.getVideoFileName().isEmpty()) {
            Pair<String, String> video = generateVideoAttachmentFileNames(FileAttachment.FileAttachmentType.video.toString(), roomId);
            imageFileName = video.first;
            videoFileName = video.second;
            attachmentPreviewItem.setImageFileName(imageFileName);
            attachmentPreviewItem.setVideoFileName(videoFileName);
        } else {
            imageFileName = attachmentPreviewItem.getImageFileName();
            videoFileName = attachmentPreviewItem.getVideoFileName();
        }

        String imageFileId = null;
        String videoFileId = null;
        if (attachmentPreviewItem.getFileAttachment().getFileId() == null || attachmentPreviewItem.getFileAttachment().getFileId().isEmpty()) {
            attachmentPreviewItem.setUploadAttachmentState(AttachmentPreviewItem.UploadAttachmentState.UPLOADING);
            imageFileId = createFileInAPi(imageFileName, roomId, attachmentPreviewItem);
            attachmentPreviewItem.getFileAttachment().setFileId(imageFileId);
        } else {
            imageFileId = attachmentPreviewItem.getFileAttachment().getFileId();
        }

        if (attachmentPreviewItem.getFileAttachment().getVideoFileId() == null || attachmentPreviewItem.getFileAttachment().getVideoFileId().isEmpty()) {
            attachmentPreviewItem.setUploadAttachmentState(AttachmentPreviewItem.UploadAttachmentState.UPLOADING);
            videoFileId = createFileInAPi(videoFileName, roomId, attachmentPreviewItem);
            attachmentPreviewItem.getFileAttachment().setVideoFileId(videoFileId);
        } else {
            videoFileId = attachmentPreviewItem.getFileAttachment().getVideoFileId();
        }

        // Compression runs once per item. The result is stored as both the compressed URI and the
        // item URI, so a later attempt skips it.
        if (attachmentPreviewItem.getFileAttachment().getCompressedVideoUri() == null) {
            attachmentPreviewItem.setUploadAttachmentState(AttachmentPreviewItem.UploadAttachmentState.UPLOADING);
            Uri compressedVideoUri = compressVideo(attachmentPreviewItem.getFileAttachment().getUri());
            if (compressedVideoUri == null) {
                if (attachmentPreviewItem.getUploadAttachmentState() != AttachmentPreviewItem.UploadAttachmentState.REMOVED) {
                    attachmentPreviewItem.setUploadAttachmentState(AttachmentPreviewItem.UploadAttachmentState.UPLOADING_ERROR);
                }
                return false;
            }

            // The trimmed file is deleted when compression wrote a separate file.
            if (attachmentPreviewItem.getFileAttachment().getTrimmedVideoUri() != null && !attachmentPreviewItem.getFileAttachment().getTrimmedVideoUri().equals(compressedVideoUri)) {
                FileUtils.deleteFile(attachmentPreviewItem.getFileAttachment().getTrimmedVideoUri());
            }

            // When compression replaced the source, the camera temp video is deleted if the source
            // was it.
            if (!compressedVideoUri.equals(attachmentPreviewItem.getFileAttachment().getUri())) {
                if (attachmentPreviewItem.getFileAttachment().getUri().equals(cameraCapturedVideoUri) || attachmentPreviewItem.getFileAttachment().getUri().equals(cameraCapturedVideoContentUri)) {
                    FileUtils.deleteFile(cameraCapturedVideoUri);
                    cameraCapturedVideoUri = null;
                    cameraCapturedVideoContentUri = null;
                }
            }

            attachmentPreviewItem.getFileAttachment().setCompressedVideoUri(compressedVideoUri);
            attachmentPreviewItem.getFileAttachment().setUri(compressedVideoUri);
        }

        boolean isImageUploaded = false;
        boolean isVideoUploaded = false;
        // Both files must upload for success. On success the compressed file is deleted, and so is
        // the camera temp video when the item still points at it. An item already UPLOADED returns
        // true without sending again.
        if (attachmentPreviewItem.getUploadAttachmentState() != AttachmentPreviewItem.UploadAttachmentState.UPLOADED) {
            if (imageFileId != null && !imageFileId.isEmpty() && videoFileId != null && !videoFileId.isEmpty()) {
                attachmentPreviewItem.setUploadAttachmentState(AttachmentPreviewItem.UploadAttachmentState.UPLOADING);
                isImageUploaded = uploadFileToApi(imageFileId, imageFileName, attachmentPreviewItem, attachmentPreviewItem.getFileAttachment().getImageFileByteArray(), MediaType.parse("image/jpeg; charset=utf-8"));
                isVideoUploaded = uploadFileToApi(videoFileId, videoFileName, attachmentPreviewItem, FileUtils.getFileBodyByteArray(attachmentPreviewItem.getFileAttachment().getUri()), MediaType.parse("video/mp4; charset=utf-8"));
                if (isImageUploaded && isVideoUploaded) {
                    attachmentPreviewItem.setUploadAttachmentState(AttachmentPreviewItem.UploadAttachmentState.UPLOADED);
                    if (attachmentPreviewItem.getFileAttachment().getCompressedVideoUri() != null) {
                        FileUtils.deleteFile(attachmentPreviewItem.getFileAttachment().getCompressedVideoUri());
                    }
                    if (attachmentPreviewItem.getFileAttachment().getUri().equals(cameraCapturedVideoUri) || attachmentPreviewItem.getFileAttachment().getUri().equals(cameraCapturedVideoContentUri)) {
                        FileUtils.deleteFile(cameraCapturedVideoUri);
                        cameraCapturedVideoUri = null;
                        cameraCapturedVideoContentUri = null;
                    }
                } else {
                    attachmentPreviewItem.setUploadAttachmentState(AttachmentPreviewItem.UploadAttachmentState.UPLOADING_ERROR);
                    return false;
                }
            } else {
                attachmentPreviewItem.setUploadAttachmentState(AttachmentPreviewItem.UploadAttachmentState.UPLOADING_ERROR);
                return false;
            }
        } else {
            return true;
        }
        return isImageUploaded && isVideoUploaded;
    }

    /**
     * Uses the name fixed in prepareDocumentAttachmentFile, and uploads the file body with the
     * type FileUtils reports for the URI. Otherwise it follows the same id and state steps as
     * uploadPhotoAttachment.
     */
    private boolean uploadDocumentAttachment(@Nonnull final AttachmentPreviewItem attachmentPreviewItem, @Nullable String roomId) {
        String documentFileName = null;
        documentFileName = attachmentPreviewItem.getFileAttachment().getName();

        String fileId = null;
        if (attachmentPreviewItem.getFileAttachment().getFileId() == null || attachmentPreviewItem.getFileAttachment().getFileId().isEmpty()) {
            attachmentPreviewItem.setUploadAttachmentState(AttachmentPreviewItem.UploadAttachmentState.UPLOADING);
            fileId = createFileInAPi(documentFileName, roomId, attachmentPreviewItem);
            attachmentPreviewItem.getFileAttachment().setFileId(fileId);
        } else {
            fileId = attachmentPreviewItem.getFileAttachment().getFileId();
        }

        if (attachmentPreviewItem.getUploadAttachmentState() != AttachmentPreviewItem.UploadAttachmentState.UPLOADED) {
            if (fileId != null && !fileId.isEmpty()) {
                attachmentPreviewItem.setUploadAttachmentState(AttachmentPreviewItem.UploadAttachmentState.UPLOADING);
                String contentType = FileUtils.getFileType(attachmentPreviewItem.getFileAttachment().getUri());
                boolean isUploaded = uploadFileToApi(fileId, documentFileName, attachmentPreviewItem,
                        FileUtils.getFileBodyByteArray(attachmentPreviewItem.getFileAttachment().getUri()),
                        MediaType.parse(contentType));
                if (isUploaded) {
                    attachmentPreviewItem.setUploadAttachmentState(AttachmentPreviewItem.UploadAttachmentState.UPLOADED);
                } else {
                    attachmentPreviewItem.setUploadAttachmentState(AttachmentPreviewItem.UploadAttachmentState.UPLOADING_ERROR);
                    return false;
                }
            } else {
                attachmentPreviewItem.setUploadAttachmentState(AttachmentPreviewItem.UploadAttachmentState.UPLOADING_ERROR);
                return false;
            }
        }
        return true;
    }

    /**
     * Registers one file name on the server and waits for the answer. It returns the "id" field of
     * the response object, or null when the request fails.
     */
    @Nullable
    private String createFileInAPi(@Nonnull final String fileName, @Nullable String roomId, @Nonnull AttachmentPreviewItem attachmentPreviewItem) {
        final boolean[] awaitResponse = {true};
        final Object responseMonitor = new Object();
        final String[] fileId = {null};

        final AttachmentPreviewItem attachmentItem = attachmentPreviewItem;
        RestServiceRequest createRequest = GarnetecServiceClient.postAttachmentFileRequest(fileName, roomId).setTimeout(UPLOAD_TIMEOUT);
        // The item is entered in uploadRequests before sending, so cancelUploadAttachment can
        // cancel this request. An existing entry means a cancel marker: it is removed and nothing
        // is sent.
        synchronized (uploadRequests) {
            if (!uploadRequests.containsKey(attachmentItem)) {
                uploadRequests.put(attachmentItem, createRequest);
            } else {
                uploadRequests.remove(attachmentItem);
                return null;
            }
        }

        AuthenticationManager.getInstance().sendRequestWithGarnetecSession(createRequest, new RequestListener() {
            @Override
            public void requestResult(@Nonnull String requestUrl, @Nonnull RestServiceRequestResult requestResult) {
                synchronized (responseMonitor) {
                    if (requestResult.getSuccess()) {
                        JsonElement jsonElement = JsonParser.parseString(requestResult.getResponse());
                        JsonObject file = (JsonObject) jsonElement;
                        fileId[0] = file.get("id").getAsString();
                    }
                    // The entry is removed once the answer arrives, so the next request for this
                    // item can register.
                    synchronized (uploadRequests) {
                        uploadRequests.remove(attachmentItem);
                    }
                    awaitResponse[0] = false;
                    responseMonitor.notifyAll();
                }
            }
        });

        synchronized (responseMonitor) {
            while (awaitResponse[0]) {
                try {
                    responseMonitor.wait();
                } catch (InterruptedException e) {
                    GarnetecLogger.logError(TAG, e);
                }
            }
            return fileId[0];
        }
    }

    /**
     * Registers all names for a pass in one request. Each item's leftover uploadRequests entry is
     * removed first, so the per-file steps that follow start with no entry. Names map to items,
     * two per video, and the response is expected to be an array of objects with "name" and "id".
     */
    private void createFilesInApi(final List<AttachmentPreviewItem> itemsForUpload) {
        final boolean[] awaitResponse = {true};
        final Object responseMonitor = new Object();
        final HashMap<String, AttachmentPreviewItem> fileNamesMap = new HashMap<>();

        for (AttachmentPreviewItem item : itemsForUpload) {
            synchronized (uploadRequests) {
                if (uploadRequests.containsKey(item)) uploadRequests.remove(item);
            }
            switch (item.getFileAttachment().getAttachmentType()) {
                case photo:
                    fileNamesMap.put(item.getImageFileName(), item);
                    break;
                case document:
                    fileNamesMap.put(item.getFileAttachment().getName(), item);
                    break;
                case video:
                    fileNamesMap.put(item.getImageFileName(), item);
                    fileNamesMap.put(item.getVideoFileName(), item);
                    break;
                default:
                    break;
            }
        }
        RestServiceRequest createRequest = GarnetecServiceClient.postAttachmentFilesRequest(new LinkedList<>(fileNamesMap.keySet()), currentRoomId)
                .setTimeout(UPLOAD_TIMEOUT);
        AuthenticationManager.getInstance().sendRequestWithGarnetecSession(createRequest, new RequestListener() {
            @Override
            public void requestResult(@Nonnull String requestUrl, @Nonnull RestServiceRequestResult requestResult) {
                synchronized (responseMonitor) {
                    if (requestResult.getSuccess()) {
                        JsonElement jsonElement = JsonParser.parseString(requestResult.getResponse());

                        if (jsonElement.isJsonArray()) {
                            JsonArray filesJson = jsonElement.getAsJsonArray();
                            for (JsonElement fileElement : filesJson) {
                                if (fileElement.isJsonObject() && fileElement.getAsJsonObject().has("name") && fileElement.getAsJsonObject().has("id")) {
                                    AttachmentPreviewItem itemForId = fileNamesMap.get(fileElement.getAsJsonObject().get("name").getAsString());
                                    if (itemForId != null) {
                                        // For a video, the id returned for its video name becomes
                                        // the video file id and the preview name's id becomes the
                                        // file id. Photos and documents take their only id as file
                                        // id. An item whose name is absent from the response keeps
                                        // no id, and its upload method then creates one on its
                                        // own.
                                        if (itemForId.getFileAttachment().getAttachmentType() == FileAttachment.FileAttachmentType.video
                                                && itemForId.getVideoFileName().equals(fileElement.getAsJsonObject().get("name").getAsString())) {
                                            itemForId.getFileAttachment().setVideoFileId(fileElement.getAsJsonObject().get("id").getAsString());
                                        } else {
                                            itemForId.getFileAttachment().setFileId(fileElement.getAsJsonObject().get("id").getAsString());
                                        }
                                    }
                                }
                            }
                            fileNamesMap.clear();
                        }
                    }
                    awaitResponse[0] = false;
                    responseMonitor.notifyAll();
                }
            }
        });
        synchronized (responseMonitor) {
            while (awaitResponse[0]) {
                try {
                    responseMonitor.wait();
                } catch (InterruptedException e) {
                    GarnetecLogger.logError(TAG, e);
                }
            }
        }
    }

    /**
     * Sends the bytes for a registered file id and waits for the answer. It returns true only when
     * the request reports success. As in createFileInAPi, an existing uploadRequests entry makes
     * it remove that entry and return false without sending.
     */
    private boolean uploadFileToApi(@Nonnull String fileId, @Nonnull String fileName, @Nonnull final AttachmentPreviewItem attachmentPreviewItem, @Nonnull byte[] fileBytes, MediaType mediaType) {
        final boolean[] awaitResponse = {true};
        final Object responseMonitor = new Object();
        final boolean[] uploaded = {false};
        RestServiceRequest uploadRequest = GarnetecServiceClient.uploadFileRequest(fileId, fileName, fileBytes, mediaType).setTimeout(UPLOAD_TIMEOUT);

        synchronized (uploadRequests) {
            if (!uploadRequests.containsKey(attachmentPreviewItem)) {
                uploadRequests.put(attachmentPreviewItem, uploadRequest);
            } else {
                uploadRequests.remove(attachmentPreviewItem);
                return false;
            }
        }

        AuthenticationManager.getInstance().sendRequestWithGarnetecSession(uploadRequest, new RequestListener() {
            @Override
            public void requestResult(@Nonnull String requestUrl, @Nonnull RestServiceRequestResult requestResult) {
                synchronized (responseMonitor) {
                    if (requestResult.getSuccess()) {
                        uploaded[0] = true;
                    }
                    synchronized (uploadRequests) {
                        uploadRequests.remove(attachmentPreviewItem);
                    }
                    awaitResponse[0] = false;
                    responseMonitor.notifyAll();
                }
            }
        });
        synchronized (responseMonitor) {
            while (awaitResponse[0]) {
                try {
                    responseMonitor.wait();
                } catch (InterruptedException e) {
                    GarnetecLogger.logError(TAG, e);
                }
            }
        }
        return uploaded[0];
    }

    /**
     * Builds "Attachment", then "_roomId" when a room is set, then
     * "_<yyyyMMdd_HHmmss.SSS>_<type>". When existFileNames already holds the name, the thread
     * sleeps 1 ms so the millisecond stamp moves on, and builds the name again.
     */
    private String generateAttachmentFileName(@Nonnull String fileType, @Nullable String roomId) {
        StringBuilder builder = new StringBuilder();
        String imageTimeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss.SSS").format(new Date());
        builder.append("Attachment");
        if (roomId != null) builder.append("_").append(roomId);
        builder.append("_").append(imageTimeStamp).append("_").append(fileType);
        String fileName = builder.toString();
        if (existFileNames != null) {
            if (existFileNames.contains(builder.toString())) {
                try {
                    Thread.sleep(1);
                    fileName = generateAttachmentFileName(fileType, roomId);
                    existFileNames.add(fileName);
                } catch (InterruptedException e) {
                    GarnetecLogger.logError(TAG, e);
                }
            } else {
                existFileNames.add(fileName);
            }
        }
        return fileName;
    }

    /**
     * Both video names share one base. The preview adds "_preview" and the video adds ".mp4", so
     * base "Attachment_<stamp>_video" gives "Attachment_<stamp>_video_preview" and
     * "Attachment_<stamp>_video.mp4". createFilesInApi tells the two ids apart by comparing
     * against the video name.
     */
    private Pair<String, String> generateVideoAttachmentFileNames(@Nonnull String fileType, @Nullable String roomId) {
        String fileName = generateAttachmentFileName(fileType, roomId);

        if (existFileNames != null) {
            if (existFileNames.contains(fileName)) {
                try {
                    Thread.sleep(1);
                    fileName = generateAttachmentFileName(fileType, roomId);
                    existFileNames.add(fileName);
                } catch (InterruptedException e) {
                    GarnetecLogger.logError(TAG, e);
                }
            } else {
                existFileNames.add(fileName);
            }
        }
        String videoName = fileName.concat(".mp4");
        String imageName = fileName.concat("_preview");
        return new Pair<>(imageName, videoName);
    }

    /**
     * Uses the display name FileUtils finds for the URI. Only when there is none does it build
     * "Document_attachment", "_roomId" when set, and a timestamp. These names are not checked
     * against existFileNames.
     */
    private String generateDocumentAttachmentFileName(@Nonnull AttachmentPreviewItem previewItem, @Nullable String roomId) {
        StringBuilder builder = new StringBuilder();
        String imageTimeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss.SSS").format(new Date());
        String fileName = FileUtils.getFileName(previewItem.getFileAttachment().getUri());
        if (fileName != null && !fileName.isEmpty()) {
            builder.append(fileName);
        } else {
            builder.append("Document_attachment");
            if (roomId != null) builder.append("_").append(roomId);
            builder.append("_").append(imageTimeStamp);
        }

        return builder.toString();
    }

    /**
     * From Android 13 (TIRAMISU) on, it asks for READ_MEDIA_IMAGES, READ_MEDIA_VIDEO and
     * MANAGE_EXTERNAL_STORAGE; before that, for WRITE_EXTERNAL_STORAGE. Either answer continues in
     * processPermissionsRequestResult.
     */
    private void openFileChooser(final ApplicationLifecycleManager lifecycleManager, final int maxAttachCount) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            String[] permissions = {Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.MANAGE_EXTERNAL_STORAGE};
            lifecycleManager.requestPermission(LocalizationManager.getCoreLocalizedString(LOCALIZATION_WRITE_EXTERNAL_STORAGE_MESSAGE_KEY),
                    permissions, PERMISSION_STORAGE_REQUEST_CODE, new ExecuteWithParamOnViewClosure<Boolean>() {
                        @Override
                        public void execute(@Nullable Boolean result) {
                            // The answer comes on the main thread; the camera request waits for its own answer there.
                            ThreadExecutorManager.getInstance().submitBackgroundThread(() -> processPermissionsRequestResult(lifecycleManager, maxAttachCount, result));
                        }
                    });
        } else {
            lifecycleManager.requestPermission(LocalizationManager.getCoreLocalizedString(LOCALIZATION_WRITE_EXTERNAL_STORAGE_MESSAGE_KEY),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, PERMISSION_STORAGE_REQUEST_CODE, new ExecuteWithParamOnViewClosure<Boolean>() {
                        @Override
                        public void execute(@Nullable Boolean result) {
                            // The answer comes on the main thread; the camera request waits for its own answer there.
                            ThreadExecutorManager.getInstance().submitBackgroundThread(() -> processPermissionsRequestResult(lifecycleManager, maxAttachCount, result));
                        }
                    });
        }
    }

    /**
     * Blocks on the camera permission, then lists sources. The gallery appears when storage was
     * granted and the camera entries when the camera was granted, both only outside document mode.
     * Documents appear when supported and the list is empty or already holds documents. A null
     * storage answer counts as denied.
     */
    private void processPermissionsRequestResult(final ApplicationLifecycleManager lifecycleManager, final int maxAttachCount, @Nullable Boolean storageResult) {
        Boolean isDocumentsAdded = isDocumentsAttachMode();

        boolean isCameraPermissionOK = requestCameraPermission(lifecycleManager);
        boolean isWriteStorageOK = storageResult != null ? storageResult : false;

        LinkedList<FileChooser.FileChooserItem> chooserItems = new LinkedList<>();
        // The flag is reset only for an empty list, the one state in which both modes are still
        // offered.
        if (isDocumentsAdded == null) {
            isDocumentSelectIntentOpened = false;
        }

        if (isWriteStorageOK && (isDocumentsAdded == null || !isDocumentsAdded)) {
            Intent selectImagesIntent = new Intent(lifecycleManager.getActivity(), MediaPickerActivity.class);
            // The picker is told the remaining room: a cap of 10 with 3 attached passes 7.
            selectImagesIntent.putExtra("selectAttachCount", maxAttachCount - getAttachCount());
            selectImagesIntent.putExtra("supportVideo", supportVideoAttachments);
            chooserItems.add(new FileChooser.FileChooserItem(LocalizationManager.getCoreLocalizedString(LOCALIZATION_GALLERY_TITLE_KEY),
                    R.drawable.ic_file_chooser_gallery, selectImagesIntent));
        }

        if (isCameraPermissionOK && (isDocumentsAdded == null || !isDocumentsAdded)) {
            chooserItems.addAll(getCameraIntent(lifecycleManager));
        }

        if (supportDocumentAttachments && (isDocumentsAdded == null || isDocumentsAdded)) {
            final Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            chooserItems.add(new FileChooser.FileChooserItem(LocalizationManager.getCoreLocalizedString(LOCALIZATION_DOCUMENTS_TITLE_KEY),
                    R.drawable.ic_file_chooser_documents, new ExecuteOnViewClosure() {
                @Override
                public void execute() {
                    // Set before the intent starts, so chooserCallback files the results as
                    // documents.
                    isDocumentSelectIntentOpened = true;
                    lifecycleManager.startIntentForResult(intent, 697, new ExecuteWithParamsOnViewClosure<Intent, Boolean>() {
                        @Override
                        public void execute(@Nullable Intent intent, @Nullable Boolean resultOk) {
                            chooserCallback.execute(intent, resultOk);
                        }
                    });
                }
            }));
        }

        // With one source, no dialog is shown: a closure entry runs itself, and an intent entry
        // starts with chooserCallback as its result handler. With no sources, nothing happens.
        if (chooserItems.size() == 1) {
            FileChooser.FileChooserItem item = chooserItems.get(0);
            if (item.getExecuteOnViewClosure() != null) {
                item.getExecuteOnViewClosure().execute();
            } else if (item.getIntent() != null) {
                lifecycleManager.startIntentForResult(item.getIntent(), 697, new ExecuteWithParamsOnViewClosure<Intent, Boolean>() {
                    @Override
                    public void execute(@Nullable Intent intent, @Nullable Boolean resultOk) {
                        chooserCallback.execute(intent, resultOk);
                    }
                });
            }
        } else if (!chooserItems.isEmpty()) {
            FileChooser fileChooser = new FileChooser();
            fileChooser.setIntentResultCallback(chooserCallback);
            fileChooser.setFileChooserItems(chooserItems);
            fileChooser.showDialog();
        }
    }

    /**
     * Adds the photo camera entry, then the video camera entry when videos are supported.
     */
    @Nonnull
    private LinkedList<FileChooser.FileChooserItem> getCameraIntent(ApplicationLifecycleManager lifecycleManager) {
        LinkedList<FileChooser.FileChooserItem> intents = new LinkedList<>();
        Intent cameraIntent = createCameraIntent(lifecycleManager, MediaStore.ACTION_IMAGE_CAPTURE);
        if (cameraIntent != null) {
            intents.add(new FileChooser.FileChooserItem(LocalizationManager.getCoreLocalizedString(LOCALIZATION_CAMERA_TITLE_KEY),
                    R.drawable.ic_file_chooser_camera, cameraIntent));
        }
        if (supportVideoAttachments) {
            cameraIntent = createCameraIntent(lifecycleManager, MediaStore.ACTION_VIDEO_CAPTURE);
            if (cameraIntent != null) {
                intents.add(new FileChooser.FileChooserItem(LocalizationManager.getCoreLocalizedString(LOCALIZATION_VIDEO_CAMERA_TITLE_KEY),
                        R.drawable.ic_file_chooser_video, cameraIntent));
            }
        }

        return intents;
    }

    /**
     * When some activity handles the action, a temp file is made in the app files directory. Its
     * name comes from "outputImage" or "outputVideo", the current milliseconds and a ".jpg" or
     * ".mp4" suffix. The file and FileProvider URIs replace the stored camera URIs of that kind,
     * and the resolved package is granted read and write access to the content URI passed as
     * EXTRA_OUTPUT. If nothing resolves, or file creation throws, the intent is returned without
     * an output.
     */
    @Nullable
    private Intent createCameraIntent(ApplicationLifecycleManager lifecycleManager, String action) {
        final Context context = lifecycleManager.getActivity();
        final Intent cameraIntent = new Intent(action);
        ResolveInfo resolvedIntentInfo = context.getPackageManager().resolveActivity(cameraIntent, 0);

        if (resolvedIntentInfo != null) {
            try {
                String extension = ".jpg";
                String dir = Environment.DIRECTORY_PICTURES;
                String name = "outputImage";
                if (action == MediaStore.ACTION_VIDEO_CAPTURE) {
                    name = "outputVideo";
                    extension = ".mp4";
                    dir = Environment.DIRECTORY_MOVIES;
                }
                File tempFile = File.createTempFile(name + System.currentTimeMillis(), extension, context.getFilesDir());
                if (tempFile != null) {
                    if (action == MediaStore.ACTION_VIDEO_CAPTURE) {
                        cameraCapturedVideoUri = Uri.fromFile(tempFile);
                    } else {
                        cameraCapturedPhotoUri = Uri.fromFile(tempFile);
                    }
                    final Uri outputFileUri = FileProvider.getUriForFile(context, context.getPackageName(), tempFile);
                    if (action == MediaStore.ACTION_VIDEO_CAPTURE) {
                        cameraCapturedVideoContentUri = outputFileUri;
                    } else {
                        cameraCapturedPhotoContentUri = outputFileUri;
                    }
                    final String packageName = resolvedIntentInfo.activityInfo.packageName;
                    context.grantUriPermission(packageName, outputFileUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
                    cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
            } catch (IOException e) {
                GarnetecLogger.logError(TAG, e);
            }
        }

        return cameraIntent;
    }

    /**
     * Sends the CAMERA permission request from another background task and blocks until its
     * callback runs. It returns true only when the callback reports a grant.
     */
    @Nonnull
    private boolean requestCameraPermission(ApplicationLifecycleManager lifecycleManager) {
        final Boolean[] result = {false};
        final Object lockMonitor = new Object();
        final boolean[] awaitLockMonitor = {true};

        ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable() {
            @Override
            public void run() {
                lifecycleManager.requestPermission(LocalizationManager.getCoreLocalizedString(LOCALIZATION_CAMERA_MESSAGE_KEY),
                        Manifest.permission.CAMERA, PERMISSION_CAMERA_REQUEST_CODE, new ExecuteWithParamOnViewClosure<Boolean>() {
                            @Override
                            public void execute(@Nullable Boolean cameraSuccess) {
                                synchronized (lockMonitor) {
                                    if (cameraSuccess) result[0] = true;
                                    awaitLockMonitor[0] = false;
                                    lockMonitor.notifyAll();
                                }
                            }
                        });
            }
        });


        synchronized (lockMonitor) {
            while (awaitLockMonitor[0]) {
                try {
                    lockMonitor.wait();
                } catch (InterruptedException e) {
                    GarnetecLogger.logError(TAG, e);
                }
            }
            return result[0];
        }
    }

    /**
     * Shows the localized upload error as a centred toast.
     */
    private void showUploadError() {
        ApplicationLifecycleManager lifecycleManager = GarnetecIoC.resolve(ApplicationLifecycleManager.class);
        lifecycleManager.showToastMessage(LocalizationManager.getCoreLocalizedString(LOCALIZATION_UPLOAD_ERROR_KEY),
                Gravity.CENTER);
    }

    /**
     * Returns null for an empty list, true when any item is a document, and false otherwise.
     * Callers read null as "either mode is still open".
     */
    public Boolean isDocumentsAttachMode() {
        if (getAttachCount() == 0) return null;
        return IterableUtils.matchesAny(getAttachments(), new Predicate<AttachmentPreviewItem>() {
            @Override
            public boolean evaluate(AttachmentPreviewItem object) {
                return object.getFileAttachment().getAttachmentType() == FileAttachment.FileAttachmentType.document;
            }
        });
    }

    /**
     * Falls back to 20000 ms when updateService has set no duration, and keeps that default for
     * later calls.
     */
    public static long getMaxVideoDurationMs() {
        if (maxVideoDurationMs == null) {
            maxVideoDurationMs = MAX_VIDEO_DURATION_MS;
        }
        return maxVideoDurationMs;
    }

    public boolean isAllAttachmentAdded() {
        return allAttachmentAdded;
    }

    /**
     * Returns true for an empty list once adding has finished. Otherwise every item must be
     * UPLOADED, so any SIZE_ERROR or UPLOADING_ERROR item keeps this false.
     */
    public boolean allAttachmentsUploaded() {
        if (!allAttachmentAdded) return false;
        if (attachments.size() == 0) return true;

        return IterableUtils.matchesAll(attachments, new Predicate<AttachmentPreviewItem>() {
            @Override
            public boolean evaluate(AttachmentPreviewItem object) {
                return object.getUploadAttachmentState() == AttachmentPreviewItem.UploadAttachmentState.UPLOADED;
            }
        });
    }

    public void setOnAttachCountChangedClosure(@Nullable ExecuteOnViewClosure onAttachCountChangedClosure) {
        this.onAttachCountChangedClosure = onAttachCountChangedClosure;
    }

    public void setOnAttachStateChangedClosure(@Nullable ExecuteOnViewClosure onAttachStateChangedClosure) {
        this.onAttachStateChangedClosure = onAttachStateChangedClosure;
    }

    public void setAddPreviewAttachClosure(@Nullable ExecuteWithParamOnViewClosure addPreviewAttachClosure) {
        this.addPreviewAttachClosure = addPreviewAttachClosure;
    }

    /**
     * Empties the local list only; no server deletion or request cancellation happens here.
     */
    public void clearAttachments() {
        attachments.clear();
        if (onAttachCountChangedClosure != null) onAttachCountChangedClosure.execute();
    }

    public int getAttachCount() {
        return attachments.size();
    }

    /**
     * Returns the live list itself, so a caller's changes affect this manager.
     */
    public List<AttachmentPreviewItem> getAttachments() {
        return attachments;
    }

    /**
     * maxImageSize is assigned only here and starts at 0, so this always returns the 10000 px
     * default.
     */
    public int getMaxImageSize() {
        if (maxImageSize == 0) {
            maxImageSize = DEFAULT_MAX_IMAGE_SIZE;
        }
        return maxImageSize;
    }

    public void setSupportVideoAttachments(boolean supportVideoAttachments) {
        this.supportVideoAttachments = supportVideoAttachments;
    }

    /**
     * When set, removeAttachments hands items to this closure instead of deleting their files on
     * the server.
     */
    public void setRemoveAttachmentClosure(ExecuteWithParamOnViewClosure<List<AttachmentPreviewItem>> closure) {
        this.removeAttachmentClosure = closure;
    }

    public void setSupportDocumentAttachments(boolean supportDocumentAttachments) {
        this.supportDocumentAttachments = supportDocumentAttachments;
    }

    /**
     * These getters return the static limits, which are 0 until updateService has assigned them.
     */
    public int getMaxPhotoSizeMb() {
        return maxPhotoSizeMb;
    }

    public int getMaxDocumentFileSizeMb() {
        return maxDocumentFileSizeMb;
    }

    public int getMaxDocumentsFileCount() {
        return maxDocumentsFileCount;
    }

}
