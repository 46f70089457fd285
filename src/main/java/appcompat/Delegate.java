package appcompat;

import collection.IndexedArray;

import locale.Locales;

/** Shared state of the app's activity delegates. */
public abstract class Delegate {
    /** The live delegates, each as a WeakReference. */
    public static final IndexedArray delegates = new IndexedArray();
    /** The app locales asked for before API 33; null when none were asked for. */
    public static Locales requestedLocales;
    /** Set once the stored app locales have been synced. */
    public static boolean syncChecked;
}
