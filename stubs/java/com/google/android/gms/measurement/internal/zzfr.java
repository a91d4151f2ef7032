// Stand-in for the measurement SDK's internal service object (b: its custom log tag; p(): its logger).
package com.google.android.gms.measurement.internal;

public class zzfr {
    public final String b;
    private final zzet logger;

    public zzfr(String b, String logTag) {
        this.b = b;
        this.logger = new zzet(logTag);
    }

    public final zzet p() {
        return logger;
    }
}
