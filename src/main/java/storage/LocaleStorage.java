/*
 * Reads locale tags from a plain file in the app's private files directory, decoding them as UTF-8
 * and trimming surrounding whitespace.
 */
package storage;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The app locales stored in the app's files as comma-separated language tags. */
public final class LocaleStorage {
    public static final String FILE_NAME = "app_locales";

    private LocaleStorage() {
    }

    /** The stored tags, or "" when none are stored. */
    public static String read(Context context) {
        File file = new File(context.getFilesDir(), FILE_NAME);
        try {
            // Any IOException, a missing file included, is caught here. Example: a file holding "
            // de,fr\n" reads as "de,fr".
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).trim();
        } catch (IOException e) {
            return "";
        }
    }
}
