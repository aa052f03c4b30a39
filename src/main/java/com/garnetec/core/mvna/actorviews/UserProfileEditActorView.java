/*
 * Screen for editing the current user's profile, shown either as a dialog or as an embedded
 * fragment driven by a UserProfileEditActor. On creation it binds views, registers load and save
 * closures on the actor, then asks the actor to load data; the load closure builds the header
 * photo and one row per visible field. The save menu item collects changed rows into
 * changedProfileFields and hands them to the actor, whose save closure hides the progress view and
 * dismisses on success. Tapping the photo requests storage and then camera permission, offers a
 * gallery, camera or picker choice, and sends the picked image through an oval crop whose bitmap
 * is displayed and passed to the actor. cameraCapturedPhotoUri is written when the camera intent
 * is built and read later by chooserCallback.
 */
package com.garnetec.core.mvna.actorviews;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.garnetec.core.R;
import com.garnetec.core.authentication.UserProfileManager;
import com.garnetec.core.controls.FileChooser;
import com.garnetec.core.controls.imagecropper.CropImage;
import com.garnetec.core.controls.imagecropper.CropImageView;
import com.garnetec.core.controls.smartimagepicker.ImagePicker;
import com.garnetec.core.controls.smartimagepicker.OnImagePickedListener;
import com.garnetec.core.dal.dto.UserProfileItem;
import com.garnetec.core.ioc.GarnetecIoC;
import com.garnetec.core.mvna.actorviews.base.BaseDialogModeActorView;
import com.garnetec.core.mvna.interfaces.ApplicationLifecycleManager;
import com.garnetec.core.mvna.interfaces.ExecuteOnViewClosure;
import com.garnetec.core.mvna.interfaces.ExecuteWithParamOnViewClosure;
import com.garnetec.core.mvna.interfaces.ExecuteWithParamsOnViewClosure;
import com.garnetec.core.mvna.navigationactors.UserProfileEditActor;
import com.garnetec.core.mvna.navigationactors.dto.UserProfileActorObjects;
import com.garnetec.core.utilities.GarnetecLogger;
import com.garnetec.core.utilities.ColorUtils;
import com.garnetec.core.utilities.FileUtils;
import com.garnetec.core.utilities.LocalizationManager;
import com.garnetec.core.utilities.MediaPickerActivity;
import com.garnetec.core.utilities.ThreadExecutorManager;
import com.facebook.common.internal.Preconditions;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.commons.collections4.IterableUtils;
import org.apache.commons.collections4.Predicate;

/**
 * Fragment bound to UserProfileEditActor through navigationActor; the base class decides dialog
 * mode and supplies internalToolbar, which the menu code uses only in dialog mode.
 */
public class UserProfileEditActorView extends BaseDialogModeActorView<UserProfileEditActor> {

    /**
     * Actor localization key for the crop button title, used by both crop launches in this class.
     */
    public static final String LOCALIZATION_CROP_BUTTON_TEXT_KEY = "CropButton";
    private static final String LOCALIZATION_CAMERA_MESSAGE_KEY = "Attachments.Camera.Message";
    private static final String LOCALIZATION_CORE_MORE_BUTTON_KEY = "MoreButton";
    private static final String LOCALIZATION_WRITE_EXTERNAL_STORAGE_MESSAGE_KEY = "Attachments.WriteExternalStorage.Message";
    private static final String TAG = "UserProfileEditActorView";

    /**
     * Request codes passed to requestPermission so the storage and camera permission results can
     * be told apart.
     */
    private static final int PERMISSION_STORAGE_REQUEST_CODE = 694;
    private static final int PERMISSION_CAMERA_REQUEST_CODE = 696;
    /**
     * Width threshold in pixels; a cropped bitmap wider than this is scaled to a square of this
     * size before display and saving.
     */
    private static final int MAX_USER_PHOTO_SIZE = 500;
    /**
     * Field id checked with fieldIsEditable to decide whether the photo can be changed and whether
     * the edit overlay is shown.
     */
    private static final String FIELD_PHOTO_FILE_ID = "photoFileId";

