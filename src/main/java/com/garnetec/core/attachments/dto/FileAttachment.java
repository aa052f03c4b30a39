/*
 * Persists an attachment record through Realm: the plain fields (ids, type string, size, ratio,
 * url, text and so on) are stored, while the @Ignore transient fields hold in-memory data such as
 * raw bytes, a decoded bitmap and local URIs that are never saved. The stored type string is
 * parsed into FileAttachmentType on first request, and the result depends on whether the fields
 * needed for that kind are filled. resizeAttachImage decodes the raw bytes, records the real
 * width/height ratio and, for large images, replaces the bytes with a smaller JPEG. Because a
 * photo is only valid with a positive ratio, the ratio must be set before the type is first read.
 */
package com.garnetec.core.attachments.dto;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.garnetec.core.utilities.GarnetecLogger;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import java.io.ByteArrayOutputStream;

import javax.annotation.Nonnull;

public class FileAttachment extends RealmObject {

    /**
     * Holds the name of the primary-key field so Realm queries can refer to it.
     */
    public static String REALM_KEY_TITLE = "fileId";

    private static final String TAG = "FileAttachment";

    /**
     * JPEG quality on the 0 to 100 scale, used only when resizeAttachImage re-encodes a downscaled
     * image.
     */
    @Ignore
    public static final transient int IMAGE_COMPRESSION_QUALITY = 85;

    @PrimaryKey
    private String fileId;
    private String videoFileId;
    private String name;
    private String type;
    private Long size;
    private Float imageRatio;
    private String url;
    private String schemaId;
    private String text;
    private String beginAt;
    private String id;

    @Ignore
    private transient Bitmap imageBitmap;
    @Ignore
    private transient byte[] imageFileByteArray;
    @Ignore
    private transient Uri uri;
    @Ignore
    private transient Uri trimmedVideoUri;
    @Ignore
    private transient Uri compressedVideoUri;
    @Ignore
    private transient FileAttachmentType attachmentType;

    //region Constructors

    public FileAttachment() {
        imageBitmap = null;
        uri = null;
        trimmedVideoUri = null;
        compressedVideoUri = null;
    }

    //endregion

    //region Public methods

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getVideoFileId() {
        return videoFileId;
    }

    public void setVideoFileId(String videoFileId) {
        this.videoFileId = videoFileId;
    }

    public FileAttachmentType getAttachmentType() {
        // A cached concrete type is returned as is, but null or unknown is worked out again on
        // every call, so an attachment whose fields were incomplete becomes valid once they are
        // set.
        if (attachmentType == null || attachmentType == FileAttachmentType.unknown) {
            try {
                // valueOf throws for a null type and for any string that is not exactly a constant
                // name (case-sensitive); both cases land in the catch, are logged and give
                // unknown.
                final FileAttachmentType fileAttachmentType = FileAttachmentType.valueOf(getType());
                // A type that parses can still drop to unknown, e.g. type "photo" with no stored
                // ratio.
                final FileAttachmentType resultFileAttachmentType = validateAttachmentFields(fileAttachmentType);
                attachmentType = resultFileAttachmentType;
            } catch (Exception e) {
                GarnetecLogger.logError(TAG, e);
                attachmentType = FileAttachmentType.unknown;
            }
        }

        return attachmentType;
    }

    public void setAttachmentType(FileAttachmentType fileAttachmentType) {
        // The enum name is written back to the stored string so that a later valueOf on it gives
        // the same constant.
        attachmentType = fileAttachmentType;
        setType(fileAttachmentType.toString());
    }

    @Nonnull
    public Float getImageRatio() {
        // Calling getAttachmentType here may parse and cache the type as a side effect.
        if (imageRatio == null) {
            // Fallback when no ratio is stored: about 16:9 (16 / 9 ≈ 1.78) for video, 0 for
            // everything else. The fallback is returned without being stored in the field.
            return getAttachmentType() == FileAttachmentType.video ? 1.776f : 0f;
        }

        return imageRatio;
    }

    public void setImageRatio(Float imageRatio) {
        this.imageRatio = imageRatio;
    }

    public Long getSize() {
        return size;
    }

