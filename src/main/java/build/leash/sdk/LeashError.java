package build.leash.sdk;

/**
 * An error reported by the Leash platform, or met on the way to it.
 */
public class LeashError extends Exception {
    /**
     * Holds the platform's error text or a local failure description.
     */
    public LeashError(String message) {
        super(message);
    }
}
