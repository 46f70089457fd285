/*
 * Runs one of three startup steps chosen by mode. Mode 0 hands a mode 1 task to a fresh
 * single-thread executor. Mode 1 writes the profile through ProfileWriter with a DirectExecutor
 * and the default callback. Any other mode performs a one-time sync of app locales on API 33 and
 * above. That sync reads the locales already set through a live Delegate's system locale service,
 * falls back to the tags kept by LocaleStorage when that list is empty, and then enables the
 * locales metadata service component; Delegate.syncChecked is set afterwards at every SDK level.
 */
package app.resources;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.LocaleList;

import appcompat.Delegate;
import appcompat.DelegateImpl;
import appcompat.LocaleListCalls;
import appcompat.LocaleManagerCalls;

import locale.BuildCheck;
import locale.Locales;
import locale.PlatformLocales;

import storage.LocaleStorage;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs startup work by mode: moves profile writing to a background thread,
 * writes the profile, or (on API 33+) applies the stored app locales once and
 * enables the locales metadata service.
 */
public final class StartupTask implements Runnable {
    public final int mode;
    public final Context context;

    public StartupTask(Context context, int mode) {
        this.mode = mode;
        this.context = context;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                // Core size 0, at most one thread and zero keep-alive, so the worker thread ends
                // soon after the single profile write finishes and nothing is left running.
                new ThreadPoolExecutor(0, 1, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue())
                        .execute(new StartupTask(this.context, 1));
                return;
            case 1:
                ProfileWriter.write(this.context, new DirectExecutor(), ProfileWriter.DEFAULT_CALLBACK, false);
                return;
            default:
                Context context = this.context;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    ComponentName componentName = new ComponentName(context, "androidx.appcompat.app.AppLocalesMetadataHolderService");
                    // Once the component is enabled below, later runs skip this whole block, so the
                    // sync happens at most once.
                    if (context.getPackageManager().getComponentEnabledSetting(componentName)
                            != PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
                        Locales locales;
                        resolve: {
                            if (BuildCheck.isAtLeastT()) {
                                // Walks the weakly held delegates in order, skipping entries whose
                                // delegate has been collected or whose context is null. The first
                                // usable context decides the result: its locale service, if
                                // present, supplies the locales. If it has none, or no usable
                                // delegate exists, the loop breaks out to Locales.EMPTY without
                                // trying further delegates.
                                Iterator it = Delegate.delegates.iterator();
                                while (true) {
                                    Object systemService;
                                    if (it.hasNext()) {
                                        Delegate delegate = (Delegate) ((WeakReference) it.next()).get();
                                        if (delegate == null) {
                                            continue;
                                        }
                                        Context context2 = ((DelegateImpl) delegate).context;
                                        if (context2 == null) {
                                            continue;
                                        }
                                        systemService = context2.getSystemService(Context.LOCALE_SERVICE);
                                    } else {
                                        systemService = null;
                                    }
                                    if (systemService != null) {
                                        LocaleList localeList = LocaleManagerCalls.getLocales(systemService);
                                        locales = new Locales(new PlatformLocales(localeList));
                                        break resolve;
                                    }
                                    break;
                                }
                                locales = Locales.EMPTY;
                            } else {
                                // On this branch the locales requested through Delegate are used,
                                // or EMPTY when none were set.
                                locales = Delegate.requestedLocales;
                                if (locales == null) {
                                    locales = Locales.EMPTY;
                                }
                            }
                        }
                        // The stored tag string is pushed to the system only when no app locales
                        // are set, so locales already chosen through the platform are not
                        // overwritten here.
                        if (locales.impl.list.isEmpty()) {
                            String suggestedSystemLocales = LocaleStorage.read(context);
                            Object systemService2 = context.getSystemService(Context.LOCALE_SERVICE);
                            if (systemService2 != null) {
                                LocaleManagerCalls.setLocales(systemService2, LocaleListCalls.fromTags(suggestedSystemLocales));
                            }
                        }
                        // The component is enabled only after the locales step. If that step
                        // throws, the component stays disabled and the sync is retried on a later
                        // run.
                        context.getPackageManager().setComponentEnabledSetting(componentName,
                                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
                    }
                }
                // Set in every default-mode run, including below API 33 and when the component was
                // already enabled.
                Delegate.syncChecked = true;
        }
    }
}
