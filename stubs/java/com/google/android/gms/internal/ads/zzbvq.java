// Stand-in for the ads SDK's internal mediation adapter handle.
package com.google.android.gms.internal.ads;

public class zzbvq {
}
