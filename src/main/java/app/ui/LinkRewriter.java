/*
 * Decides whether a link's host is supported and builds the rewritten URI. isSupportedHost accepts
 * exactly x.com or a key of hostMap, compared in lowercase. rewrite first applies that same test
 * and returns the URI unchanged when it fails. The new host comes from the provider for x.com and
 * from hostMap otherwise; scheme, user info, port and path carry over while query and fragment are
 * dropped. A language suffix is added only for x.com status paths, when the provider supports
 * translation and the language tag passes languagePattern.
 */
package app.ui;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

import kotlin.jvm.internal.Intrinsics;

import java.net.URI;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.NoSuchElementException;

import sh.unlimi.x2vx.Provider;

/**
 * Rewrites links on supported hosts: x.com moves to the selected provider's host
 * (with the language appended to status paths when the provider supports
 * translation), the other listed hosts move to fixed mirror hosts.
 */
public final class LinkRewriter {

    /**
     * Keys are lowercase hosts matched exactly, so an unlisted subdomain such as mobile.tiktok.com
     * is left alone.
     */
    public static final LinkedHashMap hostMap;
    
    public static final Regex languagePattern;
    public static final Regex statusPattern;
    public static final Regex urlPattern;

    public final String language;
    public final Provider provider;

    static {
        Pair[] pairArr = {
            new Pair("tiktok.com", "tnktok.com"),
            new Pair("www.tiktok.com", "tnktok.com"),
            new Pair("m.tiktok.com", "tnktok.com"),
            new Pair("vm.tiktok.com", "vm.tnktok.com"),
            new Pair("vt.tiktok.com", "vt.tnktok.com"),
            new Pair("bsky.app", "fxbsky.app"),
            new Pair("reddit.com", "vxreddit.com"),
            new Pair("www.reddit.com", "vxreddit.com"),
            new Pair("old.reddit.com", "vxreddit.com"),
            new Pair("new.reddit.com", "vxreddit.com"),
            new Pair("np.reddit.com", "vxreddit.com")
        };
        LinkedHashMap map = new LinkedHashMap(MapsKt.mapCapacity(pairArr.length));
        for (int i = 0; i < pairArr.length; i++) {
            Pair pair = pairArr[i];
            map.put(pair.getFirst(), pair.getSecond());
        }
        hostMap = map;
        // Accepts two or three letters with an optional hyphen and 2 to 8 letters or digits. For
        // example, "en" and "pt-BR" match, but "english" does not.
        languagePattern = new Regex("^[a-zA-Z]{2,3}(-[a-zA-Z0-9]{2,8})?$");
        // Matches a single leading segment, "status", a numeric id and at most one trailing slash,
        // as in "/user/status/20/". Longer paths such as "/user/status/20/photo/1" get no
        // language.
        statusPattern = new Regex("^/[^/]+/status/\\d+/?$");
        urlPattern = new Regex("https?://\\S+");
    }

    public LinkRewriter(Provider provider, String language) {
        Intrinsics.checkNotNullParameter(provider, "provider");
        this.provider = provider;
        this.language = language;
    }

    public static boolean isSupportedHost(URI uri) {
        String host = uri.getHost();
        // A URI without a host, such as a relative or opaque one, is never supported.
        if (host != null) {
            String lowerHost = host.toLowerCase(Locale.ROOT);
            Intrinsics.checkNotNullExpressionValue(lowerHost, "this as java.lang.String).toLowerCase(Locale.ROOT)");
            if (Intrinsics.areEqual(lowerHost, "x.com") || hostMap.containsKey(lowerHost)) {
                return true;
            }
        }
        return false;
    }

    public final URI rewrite(URI uri) {
        try {
            boolean isSlash;
            String newHost;
            CharSequence trimmedPath;
            if (!isSupportedHost(uri)) {
                return uri;
            }
            String host = uri.getHost();
            Intrinsics.checkNotNullExpressionValue(host, "getHost(...)");
            String lowerHost = host.toLowerCase(Locale.ROOT);
            Intrinsics.checkNotNullExpressionValue(lowerHost, "this as java.lang.String).toLowerCase(Locale.ROOT)");
            if (!Intrinsics.areEqual(lowerHost, "x.com")) {
                LinkedHashMap linkedHashMap = hostMap;
                Intrinsics.checkNotNullParameter(linkedHashMap, "<this>");
                String mapped = (String) linkedHashMap.get(lowerHost);
                // isSupportedHost has already confirmed the key, and every value in hostMap is
                // non-null, so mapped is set whenever this point is reached.
                if (mapped == null && !linkedHashMap.containsKey(lowerHost)) {
                    throw new NoSuchElementException("Key " + lowerHost + " is missing in the map.");
                }
                newHost = mapped;
            } else {
                newHost = this.provider.getHost();
            }
            String scheme = uri.getScheme();
            String userInfo = uri.getUserInfo();
            int port = uri.getPort();
            String path = uri.getPath();
            if (Intrinsics.areEqual(lowerHost, "x.com")) {
                String languageTag = this.language;
                // Surrounding whitespace is trimmed first, so " pt-BR " is checked as "pt-BR". A
                // null or blank tag adds no suffix.
                String trimmedLanguage = languageTag != null ? StringsKt.trim((CharSequence) languageTag).toString() : null;
                if (path != null && this.provider.getSupportsTranslation() && trimmedLanguage != null && trimmedLanguage.length() != 0) {
                    if (languagePattern.toPattern().matcher(trimmedLanguage).matches()) {
                        if (statusPattern.toPattern().matcher(path).matches()) {
                            // Drop trailing slashes before appending the language.
                            char[] chars = {'/'};
                            // Because statusPattern allows one trailing slash, this removes at
                            // most one, leaving exactly one slash between the id and the language.
                            int index = path.length() - 1;
                            while (true) {
                                if (index < 0) {
                                    trimmedPath = "";
                                    break;
                                }
                                char ch = path.charAt(index);
                                int i = 0;
                                while (true) {
                                    if (i < 1) {
                                        if (ch != chars[i]) {
                                            i++;
                                        } else {
                                            isSlash = true;
                                            break;
                                        }
                                    } else {
                                        isSlash = false;
                                        break;
                                    }
                                }
                                if (!isSlash) {
                                    trimmedPath = path.subSequence(0, index + 1);
                                    break;
                                }
                                index--;
                            }
                            StringBuilder sb = new StringBuilder();
                            sb.append(trimmedPath.toString());
                            sb.append('/');
                            // For example, path "/user/status/20/" with language "PT-BR" becomes
                            // "/user/status/20/pt-br".
                            String lowerLanguage = trimmedLanguage.toLowerCase(Locale.ROOT);
                            Intrinsics.checkNotNullExpressionValue(lowerLanguage, "this as java.lang.String).toLowerCase(Locale.ROOT)");
                            sb.append(lowerLanguage);
                            path = sb.toString();
                        }
                    }
                }
            }
            // Query and fragment are passed as null, so "?s=20" on the input is lost; a port of -1
            // keeps the URI without a port. This constructor can throw URISyntaxException, which
            // the catch rethrows unchecked.
            return new URI(scheme, userInfo, newHost, port, path, null, null);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
