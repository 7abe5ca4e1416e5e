/*
 * Stand-in for the host platform's import plug-in: the import events a plug-in may handle, doing
 * nothing by default.
 */
package kd.hr.impt.common.plugin;

public interface HRImportPlugin {

    default void afterQueryRefBd(AfterQueryRefBdEventArgs args) {
    }
}
