package com.garnetec.core.mvna.interfaces;

import javax.annotation.Nullable;

/**
 * Closure that receives one value and may throw; callers catch what it throws.
 */
public interface ExecuteWithParamOnViewThrowableClosure<T> {
    void execute(@Nullable T param) throws Exception;
}
