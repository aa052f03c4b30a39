/*
 * A full-screen viewer that pages through the navigation actor's attachment list, one page per
 * attachment. Photos show as zoomable Fresco images, and videos are hosted by a nested video
 * player actor view. The pager's page-change listener keeps two things in step: the toolbar title,
 * read "position of total", and the selected download URL that the save menu item uses. The outer
 * class also switches toolbar handling between dialog mode, which uses its own internal toolbar,
 * and embedded mode, which swaps the activity action bar in while visible and restores it when
 * hidden.
 */
package com.garnetec.core.mvna.actorviews;

import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.URLUtil;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.garnetec.core.R;
import com.garnetec.core.attachments.dto.FileAttachment;
import com.garnetec.core.configuration.dto.ActorConfiguration;
import com.garnetec.core.controls.ControlSwipesViewPager;
import com.garnetec.core.controls.facebook.zoomable.DoubleTapGestureListener;
import com.garnetec.core.controls.facebook.zoomable.ZoomableDraweeView;
import com.garnetec.core.ioc.DependencyResolver;
import com.garnetec.core.mvna.actorviews.base.BaseDialogModeActorView;
import com.garnetec.core.mvna.actorviews.base.BaseNavigationActorView;
import com.garnetec.core.mvna.interfaces.ExecuteWithParamOnViewClosure;
import com.garnetec.core.mvna.interfaces.NavigationActorView;
import com.garnetec.core.mvna.interfaces.ViewResumeListener;
import com.garnetec.core.mvna.navigationactors.MediaViewerActor;
import com.garnetec.core.mvna.navigationactors.PhotoViewerActor;
import com.garnetec.core.mvna.navigationactors.YouTubeVideoPlayerActor;
import com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor;
import com.garnetec.core.sal.GarnetecServiceClient;
import com.garnetec.core.sal.dto.BackendImageStretch;
import com.garnetec.core.utilities.DownloadUtils;
import com.garnetec.core.utilities.LocalizationManager;
import com.garnetec.core.utilities.NavigationActorUtils;
import com.garnetec.core.utilities.ThreadExecutorManager;
import com.garnetec.core.utilities.ToolbarUtils;
import com.garnetec.core.utilities.analytics.AnalyticsUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.drawable.AutoRotateDrawable;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.imagepipeline.image.ImageInfo;
import com.google.gson.JsonObject;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The download URL and title are recomputed on each page selection, and the status-bar color is
 * locked to black between onActorVisible and onActorInvisible.
 */
public class MediaViewerActorView extends BaseDialogModeActorView<MediaViewerActor> {

  private TextView toolbarTitle;
  private MenuItem downloadMenuItem;
  private ControlSwipesViewPager viewPager;
  private MediaViewerActorPageAdapter viewPagerAdapter;

  private RelativeLayout forbiddenErrorPlaceholderView;
  private TextView forbiddenErrorPlaceholderTitle;
  private TextView forbiddenErrorPlaceholderMessage;

  /**
   * Backend URL of the current page's file, or null when that attachment has neither a usable
   * photo id nor a usable video file id; the save action does nothing while it is null or empty.
   */
  private String selectedUrl;
  private String title;

  /**
   * True only while the actor is visible; setStatusBarColor reads it to force a black bar instead
   * of the panel background color.
   */
  private boolean lockStatusBarColor = false;

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View result = inflater.inflate(R.layout.fragment_media_viewer_actor, container, false);
    // Dialog mode is decided once, from whether this fragment was shown as a dialog, and every
    // toolbar and menu branch below depends on it.
    setIsDialogMode(getDialog() != null);
    setHasOptionsMenu(true);
    // View lookups must run before setUiValues and setUiEventHandlers, which dereference the pager
    // and the placeholder text views.
    getUiVariables(result);

    setUiValues();
    setUiEventHandlers();

