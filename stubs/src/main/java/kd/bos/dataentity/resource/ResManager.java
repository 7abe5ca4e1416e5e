/*
 * Stand-in for the host platform's resource manager. Only the default language is had here, so a
 * message is the text given.
 */
package kd.bos.dataentity.resource;

public class ResManager {

    public static String loadKDString(String text, String resourceId, String projectName, Object... args) {
        return text;
    }
}
