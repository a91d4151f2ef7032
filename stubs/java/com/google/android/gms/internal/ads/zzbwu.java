// Stand-in for the ads SDK's internal mediation load listener (o: failed with a message, zzg: loaded, p: failed with an error).
package com.google.android.gms.internal.ads;

import android.os.RemoteException;

import com.google.android.gms.ads.internal.client.zze;

public interface zzbwu {
    void o(String message) throws RemoteException;

    void zzg() throws RemoteException;

    void p(zze error) throws RemoteException;
}
