/*
 * Rewrites a language tag's separators to hyphens by plain text replacement.
 */
package util;

public final class LanguageTags {
    private LanguageTags() {
    }

    /** The tag in BCP 47 form: each separator becomes "-", so zh_CN gives zh-CN. */
    public static String normalize(String tag, String separator) {
        return tag.replace(separator, "-");
    }
}
