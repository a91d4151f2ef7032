/*
 * Declares a source of string tokens, offered both as an asynchronous Task and as a direct value,
 * with a refresh call, all marked to be kept for SDK use.
 */
package app.sdk.token;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.tasks.Task;

@KeepForSdk
public interface TokenSource {

  @KeepForSdk
  Task<String> getTokenTask();

  @KeepForSdk
  String getToken();

  @KeepForSdk
  void refresh();

}
