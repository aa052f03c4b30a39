/*
 * Maps this module's Android layout resource ids and root-view tags to data binding objects, and
 * maps binding variable ids to their names. A binding lookup starts in getDataBinder. It turns the
 * R.layout id into a dense internal id through INTERNAL_LAYOUT_ID_LOOKUP, requires the root view
 * to carry a tag, and picks one of three internalGetViewDataBinding methods by bands of fifty ids.
 * The chosen method compares the tag with the exact expected layout path and constructs the
 * matching BindingImpl class, or throws if the tag differs. getLayoutId runs the opposite way,
 * from tag string to resource id, through InnerLayoutIdLookup, and convertBrIdToString reads
 * InnerBrLookup. All tables are static, filled once by static initializers and only read
 * afterwards.
 */
package com.garnetec.core;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garnetec.core.databinding.FragmentAgendaPageActorBindingImpl;
import com.garnetec.core.databinding.FragmentEventsPageActorBindingImpl;
import com.garnetec.core.databinding.FragmentGembaPostPageActorBindingImpl;
import com.garnetec.core.databinding.FragmentInitLoadingScreenBindingImpl;
import com.garnetec.core.databinding.FragmentMessengerChatActorBindingImpl;
import com.garnetec.core.databinding.FragmentNewGembaPostActorBindingImpl;
import com.garnetec.core.databinding.FragmentNewSocialPostActorBindingImpl;
import com.garnetec.core.databinding.FragmentNewsPageActorBindingImpl;
import com.garnetec.core.databinding.FragmentSocialPostPageActorBindingImpl;
import com.garnetec.core.databinding.FragmentStackNavigationBindingImpl;
import com.garnetec.core.databinding.FragmentVideoPageActorBindingImpl;
import com.garnetec.core.databinding.ItemHeaderMessageBindingImpl;
import com.garnetec.core.databinding.ItemHeaderNotReadMessageBindingImpl;
import com.garnetec.core.databinding.ItemIncomingMessageBindingImpl;
import com.garnetec.core.databinding.ItemInfiniteScrollBindingImpl;
import com.garnetec.core.databinding.ItemMembersChangeMessageBindingImpl;
import com.garnetec.core.databinding.ItemOutgoingMessageBindingImpl;
import com.garnetec.core.databinding.LocalNotificationLayoutBindingImpl;
import com.garnetec.core.databinding.PartialAchievementItemBindingImpl;
import com.garnetec.core.databinding.PartialAddAttachmentPreviewItemBindingImpl;
import com.garnetec.core.databinding.PartialAgendaCatalogItemBindingImpl;
import com.garnetec.core.databinding.PartialAgendaCatalogTitleItemBindingImpl;
import com.garnetec.core.databinding.PartialApaAgendaCatalogItemBindingImpl;
import com.garnetec.core.databinding.PartialAreaCatalogItemBindingImpl;
import com.garnetec.core.databinding.PartialAttachmentPreviewItemBindingImpl;
import com.garnetec.core.databinding.PartialBaseCatalogItemBindingImpl;
import com.garnetec.core.databinding.PartialBaseCatalogLoadingItemIndicatorBindingImpl;
import com.garnetec.core.databinding.PartialCommentItemBindingImpl;
import com.garnetec.core.databinding.PartialCommentsDeleteIndicatorBindingImpl;
import com.garnetec.core.databinding.PartialCommentsEditBindingImpl;
import com.garnetec.core.databinding.PartialCommentsLoadingItemIndicatorBindingImpl;
import com.garnetec.core.databinding.PartialContactCatalogItemBindingImpl;
import com.garnetec.core.databinding.PartialCourseItemBindingImpl;
import com.garnetec.core.databinding.PartialCpaAgendaCatalogItemBindingImpl;
import com.garnetec.core.databinding.PartialDeletedCommentItemBindingImpl;
import com.garnetec.core.databinding.PartialEventCalendarDayItemBindingImpl;
import com.garnetec.core.databinding.PartialEventCalendarItemBindingImpl;
import com.garnetec.core.databinding.PartialEventSpeakersLayoutItemBindingImpl;
import com.garnetec.core.databinding.PartialEventSpeakersLayoutSimpleItemBindingImpl;
import com.garnetec.core.databinding.PartialGembaFeedCatalogItemBindingImpl;
import com.garnetec.core.databinding.PartialGeneralCatalogIconItemBindingImpl;
import com.garnetec.core.databinding.PartialGeneralCatalogImageItemBindingImpl;
import com.garnetec.core.databinding.PartialGeneralCatalogLogoItemBindingImpl;
import com.garnetec.core.databinding.PartialGeneralCatalogNoiconItemBindingImpl;
import com.garnetec.core.databinding.PartialGeneralCatalogSmalliconItemBindingImpl;
import com.garnetec.core.databinding.PartialGeneralCatalogTilesBannerSecondLevelItemBindingImpl;
import com.garnetec.core.databinding.PartialGeneralCatalogTilesFirstLevelEventsWidgetItemBindingImpl;
import com.garnetec.core.databinding.PartialGeneralCatalogTilesFirstLevelItemBindingImpl;
import com.garnetec.core.databinding.PartialGeneralCatalogTilesLargeTextSecondLevelItemBindingImpl;
import com.garnetec.core.databinding.PartialGeneralCatalogTilesSecondLevelEventsWidgetItemBindingImpl;
import com.garnetec.core.databinding.PartialGeneralCatalogTilesSecondLevelEventsWidgetPlaceholderBindingImpl;
import com.garnetec.core.databinding.PartialGeneralCatalogTilesSecondLevelItemBindingImpl;
import com.garnetec.core.databinding.PartialGeneralCatalogTilesStoriesSecondLevelItemBindingImpl;
import com.garnetec.core.databinding.PartialGeneralCatalogTitleItemBindingImpl;
import com.garnetec.core.databinding.PartialHideCommentsItemBindingImpl;
import com.garnetec.core.databinding.PartialLoadMoreCommentItemBindingImpl;
import com.garnetec.core.databinding.PartialLoadMoreNewCommentItemBindingImpl;
import com.garnetec.core.databinding.PartialMembersPickerItemBindingImpl;
import com.garnetec.core.databinding.PartialMembersPickerLoadingItemIndicatorBindingImpl;
import com.garnetec.core.databinding.PartialMenuListItemBindingImpl;
import com.garnetec.core.databinding.PartialMenuListProfileHeaderBindingImpl;
import com.garnetec.core.databinding.PartialMenuListSectionBindingImpl;
import com.garnetec.core.databinding.PartialMessengerAddRoomMemberItemBindingImpl;
import com.garnetec.core.databinding.PartialMessengerChatListItemBindingImpl;
import com.garnetec.core.databinding.PartialMessengerNewChannelRoomItemBindingImpl;
import com.garnetec.core.databinding.PartialMessengerNewChatItemBindingImpl;
import com.garnetec.core.databinding.PartialMessengerNewGroupRoomItemBindingImpl;
import com.garnetec.core.databinding.PartialNewChannelChatContactCatalogItemBindingImpl;
import com.garnetec.core.databinding.PartialNewGroupChatContactCatalogItemBindingImpl;
import com.garnetec.core.databinding.PartialNewsBannerCatalogBindingImpl;
import com.garnetec.core.databinding.PartialNewsBannerCatalogItemBindingImpl;
import com.garnetec.core.databinding.PartialNewsCatalogItemBindingImpl;
import com.garnetec.core.databinding.PartialNotificationCampaignItemBindingImpl;
import com.garnetec.core.databinding.PartialNotificationCommentItemBindingImpl;
import com.garnetec.core.databinding.PartialNotificationFavoriteItemBindingImpl;
import com.garnetec.core.databinding.PartialNotificationGembaLikeItemBindingImpl;
import com.garnetec.core.databinding.PartialNotificationLikeItemBindingImpl;
import com.garnetec.core.databinding.PartialNotificationPointsItemBindingImpl;
import com.garnetec.core.databinding.PartialNotificationPostLikeItemBindingImpl;
import com.garnetec.core.databinding.PartialOnboardingAddTraineItemBindingImpl;
import com.garnetec.core.databinding.PartialOnboardingApprenticesListAddButtonBindingImpl;
import com.garnetec.core.databinding.PartialOnboardingApprenticesListMentoringRequestsButtonBindingImpl;
import com.garnetec.core.databinding.PartialOnboardingApprenticesListTitleBindingImpl;
import com.garnetec.core.databinding.PartialOnboardingBlockItemBindingImpl;
import com.garnetec.core.databinding.PartialOnboardingListTraineeItemBindingImpl;
import com.garnetec.core.databinding.PartialOnboardingReceivedRequestListItemBindingImpl;
import com.garnetec.core.databinding.PartialOnboardingReceivedRequestsListTitleBindingImpl;
import com.garnetec.core.databinding.PartialOnboardingSelectApprenticeItemBindingImpl;
import com.garnetec.core.databinding.PartialOnboardingSendedRequestListItemBindingImpl;
import com.garnetec.core.databinding.PartialOnboardingSendedRequestsListTitleBindingImpl;
import com.garnetec.core.databinding.PartialOnboardingTaskItemBindingImpl;
import com.garnetec.core.databinding.PartialOnboardingTitleItemBindingImpl;
import com.garnetec.core.databinding.PartialOnboardingTraineItemBindingImpl;
import com.garnetec.core.databinding.PartialPhotoCatalogItemBindingImpl;
import com.garnetec.core.databinding.PartialPlaceholderCommentItemBindingImpl;
import com.garnetec.core.databinding.PartialReplyButtonCommentItemBindingImpl;
import com.garnetec.core.databinding.PartialRoomMemberCatalogItemBindingImpl;
import com.garnetec.core.databinding.PartialShareMessengerCreateRoomItemBindingImpl;
import com.garnetec.core.databinding.PartialShareMessengerRoomListItemBindingImpl;
import com.garnetec.core.databinding.PartialShareMessengerTitleItemBindingImpl;
import com.garnetec.core.databinding.PartialSocialBlackListItemBindingImpl;
import com.garnetec.core.databinding.PartialSocialFeedCatalogItemBindingImpl;
import com.garnetec.core.databinding.PartialSocialFeedCatalogItemBindingSw600dpImpl;
import com.garnetec.core.databinding.PartialUserInfoAchievementItemBindingImpl;
import com.garnetec.core.databinding.PartialVideoCatalogItemBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Extends DataBinderMapper and overrides five of its methods: two getDataBinder variants,
 * getLayoutId, convertBrIdToString and collectDependencies. Every field is static, so instances
 * carry no state of their own, and two instances give identical answers for the same arguments.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Internal ids run from 1 to 104 with no gaps, one per layout, in alphabetical order of the
   * layout file names. The value 0 is never assigned, because SparseIntArray.get returns 0 for a
   * key it does not hold, and getDataBinder reads that 0 as "layout not handled here".
   */
  private static final int LAYOUT_FRAGMENTAGENDAPAGEACTOR = 1;

  /**
   * Adding a layout whose name sorts between existing ones means renumbering every later constant
   * by one. Any id that then crosses a multiple of fifty must have its case moved to the next
   * internalGetViewDataBinding method, because the method is chosen as (id - 1) / 50.
   */
  private static final int LAYOUT_FRAGMENTEVENTSPAGEACTOR = 2;

  /**
   * Each constant is used in exactly two places in this class: as the value of one put into
   * INTERNAL_LAYOUT_ID_LOOKUP and as one case label in an internalGetViewDataBinding method. Both
   * uses must change together, or a lookup reaches the wrong case or none.
   */
  private static final int LAYOUT_FRAGMENTGEMBAPOSTPAGEACTOR = 3;

  /**
   * For id 4 the dispatch computes (4 - 1) / 50 = 0, so this layout is built by
   * internalGetViewDataBinding0, along with all other ids from 1 through 50.
   */
  private static final int LAYOUT_FRAGMENTINITLOADINGSCREEN = 4;

  private static final int LAYOUT_FRAGMENTMESSENGERCHATACTOR = 5;

  private static final int LAYOUT_FRAGMENTNEWGEMBAPOSTACTOR = 6;

  private static final int LAYOUT_FRAGMENTNEWSOCIALPOSTACTOR = 7;

  private static final int LAYOUT_FRAGMENTNEWSPAGEACTOR = 8;

  private static final int LAYOUT_FRAGMENTSOCIALPOSTPAGEACTOR = 9;

  private static final int LAYOUT_FRAGMENTSTACKNAVIGATION = 10;

  /**
   * Id 11 is the last of the fragment_ layouts, which take ids 1 to 11. All of them sit in band 0.
   */
  private static final int LAYOUT_FRAGMENTVIDEOPAGEACTOR = 11;

  /**
   * Ids 12 to 17 are the item_ layouts. The numbering follows alphabetical file names, not any
   * grouping by screen, so item_header_message comes before item_header_not_read_message only
   * because of spelling.
   */
  private static final int LAYOUT_ITEMHEADERMESSAGE = 12;

  private static final int LAYOUT_ITEMHEADERNOTREADMESSAGE = 13;

  private static final int LAYOUT_ITEMINCOMINGMESSAGE = 14;

  private static final int LAYOUT_ITEMINFINITESCROLL = 15;

  private static final int LAYOUT_ITEMMEMBERSCHANGEMESSAGE = 16;

  private static final int LAYOUT_ITEMOUTGOINGMESSAGE = 17;

  /**
   * Id 18 sits between the item_ run (12 to 17) and the partial_ run. The reason is that local_
   * sorts between item_ and partial_.
   */
  private static final int LAYOUT_LOCALNOTIFICATIONLAYOUT = 18;

  /**
   * Id 19 is the first of the partial_ layouts. Every id from 19 to 104 names a layout with that
   * prefix, and the range is still split across the three dispatch methods purely by number, not
   * by prefix.
   */
  private static final int LAYOUT_PARTIALACHIEVEMENTITEM = 19;

  private static final int LAYOUT_PARTIALADDATTACHMENTPREVIEWITEM = 20;

  private static final int LAYOUT_PARTIALAGENDACATALOGITEM = 21;

  private static final int LAYOUT_PARTIALAGENDACATALOGTITLEITEM = 22;

  private static final int LAYOUT_PARTIALAPAAGENDACATALOGITEM = 23;

  private static final int LAYOUT_PARTIALAREACATALOGITEM = 24;

  private static final int LAYOUT_PARTIALATTACHMENTPREVIEWITEM = 25;

  private static final int LAYOUT_PARTIALBASECATALOGITEM = 26;

  private static final int LAYOUT_PARTIALBASECATALOGLOADINGITEMINDICATOR = 27;

  private static final int LAYOUT_PARTIALCOMMENTITEM = 28;

  private static final int LAYOUT_PARTIALCOMMENTSDELETEINDICATOR = 29;

  private static final int LAYOUT_PARTIALCOMMENTSEDIT = 30;

  private static final int LAYOUT_PARTIALCOMMENTSLOADINGITEMINDICATOR = 31;

  private static final int LAYOUT_PARTIALCONTACTCATALOGITEM = 32;

  private static final int LAYOUT_PARTIALCOURSEITEM = 33;

  private static final int LAYOUT_PARTIALCPAAGENDACATALOGITEM = 34;

  private static final int LAYOUT_PARTIALDELETEDCOMMENTITEM = 35;

  private static final int LAYOUT_PARTIALEVENTCALENDARDAYITEM = 36;

  private static final int LAYOUT_PARTIALEVENTCALENDARITEM = 37;

  private static final int LAYOUT_PARTIALEVENTSPEAKERSLAYOUTITEM = 38;

  private static final int LAYOUT_PARTIALEVENTSPEAKERSLAYOUTSIMPLEITEM = 39;

  private static final int LAYOUT_PARTIALGEMBAFEEDCATALOGITEM = 40;

  private static final int LAYOUT_PARTIALGENERALCATALOGICONITEM = 41;

  private static final int LAYOUT_PARTIALGENERALCATALOGIMAGEITEM = 42;

  private static final int LAYOUT_PARTIALGENERALCATALOGLOGOITEM = 43;

  private static final int LAYOUT_PARTIALGENERALCATALOGNOICONITEM = 44;

  private static final int LAYOUT_PARTIALGENERALCATALOGSMALLICONITEM = 45;

  /**
   * Ids 41 to 54 all belong to partial_general_catalog_ layouts. This run crosses the band
   * boundary after id 50, so its cases are split between internalGetViewDataBinding0 (41 to 50)
   * and internalGetViewDataBinding1 (51 to 54).
   */
  private static final int LAYOUT_PARTIALGENERALCATALOGTILESBANNERSECONDLEVELITEM = 46;

  private static final int LAYOUT_PARTIALGENERALCATALOGTILESFIRSTLEVELEVENTSWIDGETITEM = 47;

  private static final int LAYOUT_PARTIALGENERALCATALOGTILESFIRSTLEVELITEM = 48;

  private static final int LAYOUT_PARTIALGENERALCATALOGTILESLARGETEXTSECONDLEVELITEM = 49;

  /**
   * Id 50 is the last id of band 0: (50 - 1) / 50 = 49 / 50 = 0 in integer division. Its case
   * therefore has to live in internalGetViewDataBinding0.
   */
  private static final int LAYOUT_PARTIALGENERALCATALOGTILESSECONDLEVELEVENTSWIDGETITEM = 50;

  /**
   * Id 51 is the first id of band 1: (51 - 1) / 50 = 1. Its case sits in
   * internalGetViewDataBinding1, although its name continues the run that ended with id 50.
   */
  private static final int LAYOUT_PARTIALGENERALCATALOGTILESSECONDLEVELEVENTSWIDGETPLACEHOLDER = 51;

  private static final int LAYOUT_PARTIALGENERALCATALOGTILESSECONDLEVELITEM = 52;

  private static final int LAYOUT_PARTIALGENERALCATALOGTILESSTORIESSECONDLEVELITEM = 53;

  private static final int LAYOUT_PARTIALGENERALCATALOGTITLEITEM = 54;

  private static final int LAYOUT_PARTIALHIDECOMMENTSITEM = 55;

  private static final int LAYOUT_PARTIALLOADMORECOMMENTITEM = 56;

  private static final int LAYOUT_PARTIALLOADMORENEWCOMMENTITEM = 57;

  private static final int LAYOUT_PARTIALMEMBERSPICKERITEM = 58;

  private static final int LAYOUT_PARTIALMEMBERSPICKERLOADINGITEMINDICATOR = 59;

  private static final int LAYOUT_PARTIALMENULISTITEM = 60;

  private static final int LAYOUT_PARTIALMENULISTPROFILEHEADER = 61;

  private static final int LAYOUT_PARTIALMENULISTSECTION = 62;

  private static final int LAYOUT_PARTIALMESSENGERADDROOMMEMBERITEM = 63;

  private static final int LAYOUT_PARTIALMESSENGERCHATLISTITEM = 64;

  private static final int LAYOUT_PARTIALMESSENGERNEWCHANNELROOMITEM = 65;

  private static final int LAYOUT_PARTIALMESSENGERNEWCHATITEM = 66;

  private static final int LAYOUT_PARTIALMESSENGERNEWGROUPROOMITEM = 67;

  private static final int LAYOUT_PARTIALNEWCHANNELCHATCONTACTCATALOGITEM = 68;

  private static final int LAYOUT_PARTIALNEWGROUPCHATCONTACTCATALOGITEM = 69;

  /**
   * Ids 70 and 71 are two distinct layouts whose names differ only by the _item ending. Each has
   * its own tag and binding class, so neither can be built through the other's case.
   */
  private static final int LAYOUT_PARTIALNEWSBANNERCATALOG = 70;

  private static final int LAYOUT_PARTIALNEWSBANNERCATALOGITEM = 71;

  private static final int LAYOUT_PARTIALNEWSCATALOGITEM = 72;

  /**
   * Ids 73 to 79 are the partial_notification_ layouts. With (73 - 1) / 50 = 1 and (79 - 1) / 50 =
   * 1, all seven are handled in band 1.
   */
  private static final int LAYOUT_PARTIALNOTIFICATIONCAMPAIGNITEM = 73;

  private static final int LAYOUT_PARTIALNOTIFICATIONCOMMENTITEM = 74;

  private static final int LAYOUT_PARTIALNOTIFICATIONFAVORITEITEM = 75;

  private static final int LAYOUT_PARTIALNOTIFICATIONGEMBALIKEITEM = 76;

  private static final int LAYOUT_PARTIALNOTIFICATIONLIKEITEM = 77;

  private static final int LAYOUT_PARTIALNOTIFICATIONPOINTSITEM = 78;

  private static final int LAYOUT_PARTIALNOTIFICATIONPOSTLIKEITEM = 79;

  /**
   * Ids 80 to 93 are the partial_onboarding_ layouts, all in band 1: (80 - 1) / 50 = 1 and (93 -
   * 1) / 50 = 1.
   */
  private static final int LAYOUT_PARTIALONBOARDINGADDTRAINEITEM = 80;

  private static final int LAYOUT_PARTIALONBOARDINGAPPRENTICESLISTADDBUTTON = 81;

  private static final int LAYOUT_PARTIALONBOARDINGAPPRENTICESLISTMENTORINGREQUESTSBUTTON = 82;

  private static final int LAYOUT_PARTIALONBOARDINGAPPRENTICESLISTTITLE = 83;

  private static final int LAYOUT_PARTIALONBOARDINGBLOCKITEM = 84;

  private static final int LAYOUT_PARTIALONBOARDINGLISTTRAINEEITEM = 85;

  private static final int LAYOUT_PARTIALONBOARDINGRECEIVEDREQUESTLISTITEM = 86;

  private static final int LAYOUT_PARTIALONBOARDINGRECEIVEDREQUESTSLISTTITLE = 87;

  private static final int LAYOUT_PARTIALONBOARDINGSELECTAPPRENTICEITEM = 88;

  private static final int LAYOUT_PARTIALONBOARDINGSENDEDREQUESTLISTITEM = 89;

  private static final int LAYOUT_PARTIALONBOARDINGSENDEDREQUESTSLISTTITLE = 90;

  private static final int LAYOUT_PARTIALONBOARDINGTASKITEM = 91;

  private static final int LAYOUT_PARTIALONBOARDINGTITLEITEM = 92;

  private static final int LAYOUT_PARTIALONBOARDINGTRAINEITEM = 93;

  private static final int LAYOUT_PARTIALPHOTOCATALOGITEM = 94;

  private static final int LAYOUT_PARTIALPLACEHOLDERCOMMENTITEM = 95;

  private static final int LAYOUT_PARTIALREPLYBUTTONCOMMENTITEM = 96;

  private static final int LAYOUT_PARTIALROOMMEMBERCATALOGITEM = 97;

  private static final int LAYOUT_PARTIALSHAREMESSENGERCREATEROOMITEM = 98;

  private static final int LAYOUT_PARTIALSHAREMESSENGERROOMLISTITEM = 99;

  /**
   * Id 100 is the last id of band 1: (100 - 1) / 50 = 1, so it is the final case in
   * internalGetViewDataBinding1.
   */
  private static final int LAYOUT_PARTIALSHAREMESSENGERTITLEITEM = 100;

  /**
   * Id 101 opens band 2: (101 - 1) / 50 = 2. Its case is in internalGetViewDataBinding2.
   */
  private static final int LAYOUT_PARTIALSOCIALBLACKLISTITEM = 101;

  /**
   * One internal id covers two layout variants, the default folder and the sw600dp folder. Both
   * share R.layout.partial_social_feed_catalog_item, so only the view tag decides which binding
   * class is built.
   */
  private static final int LAYOUT_PARTIALSOCIALFEEDCATALOGITEM = 102;

  private static final int LAYOUT_PARTIALUSERINFOACHIEVEMENTITEM = 103;

  /**
   * Id 104 is the highest id, and it equals the capacity given to INTERNAL_LAYOUT_ID_LOOKUP. It
   * dispatches to band 2 because (104 - 1) / 50 = 2.
   */
  private static final int LAYOUT_PARTIALVIDEOCATALOGITEM = 104;

  /**
   * Maps an R.layout resource id to its internal id from 1 to 104. The capacity of 104 equals the
   * number of put calls below. The two social feed variants share one resource id and so take a
   * single entry.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(104);

  static {
    // This static block runs once, during class initialization and before any method of the class
    // can run. After it, getDataBinder and its two-argument sibling only read the array.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_agenda_page_actor, LAYOUT_FRAGMENTAGENDAPAGEACTOR);
    // Keys are resource ids and values internal ids. If two puts used the same resource id, the
    // later put would replace the earlier one, and one layout would silently lose its mapping.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_events_page_actor, LAYOUT_FRAGMENTEVENTSPAGEACTOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_gemba_post_page_actor, LAYOUT_FRAGMENTGEMBAPOSTPAGEACTOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_init_loading_screen, LAYOUT_FRAGMENTINITLOADINGSCREEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_messenger_chat_actor, LAYOUT_FRAGMENTMESSENGERCHATACTOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_new_gemba_post_actor, LAYOUT_FRAGMENTNEWGEMBAPOSTACTOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_new_social_post_actor, LAYOUT_FRAGMENTNEWSOCIALPOSTACTOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_news_page_actor, LAYOUT_FRAGMENTNEWSPAGEACTOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_social_post_page_actor, LAYOUT_FRAGMENTSOCIALPOSTPAGEACTOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_stack_navigation, LAYOUT_FRAGMENTSTACKNAVIGATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_video_page_actor, LAYOUT_FRAGMENTVIDEOPAGEACTOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_header_message, LAYOUT_ITEMHEADERMESSAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_header_not_read_message, LAYOUT_ITEMHEADERNOTREADMESSAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_incoming_message, LAYOUT_ITEMINCOMINGMESSAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_infinite_scroll, LAYOUT_ITEMINFINITESCROLL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_members_change_message, LAYOUT_ITEMMEMBERSCHANGEMESSAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_outgoing_message, LAYOUT_ITEMOUTGOINGMESSAGE);
    // local_notification_layout gets id 18 from its alphabetical position between the item_ and
    // partial_ names.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.local_notification_layout, LAYOUT_LOCALNOTIFICATIONLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.partial_achievement_item, LAYOUT_PARTIALACHIEVEMENTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.partial_add_attachment_preview_item, LAYOUT_PARTIALADDATTACHMENTPREVIEWITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.partial_agenda_catalog_item, LAYOUT_PARTIALAGENDACATALOGITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.partial_agenda_catalog_title_item, LAYOUT_PARTIALAGENDACATALOGTITLEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.partial_apa_agenda_catalog_item, LAYOUT_PARTIALAPAAGENDACATALOGITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.partial_area_catalog_item, LAYOUT_PARTIALAREACATALOGITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.partial_attachment_preview_item, LAYOUT_PARTIALATTACHMENTPREVIEWITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.partial_base_catalog_item, LAYOUT_PARTIALBASECATALOGITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.partial_base_catalog_loading_item_indicator, LAYOUT_PARTIALBASECATALOGLOADINGITEMINDICATOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.partial_comment_item, LAYOUT_PARTIALCOMMENTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.partial_comments_delete_indicator, LAYOUT_PARTIALCOMMENTSDELETEINDICATOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.partial_comments_edit, LAYOUT_PARTIALCOMMENTSEDIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.partial_comments_loading_item_indicator, LAYOUT_PARTIALCOMMENTSLOADINGITEMINDICATOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.partial_contact_catalog_item, LAYOUT_PARTIALCONTACTCATALOGITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.partial_course_item, LAYOUT_PARTIALCOURSEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.partial_cpa_agenda_catalog_item, LAYOUT_PARTIALCPAAGENDACATALOGITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.partial_deleted_comment_item, LAYOUT_PARTIALDELETEDCOMMENTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.partial_event_calendar_day_item, LAYOUT_PARTIALEVENTCALENDARDAYITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.partial_event_calendar_item, LAYOUT_PARTIALEVENTCALENDARITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.partial_event_speakers_layout_item, LAYOUT_PARTIALEVENTSPEAKERSLAYOUTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.partial_event_speakers_layout_simple_item, LAYOUT_PARTIALEVENTSPEAKERSLAYOUTSIMPLEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.partial_gemba_feed_catalog_item, LAYOUT_PARTIALGEMBAFEEDCATALOGITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.partial_general_catalog_icon_item, LAYOUT_PARTIALGENERALCATALOGICONITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.partial_general_catalog_image_item, LAYOUT_PARTIALGENERALCATALOGIMAGEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.partial_general_catalog_logo_item, LAYOUT_PARTIALGENERALCATALOGLOGOITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.partial_general_catalog_noicon_item, LAYOUT_PARTIALGENERALCATALOGNOICONITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.partial_general_catalog_smallicon_item, LAYOUT_PARTIALGENERALCATALOGSMALLICONITEM);
    // From here to id 54 the general catalog tiles layouts follow each other alphabetically. That
    // is why first_level sorts after banner_second_level and before large_text_second_level.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.partial_general_catalog_tiles_banner_second_level_item, LAYOUT_PARTIALGENERALCATALOGTILESBANNERSECONDLEVELITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.partial_general_catalog_tiles_first_level_events_widget_item, LAYOUT_PARTIALGENERALCATALOGTILESFIRSTLEVELEVENTSWIDGETITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.partial_general_catalog_tiles_first_level_item, LAYOUT_PARTIALGENERALCATALOGTILESFIRSTLEVELITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.partial_general_catalog_tiles_large_text_second_level_item, LAYOUT_PARTIALGENERALCATALOGTILESLARGETEXTSECONDLEVELITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.partial_general_catalog_tiles_second_level_events_widget_item, LAYOUT_PARTIALGENERALCATALOGTILESSECONDLEVELEVENTSWIDGETITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.partial_general_catalog_tiles_second_level_events_widget_placeholder, LAYOUT_PARTIALGENERALCATALOGTILESSECONDLEVELEVENTSWIDGETPLACEHOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.partial_general_catalog_tiles_second_level_item, LAYOUT_PARTIALGENERALCATALOGTILESSECONDLEVELITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.partial_general_catalog_tiles_stories_second_level_item, LAYOUT_PARTIALGENERALCATALOGTILESSTORIESSECONDLEVELITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.partial_general_catalog_title_item, LAYOUT_PARTIALGENERALCATALOGTITLEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.partial_hide_comments_item, LAYOUT_PARTIALHIDECOMMENTSITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.partial_load_more_comment_item, LAYOUT_PARTIALLOADMORECOMMENTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.partial_load_more_new_comment_item, LAYOUT_PARTIALLOADMORENEWCOMMENTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.partial_members_picker_item, LAYOUT_PARTIALMEMBERSPICKERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.partial_members_picker_loading_item_indicator, LAYOUT_PARTIALMEMBERSPICKERLOADINGITEMINDICATOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.partial_menu_list_item, LAYOUT_PARTIALMENULISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.partial_menu_list_profile_header, LAYOUT_PARTIALMENULISTPROFILEHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.partial_menu_list_section, LAYOUT_PARTIALMENULISTSECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.partial_messenger_add_room_member_item, LAYOUT_PARTIALMESSENGERADDROOMMEMBERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.partial_messenger_chat_list_item, LAYOUT_PARTIALMESSENGERCHATLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.partial_messenger_new_channel_room_item, LAYOUT_PARTIALMESSENGERNEWCHANNELROOMITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.partial_messenger_new_chat_item, LAYOUT_PARTIALMESSENGERNEWCHATITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.partial_messenger_new_group_room_item, LAYOUT_PARTIALMESSENGERNEWGROUPROOMITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.partial_new_channel_chat_contact_catalog_item, LAYOUT_PARTIALNEWCHANNELCHATCONTACTCATALOGITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.partial_new_group_chat_contact_catalog_item, LAYOUT_PARTIALNEWGROUPCHATCONTACTCATALOGITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.partial_news_banner_catalog, LAYOUT_PARTIALNEWSBANNERCATALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.partial_news_banner_catalog_item, LAYOUT_PARTIALNEWSBANNERCATALOGITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.partial_news_catalog_item, LAYOUT_PARTIALNEWSCATALOGITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.partial_notification_campaign_item, LAYOUT_PARTIALNOTIFICATIONCAMPAIGNITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.partial_notification_comment_item, LAYOUT_PARTIALNOTIFICATIONCOMMENTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.partial_notification_favorite_item, LAYOUT_PARTIALNOTIFICATIONFAVORITEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.partial_notification_gemba_like_item, LAYOUT_PARTIALNOTIFICATIONGEMBALIKEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.partial_notification_like_item, LAYOUT_PARTIALNOTIFICATIONLIKEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.partial_notification_points_item, LAYOUT_PARTIALNOTIFICATIONPOINTSITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.partial_notification_post_like_item, LAYOUT_PARTIALNOTIFICATIONPOSTLIKEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.partial_onboarding_add_traine_item, LAYOUT_PARTIALONBOARDINGADDTRAINEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.partial_onboarding_apprentices_list_add_button, LAYOUT_PARTIALONBOARDINGAPPRENTICESLISTADDBUTTON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.partial_onboarding_apprentices_list_mentoring_requests_button, LAYOUT_PARTIALONBOARDINGAPPRENTICESLISTMENTORINGREQUESTSBUTTON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.partial_onboarding_apprentices_list_title, LAYOUT_PARTIALONBOARDINGAPPRENTICESLISTTITLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.partial_onboarding_block_item, LAYOUT_PARTIALONBOARDINGBLOCKITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.partial_onboarding_list_trainee_item, LAYOUT_PARTIALONBOARDINGLISTTRAINEEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.partial_onboarding_received_request_list_item, LAYOUT_PARTIALONBOARDINGRECEIVEDREQUESTLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.partial_onboarding_received_requests_list_title, LAYOUT_PARTIALONBOARDINGRECEIVEDREQUESTSLISTTITLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.partial_onboarding_select_apprentice_item, LAYOUT_PARTIALONBOARDINGSELECTAPPRENTICEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.partial_onboarding_sended_request_list_item, LAYOUT_PARTIALONBOARDINGSENDEDREQUESTLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.partial_onboarding_sended_requests_list_title, LAYOUT_PARTIALONBOARDINGSENDEDREQUESTSLISTTITLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.partial_onboarding_task_item, LAYOUT_PARTIALONBOARDINGTASKITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.partial_onboarding_title_item, LAYOUT_PARTIALONBOARDINGTITLEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.partial_onboarding_traine_item, LAYOUT_PARTIALONBOARDINGTRAINEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.partial_photo_catalog_item, LAYOUT_PARTIALPHOTOCATALOGITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.partial_placeholder_comment_item, LAYOUT_PARTIALPLACEHOLDERCOMMENTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.partial_reply_button_comment_item, LAYOUT_PARTIALREPLYBUTTONCOMMENTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.partial_room_member_catalog_item, LAYOUT_PARTIALROOMMEMBERCATALOGITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.partial_share_messenger_create_room_item, LAYOUT_PARTIALSHAREMESSENGERCREATEROOMITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.partial_share_messenger_room_list_item, LAYOUT_PARTIALSHAREMESSENGERROOMLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.partial_share_messenger_title_item, LAYOUT_PARTIALSHAREMESSENGERTITLEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.partial_social_black_list_item, LAYOUT_PARTIALSOCIALBLACKLISTITEM);
    // Only one put exists for partial_social_feed_catalog_item, although two tags are accepted for
    // it. The sw600dp variant is told apart later, by tag, not by resource id.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.partial_social_feed_catalog_item, LAYOUT_PARTIALSOCIALFEEDCATALOGITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.partial_user_info_achievement_item, LAYOUT_PARTIALUSERINFOACHIEVEMENTITEM);
    // Last entry, leaving 104 keys in the table. Any resource id not listed here, for example a
    // layout from another module, reads back as 0 and makes getDataBinder return null.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.partial_video_catalog_item, LAYOUT_PARTIALVIDEOCATALOGITEM);
  }

  /**
   * Builds the binding for internal ids 1 to 50. getDataBinder has already thrown for a null tag,
   * so each case only has to compare the tag with one exact string. Calling equals on the string
   * literal would return false rather than throw even for a null tag.
   */
  private final ViewDataBinding internalGetViewDataBinding0(DataBindingComponent component,
      View view, int internalId, Object tag) {
    // Every case either returns or throws, so control never falls through from one case into the
    // next. Only an id outside 1 to 50 reaches the return null after the switch.
    switch(internalId) {
      // Example: a root view inflated from fragment_agenda_page_actor with tag
      // "layout/fragment_agenda_page_actor_0" yields a FragmentAgendaPageActorBindingImpl. The
      // same view with any other tag throws IllegalArgumentException.
      case  LAYOUT_FRAGMENTAGENDAPAGEACTOR: {
        // String.equals accepts only a String with exactly these characters. A tag of another type
        // fails the check even if its toString text would match.
        if ("layout/fragment_agenda_page_actor_0".equals(tag)) {
          // A new binding object is constructed on each call from the component and view passed
          // in. This method keeps no reference to it, so two calls for the same view give two
          // separate objects.
          return new FragmentAgendaPageActorBindingImpl(component, view);
        }
        // The received tag is joined into the message by string concatenation. A mix-up, such as a
        // view from fragment_events_page_actor passed with this layout's id, then shows "Received:
        // layout/fragment_events_page_actor_0" in the exception text.
        throw new IllegalArgumentException("The tag for fragment_agenda_page_actor is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTEVENTSPAGEACTOR: {
        if ("layout/fragment_events_page_actor_0".equals(tag)) {
          return new FragmentEventsPageActorBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_events_page_actor is invalid. Received: " + tag);
      }
      // Id 3. A tag from another layout file, such as "layout/fragment_news_page_actor_0", fails
      // this check and throws; there is no fallback to the case that would accept it.
      case  LAYOUT_FRAGMENTGEMBAPOSTPAGEACTOR: {
        if ("layout/fragment_gemba_post_page_actor_0".equals(tag)) {
          return new FragmentGembaPostPageActorBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_gemba_post_page_actor is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTINITLOADINGSCREEN: {
        if ("layout/fragment_init_loading_screen_0".equals(tag)) {
          return new FragmentInitLoadingScreenBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_init_loading_screen is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTMESSENGERCHATACTOR: {
        if ("layout/fragment_messenger_chat_actor_0".equals(tag)) {
          return new FragmentMessengerChatActorBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_messenger_chat_actor is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTNEWGEMBAPOSTACTOR: {
        if ("layout/fragment_new_gemba_post_actor_0".equals(tag)) {
          return new FragmentNewGembaPostActorBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_new_gemba_post_actor is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTNEWSOCIALPOSTACTOR: {
        if ("layout/fragment_new_social_post_actor_0".equals(tag)) {
          return new FragmentNewSocialPostActorBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_new_social_post_actor is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTNEWSPAGEACTOR: {
        if ("layout/fragment_news_page_actor_0".equals(tag)) {
          return new FragmentNewsPageActorBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_news_page_actor is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSOCIALPOSTPAGEACTOR: {
        if ("layout/fragment_social_post_page_actor_0".equals(tag)) {
          return new FragmentSocialPostPageActorBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_social_post_page_actor is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSTACKNAVIGATION: {
        if ("layout/fragment_stack_navigation_0".equals(tag)) {
          return new FragmentStackNavigationBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_stack_navigation is invalid. Received: " + tag);
      }
      // Id 11, the last fragment_ case. Like every case in this method, it accepts only the plain
      // layout/ folder prefix.
      case  LAYOUT_FRAGMENTVIDEOPAGEACTOR: {
        if ("layout/fragment_video_page_actor_0".equals(tag)) {
          return new FragmentVideoPageActorBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_video_page_actor is invalid. Received: " + tag);
      }
      // Id 12, the first item_ case. Its tag string is made of the folder, the file name and the
      // _0 ending, exactly as the matching key in InnerLayoutIdLookup.
      case  LAYOUT_ITEMHEADERMESSAGE: {
        if ("layout/item_header_message_0".equals(tag)) {
          return new ItemHeaderMessageBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_header_message is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMHEADERNOTREADMESSAGE: {
        if ("layout/item_header_not_read_message_0".equals(tag)) {
          return new ItemHeaderNotReadMessageBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_header_not_read_message is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMINCOMINGMESSAGE: {
        if ("layout/item_incoming_message_0".equals(tag)) {
          return new ItemIncomingMessageBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_incoming_message is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMINFINITESCROLL: {
        if ("layout/item_infinite_scroll_0".equals(tag)) {
          return new ItemInfiniteScrollBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_infinite_scroll is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMMEMBERSCHANGEMESSAGE: {
        if ("layout/item_members_change_message_0".equals(tag)) {
          return new ItemMembersChangeMessageBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_members_change_message is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMOUTGOINGMESSAGE: {
        if ("layout/item_outgoing_message_0".equals(tag)) {
          return new ItemOutgoingMessageBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_outgoing_message is invalid. Received: " + tag);
      }
      case  LAYOUT_LOCALNOTIFICATIONLAYOUT: {
        if ("layout/local_notification_layout_0".equals(tag)) {
          return new LocalNotificationLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for local_notification_layout is invalid. Received: " + tag);
      }
      // Id 19, the first partial_ case. The compare-then-construct shape is the same as for the
      // fragment and item cases above; only the tag text, binding class and message change.
      case  LAYOUT_PARTIALACHIEVEMENTITEM: {
        if ("layout/partial_achievement_item_0".equals(tag)) {
          return new PartialAchievementItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for partial_achievement_item is invalid. Received: " + tag);
      }
      case  LAYOUT_PARTIALADDATTACHMENTPREVIEWITEM: {
        if ("layout/partial_add_attachment_preview_item_0".equals(tag)) {
          return new PartialAddAttachmentPreviewItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for partial_add_attachment_preview_item is invalid. Received: " + tag);
      }
      case  LAYOUT_PARTIALAGENDACATALOGITEM: {
        if ("layout/partial_agenda_catalog_item_0".equals(tag)) {
          return new PartialAgendaCatalogItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for partial_agenda_catalog_item is invalid. Received: " + tag);
      }
      case  LAYOUT_PARTIALAGENDACATALOGTITLEITEM: {
        if ("layout/partial_agenda_catalog_title_item_0".equals(tag)) {
          return new PartialAgendaCatalogTitleItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for partial_agenda_catalog_title_item is invalid. Received: " + tag);
      }
      case  LAYOUT_PARTIALAPAAGENDACATALOGITEM: {
        if ("layout/partial_apa_agenda_catalog_item_0".equals(tag)) {
          return new PartialApaAgendaCatalogItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for partial_apa_agenda_catalog_item is invalid. Received: " + tag);
      }
      case  LAYOUT_PARTIALAREACATALOGITEM: {
        if ("layout/partial_area_catalog_item_0".equals(tag)) {
          return new PartialAreaCatalogItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for partial_area_catalog_item is invalid. Received: " + tag);
      }
      case  LAYOUT_PARTIALATTACHMENTPREVIEWITEM: {
        if ("layout/partial_attachment_preview_item_0".equals(tag)) {
          return new PartialAttachmentPreviewItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for partial_attachment_preview_item is invalid. Received: " + tag);
      }
      case  LAYOUT_PARTIALBASECATALOGITEM: {
        if ("layout/partial_base_catalog_item_0".equals(tag)) {
          return new PartialBaseCatalogItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for partial_base_catalog_item is invalid. Received: " + tag);
      }
      case  LAYOUT_PARTIALBASECATALOGLOADINGITEMINDICATOR: {
        if ("layout/partial_base_catalog_loading_item_indicator_0".equals(tag)) {
          return new PartialBaseCatalogLoadingItemIndicatorBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for partial_base_catalog_loading_item_indicator is invalid. Received: " + tag);
      }
      case  LAYOUT_PARTIALCOMMENTITEM: {
        if ("layout/partial_comment_item_0".equals(tag)) {
          return new PartialCommentItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for partial_comment_item is invalid. Received: " + tag);
      }
      case  LAYOUT_PARTIALCOMMENTSDELETEINDICATOR: {
        if ("layout/partial_comments_delete_indicator_0".equals(tag)) {
          return new PartialCommentsDeleteIndicatorBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for partial_comments_delete_indicator is invalid. Received: " + tag);
      }
      case  LAYOUT_PARTIALCOMMENTSEDIT: {
        if ("layout/partial_comments_edit_0".equals(tag)) {
          return new PartialCommentsEditBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for partial_comments_edit is invalid. Received: " + tag);
      }
      case  LAYOUT_PARTIALCOMMENTSLOADINGITEMINDICATOR: {
        if ("layout/partial_comments_loading_item_indicator_0".equals(tag)) {
          return new PartialCommentsLoadingItemIndicatorBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for partial_comments_loading_item_indicator is invalid. Received: " + tag);
      }
      case  LAYOUT_PARTIALCONTACTCATALOGITEM: {
        if ("layout/partial_contact_catalog_item_0".equals(tag)) {
          return new PartialContactCatalogItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for partial_contact_catalog_item is invalid. Received: " + tag);
      }
      case  LAYOUT_PARTIALCOURSEITEM: {
        if ("layout/partial_course_item_0".equals(tag)) {
          return new PartialCourseItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for partial_course_item is invalid. Received: " + tag);
      }
      case  LAYOUT_PARTIALCPAAGENDACATALOGITEM: {
        if ("layout/partial_cpa_agenda_catalog_item_0".equals(tag)) {
          return new PartialCpaAgendaCatalogItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for partial_cpa_agenda_catalog_item is invalid. Received: " + tag);
      }
      case  LAYOUT_PARTIALDELETEDCOMMENTITEM: {
        if ("layout/partial_deleted_comment_item_0".equals(tag)) {
          return new PartialDeletedCommentItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for partial_deleted_comment_item is invalid. Received: " + tag);
      }
      case  LAYOUT_PARTIALEVENTCALENDARDAYITEM: {
        if ("layout/partial_event_calendar_day_item_0".equals(tag)) {
          return new PartialEventCalendarDayItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for partial_event_calendar_day_item is invalid. Received: " + tag);
      }
      case  LAYOUT_PARTIALEVENTCALENDARITEM: {
        if ("layout/partial_event_calendar_item_0".equals(tag)) {
          return new PartialEventCalendarItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for partial_event_calendar_item is invalid. Received: " + tag);
      }
      case  LAYOUT_PARTIALEVENTSPEAKERSLAYOUTITEM: {
        if ("layout/partial_event_speakers_layout_item_0".equals(tag)) {
          return new PartialEventSpeakersLayoutItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for partial_event_speakers_layout_item is invalid. Received: " + tag);
      }
      case  LAYOUT_PARTIALEVENTSPEAKERSLAYOUTSIMPLEITEM: {
        if ("layout/partial_event_speakers_layout_simple_item_0".equals(tag)) {
          return new PartialEventSpeakersLayoutSimpleItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for partial_event_speakers_layout_simple_item is invalid. Received: " + tag);
      }
      case  LAYOUT_PARTIALGEMBAFEEDCATALOGITEM: {
        if ("layout/partial_gemba_feed_catalog_item_0".equals(tag)) {
          return new PartialGembaFeedCatalogItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for partial_gemba_feed_catalog_item is invalid. Received: " + tag);
      }
      // Ids 41 to 45 are five different general catalog item layouts (icon, image, logo, noicon,
      // smallicon). Each has its own tag and binding class, and a tag from one is rejected by the
      // others.
      case  LAYOUT_PARTIALGENERALCATALOGICONITEM: {
        if ("layout/partial_general_catalog_icon_item_0".equals(tag)) {
          return new PartialGeneralCatalogIconItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for partial_general_catalog_icon_item is invalid. Received: " + tag);
      }
      case  LAYOUT_PARTIALGENERALCATALOGIMAGEITEM: {
        if ("layout/partial_general_catalog_image_item_0".equals(tag)) {
          return new PartialGeneralCatalogImageItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for partial_general_catalog_image_item is invalid. Received: " + tag);
      }
      case  LAYOUT_PARTIALGENERALCATALOGLOGOITEM: {
        if ("layout/partial_general_catalog_logo_item_0".equals(tag)) {
          return new PartialGeneralCatalogLogoItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for partial_general_catalog_logo_item is invalid. Received: " + tag);
      }
      case  LAYOUT_PARTIALGENERALCATALOGNOICONITEM: {
        if ("layout/partial_general_catalog_noicon_item_0".equals(tag)) {
          return new PartialGeneralCatalogNoiconItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for partial_general_catalog_noicon_item is invalid. Received: " + tag);
      }
      case  LAYOUT_PARTIALGENERALCATALOGSMALLICONITEM: {
        if ("layout/partial_general_catalog_smallicon_item_0".equals(tag)) {
          return new PartialGeneralCatalogSmalliconItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for partial_general_catalog_smallicon_item is invalid. Received: " + tag);
      }
      case  LAYOUT_PARTIALGENERALCATALOGTILESBANNERSECONDLEVELITEM: {
        if ("layout/partial_general_catalog_tiles_banner_second_level_item_0".equals(tag)) {
          return new PartialGeneralCatalogTilesBannerSecondLevelItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for partial_general_catalog_tiles_banner_second_level_item is invalid. Received: " + tag);
      }
      case  LAYOUT_PARTIALGENERALCATALOGTILESFIRSTLEVELEVENTSWIDGETITEM: {
        if ("layout/partial_general_catalog_tiles_first_level_events_widget_item_0".equals(tag)) {
          return new PartialGeneralCatalogTilesFirstLevelEventsWidgetItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for partial_general_catalog_tiles_first_level_events_widget_item is invalid. Received: " + tag);
      }
      case  LAYOUT_PARTIALGENERALCATALOGTILESFIRSTLEVELITEM: {
        if ("layout/partial_general_catalog_tiles_first_level_item_0".equals(tag)) {
          return new PartialGeneralCatalogTilesFirstLevelItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for partial_general_catalog_tiles_first_level_item is invalid. Received: " + tag);
      }
      case  LAYOUT_PARTIALGENERALCATALOGTILESLARGETEXTSECONDLEVELITEM: {
        if ("layout/partial_general_catalog_tiles_large_text_second_level_item_0".equals(tag)) {
          return new PartialGeneralCatalogTilesLargeTextSecondLevelItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for partial_general_catalog_tiles_large_text_second_level_item is invalid. Received: " + tag);
      }
      // Id 50 is the last case this method handles. Id 51,
      // partial_general_catalog_tiles_second_level_events_widget_placeholder, continues in
      // internalGetViewDataBinding1 even though its name extends this run.
      case  LAYOUT_PARTIALGENERALCATALOGTILESSECONDLEVELEVENTSWIDGETITEM: {
        if ("layout/partial_general_catalog_tiles_second_level_events_widget_item_0".equals(tag)) {
          return new PartialGeneralCatalogTilesSecondLevelEventsWidgetItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for partial_general_catalog_tiles_second_level_events_widget_item is invalid. Received: " + tag);
      }
    }
    // Reached only for an internalId that has no case above, such as one from 51 to 104.
    // getDataBinder never passes such an id here, because it routes by (id - 1) / 50 first.
    return null;
  }

  /**
   * Builds bindings for internal ids 51 to 100 and applies the same exact-tag rule as
   * internalGetViewDataBinding0. getDataBinder routes here when (id - 1) / 50 equals 1.
   */
  private final ViewDataBinding internalGetViewDataBinding1(DataBindingComponent component,
      View view, int internalId, Object tag) {
    switch(internalId) {
      // Example: id 51 gives (51 - 1) / 50 = 1, so this is the lowest id this method accepts.
      case  LAYOUT_PARTIALGENERALCATALOGTILESSECONDLEVELEVENTSWIDGETPLACEHOLDER: {
        if ("layout/partial_general_catalog_tiles_second_level_events_widget_placeholder_0".equals(tag)) {
          return new PartialGeneralCatalogTilesSecondLevelEventsWidgetPlaceholderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for partial_general_catalog_tiles_second_level_events_widget_placeholder is invalid. Received: " + tag);
      }
      // Id 52. Its name shares its stem with id 51, yet the two tags differ after second_level_,
      // so each case accepts only its own view.
      case  LAYOUT_PARTIALGENERALCATALOGTILESSECONDLEVELITEM: {
        if ("layout/partial_general_catalog_tiles_second_level_item_0".equals(tag)) {
          return new PartialGeneralCatalogTilesSecondLevelItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for partial_general_catalog_tiles_second_level_item is invalid. Received: " + tag);
      }
      case  LAYOUT_PARTIALGENERALCATALOGTILESSTORIESSECONDLEVELITEM: {
        if ("layout/partial_general_catalog_tiles_stories_second_level_item_0".equals(tag)) {
          return new PartialGeneralCatalogTilesStoriesSecondLevelItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for partial_general_catalog_tiles_stories_second_level_item is invalid. Received: " + tag);
      }
      case  LAYOUT_PARTIALGENERALCATALOGTITLEITEM: {
        if ("layout/partial_general_catalog_title_item_0".equals(tag)) {
          return new PartialGeneralCatalogTitleItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for partial_general_catalog_title_item is invalid. Received: " + tag);
      }
      case  LAYOUT_PARTIALHIDECOMMENTSITEM: {
        if ("layout/partial_hide_comments_item_0".equals(tag)) {
          return new PartialHideCommentsItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for partial_hide_comments_item is invalid. Received: " + tag);
      }
      case  LAYOUT_PARTIALLOADMORECOMMENTITEM: {
        if ("layout/partial_load_more_comment_item_0".equals(tag)) {
          return new PartialLoadMoreCommentItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for partial_load_more_comment_item is invalid. Received: " + tag);
      }
      case  LAYOUT_PARTIALLOADMORENEWCOMMENTITEM: {
        if ("layout/partial_load_more_new_comment_item_0".equals(tag)) {
          return new PartialLoadMoreNewCommentItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for partial_load_more_new_comment_item is invalid. Received: " + tag);
      }
      case  LAYOUT_PARTIALMEMBERSPICKERITEM: {
        if ("layout/partial_members_picker_item_0".equals(tag)) {
          return new PartialMembersPickerItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for partial_members_picker_item is invalid. Received: " + tag);
      }
      // Id 59. This loading indicator has its own case and binding class, separate from the
      // indicators at ids 27 and 31 handled in band 0.
      case  LAYOUT_PARTIALMEMBERSPICKERLOADINGITEMINDICATOR: {
        if ("layout/partial_members_picker_loading_item_indicator_0".equals(tag)) {
          return new PartialMembersPickerLoadingItemIndicatorBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for partial_members_picker_loading_item_indicator is invalid. Received: " + tag);
      }
      case  LAYOUT_PARTIALMENULISTITEM: {
        if ("layout/partial_menu_list_item_0".equals(tag)) {
          return new PartialMenuListItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for partial_menu_list_item is invalid. Received: " + tag);
      }
      case  LAYOUT_PARTIALMENULISTPROFILEHEADER: {
        if ("layout/partial_menu_list_profile_header_0".equals(tag)) {
          return new PartialMenuListProfileHeaderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for partial_menu_list_profile_header is invalid. Received: " + tag);
      }
      case  LAYOUT_PARTIALMENULISTSECTION: {
        if ("layout/partial_menu_list_section_0".equals(tag)) {
          return new PartialMenuListSectionBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for partial_menu_list_section is invalid. Received: " + tag);
      }
      case  LAYOUT_PARTIALMESSENGERADDROOMMEMBERITEM: {
        if ("layout/partial_messenger_add_room_member_item_0".equals(tag)) {
          return new PartialMessengerAddRoomMemberItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for partial_messenger_add_room_member_item is invalid. Received: " + tag);
      }
      case  LAYOUT_PARTIALMESSENGERCHATLISTITEM: {
        if ("layout/partial_messenger_chat_list_item_0".equals(tag)) {
          return new PartialMessengerChatListItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for partial_messenger_chat_list_item is invalid. Received: " + tag);
      }
      case  LAYOUT_PARTIALMESSENGERNEWCHANNELROOMITEM: {
        if ("layout/partial_messenger_new_channel_room_item_0".equals(tag)) {
          return new PartialMessengerNewChannelRoomItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for partial_messenger_new_channel_room_item is invalid. Received: " + tag);
      }
      case  LAYOUT_PARTIALMESSENGERNEWCHATITEM: {
        if ("layout/partial_messenger_new_chat_item_0".equals(tag)) {
          return new PartialMessengerNewChatItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for partial_messenger_new_chat_item is invalid. Received: " + tag);
      }
      case  LAYOUT_PARTIALMESSENGERNEWGROUPROOMITEM: {
        if ("layout/partial_messenger_new_group_room_item_0".equals(tag)) {
          return new PartialMessengerNewGroupRoomItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for partial_messenger_new_group_room_item is invalid. Received: " + tag);
      }
      case  LAYOUT_PARTIALNEWCHANNELCHATCONTACTCATALOGITEM: {
        if ("layout/partial_new_channel_chat_contact_catalog_item_0".equals(tag)) {
          return new PartialNewChannelChatContactCatalogItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for partial_new_channel_chat_contact_catalog_item is invalid. Received: " + tag);
      }
      case  LAYOUT_PARTIALNEWGROUPCHATCONTACTCATALOGITEM: {
        if ("layout/partial_new_group_chat_contact_catalog_item_0".equals(tag)) {
          return new PartialNewGroupChatContactCatalogItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for partial_new_group_chat_contact_catalog_item is invalid. Received: " + tag);
      }
      // The tag "layout/partial_news_banner_catalog_0" and the id 71 tag
      // "layout/partial_news_banner_catalog_item_0" share a prefix. equals compares the whole
      // string, so neither tag passes the other's case.
      case  LAYOUT_PARTIALNEWSBANNERCATALOG: {
        if ("layout/partial_news_banner_catalog_0".equals(tag)) {
          return new PartialNewsBannerCatalogBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for partial_news_banner_catalog is invalid. Received: " + tag);
      }
      case  LAYOUT_PARTIALNEWSBANNERCATALOGITEM: {
        if ("layout/partial_news_banner_catalog_item_0".equals(tag)) {
          return new PartialNewsBannerCatalogItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for partial_news_banner_catalog_item is invalid. Received: " + tag);
      }
      case  LAYOUT_PARTIALNEWSCATALOGITEM: {
        if ("layout/partial_news_catalog_item_0".equals(tag)) {
          return new PartialNewsCatalogItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for partial_news_catalog_item is invalid. Received: " + tag);
      }
      case  LAYOUT_PARTIALNOTIFICATIONCAMPAIGNITEM: {
        if ("layout/partial_notification_campaign_item_0".equals(tag)) {
          return new PartialNotificationCampaignItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for partial_notification_campaign_item is invalid. Received: " + tag);
      }
      case  LAYOUT_PARTIALNOTIFICATIONCOMMENTITEM: {
        if ("layout/partial_notification_comment_item_0".equals(tag)) {
          return new PartialNotificationCommentItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for partial_notification_comment_item is invalid. Received: " + tag);
      }
      case  LAYOUT_PARTIALNOTIFICATIONFAVORITEITEM: {
        if ("layout/partial_notification_favorite_item_0".equals(tag)) {
          return new PartialNotificationFavoriteItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for partial_notification_favorite_item is invalid. Received: " + tag);
      }
      case  LAYOUT_PARTIALNOTIFICATIONGEMBALIKEITEM: {
        if ("layout/partial_notification_gemba_like_item_0".equals(tag)) {
          return new PartialNotificationGembaLikeItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for partial_notification_gemba_like_item is invalid. Received: " + tag);
      }
      case  LAYOUT_PARTIALNOTIFICATIONLIKEITEM: {
        if ("layout/partial_notification_like_item_0".equals(tag)) {
          return new PartialNotificationLikeItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for partial_notification_like_item is invalid. Received: " + tag);
      }
      case  LAYOUT_PARTIALNOTIFICATIONPOINTSITEM: {
        if ("layout/partial_notification_points_item_0".equals(tag)) {
          return new PartialNotificationPointsItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for partial_notification_points_item is invalid. Received: " + tag);
      }
      case  LAYOUT_PARTIALNOTIFICATIONPOSTLIKEITEM: {
        if ("layout/partial_notification_post_like_item_0".equals(tag)) {
          return new PartialNotificationPostLikeItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for partial_notification_post_like_item is invalid. Received: " + tag);
      }
      // Id 80. The onboarding cases run from here to id 93 without a break, so all fourteen stay
      // inside this method.
      case  LAYOUT_PARTIALONBOARDINGADDTRAINEITEM: {
        // The tag must equal the layout file name, framed by the folder prefix and the _0 ending,
        // character for character. Renaming the layout file means changing this string, the put in
        // the static block and the InnerLayoutIdLookup key together.
        if ("layout/partial_onboarding_add_traine_item_0".equals(tag)) {
          return new PartialOnboardingAddTraineItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for partial_onboarding_add_traine_item is invalid. Received: " + tag);
      }
      case  LAYOUT_PARTIALONBOARDINGAPPRENTICESLISTADDBUTTON: {
        if ("layout/partial_onboarding_apprentices_list_add_button_0".equals(tag)) {
          return new PartialOnboardingApprenticesListAddButtonBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for partial_onboarding_apprentices_list_add_button is invalid. Received: " + tag);
      }
      case  LAYOUT_PARTIALONBOARDINGAPPRENTICESLISTMENTORINGREQUESTSBUTTON: {
        if ("layout/partial_onboarding_apprentices_list_mentoring_requests_button_0".equals(tag)) {
          return new PartialOnboardingApprenticesListMentoringRequestsButtonBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for partial_onboarding_apprentices_list_mentoring_requests_button is invalid. Received: " + tag);
      }
      case  LAYOUT_PARTIALONBOARDINGAPPRENTICESLISTTITLE: {
        if ("layout/partial_onboarding_apprentices_list_title_0".equals(tag)) {
          return new PartialOnboardingApprenticesListTitleBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for partial_onboarding_apprentices_list_title is invalid. Received: " + tag);
      }
      case  LAYOUT_PARTIALONBOARDINGBLOCKITEM: {
        if ("layout/partial_onboarding_block_item_0".equals(tag)) {
          return new PartialOnboardingBlockItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for partial_onboarding_block_item is invalid. Received: " + tag);
      }
      case  LAYOUT_PARTIALONBOARDINGLISTTRAINEEITEM: {
        if ("layout/partial_onboarding_list_trainee_item_0".equals(tag)) {
          return new PartialOnboardingListTraineeItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for partial_onboarding_list_trainee_item is invalid. Received: " + tag);
      }
      case  LAYOUT_PARTIALONBOARDINGRECEIVEDREQUESTLISTITEM: {
        if ("layout/partial_onboarding_received_request_list_item_0".equals(tag)) {
          return new PartialOnboardingReceivedRequestListItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for partial_onboarding_received_request_list_item is invalid. Received: " + tag);
      }
      case  LAYOUT_PARTIALONBOARDINGRECEIVEDREQUESTSLISTTITLE: {
        if ("layout/partial_onboarding_received_requests_list_title_0".equals(tag)) {
          return new PartialOnboardingReceivedRequestsListTitleBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for partial_onboarding_received_requests_list_title is invalid. Received: " + tag);
      }
      case  LAYOUT_PARTIALONBOARDINGSELECTAPPRENTICEITEM: {
        if ("layout/partial_onboarding_select_apprentice_item_0".equals(tag)) {
          return new PartialOnboardingSelectApprenticeItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for partial_onboarding_select_apprentice_item is invalid. Received: " + tag);
      }
      case  LAYOUT_PARTIALONBOARDINGSENDEDREQUESTLISTITEM: {
        if ("layout/partial_onboarding_sended_request_list_item_0".equals(tag)) {
          return new PartialOnboardingSendedRequestListItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for partial_onboarding_sended_request_list_item is invalid. Received: " + tag);
      }
      case  LAYOUT_PARTIALONBOARDINGSENDEDREQUESTSLISTTITLE: {
        if ("layout/partial_onboarding_sended_requests_list_title_0".equals(tag)) {
          return new PartialOnboardingSendedRequestsListTitleBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for partial_onboarding_sended_requests_list_title is invalid. Received: " + tag);
      }
      case  LAYOUT_PARTIALONBOARDINGTASKITEM: {
        if ("layout/partial_onboarding_task_item_0".equals(tag)) {
          return new PartialOnboardingTaskItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for partial_onboarding_task_item is invalid. Received: " + tag);
      }
      case  LAYOUT_PARTIALONBOARDINGTITLEITEM: {
        if ("layout/partial_onboarding_title_item_0".equals(tag)) {
          return new PartialOnboardingTitleItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for partial_onboarding_title_item is invalid. Received: " + tag);
      }
      // Id 93, partial_onboarding_traine_item, and id 80, partial_onboarding_add_traine_item, are
      // separate layouts with separate tags and binding classes.
      case  LAYOUT_PARTIALONBOARDINGTRAINEITEM: {
        if ("layout/partial_onboarding_traine_item_0".equals(tag)) {
          return new PartialOnboardingTraineItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for partial_onboarding_traine_item is invalid. Received: " + tag);
      }
      case  LAYOUT_PARTIALPHOTOCATALOGITEM: {
        if ("layout/partial_photo_catalog_item_0".equals(tag)) {
          return new PartialPhotoCatalogItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for partial_photo_catalog_item is invalid. Received: " + tag);
      }
      case  LAYOUT_PARTIALPLACEHOLDERCOMMENTITEM: {
        if ("layout/partial_placeholder_comment_item_0".equals(tag)) {
          return new PartialPlaceholderCommentItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for partial_placeholder_comment_item is invalid. Received: " + tag);
      }
      case  LAYOUT_PARTIALREPLYBUTTONCOMMENTITEM: {
        if ("layout/partial_reply_button_comment_item_0".equals(tag)) {
          return new PartialReplyButtonCommentItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for partial_reply_button_comment_item is invalid. Received: " + tag);
      }
      case  LAYOUT_PARTIALROOMMEMBERCATALOGITEM: {
        if ("layout/partial_room_member_catalog_item_0".equals(tag)) {
          return new PartialRoomMemberCatalogItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for partial_room_member_catalog_item is invalid. Received: " + tag);
      }
      case  LAYOUT_PARTIALSHAREMESSENGERCREATEROOMITEM: {
        if ("layout/partial_share_messenger_create_room_item_0".equals(tag)) {
          return new PartialShareMessengerCreateRoomItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for partial_share_messenger_create_room_item is invalid. Received: " + tag);
      }
      case  LAYOUT_PARTIALSHAREMESSENGERROOMLISTITEM: {
        if ("layout/partial_share_messenger_room_list_item_0".equals(tag)) {
          return new PartialShareMessengerRoomListItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for partial_share_messenger_room_list_item is invalid. Received: " + tag);
      }
      // Id 100, the last case in band 1, since (100 - 1) / 50 = 1. Id 101 is handled by
      // internalGetViewDataBinding2.
      case  LAYOUT_PARTIALSHAREMESSENGERTITLEITEM: {
        if ("layout/partial_share_messenger_title_item_0".equals(tag)) {
          return new PartialShareMessengerTitleItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for partial_share_messenger_title_item is invalid. Received: " + tag);
      }
    }
    // Reached only for an id with no case in 51 to 100. getDataBinder only sends ids from that
    // band, so with the current table this line is reached for none of them.
    return null;
  }

  /**
   * Builds bindings for internal ids 101 to 104, the third band, reached when (id - 1) / 50 equals
   * 2. It holds only four cases because the numbering stops at 104.
   */
  private final ViewDataBinding internalGetViewDataBinding2(DataBindingComponent component,
      View view, int internalId, Object tag) {
    switch(internalId) {
      case  LAYOUT_PARTIALSOCIALBLACKLISTITEM: {
        if ("layout/partial_social_black_list_item_0".equals(tag)) {
          return new PartialSocialBlackListItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for partial_social_black_list_item is invalid. Received: " + tag);
      }
      // This internal id accepts two tags. The sw600dp tag builds
      // PartialSocialFeedCatalogItemBindingSw600dpImpl, and the default tag below builds
      // PartialSocialFeedCatalogItemBindingImpl. Both are returned as ViewDataBinding. The strings
      // differ, so the order of the two checks does not change which class is built.
      case  LAYOUT_PARTIALSOCIALFEEDCATALOGITEM: {
        if ("layout-sw600dp/partial_social_feed_catalog_item_0".equals(tag)) {
          return new PartialSocialFeedCatalogItemBindingSw600dpImpl(component, view);
        }
        // Reached only when the sw600dp check above failed. A tag matching neither form, such as
        // "layout-land/partial_social_feed_catalog_item_0", goes on to the throw.
        if ("layout/partial_social_feed_catalog_item_0".equals(tag)) {
          return new PartialSocialFeedCatalogItemBindingImpl(component, view);
        }
        // The message names only the layout, not the two accepted variants. The received tag in
        // the text is what shows which folder the view came from.
        throw new IllegalArgumentException("The tag for partial_social_feed_catalog_item is invalid. Received: " + tag);
      }
      case  LAYOUT_PARTIALUSERINFOACHIEVEMENTITEM: {
        if ("layout/partial_user_info_achievement_item_0".equals(tag)) {
          return new PartialUserInfoAchievementItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for partial_user_info_achievement_item is invalid. Received: " + tag);
      }
      case  LAYOUT_PARTIALVIDEOCATALOGITEM: {
        if ("layout/partial_video_catalog_item_0".equals(tag)) {
          return new PartialVideoCatalogItemBindingImpl(component, view);
        }
        // Id 104, the last case of the last band. A new layout sorting after
        // partial_video_catalog_item would get id 105, which still falls in band 2: (105 - 1) / 50
        // = 2.
        throw new IllegalArgumentException("The tag for partial_video_catalog_item is invalid. Received: " + tag);
      }
    }
    return null;
  }

  /**
   * Resolves a single root view to its binding in a fixed order. First it looks up the internal
   * id, and an unknown resource id returns null. Then it requires a non-null tag and dispatches by
   * band.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get returns 0 for a resource id missing from the table, for example a layout
    // from another module. Such ids skip the block below and return null instead of throwing.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only after the layout is known to be handled here, so views of unknown
      // layouts are never required to carry a tag.
      final Object tag = view.getTag();
      if(tag == null) {
        // A null tag on a handled layout throws RuntimeException here, before any tag comparison.
        // The IllegalArgumentException in the band methods therefore only reports a non-null tag
        // that does not match.
        throw new RuntimeException("view must have a tag");
      }
      // Integer division splits ids into bands of fifty: 1 and 50 give 0, 51 and 100 give 1, and
      // 101 and 104 give 2. An id of 151 or more would give 3, which no case handles, and the
      // method would fall through to return null.
      switch((localizedLayoutId - 1) / 50) {
        case 0: {
          return internalGetViewDataBinding0(component, view, localizedLayoutId, tag);
        }
        case 1: {
          return internalGetViewDataBinding1(component, view, localizedLayoutId, tag);
        }
        case 2: {
          return internalGetViewDataBinding2(component, view, localizedLayoutId, tag);
        }
      }
    }
    // Also reached when the band has no case. With ids 1 to 104, every handled layout lands in
    // band 0, 1 or 2, so this return serves only unknown resource ids.
    return null;
  }

  /**
   * Takes several root views for one layout. It returns null for a null or empty array and for a
   * resource id not in the table. For a handled layout it throws if the first view has no tag, and
   * it returns null in every other case.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Checked before views[0] is read, so a null or empty array returns null instead of raising
    // NullPointerException or ArrayIndexOutOfBoundsException.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is inspected; the other views in the array are never read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Reverse lookup from a tag string to its R.layout resource id, with 0 meaning no match.
   * Example: "layout/partial_course_item_0" returns R.layout.partial_course_item.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0 at once. HashMap.get would accept a null key, but no entry uses one, so
    // the early return gives the same 0 without the lookup.
    if (tag == null) {
      return 0;
    }
    // The first access to InnerLayoutIdLookup.sKeys initializes that nested class and fills its
    // map once. An unknown tag yields a null Integer.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The conditional turns a null Integer into 0 before unboxing; unboxing null directly would
    // throw NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns the name stored for a binding variable id: 46 gives "item" and 0 gives "_all".
   * SparseArray.get returns null for any id outside 0 to 96, and that null is passed back
   * unchanged.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // This is the only line that touches InnerBrLookup, so its 97 names are loaded on the first
    // call here and never by getDataBinder or getLayoutId.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Returns a fresh mutable ArrayList on each call, holding one newly created mapper from the
   * androidx base adapters package. The caller may modify the list without affecting later calls.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 1 matches the single element added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holds the table from binding variable id to variable name. As a nested static class, its
   * static block runs on its first use, not when DataBinderMapperImpl itself is initialized.
   */
  private static class InnerBrLookup {
    /**
     * A capacity of 97 covers ids 0 through 96, all filled below in ascending id order.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(97);

    static {
      // Id 0 holds "_all". From id 1 to 96 the names run alphabetically, with uppercase letters
      // inside names compared as written, so "showAllButton" (74) comes before "showAttachments"
      // (75).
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
      // Names are matched by exact case and spelling: "expandable" (32) and "isExpandable" (45)
      // are separate ids, and so are "item" (46) and "itemParent" (48).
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
      // Id 96 is the highest key. convertBrIdToString(97), or any negative id, returns null.
      sKeys.put(96, "userStatusIconSize");
    }
  }

  /**
   * Holds the tag-to-resource-id table read by getLayoutId. Like InnerBrLookup, it is filled on
   * first use, so getDataBinder never triggers it.
   */
  private static class InnerLayoutIdLookup {
    /**
     * 105 entries go in below: one per layout, plus a second key for the sw600dp variant of
     * partial_social_feed_catalog_item.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(105);

    static {
      // Each key is the same string that the matching case in an internalGetViewDataBinding method
      // compares against. A tag that getLayoutId resolves is therefore accepted when that resource
      // id and a view with this tag are passed to getDataBinder.
      sKeys.put("layout/fragment_agenda_page_actor_0", R.layout.fragment_agenda_page_actor);
      sKeys.put("layout/fragment_events_page_actor_0", R.layout.fragment_events_page_actor);
      sKeys.put("layout/fragment_gemba_post_page_actor_0", R.layout.fragment_gemba_post_page_actor);
      sKeys.put("layout/fragment_init_loading_screen_0", R.layout.fragment_init_loading_screen);
      sKeys.put("layout/fragment_messenger_chat_actor_0", R.layout.fragment_messenger_chat_actor);
      sKeys.put("layout/fragment_new_gemba_post_actor_0", R.layout.fragment_new_gemba_post_actor);
      sKeys.put("layout/fragment_new_social_post_actor_0", R.layout.fragment_new_social_post_actor);
      sKeys.put("layout/fragment_news_page_actor_0", R.layout.fragment_news_page_actor);
      sKeys.put("layout/fragment_social_post_page_actor_0", R.layout.fragment_social_post_page_actor);
      sKeys.put("layout/fragment_stack_navigation_0", R.layout.fragment_stack_navigation);
      sKeys.put("layout/fragment_video_page_actor_0", R.layout.fragment_video_page_actor);
      sKeys.put("layout/item_header_message_0", R.layout.item_header_message);
      sKeys.put("layout/item_header_not_read_message_0", R.layout.item_header_not_read_message);
      sKeys.put("layout/item_incoming_message_0", R.layout.item_incoming_message);
      sKeys.put("layout/item_infinite_scroll_0", R.layout.item_infinite_scroll);
      sKeys.put("layout/item_members_change_message_0", R.layout.item_members_change_message);
      sKeys.put("layout/item_outgoing_message_0", R.layout.item_outgoing_message);
      sKeys.put("layout/local_notification_layout_0", R.layout.local_notification_layout);
      sKeys.put("layout/partial_achievement_item_0", R.layout.partial_achievement_item);
      sKeys.put("layout/partial_add_attachment_preview_item_0", R.layout.partial_add_attachment_preview_item);
      sKeys.put("layout/partial_agenda_catalog_item_0", R.layout.partial_agenda_catalog_item);
      sKeys.put("layout/partial_agenda_catalog_title_item_0", R.layout.partial_agenda_catalog_title_item);
      sKeys.put("layout/partial_apa_agenda_catalog_item_0", R.layout.partial_apa_agenda_catalog_item);
      sKeys.put("layout/partial_area_catalog_item_0", R.layout.partial_area_catalog_item);
      sKeys.put("layout/partial_attachment_preview_item_0", R.layout.partial_attachment_preview_item);
      sKeys.put("layout/partial_base_catalog_item_0", R.layout.partial_base_catalog_item);
      sKeys.put("layout/partial_base_catalog_loading_item_indicator_0", R.layout.partial_base_catalog_loading_item_indicator);
      sKeys.put("layout/partial_comment_item_0", R.layout.partial_comment_item);
      sKeys.put("layout/partial_comments_delete_indicator_0", R.layout.partial_comments_delete_indicator);
      sKeys.put("layout/partial_comments_edit_0", R.layout.partial_comments_edit);
      sKeys.put("layout/partial_comments_loading_item_indicator_0", R.layout.partial_comments_loading_item_indicator);
      sKeys.put("layout/partial_contact_catalog_item_0", R.layout.partial_contact_catalog_item);
      sKeys.put("layout/partial_course_item_0", R.layout.partial_course_item);
      sKeys.put("layout/partial_cpa_agenda_catalog_item_0", R.layout.partial_cpa_agenda_catalog_item);
      sKeys.put("layout/partial_deleted_comment_item_0", R.layout.partial_deleted_comment_item);
      sKeys.put("layout/partial_event_calendar_day_item_0", R.layout.partial_event_calendar_day_item);
      sKeys.put("layout/partial_event_calendar_item_0", R.layout.partial_event_calendar_item);
      sKeys.put("layout/partial_event_speakers_layout_item_0", R.layout.partial_event_speakers_layout_item);
      sKeys.put("layout/partial_event_speakers_layout_simple_item_0", R.layout.partial_event_speakers_layout_simple_item);
      sKeys.put("layout/partial_gemba_feed_catalog_item_0", R.layout.partial_gemba_feed_catalog_item);
      sKeys.put("layout/partial_general_catalog_icon_item_0", R.layout.partial_general_catalog_icon_item);
      sKeys.put("layout/partial_general_catalog_image_item_0", R.layout.partial_general_catalog_image_item);
      sKeys.put("layout/partial_general_catalog_logo_item_0", R.layout.partial_general_catalog_logo_item);
      sKeys.put("layout/partial_general_catalog_noicon_item_0", R.layout.partial_general_catalog_noicon_item);
      sKeys.put("layout/partial_general_catalog_smallicon_item_0", R.layout.partial_general_catalog_smallicon_item);
      sKeys.put("layout/partial_general_catalog_tiles_banner_second_level_item_0", R.layout.partial_general_catalog_tiles_banner_second_level_item);
      sKeys.put("layout/partial_general_catalog_tiles_first_level_events_widget_item_0", R.layout.partial_general_catalog_tiles_first_level_events_widget_item);
      sKeys.put("layout/partial_general_catalog_tiles_first_level_item_0", R.layout.partial_general_catalog_tiles_first_level_item);
      sKeys.put("layout/partial_general_catalog_tiles_large_text_second_level_item_0", R.layout.partial_general_catalog_tiles_large_text_second_level_item);
      sKeys.put("layout/partial_general_catalog_tiles_second_level_events_widget_item_0", R.layout.partial_general_catalog_tiles_second_level_events_widget_item);
      sKeys.put("layout/partial_general_catalog_tiles_second_level_events_widget_placeholder_0", R.layout.partial_general_catalog_tiles_second_level_events_widget_placeholder);
      sKeys.put("layout/partial_general_catalog_tiles_second_level_item_0", R.layout.partial_general_catalog_tiles_second_level_item);
      sKeys.put("layout/partial_general_catalog_tiles_stories_second_level_item_0", R.layout.partial_general_catalog_tiles_stories_second_level_item);
      sKeys.put("layout/partial_general_catalog_title_item_0", R.layout.partial_general_catalog_title_item);
      sKeys.put("layout/partial_hide_comments_item_0", R.layout.partial_hide_comments_item);
      sKeys.put("layout/partial_load_more_comment_item_0", R.layout.partial_load_more_comment_item);
      sKeys.put("layout/partial_load_more_new_comment_item_0", R.layout.partial_load_more_new_comment_item);
      sKeys.put("layout/partial_members_picker_item_0", R.layout.partial_members_picker_item);
      sKeys.put("layout/partial_members_picker_loading_item_indicator_0", R.layout.partial_members_picker_loading_item_indicator);
      sKeys.put("layout/partial_menu_list_item_0", R.layout.partial_menu_list_item);
      sKeys.put("layout/partial_menu_list_profile_header_0", R.layout.partial_menu_list_profile_header);
      sKeys.put("layout/partial_menu_list_section_0", R.layout.partial_menu_list_section);
      sKeys.put("layout/partial_messenger_add_room_member_item_0", R.layout.partial_messenger_add_room_member_item);
      sKeys.put("layout/partial_messenger_chat_list_item_0", R.layout.partial_messenger_chat_list_item);
      sKeys.put("layout/partial_messenger_new_channel_room_item_0", R.layout.partial_messenger_new_channel_room_item);
      sKeys.put("layout/partial_messenger_new_chat_item_0", R.layout.partial_messenger_new_chat_item);
      sKeys.put("layout/partial_messenger_new_group_room_item_0", R.layout.partial_messenger_new_group_room_item);
      sKeys.put("layout/partial_new_channel_chat_contact_catalog_item_0", R.layout.partial_new_channel_chat_contact_catalog_item);
      sKeys.put("layout/partial_new_group_chat_contact_catalog_item_0", R.layout.partial_new_group_chat_contact_catalog_item);
      sKeys.put("layout/partial_news_banner_catalog_0", R.layout.partial_news_banner_catalog);
      sKeys.put("layout/partial_news_banner_catalog_item_0", R.layout.partial_news_banner_catalog_item);
      sKeys.put("layout/partial_news_catalog_item_0", R.layout.partial_news_catalog_item);
      sKeys.put("layout/partial_notification_campaign_item_0", R.layout.partial_notification_campaign_item);
      sKeys.put("layout/partial_notification_comment_item_0", R.layout.partial_notification_comment_item);
      sKeys.put("layout/partial_notification_favorite_item_0", R.layout.partial_notification_favorite_item);
      sKeys.put("layout/partial_notification_gemba_like_item_0", R.layout.partial_notification_gemba_like_item);
      sKeys.put("layout/partial_notification_like_item_0", R.layout.partial_notification_like_item);
      sKeys.put("layout/partial_notification_points_item_0", R.layout.partial_notification_points_item);
      sKeys.put("layout/partial_notification_post_like_item_0", R.layout.partial_notification_post_like_item);
      sKeys.put("layout/partial_onboarding_add_traine_item_0", R.layout.partial_onboarding_add_traine_item);
      sKeys.put("layout/partial_onboarding_apprentices_list_add_button_0", R.layout.partial_onboarding_apprentices_list_add_button);
      sKeys.put("layout/partial_onboarding_apprentices_list_mentoring_requests_button_0", R.layout.partial_onboarding_apprentices_list_mentoring_requests_button);
      sKeys.put("layout/partial_onboarding_apprentices_list_title_0", R.layout.partial_onboarding_apprentices_list_title);
      sKeys.put("layout/partial_onboarding_block_item_0", R.layout.partial_onboarding_block_item);
      sKeys.put("layout/partial_onboarding_list_trainee_item_0", R.layout.partial_onboarding_list_trainee_item);
      sKeys.put("layout/partial_onboarding_received_request_list_item_0", R.layout.partial_onboarding_received_request_list_item);
      sKeys.put("layout/partial_onboarding_received_requests_list_title_0", R.layout.partial_onboarding_received_requests_list_title);
      sKeys.put("layout/partial_onboarding_select_apprentice_item_0", R.layout.partial_onboarding_select_apprentice_item);
      sKeys.put("layout/partial_onboarding_sended_request_list_item_0", R.layout.partial_onboarding_sended_request_list_item);
      sKeys.put("layout/partial_onboarding_sended_requests_list_title_0", R.layout.partial_onboarding_sended_requests_list_title);
      sKeys.put("layout/partial_onboarding_task_item_0", R.layout.partial_onboarding_task_item);
      sKeys.put("layout/partial_onboarding_title_item_0", R.layout.partial_onboarding_title_item);
      sKeys.put("layout/partial_onboarding_traine_item_0", R.layout.partial_onboarding_traine_item);
      sKeys.put("layout/partial_photo_catalog_item_0", R.layout.partial_photo_catalog_item);
      sKeys.put("layout/partial_placeholder_comment_item_0", R.layout.partial_placeholder_comment_item);
      sKeys.put("layout/partial_reply_button_comment_item_0", R.layout.partial_reply_button_comment_item);
      sKeys.put("layout/partial_room_member_catalog_item_0", R.layout.partial_room_member_catalog_item);
      sKeys.put("layout/partial_share_messenger_create_room_item_0", R.layout.partial_share_messenger_create_room_item);
      sKeys.put("layout/partial_share_messenger_room_list_item_0", R.layout.partial_share_messenger_room_list_item);
      sKeys.put("layout/partial_share_messenger_title_item_0", R.layout.partial_share_messenger_title_item);
      sKeys.put("layout/partial_social_black_list_item_0", R.layout.partial_social_black_list_item);
      // This key and the next map to one resource id, so getLayoutId cannot tell the two variants
      // apart. Only getDataBinder, which still sees the tag, chooses between the two binding
      // classes.
      sKeys.put("layout-sw600dp/partial_social_feed_catalog_item_0", R.layout.partial_social_feed_catalog_item);
      sKeys.put("layout/partial_social_feed_catalog_item_0", R.layout.partial_social_feed_catalog_item);
      sKeys.put("layout/partial_user_info_achievement_item_0", R.layout.partial_user_info_achievement_item);
      // Last key. A tag for any layout not listed, or a known name with a different folder prefix,
      // makes getLayoutId return 0.
      sKeys.put("layout/partial_video_catalog_item_0", R.layout.partial_video_catalog_item);
    }
  }
}
