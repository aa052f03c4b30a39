/*
 * Builds attachment preview views inside a LinearLayout and opens a full media viewer when one is
 * tapped. getSquaresPreview picks attachments by index and asks getAttachImageView for one
 * fixed-size square per pick. When there are more attachments than previews, getShowMoreMediaView
 * wraps the last square under a "+N" overlay. Photo and video squares load their thumbnail from
 * the backend through Fresco on first draw, and a video's play icon appears only once its
 * thumbnail has loaded. All tap handlers share one static timestamp, so a tap within 600 ms of the
 * last accepted one is dropped; accepted taps go to navigateToAttachments, which keeps only
 * viewable media, finds the start position and presents a modal viewer actor.
 */
package com.garnetec.core.attachments;

import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;

import com.garnetec.core.R;
import com.garnetec.core.attachments.dto.FileAttachment;
import com.garnetec.core.configuration.dto.ActorConfiguration;
import com.garnetec.core.ioc.GarnetecIoC;
import com.garnetec.core.mvna.interfaces.ApplicationLifecycleManager;
import com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor;
import com.garnetec.core.sal.GarnetecServiceClient;
import com.garnetec.core.utilities.ColorUtils;
import com.garnetec.core.utilities.LocalizationManager;
import com.garnetec.core.utilities.NavigationActorUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class AttachmentsShowingUtils {
    private static final int ATTACHMENT_CLICK_DELAY_IN_MILLISECONDS = 600;
    /**
     * Holds the time of the last accepted tap in elapsedRealtime milliseconds. It is static, so
     * one value covers every view this class builds. Because it starts at 0, the first tap passes
     * unless the device has been up for less than 600 ms.
     */
    private static long lastAttachmentClickTime;

    /**
     * Passes the full list size as the preview count. As a result, size > count never holds, no
     * "+N" overlay is built and the zero text size is never used.
     */
    public static LinearLayout getSquaresPreview(
            LinearLayout rootLayout, final List<FileAttachment> fileAttachments,
            int attachmentSize, int attachmentRetryImage, Boolean roundCornersStart,
            int[] previewAttaches) {
        return getSquaresPreview(rootLayout, fileAttachments, attachmentSize, attachmentRetryImage,
                roundCornersStart, previewAttaches, fileAttachments.size(), 0);
    }

    /**
     * previewAttaches holds indices into fileAttachments, one square per index, each
     * attachmentSize pixels on both sides. previewAttachesCount is only compared with the list
     * size. For example, with 5 attachments, indices {0,1,2} and a count of 3, the third square
     * gets an overlay reading "+2" and the label.
     */
    public static LinearLayout getSquaresPreview(
            LinearLayout rootLayout, final List<FileAttachment> fileAttachments,
            int attachmentSize, int attachmentRetryImage, Boolean roundCornersStart,
            int[] previewAttaches, int previewAttachesCount, int attachCountTextSize) {
        LinearLayout attachmentsLayout = new LinearLayout(rootLayout.getContext());
        attachmentsLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams attachmentsLayoutParams =
                new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);

        attachmentsLayout.setLayoutParams(attachmentsLayoutParams);

        for (int i = 0; i < previewAttaches.length; ++i) {
            // Only the first square can round its top-left corner, and only the second can round
            // its top-right corner. A null roundCornersStart leaves both square.
            View attachImageView =
                    getAttachImageView(rootLayout,
                            fileAttachments,
                            fileAttachments.get(previewAttaches[i]),
                            attachmentSize,
                            attachmentSize,
                            attachmentRetryImage,
                            i == 0 && roundCornersStart != null ? roundCornersStart : false,
                            i == 1 && roundCornersStart != null ? roundCornersStart : false);

            // The overlay replaces the plain square only at the final index, and only when the
            // list holds more attachments than the count. The overlay container sets its own left
            // and top margins, so it skips the margin step below.
            if (i == previewAttaches.length - 1 && fileAttachments.size() > previewAttachesCount) {
                attachmentsLayout.addView(
                        getShowMoreMediaView(rootLayout, fileAttachments, attachmentSize, attachmentSize,
                                previewAttachesCount, attachCountTextSize, attachImageView));
            } else {
                // Every square after the first gets a start margin to space it from its neighbour.
                // The cast holds because both photo and video views carry
                // LinearLayout.LayoutParams.
                if (i > 0) {
                    LinearLayout.LayoutParams attachImageViewParams =
                            (LinearLayout.LayoutParams) attachImageView.getLayoutParams();
                    attachImageViewParams.setMarginStart(
                            rootLayout.getResources().getDimensionPixelSize(R.dimen.mca_attachment_margin));
                }
                attachmentsLayout.addView(attachImageView);
            }
        }
        return attachmentsLayout;
    }

    /**
     * Stacks attachView and a same-size TextView in a RelativeLayout. Neither child has placement
     * rules, so both start at the top-left, and the later TextView covers the square. The
     * container takes the LinearLayout size, so it fits into the horizontal row where the plain
     * square would go.
     */
    public static RelativeLayout getShowMoreMediaView(LinearLayout rootLayout,
                                                      final List<FileAttachment> fileAttachments,
                                                      int attachmentWidth, int attachmentHeight,
                                                      final int previewAttachCount, int textSize,
                                                      View attachView) {
        RelativeLayout showMoreMediaLayout = new RelativeLayout(rootLayout.getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(attachmentWidth, attachmentHeight);
        // setMargins takes left, top, right, bottom in that order, so the container gets the
        // attachment margin on its left and top only.
        layoutParams.setMargins(
                rootLayout.getResources().getDimensionPixelSize(R.dimen.mca_attachment_margin),
                rootLayout.getResources().getDimensionPixelSize(R.dimen.mca_attachment_margin),
                0, 0);
        showMoreMediaLayout.setLayoutParams(layoutParams);

        // Replacing the params drops the top margin that getAttachImageView gave the view; the
        // container now carries the spacing.
        attachView.setLayoutParams(new RelativeLayout.LayoutParams(attachmentWidth, attachmentHeight));
        showMoreMediaLayout.addView(attachView);

        TextView showMoreMediaView = new TextView(rootLayout.getContext());
        RelativeLayout.LayoutParams showMediaLayoutParams =
                new RelativeLayout.LayoutParams(attachmentWidth, attachmentHeight);

        showMoreMediaView.setLayoutParams(showMediaLayoutParams);
        showMoreMediaView.setBackgroundColor(
                rootLayout.getResources().getColor(R.color.mca_attach_count_background_text_color));
        showMoreMediaView.setTextColor(rootLayout.getResources().getColor(R.color.mca_attach_count_text_color));
        showMoreMediaView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        showMoreMediaView.setGravity(Gravity.CENTER);
        showMoreMediaView.setTextAppearance(rootLayout.getContext(), R.style.GarnetecBaseTheme_TextView_Roboto);
        // Shows how many attachments were not previewed, plus a localized label. For example, 7
        // attachments with 3 previews read "+4 " followed by the label.
        showMoreMediaView
                .setText("+" + (fileAttachments.size() - previewAttachCount) + " " +
                        LocalizationManager.getLocalizedString("Messenger.Attachments", "PlusMoreMedia"));
        showMoreMediaView.setClickable(true);
        showMoreMediaView.setFocusable(true);
        showMoreMediaView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same 600 ms debounce as the other handlers, through the shared
                // lastAttachmentClickTime.
                if (SystemClock.elapsedRealtime() - lastAttachmentClickTime <
                        ATTACHMENT_CLICK_DELAY_IN_MILLISECONDS) {
                    return;
                }
                lastAttachmentClickTime = SystemClock.elapsedRealtime();
                // Opens the viewer at list position previewAttachCount - 1, for example element 2
                // when three squares are shown. navigateToAttachments then maps it to its place
                // among the viewable media.
                navigateToAttachments(fileAttachments, fileAttachments.get(previewAttachCount - 1));
            }
        });

        showMoreMediaLayout.addView(showMoreMediaView);

        return showMoreMediaLayout;
    }

    /**
     * Note that height comes before width in the parameters. Returns the drawee itself for a
     * photo, a RelativeLayout with the drawee and a play icon for a video, and null for a document
     * or any other type.
     */
    public static View getAttachImageView(
            LinearLayout rootLayout, final List<FileAttachment> fileAttachments,
            final FileAttachment attach, int height, int width, final int attachmentRetryImage,
            final Boolean roundTopLeft, final Boolean roundTopRight) {
        final ImageView videoImageView;
        // The play icon is built first so that the image listener below can show or hide it.
        if (attach.getAttachmentType() == FileAttachment.FileAttachmentType.video) {
            videoImageView = new ImageView(rootLayout.getContext());
            videoImageView.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
            videoImageView.setBackgroundColor(rootLayout.getResources()
                    .getColor(R.color.nca_video_attach_background_color));
            videoImageView.setScaleType(ImageView.ScaleType.CENTER);
            videoImageView.setImageDrawable(
                    AppCompatResources.getDrawable(rootLayout.getContext(), R.drawable.vca_thumbnail_play_icon));
            // Stays hidden until the final thumbnail is set, so the play icon never shows over an
            // empty square.
            videoImageView.setVisibility(View.GONE);
            videoImageView.setClickable(true);
            videoImageView.setFocusable(true);
            // The icon covers the drawee, so it needs the same debounced click handling to open
            // the viewer.
            videoImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (SystemClock.elapsedRealtime() - lastAttachmentClickTime <
                            ATTACHMENT_CLICK_DELAY_IN_MILLISECONDS) {
                        return;
                    }
                    lastAttachmentClickTime = SystemClock.elapsedRealtime();
                    navigateToAttachments(fileAttachments, attach);
                }
            });
        } else {
            videoImageView = null;
        }

        // The transparent placeholder and failure images let the grey background show while
        // loading and after a failure. The caller supplies the retry image shown for tap-to-retry.
        final GenericDraweeHierarchyBuilder builder = GenericDraweeHierarchyBuilder.newInstance(rootLayout.getResources());
        // Only the two top corners can be rounded, using the bubble corner radius; the bottom
        // corners always stay square.
        GenericDraweeHierarchy draweeHierarchy =
                builder
                        .setPlaceholderImage(new ColorDrawable(Color.TRANSPARENT), ScalingUtils.ScaleType.FIT_CENTER)
                        .setFailureImage(new ColorDrawable(Color.TRANSPARENT), ScalingUtils.ScaleType.FIT_CENTER)
                        .setBackground(new ColorDrawable(ColorUtils.parseColor("#EBEBEB")))
                        .setRetryImage(attachmentRetryImage, ScalingUtils.ScaleType.CENTER)
                        .setProgressBarImage(R.drawable.attach_progress_spinner)
                        .setRoundingParams(new RoundingParams().setCornersRadii(
                                roundTopLeft != null && roundTopLeft
                                        ? rootLayout.getResources().getDimensionPixelSize(R.dimen.mca_bubble_corner_radius)
                                        : 0,
                                roundTopRight != null && roundTopRight
                                        ? rootLayout.getResources().getDimensionPixelSize(R.dimen.mca_bubble_corner_radius)
                                        : 0,
                                0, 0))
                        .build();

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        // The top margin spaces the square from the content above it. For a video, the wrapper
        // takes this margin instead.
        params.topMargin = rootLayout.getResources().getDimensionPixelSize(R.dimen.mca_attachment_margin);

        final SimpleDraweeView simpleDraweeView = new SimpleDraweeView(rootLayout.getContext());
        simpleDraweeView.setLayoutParams(params);
        simpleDraweeView.setHierarchy(draweeHierarchy);
        simpleDraweeView.setClickable(true);
        simpleDraweeView.setFocusable(true);
        simpleDraweeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SystemClock.elapsedRealtime() - lastAttachmentClickTime <
                        ATTACHMENT_CLICK_DELAY_IN_MILLISECONDS) {
                    return;
                }
                lastAttachmentClickTime = SystemClock.elapsedRealtime();
                navigateToAttachments(fileAttachments, attach);
            }
        });

        final ImageView finalVideoImageView = videoImageView;
        // The image request waits for the first pre-draw instead of starting now, and the listener
        // then removes itself, so the controller is built once per view. The URI uses the width
        // and height passed in, not the measured size.
        simpleDraweeView
                .getViewTreeObserver()
                .addOnPreDrawListener(
                        new ViewTreeObserver.OnPreDrawListener() {
                            @Override
                            public boolean onPreDraw() {
                                AbstractDraweeController<?, ?> draweeController =
                                        Fresco.newDraweeControllerBuilder()
                                                .setUri(GarnetecServiceClient.getBackendImageUri(
                                                        attach.getFileId(), width, height))
                                                .setControllerListener(
                                                        new ControllerListener<ImageInfo>() {
                                                            @Override
                                                            public void onSubmit(String s, Object o) {}

                                                            @Override
                                                            public void onFinalImageSet(
                                                                    String s, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
                                                                // finalVideoImageView is null for photos, so only
                                                                // videos react here.
                                                                if (finalVideoImageView != null) {
                                                                    finalVideoImageView.setVisibility(View.VISIBLE);
                                                                }
                                                            }

                                                            @Override
                                                            public void onIntermediateImageSet(
                                                                    String s, @Nullable ImageInfo imageInfo) {}

                                                            @Override
                                                            public void onFailure(String s, Throwable throwable) {
                                                                // A failed load keeps the play icon hidden and
                                                                // leaves tap-to-retry on the drawee.
                                                                if (finalVideoImageView != null) {
                                                                    finalVideoImageView.setVisibility(View.GONE);
                                                                }
                                                            }

                                                            @Override
                                                            public void onRelease(String s) {}

                                                            @Override
                                                            public void onIntermediateImageFailed(String s, Throwable throwable) {

                                                            }
                                                        })
                                                .setTapToRetryEnabled(true)
                                                .build();
                                simpleDraweeView.setController(draweeController);
                                simpleDraweeView.getViewTreeObserver().removeOnPreDrawListener(this);
                                // Returning true lets the current draw pass go ahead.
                                return true;
                            }
                        });

        if (attach.getAttachmentType() == FileAttachment.FileAttachmentType.photo) {
            return simpleDraweeView;
        } else if (attach.getAttachmentType() == FileAttachment.FileAttachmentType.video) {
            // For a video, the wrapper takes the square size and top margin, and the drawee gets
            // plain RelativeLayout params with no margin.
            RelativeLayout videoAttachLayout = new RelativeLayout(rootLayout.getContext());
            LinearLayout.LayoutParams videoAttachLayoutParams =
                    new LinearLayout.LayoutParams(width, height);
            videoAttachLayoutParams.setMargins(
                    0,
                    rootLayout.getResources().getDimensionPixelSize(R.dimen.mca_attachment_margin),
                    0, 0);
            videoAttachLayout.setLayoutParams(videoAttachLayoutParams);

            simpleDraweeView.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
            videoAttachLayout.addView(simpleDraweeView);

            // Added second, so the play icon is drawn over the thumbnail and receives the taps
            // there.
            videoAttachLayout.addView(videoImageView);
            return videoAttachLayout;
        } else if (attach.getAttachmentType() == FileAttachment.FileAttachmentType.document) {
            // documents have no preview view
        }
        // Reached for documents and any other type, so the caller gets null and has to handle it.
        return null;
    }

    /**
     * Builds the viewer's media list and start index, then presents the viewer modally from the
     * root actor. A null start attachment, or one that is not viewable, opens the viewer at 0.
     */
    public static void navigateToAttachments(@Nonnull List<FileAttachment> fileAttachments, @Nullable FileAttachment startAttachment) {
        final List<FileAttachment> mediaItems = new LinkedList<>();
        int startIndex = 0;
        for (FileAttachment fileAttachment : fileAttachments) {
            // Keeps photos with a non-empty fileId and videos with a non-empty url or videoFileId;
            // documents are always dropped. Because && binds tighter than ||, the video test forms
            // one clause on its own.
            if ((fileAttachment.getAttachmentType() == FileAttachment.FileAttachmentType.photo
                    && fileAttachment.getFileId() != null && !fileAttachment.getFileId().isEmpty())
                    || fileAttachment.getAttachmentType() == FileAttachment.FileAttachmentType.video
                    && ((fileAttachment.getUrl() != null && !fileAttachment.getUrl().isEmpty()) || (fileAttachment.getVideoFileId() != null && !fileAttachment.getVideoFileId().isEmpty()))) {
                mediaItems.add(fileAttachment);
                // A match on fileId, url or videoFileId sets the index to this item's position
                // among the kept items, and a later match overwrites an earlier one. For example,
                // [document, photo A, video B] with start B gives media [A, B] and startIndex 1.
                if (startAttachment != null) {
                    if ((startAttachment.getFileId() != null && fileAttachment.getFileId() != null
                            && fileAttachment.getFileId().equals(startAttachment.getFileId()))
                            || (startAttachment.getUrl() != null && fileAttachment.getUrl() != null
                            && fileAttachment.getUrl().equals(startAttachment.getUrl()))
                            || (startAttachment.getVideoFileId() != null && fileAttachment.getVideoFileId() != null
                            && fileAttachment.getVideoFileId().equals(startAttachment.getVideoFileId()))) {
                        startIndex = mediaItems.size() - 1;
                    }
                }
            }
        }

        // The params take the form {"startIndex": n, "attachments": [...]}. The type token gives
        // Gson the list's element type.
        final JsonObject configurationParamsJson = new JsonObject();
        configurationParamsJson.addProperty("startIndex", startIndex);
        configurationParamsJson.add("attachments",
                new Gson().toJsonTree(mediaItems, new TypeToken<List<FileAttachment>>() {
                }.getType()));

        // Double-brace initialization creates an anonymous subclass of ActorConfiguration whose
        // initializer sets the actor name and the JSON params string.
        final BaseNavigationActor mediaViewerActor = NavigationActorUtils.getNavigationActor(new ActorConfiguration() {{
            setName("MediaViewerActor");
            setParamsString(configurationParamsJson.toString());
        }});

        // Looks up the lifecycle manager in the IoC container and has its root actor show the
        // viewer as a modal.
        GarnetecIoC.resolve(ApplicationLifecycleManager.class).getRootActor().presentModalActor(mediaViewerActor);
    }
}
