/*
 * Static helper that always throws, so an impossible state becomes an IllegalStateException that
 * names the offending value.
 */
package app.resources;

/** Failures for states that must not happen. */
public final class Checks {
    private Checks() {
    }

    /** Throws: an entry is still held when its owner is cleared. */
    public static void fail(Object value) {
        throw new IllegalStateException("Entry still held when cleared: " + value);
    }
}
