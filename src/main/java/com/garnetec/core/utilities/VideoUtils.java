/*
 * Wraps the FFmpeg, FFprobe and MediaMetadataRetriever APIs to read video metadata, grab a
 * first-frame JPEG, compress videos and trim clips, writing results into the activity's external
 * Movies directory. Metadata is read by FFprobe first, with MediaMetadataRetriever as the
 * fallback. Compression is serialised through the synchronized compressVideo, which shares
 * compressRequests and currentCompressingUri with cancelOrIgnoreCompressVideoFile so a URI can be
 * cancelled while running or marked before it starts. Compression and trimming both retry on a
 * copy in app storage when a URI has no usable file path or FFmpeg reports "Permission denied",
 * and delete that copy afterwards. The singleton must be created after the IoC container can
 * resolve ApplicationLifecycleManager, since every output path and retriever needs its activity.
 */
package com.garnetec.core.utilities;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;

import com.garnetec.core.ioc.GarnetecIoC;
import com.garnetec.core.mvna.interfaces.ApplicationLifecycleManager;
import com.garnetec.core.mvna.interfaces.ExecuteWithParamOnViewClosure;
import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.arthenica.mobileffmpeg.FFprobe;
import com.arthenica.mobileffmpeg.MediaInformation;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Pattern;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.json.JSONObject;

public class VideoUtils {

    private static final String TAG = "VideoUtils";
    /**
     * Captures the final extension including its dot, e.g. ".mp4" in "a.b.mp4"; group 1 is reused
     * in getOutputFile to put a suffix before it.
     */
    private static final String FILE_EXTENSION_PATTERN_STRING = "(\\.\\w+)$";

    private static VideoUtils instance;

    private ApplicationLifecycleManager lifecycleManager;
    /**
     * Keyed by input URI; a value is the request being compressed, or null as a marker that the
     * URI should be skipped. Iterating it must hold the map's own lock, as the "compress next"
     * block does.
     */
    private Map<Uri, CompressRequest> compressRequests = Collections.synchronizedMap(new HashMap<Uri, CompressRequest>());
    /**
     * Read by cancelOrIgnoreCompressVideoFile to decide whether to cancel FFmpeg or just mark the
     * URI.
     */
    private Uri currentCompressingUri;
    /**
     * Static but compiled in the constructor, so it exists only once getInstance has been called.
     */
    private static Pattern fileExtensionPattern;

    private static final String FFP_STREAMS_JSON_PARAM_NAME = "streams";
    private static final String FFP_HEIGHT_JSON_PARAM_NAME = "height";
    private static final String FFP_WIDTH_JSON_PARAM_NAME = "width";
    private static final String FFP_ROTATE_JSON_PARAM_NAME = "rotate";
    private static final String FFP_TAGS_JSON_PARAM_NAME = "tags";
    private static final String FFP_TYPE_JSON_PARAM_NAME = "codec_type";
    private static final String FFP_VIDEO_TYPE_JSON_PARAM_VALUE = "video";

    private VideoUtils() {
        try {
            lifecycleManager = GarnetecIoC.resolve(ApplicationLifecycleManager.class);
            fileExtensionPattern = Pattern.compile(FILE_EXTENSION_PATTERN_STRING);
        } catch (Exception e) {
            GarnetecLogger.logError(TAG, e);
        }
    }
    /**
     * Lazily creates the single instance on first use.
     */
    public static VideoUtils getInstance(){
        if(instance == null){
            instance = new VideoUtils();
        }
        return instance;
    }

    /**
     * Returns a VideoInfo whose fields stay null for whatever neither source could read.
     */
    @Nonnull
    public VideoInfo getVideoInfo(@Nonnull Uri uri){
        VideoInfo videoInfo;
        try {
            // Any exception here, including a missing or non-numeric FFprobe bitrate or duration,
            // sends the lookup to MediaMetadataRetriever instead.
            videoInfo = getVideoInfoFromFFP(uri);
        } catch (Exception e) {
            GarnetecLogger.logError(TAG,e);
            videoInfo = getVideoInfoFromMMR(uri);
        }
        return videoInfo;
    }

