/*
 * Shows a full-screen image gallery, either embedded in the activity or as a dialog. Images come
 * from a URL list on the actor, set up at once, or from photo catalog items the actor loads
 * asynchronously and hands to a closure. onCreateView binds and hides the views, fixes dialog mode
 * and then calls initGallery, which reveals content once data exists. While the actor is visible,
 * the status bar is forced black and the host activity's toolbar is swapped for this view's own
 * toolbar, then restored when it leaves by navigation. The selectedUrl field is written by the
 * selection listeners and read by the download menu item.
 */
package com.garnetec.core.mvna.actorviews;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.URLUtil;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.garnetec.core.R;
import com.garnetec.core.controls.GarnetecImageGallery;
import com.garnetec.core.dal.dto.PhotoCatalogItem;
import com.garnetec.core.mvna.actorviews.base.BaseDialogModeActorView;
import com.garnetec.core.mvna.interfaces.ExecuteWithParamsOnViewClosure;
import com.garnetec.core.mvna.navigationactors.PhotoViewerActor;
import com.garnetec.core.sal.GarnetecServiceClient;
import com.garnetec.core.sal.dto.BackendImageStretch;
import com.garnetec.core.utilities.DownloadUtils;
import com.garnetec.core.utilities.LocalizationManager;
import com.garnetec.core.utilities.ToolbarUtils;
import com.garnetec.core.utilities.analytics.AnalyticsUtils;
import com.facebook.drawee.drawable.ScalingUtils;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

/**
 * isDialogMode decides whether the menu and navigation live on internalToolbar or on the
 * activity's action bar.
 */
public class PhotoViewerActorView extends BaseDialogModeActorView<PhotoViewerActor> {

    /**
     * Width and height bound for backend image URIs; it is used both when filtering items and when
     * building gallery URLs, so the two checks agree.
     */
    public static final int MAX_IMAGE_SIZE = 4000;

    private GarnetecImageGallery imageGallery;
    private TextView imageTitle;
    private TextView imageSubtitle;
    private TextView pagerTitle;
    private View footer;
    private MenuItem downloadItem;
    private View progressBar;
    /**
     * URL of the image currently shown, updated on first load and on each selection change; the
     * download action does nothing while it is null or empty.
     */
    private String selectedUrl;
    private RelativeLayout forbiddenErrorPlaceholderView;
    private TextView forbiddenErrorPlaceholderTitle;
    private TextView forbiddenErrorPlaceholderMessage;

