// Stand-in for the measurement SDK's internal logger (o(): its log tag).
package com.google.android.gms.measurement.internal;

public final class zzet {
    private final String tag;

    public zzet(String tag) {
        this.tag = tag;
    }

    public String o() {
        return tag;
    }
}
