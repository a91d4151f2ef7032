// Stand-in for Firebase's FirebaseApp (app context and options of one Firebase app).
package c5;

import android.content.Context;

public class FirebaseApp {
    public final Context applicationContext;
    public final Options options;

    public FirebaseApp(Context applicationContext, Options options) {
        this.applicationContext = applicationContext;
        this.options = options;
    }

    public void checkNotDeleted() {
        // nothing deletes the app here
    }

    public static final class Options {
        public final String applicationId;
        public final String gcmSenderId;

        public Options(String applicationId, String gcmSenderId) {
            this.applicationId = applicationId;
            this.gcmSenderId = gcmSenderId;
        }
    }
}
