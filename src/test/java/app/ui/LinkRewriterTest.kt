/*
 * Plain JUnit tests of LinkRewriter over java.net.URI. Some hosts map to fixed mirrors whatever
 * the provider, the host that Provider entries replace maps to the chosen provider's host, and a
 * language tag is appended only for translating providers on status paths.
 */
package app.ui

import java.net.URI
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import sh.unlimi.x2vx.Provider

class LinkRewriterTest {
    /**
     * Builds a fresh rewriter per call and compares strings, so URI equality rules play no part.
     */
    private fun rewrite(provider: Provider, language: String?, link: String) =
        LinkRewriter(provider, language).rewrite(URI(link)).toString()

    @Test
    fun listedHostsMoveToTheirMirrorsWhateverTheProvider() {
        assertEquals("https://vxreddit.com/r/a/comments/1", rewrite(Provider.FXTWITTER, "ja", "https://np.reddit.com/r/a/comments/1"))
        // Host matching ignores case, and the path keeps its trailing slash.
        assertEquals("https://vm.tnktok.com/ZM1/", rewrite(Provider.VXTWITTER, null, "https://VM.TikTok.com/ZM1/"))
    }

    @Test
    fun xComMovesToTheProviderKeepingPortAndUserInfo() {
        // Scheme, user info and port all survive the host swap.
        assertEquals("http://u@fixvx.com:8080/a/status/1", rewrite(Provider.FIXVX, null, "http://u@x.com:8080/a/status/1"))
    }

    @Test
    fun languageIsAddedOnlyForTranslatingProviderAndStatusPath() {
        // The language is trimmed and lower-cased, so " pt-BR " becomes "pt-br", and the path's
        // trailing slash is dropped before the tag is appended.
        assertEquals("https://fxtwitter.com/a/status/1/pt-br", rewrite(Provider.FXTWITTER, " pt-BR ", "https://x.com/a/status/1/"))
        // These three cases add nothing: a provider without translation, a path that is not a
        // status path, and a string that is not a valid language tag.
        assertEquals("https://vxtwitter.com/a/status/1", rewrite(Provider.VXTWITTER, "ja", "https://x.com/a/status/1"))
        assertEquals("https://fixupx.com/a/likes", rewrite(Provider.FIXUPX, "ja", "https://x.com/a/likes"))
        assertEquals("https://fixupx.com/a/status/1", rewrite(Provider.FIXUPX, "not a tag", "https://x.com/a/status/1"))
    }

    @Test
    fun queryAndFragmentAreDropped() {
        // Query and fragment are removed even for a mirrored host.
        assertEquals("https://fxbsky.app/p/1", rewrite(Provider.FIXUPX, null, "https://bsky.app/p/1?ref=x#top"))
    }

    @Test
    fun unsupportedHostIsReturnedUntouched() {
        // An unsupported host returns the very same URI object, query included.
        val uri = URI("https://twitter.com/a/status/1?s=20")
        assertSame(uri, LinkRewriter(Provider.FXTWITTER, "en").rewrite(uri))
    }
}