    private SimpleDraweeView userProfileImage;
    private ImageView userProfileOverlayImage;
    private ImageView userProfileEditImage;
    private RelativeLayout userProfileImageLayout;
    private RelativeLayout userProfileHeaderLayout;
    private TextView userProfileTitle;
    private LinearLayout userProfileFieldsLayout;
    private View progressView;
    /**
     * Rebuilt on every save press by prepareFieldsChanges; the same list instance is passed to
     * saveFieldChanges.
     */
    private List<UserProfileActorObjects.ProfileField> changedProfileFields;
    /**
     * File uri of the camera output file, used by chooserCallback as a fallback source when the
     * result intent carries no usable data.
     */
    private Uri cameraCapturedPhotoUri;
    /**
     * Content uri for the same camera file, handed to the camera app through EXTRA_OUTPUT.
     */
    private Uri cameraCapturedPhotoContentUri;

    /**
     * Creating the list here means prepareFieldsChanges can clear and fill it without a null
     * check.
     */
    public UserProfileEditActorView() {
        changedProfileFields = new LinkedList<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back and outside touches cannot close the dialog, so it closes only through the home
        // item, a successful save, or an explicit dismiss.
        setCancelable(false);
        setStyle(STYLE_NO_FRAME, R.style.GarnetecBaseTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_user_profile_edit_actor, container, false);

        // Dialog mode is true only when the fragment is hosted in a dialog; menu inflation and
        // home handling below depend on this flag.
        setIsDialogMode(getDialog() != null);

        // Views must be bound before handlers and closures are set, and the closures must be
        // registered before loadData so the load callback finds them.
        getUiVariables(rootView);
        setUiEventHandlers();
        setNavigationActorClosures();

        setToolbar();

        navigationActor.loadData();

        return rootView;
    }

