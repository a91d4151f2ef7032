// Stand-in for the sign-in/ID SDK's provider type: what the app hands to Sdk.provider.
package sdk;

public interface SdkProvider {
}
