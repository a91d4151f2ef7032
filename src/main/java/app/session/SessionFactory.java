/*
 * Constructs a map and two holder objects, one from the auth-token provider and one from the
 * client API-key provider.
 */
package app.session;

import java.util.HashMap;

import javax.inject.Provider;

import tokens.ApiKeyHolder;
import tokens.AuthTokenHolder;

public final class SessionFactory {
    public SessionFactory(Provider authToken, Provider clientApiKey) {
        new HashMap();
        new AuthTokenHolder(authToken);
        new ApiKeyHolder(clientApiKey);
    }
}
