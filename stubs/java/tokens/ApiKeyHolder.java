// Stand-in for the Firebase SDK's holder of the client API key provider.
package tokens;

import javax.inject.Provider;

public final class ApiKeyHolder {
    public final Provider provider;

    public ApiKeyHolder(Provider provider) {
        this.provider = provider;
    }
}
