package com.garnetec.core.mvna.actorviews;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garnetec.core.R;
import com.garnetec.core.controls.imagecropper.CropImageView;
import com.garnetec.core.mvna.actorviews.base.BaseDialogModeActorView;
import com.garnetec.core.mvna.navigationactors.ImagesCropActor;

import java.io.ByteArrayOutputStream;
import java.util.LinkedList;
import java.util.List;

import javax.annotation.Nonnull;

/**
 * Shows the actor's images one after another in a crop view. "Crop" replaces the shown image by
 * the part under the crop window and moves on; after the last image the cropped list is handed
 * back to the actor and the view is dismissed. Closing (or back) drops the whole batch.
 */
public class ImagesCropActorView extends BaseDialogModeActorView<ImagesCropActor> {

    public static final String LOCALIZATION_CROP_BUTTON_KEY = "CropButton";
    public static final String LOCALIZATION_TITLE_KEY = "Title";

    private static final int JPEG_QUALITY = 90;

    private CropImageView cropImageView;
    private TextView cropButton;
    private TextView titleText;

    private List<byte[]> croppedImages = new LinkedList<>();
    private int currentIndex = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_images_crop_actor, container, false);
        setIsDialogMode(getDialog() != null);
        getUiVariables(view);
        setUiEventHandlers();
        setToolbar();
        showImage(0);
        return view;
    }

    @Override
    protected void getUiVariables(@Nonnull View view) {
        super.getUiVariables(view);
        cropImageView = view.findViewById(R.id.crop_image_view);
        cropButton = view.findViewById(R.id.text_crop_button);
        titleText = view.findViewById(R.id.text_crop_title);
    }

    @Override
    protected void setToolbar() {
        super.setToolbar();
        if (internalToolbar != null && isDialogMode()) {
            // Closing cancels, as the back key does: the actor then holds no images.
            internalToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    navigationActor.onBackPressed();
                    dismiss();
                }
            });
        }
    }

    @Override
    protected String getToolbarTitle() {
        return "";
    }

    @Nonnull
    @Override
    protected String getScreenTitle() {
        return "Обрезка изображений";
    }

    private void setUiEventHandlers() {
        cropButton.setText(navigationActor.getActorLocalizedString(LOCALIZATION_CROP_BUTTON_KEY));
        cropButton.setTextColor(navigationActor.getPanelForegroundColor());
        cropButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cropCurrentImage();
            }
        });
    }

    /**
     * Shows the image at index, or finishes when there is none left.
     */
    private void showImage(int index) {
        List<byte[]> images = navigationActor.getImagesFileBody();
        currentIndex = index;
        if (index >= images.size()) {
            navigationActor.setImagesFileBody(croppedImages);
            // Posted, so a batch without images also closes when this runs while the view is
            // being created.
            cropImageView.post(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            });
            return;
        }
        byte[] image = images.get(index);
        cropImageView.setImageBitmap(BitmapFactory.decodeByteArray(image, 0, image.length));
        titleText.setText(navigationActor.getActorLocalizedString(new String[]{LOCALIZATION_TITLE_KEY},
                new String[]{String.valueOf(index + 1), String.valueOf(images.size())}));
    }

    private void cropCurrentImage() {
        Bitmap cropped = cropImageView.getCroppedImage();
        if (cropped != null) {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            cropped.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, stream);
            croppedImages.add(stream.toByteArray());
        } else {
            // An image that cannot be decoded goes on as it was.
            croppedImages.add(navigationActor.getImagesFileBody().get(currentIndex));
        }
        showImage(currentIndex + 1);
    }
}
