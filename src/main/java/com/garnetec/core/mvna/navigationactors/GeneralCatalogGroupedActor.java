package com.garnetec.core.mvna.navigationactors;

import com.garnetec.core.dal.dto.GeneralCatalogItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * General catalog whose root items (no parent) head groups: the loaded items come back as each
 * root followed by its children, in the loaded order. Children whose root was not loaded follow at
 * the end.
 */
public class GeneralCatalogGroupedActor extends GeneralCatalogActor {

    @Override
    public List<GeneralCatalogItem> preprocessLoadedItems(List<GeneralCatalogItem> items) {
        // While searching the view shows a flat list, so the order of relevance is kept.
        if (items == null || (getSearchString() != null && !getSearchString().isEmpty())) {
            return items;
        }

        LinkedHashMap<String, List<GeneralCatalogItem>> groups = new LinkedHashMap<>();
        List<GeneralCatalogItem> orphans = new ArrayList<>();
        for (GeneralCatalogItem item : items) {
            if (item.getParentId() == null) {
                List<GeneralCatalogItem> group = new ArrayList<>();
                group.add(item);
                groups.put(item.getId(), group);
            }
        }
        for (GeneralCatalogItem item : items) {
            if (item.getParentId() != null) {
                List<GeneralCatalogItem> group = groups.get(item.getParentId());
                if (group != null) {
                    group.add(item);
                } else {
                    orphans.add(item);
                }
            }
        }

        List<GeneralCatalogItem> result = new ArrayList<>(items.size());
        for (Map.Entry<String, List<GeneralCatalogItem>> group : groups.entrySet()) {
            result.addAll(group.getValue());
        }
        result.addAll(orphans);
        return result;
    }
}
