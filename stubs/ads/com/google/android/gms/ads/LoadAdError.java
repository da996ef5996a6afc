// Stand-in for Google Mobile Ads (not served by any registry here): the stand-in never fails a
// load, so nothing creates this error.
package com.google.android.gms.ads;

/**
 * Empty here; the library's error carries a code and a message.
 */
public final class LoadAdError {
}
