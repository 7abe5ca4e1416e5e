/*
 * Stand-in for the host platform's HR string helpers used by the plug-ins.
 */
package kd.hr.hbp.common.util;

import kd.bos.dataentity.utils.StringUtils;

public class HRStringUtils {

    public static boolean equals(String one, String other) {
        return StringUtils.equals(one, other);
    }
}
