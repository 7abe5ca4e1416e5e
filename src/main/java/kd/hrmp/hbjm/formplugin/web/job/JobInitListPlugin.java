/*
 * A list plugin that remembers the values chosen for the custom "ctrlstrategy" filter when the
 * filter container is searched, then rewrites the query filters in setFilter. It relies on the
 * search click coming before setFilter, and the ctrlStrategyValues field carries the chosen values
 * from one call to the other.
 */
package kd.hrmp.hbjm.formplugin.web.job;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.utils.StringUtils;
import kd.bos.form.events.FilterContainerSearchClickArgs;
import kd.bos.form.events.SetFilterEvent;
import kd.bos.list.plugin.AbstractListPlugin;
import kd.bos.orm.query.QFilter;

public class JobInitListPlugin extends AbstractListPlugin {

    /**
     * Stays empty until a search click sets it, and keeps its value for later queries until
     * another ctrlstrategy filter replaces it.
     */
    List<Object> ctrlStrategyValues = new ArrayList<>();

    @Override
    public void filterContainerSearchClick(FilterContainerSearchClickArgs args) {
        Map<String, List<Map<String, List<Object>>>> filterValues = args.getFilterValues();
        List<Map<String, List<Object>>> customFilterList = filterValues.get("customfilter");
        // The loop runs backwards and overwrites the values on each match, so the earliest
        // matching entry is the one that stays.
        for (int i = customFilterList.size() - 1; i >= 0; i--) {
            Map<String, List<Object>> customFilter = customFilterList.get(i);
            List<Object> fieldNames = customFilter.get("FieldName");
            if (fieldNames != null && !fieldNames.isEmpty() && StringUtils.equals("ctrlstrategy", (String)fieldNames.get(0))) {
                ctrlStrategyValues = customFilter.get("Value");
            }
        }
    }

    @Override
    public void setFilter(SetFilterEvent setFilterEvent) {
        super.setFilter(setFilterEvent);
        List<QFilter> filters = new ArrayList<>();
        List<QFilter> deleteFilters = new ArrayList<>();
        for (QFilter filter : setFilterEvent.getQFilters()) {
            // A ctrlstrategy filter with nests is replaced. The new filter is "in" the remembered
            // values, or "is not null" when none were chosen or the first is blank. Each nest not on
            // status is or-ed to it.
            if (filter.getProperty().equals("ctrlstrategy")) {
                if (filter.getNests(true) == null) {
                    continue;
                }
                QFilter newFilter;
                if (ctrlStrategyValues.size() == 0 || ctrlStrategyValues.get(0).equals("")) {
                    newFilter = new QFilter("ctrlstrategy", "is not null", "");
                }else {
                    newFilter = new QFilter("ctrlstrategy", "in", ctrlStrategyValues);
                }
                deleteFilters.add(filter);
                for (QFilter.QFilterNest nest : filter.getNests(true)) {
                    // 过滤掉状态字段
                    if (!"status".equals(nest.getFilter().getProperty())) {
                        newFilter.or(nest.getFilter());
                    }
                }
                filters.add(newFilter);
            }
            // Any iscurrentversion condition is swapped for iscurrentversion = "0", whatever value
            // the user picked.
            if (filter.getProperty().equals("iscurrentversion")) {
                deleteFilters.add(filter);
                QFilter versionFilter = new QFilter("iscurrentversion", "=", "0");
                filters.add(versionFilter);
            }
        }
        // Additions and removals are collected first and applied after the loop, so the filter
        // list is never changed while it is being iterated.
        setFilterEvent.getQFilters().addAll(filters);
        setFilterEvent.getQFilters().removeAll(deleteFilters);
    }
}
