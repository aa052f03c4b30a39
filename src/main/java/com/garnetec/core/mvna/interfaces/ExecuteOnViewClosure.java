package com.garnetec.core.mvna.interfaces;

/**
 * Work an actor hands to its view (or a view to a control); the receiver decides on which thread
 * it runs.
 */
public interface ExecuteOnViewClosure {
    void execute();
}
