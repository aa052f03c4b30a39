/*
 * Abstract common type for messenger room list items; extending BaseObservable lets data binding
 * observe them.
 */
package com.garnetec.core.messenger.dto;

import androidx.databinding.BaseObservable;

abstract public class BaseMessengerRoomListItem extends BaseObservable {
}