    setToolbarTitle();
    return result;
  }

  @Override
  @Nonnull
  protected String getScreenTitle() {
    return "Просмотр медиафайлов";
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    // getView() is checked for null before painting the root background.
    if (getView() != null) {
      getView().setBackgroundColor(getResources().getColor(R.color.pva_background_color));
    }
  }

  @Override
  protected void onActorVisible(boolean isFromNavigation) {
    // The lock is set before calling super, so any status-bar update made during the super call
    // already sees it and picks black.
    lockStatusBarColor = true;
    super.onActorVisible(isFromNavigation);
    if (isFromNavigation) {
      setToolbar();
    }
    analyticsSendOpenScreen();
  }

  @Override
  protected void analyticsSendOpenScreen(String screenName) {
    final String screenTitle = getAnalyticsScreenTitle(screenName);
    // Reports the first attachment's file id, not the one at the start index. The list must
    // therefore hold at least one item.
    AnalyticsUtils.getInstance().sendOpenScreen(
        getNavigationActor().getClass().getSimpleName(),
        screenTitle,
        navigationActor.getActorId(),
        null,
        navigationActor.getAttachmentList().get(0).getFileId());
  }

  @Override
  protected void setStatusBarColor(@Nonnull Window window, int panelBackgroundColor, boolean recursive) {
    // In dialog mode the dialog has its own window, so the color goes there instead of to the
    // window passed in.
    if (isDialogMode() && getDialog() != null) {
      window = getDialog().getWindow();
    }

    // When locked, the color is black and is not applied recursively; otherwise the panel
    // background color is applied with recursive set to true.
    if (lockStatusBarColor) {
      super.setStatusBarColor(window, Color.BLACK, false);
    } else {
      super.setStatusBarColor(window, panelBackgroundColor, true);
    }
  }

  @Override
  protected void onActorInvisible(boolean isFromNavigation) {
    // The lock is cleared before super runs, so colors restored during the hide path use the panel
    // background again.
    lockStatusBarColor = false;
    super.onActorInvisible(isFromNavigation);
    if (isFromNavigation) {
      restoreCurrentToolbar();
    }
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);
    // In dialog mode the activity menu is not shown, so the download menu is inflated into the
    // internal toolbar instead. Clearing it first keeps repeated menu creation from adding
    // duplicate items.
    if (isDialogMode()) {
      if (internalToolbar.getMenu() != null) {
        internalToolbar.getMenu().clear();
      }
      internalToolbar.inflateMenu(R.menu.menu_pva_download);
      internalToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
          return onOptionsItemSelected(menuItem);
        }
      });
      // From here on, menu refers to the toolbar's menu, so the code below handles both modes the
      // same way.
      menu = internalToolbar.getMenu();
    } else {
      inflater.inflate(R.menu.menu_pva_download, menu);
    }

    // The download entry is assumed to be the first item of the inflated menu resource.
    downloadMenuItem = menu.getItem(0);
    if (downloadMenuItem != null) {
      downloadMenuItem.setTitle(navigationActor.getClassLocalizedString(PhotoViewerActor.class, "Save"));

      // Fills the download URL for the page already showing, because onPageSelected fires only on
      // later page changes.
      prepareDownloadUrl(viewPager.getCurrentItem());
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int itemId = item.getItemId();
    // Only the download item with a non-empty selected URL is handled here; any other item,
    // including home in dialog mode after it dismisses, falls through to super.
    if (itemId == R.id.menu_pva_download && getSelectedUrl() != null && !getSelectedUrl().isEmpty()) {
      FileAttachment file = navigationActor.getAttachmentList().get(viewPager.getCurrentItem());
      if (file != null) {
        // The MIME type passed to guessFileName is picked from the attachment type: "image/jpeg"
        // for photos, "video/mp4" for anything else. This lets the guessed name get a matching
        // extension when the URL has none.
        String fileName = URLUtil.guessFileName(
            getSelectedUrl(),
            null,
            file.getAttachmentType() == FileAttachment.FileAttachmentType.photo ? "image/jpeg" : "video/mp4");
        DownloadUtils.download(getCurrentActivity(), getSelectedUrl(), fileName, null, true);
        return true;
      }
    } else if (itemId == android.R.id.home && isDialogMode()) {
      dismiss();
    }

    // This is also reached when the current attachment is null, so the press is not consumed here.
    return super.onOptionsItemSelected(item);
  }

  @Override
  protected String getToolbarTitle() {
    return title;
  }

  @Override
  protected void setToolbar() {
    if (internalToolbar != null) {
      internalToolbar.setVisibility(View.VISIBLE);
      internalToolbar.setOnLongClickListener(new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
          copyDeeplink(navigationActor);
          // Returning false leaves the long press unconsumed after the deeplink is copied.
          return false;
        }
      });

      if (isDialogMode()) {
        internalToolbar.setNavigationIcon(R.drawable.ic_close_white);
        internalToolbar.setNavigationOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            dismiss();
          }
        });
      } else {
        // In embedded mode the screen's existing toolbar is hidden and this view's toolbar becomes
        // the activity action bar. restoreCurrentToolbar undoes both steps when the actor becomes
        // invisible.
        if (getCurrentInternalToolbar() != null) {
          getCurrentInternalToolbar().setVisibility(View.GONE);
        }

        setActivityActionBar(internalToolbar);

        // The drawer indicator is turned off so the navigation button shows instead of a drawer
        // toggle, and the reset flag lets ToolbarUtils restore it later.
        if (ToolbarUtils.getDrawerToggle() != null) {
          ToolbarUtils.getDrawerToggle().setDrawerIndicatorEnabled(false);
          ToolbarUtils.getDrawerToggle().syncState();
        }
        ToolbarUtils.setNeedResetDrawerToggle(true);
        setNavigationButton();
      }

      setToolbarTitle();
      setToolbarColor();
      hideCurrentToolbarShadow();
    }
  }

  @Override
  public void setToolbarTitle() {
    String toolbarTitle = getToolbarTitle();
    if (isDialogMode() && (internalToolbar != null)) {
      // In dialog mode the title goes into the layout's own title text view rather than the
      // toolbar's built-in title, and long-press deeplink copying is registered through
      // ToolbarUtils.
      this.toolbarTitle.setText(toolbarTitle);
      ToolbarUtils.setOnToolbarLongClickClosure(copyDeeplinkClosure);
    } else {
      super.setToolbarTitle();
    }
  }

  @Override
  protected void clearToolbarTitle() {
    if (isDialogMode() && (internalToolbar != null)) {
      this.toolbarTitle.setText("");
    }
    super.clearToolbarTitle();
  }

  @Override
  protected void setToolbarColor() {
    super.setToolbarColor();
    if (isDialogMode() && (internalToolbar != null)) {
      // Only the custom title view needs its color set here; super handles the toolbar itself.
      this.toolbarTitle.setTextColor(navigationActor.getPanelForegroundColor());
    }
  }

  @Override
  protected void getUiVariables(@Nonnull View view) {
    super.getUiVariables(view);

    toolbarTitle = (TextView) view.findViewById(R.id.toolbar_title);
    viewPager = (ControlSwipesViewPager) view.findViewById(R.id.view_pager);

    forbiddenErrorPlaceholderView = (RelativeLayout) view.findViewById(R.id.partial_forbidden_error_placeholder);
    forbiddenErrorPlaceholderTitle = ((TextView) view.findViewById(R.id.text_error_placeholder_title));
    forbiddenErrorPlaceholderMessage = ((TextView) view.findViewById(R.id.text_error_placeholder_message));
  }

  protected void setUiValues() {
    forbiddenErrorPlaceholderTitle.setText(LocalizationManager.getCoreLocalizedString("ForbiddenError", "Title"));
    forbiddenErrorPlaceholderMessage.setText(LocalizationManager.getCoreLocalizedString("ForbiddenError", "Message"));

    // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT keeps only the selected page resumed, so off-screen
    // video pages stay paused.
    viewPagerAdapter = new MediaViewerActorPageAdapter(navigationActor.getAttachmentList(), getChildFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    viewPager.setAdapter(viewPagerAdapter);
    viewPager.setIsSwipeEnabled(true);
    // An offscreen limit equal to the attachment count keeps every page's fragment alive after
    // creation. For example, five attachments keep all five pages instead of the default
    // neighbours only.
    viewPager.setOffscreenPageLimit(navigationActor.getAttachmentList().size());
    // setCurrentItem does not reach the listener registered later in setUiEventHandlers, so the
    // title for the start page is set directly here.
    viewPager.setCurrentItem(navigationActor.getStartIndex());
    setTitle(navigationActor.getStartIndex());
  }

  private void setUiEventHandlers() {
    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int i, float v, int i1) {

      }

      @Override
      public void onPageSelected(int i) {
        // Each page change recomputes both the title and the download URL for the newly selected
        // attachment.
        setTitle(i);
        prepareDownloadUrl(i);
      }

      @Override
      public void onPageScrollStateChanged(int i) {

      }
    });
  }

  private void prepareDownloadUrl(int position) {
    FileAttachment file = navigationActor.getAttachmentList().get(position);
    if (file != null) {

      // The URL is cleared first so that an attachment without a usable id cannot keep the
      // previous page's URL.
      setSelectedUrl(null);
      // Get URL to download
      if (file.getAttachmentType() == FileAttachment.FileAttachmentType.photo && file.getFileId() != null && !file.getFileId().isEmpty()) {
        // Photos are downloaded from the same backend image URI that PhotoViewFragment loads for
        // display.
        Uri uri = GarnetecServiceClient.getBackendImageUri(file.getFileId(), 4000, 4000, BackendImageStretch.uniform);
        setSelectedUrl(uri.toString());
      } else if (file.getAttachmentType() == FileAttachment.FileAttachmentType.video && file.getVideoFileId() != null && !file.getVideoFileId().isEmpty()) {
        // Videos use the backend file URI of the video file id. Attachments with only an external
        // URL leave selectedUrl null, so the download item stays visible but has no effect.
        Uri uri = GarnetecServiceClient.getBackendFileUri(file.getVideoFileId());
        setSelectedUrl(uri.toString());
      }

      downloadMenuItem.setVisible(true);
    } else {
      downloadMenuItem.setVisible(false);
    }
  }

  private void setTitle(int ix) {
    // For example, at index 2 of 5 attachments the title becomes "3", then the localized word for
    // "of" (defaulting to "of"), then "5". An empty list clears the title.
    if (navigationActor.getAttachmentList().size() > 0) {
      title = (ix + 1) + " " + navigationActor.getClassLocalizedString(PhotoViewerActor.class, "HeaderTitle", "of") + " " +
          navigationActor.getAttachmentList().size();
      setToolbarTitle();
    } else {
      title = "";
      clearToolbarTitle();
    }
  }

  private void restoreCurrentToolbar() {
    // Dialog mode never replaced the activity toolbar, so there is nothing to restore.
    if (isDialogMode()) {
      return;
    }
    Toolbar currentInternalToolbar = getCurrentInternalToolbar();
    if (currentInternalToolbar != null) {
      setActivityActionBar(currentInternalToolbar);
      currentInternalToolbar.setVisibility(View.VISIBLE);
      setToolbarColor();
      // The changed flag is raised before setStatusBarColor, and because the lock was already
      // cleared, the panel color is applied again.
      ToolbarUtils.setIsStatusBarColorChanged(true);
      setStatusBarColor();
      if (ToolbarUtils.getDrawerToggle() != null) {
        ToolbarUtils.getDrawerToggle().setDrawerIndicatorEnabled(false);
        ToolbarUtils.getDrawerToggle().syncState();
      }
      ToolbarUtils.setNeedResetDrawerToggle(true);
      ToolbarUtils.setNeedRestoreCurrentShadow(true);
    }
  }

  private void setSelectedUrl(String selectedUrl) {
    this.selectedUrl = selectedUrl;
  }

  private String getSelectedUrl() {
    return selectedUrl;
  }

  /**
   * Inner, not static, so page click handlers can reach the outer view's hideUi/showUi and the
   * pager's swipe switch.
   */
  public class MediaViewerActorPageAdapter extends FragmentStatePagerAdapter {

    private List<FileAttachment> attachmentList;
    /**
     * One cached fragment per position, sized from the list when the adapter is built. getItem
     * returns the cached instance rather than building a new one.
     */
    private Fragment[] recycledViews;

    public MediaViewerActorPageAdapter(List<FileAttachment> attachmentList, @Nonnull FragmentManager fm, int behavior) {
      super(fm, behavior);
      this.attachmentList = attachmentList;
      this.recycledViews = new Fragment[attachmentList.size()];
    }

    @Override
    public int getCount() {
      return attachmentList.size();
    }

    @Override
    public Fragment getItem(int position) {
      Fragment result = reuseOrCreateItemView(position);
      // Positions whose attachment type has no viewer, or a video with neither a URL nor a file
      // id, get an empty Fragment so the pager still has a page.
      return result != null ? result : new Fragment();
    }

    private Fragment reuseOrCreateItemView(int position) {
      Fragment result;
      // A null entry means not built yet; null results are also stored, so unsupported positions
      // are retried on each request.
      if (recycledViews[position] != null) {
        result = recycledViews[position];
      } else {
        switch (attachmentList.get(position).getAttachmentType()) {
          case photo:
            result = new PhotoViewFragment(attachmentList.get(position), new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                // A tap on a photo toggles the chrome. Swiping is disabled while the UI is hidden
                // and enabled again when it is shown.
                if (isShowUi()) {
                  hideUi();
                  viewPager.setIsSwipeEnabled(false);
                } else {
                  showUi();
                  viewPager.setIsSwipeEnabled(true);
                }
              }
            });
            break;
          case video:
            result = createVideoFragment(position);
            break;
          default:
            result = null;
        }
        recycledViews[position] = result;
      }
      return result;
    }

    private Fragment createVideoFragment(int position) {
      JsonObject configurationParamsJson = new JsonObject();
      String actorType = "VideoPlayerActor";
      FileAttachment file = attachmentList.get(position);
      // An external URL wins over a backend video file id. YouTube links switch the actor type to
      // the YouTube player, and any other URL or file id uses the generic video player.
      if (file.getUrl() != null && !file.getUrl().isEmpty()) {
        configurationParamsJson.addProperty("url", file.getUrl());
        if (YouTubeVideoPlayerActor.isYouTubeVideo(file.getUrl())) {
          actorType = "YouTubeVideoPlayerActor";
        }
      } else if (file.getVideoFileId() != null && !file.getVideoFileId().isEmpty()) {
        configurationParamsJson.addProperty("fileId", file.getVideoFileId());
      } else {
        return null;
      }

      // Only the video at the start index autoplays, so preloaded neighbouring videos stay idle.
      configurationParamsJson.addProperty("autoPlay", navigationActor.getStartIndex() == position);

      // The params are serialized into an ActorConfiguration, and NavigationActorUtils builds the
      // matching actor by the name set on the next line.
      ActorConfiguration videoViewerActorConfiguration = new ActorConfiguration() {{
        setParamsString(configurationParamsJson.toString());
      }};
      videoViewerActorConfiguration.setName(actorType);

      BaseNavigationActor videoViewerActor = NavigationActorUtils.getNavigationActor(videoViewerActorConfiguration);
      videoViewerActor.setNavigationController(navigationActor.getNavigationController());

      // The nested view is told not to change the toolbar, since this viewer owns it.
      NavigationActorView videoViewerActorView = DependencyResolver.resolve(videoViewerActor);
      ((BaseNavigationActorView) videoViewerActorView).setLockChangeToolbar(true);
      videoViewerActorView.addResumeListener(new ViewResumeListener() {
        @Override
        public boolean onResume() {
          // When the nested video view resumes, this viewer's own onNavigatedTo runs on a
          // background thread submitted for this actor. Returning true reports the resume as
          // handled.
          ThreadExecutorManager.getInstance().submitBackgroundThread(navigationActor, new Runnable() {
            @Override
            public void run() {
              navigationActor.onNavigatedTo();
            }
          });
          return true;
        }
      });
      ((BaseDialogModeActorView) videoViewerActorView).setOverrideChangeUiVisibility(new ExecuteWithParamOnViewClosure<Boolean>() {
        @Override
        public void execute(@Nonnull Boolean needHide) {
          if (needHide) {
            // The video view's request to hide or show UI is routed to this viewer, which also
            // locks or unlocks swiping, as photo taps do.
            hideUi();
            viewPager.setIsSwipeEnabled(false);
          } else {
            showUi();
            viewPager.setIsSwipeEnabled(true);
          }
        }
      });
      return (Fragment) videoViewerActorView;
    }
  }

  /**
   * Holds its attachment and click listener in fields set by the constructor, and rebuilds the
   * zoomable view from them in each onCreateView.
   */
  public static class PhotoViewFragment extends Fragment {

    private FileAttachment fileAttachment;
    private View.OnClickListener onClickListener;
    /**
     * Set by the Fresco controller listener. Single taps are forwarded only when the last load did
     * not fail, so a failed image's tap goes to tap-to-retry instead of toggling the UI.
     */
    private boolean failedToLoad = false;

    public PhotoViewFragment(FileAttachment fileAttachment, View.OnClickListener onClickListener) {
      this.fileAttachment = fileAttachment;
      this.onClickListener = onClickListener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      return createPhotoView(fileAttachment);
    }

    private ZoomableDraweeView createPhotoView(FileAttachment file) {
      ZoomableDraweeView result = new ZoomableDraweeView(getContext());
      // The view does not let the parent intercept touches while zoomed, which keeps the pager
      // from stealing pans. Long press is disabled.
      result.setAllowTouchInterceptionWhileZoomed(false);
      result.setExperimentalSimpleTouchHandlingEnabled(true);
      result.setIsLongpressEnabled(false);

      GenericDraweeHierarchyBuilder builder = GenericDraweeHierarchyBuilder.newInstance(getResources());
      builder.setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
      builder.setFadeDuration(300);
      builder.setPlaceholderImage(R.drawable.pva_placeholder, ScalingUtils.ScaleType.FIT_CENTER);
      builder.setFailureImage(R.drawable.pva_placeholder, ScalingUtils.ScaleType.FIT_CENTER);
      // The same placeholder drawable is used while loading and on failure. The refresh icon
      // appears when tap-to-retry is available.
      builder.setRetryImage(R.drawable.ic_refresh_white_36dp, ScalingUtils.ScaleType.CENTER);

      //setup progressBar
      Drawable progressDrawable = AppCompatResources.getDrawable(getContext(), R.drawable.pva_item_progress);
      // The progress drawable is wrapped in an AutoRotateDrawable so it spins, with 1000 passed as
      // the rotation interval.
      AutoRotateDrawable autoRotateDrawable = new AutoRotateDrawable(progressDrawable, 1000);
      builder.setProgressBarImage(autoRotateDrawable, ScalingUtils.ScaleType.CENTER);
      result.setHierarchy(builder.build());

      PipelineDraweeControllerBuilder photoControllerBuilder = Fresco.newDraweeControllerBuilder();
      // The same URI as prepareDownloadUrl builds for photos, so the image shown and the file
      // saved come from one address.
      Uri uri = GarnetecServiceClient.getBackendImageUri(file.getFileId(), 4000, 4000, BackendImageStretch.uniform);

      AbstractDraweeController controller = photoControllerBuilder.setUri(uri).setControllerListener(new ControllerListener<ImageInfo>() {

        @Override
        public void onSubmit(String id, Object callerContext) {
        }

        @Override
        public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
          // A successful final image, including one after a retry, clears the failure flag so taps
          // toggle the UI again.
          failedToLoad = false;
        }

        @Override
        public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {
        }

        @Override
        public void onIntermediateImageFailed(String id, Throwable throwable) {
        }

        @Override
        public void onFailure(String id, Throwable throwable) {
          failedToLoad = true;
        }

        @Override
        public void onRelease(String id) {
        }
      }).setTapToRetryEnabled(true).build();

      result.setTapListener(new DoubleTapGestureListener(result) {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
              if (onClickListener != null && !failedToLoad) {
                onClickListener.onClick(result);
              }
              // The event still goes on to the double-tap listener's own single-tap handling after
              // the toggle.
              return super.onSingleTapConfirmed(motionEvent);
            }
          });

      result.setController(controller);
      return result;
    }
  }
}
