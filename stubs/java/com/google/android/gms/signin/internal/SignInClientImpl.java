// Stand-in for Play services' sign-in client (a service: it signs in nobody).
package com.google.android.gms.signin.internal;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.signin.zac;

public class SignInClientImpl implements Api.Client {
    public final zac signInOptions;

    public SignInClientImpl(Context context, Looper looper, ClientSettings clientSettings, zac signInOptions,
            GoogleApiClient.ConnectionCallbacks connectionCallbacks,
            GoogleApiClient.OnConnectionFailedListener onConnectionFailedListener) {
        this.signInOptions = signInOptions;
    }
}
