package com.garnetec.core.mvna.interfaces;

import javax.annotation.Nullable;

/**
 * Closure that receives two values, either of which may be null.
 */
public interface ExecuteWithParamsOnViewClosure<A, B> {
    void execute(@Nullable A firstParam, @Nullable B secondParam);
}
