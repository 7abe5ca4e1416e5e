/*
 * Compares multi-language texts. existSameValue finds a text that two of the given values share
 * in the same locale, so a caller can report the repeated name. Missing values and empty texts
 * are never duplicates.
 */
package kd.hrmp.hbjm.common.util;

import java.util.AbstractMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.entity.OrmLocaleValue;
import kd.bos.dataentity.utils.StringUtils;

public class MultiLangEqualsUtil {

    /**
     * Returns the first repeated text as (locale, text), in the order of the values, or null when
     * no text repeats. For example, zh_CN "一级" in rows 0 and 2 gives (zh_CN, 一级).
     */
    public static Map.Entry<String, String> existSameValue(List<OrmLocaleValue> values) {
        Map<String, Set<String>> seenByLocale = new HashMap<>();
        for (OrmLocaleValue value : values) {
            if (value == null) {
                continue;
            }
            for (String localeId : value.keySet()) {
                String text = value.getItem(localeId);
                if (StringUtils.isEmpty(text)) {
                    continue;
                }
                if (!seenByLocale.computeIfAbsent(localeId, key -> new HashSet<>()).add(text)) {
                    return new AbstractMap.SimpleEntry<>(localeId, text);
                }
            }
        }
        return null;
    }
}
