/*
 * Holds an executor and a callback for reporting asset-loading results. It opens an asset as a
 * stream through its file descriptor and picks a byte array by SDK level when constructed.
 * postResult wraps a code and payload in a CallbackRunner and hands it to the executor, so the
 * callback runs on whatever thread that executor uses. openFileStream reports a compressed-asset
 * failure to the same callback.
 */
package app.resources;

import android.content.res.AssetManager;
import android.os.Build;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;
import java.util.concurrent.Executor;

/**
 * Opens assets through their file descriptors and reports results to a
 * callback through an executor. The byte array kept in key depends on the
 * SDK level.
 */
public final class ResourceLoader {

    public final Executor executor;
    public final LoadCallback callback;

    public final String assetName;
    public final File file;
    public final byte[] key;

    public byte[] buffer;
    public boolean closed = false;
    public ProfileEntry[] pendingRequests;

    public ResourceLoader(AssetManager assetManager, Executor executor, LoadCallback callback,
                          String assetName, File file) {
        this.executor = executor;
        this.callback = callback;
        this.assetName = assetName;
        this.file = file;
        // Stays null unless the SDK level is 29 through 33. For example, 30 selects SDK_29_BYTES,
        // 32 selects SDK_31_BYTES, and 28 or 34 leave key null.
        byte[] bytes = null;
        int sdk = Build.VERSION.SDK_INT;
        if (sdk <= Build.VERSION_CODES.TIRAMISU) {
            switch (sdk) {
                case Build.VERSION_CODES.Q:
                case Build.VERSION_CODES.R:
                    bytes = ProfileWriter.SDK_29_BYTES;
                    break;
                case Build.VERSION_CODES.S: // fall through
                case Build.VERSION_CODES.S_V2: // fall through
                case Build.VERSION_CODES.TIRAMISU:
                    bytes = ProfileWriter.SDK_31_BYTES;
                    break;
            }
        }
        this.key = bytes;
    }

    public final FileInputStream openFileStream(AssetManager assetManager, String name) throws IOException {
        FileInputStream fileInputStream;
        try {
            fileInputStream = assetManager.openFd(name).createInputStream();
        } catch (FileNotFoundException e) {
            // A missing or unreadable asset returns null rather than throwing. Only a message
            // containing "compressed" also triggers onFailure, since openFd cannot open a
            // compressed asset.
            String message = e.getMessage();
            if (message != null && message.contains("compressed")) {
                this.callback.onFailure();
            }
            fileInputStream = null;
        }
        return fileInputStream;
    }

    public final void postResult(int code, Serializable payload) {
        this.executor.execute(new CallbackRunner(this, code, payload));
    }
}
