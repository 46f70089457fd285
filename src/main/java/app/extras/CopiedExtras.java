package app.extras;

import kotlin.jvm.internal.Intrinsics;

/** Extras seeded with a copy of another instance's entries. */
public final class CopiedExtras extends Extras {
    public CopiedExtras(Extras initialExtras) {
        super();
        // A null argument fails here, before map is touched.
        Intrinsics.checkNotNullParameter(initialExtras, "initialExtras");
        map.putAll(initialExtras.map);
    }
}
