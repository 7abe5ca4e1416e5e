/*
 * Stand-in for the host platform's validator phases of an import.
 */
package kd.hr.impt.common.enu;

public enum ValidatorOrderEnum {
    BEFORE
}
