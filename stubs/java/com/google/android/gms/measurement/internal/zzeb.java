// Stand-in for the measurement SDK's internal debug-logging check.
package com.google.android.gms.measurement.internal;

public interface zzeb {
    boolean zza();
}
