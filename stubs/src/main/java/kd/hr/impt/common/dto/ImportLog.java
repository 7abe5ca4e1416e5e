/*
 * Stand-in for the host platform's import log; the validators here write nothing to it.
 */
package kd.hr.impt.common.dto;

public class ImportLog {
}
