/*
 * Collects the entries passed to a view-model factory in a map that keeps their insertion order.
 */
package app.extras;

import java.util.LinkedHashMap;
import java.util.Map;

/** Entries handed to a view-model factory when it creates a view model. */
public abstract class Extras {
    public final Map<Object, Object> map = new LinkedHashMap<>();
}
