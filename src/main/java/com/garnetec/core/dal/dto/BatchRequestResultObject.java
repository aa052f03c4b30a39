package com.garnetec.core.dal.dto;

import java.util.List;

/**
 * One element of a batch query response: {"list":[...]}.
 */
public class BatchRequestResultObject<T> {
    private List<T> list;

    public List<T> getList() {
        return list;
    }
}
