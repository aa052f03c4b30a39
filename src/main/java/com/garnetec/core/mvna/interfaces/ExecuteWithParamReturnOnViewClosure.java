package com.garnetec.core.mvna.interfaces;

/**
 * Closure that receives one value and returns a result: R is the result type, P the parameter
 * type.
 */
public interface ExecuteWithParamReturnOnViewClosure<R, P> {
    R execute(P param);
}
