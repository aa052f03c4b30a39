package com.garnetec.core.ioc;

/**
 * Lifetime of a registered implementation. Singleton builds one instance per base type, tag and
 * constructor arguments and returns it again on later resolves; Unique builds a new instance on
 * every resolve.
 */
public enum Scope {
    Unique,
    Singleton
}
