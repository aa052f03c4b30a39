/*
 * Drives a tag filter panel inside a layout the caller supplies, in two modes that share one set
 * of selection state: a filter list and a staged selection flow. Lists are built from available
 * tags, custom tags, custom values and a date range. TagRecyclerAdapter then shows them as titles,
 * rows, chip groups and custom rows. Opening the panel copies the applied picks (the filtered
 * fields) into the working picks (the selected fields); Apply copies them back, while every close
 * path drops the working picks. Search waits for typing to pause, then removes rows from the
 * adapter list and later puts each back at its recorded position.
 */
package com.garnetec.core.controls;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.widget.NestedScrollView;
import androidx.core.widget.TextViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garnetec.core.R;
import com.garnetec.core.configuration.AppConfigurationManager;
import com.garnetec.core.dal.dto.TagItem;
import com.garnetec.core.mvna.actorviews.base.BaseNavigationActorView;
import com.garnetec.core.mvna.interfaces.ExecuteOnViewClosure;
import com.garnetec.core.mvna.interfaces.ExecuteWithParamOnViewClosure;
import com.garnetec.core.mvna.interfaces.ExecuteWithParamReturnOnViewClosure;
import com.garnetec.core.sal.GarnetecServiceClient;
import com.garnetec.core.utilities.GarnetecLogger;
import com.garnetec.core.utilities.ColorUtils;
import com.garnetec.core.utilities.LocalizationManager;
import com.garnetec.core.utilities.ThreadExecutorManager;
import com.garnetec.core.utilities.analytics.AnalyticsUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;
import java.util.concurrent.Semaphore;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.commons.collections4.Predicate;

public class TagFilter {

    /**
     * Log tag used when a chip holder's wait on its semaphore is interrupted.
     */
    private static final String TAG = TagFilter.class.getSimpleName();

    /**
     * Keys read with LocalizationManager.getClassLocalizedString scoped to this class. They supply
     * the panel title, the reset, apply and cancel buttons, the search hint, the not-found
     * placeholder and the period labels of the date row.
     */
    public final static String LOCALIZATION_TITLE_KEY = "Title";
    public final static String LOCALIZATION_FAVORITES_TITLE_KEY = "FavoritesTitle";
    public final static String LOCALIZATION_FAVORITES_TOOLTIP_TEXT_KEY = "FavoritesTooltipText";
    public final static String LOCALIZATION_EMPTY_FAVORITES_TITLE_KEY = "EmptyFavoritesTitle";
    public final static String LOCALIZATION_EMPTY_FAVORITES_TEXT_KEY = "EmptyFavoritesText";
    public final static String LOCALIZATION_RESET_BUTTON_KEY = "ResetButton";
    public final static String LOCALIZATION_APPLY_BUTTON_KEY = "ApplyButton";
    public final static String LOCALIZATION_CANCEL_SEARCH_BUTTON_KEY = "CancelButton";
    public static final String LOCALIZATION_SEARCH_TEXT_KEY = "SearchPlaceholder";
    public static final String LOCALIZATION_NOT_FOUND_TITLE_KEY = "NotFoundTitle";
    public static final String LOCALIZATION_NOT_FOUND_TEXT_KEY = "NotFoundText";
    public static final String LOCALIZATION_PERIOD_TITLE_KEY = "PeriodTitle";
    public static final String LOCALIZATION_PERIOD_FROM_TEXT_KEY = "PeriodFrom";
    public static final String LOCALIZATION_PERIOD_TO_TEXT_KEY = "PeriodTo";

    /**
     * Keys for the staged flow, read with getLocalizedString under the section named by
     * LOCALIZATION_TAG_SELECTION_KEY. The title and apply keys share their strings with
     * class-scoped keys above but resolve inside that other section, so the two never collide.
     */
    public static final String LOCALIZATION_TAG_SELECTION_KEY = "TagSelection";
    public static final String LOCALIZATION_TAG_SELECTION_TITLE_TEXT_KEY = "Title";
    public static final String LOCALIZATION_TAG_SELECTION_SUBTITLE_TEXT_KEY = "Subtitle";
    public static final String LOCALIZATION_TAG_SELECTION_NEXT_BUTTON_KEY = "NextButton";
    public static final String LOCALIZATION_TAG_SELECTION_APPLY_BUTTON_KEY = "ApplyButton";

    /**
     * A selection stage with this id receives every tag still left in the passed list. Listing
     * this id among the chips ids of the view options makes every group render as chips, whatever
     * parent it has.
     */
    public static final String ROOT_PARENT_ID = "00000000-0000-0000-0000-000000000000";

    private final BaseNavigationActorView parentView;
    private final View tagFilterLayout;
    /**
     * The panel accent fills the dot drawn on the filter menu icon. The foreground colour tints
     * that icon, the apply button texts and the next arrow. The background colour fills both apply
     * buttons.
     */
    private final int panelAccentColor;
    private final int panelForegroundColor;
    private final int panelBackgroundColor;

    /**
     * Colours for picked items: the accent fills a selected custom value, a checked chip and the
     * ripple of a checked chip, and tints the tick of selected rows. The accent text colour is
     * used for text and icons drawn on those fills.
     */
    private final int accentColor;
    private final int accentTextColor;

    // filter
    private View relativeTagFilterLayout;
    private TextView tagFilterTitle;
    private TextView tagFilterResetButtonText;
    private View tagFilterResetButton;
    private View tagFilterHeaderDivider;
    private Button tagFilterApplyButton;
    private View tagFilterCloseButton;
    private View tagFilterSelectCloseButton;
    private RecyclerView tagFilterRecyclerView;
    private TextView tagFilterPreviousGroup;

    private View tagFilterSearchButton;
    private RelativeLayout tagFilterSearchLayout;
    private EditText tagFilterSearchText;
    private TextView tagFilterCancelSearchText;
    private View tagFilterCancelSearchButton;
    private View tagFilterClearSearchButton;

    // select filter
    private View relativeTagSelectFilterLayout;
    private TextView tagSelectFilterTitle;
    private TextView tagSelectFilterSubTitle;
    private View tagSelectFilterCloseButton;
    private RelativeLayout tagSelectFilterSearchLayout;
    private EditText tagSelectFilterSearchText;
    private View tagSelectFilterClearSearchButton;
    private RecyclerView tagSelectFilterRecyclerView;
    private View tagSelectFilterApplyButton;
    private TextView tagSelectFilterApplyButtonText;
    private ImageView tagSelectFilterNextButtonIcon;

    /**
     * The first adapter serves the filter list and the second the staged flow. Both read and write
     * the outer selection maps, and the adapter's keyboard and search-mode helpers always act on
     * the filter list's own views.
     */
    private TagRecyclerAdapter tagRecyclerAdapter;
    private TagRecyclerAdapter tagSelectFilterRecyclerAdapter;
    /**
     * Stays null until setFilterMenuItem is called; until then showTagsMenuButton and both
     * indicator methods return without doing anything.
     */
    private MenuItem filterMenuItem;
    private ExecuteOnViewClosure onResetButtonListener;
    private ExecuteOnViewClosure onApplyButtonListener;
    private ExecuteOnViewClosure onCloseListener;

    /**
     * Tags offered in the filter, keyed by id. setAvailableTags swaps in a HashMap, so display
     * order never comes from this map; it comes from the sorting done in the list builders.
     */
    public Map<String, TagItem> availableTags = new LinkedHashMap<>();
    /**
     * Both caches are filled lazily, by getGroupedOrderedAvailableTags and isGroupedTags, and
     * reset to null only by setAvailableTags. Setting custom tags, chips or values afterwards does
     * not rebuild a grouped list that was already built.
     */
    private List<RecyclerTagItem> availableGroupedTagsList;
    private Boolean isGroupedTags;

    /**
     * selectedTags is the working selection edited while the panel is open, filteredTags the
     * applied one. Each show method copies filtered into selected, Apply copies selected into
     * filtered, and the close paths clear selected only.
     */
    public Map<String, TagItem> selectedTags = new LinkedHashMap<>();
    public Map<String, TagItem> filteredTags = new LinkedHashMap<>();

    /**
     * Strings shown as one single-choice row under the custom values title; a null or empty list
     * leaves that section out of both list builders and out of the menu button check.
     */
    public List<String> availableCustomValues = new LinkedList<>();

    /**
     * Heading placed above the custom values row by both list builders.
     */
    private String customValuesTitle;
    /**
     * Working and applied custom value, mirroring the selected and filtered tag maps;
     * setFilteredCustomValue sets both at once, and Apply copies the working value over the
     * applied one.
     */
    public String selectedCustomValue;
    public String filteredCustomValue;

    /**
     * Custom tags are listed first by both builders as their own row type. They have their own
     * working and applied selection, kept in the two maps below and copied between them like the
     * plain tags.
     */
    private Map<String, TagItem> availableCustomTags = new HashMap<>();
    /**
     * Each key becomes a titled section and its list a chip row. Only the grouped builder reads
     * this map, and HashMap iteration decides the order of the sections.
     */
    private HashMap<TagItem, List<TagItem>> availableCustomChipsTags = new HashMap<>();
    private Map<String, TagItem> selectedCustomTags = new HashMap<>();
    private Map<String, TagItem> filteredCustomTags = new HashMap<>();
    /**
     * filterByDateItem is the applied range. recyclerFilterByDateItem is the one the date row
     * edits; being a list item itself, it is added to the list directly, so picks land in it
     * without copying.
     */
    private FilterByDateItem filterByDateItem = new FilterByDateItem();
    private FilterByDateItem recyclerFilterByDateItem = new FilterByDateItem();
    private TagFilterViewOptions filterViewOptions = null;
    /**
     * Set by showSelectTagsMenu and never cleared in this class. While true, title rows use the
     * compact style and the divider decorations draw no lines.
     */
    private boolean isSelectForAddMode = false;

    /**
     * Stages kept by showSelectCatalogFilter, in the caller's order, after stages with no id or no
     * tags are dropped.
     */
    private List<TagSelectionStage> tagSelectionStageList = new LinkedList<>();
    /**
     * Kept as a field so that each stage change can detach it while the search text is cleared.
     */
    private TextWatcher selectFilterSearchTextWatcher;

    /**
     * Zero means no limit. The limit is checked only when a chip is checked, not when a plain row
     * is tapped.
     */
    private int maxSelectableTags = 0;

    /**
     * Closures from every bound chip that enable or disable that chip against the limit. The list
     * belongs to the outer class, so both adapters and every chip holder share it.
     */
    private List<ExecuteOnViewClosure> onEnabledTagsChanged = new LinkedList<>();

    /**
     * Result callback of the staged flow. It receives the selection on the last Apply or an empty
     * list on close, and is set to null after it runs.
     */
    private ExecuteWithParamOnViewClosure<List<TagItem>> onFiltersSelectedClosure;

    /**
     * Missing options are replaced by the defaults before any setup runs, because setUiValues
     * reads the search flag. The three setup calls depend on this order: views are looked up
     * first, handlers are then attached to them, and the adapters that the handlers call at click
     * time are created last.
     */
    public TagFilter(@Nonnull BaseNavigationActorView parentView,
                     @Nonnull View tagFilterLayout,
                     int panelAccentColor,
                     int panelForegroundColor,
                     int panelBackgroundColor,
                     int accentColor,
                     int accentTextColor,
                     @Nullable TagFilterViewOptions filterViewOptions) {
        if (filterViewOptions == null) filterViewOptions = getDefaultFilterViewOptions();
        this.tagFilterLayout = tagFilterLayout;
        this.panelAccentColor = panelAccentColor;
        this.panelForegroundColor = panelForegroundColor;
        this.panelBackgroundColor = panelBackgroundColor;
        this.accentColor = accentColor;
        this.accentTextColor = accentTextColor;
        this.parentView = parentView;
        this.filterViewOptions = filterViewOptions;

        getUiVariables();
        setUiEventHandlers();
        setUiValues();
    }

    /**
     * Defaults: no date filter, date field "createdAt", an empty view type map so every group is
     * drawn as rows, and no search.
     */
    @Nonnull
    public static TagFilterViewOptions getDefaultFilterViewOptions() {
        TagFilterViewOptions options = new TagFilterViewOptions();
        options.setFilterByDateEnabled(false);
        options.setDateFilterField("createdAt");
        options.setViewType(new HashMap<String, List<String>>());
        options.setSearchEnabled(false);

        return options;
    }

