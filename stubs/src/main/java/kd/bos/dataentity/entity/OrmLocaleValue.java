/*
 * Stand-in for the host platform's multi-language text: the text of each locale, by locale id
 * such as zh_CN.
 */
package kd.bos.dataentity.entity;

import java.util.LinkedHashMap;

public class OrmLocaleValue extends LinkedHashMap<String, String> {

    private static final long serialVersionUID = 1L;

    public String getItem(String localeId) {
        return get(localeId);
    }
}
