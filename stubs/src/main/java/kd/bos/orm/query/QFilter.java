/*
 * Stand-in for the host platform's query condition: property, compare and value, with the
 * conditions or-ed to it as nests. Its text shows the whole condition, nests included.
 */
package kd.bos.orm.query;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

public class QFilter {

    private final String property;
    private final String cp;
    private final Object value;
    private final List<QFilterNest> nests = new ArrayList<>();

    public QFilter(String property, String cp, Object value) {
        this.property = property;
        this.cp = cp;
        this.value = value;
    }

    public String getProperty() {
        return property;
    }

    public QFilter or(QFilter filter) {
        nests.add(new QFilterNest(filter));
        return this;
    }

    /** The nests or-ed to this condition, or null when there are none. */
    public List<QFilterNest> getNests(boolean includeChildren) {
        return nests.isEmpty() ? null : nests;
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder(property).append(' ').append(cp);
        if (!cp.startsWith("is ")) {
            text.append(' ').append(format(value));
        }
        for (QFilterNest nest : nests) {
            text.append(" OR (").append(nest.getFilter()).append(')');
        }
        return text.toString();
    }

    private static String format(Object value) {
        if (value instanceof Collection) {
            return ((Collection<?>)value).stream().map(QFilter::format).collect(Collectors.joining(", ", "(", ")"));
        }
        return value instanceof String ? '"' + (String)value + '"' : String.valueOf(value);
    }

    /** One condition or-ed to another. */
    public static class QFilterNest {

        private final QFilter filter;

        QFilterNest(QFilter filter) {
            this.filter = filter;
        }

        public QFilter getFilter() {
            return filter;
        }
    }
}
