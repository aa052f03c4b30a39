/*
 * Extends BatchOnDemandInfo with a prepared REST request and a separate load query, both fixed at
 * construction and exposed only through getters.
 */
package com.garnetec.core.dal.dto;

import com.garnetec.core.queries.BaseQuery;
import com.garnetec.core.sal.RestServiceRequest;

import lombok.Getter;

public class BatchOnDemandInfoForLoad extends BatchOnDemandInfo
{

	@Getter
	private RestServiceRequest preparedRequest;

	@Getter
	private BaseQuery queryForLoad;

	public BatchOnDemandInfoForLoad(OnDemandInfo info, BaseQuery query, RestServiceRequest preparedRequest, BaseQuery queryForLoad)
	{
		super(info, query);

		this.preparedRequest = preparedRequest;
		this.queryForLoad = queryForLoad;
	}
}
