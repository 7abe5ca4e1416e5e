/*
 * Stand-in for the host platform's event after entry rows are moved up or down; the plug-ins read
 * nothing from it.
 */
package kd.bos.entity.datamodel.events;

public class AfterMoveEntryEventArgs {
}
