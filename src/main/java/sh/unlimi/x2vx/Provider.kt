/*
 * Settings store an entry by its name, and screens list the entries in declaration order. Renaming
 * or reordering entries therefore changes stored choices and the displayed list.
 */
package sh.unlimi.x2vx

/**
 * The hosts that x.com links can be moved to. The first entry is the default; only providers that
 * support translation take a language tag after a status path.
 */
enum class Provider(val host: String, val supportsTranslation: Boolean) {
    VXTWITTER("vxtwitter.com", false),
    FIXVX("fixvx.com", false),
    FXTWITTER("fxtwitter.com", true),
    FIXUPX("fixupx.com", true)
}
