/*
 * Lazily creates one shared InstanceHolder; getInstance is synchronized, so concurrent first calls
 * still get the same object.
 */
package app.holder;

public class InstanceHolder {

    private static InstanceHolder instance;

    public static synchronized InstanceHolder getInstance() {
        if (instance == null) {
            instance = new InstanceHolder();
        }
        return instance;
    }
}