    public void setSize(Long size) {
        this.size = size;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public byte[] getImageFileByteArray() {
        return imageFileByteArray;
    }

    public void setImageFileByteArray(byte[] imageFileByteArray) {
        this.imageFileByteArray = imageFileByteArray;
    }

    public Bitmap getImageBitmap() {
        return imageBitmap;
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uriAttach) {
        this.uri = uriAttach;
    }

    public Uri getTrimmedVideoUri() {
        return trimmedVideoUri;
    }

    public void setTrimmedVideoUri(Uri trimmedVideoUri) {
        this.trimmedVideoUri = trimmedVideoUri;
    }

    public Uri getCompressedVideoUri() {
        return compressedVideoUri;
    }

    public void setCompressedVideoUri(Uri compressedVideoUri) {
        this.compressedVideoUri = compressedVideoUri;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSchemaId() {
        return schemaId;
    }

    public void setSchemaId(String schemaId) {
        this.schemaId = schemaId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getBeginAt() {
        return beginAt;
    }

    public void setBeginAt(String beginAt) {
        this.beginAt = beginAt;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Caps both sides of the decoded image at requiredSizeX pixels while keeping the aspect ratio;
     * the raw bytes must be set first.
     */
    public void resizeAttachImage(int requiredSizeX) {
        Bitmap bm = null;

        if (getImageFileByteArray() != null && getImageFileByteArray().length > 0) {
            bm = BitmapFactory.decodeByteArray(getImageFileByteArray(), 0, getImageFileByteArray().length);
        }

        // Empty bytes, or bytes BitmapFactory cannot decode, leave every field unchanged,
        // including the ratio.
        if (bm == null) return;

        //store width/height ratio of real image
        setImageRatio(((float) bm.getWidth()) / ((float) bm.getHeight()));

        // The original bytes are kept here; they are only re-encoded when the image is scaled
        // down.
        if ((bm.getWidth() <= requiredSizeX && bm.getHeight() <= requiredSizeX)) {
            //if image size less or equal than required, store it without changes
            imageBitmap = bm;
        } else {
            int widthAttach = bm.getWidth();
            int heightAttach = bm.getHeight();
            int newWidthAttach;
            int newHeightAttach;

            //calculate new size ratio to required sizes
            if (widthAttach > heightAttach) {
                newWidthAttach = requiredSizeX;
                newHeightAttach = newWidthAttach * heightAttach / widthAttach;
            } else {
                newHeightAttach = requiredSizeX;
                newWidthAttach = newHeightAttach * widthAttach / heightAttach;
            }

            // Passing false turns off bilinear filtering when scaling.
            imageBitmap = Bitmap.createScaledBitmap(bm, newWidthAttach, newHeightAttach, false);

            //update stored attachment byte array
            ByteArrayOutputStream byteOutStream = new ByteArrayOutputStream();
            // The output is always JPEG, whatever the source format, and it replaces the raw
            // bytes.
            imageBitmap.compress(Bitmap.CompressFormat.JPEG, IMAGE_COMPRESSION_QUALITY, byteOutStream);
            setImageFileByteArray(byteOutStream.toByteArray());
        }
    }

    //endregion

    //region Private methods

    @Nonnull
    private FileAttachmentType validateAttachmentFields(@Nonnull final FileAttachmentType fileAttachmentType) {
        FileAttachmentType validatedFileAttachmentType;

        // The check reads the raw imageRatio field, not the getter's fallback, so a photo without
        // a stored ratio is never valid.
        switch (fileAttachmentType) {
            case photo:
                validatedFileAttachmentType = getFileId() == null || getFileId().isEmpty() ||
                        imageRatio == null ||
                        imageRatio <= 0 ? FileAttachmentType.unknown : fileAttachmentType;
                break;

            case video:
                // && binds tighter than ||, so a video is unknown when fileId is missing, or when
                // url and videoFileId are both missing; e.g. fileId set, url empty and videoFileId
                // set gives video.
                validatedFileAttachmentType = getFileId() == null || getFileId().isEmpty() ||
                        (getUrl() == null || getUrl().isEmpty()) &&
                                (getVideoFileId() == null || getVideoFileId().isEmpty()) ? FileAttachmentType.unknown : fileAttachmentType;
                break;

            case meeting:
                validatedFileAttachmentType = getUrl() == null || getUrl().isEmpty() ? FileAttachmentType.unknown : fileAttachmentType;
                break;


            case news:
            // News and document attachments need no particular field.
            case document:
                validatedFileAttachmentType = fileAttachmentType;
                break;
            default:
                validatedFileAttachmentType = FileAttachmentType.unknown;
        }

        return validatedFileAttachmentType;
    }

    //endregion

    //region Enums

    public enum FileAttachmentType {
        /**
         * Constant names must match the stored type strings exactly, since they are parsed with
         * valueOf.
         */
        photo,
        document,
        video,
        meeting,
        news,
        unknown
    }

    //endregion
}
