package com.garnetec.core.mvna.actorviews.adapters.dto;

import javax.annotation.Nonnull;

/**
 * Title row of an agenda list (a day or a month), shown by partial_agenda_catalog_title_item.
 */
public class AgendaCatalogTitleItem implements AgendaCatalogRecyclerViewItem {
    private final String title;

    public AgendaCatalogTitleItem(@Nonnull String title) {
        this.title = title;
    }

    @Nonnull
    public String getTitle() {
        return title;
    }
}
