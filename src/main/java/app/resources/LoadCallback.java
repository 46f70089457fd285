package app.resources;

/**
 * Receives the results and failures reported by a ResourceLoader.
 */
public interface LoadCallback {
    /**
     * code and payload arrive unchanged from ResourceLoader.postResult.
     */
    void onResult(int code, Object payload);

    /**
     * Called when an asset could not be opened because it is stored compressed.
     */
    void onFailure();
}