    /**
     * Becomes true only when setToolbar hid the host activity's toolbar outside dialog mode;
     * restoreCurrentToolbar acts only while it is true and then clears it.
     */
    private boolean needRestoreToolbar = false;
    /**
     * True between onActorVisible and onActorInvisible; while set, every status bar color request
     * is turned into black without fade.
     */
    private boolean setLockStatusBarColor = false;
    /**
     * Set only on the catalog path once items arrive; onActorVisible uses it to choose between
     * sending analytics now and deferring them to the load closure.
     */
    private PhotoCatalogItem firstItem;
    /**
     * Title of the last catalog item that had a non-empty title; it is not cleared when a later
     * item has no title.
     */
    private String screenTitle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_photo_viewer_actor, container, false);
        // getUiVariables must run before setUiValues, because setUiValues dereferences the fields
        // it fills.
        getUiVariables(view);
        setUiValues();
        // The spinner stays visible until gallery data is set; if the catalog load yields no items
        // and no forbidden flag, it never hides.
        progressBar.setVisibility(View.VISIBLE);
        // Dialog mode is fixed before setToolbarTitle and initGallery, since both branch on
        // isDialogMode.
        setIsDialogMode(getDialog() != null);
        setToolbarTitle();
        initGallery();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (getView() != null) {
            getView().setBackgroundColor(getResources().getColor(R.color.pva_background_color));
        }
    }

    @Override
    protected void onActorVisible(boolean isFromNavigation) {
        setLockStatusBarColor = true;
        // The flag is raised before the super call, so any status bar color set from inside it
        // already comes out black.
        super.onActorVisible(isFromNavigation);
        // The toolbar is rebuilt only when the gallery already has items; on the catalog path
        // before loading, the load closure calls setToolbar instead.
        if (imageGallery != null && imageGallery.getItemsCount() != 0 && isFromNavigation) {
            setToolbar();
        }
        if (firstItem != null) {
            analyticsSendOpenScreen();
        } else {
            // The deferred flag is consumed by the load closure after it sets firstItem, so the
            // open-screen event fires once the data is known.
            setSendOpenScreenAfterLoad(true);
        }
    }

    @Override
    protected void analyticsSendOpenScreen(String screenTitle) {
        screenTitle = getAnalyticsScreenTitle(screenTitle);
        String schemaId = null;
        String objectId = null;
        // Schema and object ids are sent only as a pair; otherwise the first file id alone is sent
        // as objectId and schemaId stays null.
        if (!navigationActor.getSchemaId().isEmpty() && !navigationActor.getObjectId().isEmpty()) {
            schemaId = navigationActor.getSchemaId();
            objectId = navigationActor.getObjectId();
        } else if (navigationActor.getFirstFileId() != null) {
            objectId = navigationActor.getFirstFileId();
        }
        AnalyticsUtils.getInstance().sendOpenScreen(getNavigationActor().getClass().getSimpleName(), screenTitle,
                navigationActor.getActorId(), schemaId, objectId);
    }


    @Override
    protected void onActorInvisible(boolean isFromNavigation) {
        // The flag is cleared before the super call, so the color restored on leaving uses the
        // requested color with fade.
        setLockStatusBarColor = false;
        super.onActorInvisible(isFromNavigation);
        if (isFromNavigation) {
            restoreCurrentToolbar();
        }
    }

    @Override
    protected void setStatusBarColor(@Nonnull Window window, int color, boolean useFade) {
        // In dialog mode the dialog has its own window, so the status bar of that window is
        // colored instead of the one passed in.
        if (isDialogMode() && getDialog()!= null) {
            window = getDialog().getWindow();
        }
        // Example: while visible, a request for any color becomes Color.BLACK with useFade false.
        if (setLockStatusBarColor) {
             super.setStatusBarColor(window, Color.BLACK, false);
        } else {
            super.setStatusBarColor(window, color, true);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
         // In dialog mode the activity's menu is not shown, so the menu goes into internalToolbar.
         // It is cleared first so repeated calls do not duplicate items, and clicks are routed
         // back to onOptionsItemSelected.
         if (isDialogMode()) {
             if (internalToolbar.getMenu() != null) {
                 internalToolbar.getMenu().clear();
             }
             internalToolbar.inflateMenu(R.menu.menu_pva_download);
             internalToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                 @Override
                 public boolean onMenuItemClick(MenuItem item) {
                     return onOptionsItemSelected(item);
                 }
             });
             // The menu is rebound so that downloadItem below refers to the toolbar's item.
             menu = internalToolbar.getMenu();
         } else {
             inflater.inflate(R.menu.menu_pva_download, menu);
         }

        // The first item of the inflated menu is taken as the download item.
        downloadItem = menu.getItem(0);
        if (downloadItem != null) {
            downloadItem.setTitle(navigationActor.getActorLocalizedString("Save"));
            // On the catalog path it stays hidden until items are loaded; the load closure makes
            // it visible again.
            if (!navigationActor.getIsFromUrls()
                    && (imageGallery == null || imageGallery.getItemsCount() == 0)) {
                downloadItem.setVisible(false);
            }
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
         if (id == R.id.menu_pva_download) {
             // The file name is guessed from the URL, with image/jpeg as the fallback type; with
             // no selected URL the click falls through to super.
             if (selectedUrl != null && !selectedUrl.isEmpty()) {
                 String fileName = URLUtil.guessFileName(selectedUrl, null, "image/jpeg");
                 DownloadUtils.download(getCurrentActivity(), selectedUrl, fileName);
                 return true;
             }
         }

        // In dialog mode the home button closes the dialog, and super still receives the event.
        if (id == android.R.id.home && isDialogMode()) {
            dismiss();
        }

        return super.onOptionsItemSelected(item);
    }

    @Nonnull
    @Override
    protected String getScreenTitle() {
        // Never returns null: a missing or empty title becomes "".
        return (screenTitle != null && !screenTitle.isEmpty()) ? screenTitle : "";
    }

    @Override
    protected void setToolbar() {
        if (internalToolbar != null) {
            internalToolbar.setVisibility(View.VISIBLE);
            // Long-pressing the toolbar copies a deeplink to this actor; returning false leaves
            // the event unconsumed.
            internalToolbar.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    copyDeeplink(navigationActor);
                    return false;
                }
            });

            if (isDialogMode()) {
                // A close icon is used in dialog mode and dismisses the dialog.
                internalToolbar.setNavigationIcon(R.drawable.ic_close_white);
                internalToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
            } else {
                // Outside dialog mode the host's toolbar is hidden and marked for restoring, then
                // internalToolbar becomes the action bar. The drawer indicator is disabled so the
                // navigation button shows instead, and drawer-toggle reset is flagged for later.
                if (getCurrentInternalToolbar() != null) {
                    getCurrentInternalToolbar().setVisibility(View.GONE);
                    setNeedRestoreToolbar(true);
                }
                setActivityActionBar(internalToolbar);
                if (ToolbarUtils.getDrawerToggle() != null) {
                    ToolbarUtils.getDrawerToggle().setDrawerIndicatorEnabled(false);
                    ToolbarUtils.getDrawerToggle().syncState();
                }
                ToolbarUtils.setNeedResetDrawerToggle(true);
                setNavigationButton();
                setToolbarTitle();
            }
            // Icons and title on the toolbar are forced to white in both modes.
            ToolbarUtils.setToolbarForegroundColor(internalToolbar, Color.WHITE, getCurrentActivity());
            hideCurrentToolbarShadow();
        }
    }

    @Override
    protected void getUiVariables(@Nonnull View rootView) {
        super.getUiVariables(rootView);
        imageGallery = rootView.findViewById(R.id.large_image_gallery_photo_viewer);
        imageTitle = rootView.findViewById(R.id.text_photo_viewer_img_title);
        imageSubtitle = rootView.findViewById(R.id.text_photo_viewer_img_subtitle);
        pagerTitle = rootView.findViewById(R.id.text_photo_viewer_pager_title);
        footer = rootView.findViewById(R.id.linear_photo_viewer_footer);
        progressBar = rootView.findViewById(R.id.progress_photo_viewer);
        forbiddenErrorPlaceholderView = rootView.findViewById(R.id.partial_forbidden_error_placeholder);
        forbiddenErrorPlaceholderTitle = rootView.findViewById(R.id.text_error_placeholder_title);
        forbiddenErrorPlaceholderMessage = rootView.findViewById(R.id.text_error_placeholder_message);

    }

    /**
     * Hides all gallery content and fills the forbidden placeholder texts; initGallery or the load
     * closure reveals what applies.
     */
    protected void setUiValues() {
        forbiddenErrorPlaceholderTitle.setText(LocalizationManager.getCoreLocalizedString("ForbiddenError", "Title"));
        forbiddenErrorPlaceholderMessage.setText(LocalizationManager.getCoreLocalizedString("ForbiddenError", "Message"));
        imageGallery.setVisibility(View.GONE);
        imageTitle.setVisibility(View.GONE);
        imageSubtitle.setVisibility(View.GONE);
        pagerTitle.setVisibility(View.GONE);
        footer.setVisibility(View.GONE);
    }

    private void setNeedRestoreToolbar(boolean value) {
        this.needRestoreToolbar = value;
    }

    private boolean getNeedRestoreToolbar() {
        return this.needRestoreToolbar;
    }

    private void setSelectedUrl(String selectedUrl) {

        this.selectedUrl = selectedUrl;
    }

    /**
     * Reverses setToolbar's non-dialog swap: the host toolbar becomes the action bar again, its
     * colors are reapplied and the drawer toggle and shadow are flagged for reset.
     */
    private void restoreCurrentToolbar() {
        if (!isDialogMode() && getNeedRestoreToolbar()) {
            Toolbar toolbar = getCurrentInternalToolbar();
            if (toolbar != null) {
                setActivityActionBar(toolbar);
                toolbar.setVisibility(View.VISIBLE);
                setToolbarColor();
                ToolbarUtils.setIsStatusBarColorChanged(true);
                setStatusBarColor();
                if (ToolbarUtils.getDrawerToggle() != null) {
                    ToolbarUtils.getDrawerToggle().setDrawerIndicatorEnabled(false);
                    ToolbarUtils.getDrawerToggle().syncState();
                }
                ToolbarUtils.setNeedResetDrawerToggle(true);
                ToolbarUtils.setNeedRestoreCurrentShadow(true);

                setNeedRestoreToolbar(false);
            }
        }
    }

    private void initGallery() {
        // URL path: everything is set up synchronously, and the footer stays hidden in dialog
        // mode.
        if (navigationActor.getIsFromUrls()) {
            setToolbar();

            if (isDialogMode()) {
                footer.setVisibility(View.GONE);
            }else{
                footer.setVisibility(View.VISIBLE);
            }

            pagerTitle.setVisibility(View.VISIBLE);
            imageGallery.setVisibility(View.VISIBLE);

            final List<String> urls = navigationActor.getImageUrls();
            // With a null or empty list, the gallery is shown empty and the spinner keeps
            // spinning.
            if (urls != null && !urls.isEmpty()) {

                imageGallery.setData(urls,
                                     R.drawable.pva_placeholder,
                                     R.drawable.pva_item_progress,
                                     R.drawable.pva_placeholder,
                                     true,
                                     R.drawable.ic_refresh_white_36dp,
                                     ScalingUtils.ScaleType.CENTER);

                progressBar.setVisibility(View.GONE);
                if (pagerTitle != null) {
                    PhotoViewerActor actor = navigationActor;
                    // Example: with 3 URLs the pager reads "1 <localized of> 3"; the listener
                    // below uses newSelection + 1, so position 2 reads "3 ... 3".
                    String imageGalleryFooterMessage =
                            1 + " " + actor.getClassLocalizedString(PhotoViewerActor.class, new String[]{"HeaderTitle", "of"}) + " " + urls.size();
                    pagerTitle.setText(imageGalleryFooterMessage);
                    // The selected URL is read back from the actor's list, so indexes match the
                    // gallery positions built from that list.
                    setSelectedUrl(navigationActor.getImageUrls().get(0));
                }
                imageGallery.setOnImageSelectedListener(new GarnetecImageGallery.OnSelectionChangedListener() {
                    @Override
                    public void onSelectionChanged(int previousSelection, int newSelection) {
                        if (pagerTitle != null) {
                            PhotoViewerActor actor = navigationActor;
                            String imageGalleryFooterMessage =
                                    (newSelection + 1) + " " + actor.getClassLocalizedString(PhotoViewerActor.class, new String[]{"HeaderTitle", "of"}) + " " + urls.size();
                            pagerTitle.setText(imageGalleryFooterMessage);
                            setSelectedUrl(navigationActor.getImageUrls().get(newSelection));
                        }
                    }
                });

                // The start index is applied after the listener is attached, so if setCurrentItem
                // reports the change, the pager title and selectedUrl follow it.
                if (navigationActor.getStartIndex() != null) {
                    imageGallery.setCurrentItem(navigationActor.getStartIndex());
                }
                // downloadItem is null if the options menu has not been created yet.
                if (downloadItem != null) {
                    downloadItem.setTitle(navigationActor.getActorLocalizedString("Save"));
                }
            }
        } else {
            // Catalog path: the actor loads items and reports through
            // onPhotoCatalogItemsLoadedClosure, which does all the revealing.
            navigationActor.constructPhotoCatalogItems(onPhotoCatalogItemsLoadedClosure);
        }
        // Tapping an image toggles the toolbar, pager title and footer together, keyed on the
        // toolbar's visibility; in dialog mode this can show a footer that started hidden.
        imageGallery.setOnItemClickListener(new GarnetecImageGallery.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (internalToolbar.getVisibility() == View.GONE) {
                    internalToolbar.setVisibility(View.VISIBLE);
                    pagerTitle.setVisibility(View.VISIBLE);
                    footer.setVisibility(View.VISIBLE);

                } else {
                    internalToolbar.setVisibility(View.GONE);
                    pagerTitle.setVisibility(View.GONE);
                    footer.setVisibility(View.GONE);
                }
            }
        });
    }

    private void setFooter(PhotoCatalogItem photoCatalogItem) {
        // screenTitle changes only when the item has a title, so an untitled item keeps the
        // previous one.
        if (!TextUtils.isEmpty(photoCatalogItem.getTitle())) {
            imageTitle.setText(photoCatalogItem.getTitle());
            screenTitle = photoCatalogItem.getTitle();
            imageTitle.setVisibility(View.VISIBLE);
        } else {
            imageTitle.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(photoCatalogItem.getSubtitle())) {
            imageSubtitle.setText(photoCatalogItem.getSubtitle());
            imageSubtitle.setVisibility(View.VISIBLE);
        } else {
            imageSubtitle.setVisibility(View.GONE);
        }
    }

    /**
     * Receives the loaded items and a forbidden flag; filtering runs on the calling thread, and
     * all view changes are posted to the UI thread.
     */
    private ExecuteWithParamsOnViewClosure<List<PhotoCatalogItem>, Boolean> onPhotoCatalogItemsLoadedClosure = new ExecuteWithParamsOnViewClosure<List<PhotoCatalogItem>, Boolean>() {
        @Override
        public void execute(@Nonnull final List<PhotoCatalogItem> loadedItems, final Boolean isForbiddenItem) {
            // Filtering first keeps gallery position N pointing at photoCatalogItems entry N,
            // which the selection listener relies on.
            final List<PhotoCatalogItem> photoCatalogItems = getItemsWithImage(loadedItems);
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!photoCatalogItems.isEmpty()) {
                        setToolbar();
                        imageGallery.setVisibility(View.VISIBLE);
                        footer.setVisibility(View.VISIBLE);
                        pagerTitle.setVisibility(View.VISIBLE);
                        if (downloadItem != null) {
                            downloadItem.setVisible(true);
                        }
                        imageGallery.setData(getImgURLs(photoCatalogItems),
                                             R.drawable.pva_placeholder,
                                             R.drawable.pva_item_progress,
                                             R.drawable.pva_placeholder,
                                             true,
                                             R.drawable.ic_refresh_white_36dp,
                                             ScalingUtils.ScaleType.CENTER);
                        progressBar.setVisibility(View.GONE);
                        // firstItem is set before the deferred analytics check, so onActorVisible
                        // will send directly on later calls.
                        firstItem = photoCatalogItems.get(0);
                        setFooter(firstItem);
                        if (isSendOpenScreenAfterLoad()) {
                            analyticsSendOpenScreen();
                            setSendOpenScreenAfterLoad(false);
                        }
                        if (pagerTitle != null) {
                            PhotoViewerActor actor = navigationActor;
                            String imageGalleryFooterMessage =
                                    1 + " " + actor.getClassLocalizedString(PhotoViewerActor.class, new String[]{"HeaderTitle", "of"}) + " " + photoCatalogItems.size();
                            pagerTitle.setText(imageGalleryFooterMessage);
                            pagerTitle.setVisibility(View.VISIBLE);
                        }
                        // The download URL is a separate backend URL built from the file id and
                        // title, not the sized display URI used by the gallery.
                        setSelectedUrl(GarnetecServiceClient.getBackendImageDownloadUrl(firstItem.getImageFileId(), firstItem.getTitle()));
                        imageGallery.setOnImageSelectedListener(new GarnetecImageGallery.OnSelectionChangedListener() {
                            @Override
                            public void onSelectionChanged(int previousSelection, int newSelection) {
                                PhotoCatalogItem item = photoCatalogItems.get(newSelection);
                                setSelectedUrl(GarnetecServiceClient.getBackendImageDownloadUrl(item.getImageFileId(), item.getTitle()));
                                setFooter(item);
                                if (pagerTitle != null) {
                                    PhotoViewerActor actor = navigationActor;
                                    String imageGalleryFooterMessage =
                                            (newSelection + 1) + " " + actor.getClassLocalizedString(PhotoViewerActor.class, new String[]{"HeaderTitle", "of"}) + " " + photoCatalogItems.size();
                                    pagerTitle.setText(imageGalleryFooterMessage);
                                }
                            }
                        });

                        if (navigationActor.getStartIndex() != null) {
                            imageGallery.setCurrentItem(navigationActor.getStartIndex());
                        }
                    } else if (isForbiddenItem) {
                        imageGallery.setVisibility(View.GONE);
                        imageTitle.setVisibility(View.GONE);
                        imageSubtitle.setVisibility(View.GONE);
                        pagerTitle.setVisibility(View.GONE);
                        footer.setVisibility(View.GONE);
                        progressBar.setVisibility(View.GONE);
                        if (getView() != null) {
                            getView().setBackgroundColor(Color.WHITE);
                        }
                        // Calls the base implementation, skipping this class's override that hides
                        // the host toolbar and forces white foreground.
                        PhotoViewerActorView.super.setToolbar();
                        clearToolbarTitle();
                        forbiddenErrorPlaceholderView.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    };

    /**
     * Keeps only the items for which getImgURLs yields a URL, so gallery positions match items.
     */
    private List<PhotoCatalogItem> getItemsWithImage(List<PhotoCatalogItem> photoCatalogItems) {
        // Mirrors getImgURLs: an item is kept if its file id gives a non-null backend URI or, with
        // no file id, if it has a URL. Example: items with file id, no id and no URL, and only a
        // URL keep the first and third.
        List<PhotoCatalogItem> items = new ArrayList<>();
        for (PhotoCatalogItem item : photoCatalogItems) {
            if (item.getImageFileId() != null
                    ? GarnetecServiceClient.getBackendImageUri(item.getImageFileId(), MAX_IMAGE_SIZE, MAX_IMAGE_SIZE, BackendImageStretch.uniform) != null
                    : item.getUrl() != null) {
                items.add(item);
            }
        }
        return items;
    }

    private List<String> getImgURLs(List<PhotoCatalogItem> photoCatalogItems) {
        // Given input already passed through getItemsWithImage, each item adds one URL, so the
        // list lines up with the items index by index.
        List<String> urls = new ArrayList<>();
        for (PhotoCatalogItem item : photoCatalogItems) {
            if (item.getImageFileId() != null) {
                Uri url = GarnetecServiceClient.getBackendImageUri(item.getImageFileId(), MAX_IMAGE_SIZE, MAX_IMAGE_SIZE, BackendImageStretch.uniform);
                if (url != null) {
                    urls.add(url.toString());
                }
            } else if (item.getUrl() != null) {
                urls.add(item.getUrl());
            }
        }
        return urls;
    }

    @Override
    protected String getToolbarTitle() {
        // Always empty; the title text this view exposes comes from getScreenTitle instead.
        return "";
    }
}
