/*
 * Single-method callback that receives a parent ViewGroup and a navigation actor to bind a custom
 * view.
 */
package com.garnetec.core.mvna.interfaces;

import android.view.ViewGroup;

import com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor;

public interface CustomViewBinderWithParent {
    void bindView(ViewGroup viewGroup, BaseNavigationActor baseNavigationActor);
}
