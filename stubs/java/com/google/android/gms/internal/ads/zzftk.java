// Stand-in for the ads SDK's internal main-thread handler (zzcgp.a).
package com.google.android.gms.internal.ads;

public final class zzftk {
}
