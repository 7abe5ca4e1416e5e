/*
 * Stand-in for the host platform's form view. Nothing is drawn here: it keeps which controls are
 * hidden and the error notifications shown, in order.
 */
package kd.bos.form;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class FormView {

    private final Set<String> hiddenKeys = new LinkedHashSet<>();
    private final List<String> notifications = new ArrayList<>();

    public void setVisible(Boolean visible, String... keys) {
        if (visible) {
            hiddenKeys.removeAll(Arrays.asList(keys));
        } else {
            hiddenKeys.addAll(Arrays.asList(keys));
        }
    }

    /** The view shows the model as it is, so there is nothing to refresh. */
    public void updateView(String key) {
    }

    public void updateView(String key, int row) {
    }

    public void showErrorNotification(String message) {
        notifications.add(message);
    }

    public Set<String> getHiddenKeys() {
        return hiddenKeys;
    }

    public List<String> getNotifications() {
        return notifications;
    }
}