    /**
     * Decides on a background thread whether there is anything to filter: plain tags, grouped
     * rows, custom values or custom tags. Only the visibility change is posted to the main looper.
     * The grouped check may build and cache the grouped list on that background thread.
     */
    public void showTagsMenuButton() {
        ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable() {
            @Override
            public void run() {
                if (filterMenuItem != null) {
                    if ((!isGroupedTags() && availableTags != null && availableTags.size() > 0) ||
                            (isGroupedTags() && getGroupedOrderedAvailableTags() != null && getGroupedOrderedAvailableTags().size() > 0) ||
                            (availableCustomValues != null && availableCustomValues.size() > 0) ||
                            (availableCustomTags != null && availableCustomTags.size() > 0))
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                filterMenuItem.setVisible(true);
                            }
                        });
                    else
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                filterMenuItem.setVisible(false);
                            }
                        });
                }
            }
        });
    }

    /**
     * Each opening starts from the applied state, so picks made and dropped last time do not come
     * back. The applied date range is also loaded into the row that the list edits.
     */
    public void showTagsMenu() {
        selectedTags.clear();
        selectedTags.putAll(filteredTags);
        selectedCustomTags.clear();
        selectedCustomTags.putAll(filteredCustomTags);
        recyclerFilterByDateItem.setDateFrom(getFilterByDateItem().getDateFrom());
        recyclerFilterByDateItem.setDateTo(getFilterByDateItem().getDateTo());
        tagFilterTitle.setText(LocalizationManager.getClassLocalizedString(getClass(), LOCALIZATION_TITLE_KEY));
        tagFilterTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, tagFilterLayout.getResources().getDimensionPixelSize(
                R.dimen.tag_filter_title_textSize));
        tagFilterResetButtonText.setText(LocalizationManager.getClassLocalizedString(getClass(),
                LOCALIZATION_RESET_BUTTON_KEY));
        tagFilterApplyButton.setText(LocalizationManager.getClassLocalizedString(getClass(), LOCALIZATION_APPLY_BUTTON_KEY));

        // The scroll listener is detached while the items are swapped and the scroll is reset, so
        // the group header is not updated from the old positions. It is attached again afterwards.
        if (isGroupedTags()) {
            tagFilterRecyclerView.removeOnScrollListener(groupedScrollListener);
            tagRecyclerAdapter.setChildItems(getGroupedOrderedAvailableTags());
            tagFilterRecyclerView.scrollTo(0, 0);
            ((NestedScrollView) tagFilterRecyclerView.getParent()).scrollTo(0, 0);
            tagFilterRecyclerView.addOnScrollListener(groupedScrollListener);
            // The header is made visible here only when no custom value is applied; otherwise it
            // keeps its state until the scroll listener shows it.
            if (getFilteredCustomValue() == null || getFilteredCustomValue().isEmpty())
                tagFilterPreviousGroup.setVisibility(View.VISIBLE);
        } else {
            tagRecyclerAdapter.setChildItems(getOrderedAvailableTags());
            tagFilterRecyclerView.scrollTo(0, 0);
            ((NestedScrollView) tagFilterRecyclerView.getParent()).scrollTo(0, 0);
        }

        // Search is offered only when the options enable it and there is a tag to find. For
        // grouped data containsTags also requires a tag or chip row, because custom tags, custom
        // values and the date row alone cannot match a search.
        if (filterViewOptions.getSearchEnabled() &&
                ((!isGroupedTags() && availableTags != null && availableTags.size() > 0) ||
                        (isGroupedTags() && getGroupedOrderedAvailableTags() != null && getGroupedOrderedAvailableTags().size() > 0 &&
                                containsTags(getGroupedOrderedAvailableTags()))))
            tagFilterSearchButton.setVisibility(View.VISIBLE);
        else
            tagFilterSearchButton.setVisibility(View.GONE);

        // The panel is shown only after titles, items and the search button are set.
        tagFilterLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Always shows the grouped list, whether or not the tags have parents. It switches the header
     * to the select look: the given title and apply text, no reset, search or divider, and the
     * select close button. It also turns on isSelectForAddMode, which stays on for later openings.
     */
    public void showSelectTagsMenu(String title, String applyButtonText) {
        this.isSelectForAddMode = true;
        selectedTags.clear();
        selectedTags.putAll(filteredTags);
        selectedCustomTags.clear();
        selectedCustomTags.putAll(filteredCustomTags);

        tagFilterTitle.setText(title);
        tagFilterTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, tagFilterLayout.getResources().getDimensionPixelSize(
                R.dimen.tag_filter_title_select_textSize));
        tagFilterResetButtonText.setVisibility(View.GONE);
        tagFilterApplyButton.setText(applyButtonText);

        tagFilterRecyclerView.removeOnScrollListener(groupedScrollListener);
        tagRecyclerAdapter.setChildItems(getGroupedOrderedAvailableTags());
        tagFilterRecyclerView.scrollTo(0, 0);
        ((NestedScrollView) tagFilterRecyclerView.getParent()).scrollTo(0, 0);
        tagFilterRecyclerView.addOnScrollListener(groupedScrollListener);

        tagFilterSearchButton.setVisibility(View.GONE);
        tagFilterHeaderDivider.setVisibility(View.GONE);
        tagFilterCloseButton.setVisibility(View.GONE);
        tagFilterSelectCloseButton.setVisibility(View.VISIBLE);

        tagFilterLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Builds one stage per selection stage that has an id and tags, then shows the first. Tags are
     * taken out of the passed list itself. A root-id stage copies all tags still in it, and any
     * other stage removes its children and also every tag without a parent. Example: with stages
     * [A, root], A takes A's children and drops the parentless tags, so root gets only the other
     * groups' children. selectedTags is not reset, so whatever it holds at the start joins the
     * result.
     */
    public void showSelectCatalogFilter(List<TagItem> tags, List<TagSelectionStage> tagSelectionStages, ExecuteWithParamOnViewClosure<List<TagItem>> onApply) {
        this.onFiltersSelectedClosure = onApply;
        this.tagSelectionStageList.clear();
        List<String> chipsIds = filterViewOptions.getViewType().get(TagViewTypes.chips.toString());
        for (TagSelectionStage selectionStage : tagSelectionStages) {
            // Stages without an id are skipped before they touch the list, so they take no tags.
            if (selectionStage.getId() == null || selectionStage.getId().isEmpty()) continue;
            List<TagItem> stageTags = new LinkedList<>();

            if (selectionStage.getId().equals(ROOT_PARENT_ID)) {
                stageTags = new LinkedList<>(tags);
            } else {
                Iterator<TagItem> tagIterator = tags.iterator();
                while (tagIterator.hasNext()) {
                    TagItem tag = tagIterator.next();
                    if (tag.getParentId() == null || tag.getParentId().isEmpty()) {
                        tagIterator.remove();
                        continue;
                    }
                    if (tag.getParentId().equals(selectionStage.getId())) {
                        stageTags.add(tag);
                        tagIterator.remove();
                    }
                }
            }
            // Stages that found no tags are skipped as well, so a stage index counts kept stages
            // only.
            if (stageTags.isEmpty()) {
                continue;
            }

            // Stages default to rows; they become chips only when the stage id is listed under
            // chips in the options.
            if (chipsIds != null && chipsIds.contains(selectionStage.getId())) {
                selectionStage.setTagViewType(TagViewTypes.chips);
            }
            // With skipCustom set, custom tags, custom values and the date row are left out. The
            // builder also moves chip tags into one chip row and sorts the rest, changing
            // stageTags in place.
            selectionStage.setAvailableStageTags(getOrderedAvailableTags(stageTags, true));

            this.tagSelectionStageList.add(selectionStage);
        }
        // With no usable stage the panel is not shown and the callback is never run.
        if (this.tagSelectionStageList.isEmpty()) return;

        // All three steps post to the main looper, which runs them in posting order: switch the
        // layouts, bind stage 0, then show the panel.
        prepareShowSelectCatalogFilter();
        showSelectCatalogFilterStage(0);

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                tagFilterLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Swaps the filter list and its apply button for the staged list and its button. It is posted
     * so it can be called from a background thread. The last stage's Apply and the staged close
     * button swap them back.
     */
    private void prepareShowSelectCatalogFilter() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                relativeTagFilterLayout.setVisibility(View.GONE);
                tagFilterApplyButton.setVisibility(View.GONE);
                relativeTagSelectFilterLayout.setVisibility(View.VISIBLE);
                tagSelectFilterApplyButton.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Binds one stage. Every stage but the last gets a Next button that moves to the next index on
     * a background thread. The last stage gets Apply, which restores the filter layout, hides the
     * panel and hands over the result. Example: with three stages, indexes 0 and 1 show Next with
     * the arrow, and index 2 shows Apply without it. Picks made in every stage go into the same
     * selectedTags.
     */
    private void showSelectCatalogFilterStage(int stage) {
        final TagSelectionStage selectionStage = this.tagSelectionStageList.get(stage);

        String applyButtonText;
        final boolean showNextIcon;
        if (stage < (tagSelectionStageList.size() - 1)) {
            showNextIcon = true;
            applyButtonText = LocalizationManager.getLocalizedString(LOCALIZATION_TAG_SELECTION_KEY,
                    LOCALIZATION_TAG_SELECTION_NEXT_BUTTON_KEY);
            tagSelectFilterApplyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Runs on a background thread bound to the navigation actor; the stage method
                    // posts all its view changes, so running it there is allowed.
                    ThreadExecutorManager.getInstance().submitBackgroundThread(parentView.getNavigationActor(),
                            new Runnable() {
                                @Override
                                public void run() {
                                    showSelectCatalogFilterStage(stage + 1);
                                }
                            });
                }
            });
        } else {
            showNextIcon = false;
            applyButtonText = LocalizationManager.getLocalizedString(LOCALIZATION_TAG_SELECTION_KEY,
                    LOCALIZATION_TAG_SELECTION_APPLY_BUTTON_KEY);
            tagSelectFilterApplyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The filter layout is restored before the panel is hidden, so the next
                    // showTagsMenu finds the usual panel and not the staged one.
                    relativeTagFilterLayout.setVisibility(View.VISIBLE);
                    relativeTagSelectFilterLayout.setVisibility(View.GONE);
                    tagFilterApplyButton.setVisibility(View.VISIBLE);
                    tagSelectFilterApplyButton.setVisibility(View.GONE);
                    tagFilterLayout.setVisibility(View.GONE);
                    ThreadExecutorManager.getInstance().submitBackgroundThread(parentView.getNavigationActor(),
                            new Runnable() {
                                @Override
                                public void run() {
                                    // The callback runs at most once per flow because it is
                                    // cleared after use. The applied filter is emptied, since the
                                    // result goes to the callback instead of being applied here.
                                    if (onFiltersSelectedClosure != null) {
                                        filteredTags.clear();
                                        onFiltersSelectedClosure.execute(new LinkedList<>(selectedTags.values()));
                                        onFiltersSelectedClosure = null;
                                    }
                                }
                            });
                }
            });
        }

        final String finalApplyButtonText = applyButtonText;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                tagSelectFilterNextButtonIcon.setVisibility(showNextIcon ? View.VISIBLE : View.GONE);
                tagSelectFilterClearSearchButton.setVisibility(View.GONE);
                // The watcher is detached while the field is cleared, so clearing does not
                // schedule a search against the new stage. It is attached again for the user's own
                // typing.
                tagSelectFilterSearchText.removeTextChangedListener(selectFilterSearchTextWatcher);
                tagSelectFilterSearchText.setText("");
                tagSelectFilterClearSearchButton.setVisibility(View.GONE);
                tagSelectFilterSearchText.addTextChangedListener(selectFilterSearchTextWatcher);

                tagSelectFilterTitle.setText(selectionStage.getTitle());
                tagSelectFilterSubTitle.setText(selectionStage.getSubtitle());
                tagSelectFilterApplyButtonText.setText(finalApplyButtonText);
                tagSelectFilterRecyclerAdapter.setChildItems(selectionStage.getAvailableStageTags());
                // Search is offered only for row stages with more than 20 items: 21 rows show it,
                // 20 do not, and chip stages never do. The count covers every list entry, chip
                // rows included.
                if (selectionStage.getTagViewType() == TagViewTypes.rows && selectionStage.getAvailableStageTags().size() > 20) {
                    tagSelectFilterSearchLayout.setVisibility(View.VISIBLE);
                } else {
                    tagSelectFilterSearchLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Sets the menu icon with a dot while any filter is applied, or the plain icon otherwise. Tags
     * and custom tags count whenever one is applied, and a custom value counts only when more than
     * one value is offered. The date range is checked only when none of those apply, and only if
     * the date filter is enabled.
     */
    public void setFilterIconIndicator() {
        if (filterMenuItem == null) return;

        Drawable drawable = AppCompatResources.getDrawable(tagFilterLayout.getContext(),
                R.drawable.ic_filter_list_white_24dp);
        if (filteredTags.size() > 0 ||
                (filteredCustomValue != null && availableCustomValues.size() > 1) ||
                (filteredCustomTags.size() > 0)) {
            int radius = tagFilterLayout.getResources().getDimensionPixelSize(
                    R.dimen.tag_filter_selected_indicator_radius);
            int margin = tagFilterLayout.getResources().getDimensionPixelSize(
                    R.dimen.tag_filter_selected_indicator_marginTop);
            int marginEnd = tagFilterLayout.getResources().getDimensionPixelSize(
                    R.dimen.tag_filter_selected_indicator_marginEnd);

            Paint paint = new Paint();
            paint.setColor(this.panelAccentColor);
            // Mutating gives the drawable its own state, so the colour filter set below does not
            // reach other users of the same resource.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                drawable = DrawableCompat.wrap(drawable).mutate();
            }
            // The icon is drawn into a bitmap of its own size and tinted with the foreground
            // colour, then a circle in the accent colour is drawn on top. The circle's centre sits
            // marginEnd plus radius from the right edge and marginTop plus radius from the top.
            // Example: a 72 px wide icon with radius 8 and both margins 4 gets its centre at (60,
            // 12).
            Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.setColorFilter(new PorterDuffColorFilter(this.panelForegroundColor, PorterDuff.Mode.SRC_IN));
            drawable.draw(canvas);
            canvas.drawCircle(bitmap.getWidth() - (marginEnd + radius), margin + radius,
                    radius, paint);
            filterMenuItem.setIcon(new BitmapDrawable(tagFilterLayout.getContext().getResources(), bitmap));
        } else if (!filterViewOptions.isFilterByDateEnabled()) {
            hideFilterIconIndicator();
        } else if (filterViewOptions.isFilterByDateEnabled() &&
                filterByDateItem != null && (filterByDateItem.getDateFrom() != null ||
                filterByDateItem.getDateTo() != null)) {
            // Same drawing as above, here triggered by a date range that has at least one end set.
            int radius = tagFilterLayout.getResources().getDimensionPixelSize(
                    R.dimen.tag_filter_selected_indicator_radius);
            int margin = tagFilterLayout.getResources().getDimensionPixelSize(
                    R.dimen.tag_filter_selected_indicator_marginTop);
            int marginEnd = tagFilterLayout.getResources().getDimensionPixelSize(
                    R.dimen.tag_filter_selected_indicator_marginEnd);

            Paint paint = new Paint();
            paint.setColor(this.panelAccentColor);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                drawable = DrawableCompat.wrap(drawable).mutate();
            }
            Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.setColorFilter(new PorterDuffColorFilter(this.panelForegroundColor, PorterDuff.Mode.SRC_IN));
            drawable.draw(canvas);
            canvas.drawCircle(bitmap.getWidth() - (marginEnd + radius), margin + radius,
                    radius, paint);
            filterMenuItem.setIcon(new BitmapDrawable(tagFilterLayout.getContext().getResources(), bitmap));
        } else
            hideFilterIconIndicator();
    }

    /**
     * Loads the plain filter icon and tints it with the foreground colour; mutate gives it its own
     * state, so the tint does not change other drawables loaded from the same resource.
     */
    public void hideFilterIconIndicator() {
        if (filterMenuItem == null) return;

        Drawable drawable = AppCompatResources.getDrawable(tagFilterLayout.getContext(),
                R.drawable.ic_filter_list_white_24dp);
        drawable.mutate();
        drawable.setColorFilter(this.panelForegroundColor, PorterDuff.Mode.SRC_IN);
        filterMenuItem.setIcon(drawable);
    }

    /**
     * Both panels live inside tagFilterLayout, so every view is found from it once. Every other
     * method relies on these fields being set.
     */
    private void getUiVariables() {
        //filter
        relativeTagFilterLayout = tagFilterLayout.findViewById(R.id.relative_tag_filter_layout);
        tagFilterTitle = tagFilterLayout.findViewById(R.id.text_filter_title);
        tagFilterResetButtonText = tagFilterLayout.findViewById(R.id.text_reset_filter);
        tagFilterResetButton = tagFilterLayout.findViewById(R.id.view_reset_filter_close);
        tagFilterHeaderDivider = tagFilterLayout.findViewById(R.id.view_tags_header_divider);
        tagFilterApplyButton = tagFilterLayout.findViewById(R.id.button_apply_filter);
        tagFilterCloseButton = tagFilterLayout.findViewById(R.id.view_filter_close);
        tagFilterSelectCloseButton = tagFilterLayout.findViewById(R.id.view_filter_select_close);
        tagFilterRecyclerView = tagFilterLayout.findViewById(R.id.recycler_tags_filter);
        tagFilterPreviousGroup = tagFilterLayout.findViewById(R.id.text_tags_previews_group);

        tagFilterSearchButton = tagFilterLayout.findViewById(R.id.view_filter_search);
        tagFilterSearchLayout = tagFilterLayout.findViewById(R.id.relative_filter_search);
        tagFilterSearchText = tagFilterLayout.findViewById(R.id.edit_text_search);
        tagFilterCancelSearchText = tagFilterLayout.findViewById(R.id.close_search_text);
        tagFilterCancelSearchButton = tagFilterLayout.findViewById(R.id.close_search_button);
        tagFilterClearSearchButton = tagFilterLayout.findViewById(R.id.clear_search_button);

        // select filter
        relativeTagSelectFilterLayout = tagFilterLayout.findViewById(R.id.relative_select_tag_filter_layout);
        tagSelectFilterTitle = tagFilterLayout.findViewById(R.id.text_select_filter_title);
        tagSelectFilterSubTitle = tagFilterLayout.findViewById(R.id.text_select_filter_subtitle);
        tagSelectFilterCloseButton = tagFilterLayout.findViewById(R.id.view_select_filter_close);
        tagSelectFilterSearchLayout = tagFilterLayout.findViewById(R.id.relative_select_filter_search);
        tagSelectFilterSearchText = tagFilterLayout.findViewById(R.id.edit_text_select_filter_search);
        tagSelectFilterClearSearchButton = tagFilterLayout.findViewById(R.id.select_filter_clear_search_button);
        tagSelectFilterRecyclerView = tagFilterLayout.findViewById(R.id.recycler_tags_select_filter);
        tagSelectFilterApplyButton = tagFilterLayout.findViewById(R.id.button_apply_select_filter);
        tagSelectFilterApplyButtonText = tagFilterLayout.findViewById(R.id.text_apply_select_filter);
        tagSelectFilterNextButtonIcon = tagFilterLayout.findViewById(R.id.image_next_select_filter);
    }

    /**
     * Wires both panels. Whenever a handler empties a search field, it detaches the watcher, sets
     * the text and attaches it again, so clearing never schedules a search. Reset clears both
     * working and applied state, Apply copies working into applied, and the root tap and the close
     * buttons drop only the working state.
     */
    private void setUiEventHandlers() {
        // Debounces typing. Each change cancels the pending timer, and a new timer runs the search
        // 800 ms after the last change. Example: three letters typed quickly run one search, for
        // all three. The timer posts the search to the main thread.
        final TextWatcher searchTextWatcher = new TextWatcher() {
            private Timer searchTimer = null;
            private final long SEARCH_DELAY = 800;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (searchTimer != null) searchTimer.cancel();
            }

            @Override
            public void afterTextChanged(final Editable s) {
                if (s.length() >= 1 || s.length() == 0) {
                    // The clear button shows only while the field holds text.
                    if (s.toString().isEmpty()) tagFilterClearSearchButton.setVisibility(View.GONE);
                    else tagFilterClearSearchButton.setVisibility(View.VISIBLE);
                    searchTimer = new Timer();
                    searchTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    // Skipped once search mode has ended or the field no longer
                                    // holds this text.
                                    if (tagFilterSearchLayout.getVisibility() == View.VISIBLE &&
                                            TextUtils.equals(s, tagFilterSearchText.getText())) {
                                        tagRecyclerAdapter.search(s.toString());
                                        tagRecyclerAdapter.notifyDataSetChanged();
                                    }
                                }
                            });
                        }
                    }, SEARCH_DELAY);
                }
            }
        };
        tagFilterSearchText.addTextChangedListener(searchTextWatcher);
        // Leaves search mode: hides the bar, empties the field, and brings back every row hidden
        // by the text and by search mode.
        tagFilterCancelSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tagFilterSearchLayout.setVisibility(View.GONE);
                tagFilterClearSearchButton.setVisibility(View.GONE);
                tagFilterSearchText.removeTextChangedListener(searchTextWatcher);
                tagFilterSearchText.setText("");
                tagFilterClearSearchButton.setVisibility(View.GONE);
                tagFilterSearchText.addTextChangedListener(searchTextWatcher);
                tagRecyclerAdapter.disableSearchMode();
            }
        });
        // Here the watcher stays attached, so emptying the field schedules an empty search. That
        // search brings back all rows while search mode stays on.
        tagFilterClearSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tagFilterSearchText.setText("");
            }
        });

        // Opens the search bar; enableSearchMode hides every row that a search cannot match.
        tagFilterSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tagFilterSearchLayout.setVisibility(View.VISIBLE);
                tagRecyclerAdapter.enableSearchMode();
            }
        });

        // Sends an analytics event with value 0 on a background thread. It then clears working and
        // applied tags, custom tags, custom value and both date ranges, leaves search, updates the
        // icon and hides the panel. The reset listener runs before the close listener.
        tagFilterResetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable() {
                    @Override
                    public void run() {
                        String viewName = parentView.getAnalyticsScreenTitle(null);
                        AnalyticsUtils.getInstance().sendEvent("Catalog",
                                "Filter Set", 0L,
                                null, parentView.getNavigationActor().getClass().getSimpleName(), viewName);
                    }
                });
                selectedTags.clear();
                filteredTags.clear();
                selectedCustomTags.clear();
                filteredCustomTags.clear();
                selectedCustomValue = null;
                filteredCustomValue = null;
                // Null is allowed: getFilterByDateItem makes a new empty item on next use, and
                // setFilterIconIndicator checks the field for null itself.
                setFilterByDateItem(null);
                recyclerFilterByDateItem.clear();
                tagFilterSearchLayout.setVisibility(View.GONE);
                tagFilterClearSearchButton.setVisibility(View.GONE);
                tagFilterSearchText.removeTextChangedListener(searchTextWatcher);
                tagFilterSearchText.setText("");
                tagFilterSearchText.addTextChangedListener(searchTextWatcher);
                tagRecyclerAdapter.disableSearchMode();
                setFilterIconIndicator();
                tagFilterLayout.setVisibility(View.GONE);

                if (onResetButtonListener != null) {
                    onResetButtonListener.execute();
                }
                if (onCloseListener != null) {
                    onCloseListener.execute();
                }
            }
        });

        // Sends the selected tag count as the analytics value. It then copies the working state
        // into the applied state, leaves search, updates the icon and hides the panel. The apply
        // listener runs before the close listener.
        tagFilterApplyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable() {
                    @Override
                    public void run() {
                        String viewName = parentView.getAnalyticsScreenTitle(null);
                        AnalyticsUtils.getInstance().sendEvent("Catalog",
                                "Filter Set", Long.valueOf(selectedTags.size()), null,
                                parentView.getNavigationActor().getClass().getSimpleName(), viewName);
                    }
                });
                // A new LinkedHashMap keeps the order of the working map.
                filteredTags = new LinkedHashMap<>(selectedTags);
                filteredCustomTags.clear();
                filteredCustomTags.putAll(selectedCustomTags);
                filteredCustomValue = selectedCustomValue;

                // Read through the getter because Reset may have left the field null.
                getFilterByDateItem().setDateFrom(recyclerFilterByDateItem.getDateFrom());
                getFilterByDateItem().setDateTo(recyclerFilterByDateItem.getDateTo());

                tagFilterSearchLayout.setVisibility(View.GONE);
                tagFilterClearSearchButton.setVisibility(View.GONE);
                tagFilterSearchText.removeTextChangedListener(searchTextWatcher);
                tagFilterSearchText.setText("");
                tagFilterSearchText.addTextChangedListener(searchTextWatcher);
                tagRecyclerAdapter.disableSearchMode();
                setFilterIconIndicator();
                tagFilterLayout.setVisibility(View.GONE);

                if (onApplyButtonListener != null) {
                    onApplyButtonListener.execute();
                }
                if (onCloseListener != null) {
                    onCloseListener.execute();
                }
            }
        });

        // A tap that reaches the root layout closes without applying. The working picks are
        // dropped and the date row is emptied; the next showTagsMenu refills it from the applied
        // range.
        tagFilterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedTags.clear();
                selectedCustomTags.clear();
                selectedCustomValue = null;
                recyclerFilterByDateItem.clear();
                tagFilterSearchLayout.setVisibility(View.GONE);
                tagFilterClearSearchButton.setVisibility(View.GONE);
                tagFilterSearchText.removeTextChangedListener(searchTextWatcher);
                tagFilterSearchText.setText("");
                tagFilterSearchText.addTextChangedListener(searchTextWatcher);
                tagRecyclerAdapter.disableSearchMode();
                tagFilterLayout.setVisibility(View.GONE);

                if (onCloseListener != null) {
                    onCloseListener.execute();
                }
            }
        });

        // Same handling as the root tap: close without applying.
        tagFilterCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedTags.clear();
                selectedCustomTags.clear();
                selectedCustomValue = null;
                recyclerFilterByDateItem.clear();
                tagFilterSearchLayout.setVisibility(View.GONE);
                tagFilterClearSearchButton.setVisibility(View.GONE);
                tagFilterSearchText.removeTextChangedListener(searchTextWatcher);
                tagFilterSearchText.setText("");
                tagFilterSearchText.addTextChangedListener(searchTextWatcher);
                tagRecyclerAdapter.disableSearchMode();
                tagFilterLayout.setVisibility(View.GONE);

                if (onCloseListener != null) {
                    onCloseListener.execute();
                }
            }
        });

        // Close button of the select look; it drops the working picks like the other close paths,
        // without applying.
        tagFilterSelectCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedTags.clear();
                selectedCustomTags.clear();
                selectedCustomValue = null;
                recyclerFilterByDateItem.clear();
                tagFilterSearchLayout.setVisibility(View.GONE);
                tagFilterClearSearchButton.setVisibility(View.GONE);
                tagFilterSearchText.removeTextChangedListener(searchTextWatcher);
                tagFilterSearchText.setText("");
                tagFilterSearchText.addTextChangedListener(searchTextWatcher);
                tagRecyclerAdapter.disableSearchMode();
                tagFilterLayout.setVisibility(View.GONE);

                if (onCloseListener != null) {
                    onCloseListener.execute();
                }
            }
        });

        // Same debounce as the filter search. The run is skipped once the whole panel is hidden,
        // since the staged search box has no search mode of its own.
        selectFilterSearchTextWatcher = new TextWatcher() {
            private Timer searchTimer = null;
            private final long SEARCH_DELAY = 800;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (searchTimer != null) searchTimer.cancel();
            }

            @Override
            public void afterTextChanged(final Editable s) {
                if (s.length() >= 1 || s.length() == 0) {
                    if (s.toString().isEmpty()) tagSelectFilterClearSearchButton.setVisibility(View.GONE);
                    else tagSelectFilterClearSearchButton.setVisibility(View.VISIBLE);
                    searchTimer = new Timer();
                    searchTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    if (tagFilterLayout.getVisibility() == View.VISIBLE &&
                                            TextUtils.equals(s, tagSelectFilterSearchText.getText())) {
                                        tagSelectFilterRecyclerAdapter.search(s.toString());
                                        tagSelectFilterRecyclerAdapter.notifyDataSetChanged();
                                    }
                                }
                            });
                        }
                    }, SEARCH_DELAY);
                }
            }
        };
        tagSelectFilterSearchText.addTextChangedListener(selectFilterSearchTextWatcher);
        tagSelectFilterClearSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tagSelectFilterSearchText.setText("");
            }
        });
        // Cancels the staged flow: working tags are cleared, the filter layout is restored, and
        // the callback receives an empty list once before being cleared.
        tagSelectFilterCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedTags.clear();
                tagFilterLayout.setVisibility(View.GONE);
                relativeTagFilterLayout.setVisibility(View.VISIBLE);
                relativeTagSelectFilterLayout.setVisibility(View.GONE);
                tagFilterApplyButton.setVisibility(View.VISIBLE);
                tagSelectFilterApplyButton.setVisibility(View.GONE);
                if (onFiltersSelectedClosure != null) {
                    onFiltersSelectedClosure.execute(new LinkedList<TagItem>());
                    onFiltersSelectedClosure = null;
                }
                if (onCloseListener != null) {
                    onCloseListener.execute();
                }
            }
        });
    }

    /**
     * Creates both adapters and their decorations, then sets colours and hints. The apply button
     * backgrounds must resolve to GradientDrawables for the casts to hold.
     */
    private void setUiValues() {
        tagFilterPreviousGroup.setVisibility(View.GONE);
        tagFilterRecyclerView.setLayoutManager(new LinearLayoutManager(tagFilterLayout.getContext()));
        tagRecyclerAdapter = new TagRecyclerAdapter();
        tagFilterRecyclerView.setAdapter(tagRecyclerAdapter);
        // The filter list's decoration draws dividers; the staged list's one is created with
        // select mode on, which also skips lines under chip rows.
        tagFilterRecyclerView.addItemDecoration(new SimpleDividerTagDecoration(tagFilterLayout.getContext()));
        tagFilterApplyButton.setTextColor(panelForegroundColor);
        GradientDrawable drawable = (GradientDrawable) tagFilterApplyButton.getBackground().
                getCurrent();
        drawable.setColor(this.panelBackgroundColor);
        tagFilterSearchText.setHint(LocalizationManager.getClassLocalizedString(TagFilter.class,
                LOCALIZATION_SEARCH_TEXT_KEY));
        tagFilterCancelSearchText.setText(LocalizationManager.getClassLocalizedString(TagFilter.class,
                LOCALIZATION_CANCEL_SEARCH_BUTTON_KEY));

        // No tags are set yet at construction, so this leaves the search button hidden;
        // showTagsMenu works it out again on each opening.
        if (filterViewOptions.getSearchEnabled() &&
                ((!isGroupedTags() && availableTags != null && availableTags.size() > 0) ||
                        (isGroupedTags() && getGroupedOrderedAvailableTags() != null && getGroupedOrderedAvailableTags().size() > 0 &&
                                containsTags(getGroupedOrderedAvailableTags()))))
            tagFilterSearchButton.setVisibility(View.VISIBLE);
        else
            tagFilterSearchButton.setVisibility(View.GONE);

        // select filter
        drawable = (GradientDrawable) tagSelectFilterApplyButton.getBackground().getCurrent();
        drawable.setColor(this.panelBackgroundColor);
        tagSelectFilterApplyButtonText.setTextColor(panelForegroundColor);
        tagSelectFilterNextButtonIcon.setColorFilter(this.panelForegroundColor);
        tagSelectFilterRecyclerView.setLayoutManager(new LinearLayoutManager(tagFilterLayout.getContext()));
        tagSelectFilterRecyclerAdapter = new TagRecyclerAdapter();
        tagSelectFilterRecyclerView.setAdapter(tagSelectFilterRecyclerAdapter);
        tagSelectFilterRecyclerView.addItemDecoration(new SimpleDividerTagDecoration(
                tagFilterLayout.getContext(), true));
        tagSelectFilterSearchText.setHint(LocalizationManager.getClassLocalizedString(TagFilter.class,
                LOCALIZATION_SEARCH_TEXT_KEY));
    }

    /**
     * True when any row is a plain tag or a chip row. CustomTagItem wraps a tag without being one,
     * so custom tags alone give false.
     */
    private boolean containsTags(List<RecyclerTagItem> items) {
        return org.apache.commons.collections4.IterableUtils.matchesAny(items, new Predicate<RecyclerTagItem>() {
            @Override
            public boolean evaluate(RecyclerTagItem tagCandidate) {
                return tagCandidate instanceof ChipsTagsItem || tagCandidate instanceof TagItem;
            }
        });
    }

    /**
     * Replaces the offered tags and clears both caches, so the next list build starts over. Null
     * or empty input leaves an empty map; with duplicate ids the last tag wins.
     */
    public void setAvailableTags(@Nullable List<TagItem> tagsList) {
        availableTags = new HashMap<>();
        availableGroupedTagsList = null;
        isGroupedTags = null;
        if (tagsList == null || tagsList.isEmpty()) return;
        for (TagItem item : tagsList) {
            availableTags.put(item.getId(), item);
        }
    }

    /**
     * Returns a new list on each call, so the builders may sort it and remove from it without
     * touching the map.
     */
    @Nullable
    public List<TagItem> getAvailableTags() {
        return new LinkedList<>(availableTags.values());
    }

    /**
     * Keyed by id like the tags, so duplicates keep the last item; the grouped cache is not
     * cleared here.
     */
    public void setAvailableCustomTags(LinkedList<TagItem> customTagItems) {
        availableCustomTags = new HashMap<>();
        if (customTagItems == null || customTagItems.isEmpty()) return;
        for (TagItem item : customTagItems) {
            availableCustomTags.put(item.getId(), item);
        }
    }

    public List<TagItem> getAvailableCustomTags() {
        return new LinkedList<>(availableCustomTags.values());
    }

    /**
     * Stored as given, without a copy, and read only by the grouped builder.
     */
    public void setAvailableCustomChipsTags(HashMap<TagItem, List<TagItem>> customChipsTags) {
        availableCustomChipsTags = customChipsTags;
    }

    public HashMap<TagItem, List<TagItem>> getAvailableCustomChipsTags() {
        return availableCustomChipsTags;
    }

    /**
     * Stored by reference, so later changes to the list show up in the next build and in the menu
     * button check.
     */
    public void setAvailableCustomValues(List<String> customValuesList) {
        availableCustomValues = customValuesList;
    }

    public List<String> getAvailableCustomValues() {
        return availableCustomValues;
    }

    /**
     * Flat list of every tag, sorted, with all custom rows and the date row in front.
     */
    @Nullable
    private List<RecyclerTagItem> getOrderedAvailableTags() {
        return getOrderedAvailableTags(getAvailableTags(), false);
    }

    /**
     * Builds a flat list in this order: custom tags, the custom values title and row, the period
     * title and date row, one chip row, then the remaining tags sorted. skipCustom drops the first
     * three parts. A tag goes to the chip row when its parent is listed under chips, and every tag
     * does when the root id is listed. The passed list is changed: chip tags are removed and the
     * rest are sorted in place. Only null input gives null.
     */
    @Nullable
    private List<RecyclerTagItem> getOrderedAvailableTags(List<TagItem> tags,
                                                          boolean skipCustom) {
        List<TagItem> chipsTags = new LinkedList<>();
        if (tags == null) return null;
        if (tags.size() > 0) {
            Iterator<TagItem> tagItemIterator = tags.iterator();
            List<String> chipsIds = null;
            if (filterViewOptions.getViewType().containsKey(TagViewTypes.chips.toString())) {
                chipsIds = filterViewOptions.getViewType().get(TagViewTypes.chips.toString());
            }
            while (tagItemIterator.hasNext()) {
                TagItem tagItem = tagItemIterator.next();
                String parentId = tagItem.getParentId();
                if ((parentId != null && chipsIds != null && chipsIds.contains(parentId)) ||
                        (chipsIds != null && chipsIds.contains(ROOT_PARENT_ID))) {
                    chipsTags.add(tagItem);
                    tagItemIterator.remove();
                }
            }
            // Tags with an order index come first, lowest first; ties, and pairs that both lack an
            // index, go by title ignoring case. Example: Apple(2), banana(none), Cherry(1),
            // apricot(none) sort to Cherry, Apple, apricot, banana.
            Collections.sort(tags, new Comparator<TagItem>() {
                @Override
                public int compare(TagItem l, TagItem r) {
                    if ((r.getOrderIndex() == null && l.getOrderIndex() != null) ||
                            (l.getOrderIndex() != null && r.getOrderIndex() != null &&
                                    (l.getOrderIndex() < r.getOrderIndex())))
                        return -1;
                    else if ((l.getOrderIndex() == null && r.getOrderIndex() != null) ||
                            (r.getOrderIndex() != null && l.getOrderIndex() != null &&
                                    (l.getOrderIndex() > r.getOrderIndex())))
                        return 1;
                    else
                        return l.getTitle().compareToIgnoreCase(r.getTitle());
                }
            });
        }

        LinkedList<RecyclerTagItem> resultList = new LinkedList<>();
        if (!skipCustom && getAvailableCustomTags() != null && getAvailableCustomTags().size() > 0) {
            for (TagItem customTagItem : getAvailableCustomTags()) {
                resultList.add(new CustomTagItem(customTagItem));
            }
        }
        if (!skipCustom && getAvailableCustomValues() != null && getAvailableCustomValues().size() > 0) {
            // An anonymous subclass with an instance initializer sets the title at creation.
            resultList.add(new TitleTagItem() {
                {
                    setTitle(getCustomValuesTitle());
                }
            });
            resultList.add(new CustomValuesRecyclerTagItem(getAvailableCustomValues(), getFilteredCustomValue()));
        }
        if (!skipCustom && filterViewOptions.isFilterByDateEnabled()) {
            resultList.add(new TitleTagItem() {
                {
                    setTitle(LocalizationManager.getClassLocalizedString(TagFilter.class,
                            LOCALIZATION_PERIOD_TITLE_KEY));
                }
            });
            // The same instance is added each time, so date picks made in the row land in it
            // directly.
            resultList.add(recyclerFilterByDateItem);
        }
        if (!chipsTags.isEmpty()) {
            Collections.sort(chipsTags, new Comparator<TagItem>() {
                @Override
                public int compare(TagItem l, TagItem r) {
                    if ((r.getOrderIndex() == null && l.getOrderIndex() != null) ||
                            (l.getOrderIndex() != null && r.getOrderIndex() != null &&
                                    (l.getOrderIndex() < r.getOrderIndex())))
                        return -1;
                    else if ((l.getOrderIndex() == null && r.getOrderIndex() != null) ||
                            (r.getOrderIndex() != null && l.getOrderIndex() != null &&
                                    (l.getOrderIndex() > r.getOrderIndex())))
                        return 1;
                    else
                        return l.getTitle().compareToIgnoreCase(r.getTitle());
                }
            });
            // The chip row gets no parent id, so a search never keeps a group title because of it.
            // Its id is derived from the chip count.
            resultList.add(new ChipsTagsItem(null, parentView, chipsTags));
        }
        resultList.addAll(tags);
        return resultList;
    }

    /**
     * Grouped list in this order: custom tags, then a title and chip row per custom chips entry,
     * then the custom values title and row, then the period title and date row. Each parent group
     * follows, sorted, as a title and then its children as rows or as one chip row. A parent is
     * any tag in the list that some child names as its parent; children whose parent is missing
     * are left out.
     */
    @Nullable
    private List<RecyclerTagItem> getGroupedOrderedAvailableTags() {
        // Built once and reused until setAvailableTags clears it. A caller holding the returned
        // list holds the cache itself.
        if (availableGroupedTagsList != null) return availableGroupedTagsList;
        List<TagItem> tags = getAvailableTags();

        availableGroupedTagsList = new LinkedList<>();
        if (getAvailableCustomTags() != null && getAvailableCustomTags().size() > 0) {
            for (TagItem tag : getAvailableCustomTags()) {
                availableGroupedTagsList.add(new CustomTagItem(tag));
            }
        }
        // Each custom chips section carries the key tag's id, so a search that matches one of its
        // chips keeps this title.
        if (getAvailableCustomChipsTags() != null && !getAvailableCustomChipsTags().isEmpty()) {
            for (final Map.Entry<TagItem, List<TagItem>> customChipsEntry : getAvailableCustomChipsTags().entrySet()) {
                availableGroupedTagsList.add(new TitleTagItem() {
                    {
                        setTitle(customChipsEntry.getKey().getTitle());
                        setId(customChipsEntry.getKey().getId());
                    }
                });
                availableGroupedTagsList.add(new ChipsTagsItem(customChipsEntry.getKey().getId(), parentView, customChipsEntry.getValue()));
            }
        }
        if (getAvailableCustomValues() != null && getAvailableCustomValues().size() > 0) {
            availableGroupedTagsList.add(new TitleTagItem() {
                {
                    setTitle(getCustomValuesTitle());
                }
            });
            availableGroupedTagsList.add(new CustomValuesRecyclerTagItem(getAvailableCustomValues(), getFilteredCustomValue()));
        }
        if (filterViewOptions.isFilterByDateEnabled()) {
            availableGroupedTagsList.add(new TitleTagItem() {
                {
                    setTitle(LocalizationManager.getClassLocalizedString(TagFilter.class,
                            LOCALIZATION_PERIOD_TITLE_KEY));
                }
            });
            availableGroupedTagsList.add(recyclerFilterByDateItem);
        }

        // With no tags, the custom rows built so far are the result, or null when there were none.
        if (tags == null || tags.size() == 0) {
            if (availableGroupedTagsList == null || availableGroupedTagsList.isEmpty()) return null;
            return availableGroupedTagsList;
        }

        Map<String, TagItem> parentTags = new HashMap<>();
        Map<TagItem, List<TagItem>> childRowTags = new HashMap<>();
        Map<TagItem, List<TagItem>> childChipsTags = new HashMap<>();

        List<String> chipsIds = null;
        if (filterViewOptions.getViewType().containsKey(TagViewTypes.chips.toString())) {
            chipsIds = filterViewOptions.getViewType().get(TagViewTypes.chips.toString());
        }

        for (TagItem tagItem : tags) {
            // Tags without a parent appear only as parents of other tags, never as rows of their
            // own.
            if (tagItem.getParentId() == null) continue; // skip parent tag

            final String parentId = tagItem.getParentId();
            TagItem parentTagItem;
            // The first child seen for a parent finds that parent by a linear search of the list
            // and decides whether the group is chips or rows. Later children reuse the map entry.
            if (parentTags.containsKey(parentId)) {
                parentTagItem = parentTags.get(parentId);
            } else {
                parentTagItem = org.apache.commons.collections4.IterableUtils.find(tags, new Predicate<TagItem>() {
                    @Override
                    public boolean evaluate(TagItem tagCandidate) {
                        return tagCandidate.getId().equals(parentId);
                    }
                });
                if (parentTagItem != null) {
                    parentTags.put(parentTagItem.getId(), parentTagItem);
                    // A group is chips when its parent id is listed under chips, or when the root
                    // id is listed, which turns every group into chips.
                    if ((parentId != null && chipsIds != null && chipsIds.contains(parentId)) ||
                            (chipsIds != null && chipsIds.contains(ROOT_PARENT_ID))) {
                        childChipsTags.put(parentTagItem, new LinkedList<TagItem>());
                    } else {
                        childRowTags.put(parentTagItem, new LinkedList<TagItem>());
                    }
                }
            }
            // Children whose parent id matches no tag in the list are dropped.
            if (parentTagItem == null) continue;
            else if ((parentId != null && chipsIds != null && chipsIds.contains(parentId)) ||
                    (chipsIds != null && chipsIds.contains(ROOT_PARENT_ID))) {
                childChipsTags.get(parentTagItem).add(tagItem);
            } else {
                childRowTags.get(parentTagItem).add(tagItem);
            }
        }

        List<TagItem> groupedParentTags = new LinkedList<>(parentTags.values());
        // Parent groups follow the same order rule as the tags: order index first, then title.
        Collections.sort(groupedParentTags, new Comparator<TagItem>() {
            @Override
            public int compare(TagItem l, TagItem r) {
                if ((r.getOrderIndex() == null && l.getOrderIndex() != null) ||
                        (l.getOrderIndex() != null && r.getOrderIndex() != null &&
                                (l.getOrderIndex() < r.getOrderIndex())))
                    return -1;
                else if ((l.getOrderIndex() == null && r.getOrderIndex() != null) ||
                        (r.getOrderIndex() != null && l.getOrderIndex() != null &&
                                (l.getOrderIndex() > r.getOrderIndex())))
                    return 1;
                else
                    return l.getTitle().compareToIgnoreCase(r.getTitle());
            }
        });

        // Each group title carries the parent id, which lets a search keep the title of any group
        // that has a match.
        for (final TagItem parentTagItem : groupedParentTags) {
            boolean isChipsType = false;
            List<TagItem> groupedChildTags = new LinkedList<>();
            if (childRowTags.containsKey(parentTagItem)) {
                groupedChildTags = childRowTags.get(parentTagItem);
            } else if (childChipsTags.containsKey(parentTagItem)) {
                groupedChildTags = childChipsTags.get(parentTagItem);
                isChipsType = true;
            }
            // Groups with no children are skipped.
            if (groupedChildTags.size() <= 0) continue;

            if (availableGroupedTagsList == null) {
                continue;
            }
            availableGroupedTagsList.add(new TitleTagItem() {
                {
                    setTitle(parentTagItem.getTitle());
                    setId(parentTagItem.getId());
                }
            });

            Collections.sort(groupedChildTags, new Comparator<TagItem>() {
                @Override
                public int compare(TagItem l, TagItem r) {
                    if ((r.getOrderIndex() == null && l.getOrderIndex() != null) ||
                            (l.getOrderIndex() != null && r.getOrderIndex() != null &&
                                    (l.getOrderIndex() < r.getOrderIndex())))
                        return -1;
                    else if ((l.getOrderIndex() == null && r.getOrderIndex() != null) ||
                            (r.getOrderIndex() != null && l.getOrderIndex() != null &&
                                    (l.getOrderIndex() > r.getOrderIndex())))
                        return 1;
                    else
                        return l.getTitle().compareToIgnoreCase(r.getTitle());
                }
            });

            if (isChipsType) {
                availableGroupedTagsList.add(new ChipsTagsItem(parentTagItem.getId(), parentView, groupedChildTags));
            } else {
                // When any row in a group has an icon, every row of that group is flagged, so rows
                // without one keep an empty icon slot and the titles line up. The flag is set on
                // the TagItem objects themselves, which are the ones held in availableTags.
                if (org.apache.commons.collections4.IterableUtils.matchesAny(groupedChildTags, new Predicate<TagItem>() {
                    @Override
                    public boolean evaluate(TagItem tagCandidate) {
                        return tagCandidate.getIconFileId() != null && !tagCandidate.getIconFileId().isEmpty();
                    }
                })) {
                    for (TagItem tag : groupedChildTags) {
                        tag.setContainsIconInGroup(true);
                        availableGroupedTagsList.add(tag);
                    }
                } else {
                    availableGroupedTagsList.addAll(groupedChildTags);
                }
            }
        }
        return availableGroupedTagsList;
    }

    /**
     * Sets both the applied and the working tags to the given list, keyed by id in a HashMap, so
     * duplicate ids keep the last tag.
     */
    public void setFilteredTags(@Nonnull List<TagItem> tagsList) {
        filteredTags = new HashMap<>();
        for (TagItem item : tagsList) {
            filteredTags.put(item.getId(), item);
        }
        selectedTags.clear();
        selectedTags.putAll(filteredTags);
    }

    @Nullable
    public List<TagItem> getFilteredTags() {
        return new LinkedList<>(filteredTags.values());
    }

    public String getFilteredCustomValue() {
        return filteredCustomValue;
    }

    /**
     * Sets the working and the applied value together.
     */
    public void setFilteredCustomValue(String filteredCustomValue) {
        selectedCustomValue = filteredCustomValue;
        this.filteredCustomValue = filteredCustomValue;
    }

    /**
     * Sets the applied and the working custom tags together, keyed by id.
     */
    public void setFilteredCustomTags(@Nonnull List<TagItem> customTagsList) {
        filteredCustomTags = new HashMap<>();
        selectedCustomTags.clear();
        for (TagItem item : customTagsList) {
            filteredCustomTags.put(item.getId(), item);
            selectedCustomTags.put(item.getId(), item);
        }
    }

    @Nullable
    public List<TagItem> getFilteredCustomTags() {
        return new LinkedList<>(filteredCustomTags.values());
    }

    /**
     * Recreated empty on demand, since Reset sets the field to null.
     */
    public FilterByDateItem getFilterByDateItem() {
        if (filterByDateItem == null) filterByDateItem = new FilterByDateItem();
        return filterByDateItem;
    }

    public void setFilterByDateItem(FilterByDateItem filterByDateItem) {
        this.filterByDateItem = filterByDateItem;
    }

    public void setFilterMenuItem(@Nonnull MenuItem item) {
        filterMenuItem = item;
    }

    public void setOnResetButtonListener(@Nonnull ExecuteOnViewClosure listener) {
        onResetButtonListener = listener;
    }

    public ExecuteOnViewClosure getOnResetButtonListener() {
        return onResetButtonListener;
    }

    public void setOnApplyButtonListener(@Nonnull ExecuteOnViewClosure listener) {
        onApplyButtonListener = listener;
    }

    public ExecuteOnViewClosure getOnApplyButtonListener() {
        return onApplyButtonListener;
    }

    public void setOnCloseListener(ExecuteOnViewClosure onCloseListener) {
        this.onCloseListener = onCloseListener;
    }

    /**
     * Cached after the first check until setAvailableTags clears it.
     */
    private boolean isGroupedTags() {
        if (isGroupedTags != null) return isGroupedTags;
        isGroupedTags = false;
        isGroupedTags = checkTagsIsGrouped(getAvailableTags());
        return isGroupedTags;
    }

    /**
     * True when any tag has a non-empty parent id. Example: parent ids [null, "", "g1"] give true,
     * while [null, ""] give false.
     */
    public static boolean checkTagsIsGrouped(List<TagItem> tags) {
        if (tags == null) return false;
        for (TagItem tagItem : tags) {
            if (tagItem.getParentId() != null && !tagItem.getParentId().isEmpty())
                return true;
        }
        return false;
    }

    public void setCustomValuesTitle(String customValuesTitle) {
        this.customValuesTitle = customValuesTitle;
    }

    public String getCustomValuesTitle() {
        return customValuesTitle;
    }

    /**
     * Zero means no limit. With 3, checking a third chip disables every unchecked chip until one
     * of the three is unchecked.
     */
    public void setMaxSelectableTags(int maxSelectableTags) {
        this.maxSelectableTags = maxSelectableTags;
    }

    /**
     * Keeps a header showing the group of the first visible row. When that row is a plain tag, the
     * header gets the title of its parent in availableTags and is shown fully opaque. Any other
     * row type at the top sets it to alpha 0, leaving the group's own title row in view.
     */
    private RecyclerView.OnScrollListener groupedScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            LinearLayoutManager llm = (LinearLayoutManager) tagFilterRecyclerView.getLayoutManager();
            int firstVisiblePos = llm.findFirstVisibleItemPosition();
            if (firstVisiblePos >= 0) {
                RecyclerTagItem firstVisibleItem = tagRecyclerAdapter.getItem(firstVisiblePos);
                if (firstVisibleItem instanceof TagItem) {
                    // Title of the parent group of the first visible tag
                    String groupName = availableTags.get(((TagItem) firstVisibleItem).getParentId()).getTitle();

                    // An empty group title leaves the header as it was.
                    if (!groupName.isEmpty()) {
                        tagFilterPreviousGroup.setText(groupName);
                        if (tagFilterPreviousGroup.getVisibility() != View.VISIBLE) {
                            tagFilterPreviousGroup.setVisibility(View.VISIBLE);
                        }
                        if (tagFilterPreviousGroup.getAlpha() == 0f) {
                            tagFilterPreviousGroup.setAlpha(1f);
                        }
                    }

                } else {
                    // Hidden by alpha only, so the header keeps its layout space and is made
                    // opaque again on the next tag row.
                    tagFilterPreviousGroup.setAlpha(0f);
                }
            }
        }
    };

    /**
     * Draws a line below rows of either list and reserves room under the last row equal to the
     * apply button height dimension.
     */
    public class SimpleDividerTagDecoration extends RecyclerView.ItemDecoration {

        private Drawable mDivider;
        private boolean selectFilterMode = false;

        /**
         * Without a drawable, onDrawOver draws nothing and only the bottom space of the last row
         * is applied.
         */
        public SimpleDividerTagDecoration() {
        }

        public SimpleDividerTagDecoration(@Nonnull Context context) {
            mDivider = AppCompatResources.getDrawable(context, R.drawable.tags_decorator_line_divider);
        }

        public SimpleDividerTagDecoration(@Nonnull Context context, boolean selectFilterMode) {
            mDivider = AppCompatResources.getDrawable(context, R.drawable.tags_decorator_line_divider);
            this.selectFilterMode = selectFilterMode;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // The count comes from the layout state, which matches the adapter during layout.
            int itemCount = state.getItemCount();
            int seekPos = parent.getChildAdapterPosition(view);

            // Views with no adapter position, such as ones being removed, get no offsets.
            if (seekPos == RecyclerView.NO_POSITION) return;

            // Only the last item gets the extra bottom space; every other row keeps the default
            // zero offsets.
            if (itemCount > 0 && seekPos == (itemCount - 1)) {
                outRect.bottom = view.getResources().getDimensionPixelSize(R.dimen.tag_filter_apply_height);
            } else {
                super.getItemOffsets(outRect, view, parent, state);
            }
        }

        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
            if (mDivider == null) {
                return;
            }

            // The child at index i is taken to be at the first visible position plus i. A line is
            // drawn under a child unless it is a title, the next child is a title, it is a search
            // placeholder, it is a chip row in select mode, or the select look is on. The last
            // child compares against 0 as its next type. Example: [Title, Tag, Tag, Title, Tag]
            // gets lines under the first and the last Tag only.
            final int left = parent.getPaddingLeft();
            final int right = parent.getWidth() - parent.getPaddingRight();

            LinearLayoutManager llm = (LinearLayoutManager) parent.getLayoutManager();
            int firstVis = llm.findFirstVisibleItemPosition();

            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                // The view type is asked from the adapter by position, so the check follows the
                // data even for children still being laid out.
                int itemType = parent.getAdapter().getItemViewType(i + firstVis);
                int itemNextType = 0;
                if (i < (childCount - 1)) {
                    itemNextType = parent.getAdapter().getItemViewType(i + firstVis + 1);
                }
                if (itemType != TagRecyclerAdapter.TITLE_TAG_VIEW_TYPE &&
                        itemNextType != TagRecyclerAdapter.TITLE_TAG_VIEW_TYPE &&
                        !(selectFilterMode &&
                                (itemType == TagRecyclerAdapter.CHIPS_TAG_VIEW_TYPE ||
                                        itemType == TagRecyclerAdapter.CHIPS_SEARCH_PLACEHOLDER_VIEW_TYPE)) &&
                        !(itemType == TagRecyclerAdapter.CHIPS_SEARCH_PLACEHOLDER_VIEW_TYPE) &&
                        !isSelectForAddMode) {
                    final View child = parent.getChildAt(i);
                    final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)
                            child.getLayoutParams();
                    // The line starts at the child's bottom plus its bottom margin and is as tall
                    // as the drawable's intrinsic height.
                    final int top = child.getBottom() + params.bottomMargin;
                    final int bottom = top + mDivider.getIntrinsicHeight();
                    mDivider.setBounds(left, top, right, bottom);
                    mDivider.draw(c);
                }
            }
        }
    }

    /**
     * Shows one list of mixed rows held in childItems, a copy of what setChildItems receives.
     * Search mode and each search remove rows into two TreeMaps keyed by index and put them back
     * in ascending index order, which returns each row to its old place. Example: [A, B, C, D]
     * with {1: B, 3: D} removed is [A, C]; adding B at 1 gives [A, B, C], then D at 3 gives [A, B,
     * C, D].
     */
    protected class TagRecyclerAdapter extends RecyclerView.Adapter {
        /**
         * Plain tags use the default view type 0 from super.getItemViewType, which falls through
         * to TagViewHolder.
         */
        public static final int TITLE_TAG_VIEW_TYPE = 2;
        public static final int CUSTOM_VALUES_VIEW_TYPE = 3;
        public static final int CUSTOM_TAG_VIEW_TYPE = 4;
        public static final int FILTER_BY_DATE_VIEW_TYPE = 5;
        public static final int CHIPS_TAG_VIEW_TYPE = 6;
        public static final int CHIPS_SEARCH_PLACEHOLDER_VIEW_TYPE = 7;
        /**
         * A single instance, so remove(searchPlaceholderItem) finds the placeholder this adapter
         * added.
         */
        private SearchPlaceholderItem searchPlaceholderItem = new SearchPlaceholderItem();
        /**
         * Closures per tag id that set a chip's checked state from selectedTags, so every chip
         * showing the same tag follows a change.
         */
        private HashMap<String, List<ExecuteOnViewClosure>> onSelectedTagsChanged = new HashMap<>();
        private List<RecyclerTagItem> childItems = new LinkedList<>();
        /**
         * removedForSearchModeItems holds rows hidden while search mode is on, and
         * removedOnSearchItems holds rows hidden by the current text. The text layer is always
         * restored first, because its indexes refer to the list after search mode had removed
         * rows.
         */
        private TreeMap<Integer, RecyclerTagItem> removedForSearchModeItems = new TreeMap<>();
        private TreeMap<Integer, RecyclerTagItem> removedOnSearchItems = new TreeMap<>();
        /**
         * The current search text; chip holders bound while it is set filter their chips with it.
         */
        private String searchString;

        private void addOnSelectedTagsChanged(String tagId, ExecuteOnViewClosure closure) {
            if (!onSelectedTagsChanged.containsKey(tagId)) {
                onSelectedTagsChanged.put(tagId, new LinkedList<ExecuteOnViewClosure>());
            }
            onSelectedTagsChanged.get(tagId).add(closure);
        }

        /**
         * Runs only the closures registered for that id; an unknown id does nothing.
         */
        private void notifySelectedTagsChanged(String activeTagId) {
            if (onSelectedTagsChanged.containsKey(activeTagId)) {
                for (ExecuteOnViewClosure closure : onSelectedTagsChanged.get(activeTagId)) {
                    closure.execute();
                }
            }
        }

        /**
         * Runs every enable closure in the shared outer list, from both adapters.
         */
        private void notifyEnabledTagsChanged() {
            for (ExecuteOnViewClosure closure : onEnabledTagsChanged) {
                closure.execute();
            }
        }

        /**
         * Custom tags reuse the tag row layout but get their own holder, which writes to the
         * custom tag maps.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TITLE_TAG_VIEW_TYPE) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.partial_tag_title_item, parent, false);
                return new TitleTagViewHolder(view);
            } else if (viewType == CUSTOM_VALUES_VIEW_TYPE) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.partial_tag_custom_values_item, parent, false);
                return new CustomValuesViewHolder(view);
            } else if (viewType == CUSTOM_TAG_VIEW_TYPE) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.partial_tag_item, parent, false);
                return new CustomTagViewHolder(view);
            } else if (viewType == FILTER_BY_DATE_VIEW_TYPE) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.partial_tag_date_selection_item, parent, false);
                return new FilterByDateViewHolder(view);
            } else if (viewType == CHIPS_TAG_VIEW_TYPE) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.partial_tag_chips_item, parent, false);
                return new ChipsTagViewHolder(view);
            } else if (viewType == CHIPS_SEARCH_PLACEHOLDER_VIEW_TYPE) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.partial_tag_search_placeholder_item, parent, false);
                return new SearchPlaceholderViewHolder(view);
            } else {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.partial_tag_item, parent, false);
                return new TagViewHolder(view);
            }
        }

        /**
         * Dispatches with the same instanceof order as getItemViewType, so each holder cast
         * matches the holder created for that type; a null row is left unbound.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (childItems.get(position) instanceof TitleTagItem) {
                ((TitleTagViewHolder) holder).setDataObject((TitleTagItem) childItems.get(position));
            } else if (childItems.get(position) instanceof CustomValuesRecyclerTagItem) {
                ((CustomValuesViewHolder) holder).setDataObject((CustomValuesRecyclerTagItem) childItems.get(position));
            } else if (childItems.get(position) instanceof CustomTagItem) {
                ((CustomTagViewHolder) holder).setDataObject((CustomTagItem) childItems.get(position));
            } else if (childItems.get(position) instanceof FilterByDateItem) {
                ((FilterByDateViewHolder) holder).setDataObject((FilterByDateItem) childItems.get(position));
            } else if (childItems.get(position) instanceof ChipsTagsItem) {
                ((ChipsTagViewHolder) holder).setDataObject((ChipsTagsItem) childItems.get(position));
            } else if (childItems.get(position) instanceof SearchPlaceholderItem) {
                ((SearchPlaceholderViewHolder) holder).setDataObject((SearchPlaceholderItem) childItems.get(position));
            } else if (childItems.get(position) != null) {
                ((TagViewHolder) holder).setDataObject((TagItem) childItems.get(position));
            }
        }

        @Override
        public int getItemCount() {
            return childItems.size();
        }

        public RecyclerTagItem getItem(int position) {
            return childItems.get(position);
        }

        @Override
        public int getItemViewType(int position) {
            if (childItems.get(position) instanceof TitleTagItem) {
                return TITLE_TAG_VIEW_TYPE;
            } else if (childItems.get(position) instanceof CustomValuesRecyclerTagItem) {
                return CUSTOM_VALUES_VIEW_TYPE;
            } else if (childItems.get(position) instanceof CustomTagItem) {
                return CUSTOM_TAG_VIEW_TYPE;
            } else if (childItems.get(position) instanceof FilterByDateItem) {
                return FILTER_BY_DATE_VIEW_TYPE;
            } else if (childItems.get(position) instanceof ChipsTagsItem) {
                return CHIPS_TAG_VIEW_TYPE;
            } else if (childItems.get(position) instanceof SearchPlaceholderItem) {
                return CHIPS_SEARCH_PLACEHOLDER_VIEW_TYPE;
            } else {
                return super.getItemViewType(position);
            }
        }

        /**
         * Copies into the adapter's own list, so removing rows for search never alters the
         * caller's list, such as the cached grouped list.
         */
        public void setChildItems(List<RecyclerTagItem> tags) {
            childItems.clear();
            if (tags != null && !tags.isEmpty()) {
                childItems.addAll(tags);
            }
            notifyDataSetChanged();
        }

        /**
         * Posted to the main looper. It freezes the list height at its measured height, so hiding
         * rows does not shrink the panel. It then removes every row that is not a tag, a chip row,
         * or a title directly followed by one of those. Example: [CustomTag, Title, Values, Title,
         * Tag] keeps only the last Title and the Tag.
         */
        public void enableSearchMode() {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // Setting the layout height directly, without a layout request, takes effect
                    // on the next layout pass, which notifyDataSetChanged below triggers.
                    final int measuredHeight = tagFilterRecyclerView.getMeasuredHeight();
                    tagFilterRecyclerView.getLayoutParams().height = measuredHeight;

                    for (int index = 0; index < childItems.size(); index++) {
                        RecyclerTagItem thisItem = childItems.get(index);
                        RecyclerTagItem nextItem = null;
                        if (index < childItems.size() - 1) {
                            nextItem = childItems.get(index + 1);
                        }
                        if ((!(thisItem instanceof TagItem)) &&
                                !(thisItem instanceof TitleTagItem && nextItem instanceof TagItem) &&
                                !(thisItem instanceof ChipsTagsItem) &&
                                !(thisItem instanceof TitleTagItem && nextItem instanceof ChipsTagsItem)) {
                            // Indexes are recorded against the full list, and removals wait until
                            // the scan ends, so each index is the row's old position.
                            removedForSearchModeItems.put(index, thisItem);
                        }
                    }

                    // Removal is by object, which removes the first equal entry; each row is a
                    // distinct list entry here.
                    for (RecyclerTagItem removedItem : removedForSearchModeItems.values()) {
                        childItems.remove(removedItem);
                    }

                    notifyDataSetChanged();
                    // openKeyboard posts focus and the keyboard to the main looper.
                    openKeyboard();
                }
            });
        }

        /**
         * Runs synchronously: restores the height to wrap content, drops the placeholder and the
         * search text, and puts back the text layer and then the search-mode layer. It then resets
         * every chip row's filter and hides the keyboard.
         */
        public void disableSearchMode() {
            tagFilterRecyclerView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            childItems.remove(searchPlaceholderItem);
            searchString = null;
            Iterator<Map.Entry<Integer, RecyclerTagItem>> searchItemsIterator = removedOnSearchItems.entrySet().iterator();
            while (searchItemsIterator.hasNext()) {
                Map.Entry<Integer, RecyclerTagItem> pair = searchItemsIterator.next();
                // Ascending keys from the TreeMap make each insertion land on a valid index, as
                // lower positions are filled before higher ones.
                childItems.add(pair.getKey(), pair.getValue());
                searchItemsIterator.remove();
            }

            Iterator<Map.Entry<Integer, RecyclerTagItem>> searchModeItemsIterator = removedForSearchModeItems.entrySet().iterator();
            while (searchModeItemsIterator.hasNext()) {
                Map.Entry<Integer, RecyclerTagItem> pair = searchModeItemsIterator.next();
                childItems.add(pair.getKey(), pair.getValue());
                searchModeItemsIterator.remove();
            }
            // Chip filters are reset only after all rows are back, so every chip row in the list
            // is reached.
            for (int i = 0; i < childItems.size(); i++) {
                RecyclerTagItem item = childItems.get(i);
                if (item instanceof ChipsTagsItem) {
                    ((ChipsTagsItem) item).clearSearch();
                }
            }

            hideKeyboard();
            notifyDataSetChanged();
        }

        /**
         * Each search starts over from the search-mode list. The rows hidden by the last text are
         * put back and chip filters are cleared before the new text is applied, so results never
         * narrow earlier results. Matching ignores case.
         */
        public void search(String searchText) {
            childItems.remove(searchPlaceholderItem);
            searchString = searchText;
            Iterator<Map.Entry<Integer, RecyclerTagItem>> searchItemsIterator = removedOnSearchItems.entrySet().iterator();
            while (searchItemsIterator.hasNext()) {
                Map.Entry<Integer, RecyclerTagItem> pair = searchItemsIterator.next();
                childItems.add(pair.getKey(), pair.getValue());
                searchItemsIterator.remove();
            }

            for (int i = 0; i < childItems.size(); i++) {
                RecyclerTagItem item = childItems.get(i);
                if (item instanceof ChipsTagsItem) {
                    ((ChipsTagsItem) item).clearSearch();
                }
            }

            // Empty text leaves the full list restored and only refreshes.
            if (searchText.isEmpty()) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        notifyDataSetChanged();
                    }
                });
                return;
            }

            List<String> searchIds = new LinkedList<>();

            // keep tags and chips matching the text together with their group titles; other items move to removedOnSearchItems
            for (int i = childItems.size() - 1; i >= 0; i--) {
                // The scan runs from the end, so children, which follow their title, record the
                // parent id before the title is reached. Example: [Title g1, Red (g1), Blue (g1)]
                // searched for "re" drops Blue, records g1 from Red, and keeps the title, giving
                // [Title g1, Red].
                RecyclerTagItem thisItem = childItems.get(i);
                if (thisItem instanceof TagItem && ((TagItem) thisItem).getTitle().toLowerCase().
                        contains(searchText.toLowerCase())) {
                    TagItem item = ((TagItem) thisItem);
                    if (item.getParentId() != null && !searchIds.contains(item.getParentId())) {
                        searchIds.add(item.getParentId());
                    }
                } else if (thisItem instanceof ChipsTagsItem && ((ChipsTagsItem) thisItem).search(searchText)) {
                    // A chip row counts as a match when its bound holder still has chips after
                    // filtering; a row with no bound holder reports no match and is removed.
                    ChipsTagsItem item = ((ChipsTagsItem) thisItem);
                    if (item.getParentId() != null && !searchIds.contains(item.getParentId())) {
                        searchIds.add(item.getParentId());
                    }
                } else if (!(thisItem instanceof TitleTagItem &&
                        ((TitleTagItem) thisItem).getId() != null &&
                        !((TitleTagItem) thisItem).getId().isEmpty() &&
                        searchIds.contains(((TitleTagItem) thisItem).getId()))) {
                    // Indexes are those of the list as it stands after search mode, which is what
                    // the restore at the next search expects.
                    removedOnSearchItems.put(i, thisItem);
                }
            }

            for (RecyclerTagItem removedItem : removedOnSearchItems.values()) {
                childItems.remove(removedItem);
            }
            // With nothing left, both scroll views return to the top and the not-found placeholder
            // becomes the only row.
            if (childItems.isEmpty()) {
                ((NestedScrollView) tagFilterRecyclerView.getParent()).scrollTo(0, 0);
                ((NestedScrollView) tagSelectFilterRecyclerView.getParent()).scrollTo(0, 0);
                childItems.add(searchPlaceholderItem);
            }

            // The refresh is posted, so holders rebind after this call returns and chip holders
            // read the searchString just set.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    notifyDataSetChanged();
                }
            });
        }

        /**
         * Uses the filter search field's window token, whichever adapter calls it, and only when
         * the input method reports itself active.
         */
        private void hideKeyboard() {
            InputMethodManager imm = (InputMethodManager) parentView.getCurrentActivity().
                    getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null && imm.isActive()) {
                imm.hideSoftInputFromWindow(tagFilterSearchText.getWindowToken(), 0); // hide
            }
        }

        /**
         * The input method manager comes from the current activity; when it is missing, nothing is
         * posted. SHOW_IMPLICIT marks the request as implicit, not one the user asked for
         * directly.
         */
        protected void openKeyboard() {
            final InputMethodManager imm = (InputMethodManager) parentView.getCurrentActivity().
                    getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm == null) return;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    tagFilterSearchText.requestFocus();
                    imm.showSoftInput(tagFilterSearchText, InputMethodManager.SHOW_IMPLICIT);
                }
            });
        }

        /**
         * Title rows have no click action. Each bind sets the full style for the current look,
         * because holders are recycled between rows.
         */
        protected class TitleTagViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            private final TextView tagTitle;

            private TitleTagItem tagItem;

            public TitleTagViewHolder(@Nonnull View itemView) {
                super(itemView);
                itemView.setOnClickListener(null);
                tagTitle = itemView.findViewById(R.id.text_tag_group_title);
            }

            @Override
            public void onClick(View v) {
            }

            public void setDataObject(@Nonnull TitleTagItem item) {
                tagItem = item;
                tagTitle.setText(tagItem.getTitle());

                // A minimum height of 1 lets the fixed height from the layout params decide the
                // compact title size.
                if (isSelectForAddMode) {
                    tagTitle.setMinHeight(1);
                    RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) tagTitle.getLayoutParams();
                    layoutParams.height = tagTitle.getResources().
                            getDimensionPixelSize(R.dimen.tag_filter_item_title_minHeight);
                    layoutParams.topMargin = tagTitle.getResources().
                            getDimensionPixelSize(R.dimen.tag_filter_item_title_select_mode_topMargin);
                    tagTitle.setLayoutParams(layoutParams);
                    tagTitle.setBackgroundColor(Color.WHITE);
                    tagTitle.setTextColor(tagTitle.getResources().
                            getColor(R.color.tag_filter_title_item_select_text_color));
                    tagTitle.setAllCaps(false);
                    tagTitle.setSingleLine(true);
                    tagTitle.setEllipsize(TextUtils.TruncateAt.END);
                    tagTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            tagTitle.getResources().
                                    getDimensionPixelSize(R.dimen.tag_filter_item_title_select_textSize));
                    TextViewCompat.setTextAppearance(tagTitle, R.style.GarnetecBaseTheme_TextView_Roboto_Medium);
                } else {
                    tagTitle.setMinHeight(tagTitle.getResources().
                            getDimensionPixelSize(R.dimen.tag_filter_item_minHeight));
                    tagTitle.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    tagTitle.setBackgroundColor(tagTitle.getResources().
                            getColor(R.color.tag_filter_title_item_background_color));
                    tagTitle.setTextColor(tagTitle.getResources().getColor(R.color.tag_filter_title_item_text_color));
                    tagTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, tagTitle.getResources().getDimensionPixelSize(R.dimen.tag_filter_item_title_textSize));
                    TextViewCompat.setTextAppearance(tagTitle, R.style.GarnetecBaseTheme_TextView_Roboto);
                    tagTitle.setAllCaps(true);
                }
            }
        }

        /**
         * Rebuilds one TextView per custom value on each bind and keeps them in tagViews for
         * recolouring. Selection is single choice: tapping a value highlights and stores it, and
         * tapping the highlighted value does nothing, so no value can be cleared here.
         */
        protected class CustomValuesViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            private final FlexboxLayout flexboxTagsContainer;
            private final View view;

            private CustomValuesRecyclerTagItem customValuesRecyclerTagItem;
            private List<TextView> tagViews = new LinkedList<>();

            public CustomValuesViewHolder(@Nonnull View itemView) {
                super(itemView);
                itemView.setOnClickListener(null);
                flexboxTagsContainer = itemView.findViewById(R.id.flexbox_tags_container);
                this.view = itemView;
            }

            @Override
            public void onClick(View v) {
            }

            public void setDataObject(@Nonnull CustomValuesRecyclerTagItem customValuesRecyclerTagItem) {
                this.customValuesRecyclerTagItem = customValuesRecyclerTagItem;
                // Views from the previous bind are removed first, because holders are recycled.
                flexboxTagsContainer.removeAllViews();
                tagViews.clear();

                if (customValuesRecyclerTagItem.getAvailableCustomValues() == null ||
                        customValuesRecyclerTagItem.getAvailableCustomValues().isEmpty()) return;
                for (String customValue : customValuesRecyclerTagItem.getAvailableCustomValues()) {
                    TextView tagView = createTagView(customValue);
                    tagViews.add(tagView);
                    flexboxTagsContainer.addView(tagView);
                }
            }

            /**
             * Each value gets a fixed size and left and top margins. It also gets its own mutated
             * background, so its colour can change alone. It starts highlighted when it equals the
             * row's stored value.
             */
            private TextView createTagView(final String customValue) {
                TextView textView = new TextView(view.getContext());
                FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(
                        view.getResources().getDimensionPixelSize(R.dimen.tag_filter_custom_value_width),
                        view.getResources().getDimensionPixelSize(R.dimen.tag_filter_custom_value_height));
                params.setMargins(
                        view.getResources().getDimensionPixelSize(R.dimen.tag_filter_custom_value_margin),
                        view.getResources().getDimensionPixelSize(R.dimen.tag_filter_custom_value_margin),
                        0, 0);
                textView.setLayoutParams(params);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        view.getResources().getDimensionPixelSize(R.dimen.tag_filter_custom_value_textSize));
                textView.setGravity(Gravity.CENTER);
                textView.setTextAppearance(view.getContext(), R.style.GarnetecBaseTheme_TextView_Roboto);
                // Mutating gives this view its own drawable state; without it, setting one colour
                // would repaint every view sharing the resource.
                GradientDrawable drawable = (GradientDrawable) AppCompatResources.getDrawable(view.getContext(),
                        R.drawable.npa_tag_view_background).mutate().getCurrent();
                if (TextUtils.equals(customValuesRecyclerTagItem.getFilteredCustomValue(), customValue)) {
                    drawable.setColor(accentColor);
                    textView.setTextColor(accentTextColor);
                } else {
                    drawable.setColor(view.getResources().getColor(R.color.tag_filter_custom_value_background));
                    textView.setTextColor(view.getResources().getColor(R.color.tag_filter_custom_value_text));
                }
                textView.setBackground(drawable);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View selectedView) {
                        selectCustomView(customValue);
                    }
                });

                textView.setText(customValue);
                return textView;
            }

            /**
             * The value is stored on the row item as well as in selectedCustomValue, so the
             * highlight survives a rebind of the same item.
             */
            private void selectCustomView(String customValue) {
                if (TextUtils.equals(customValuesRecyclerTagItem.getFilteredCustomValue(), customValue)) return;

                customValuesRecyclerTagItem.setFilteredCustomValue(customValue);
                selectedCustomValue = customValue;
                for (TextView customValueView : tagViews) {
                    GradientDrawable drawable = (GradientDrawable) customValueView.getBackground().getCurrent();
                    if (customValueView.getText().equals(customValue)) {
                        drawable.setColor(accentColor);
                        customValueView.setTextColor(accentTextColor);
                    } else {
                        drawable.setColor(view.getResources().getColor(R.color.tag_filter_custom_value_background));
                        customValueView.setTextColor(view.getResources().getColor(R.color.tag_filter_custom_value_text));
                    }
                    customValueView.setBackground(drawable);
                }
            }
        }

        /**
         * A custom tag row toggles its tag in selectedCustomTags. The tick is made INVISIBLE
         * rather than GONE, so the title keeps its width.
         */
        protected class CustomTagViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            private final View tagColorView;
            private final TextView tagTitle;
            private final ImageView tagSelectedIndicator;
            private final SimpleDraweeView tagIcon;

            private TagItem tagItem;

            public CustomTagViewHolder(@Nonnull View itemView) {
                super(itemView);
                itemView.setOnClickListener(this);
                tagColorView = itemView.findViewById(R.id.view_tag_color);
                tagTitle = itemView.findViewById(R.id.text_tag_title);
                tagSelectedIndicator = itemView.findViewById(R.id.image_tag_selected_indicator);
                tagSelectedIndicator.setColorFilter(accentColor, PorterDuff.Mode.SRC_IN);
                tagIcon = itemView.findViewById(R.id.image_tag_icon);
            }

            @Override
            public void onClick(View v) {
                // A click before the first bind would find tagItem null; binds always come before
                // the row is shown.
                if (selectedCustomTags.containsKey(tagItem.getId())) {
                    tagSelectedIndicator.setVisibility(View.INVISIBLE);
                    selectedCustomTags.remove(tagItem.getId());
                } else {
                    tagSelectedIndicator.setVisibility(View.VISIBLE);
                    selectedCustomTags.put(tagItem.getId(), tagItem);
                }
            }

            public void setDataObject(@Nonnull CustomTagItem customTagItem) {
                tagItem = customTagItem.getTagItem();
                if (tagItem.getColor() != null && !tagItem.getColor().isEmpty()) {
                    tagColorView.setVisibility(View.VISIBLE);
                    tagColorView.setBackgroundColor(ColorUtils.parseColor(tagItem.getColor()));
                } else {
                    // Without a colour the strip is GONE here, so custom rows have no strip slot.
                    tagColorView.setVisibility(View.GONE);
                }
                tagTitle.setText(tagItem.getTitle());
                // The icon comes from a backend file id, requested square at the icon dimension,
                // or else from a resource; with neither it is hidden.
                if (tagItem.getIconFileId() != null && !tagItem.getIconFileId().isEmpty()) {
                    Uri iconUrl = GarnetecServiceClient.getBackendImageUri(
                            tagItem.getIconFileId(),
                            itemView.getResources().getDimensionPixelSize(R.dimen.tag_filter_item_icon_size),
                            itemView.getResources().getDimensionPixelSize(R.dimen.tag_filter_item_icon_size)
                    );
                    tagIcon.setImageURI(iconUrl);
                    // With an icon present the title's start margin is set to 0, as the icon
                    // provides the spacing.
                    LinearLayout.LayoutParams titleLayoutParams = (LinearLayout.LayoutParams) tagTitle.getLayoutParams();
                    titleLayoutParams.setMarginStart(0);
                    tagIcon.setVisibility(View.VISIBLE);
                } else if (tagItem.getIconResource() != null) {
                    tagIcon.setActualImageResource(tagItem.getIconResource());
                    tagIcon.setImageResource(tagItem.getIconResource());
                    tagIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    LinearLayout.LayoutParams titleLayoutParams = (LinearLayout.LayoutParams) tagTitle.getLayoutParams();
                    titleLayoutParams.setMarginStart(0);
                    tagIcon.setVisibility(View.VISIBLE);
                } else {
                    tagIcon.setVisibility(View.GONE);
                }
                if (selectedCustomTags.containsKey(tagItem.getId())) {
                    tagSelectedIndicator.setVisibility(View.VISIBLE);
                } else {
                    tagSelectedIndicator.setVisibility(View.INVISIBLE);
                }
            }
        }

        /**
         * A plain tag row toggles its tag in selectedTags without checking the chip limit.
         */
        protected class TagViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            private final View tagColorView;
            private final TextView tagTitle;
            private final ImageView tagSelectedIndicator;
            private final SimpleDraweeView tagIcon;

            private TagItem tagItem;

            public TagViewHolder(@Nonnull View itemView) {
                super(itemView);
                itemView.setOnClickListener(this);
                tagColorView = itemView.findViewById(R.id.view_tag_color);
                tagTitle = itemView.findViewById(R.id.text_tag_title);
                tagSelectedIndicator = itemView.findViewById(R.id.image_tag_selected_indicator);
                tagSelectedIndicator.setColorFilter(accentColor, PorterDuff.Mode.SRC_IN);
                tagIcon = itemView.findViewById(R.id.image_tag_icon);
            }

            @Override
            public void onClick(View v) {
                // The tick is updated at once, and the map change is what the next bind reads.
                if (selectedTags.containsKey(tagItem.getId())) {
                    tagSelectedIndicator.setVisibility(View.INVISIBLE);
                    selectedTags.remove(tagItem.getId());
                } else {
                    tagSelectedIndicator.setVisibility(View.VISIBLE);
                    selectedTags.put(tagItem.getId(), tagItem);
                }
            }

            public void setDataObject(@Nonnull TagItem tagItem) {
                this.tagItem = tagItem;
                if (tagItem.getColor() != null && !tagItem.getColor().isEmpty()) {
                    tagColorView.setVisibility(View.VISIBLE);
                    tagColorView.setBackgroundColor(ColorUtils.parseColor(tagItem.getColor()));
                } else {
                    // The colour strip is INVISIBLE when there is no colour, so row titles stay
                    // aligned.
                    tagColorView.setVisibility(View.INVISIBLE);
                }
                tagTitle.setText(tagItem.getTitle());
                // Three icon cases. A tag with its own icon shows it. When another row in its
                // group has an icon, it keeps an empty slot and no title margin. Otherwise there
                // is no slot, and the title margin comes from the dimension.
                if (tagItem.getIconFileId() != null && !tagItem.getIconFileId().isEmpty()) {
                    Uri iconUrl = GarnetecServiceClient.getBackendImageUri(
                            tagItem.getIconFileId(),
                            itemView.getResources().getDimensionPixelSize(R.dimen.tag_filter_item_icon_size),
                            itemView.getResources().getDimensionPixelSize(R.dimen.tag_filter_item_icon_size)
                    );
                    tagIcon.setImageURI(iconUrl);
                    LinearLayout.LayoutParams titleLayoutParams = (LinearLayout.LayoutParams) tagTitle.getLayoutParams();
                    titleLayoutParams.setMarginStart(0);
                    tagIcon.setVisibility(View.VISIBLE);
                } else if (tagItem.getContainsIconInGroup()) {
                    LinearLayout.LayoutParams titleLayoutParams = (LinearLayout.LayoutParams) tagTitle.getLayoutParams();
                    titleLayoutParams.setMarginStart(0);
                    tagIcon.setVisibility(View.INVISIBLE);
                } else {
                    LinearLayout.LayoutParams titleLayoutParams = (LinearLayout.LayoutParams) tagTitle.getLayoutParams();
                    titleLayoutParams.setMarginStart(
                            itemView.getResources().getDimensionPixelSize(R.dimen.tag_filter_item_title_marginStart)
                    );
                    tagIcon.setVisibility(View.GONE);
                }
                // The tick reflects the working selection, so reopened or recycled rows show the
                // current picks.
                if (selectedTags.containsKey(tagItem.getId())) {
                    tagSelectedIndicator.setVisibility(View.VISIBLE);
                } else {
                    tagSelectedIndicator.setVisibility(View.INVISIBLE);
                }
            }
        }

        /**
         * Edits the date row item in place. The from picker is capped at the current to date, and
         * the to picker starts at the current from date, so picks cannot invert the range. Each
         * pick or clear updates the item and rebinds the holder.
         */
        protected class FilterByDateViewHolder extends RecyclerView.ViewHolder {

            private RelativeLayout relativeDateFrom;
            private TextView textDateFrom;
            private ImageView iconDateFrom;
            private RelativeLayout relativeDateTo;
            private TextView textDateTo;
            private ImageView iconDateTo;

            private DatePickerDialog datePickerDialog;

            public FilterByDateViewHolder(@Nonnull View itemView) {
                super(itemView);
                itemView.setOnClickListener(null);
                relativeDateFrom = itemView.findViewById(R.id.relative_date_from_layout);
                textDateFrom = itemView.findViewById(R.id.text_date_from);
                iconDateFrom = itemView.findViewById(R.id.image_date_from);
                relativeDateTo = itemView.findViewById(R.id.relative_date_to_layout);
                textDateTo = itemView.findViewById(R.id.text_date_to);
                iconDateTo = itemView.findViewById(R.id.image_date_to);
            }

            public void setDataObject(@Nonnull final FilterByDateItem dateItem) {
                // From field: no minimum, maximum at the current to date, start of day.
                setDateField(textDateFrom, iconDateFrom, relativeDateFrom,
                        LocalizationManager.getClassLocalizedString(TagFilter.class, LOCALIZATION_PERIOD_FROM_TEXT_KEY),
                        null, dateItem.getDateTo(), dateItem.getDateFrom(), false,
                        dateItem.getDateFromString(),
                        new ExecuteWithParamOnViewClosure<Date>() {
                            @Override
                            public void execute(@Nullable Date date) {
                                dateItem.setDateFrom(date);
                                setDataObject(dateItem);
                            }
                        },
                        new ExecuteOnViewClosure() {
                            @Override
                            public void execute() {
                                dateItem.setDateFrom(null);
                                setDataObject(dateItem);
                            }
                        });
                // To field: minimum at the current from date, no maximum, end of day.
                setDateField(textDateTo, iconDateTo, relativeDateTo,
                        LocalizationManager.getClassLocalizedString(TagFilter.class, LOCALIZATION_PERIOD_TO_TEXT_KEY),
                        dateItem.getDateFrom(), null, dateItem.getDateTo(), true,
                        dateItem.getDateToString(),
                        new ExecuteWithParamOnViewClosure<Date>() {
                            @Override
                            public void execute(@Nullable Date date) {
                                dateItem.setDateTo(date);
                                setDataObject(dateItem);
                            }
                        },
                        new ExecuteOnViewClosure() {
                            @Override
                            public void execute() {
                                dateItem.setDateTo(null);
                                setDataObject(dateItem);
                            }
                        });
            }

            /**
             * With a date, the field shows it and its icon clears it. Without one, the field shows
             * the placeholder and its icon opens the picker.
             */
            private void setDateField(TextView textView, ImageView iconView, RelativeLayout layout,
                                      String placeholder, final @Nullable Date minDate,
                                      final @Nullable Date maxDate, final @Nullable Date date,
                                      final boolean isEndOfDay, String dateString,
                                      final ExecuteWithParamOnViewClosure<Date> onDateSelected,
                                      final ExecuteOnViewClosure onDateClear) {
                if (date != null) {
                    textView.setText(dateString);
                    textView.setTextColor(Color.BLACK);
                    iconView.setImageDrawable(ResourcesCompat.getDrawable(itemView.getResources(), R.drawable.ic_tag_filter_clear_date_selector, null));
                    iconView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onDateClear.execute();
                        }
                    });
                } else {
                    textView.setText(placeholder);
                    textView.setTextColor(itemView.getResources().getColor(R.color.tag_filter_empty_date_color));
                    iconView.setImageDrawable(ResourcesCompat.getDrawable(itemView.getResources(), R.drawable.ic_tag_filter_date_selector, null));
                    iconView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showDatePicker(minDate, maxDate, date, isEndOfDay, onDateSelected);
                        }
                    });
                }
                // A tap on the field itself always opens the picker at the current value, even
                // when a date is set.
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDatePicker(minDate, maxDate, date, isEndOfDay, onDateSelected);
                    }
                });
            }

            /**
             * Does nothing while a dialog from this holder is showing. The picker starts at the
             * given date or today, in the default time zone. A from pick becomes the start of the
             * chosen day, 00:00:00.000, and a to pick its end, 23:59:59.999, in the device's time
             * zone.
             */
            private void showDatePicker(final Date minDate, final Date maxDate,
                                        final Date date, final boolean isEndOfDay,
                                        final ExecuteWithParamOnViewClosure<Date> onDateSelected) {
                if (datePickerDialog != null && datePickerDialog.isShowing()) {
                    return;
                }
                GarnetecLogger.logInfo("NGPA", "Open DatePicker");
                Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
                if (date != null) {
                    calendar.setTime(date);
                } else {
                    calendar.setTime(new Date());
                }
                datePickerDialog = new DatePickerDialog(itemView.getContext(),
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                                int hours = 0;
                                // Hours and minutes plus seconds are set to the last value of the
                                // day only for the to field; the from field keeps zeros.
                                if (isEndOfDay) {
                                    hours = 23;
                                }
                                int minutesSeconds = 0;
                                if (isEndOfDay) {
                                    minutesSeconds = 59;
                                }
                                Calendar newCal = Calendar.getInstance();
                                newCal.set(year, month, day);
                                newCal.set(Calendar.HOUR_OF_DAY, hours);
                                newCal.set(Calendar.MINUTE, minutesSeconds);
                                newCal.set(Calendar.SECOND, minutesSeconds);
                                newCal.set(Calendar.MILLISECOND, isEndOfDay ? 999 : 0);
                                onDateSelected.execute(newCal.getTime());
                                // Cleared after a pick. A dialog dismissed without a pick stays
                                // referenced, but it no longer shows, so the guard lets the next
                                // one open.
                                datePickerDialog = null;
                            }
                        },
                        calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH));
                // Limits are applied only for the ends that are set; a null bound leaves the
                // picker open on that side.
                if (minDate != null) {
                    datePickerDialog.getDatePicker().setMinDate(minDate.getTime());
                }
                if (maxDate != null) {
                    datePickerDialog.getDatePicker().setMaxDate(maxDate.getTime());
                }
                datePickerDialog.show();
            }
        }

        /**
         * Draws a chip row from availableChips, a copy of the item's chips that search narrows.
         * The semaphore guards swaps of that copy between binding, search and clearSearch.
         * registeredClosures lists the closures this holder added to the shared lists, so a rebind
         * removes them first and a recycled holder stops updating chips it no longer shows.
         */
        protected class ChipsTagViewHolder extends RecyclerView.ViewHolder {

            private ChipGroup chipGroup;
            private ChipsTagsItem chipsTagsItem;
            private List<TagItem> availableChips = new LinkedList<>();
            private Semaphore changeAvailableChipsSemaphore = new Semaphore(1, true);
            private List<ExecuteOnViewClosure> registeredClosures = new LinkedList<>();

            public ChipsTagViewHolder(View itemView) {
                super(itemView);
                chipGroup = itemView.findViewById(R.id.chip_group);
            }

            public void setDataObject(@Nullable ChipsTagsItem item) {
                // A fresh copy is taken when the item differs by id or identity, or when the local
                // copy's size differs from the item's, as after a search; an active search is then
                // applied again. Otherwise a holder with nothing to draw returns.
                // setDataObject(null) takes that path and redraws from the current copy.
                if (item != null && (chipsTagsItem == null || !chipsTagsItem.getId().equals(item.getId()) ||
                        !chipsTagsItem.equals(item) ||
                        chipsTagsItem.getAvailableChips().size() != availableChips.size())) {
                    try {
                        // An interrupted wait is only logged, and the code goes on without the
                        // permit.
                        changeAvailableChipsSemaphore.acquire();
                    } catch (InterruptedException e) {
                        GarnetecLogger.logError(TAG, e);
                    }

                    chipsTagsItem = item;
                    availableChips = new LinkedList<>(item.getAvailableChips());
                    // Released only when the permit is held, so an interrupted acquire does not
                    // raise the count above one.
                    if (changeAvailableChipsSemaphore.availablePermits() == 0) {
                        changeAvailableChipsSemaphore.release();
                    }

                    // Called after the release, because search acquires the same semaphore and a
                    // Semaphore is not reentrant.
                    if (searchString != null) {
                        search(searchString);
                    }
                } else if (chipsTagsItem == null || availableChips.isEmpty()) {
                    return;
                }
                if (chipsTagsItem != null) {
                    final ChipsTagsItem boundItem = chipsTagsItem;
                    // boundItem makes closures left on an item this holder no longer shows do
                    // nothing; a search through them reports no match.
                    chipsTagsItem.setOnSearchClosure(new ExecuteWithParamReturnOnViewClosure<Boolean, String>() {
                        @Override
                        public Boolean execute(@Nonnull String searchString) {
                            if (boundItem != chipsTagsItem) return false;
                            return search(searchString);
                        }
                    });
                    chipsTagsItem.setOnClearSearchClosure(new ExecuteOnViewClosure() {
                        @Override
                        public void execute() {
                            if (boundItem == chipsTagsItem) clearSearch();
                        }
                    });
                }
                // Chips are rebuilt from scratch, and the closures from the last build are
                // unregistered first.
                chipGroup.removeAllViews();
                onEnabledTagsChanged.removeAll(registeredClosures);
                for (List<ExecuteOnViewClosure> closures : onSelectedTagsChanged.values()) {
                    closures.removeAll(registeredClosures);
                }
                registeredClosures.clear();
                // The permit is held for the whole build loop, so search and clearSearch wait
                // until every chip is created.
                try {
                    changeAvailableChipsSemaphore.acquire();
                } catch (InterruptedException e) {
                    GarnetecLogger.logError(TAG, e);
                }
                for (final TagItem chipItem : availableChips) {
                    final Chip chip = new Chip(new ContextThemeWrapper(itemView.getContext(),
                            R.style.Theme_MaterialComponents_Light_NoActionBar));
                    chip.setChipEndPadding(0);
                    chip.setText(chipItem.getTitle());
                    chip.setTextStartPaddingResource(R.dimen.tag_filter_chip_horizontal_padding);
                    chip.setTextEndPaddingResource(R.dimen.tag_filter_chip_horizontal_end_padding);
                    chip.setTextAppearance(R.style.GarnetecBaseTheme_TextView_Roboto);
                    chip.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemView.getResources().
                            getDimensionPixelSize(R.dimen.tag_filter_chip_text_size));
                    // A ColorStateList uses the first state set that matches: the selected text
                    // colour, then a disabled colour, then the default chip text colour.
                    chip.setTextColor(new ColorStateList(
                            new int[][]{
                                    new int[]{android.R.attr.state_selected},
                                    new int[]{-android.R.attr.state_enabled},
                                    new int[]{android.R.attr.defaultValue},
                                    new int[]{}
                            },
                            new int[]{
                                    accentTextColor,
                                    itemView.getResources().getColor(R.color.nspa_disabled_add_tags),
                                    itemView.getResources().getColor(R.color.tag_filter_chip_text_color),
                                    itemView.getResources().getColor(R.color.tag_filter_chip_text_color)
                            }
                    ));

                    // Icon
                    if (chipItem.loadIconDrawable(itemView) != null) {
                        chip.setChipIconSizeResource(R.dimen.tag_filter_chip_icon_size);
                        chip.setIconStartPaddingResource(R.dimen.tag_filter_chip_horizontal_padding);
                        chip.setTextStartPadding(0);
                        chip.setIconEndPaddingResource(R.dimen.tag_filter_chip_icon_end_padding);
                        chip.setChipIcon(chipItem.loadIconDrawable(itemView));
                        chip.setChipIconTint(new ColorStateList(
                                new int[][]{
                                        new int[]{android.R.attr.state_selected},
                                        new int[]{-android.R.attr.state_enabled},
                                        new int[]{android.R.attr.defaultValue},
                                        new int[]{}
                                },
                                new int[]{
                                        accentTextColor,
                                        itemView.getResources().getColor(R.color.nspa_disabled_add_tags),
                                        itemView.getResources().getColor(R.color.tag_filter_chip_text_color),
                                        itemView.getResources().getColor(R.color.tag_filter_chip_text_color)
                                }
                        ));
                        chip.setChipIconVisible(true);
                    } else {
                        chip.setChipIconVisible(false);
                    }

                    // The stroke is transparent when selected, so a checked chip shows only its
                    // accent fill.
                    chip.setChipStrokeWidth(1);
                    chip.setChipStrokeColor(new ColorStateList(
                            new int[][]{
                                    new int[]{android.R.attr.state_selected},
                                    new int[]{-android.R.attr.state_enabled},
                                    new int[]{android.R.attr.defaultValue},
                                    new int[]{}
                            },
                            new int[]{
                                    Color.TRANSPARENT,
                                    itemView.getResources().getColor(R.color.nspa_disabled_add_tags),
                                    itemView.getResources().getColor(R.color.tag_filter_chip_border_color),
                                    itemView.getResources().getColor(R.color.tag_filter_chip_border_color)
                            }
                    ));

                    // Checked chips are filled with the accent colour; others stay transparent.
                    chip.setChipBackgroundColor(new ColorStateList(
                            new int[][]{
                                    new int[]{android.R.attr.state_selected},
                                    new int[]{android.R.attr.defaultValue},
                                    new int[]{}
                            },
                            new int[]{
                                    accentColor,
                                    Color.TRANSPARENT,
                                    Color.TRANSPARENT

                            }
                    ));

                    // Turning off the minimum touch target lets the chip take the height set
                    // below.
                    chip.setEnsureMinTouchTargetSize(false);
                    chip.setHeight(itemView.getResources().
                            getDimensionPixelSize(R.dimen.tag_filter_chip_select_height));
                    chip.setEllipsize(TextUtils.TruncateAt.END);
                    chip.setCheckedIconVisible(false);
                    chip.setCloseIconVisible(false);
                    // Checkable with the check mark hidden, so being checked shows only through
                    // colours.
                    chip.setCheckable(true);
                    // The ripple is translucent white on unchecked chips and the accent colour on
                    // checked ones.
                    chip.setRippleColor(new ColorStateList(
                            new int[][]{
                                    new int[]{-android.R.attr.state_checked},
                                    new int[]{android.R.attr.state_checked},

                            },
                            new int[]{
                                    androidx.core.graphics.ColorUtils.setAlphaComponent(Color.WHITE, 75),
                                    accentColor
                            }
                    ));
                    chip.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            // Unchecking removes the tag; checking adds it only under the limit.
                            // Example: with a limit of 2 and two picked, a third check adds
                            // nothing, and the selected notification posts setChecked(false),
                            // which unchecks the chip again. Every chip then re-evaluates whether
                            // it is enabled.
                            if (!isChecked && selectedTags.containsKey(chipItem.getId())) {
                                selectedTags.remove(chipItem.getId());
                            } else if (isChecked && !selectedTags.containsKey(chipItem.getId())) {
                                if (maxSelectableTags == 0 || maxSelectableTags > selectedTags.size()) {
                                    selectedTags.put(chipItem.getId(), chipItem);
                                }
                            }
                            notifySelectedTagsChanged(chipItem.getId());
                            notifyEnabledTagsChanged();
                        }
                    });
                    // At the limit only unchecked chips are disabled, so checked ones can still be
                    // unchecked; unchecking one enables the rest again.
                    ExecuteOnViewClosure onEnabledClosure = new ExecuteOnViewClosure() {
                        @Override
                        public void execute() {
                            if (!selectedTags.containsKey(chipItem.getId())) {
                                boolean isEnabled = (maxSelectableTags == 0 || maxSelectableTags > selectedTags.size());
                                chip.setEnabled(isEnabled);
                                chip.setClickable(isEnabled);
                            }
                        }
                    };
                    onEnabledTagsChanged.add(onEnabledClosure);
                    registeredClosures.add(onEnabledClosure);
                    // Posted to the main looper; it sets the chip from selectedTags, so chips for
                    // the same tag in other rows follow.
                    ExecuteOnViewClosure onSelectedClosure = new ExecuteOnViewClosure() {
                        @Override
                        public void execute() {
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    chip.setChecked(selectedTags.containsKey(chipItem.getId()));
                                }
                            });
                        }
                    };
                    addOnSelectedTagsChanged(chipItem.getId(), onSelectedClosure);
                    registeredClosures.add(onSelectedClosure);
                    // The listener is already attached, so an initially checked chip runs it once.
                    // Its id is already selected, so nothing is added, but both notifications run.
                    chip.setChecked(selectedTags.containsKey(chipItem.getId()));
                    chipGroup.addView(chip);
                }
                if (changeAvailableChipsSemaphore.availablePermits() == 0) {
                    changeAvailableChipsSemaphore.release();
                }
            }

            /**
             * Puts the full chip list back only when search had narrowed it, then redraws with
             * setDataObject(null) on the main looper. When the sizes already match, nothing
             * happens.
             */
            public void clearSearch() {
                try {
                    changeAvailableChipsSemaphore.acquire();
                } catch (InterruptedException e) {
                    GarnetecLogger.logError(TAG, e);
                }
                // Size is the only test: a search that removed no chips leaves the copy equal in
                // size, so no redraw is needed.
                if (availableChips.size() != chipsTagsItem.getAvailableChips().size()) {
                    availableChips = new LinkedList<>(chipsTagsItem.getAvailableChips());
                } else {
                    if (changeAvailableChipsSemaphore.availablePermits() == 0) {
                        changeAvailableChipsSemaphore.release();
                    }
                    return;
                }
                if (changeAvailableChipsSemaphore.availablePermits() == 0) {
                    changeAvailableChipsSemaphore.release();
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        setDataObject(null);
                    }
                });
            }

            /**
             * Empty text restores all chips and counts as a match. Otherwise the copy keeps only
             * chips whose title contains the text, ignoring case, and the result says whether any
             * are left. Chips are not redrawn here. The adapter's refresh rebinds this holder,
             * which sees the size change, takes a fresh copy and applies searchString again before
             * drawing.
             */
            public boolean search(String value) {
                if (value.isEmpty()) {
                    clearSearch();
                    return true;
                }
                try {
                    changeAvailableChipsSemaphore.acquire();
                } catch (InterruptedException e) {
                    GarnetecLogger.logError(TAG, e);
                }
                Iterator<TagItem> iterator = availableChips.iterator();
                while (iterator.hasNext()) {
                    if (!iterator.next().getTitle().toLowerCase().
                            contains(value.toLowerCase())) {
                        iterator.remove();
                    }
                }
                if (changeAvailableChipsSemaphore.availablePermits() == 0) {
                    changeAvailableChipsSemaphore.release();
                }
                // False sends the row to the adapter's removal map for this search.
                return !availableChips.isEmpty();
            }
        }

        /**
         * Shows the localized not-found title and text.
         */
        protected class SearchPlaceholderViewHolder extends RecyclerView.ViewHolder {

            private final TextView placeholderTitle;
            private final TextView placeholderText;

            public SearchPlaceholderViewHolder(@Nonnull View itemView) {
                super(itemView);
                itemView.setOnClickListener(null);
                placeholderTitle = itemView.findViewById(R.id.text_placeholder_title);
                placeholderText = itemView.findViewById(R.id.text_placeholder);
            }

            public void setDataObject(@Nonnull SearchPlaceholderItem item) {
                placeholderTitle.setText(item.getTitle());
                placeholderText.setText(item.getText());
            }
        }
    }

    /**
     * Common type of every row. getId lets search match group titles to children and lets chip
     * holders tell items apart.
     */
    public interface RecyclerTagItem {
        String getId();
    }

    /**
     * Plain section titles, such as custom values and period, have no id, so a search never keeps
     * them; group titles carry the parent id.
     */
    private class TitleTagItem implements RecyclerTagItem {
        private String title;
        private String id;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        @Override
        @Nullable
        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }

    /**
     * Holds the values list by reference and the value highlighted in its row; its id is a fixed
     * string.
     */
    private class CustomValuesRecyclerTagItem implements RecyclerTagItem {
        private List<String> availableCustomValues;
        private String filteredCustomValue;

        public CustomValuesRecyclerTagItem(List<String> availableCustomValues, String filteredCustomValue) {
            this.availableCustomValues = availableCustomValues;
            this.filteredCustomValue = filteredCustomValue;
        }

        public List<String> getAvailableCustomValues() {
            return availableCustomValues;
        }

        public String getFilteredCustomValue() {
            return filteredCustomValue;
        }

        public void setFilteredCustomValue(String filteredCustomValue) {
            this.filteredCustomValue = filteredCustomValue;
        }

        @Override
        public String getId() {
            return "03";
        }
    }

    /**
     * Wraps a tag so the adapter draws it as a custom row; since it is not a TagItem, search mode
     * hides it.
     */
    private class CustomTagItem implements RecyclerTagItem {
        private TagItem tagItem;

        public CustomTagItem(TagItem tagItem) {
            this.tagItem = tagItem;
        }

        public TagItem getTagItem() {
            return tagItem;
        }

        public void setTagItem(TagItem tagItem) {
            this.tagItem = tagItem;
        }

        @Override
        public String getId() {
            return tagItem.getId();
        }
    }

    /**
     * The constructor calls loadIconDrawable on each chip with the parent's view. search and
     * clearSearch forward to whichever holder last bound this item; with none bound, search
     * reports no match.
     */
    private class ChipsTagsItem implements RecyclerTagItem {
        private String parentId;
        private List<TagItem> availableChips;
        private ExecuteWithParamReturnOnViewClosure<Boolean, String> onSearchClosure;
        private ExecuteOnViewClosure onClearSearchClosure;

        public ChipsTagsItem(@Nullable String parentId, BaseNavigationActorView view,
                             List<TagItem> availableChips) {
            this.parentId = parentId;
            this.availableChips = availableChips;
            for (TagItem tagItem : availableChips) {
                tagItem.loadIconDrawable(view.getView());
            }
        }

        /**
         * Returns the bound holder's answer, true when any chip still matches.
         */
        public boolean search(String value) {
            if (onSearchClosure != null) {
                return onSearchClosure.execute(value);
            }
            return false;
        }

        public void clearSearch() {
            if (onClearSearchClosure != null) onClearSearchClosure.execute();
        }

        public List<TagItem> getAvailableChips() {
            return availableChips;
        }

        public void setOnSearchClosure(ExecuteWithParamReturnOnViewClosure<Boolean, String> onSearchClosure) {
            this.onSearchClosure = onSearchClosure;
        }

        public void setOnClearSearchClosure(ExecuteOnViewClosure onClearSearchClosure) {
            this.onClearSearchClosure = onClearSearchClosure;
        }

        @Nullable
        public String getParentId() {
            return parentId;
        }

        @Override
        public String getId() {
            // The parent id when set, or else a fixed prefix followed by the chip count: with no
            // parent and 4 chips the id is "02" followed by 4.
            return parentId == null ? "02" + availableChips.size() : parentId;
        }
    }

    /**
     * Its id is the localized title.
     */
    private class SearchPlaceholderItem implements RecyclerTagItem {
        public String getTitle() {
            return LocalizationManager.getClassLocalizedString(TagFilter.class, LOCALIZATION_NOT_FOUND_TITLE_KEY);
        }

        public String getText() {
            return LocalizationManager.getClassLocalizedString(TagFilter.class, LOCALIZATION_NOT_FOUND_TEXT_KEY);
        }

        @Override
        public String getId() {
            return getTitle();
        }
    }

    /**
     * Returned by getFilterByDateItem as the applied range, and used directly as the date row
     * item. Each string getter returns null when its end is unset.
     */
    public class FilterByDateItem implements RecyclerTagItem {
        private Date dateFrom;
        private Date dateTo;

        public Date getDateFrom() {
            return dateFrom;
        }

        public void setDateFrom(Date dateFrom) {
            this.dateFrom = dateFrom;
        }

        public Date getDateTo() {
            return dateTo;
        }

        public void setDateTo(Date dateTo) {
            this.dateTo = dateTo;
        }

        public String getDateFromString() {
            if (getDateFrom() == null) return null;
            return getDateString(getDateFrom());
        }

        public String getDateToString() {
            if (getDateTo() == null) return null;
            return getDateString(getDateTo());
        }

        /**
         * Formats as day.month.year, with the locale of the app's selected language.
         */
        private String getDateString(@Nonnull Date date) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            calendar.setTimeZone(TimeZone.getTimeZone("UTC"));
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd.MM.yyyy", new Locale(AppConfigurationManager.getInstance().getSelectedLanguage()));
            return simpleDateFormat.format(calendar.getTime());
        }

        /**
         * Empties both ends; the row then shows both placeholders.
         */
        public void clear() {
            dateFrom = null;
            dateTo = null;
        }

        @Override
        public String getId() {
            return "01";
        }
    }

    /**
     * Names serve as keys of the view type map through toString; only chips is looked up there.
     */
    public enum TagViewTypes {
        chips,
        rows
    }

    /**
     * Each getter fills in its default on first read when the value is missing. Both flags default
     * to false, view types to an empty map, and a null or empty date field to "createdAt".
     */
    public static class TagFilterViewOptions {
        private HashMap<String, List<String>> viewType;
        private Boolean isSearchEnabled;
        private Boolean isFilterByDateEnabled;
        private String dateFilterField;
        private List<TagSelectionStage> tagSelectionStages = new LinkedList<>();

        public HashMap<String, List<String>> getViewType() {
            if (viewType == null) {
                viewType = new HashMap<>();
            }
            return viewType;
        }

        public void setViewType(HashMap<String, List<String>> viewType) {
            this.viewType = viewType;
        }

        /**
         * A null flag is stored as false on first read, so later reads skip the check.
         */
        public boolean getSearchEnabled() {
            if (isSearchEnabled == null) {
                isSearchEnabled = false;
            }
            return isSearchEnabled;
        }

        public void setSearchEnabled(Boolean searchEnabled) {
            isSearchEnabled = searchEnabled;
        }

        public boolean isFilterByDateEnabled() {
            if (isFilterByDateEnabled == null) {
                isFilterByDateEnabled = false;
            }
            return isFilterByDateEnabled;
        }

        public void setFilterByDateEnabled(boolean filterByDateEnabled) {
            isFilterByDateEnabled = filterByDateEnabled;
        }

        /**
         * An empty string is treated like null and replaced by "createdAt".
         */
        public String getDateFilterField() {
            if (dateFilterField == null || dateFilterField.isEmpty()) dateFilterField = "createdAt";
            return dateFilterField;
        }

        public void setDateFilterField(String dateFilterField) {
            this.dateFilterField = dateFilterField;
        }

        public List<TagSelectionStage> getTagSelectionStages() {
            return tagSelectionStages;
        }

        public void setTagSelectionStages(List<TagSelectionStage> tagSelectionStages) {
            this.tagSelectionStages = tagSelectionStages;
        }
    }

    /**
     * The view type falls back to rows. showSelectCatalogFilter fills the stage tags.
     */
    public static class TagSelectionStage {
        private String id;
        private String title;
        private String subtitle;
        private TagViewTypes tagViewType;

        private List<RecyclerTagItem> availableStageTags;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        /**
         * Falls back to the localized default title and keeps it in the field, so later reads skip
         * the lookup.
         */
        public String getTitle() {
            if (title == null || title.isEmpty()) {
                title = LocalizationManager.getLocalizedString(LOCALIZATION_TAG_SELECTION_KEY,
                        LOCALIZATION_TAG_SELECTION_TITLE_TEXT_KEY);
            }
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSubtitle() {
            if (subtitle == null || subtitle.isEmpty()) {
                subtitle = LocalizationManager.getLocalizedString(LOCALIZATION_TAG_SELECTION_KEY,
                        LOCALIZATION_TAG_SELECTION_SUBTITLE_TEXT_KEY);
            }
            return subtitle;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        /**
         * Never returns null: a missing type is set to rows on first read.
         */
        @Nonnull
        public TagViewTypes getTagViewType() {
            if (tagViewType == null) {
                tagViewType = TagViewTypes.rows;
            }
            return tagViewType;
        }

        public void setTagViewType(TagViewTypes tagViewType) {
            this.tagViewType = tagViewType;
        }

        public void setAvailableStageTags(List<RecyclerTagItem> availableStageTags) {
            this.availableStageTags = availableStageTags;
        }

        public List<RecyclerTagItem> getAvailableStageTags() {
            return availableStageTags;
        }
    }
}
