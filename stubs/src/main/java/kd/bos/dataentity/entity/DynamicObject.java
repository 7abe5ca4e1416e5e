/*
 * Stand-in for the host platform's data entity: a bag of properties by name, which may hold plain
 * values, multi-language texts or entry collections.
 */
package kd.bos.dataentity.entity;

import java.util.HashMap;
import java.util.Map;

public class DynamicObject {

    private final Map<String, Object> values = new HashMap<>();

    public Object get(String name) {
        return values.get(name);
    }

    public void set(String name, Object value) {
        values.put(name, value);
    }

    public String getString(String name) {
        Object value = values.get(name);
        return value == null ? null : value.toString();
    }

    /** An unset property reads as 0. */
    public int getInt(String name) {
        Object value = values.get(name);
        return value == null ? 0 : ((Number)value).intValue();
    }

    public DynamicObjectCollection getDynamicObjectCollection(String name) {
        return (DynamicObjectCollection)values.get(name);
    }
}
