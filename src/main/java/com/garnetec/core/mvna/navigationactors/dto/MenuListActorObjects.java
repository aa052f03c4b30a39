package com.garnetec.core.mvna.navigationactors.dto;

import androidx.databinding.Bindable;

import com.garnetec.core.BR;
import com.garnetec.core.mvna.actorviews.adapters.dto.BaseMenuListItem;
import com.garnetec.core.utilities.badges.UpdateBadgeListener;

import java.util.LinkedList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The rows of a MenuListActor. Sections and items are read by Gson from the actor's "sections"
 * parameter, so their field names are the JSON keys.
 */
public class MenuListActorObjects {

    /**
     * The icon of an item: "icon": {"android": "url"}.
     */
    public static class Icon {
        private String android;

        @Nullable
        public String getAndroid() {
            return android;
        }
    }

    /**
     * A titled group of menu items.
     */
    public static class Section extends BaseMenuListItem {
        private String title;
        private List<String> allowedGroups;
        private List<String> forbiddenGroups;
        private List<MenuListItem> menuItems;

        @Nullable
        public String getTitle() {
            return title;
        }

        @Nullable
        public List<String> getAllowedGroups() {
            return allowedGroups;
        }

        @Nullable
        public List<String> getForbiddenGroups() {
            return forbiddenGroups;
        }

        @Nonnull
        public List<MenuListItem> getMenuItems() {
            return menuItems != null ? menuItems : new LinkedList<MenuListItem>();
        }
    }

    /**
     * An item that opens the actor actorId; badgeId names the badge whose count it shows.
     */
    public static class MenuListItem extends BaseMenuListItem {
        private Integer actorId;
        private String title;
        private Icon icon;
        private String badgeId;
        private List<String> allowedGroups;
        private List<String> forbiddenGroups;
        private transient UpdateBadgeListener updateBadgeListener;
        private transient String itemBadgeText;

        @Nullable
        public Integer getActorId() {
            return actorId;
        }

        @Nullable
        public String getTitle() {
            return title;
        }

        @Nullable
        public String getIconUrl() {
            return icon != null ? icon.getAndroid() : null;
        }

        @Nullable
        public String getBadgeId() {
            return badgeId;
        }

        @Nullable
        public List<String> getAllowedGroups() {
            return allowedGroups;
        }

        @Nullable
        public List<String> getForbiddenGroups() {
            return forbiddenGroups;
        }

        @Nullable
        public UpdateBadgeListener getUpdateBadgeListener() {
            return updateBadgeListener;
        }

        public void setUpdateBadgeListener(@Nullable UpdateBadgeListener updateBadgeListener) {
            this.updateBadgeListener = updateBadgeListener;
        }

        @Bindable
        @Nonnull
        public String getItemBadgeText() {
            return itemBadgeText != null ? itemBadgeText : "";
        }

        /**
         * An empty text hides the badge.
         */
        public void setItemBadgeText(@Nullable String itemBadgeText) {
            this.itemBadgeText = itemBadgeText;
            notifyPropertyChanged(BR.itemBadgeText);
            notifyPropertyChanged(BR.showBadge);
        }

        @Bindable
        public boolean isShowBadge() {
            return itemBadgeText != null && !itemBadgeText.isEmpty();
        }
    }

    /**
     * The current user's header at the top of the list.
     */
    public static class ProfileHeaderMenuItem extends BaseMenuListItem {
    }
}
