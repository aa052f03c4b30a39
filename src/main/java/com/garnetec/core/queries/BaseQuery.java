package com.garnetec.core.queries;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Common part of the query model: paging (skip/take, take -1 means all), the count flag (the
 * server also returns the total in the X-Garnetec-TotalItems header; locally a count query is
 * not paged) and the included fields. The builder methods change this query and return it.
 */
public class BaseQuery {
    @Nullable
    protected BaseQuery parent;
    @Nullable
    protected Integer skipCount;
    @Nullable
    protected Integer takeCount;
    @Nullable
    protected Boolean isCount;
    @Nullable
    protected String[] includeFields;

    /**
     * The query this one was built from: for an OrderedQuery the WhereQuery holding its
     * conditions, null otherwise.
     */
    @Nullable
    public BaseQuery getParent() {
        return parent;
    }

    @Nonnull
    public BaseQuery skip(int skipCount) {
        this.skipCount = skipCount;
        return this;
    }

    @Nonnull
    public BaseQuery take(int takeCount) {
        this.takeCount = takeCount;
        return this;
    }

    @Nullable
    public Integer getSkipCount() {
        return skipCount;
    }

    @Nullable
    public Integer getTakeCount() {
        return takeCount;
    }

    @Nonnull
    public BaseQuery count() {
        this.isCount = true;
        return this;
    }

    @Nullable
    public Boolean getIsCount() {
        return isCount;
    }

    @Nonnull
    public BaseQuery include(@Nonnull String... fields) {
        this.includeFields = fields;
        return this;
    }

    /**
     * The field names the server should return, null for all fields.
     */
    @Nullable
    public String[] getIncludeFields() {
        return includeFields;
    }
}
