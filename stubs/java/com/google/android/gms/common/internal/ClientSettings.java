// Stand-in for Play services' ClientSettings (settings a client is built with).
package com.google.android.gms.common.internal;

public class ClientSettings {
}
