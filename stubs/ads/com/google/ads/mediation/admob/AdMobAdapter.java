// Stand-in for Google Mobile Ads (not served by any registry here): only names the adapter whose
// network extras an AdRequest carries.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
