/*
 * Stand-in for the host platform's list plug-in base: the list events a plug-in overrides, doing
 * nothing here.
 */
package kd.bos.list.plugin;

import kd.bos.form.events.FilterContainerSearchClickArgs;
import kd.bos.form.events.SetFilterEvent;

public class AbstractListPlugin {

    public void filterContainerSearchClick(FilterContainerSearchClickArgs args) {
    }

    public void setFilter(SetFilterEvent setFilterEvent) {
    }
}
