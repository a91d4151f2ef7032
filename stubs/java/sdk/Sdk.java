// Stand-in for the sign-in/ID SDK the Application initialises; a service stand-in: it signs in nobody.
package sdk;

import android.content.Context;

public final class Sdk {
    public static SdkProvider provider;

    private Sdk() {
    }

    public static void initialize(Context context, boolean debug) {
        if (provider == null) throw new IllegalStateException("Sdk.provider must be set before initialize");
    }
}
