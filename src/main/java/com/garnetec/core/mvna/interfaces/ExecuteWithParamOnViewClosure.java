package com.garnetec.core.mvna.interfaces;

import javax.annotation.Nullable;

/**
 * Closure that receives one value, which may be null.
 */
public interface ExecuteWithParamOnViewClosure<T> {
    void execute(@Nullable T param);
}