    @Override
    protected void onActorVisible(boolean isFromNavigation) {
        super.onActorVisible(isFromNavigation);
        // Sends the open-screen analytics event on every visibility, whether the screen came from
        // navigation or not.
        analyticsSendOpenScreen();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // In dialog mode the menu lives on the internal toolbar, which is cleared first so
        // repeated calls do not duplicate items, and its clicks are routed into
        // onOptionsItemSelected.
        if (isDialogMode()) {
            if (internalToolbar.getMenu() != null) {
                internalToolbar.getMenu().clear();
            }
            internalToolbar.inflateMenu(R.menu.menu_user_profile_edit);
            internalToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    return onOptionsItemSelected(item);
                }
            });

            // Reassigning menu lets the icon tint below act on whichever menu is actually shown.
            menu = internalToolbar.getMenu();
        } else {
            inflater.inflate(R.menu.menu_user_profile_edit, menu);
        }
        // The first menu item's icon is tinted with the panel foreground color; mutate keeps the
        // tint from spreading to other users of the same drawable.
        Drawable menuDrawable = menu.getItem(0).getIcon();
        if (menuDrawable != null) {
            menuDrawable.mutate();
            menuDrawable.setColorFilter(navigationActor.getPanelForegroundColor(), PorterDuff.Mode.SRC_IN);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.menu_user_profile_save) {
            // A press while a save is still running is not started again and falls through to the
            // superclass.
            if (!navigationActor.isProfileSavingProcess()) {
                // The progress view stays visible until onDataSavedClosure hides it.
                progressView.setVisibility(View.VISIBLE);
                changedProfileFields.clear();
                prepareFieldsChanges();
                navigationActor.saveFieldChanges(changedProfileFields);
                return true;
            }
        } else if (itemId == android.R.id.home && isDialogMode()) {
            dismiss();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Closing the dialog in the middle of a save asks the actor to cancel that save first.
        if (navigationActor.isProfileSavingProcess()) {
            navigationActor.cancelProfileSaveProcess();
        }
        super.onDismiss(dialog);
    }

    @Override
    protected void getUiVariables(@Nonnull View rootView) {
        super.getUiVariables(rootView);
        userProfileImage = rootView.findViewById(R.id.image_user_profile_icon);
        userProfileOverlayImage = rootView.findViewById(R.id.image_user_profile_overlay_image);
        userProfileEditImage = rootView.findViewById(R.id.image_user_profile_edit_icon);
        userProfileImageLayout = rootView.findViewById(R.id.relative_user_profile_icon);
        userProfileHeaderLayout = rootView.findViewById(R.id.relative_user_profile_header);
        userProfileTitle = rootView.findViewById(R.id.text_title_user_profile);
        userProfileFieldsLayout = rootView.findViewById(R.id.linear_user_profile_fields);
        progressView = rootView.findViewById(R.id.progress_user_profile_edit);
    }

    @Override
    @Nonnull
    protected String getScreenTitle() {
        return "Редактирование профиля пользователя";
    }

    @Override
    protected String getToolbarTitle() {
        return "";
    }

    @Override
    protected void removeNavigationActorClosures() {
        // Clears both closures registered by setNavigationActorClosures.
        navigationActor.setOnDataLoadedClosure(null);
        navigationActor.setOnDataSavedClosure(null);
    }

    @Override
    protected void setNavigationActorClosures() {
        navigationActor.setOnDataLoadedClosure(onDataLoadedClosure);
        navigationActor.setOnDataSavedClosure(onDataSavedClosure);
    }

    /**
     * Walks the row views, reads each row's EditText tag (the field id set in createFieldLayout),
     * finds the matching field in the actor's list and queues a copy only if the value changed;
     * rows without the EditText or with an unknown id are skipped.
     */
    private void prepareFieldsChanges() {
        for (int i = 0; i < userProfileFieldsLayout.getChildCount(); i++) {
            EditText editText = userProfileFieldsLayout
                    .getChildAt(i)
                    .findViewById(R.id.text_user_profile_edit_field_value);
            if (editText != null) {
                final String fieldId = (String) editText.getTag();
                // A linear search by field id over the actor's fields; it returns null when no
                // field matches.
                UserProfileActorObjects.ProfileField field = IterableUtils.find(navigationActor.getProfileFields(),
                        new Predicate<UserProfileActorObjects.ProfileField>() {
                            @Override
                            public boolean evaluate(UserProfileActorObjects.ProfileField object) {
                                return object.getFieldId().equals(fieldId);
                            }
                        });
                if (field != null) {
                    String fieldValueText;
                    if (field.getFieldValueFormatter() != null) {
                        // The formatter receives the trimmed input and its output is both the
                        // compared and the saved value.
                        fieldValueText = field.getFieldValueFormatter().formatFieldValue(editText.getText().toString().trim());
                    } else {
                        // Without a formatter the saved text escapes backslashes first and then
                        // double quotes, so input a"b\c becomes a\"b\\c; the comparison below
                        // still uses the unescaped trimmed text.
                        fieldValueText = editText.getText().toString().trim().replace("\\", "\\\\").replace("\"", "\\\"");
                    }
                    // Only fields whose new text differs from the loaded value are queued, so an
                    // unchanged field is never sent to saveFieldChanges. The comparison uses the
                    // formatted text when a formatter is set, otherwise the raw trimmed input.
                    if (!field.getValue().equals(field.getFieldValueFormatter() != null
                            ? fieldValueText : editText.getText().toString().trim())) {
                        // The new field carries only the id, the new value (set in the initializer
                        // block) and the save formatter copied from the loaded field.
                        UserProfileActorObjects.ProfileField newField = new UserProfileActorObjects.ProfileField(fieldId) {
                            {
                                setValue(fieldValueText);
                            }
                        };
                        newField.setFieldSaveValueFormatter(field.getFieldSaveValueFormatter());
                        changedProfileFields.add(newField);
                    }
                }
            }
        }
    }

    private void setUiEventHandlers() {
        // Click handlers are attached only when the photo is editable; the photo layout and the
        // overlay both open the same picker flow.
        if (navigationActor.fieldIsEditable(FIELD_PHOTO_FILE_ID)) {
            userProfileImageLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectUserIcon();
                }
            });

            userProfileOverlayImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectUserIcon();
                }
            });
        }
    }

    /**
     * Fills the screen after data loads: the header photo is chosen from three cases, then a row
     * is appended for each visible field, and the progress view is hidden.
     */
    private void setUiValues() {
        UserProfileItem profileItem = UserProfileManager.getInstance().getCurrentUserProfile();

        userProfileHeaderLayout.setBackgroundColor(navigationActor.getPanelBackgroundColor());
        // The photo uri is requested at the header icon width in pixels.
        Uri profilePhotoUri = UserProfileManager.getInstance().getCurrentUserProfilePhotoUri(getView().getResources()
                .getDimensionPixelSize(R.dimen.up_header_icon_width));
        // A stored photo is shown center-cropped; otherwise a non-editable photo with a profile of
        // non-empty id gets a generated icon; any other case hides the image and shows the tinted
        // overlay instead.
        if (profilePhotoUri != null) {
            userProfileImage.setImageURI(profilePhotoUri);
            userProfileImage.getHierarchy()
                    .setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
            setUserIconParams();
        } else if (!navigationActor.fieldIsEditable(FIELD_PHOTO_FILE_ID)
                && profileItem != null
                && !profileItem.getId().isEmpty()) {
            BitmapDrawable iconDrawable = UserProfileManager.getInstance().
                    getUserProfileGeneratedIcon(getView(),
                            profileItem,
                            getView().getResources().getDimensionPixelSize(R.dimen.cpa_header_user_profile_image_size),
                            getView().getResources().getDimensionPixelSize(R.dimen.cpa_header_user_profile_image_textSize));

            // The generated icon is set as both placeholder and failure image, so it shows whether
            // or not a load is attempted or fails.
            userProfileImage.getHierarchy().setPlaceholderImage(iconDrawable, ScalingUtils.ScaleType.FIT_CENTER);
            userProfileImage.getHierarchy().setFailureImage(iconDrawable, ScalingUtils.ScaleType.FIT_CENTER);
            setUserIconParams();
        } else {
            userProfileImage.setVisibility(View.GONE);
            userProfileOverlayImage.setVisibility(View.VISIBLE);
            if (navigationActor.fieldIsEditable(FIELD_PHOTO_FILE_ID)) {
                userProfileEditImage.setVisibility(View.VISIBLE);
            } else {
                userProfileEditImage.setVisibility(View.GONE);
            }

            int overlayColor = getResources().getColor(R.color.upea_bright_overlay_image_color);
            int iconColor = getResources().getColor(R.color.upea_bright_edit_image_color);
            // A bright panel background switches the overlay and edit icon to the dark colors so
            // they stay visible against it.
            if (ColorUtils.isBrightColor(navigationActor.getPanelBackgroundColor())) {
                overlayColor = getResources().getColor(R.color.upea_dark_overlay_image_color);
                iconColor = getResources().getColor(R.color.upea_dark_edit_image_color);
            }

            userProfileOverlayImage.setColorFilter(overlayColor, PorterDuff.Mode.SRC_IN);
            userProfileEditImage.setColorFilter(iconColor, PorterDuff.Mode.SRC_IN);
        }
        // Only fields the actor reports as visible get a row, in the actor's list order.
        for (int i = 0; i < navigationActor.getProfileFields().size(); i++) {
            final UserProfileActorObjects.ProfileField field = navigationActor.getProfileFields().get(i);
            if (navigationActor.fieldIsVisible(field.getFieldId())) {
                userProfileFieldsLayout.addView(createFieldLayout(field));
            }
        }

        setToolbarTitle();
        progressView.setVisibility(View.GONE);
    }

    private void setUserIconParams() {
        // Requires the drawee hierarchy to already have rounding params; otherwise checkNotNull
        // throws instead of returning.
        RoundingParams params = Preconditions.checkNotNull(userProfileImage.getHierarchy().getRoundingParams());
        // Adds a white 3 px border to the existing rounding.
        params.setBorder(Color.WHITE, 3);
        userProfileImage.getHierarchy().setRoundingParams(params);
        userProfileImage.setVisibility(View.VISIBLE);
        // When the photo is editable, the overlay and a white edit icon are drawn over the image;
        // otherwise both are hidden.
        if (navigationActor.fieldIsEditable(FIELD_PHOTO_FILE_ID)) {
            userProfileOverlayImage.setColorFilter(getResources().getColor(R.color.upea_overlay_image_color), PorterDuff.Mode.SRC_IN);
            userProfileEditImage.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
            userProfileEditImage.setVisibility(View.VISIBLE);
            userProfileOverlayImage.setVisibility(View.VISIBLE);
        } else {
            userProfileEditImage.setVisibility(View.GONE);
            userProfileOverlayImage.setVisibility(View.GONE);
        }
    }

    /**
     * Registers the activity result handlers first, then requests storage permission, then camera
     * permission, and finally shows the chooser dialog; the chain runs through the nested
     * permission callbacks.
     */
    private void selectUserIcon() {

        final ApplicationLifecycleManager lifecycleManager = GarnetecIoC.resolve(ApplicationLifecycleManager.class);

        // A picked image goes straight into the crop activity with a fixed 1:1 oval crop.
        final ImagePicker imagePicker = new ImagePicker(getActivity(), null, new OnImagePickedListener() {
            @Override
            public void onImagePicked(Uri imageUri) {

                CropImage
                        .activity(imageUri)
                        .setCropShape(CropImageView.CropShape.OVAL)
                        .setCropMenuCropButtonTitle(navigationActor.getActorLocalizedString(LOCALIZATION_CROP_BUTTON_TEXT_KEY))
                        .setAspectRatio(1, 1)
                        .setFixAspectRatio(true)
                        .setActivityMenuIconColor(Color.WHITE)
                        .start(getActivity());
            }
        });

        // Result of the image picker's system chooser
        lifecycleManager.awaitActivityResult(CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE, new ExecuteWithParamsOnViewClosure<Intent, Boolean>() {
            @Override
            public void execute(Intent intent, Boolean success) {
                // Only a successful chooser result is forwarded to the picker, always reported as
                // RESULT_OK.
                if (success) {
                    imagePicker.handleActivityResult(Activity.RESULT_OK, CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE, intent);
                }
            }
        });

        // Result of the crop activity
        lifecycleManager.awaitActivityResult(CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE, new ExecuteWithParamsOnViewClosure<Intent, Boolean>() {
            @Override
            public void execute(Intent intent, Boolean success) {
                if (success) {
                    // A null crop result leaves the current photo unchanged.
                    CropImage.ActivityResult result = CropImage.getActivityResult(intent);
                    if (result != null) {
                        showCroppedUserIcon(result);
                        userProfileImage.getHierarchy()
                                .setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
                        setUserIconParams();
                    }
                }
            }
        });

        // The storage grant result is not checked here; the camera permission request always
        // follows.
        final ExecuteWithParamOnViewClosure<Boolean> onGetStoragePermission = new ExecuteWithParamOnViewClosure<Boolean>() {

            @Override
            public void execute(Boolean granted) {
                ExecuteWithParamOnViewClosure<Boolean> onCameraPermission = new ExecuteWithParamOnViewClosure<Boolean>() {
                    @Override
                    public void execute(final Boolean granted) {
                        LinkedList<FileChooser.FileChooserItem> items = new LinkedList<>();
                        items.add(new FileChooser.FileChooserItem(LocalizationManager.getCoreLocalizedString("Attachments.PhotoGallery"),
                                R.drawable.ic_file_chooser_gallery, createMediaIntent(lifecycleManager)));

                        // The camera entry is offered only when camera permission was granted;
                        // gallery and the more option are always present.
                        if (granted != null && granted) {
                            items.add(new FileChooser.FileChooserItem(LocalizationManager.getCoreLocalizedString("Attachments.Camera"),
                                    R.drawable.ic_file_chooser_camera, createCameraIntent(lifecycleManager)));
                        }

                        items.add(new FileChooser.FileChooserItem(LocalizationManager.getCoreLocalizedString(LOCALIZATION_CORE_MORE_BUTTON_KEY),
                                R.drawable.ic_file_chooser_more, new ExecuteOnViewClosure() {
                            @Override
                            public void execute() {
                                // The more option opens the picker's own chooser, telling it
                                // whether the camera may be used.
                                imagePicker.choosePicture(granted != null ? granted : false);
                            }
                        }));

                        FileChooser fileChooser = new FileChooser();
                        // Results from the gallery and camera intents arrive in chooserCallback.
                        fileChooser.setIntentResultCallback(chooserCallback);
                        fileChooser.setFileChooserItems(items);
                        fileChooser.showDialog();
                    }
                };

                lifecycleManager.requestPermission(LocalizationManager.getCoreLocalizedString(LOCALIZATION_CAMERA_MESSAGE_KEY),
                        Manifest.permission.CAMERA,
                        PERMISSION_CAMERA_REQUEST_CODE, onCameraPermission);
            }
        };
        // From API 33 the media permissions are requested as a group; older versions request
        // READ_EXTERNAL_STORAGE alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            String[] permissions = {
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_VIDEO,
                    Manifest.permission.MANAGE_EXTERNAL_STORAGE};
            lifecycleManager.requestPermission(LocalizationManager.getCoreLocalizedString(LOCALIZATION_WRITE_EXTERNAL_STORAGE_MESSAGE_KEY),
                    permissions, PERMISSION_STORAGE_REQUEST_CODE, onGetStoragePermission);
        } else {
            lifecycleManager.requestPermission(LocalizationManager.getCoreLocalizedString(LOCALIZATION_WRITE_EXTERNAL_STORAGE_MESSAGE_KEY),
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    PERMISSION_STORAGE_REQUEST_CODE, onGetStoragePermission);
        }
    }

    /**
     * Builds the gallery intent for MediaPickerActivity with selectAttachCount set to 1 and
     * supportVideo set to false.
     */
    private Intent createMediaIntent(ApplicationLifecycleManager lifecycleManager) {
        Intent mediaIntent = new Intent(lifecycleManager.getActivity(), MediaPickerActivity.class);
        mediaIntent.putExtra("selectAttachCount", 1);
        mediaIntent.putExtra("supportVideo", false);
        return mediaIntent;
    }

    /**
     * When some activity can handle image capture, creates a temp file, records its file and
     * content uris in the fields, grants the camera package access and sets EXTRA_OUTPUT; with no
     * handler or an IOException the bare intent is returned and the fields keep their previous
     * values.
     */
    private Intent createCameraIntent(ApplicationLifecycleManager lifecycleManager) {
        Context context = lifecycleManager.getActivity();
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(cameraIntent, 0);
        // Ensure a camera activity to handle the intent
        if (resolveInfo != null) {
            // Create the file where the photo should go
            File photoFile;
            try {
                // The name prefix carries the current time; createTempFile adds its own unique
                // part and the file lives in the app's private files directory.
                photoFile = File.createTempFile("outputImage" + System.currentTimeMillis(), ".jpg", context.getFilesDir());
                if (photoFile != null) {
                    cameraCapturedPhotoUri = Uri.fromFile(photoFile);
                    // The FileProvider authority is the package name, so a provider with that
                    // authority must be declared for this call to succeed.
                    cameraCapturedPhotoContentUri = FileProvider.getUriForFile(context, context.getPackageName(), photoFile);
                    // Grants the resolved camera package read and write on the content uri
                    // directly, in addition to the flags placed on the intent.
                    context.grantUriPermission(resolveInfo.activityInfo.packageName, cameraCapturedPhotoContentUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraCapturedPhotoContentUri);
                    cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
            } catch (IOException e) {
                GarnetecLogger.logError(TAG, e);
            }
        }
        return cameraIntent;
    }

    private void showCroppedUserIcon(CropImage.ActivityResult result) {
        // Uses the bitmap carried in the crop result if present, otherwise decodes the file at the
        // result uri's path.
        Bitmap bitmap = result.getBitmap() != null
                ? result.getBitmap()
                : BitmapFactory.decodeFile(result.getUri().getEncodedPath());
        // Only width is checked because the crop is fixed to 1:1; for example an 800 by 800 crop
        // becomes 500 by 500, while a 400 by 400 crop is kept as is.
        if (bitmap.getWidth() > MAX_USER_PHOTO_SIZE) {
            bitmap = Bitmap.createScaledBitmap(bitmap, MAX_USER_PHOTO_SIZE, MAX_USER_PHOTO_SIZE, false);
        }
        // The bitmap is placed as placeholder, background and actual image so the cropped picture
        // shows regardless of the drawee's loading state.
        userProfileImage.getHierarchy().setPlaceholderImage(new BitmapDrawable(getResources(), bitmap), ScalingUtils.ScaleType.FIT_CENTER);
        userProfileImage.getHierarchy().setBackgroundImage(new BitmapDrawable(getResources(), bitmap));
        userProfileImage.setImageURI("");
        userProfileImage.getHierarchy().setImage(new BitmapDrawable(getResources(), bitmap), 1, true);
        // The actor keeps this bitmap to upload with the profile.
        navigationActor.setSavingUserIconBitmap(bitmap);
    }

    @Nonnull
    private View createFieldLayout(@Nonnull UserProfileActorObjects.ProfileField field) {
        final int accentColor = navigationActor.getAccentColor();
        View resultView =
                LayoutInflater.from(userProfileFieldsLayout.getContext())
                        .inflate(R.layout.partial_user_profile_edit_field, userProfileFieldsLayout, false);

        TextView fieldTitleTextView = resultView.findViewById(R.id.text_user_profile_edit_field_title);
        EditText fieldText = resultView.findViewById(R.id.text_user_profile_edit_field_value);
        fieldTitleTextView.setText(field.getTitle());

        if (field.getValue().isEmpty()) {
            // INVISIBLE keeps the title's space reserved so the row does not shift when focus
            // shows the title.
            fieldTitleTextView.setVisibility(View.INVISIBLE);
        }

        if (field.getTextChangedListener() != null) {
            // The watcher is attached before setText, so it also sees the initial value being
            // filled in.
            fieldText.addTextChangedListener(field.getTextChangedListener());
        }

        fieldText.setText(field.getValue());
        fieldText.setHint(field.getTitle());
        // This tag is how prepareFieldsChanges maps the row back to its field.
        fieldText.setTag(field.getFieldId());

        if (field.getInputType() != null) {
            fieldText.setInputType(field.getInputType());
            // Only an input type exactly equal to multi-line text gets the multi-line layout. A
            // value combining it with other type bits keeps the single-line sizing.
            if (field.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE)) {
                // The row was inflated with the LinearLayout as parent, so its params are
                // LinearLayout params; the EditText sits in a RelativeLayout.
                LinearLayout.LayoutParams textViewParams = (LinearLayout.LayoutParams) resultView.getLayoutParams();
                textViewParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                resultView.setLayoutParams(textViewParams);

                RelativeLayout.LayoutParams editViewParams = (RelativeLayout.LayoutParams) fieldText.getLayoutParams();
                editViewParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                fieldText.setLayoutParams(editViewParams);
                fieldText.setSingleLine(false);
                // With no enter action the Enter key inserts a newline instead of triggering an
                // editor action.
                fieldText.setImeOptions(EditorInfo.IME_FLAG_NO_ENTER_ACTION);

                fieldText.setMinLines(2);
            }
        }

        // Read-only fields are disabled and returned before the focus listener is attached, so
        // they never show the focused style.
        if (!navigationActor.fieldIsEditable(field.getFieldId())) {
            fieldText.setFocusableInTouchMode(false);
            fieldText.setFocusable(false);
            fieldText.setEnabled(false);
            return resultView;
        }

        // Focus gained hides the hint, shows the title in the accent color and thickens the
        // highlight bar; focus lost restores the hint and hides the title only if the text is
        // empty, then resets title color and bar height.
        fieldText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                ViewGroup parent = (ViewGroup) view.getParent();
                TextView titleTextView = parent.findViewById(R.id.text_user_profile_edit_field_title);
                EditText valueTextView = parent.findViewById(R.id.text_user_profile_edit_field_value);
                View highlightView = parent.findViewById(R.id.text_user_profile_edit_field_highlight);
                setEditTextColors(valueTextView, accentColor);
                if (hasFocus) {
                    valueTextView.setHint(null);
                    titleTextView.setVisibility(View.VISIBLE);
                    titleTextView.setTextColor(accentColor);

                    RelativeLayout.LayoutParams highlightLayoutParams = (RelativeLayout.LayoutParams) highlightView.getLayoutParams();
                    highlightLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    highlightLayoutParams.height = getResources().getDimensionPixelSize(R.dimen.upea_field_highlight_active_height);
                    highlightView.setLayoutParams(highlightLayoutParams);
                    highlightView.setBackgroundColor(accentColor);
                } else {
                    if (valueTextView.getText().toString().isEmpty()) {
                        titleTextView.setVisibility(View.INVISIBLE);
                        valueTextView.setHint(titleTextView.getText());
                    }
                    titleTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.up_field_title_color));

                    RelativeLayout.LayoutParams highlightLayoutParams = (RelativeLayout.LayoutParams) highlightView.getLayoutParams();
                    highlightLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    highlightLayoutParams.height = getResources().getDimensionPixelSize(R.dimen.upea_field_highlight_height);
                    highlightView.setLayoutParams(highlightLayoutParams);
                    highlightView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.up_field_highlight_color));
                }
            }
        });

        return resultView;
    }

    /**
     * Runs setUiValues on the UI thread, whichever thread the actor calls this closure from.
     */
    private ExecuteOnViewClosure onDataLoadedClosure = new ExecuteOnViewClosure() {
        @Override
        public void execute() {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setUiValues();
                }
            });
        }
    };

    /**
     * Hides the progress view on any outcome and closes the screen only when the save succeeded;
     * with no activity attached nothing happens.
     */
    private ExecuteWithParamOnViewClosure<Boolean> onDataSavedClosure = new ExecuteWithParamOnViewClosure<Boolean>() {
        @Override
        public void execute(@Nonnull final Boolean profileSaved) {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressView.setVisibility(View.GONE);
                        if (profileSaved) {
                            // State-loss dismissal lets the close go through even if the fragment
                            // state has already been saved.
                            dismissAllowingStateLoss();
                        }
                    }
                });
            }
        }
    };

    /**
     * On a successful chooser result, picks an image on a background thread: intent data with a
     * non-zero size first, then the filesPaths extra, then the camera output file; with no intent
     * only the camera file is tried.
     */
    private ExecuteWithParamsOnViewClosure<Intent, Boolean> chooserCallback = new ExecuteWithParamsOnViewClosure<Intent, Boolean>() {
        @Override
        public void execute(@Nullable final Intent intent, @Nullable Boolean resultSuccess) {
            if (resultSuccess != null && resultSuccess) {
                ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable() {
                    @Override
                    public void run() {
                        List<Uri> items = new LinkedList<>();
                        if (intent != null) {
                            Uri data = intent.getData();
                            String[] filesPaths = intent.getStringArrayExtra("filesPaths");

                            if (data != null && FileUtils.getFilSize(data) > 0) {
                                items.add(data);
                            } else if (filesPaths != null && filesPaths.length > 0) {
                                for (int i = 0; i < filesPaths.length; i++) {
                                    items.add(Uri.parse(filesPaths[i]));
                                }
                            } else if (cameraCapturedPhotoUri != null && FileUtils.getFilSize(cameraCapturedPhotoUri) > 0) {
                                items.add(cameraCapturedPhotoUri);
                            }
                        } else if (cameraCapturedPhotoUri != null && FileUtils.getFilSize(cameraCapturedPhotoUri) > 0) {
                            items.add(cameraCapturedPhotoUri);
                        }

                        if (!items.isEmpty()) {
                            // Only the first collected uri is cropped, even when filesPaths holds
                            // several entries.
                            Uri fileUri = items.get(0);
                            if (fileUri.getScheme() == null || !fileUri.getScheme().equals("content")) {
                                String filePath = fileUri.getPath();
                                if (filePath.substring(0, 7).matches("file://")) {
                                    filePath = filePath.substring(7);
                                }

                                ApplicationLifecycleManager lifecycleManager = GarnetecIoC.resolve(ApplicationLifecycleManager.class);
                                File photoFile = new File(filePath);
                                fileUri = FileProvider.getUriForFile(lifecycleManager.getActivity(), lifecycleManager.getActivity().getPackageName(), photoFile);
                            }

                            // Starts the same oval 1:1 crop as the picker path, so the crop result
                            // handler registered in selectUserIcon receives it.
                            CropImage
                                    .activity(fileUri)
                                    .setCropShape(CropImageView.CropShape.OVAL)
                                    .setCropMenuCropButtonTitle(navigationActor.getActorLocalizedString(LOCALIZATION_CROP_BUTTON_TEXT_KEY))
                                    .setAspectRatio(1, 1)
                                    .setFixAspectRatio(true)
                                    .setActivityMenuIconColor(Color.WHITE)
                                    .start(getActivity());
                        }
                    }
                });
            }
        }
    };
}
