package com.garnetec.core.dal.dto;

import com.garnetec.core.queries.BaseQuery;

import javax.annotation.Nullable;

/**
 * The cached id list of one query of a batch together with the query it was made for.
 */
public class BatchOnDemandInfo {
    private final OnDemandInfo onDemandInfo;
    private final BaseQuery originQuery;

    public BatchOnDemandInfo(@Nullable OnDemandInfo onDemandInfo, @Nullable BaseQuery originQuery) {
        this.onDemandInfo = onDemandInfo;
        this.originQuery = originQuery;
    }

    @Nullable
    public OnDemandInfo getOnDemandInfo() {
        return onDemandInfo;
    }

    @Nullable
    public BaseQuery getOriginQuery() {
        return originQuery;
    }
}
