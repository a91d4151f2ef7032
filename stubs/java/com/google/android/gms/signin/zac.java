// Stand-in for Play services' internal sign-in options.
package com.google.android.gms.signin;

public class zac {
}
