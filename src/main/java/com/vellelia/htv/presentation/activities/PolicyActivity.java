/*
 * Shows a privacy policy page in a WebView with scripts, DOM storage and zoom enabled, laid out to
 * fit the screen width. The inner PolicyWebViewClient keeps each clicked link inside the same
 * WebView, shows a non-cancelable progress dialog while a page loads and dismisses it when loading
 * finishes. On an SSL error it shows a dialog with a message for the error kind and one button
 * that cancels the load through the error's handler. Start and stop are reported to the tracing
 * agent's state monitor.
 */
package com.vellelia.htv.presentation.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.newrelic.agent.android.api.v2.TraceFieldInterface;
import com.newrelic.agent.android.background.ApplicationStateMonitor;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.tracing.Trace;
import com.newrelic.agent.android.tracing.TraceMachine;
import com.tdg.htv.R;

@Instrumented
public class PolicyActivity extends Activity implements TraceFieldInterface {

    public WebView webView;

    public Trace trace;

    @Override
    public void _nr_setTrace(Trace trace) {
        this.trace = trace;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        TraceMachine.startTracing("PolicyActivity");
        // entered once; a NoSuchFieldError from a missing or mismatched agent is not retried
        while (true) {
            try {
                TraceMachine.enterMethod(null, "PolicyActivity#onCreate", null);
            } catch (NoSuchFieldError e) {
                break;
            }
            break;
        }
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_policy2);
        webView = (WebView) findViewById(R.id.web_policy);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setDomStorageEnabled(true);
        // Wide viewport with overview mode lays the page out at its own width, then zooms out to
        // fit the screen.
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setLoadWithOverviewMode(true);

        webView.loadUrl("https://www.policy.example/th-th/privacy");
        webView.setWebViewClient(new PolicyWebViewClient());
        TraceMachine.exitMethod();
    }

    @Override
    public final void onStart() {
        super.onStart();
        ApplicationStateMonitor.getInstance().activityStarted();
    }

    @Override
    public final void onStop() {
        super.onStop();
        ApplicationStateMonitor.getInstance().activityStopped();
    }


    public final class PolicyWebViewClient  extends WebViewClient {

        /**
         * One dialog per client, reused and shown again on each page start.
         */
        public ProgressDialog loadingDialog;

        public PolicyWebViewClient() {
            loadingDialog = new ProgressDialog(PolicyActivity.this);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading here and returning true keeps navigation inside this WebView rather than
            // passing it to another app.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Dismissed only when showing, so a finish without a shown dialog leaves it untouched.
            if(loadingDialog.isShowing()){
                loadingDialog.dismiss();
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap loading) {
            super.onPageStarted(view, url, loading);
            loadingDialog.setMessage(getString(R.string.txt_msg_loading));
            // Non-cancelable, so the back key does not close it; only onPageFinished does.
            loadingDialog.setCancelable(false);
            loadingDialog.show();
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {

            // Stays empty for primary errors outside the six below; then the default handling,
            // which cancels the load, runs first and the dialog still appears with no text.
            String errorMessage = "";

            if(error.getPrimaryError() == SslError.SSL_DATE_INVALID
                    ||  error.getPrimaryError() == SslError.SSL_EXPIRED
                    ||  error.getPrimaryError() == SslError.SSL_IDMISMATCH
                    ||  error.getPrimaryError() == SslError.SSL_INVALID
                    ||  error.getPrimaryError() == SslError.SSL_NOTYETVALID
                    ||  error.getPrimaryError() == SslError.SSL_UNTRUSTED) {

                // Each listed error code maps to one fixed English message.
                if( error.getPrimaryError() == SslError.SSL_DATE_INVALID) {
                    errorMessage = "The date of the certificate is invalid";
                } else if (error.getPrimaryError() == SslError.SSL_EXPIRED) {
                    errorMessage = "The certificate has expired";
                } else if (error.getPrimaryError() == SslError.SSL_IDMISMATCH) {
                    errorMessage = "Hostname mismatch";
                } else if (error.getPrimaryError() == SslError.SSL_INVALID) {
                    errorMessage = "A generic error occurred";
                } else if (error.getPrimaryError() == SslError.SSL_NOTYETVALID) {
                    errorMessage = "The certificate is not yet valid";
                } else if (error.getPrimaryError() == SslError.SSL_UNTRUSTED) {
                    errorMessage = "The certificate authority is not trusted";
                }
            }else {
                super.onReceivedSslError(view, handler, error);
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(PolicyActivity.this);
            builder.setMessage(errorMessage);
            // The only button cancels the load through the error's handler.
            builder.setNegativeButton("cancel", new CancelClickListener(handler));
            final AlertDialog dialog = builder.create();
            dialog.show();
        }

        /**
         * This class propagates an SslErrorHandler#proceed to its WebView.
         */
        class ProceedClickListener implements DialogInterface.OnClickListener {

            private final SslErrorHandler handler;

            ProceedClickListener(SslErrorHandler handler) {
                this.handler = handler;
            }

            @Override
            public void onClick(DialogInterface dialog,
                                int which) {
                handler.proceed();
            }
        }

        /**
         * This class propagates an SslErrorHandler#cancel to its WebView.
         */
        class CancelClickListener implements
                DialogInterface.OnClickListener {

            /**
             * Holds the handler of the error that opened the dialog, so the click answers that
             * load only.
             */
            private final SslErrorHandler handler;

            CancelClickListener(SslErrorHandler handler) {
                this.handler = handler;
            }

            @Override
            public void onClick(DialogInterface dialog, int which) {
                handler.cancel();
            }
        }
    }
}
