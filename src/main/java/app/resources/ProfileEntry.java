package app.resources;

/** A profile write request waiting in a ResourceLoader (its pendingRequests). */
public final class ProfileEntry {
}