    /**
     * Returns the frame at time 0 as JPEG bytes, or null when the retriever yields no frame;
     * quality is passed to Bitmap.compress, which takes 0 to 100.
     */
    public byte[] getFirstImageFromVideo(Uri uri, int quality) {
        byte[] image = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(lifecycleManager.getActivity(), uri);
            Bitmap imageBitmap = retriever.getFrameAtTime(0);
            if (imageBitmap != null) {
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                imageBitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
                image = stream.toByteArray();
                // The bitmap is recycled only after its bytes are copied into the stream.
                imageBitmap.recycle();
            }
        } finally {
            try {
                // Release runs even when setDataSource or frame extraction throws, so the native
                // retriever is freed on every path.
                retriever.release();
            } catch (Exception e) {
                GarnetecLogger.logError(TAG, e);
            }
        }
        return image;
    }

    /**
     * Runs FFmpeg synchronously on the calling thread and reports the result through the request's
     * closure on a background thread: the output URI on success, null on any failure, cancellation
     * or skip.
     */
    public synchronized void compressVideo(final CompressRequest compressRequest) {
        if (compressRequest == null) return;

        // One request is compressed at a time; a call from another thread waits for it. The map
        // holds the running request and null markers left by cancelOrIgnoreCompressVideoFile. A
        // URI already present is either marked as ignored or a duplicate, so this call finishes
        // with null without running FFmpeg.
        if (compressRequests.containsKey(compressRequest.getUri())) {
            if (compressRequests.get(compressRequest.getUri()) == null)
                compressRequests.remove(compressRequest.getUri()); // request was marked as ignored
            // ignored or already queued: finish without result
            ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable() {
                @Override
                public void run() {
                    compressRequest.getOnFinishClosure().execute(null);
                }
            });
            return;
        }
        // Registering the request before FFmpeg starts lets a cancel call find it as the current
        // URI.
        compressRequests.put(compressRequest.getUri(), compressRequest);

        final Uri[] outputFileUri = {null};
        // Set before path resolution because getOutputFile below is given this URI rather than the
        // possibly replaced request URI.
        currentCompressingUri = compressRequest.getUri();

        String filePath;
        try {
            filePath = FileUtils.getFilePath(compressRequest.getUri());
        } catch (Exception e) {
            // With no usable path, the content is copied into the Movies directory with a "_copy"
            // suffix; the original entry is removed so the retry with the copy's URI is not taken
            // as a duplicate, and the monitor is reentrant so the recursive call proceeds.
            Uri tempUri = FileUtils.copyFileToInternalStorage(compressRequest.getUri(),
                    getOutputFile(compressRequest.getUri(), null, "_copy"));
            if (tempUri != null) {
                if (compressRequests.containsKey(compressRequest.getUri()))
                    compressRequests.remove(compressRequest.getUri());
                compressRequest.setUri(tempUri);
                compressRequest.setInputFileCopy(true);
                compressVideo(compressRequest);
            } else {
                compressRequests.remove(compressRequest.getUri());
                currentCompressingUri = null;
                ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable() {
                    @Override
                    public void run() {
                        compressRequest.getOnFinishClosure().execute(null);
                    }
                });
            }
            return;
        }

        // For example a path ending "/clip.mp4" yields "<Movies dir>/clip_compressed.mp4".
        final String outputFile = getOutputFile(currentCompressingUri, filePath, "_compressed");

        StringBuilder commandBuilder = new StringBuilder();
        commandBuilder.append("-y").append(" ");
        commandBuilder.append("-i").append(" ").append("\"").append(filePath).append("\"").append(" ");

        // Scaling is applied only when both dimensions are given; width 1280, height 720 and
        // bitrate 2000000 add "-s 1280x720 -b:v 2000000". Audio is always re-encoded to AAC and
        // video to libx264.
        if (compressRequest.getWidth() != null && compressRequest.getHeight() != null) {
            commandBuilder.append("-s").append(" ").append(compressRequest.getWidth() + "x" +
                    compressRequest.getHeight()).append(" ");
        }
        if (compressRequest.getBitrate() != null)
            commandBuilder.append("-b:v").append(" ").append(compressRequest.getBitrate()).append(" ");

        commandBuilder.append("-acodec").append(" ").append("aac").append(" ");
        commandBuilder.append("-vcodec").append(" ").append("libx264").append(" ");
        // A large muxing queue lets FFmpeg buffer packets instead of failing when streams are
        // interleaved unevenly.
        commandBuilder.append("-max_muxing_queue_size 9999").append(" ");
        commandBuilder.append("\"").append(outputFile).append("\"");

        try {
            // Blocks until FFmpeg exits; rc 0 means the output file was written and its path
            // becomes the result URI.
            int rc = FFmpeg.execute(commandBuilder.toString());

            if (rc == 0) {
                outputFileUri[0] = Uri.parse(outputFile);
            } else if (rc == 255) {
                GarnetecLogger.logDebug(TAG, "Command execution cancelled by user.");
            } else if (rc == 1 && Config.getLastCommandOutput().contains("Permission denied")
                    && !compressRequest.isInputFileCopy()) {
                // One retry on an app-storage copy; isInputFileCopy stops a second copy if the
                // copy is also denied. If copying fails, control falls through and the closure
                // receives null.
                Uri tempUri = FileUtils.copyFileToInternalStorage(compressRequest.getUri(),
                        getOutputFile(compressRequest.getUri(), filePath, "_copy"));
                if (tempUri != null) {
                    if (compressRequests.containsKey(compressRequest.getUri()))
                        compressRequests.remove(compressRequest.getUri());
                    compressRequest.setUri(tempUri);
                    compressRequest.setInputFileCopy(true);
                    compressVideo(compressRequest);
                    return;
                }
            } else {
                GarnetecLogger.logError(TAG, Config.getLastCommandOutput());
            }
        } catch (Exception e) {
            GarnetecLogger.logError(TAG, e);
        }

        // The closure runs asynchronously, so it may fire before the copy below is deleted and the
        // map entry cleared.
        ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable() {
            @Override
            public void run() {
                compressRequest.getOnFinishClosure().execute(outputFileUri[0]);
            }
        });

        // Only copies made by this class are deleted, never the caller's original file.
        if (compressRequest.isInputFileCopy())
            FileUtils.deleteFile(compressRequest.getUri());
        if (compressRequests.containsKey(compressRequest.getUri()))
            compressRequests.remove(compressRequest.getUri());

        // Cleared before the next request starts so a cancel for this finished URI no longer calls
        // FFmpeg.cancel.
        currentCompressingUri = null;

        // compress next
        synchronized (compressRequests) {
            // Takes the first remaining map entry in hash order, removes it and compresses it on a
            // background thread; compressVideo re-registers it when it runs.
            Iterator<Map.Entry<Uri, CompressRequest>> it = compressRequests.entrySet().iterator();
            if (it.hasNext()) {
                final CompressRequest nextCompressRequest = it.next().getValue();
                it.remove();

                ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable() {
                    @Override
                    public void run() {
                        compressVideo(nextCompressRequest);
                    }
                });
            }
        }
    }

    // cancel, if currently compress file, or ignore from queue if not yet compress now
    public void cancelOrIgnoreCompressVideoFile(Uri uri) {
        // Cancels only when this URI is the one compressing and FFmpeg has a live execution;
        // compressVideo then sees the cancel code and reports null.
        if (currentCompressingUri != null && currentCompressingUri.equals(uri) &&
                FFmpeg.listExecutions().size() > 0) {
            FFmpeg.cancel();
            return;
        }

        // A URI not in the map gets a null marker, so a later compressVideo for it removes the
        // marker and finishes with null without running FFmpeg.
        if (compressRequests.containsKey(uri)) {
            if (compressRequests.get(uri) == null) return; // already marked as ignored
            // A queued request is finished with null directly on the calling thread, unlike
            // compressVideo, which posts its closure to a background thread.
            compressRequests.get(uri).getOnFinishClosure().execute(null);
            compressRequests.remove(uri);
        } else compressRequests.put(uri, null);
    }

    @Nullable
    public Uri trimVideo(@Nonnull Uri uri, int startMs, int endMs) {
        return trimVideo(uri, startMs, endMs, true);
    }

    @Nullable
    public Uri trimVideo(@Nonnull Uri uri, int startMs, int endMs, boolean copyVideo) {
        return trimVideo(uri, startMs, endMs, copyVideo, false);
    }

    /**
     * Runs FFmpeg synchronously and returns the trimmed file's URI, or null on failure or
     * cancellation; inputFileCopy marks uri as a temporary copy to delete before returning.
     */
    @Nullable
    public Uri trimVideo(@Nonnull Uri uri, int startMs, int endMs, boolean copyVideo, boolean inputFileCopy) {
        final Uri[] outputFileUri = {null};

        String filePath;
        try {
            filePath = FileUtils.getFilePath(uri);
        } catch (Exception e) {
            // The copy is passed on with inputFileCopy true, so the recursive call deletes it when
            // done.
            Uri tempUri = FileUtils.copyFileToInternalStorage(uri,
                    getOutputFile(uri, null, "_copy"));
            if (tempUri != null) {
                return trimVideo(tempUri, startMs, endMs, copyVideo, true);
            }
            return null;
        }

        String outputFile = getOutputFile(uri, filePath, "_trimmed");

        StringBuilder commandBuilder = new StringBuilder();
        commandBuilder.append("-y").append(" ");
        commandBuilder.append("-i").append(" ").append("\"").append(filePath).append("\"").append(" ");
        // Times are cut to whole seconds by integer division: startMs 2500 and endMs 7900 give
        // "-ss 2 -t 5".
        commandBuilder.append("-ss").append(" ").append(startMs/1000).append(" ");
        commandBuilder.append("-t").append(" ").append((endMs-startMs)/1000).append(" ");
        commandBuilder.append("-acodec").append(" ").append("aac").append(" ");
        if (copyVideo)
            commandBuilder.append("-vcodec").append(" ").append("copy").append(" ");
        commandBuilder.append("\"").append(outputFile).append("\"");

        try {
            int rc = FFmpeg.execute(commandBuilder.toString());

            if (rc == 0) {
                outputFileUri[0] = Uri.parse(outputFile);
                // Stream copy can produce an empty file or one FFprobe finds no video width in;
                // such output is deleted and the trim redone with re-encoding.
                if (copyVideo && (FileUtils.getFilSize(outputFileUri[0]) <= 0L ||
                        getVideoInfo(outputFileUri[0]).getWidth() == null)) {
                    FileUtils.deleteFile(outputFileUri[0]);
                    outputFileUri[0] = trimVideo(uri, startMs, endMs, false);
                }
            } else if (rc == 255) {
                GarnetecLogger.logDebug(TAG, "Command execution cancelled by user.");
            } else if (rc == 1 && Config.getLastCommandOutput().contains("Permission denied") && !inputFileCopy) {
                // A permission failure is retried once on an app-storage copy; the recursive call
                // deletes that copy itself.
                Uri tempUri = FileUtils.copyFileToInternalStorage(uri, getOutputFile(uri, filePath, "_copy"));
                if (tempUri != null)
                    outputFileUri[0] = trimVideo(tempUri, startMs, endMs, copyVideo, true);
            } else {
                GarnetecLogger.logError(TAG, Config.getLastCommandOutput());
            }
        } catch (Exception e) {
            GarnetecLogger.logError(TAG, e);
        }
        // Runs on every path after the command, successful or not.
        if (inputFileCopy) FileUtils.deleteFile(uri);
        return outputFileUri[0];
    }

    /**
     * Builds "<external Movies dir>/<name><suffix><ext>" from the last segment of filePath, or of
     * the URI when filePath is null or has no slash; "clip.mp4" with "_trimmed" becomes
     * "clip_trimmed.mp4", and "clip" with no extension becomes "clip_trimmed".
     */
    private String getOutputFile(@Nonnull Uri linkToFile, @Nullable String filePath,
                                 @Nonnull String outputSuffix) {
        File outputDir = lifecycleManager.getActivity().getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        String fileName = null;

        int slashIndex = filePath != null ? filePath.lastIndexOf('/') : -1;
        if (slashIndex != -1)
            fileName = filePath.substring(slashIndex + 1);
        else fileName = linkToFile.getLastPathSegment();

        if (fileExtensionPattern.matcher(fileName).find())
            fileName = fileName.replaceAll(FILE_EXTENSION_PATTERN_STRING, outputSuffix + "$1");
        else fileName += outputSuffix;
        return outputDir + "/" + fileName;
    }

    /**
     * Reads stream data from FFprobe's JSON; a failed path lookup is retried on a temporary copy
     * that is deleted in the finally block even if probing it throws.
     */
    @Nonnull
    private VideoInfo getVideoInfoFromFFP(@Nonnull Uri uri) throws Exception {
        VideoInfo videoInfo = new VideoInfo();
        Long height = null;
        Long width = null;
        Integer rotation = null;

        String filePath;
        try {
            filePath = FileUtils.getFilePath(uri);
        } catch (Exception e) {
            Uri tempUri = FileUtils.copyFileToInternalStorage(uri,
                    getOutputFile(uri, null, "_copy"));
            if (tempUri != null) {
                try {
                    return getVideoInfoFromFFP(tempUri);
                } finally {
                    FileUtils.deleteFile(tempUri);
                }
            }
            // When the copy also fails, an all-null VideoInfo is returned rather than an
            // exception, so the MediaMetadataRetriever fallback is not used.
            return videoInfo;
        }

        MediaInformation mediaInformation = FFprobe.getMediaInformation(filePath);
        JSONObject json = mediaInformation.getAllProperties();

        if (json.has(FFP_STREAMS_JSON_PARAM_NAME)) {
            // Only streams whose codec_type is "video" are considered; the loop stops early once
            // one stream supplies width, height and rotation.
            for (int i = 0; i < json.getJSONArray(FFP_STREAMS_JSON_PARAM_NAME).length(); i++) {
                JSONObject jsonStream = json.getJSONArray(FFP_STREAMS_JSON_PARAM_NAME).getJSONObject(i);
                if (jsonStream.has(FFP_TYPE_JSON_PARAM_NAME) && jsonStream.getString(FFP_TYPE_JSON_PARAM_NAME)
                        .equals(FFP_VIDEO_TYPE_JSON_PARAM_VALUE)) {
                    // values are taken from the last inspected video stream only
                    rotation = null;
                    width = null;
                    height = null;
                    // Rotation comes from the stream's "tags" object and stays null when the tag
                    // is absent, empty or not an integer.
                    if (jsonStream.has(FFP_TAGS_JSON_PARAM_NAME) && !jsonStream.isNull(FFP_TAGS_JSON_PARAM_NAME)
                            && jsonStream.getJSONObject(FFP_TAGS_JSON_PARAM_NAME).has(FFP_ROTATE_JSON_PARAM_NAME)) {
                        String rotationString = jsonStream.getJSONObject(FFP_TAGS_JSON_PARAM_NAME)
                                .getString(FFP_ROTATE_JSON_PARAM_NAME);
                        if (rotationString != null && !rotationString.isEmpty()) {
                            try {
                                rotation = Integer.parseInt(rotationString);
                            } catch (Exception e) {
                                GarnetecLogger.logError(TAG, e);
                            }
                        }
                    }
                    if (jsonStream.has(FFP_WIDTH_JSON_PARAM_NAME)) {
                        try {
                            width = jsonStream.getLong(FFP_WIDTH_JSON_PARAM_NAME);
                            // Zero is stored as null so callers see an unknown dimension rather
                            // than a 0-pixel one.
                            if (width == 0) width = null;
                        } catch (Exception e) {
                            GarnetecLogger.logError(TAG, e);
                        }
                    }
                    if (jsonStream.has(FFP_HEIGHT_JSON_PARAM_NAME)) {
                        try {
                            height = jsonStream.getLong(FFP_HEIGHT_JSON_PARAM_NAME);
                            if (height == 0) height = null;
                        } catch (Exception e) {
                            GarnetecLogger.logError(TAG, e);
                        }
                    }
                    if (width != null && height != null && rotation != null) {
                        break;
                    }
                }
            }
        }

        // FFprobe gives duration in seconds as text; "12.345" is stored as 12345 milliseconds. A
        // missing value throws, so getVideoInfo falls back to MediaMetadataRetriever.
        videoInfo.setDuration((long)(Float.valueOf(mediaInformation.getDuration())*1000));
        videoInfo.setBitrate(Long.parseLong(mediaInformation.getBitrate()));
        // Quarter-turn rotations swap the axes so width and height describe the displayed picture:
        // a 1920x1080 stream tagged 90 reports width 1080 and height 1920.
        if (rotation != null && (rotation == 90 || rotation == 270 || rotation == -90 || rotation == -270)) {
            videoInfo.setWidth(height);
            videoInfo.setHeight(width);
        } else {
            videoInfo.setWidth(width);
            videoInfo.setHeight(height);
        }
        return videoInfo;
    }

    @Nonnull
    private VideoInfo getVideoInfoFromMMR(@Nonnull Uri uri) {
        VideoInfo videoInfo = new VideoInfo();
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(lifecycleManager.getActivity(), uri);

            String strDuration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            String strBitrate = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
            String strRotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            // Defaults to 0, so a missing or non-numeric rotation leaves the stored axes
            // unswapped.
            Integer rotation = 0;
            if (strRotation != null) {
                try {
                    rotation = Integer.valueOf(strRotation);
                } catch (NumberFormatException e) {
                    rotation = 0;
                }
            }
            String strWidth;
            String strHeight;
            // Swaps the metadata keys for quarter turns, matching the display orientation the
            // FFprobe path reports.
            if (rotation == 90 || rotation == 270 || rotation == -90 || rotation == -270){
                strWidth = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                strHeight = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            }else{
                strWidth = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                strHeight = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            }

            // Each field is set only when the key exists; a non-numeric value throws
            // NumberFormatException out of getVideoInfo.
            if (strDuration != null)
                videoInfo.setDuration(Long.parseLong(strDuration));
            if (strBitrate != null)
                videoInfo.setBitrate(Long.parseLong(strBitrate));
            if (strWidth != null)
                videoInfo.setWidth(Long.parseLong(strWidth));
            if (strHeight != null)
                videoInfo.setHeight(Long.parseLong(strHeight));
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                GarnetecLogger.logError(TAG, e);
            }
        }
        return videoInfo;
    }

    /**
     * Video metadata as returned by getVideoInfo: duration in milliseconds, width and height
     * already adjusted for rotation, any field null when unknown. Setters are package-private so
     * only this package fills it.
     */
    public class VideoInfo {

        private Long duration;
        private Long bitrate;
        private Long width;
        private Long height;

        public Long getDuration(){
            return duration;
        }
        void setDuration(Long duration){
            this.duration = duration;
        }

        void setBitrate(Long bitrate){
            this.bitrate = bitrate;
        }
        public Long getBitrate(){
            return bitrate;
        }

        void setWidth(Long width){
            this.width = width;
        }
        public Long getWidth(){
            return width;
        }

        void setHeight(Long height){
            this.height = height;
        }
        public Long getHeight(){
            return height;
        }
    }

    /**
     * One compression job: the input URI, optional target size and video bitrate, and the closure
     * that receives the output URI or null.
     */
    public static class CompressRequest {
        private Uri uri;
        private Long width, height, bitrate;
        private ExecuteWithParamOnViewClosure<Uri> onFinishClosure;
        /**
         * Set when uri has been replaced by a temporary copy, so compressVideo deletes it
         * afterwards and does not copy it again.
         */
        private boolean inputFileCopy;

        public CompressRequest(Uri uri, Long width, Long height, Long bitrate,
                               ExecuteWithParamOnViewClosure<Uri> onFinishClosure) {
            this.uri = uri;
            this.width = width;
            this.height = height;
            this.bitrate = bitrate;
            this.onFinishClosure = onFinishClosure;
        }

        Uri getUri() {
            return uri;
        }

        /**
         * Replaced with the copy's URI when the original cannot be read directly, which changes
         * the key the request is tracked under in compressRequests.
         */
        void setUri(Uri uri) {
            this.uri = uri;
        }

        Long getWidth() {
            return width;
        }

        Long getHeight() {
            return height;
        }

        Long getBitrate() {
            return bitrate;
        }

        ExecuteWithParamOnViewClosure<Uri> getOnFinishClosure() {
            return onFinishClosure;
        }

        void setInputFileCopy(boolean inputFileCopy) {
            this.inputFileCopy = inputFileCopy;
        }

        boolean isInputFileCopy() {
            return inputFileCopy;
        }
    }
}
