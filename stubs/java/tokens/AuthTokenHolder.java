// Stand-in for the Firebase SDK's holder of the auth token provider.
package tokens;

import javax.inject.Provider;

public final class AuthTokenHolder {
    public final Provider provider;

    public AuthTokenHolder(Provider provider) {
        this.provider = provider;
    }
}
