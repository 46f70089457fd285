/*
 * Copies the bundled baseline profile into the app's current ART profile file and reports the
 * outcome as a RESULT_ code with a payload. write builds a ResourceLoader first. Its key decides
 * whether the running SDK has a profile version, and its buffer carries the asset bytes from the
 * read step to the compare and write steps. Each normal return follows exactly one postResult
 * call.
 */
package app.resources;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.Executor;

/**
 * Copies the app's baseline profile asset to its ART profile file, and reports each outcome to a
 * callback through an executor.
 */
public final class ProfileWriter {
    /** ART profile version bytes for SDK 29–30 and for SDK 31–33. */
    public static final byte[] SDK_29_BYTES = {'0', '1', '0', 0};
    public static final byte[] SDK_31_BYTES = {'0', '1', '5', 0};

    /**
     * Asset path read by write. RESULT_NO_ASSET covers both a missing and a compressed entry, as
     * its RESULTS text says.
     */
    public static final String ASSET_NAME = "dexopt/baseline.prof";

    /** Result codes, each an index into RESULTS. */
    public static final int RESULT_WRITTEN = 0;
    public static final int RESULT_ALREADY_WRITTEN = 1;
    public static final int RESULT_NO_VERSION = 2;
    public static final int RESULT_NO_ASSET = 3;
    public static final int RESULT_NOT_WRITABLE = 4;
    /**
     * Must stay in the order of the RESULT_ constants, because DEFAULT_CALLBACK indexes this array
     * by code, so codes must stay within 0 to 4.
     */
    public static final String[] RESULTS = {"profile written", "profile already written",
            "no profile version for this SDK", "profile asset missing or compressed",
            "profile file not writable"};

    /** Logs what it receives. */
    public static final LoadCallback DEFAULT_CALLBACK = new LoadCallback() {
        @Override
        public void onResult(int code, Object payload) {
            // Example: code 2 with payload 35 logs "no profile version for this SDK: 35".
            Log.d("ProfileWriter", RESULTS[code] + ": " + payload);
        }

        @Override
        public void onFailure() {
            // onFailure carries no code or payload, so only the asset name is logged.
            Log.d("ProfileWriter", ASSET_NAME + " is stored compressed");
        }
    };

    private ProfileWriter() {
    }

    /** force writes even when the profile file already holds the asset's profile. */
    public static void write(Context context, Executor executor, LoadCallback callback, boolean force) {
        AssetManager assets = context.getAssets();
        // Profile file for user 0, placed under a directory named after the package.
        // FileOutputStream creates or truncates the file but not its parent directory.
        File file = new File("/data/misc/profiles/cur/0/" + context.getPackageName(), "primary.prof");
        // Built before any check because its key and buffer are used by every later step.
        ResourceLoader loader = new ResourceLoader(assets, executor, callback, ASSET_NAME, file);
        // A null key means this SDK has no profile version. The SDK level becomes the payload and
        // nothing is read or written.
        if (loader.key == null) {
            loader.postResult(RESULT_NO_VERSION, Build.VERSION.SDK_INT);
            return;
        }
        // When openFileStream returns null, try-with-resources has nothing to close, and NO_ASSET
        // names the asset as the payload.
        try (FileInputStream in = loader.openFileStream(assets, ASSET_NAME)) {
            if (in == null) {
                loader.postResult(RESULT_NO_ASSET, ASSET_NAME);
                return;
            }
            // The whole asset is held in memory so it can be compared with the file and then
            // written in one call.
            loader.buffer = in.readAllBytes();
        } catch (IOException e) {
            loader.postResult(RESULT_NO_ASSET, e);
            return;
        }
        try {
            // The write is skipped only when it is not forced and the existing file matches the
            // asset byte for byte. A missing file or any difference falls through to the write.
            if (!force && file.isFile() && Arrays.equals(Files.readAllBytes(file.toPath()), loader.buffer)) {
                loader.postResult(RESULT_ALREADY_WRITTEN, file);
                return;
            }
            // Opening truncates the file, so the asset fully replaces the old content.
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(loader.buffer);
            }
            loader.postResult(RESULT_WRITTEN, file);
        } catch (IOException e) {
            // An IOException while reading the old file or writing the new one is reported as not
            // writable, with the exception as the payload.
            loader.postResult(RESULT_NOT_WRITABLE, e);
        }
    }
}
