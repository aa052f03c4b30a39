package com.garnetec.core.mvna.actorviews.adapters.dto;

import androidx.databinding.BaseObservable;

/**
 * A row of the menu list screen: the profile header, a section title or a menu item.
 */
public abstract class BaseMenuListItem extends BaseObservable {
}
