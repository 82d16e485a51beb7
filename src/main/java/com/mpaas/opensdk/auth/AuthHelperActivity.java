/*
 * Shows a dimmed loading screen while a worker thread fetches the auth code. The outcome, or null
 * when the user cancels or presses back, goes to AlipayOpenAuthService.processAuthMerge, which
 * answers the queued callbacks.
 */
package com.mpaas.opensdk.auth;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;
import com.alipay.mobile.nebula.util.H5Log;
import com.mpaas.nebula.adapter.alipay.AuthResult;
import com.mpaas.opensdk.R;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AuthHelperActivity extends BaseFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_mp_auth);
        // Dims the window behind to 75 percent, so the layout shows as an overlay.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.dimAmount = 0.75f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(params);

        // getAuthCode throws on the main thread, so it runs on a one-off executor thread.
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                final AuthResult result = AlipayOpenAuthService.getInstance().getAuthCode(getApplicationContext());
                // After cancel or back has already called finish and delivered null, isFinishing
                // is true, so the late result is dropped rather than delivered a second time.
                if (isFinishing() || isDestroyed()) {
                    H5Log.d("AuthHelperActivity", "activity does not exist anymore, will not return data.");
                    return;
                }
                deliverResult(result);
                finish();
            }
        });
        executorService.shutdown();


        // Cancel delivers null, which processAuthMerge turns into null answers for every pending
        // callback.
        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deliverResult(null);
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Leaving with back is reported like the cancel button.
        deliverResult(null);
        super.onBackPressed();
    }

    /**
     * Static, since it needs only the singleton service and not the activity.
     */
    private static void deliverResult(AuthResult authResult) {
        AlipayOpenAuthService.getInstance().processAuthMerge(authResult);
    }
}
