/*
 * Detects which cross-platform framework built the app. Constructing a FrameworkInfo checks a
 * string resource first, then a bundled asset. It records the framework name and, where available,
 * its version; the outer detector only supplies the Context.
 */
package app.deferred;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import com.google.firebase.crashlytics.internal.common.CommonUtils;

public final class FrameworkDetector {

    public final Context context;

    public FrameworkInfo frameworkInfo;

    public FrameworkDetector(Context context) {
        this.context = context;
        this.frameworkInfo = null;
    }

    public final class FrameworkInfo {

        public final String framework;

        public final String version;

        public FrameworkInfo() {
            int resourceId = CommonUtils.getResourcesIdentifier(FrameworkDetector.this.context, "com.google.firebase.crashlytics.unity_version", "string");
            // A non-zero id means the resource is present; its string value becomes the version.
            if (resourceId != 0) {
                this.framework = "Unity";
                this.version = FrameworkDetector.this.context.getResources().getString(resourceId);
                return;
            }
            boolean hasFlutterAssets = false;
            if (FrameworkDetector.this.context.getAssets() != null) {
                try {
                    InputStream stream = FrameworkDetector.this.context.getAssets().open("flutter_assets/NOTICES.Z");
                    if (stream != null) {
                        stream.close();
                    }
                    // Presence is decided only by open not throwing; the stream is opened just to
                    // test that the asset exists and is closed at once.
                    hasFlutterAssets = true;
                } catch (IOException ignored) {
                }
            }
            if (hasFlutterAssets) {
                this.framework = "Flutter";
                // Flutter is recognised without a version; when neither check matches, both fields
                // stay null.
                this.version = null;
            } else {
                this.framework = null;
                this.version = null;
            }
        }
    }
}
