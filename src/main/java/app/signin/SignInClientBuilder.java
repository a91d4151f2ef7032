/*
 * Creates the sign-in API client when the Google API client framework asks this builder for one.
 * The options object arrives untyped, is cast to zac, and is passed unchanged to SignInClientImpl
 * together with the context, looper, client settings and both callbacks.
 */
package app.signin;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.signin.zac;
import com.google.android.gms.signin.internal.SignInClientImpl;

public final class SignInClientBuilder extends Api.AbstractClientBuilder {
    @Override
    public final Api.Client buildClient(Context context, Looper looper, ClientSettings clientSettings, Object apiOptions, GoogleApiClient.ConnectionCallbacks connectionCallbacks, GoogleApiClient.OnConnectionFailedListener onConnectionFailedListener) {
        // The cast throws ClassCastException if the options registered for this API are not a zac.
        zac signInOptions = (zac) apiOptions;
        return new SignInClientImpl(context, looper, clientSettings, signInOptions, connectionCallbacks, onConnectionFailedListener);
    }
}
