package com.garnetec.core.mvna.interfaces;

import java.util.concurrent.Semaphore;

/**
 * Opens the screen of a catalog item through the given controller.
 */
public interface BaseCatalogNavigation<T> {
    /**
     * One permit shared by all catalog navigations: a navigation takes it and gives it back when
     * done, so a tap arriving meanwhile is dropped.
     */
    Semaphore navigationSemaphore = new Semaphore(1, true);

    void navigate(NavigationController navigationController, T item);
}
