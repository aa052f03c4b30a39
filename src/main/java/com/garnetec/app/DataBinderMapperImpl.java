/*
 * Maps data-binding layout ids, layout tags and property ids for this module, and lists the
 * mappers of the base adapters library and the com.garnetec.core module as dependencies. Both
 * layout tables are empty, so getDataBinder returns null and getLayoutId returns 0 for every
 * input. convertBrIdToString answers from a 97-entry table that mirrors the constants in BR. The
 * nested holder classes are initialized by the JVM on first access, so each table fills only when
 * a lookup first needs it.
 */
package com.garnetec.app;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Created with capacity 0 and never filled, so get returns SparseIntArray's default of 0 for
   * every key.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(0);

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // A value above 0 would mean the layout is known here; with the empty table this branch is
    // skipped and the method ends at return null.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // Returning early on a null or empty array keeps views[0] below from throwing
    // NullPointerException or ArrayIndexOutOfBoundsException.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // 0 is the not-found result both for a null tag and for a tag absent from the map, so callers
    // cannot tell the two apart.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The map is empty, so tmpVal is null for every tag and 0 is returned; the null check avoids a
    // NullPointerException from unboxing.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id with no entry: 85 gives "title", while 97 or -1 gives
    // null, and null is passed straight to the caller.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 2 fits the two mappers added below; each call builds new instances rather than
    // reusing earlier ones.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.garnetec.core.DataBinderMapperImpl());
    return result;
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(0);
  }

  private static class InnerBrLookup {
    /**
     * Capacity 97 matches the 97 puts below, ids 0 through 96, so the array does not need to grow
     * while it fills.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(97);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "accentColor");
      sKeys.put(2, "actionText");
      sKeys.put(3, "active");
      sKeys.put(4, "actor");
      sKeys.put(5, "actorView");
      sKeys.put(6, "adapter");
      sKeys.put(7, "addAttachmentItem");
      sKeys.put(8, "allowAddAttach");
      sKeys.put(9, "amount");
      sKeys.put(10, "anyAchievementReached");
      sKeys.put(11, "attachmentPreviewItem");
      sKeys.put(12, "attachments");
      sKeys.put(13, "authorName");
      sKeys.put(14, "authorNameColor");
      sKeys.put(15, "authorProfile");
      sKeys.put(16, "background");
      sKeys.put(17, "backgroundColor");
      sKeys.put(18, "beginAtColor");
      sKeys.put(19, "button");
      sKeys.put(20, "childItemsLoaded");
      sKeys.put(21, "comment");
      sKeys.put(22, "commentItem");
      sKeys.put(23, "commentsRecyclerView");
      sKeys.put(24, "commentsView");
      sKeys.put(25, "completedTaskCount");
      sKeys.put(26, "custom");
      sKeys.put(27, "deeplinkContainsNewUnreadItem");
      sKeys.put(28, "errorFileSize");
      sKeys.put(29, "eventCatalogItem");
      sKeys.put(30, "expandButtonIcon");
      sKeys.put(31, "expandText");
      sKeys.put(32, "expandable");
      sKeys.put(33, "expanded");
      sKeys.put(34, "fileAttachment");
      sKeys.put(35, "goal");
      sKeys.put(36, "hasLogo");
      sKeys.put(37, "hasMenu");
      sKeys.put(38, "header");
      sKeys.put(39, "hint");
      sKeys.put(40, "iconSize");
      sKeys.put(41, "iconTextSize");
      sKeys.put(42, "ignoreDeeplinkOnOpen");
      sKeys.put(43, "imageFileId");
      sKeys.put(44, "infiniteScrollItem");
      sKeys.put(45, "isExpandable");
      sKeys.put(46, "item");
      sKeys.put(47, "itemBadgeText");
      sKeys.put(48, "itemParent");
      sKeys.put(49, "itemParentView");
      sKeys.put(50, "lastMessageOrCreateDate");
      sKeys.put(51, "levelText");
      sKeys.put(52, "likeCountText");
      sKeys.put(53, "likeIcon");
      sKeys.put(54, "likeTextColor");
      sKeys.put(55, "live");
      sKeys.put(56, "localNotification");
      sKeys.put(57, "memberCount");
      sKeys.put(58, "menuItem");
      sKeys.put(59, "menuListActor");
      sKeys.put(60, "message");
      sKeys.put(61, "messenger");
      sKeys.put(62, "navigationActor");
      sKeys.put(63, "otherUser");
      sKeys.put(64, "placeholderItem");
      sKeys.put(65, "preparedMessage");
      sKeys.put(66, "profileHeader");
      sKeys.put(67, "progressText");
      sKeys.put(68, "progressVisible");
      sKeys.put(69, "replyButtonItem");
      sKeys.put(70, "reversedLayout");
      sKeys.put(71, "room");
      sKeys.put(72, "sectionItem");
      sKeys.put(73, "shareButtonIcon");
      sKeys.put(74, "showAllButton");
      sKeys.put(75, "showAttachments");
      sKeys.put(76, "showBadge");
      sKeys.put(77, "showEventSpeakers");
      sKeys.put(78, "showMessageText");
      sKeys.put(79, "showOpenButton");
      sKeys.put(80, "showSpeakerWork");
      sKeys.put(81, "showTags");
      sKeys.put(82, "subtitle");
      sKeys.put(83, "teaser");
      sKeys.put(84, "time");
      sKeys.put(85, "title");
      sKeys.put(86, "titleOrName");
      sKeys.put(87, "totalTaskCount");
      sKeys.put(88, "unreadCount");
      sKeys.put(89, "unreadCountColor");
      sKeys.put(90, "unreadCountString");
      sKeys.put(91, "uploadAttachmentState");
      sKeys.put(92, "userStatusContainerBackgroundRes");
      sKeys.put(93, "userStatusContainerBackgroundStrokeWidth");
      sKeys.put(94, "userStatusContainerSize");
      sKeys.put(95, "userStatusIconRes");
      // The last entry, 96, must match BR.userStatusIconSize; a new BR field needs its own put
      // here, or its id converts to null.
      sKeys.put(96, "userStatusIconSize");
    }
  }
}
