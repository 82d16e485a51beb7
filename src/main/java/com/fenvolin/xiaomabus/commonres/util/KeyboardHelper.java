package com.fenvolin.xiaomabus.commonres.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches the activity's visible frame and reports the soft keyboard appearing or going away,
 * with its height in pixels. Between enable() and disable() only.
 */
public class KeyboardHelper {

    public interface KeyboardListener {
        void onKeyboardShown(int height);

        void onKeyboardHidden(int height);
    }

    private final View rootView;
    private KeyboardListener keyboardListener;
    private int keyboardHeight;

    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect frame = new Rect();
            rootView.getWindowVisibleDisplayFrame(frame);
            int screenHeight = rootView.getRootView().getHeight();
            int height = screenHeight - frame.bottom;
            // Less than a sixth of the screen is a navigation or status bar, not a keyboard.
            boolean shown = height > screenHeight / 6;
            if (shown && keyboardHeight == 0) {
                keyboardHeight = height;
                keyboardListener.onKeyboardShown(height);
            } else if (!shown && keyboardHeight != 0) {
                int lastHeight = keyboardHeight;
                keyboardHeight = 0;
                keyboardListener.onKeyboardHidden(lastHeight);
            }
        }
    };

    public KeyboardHelper(Activity activity) {
        rootView = activity.getWindow().getDecorView();
    }

    public void setKeyboardListener(KeyboardListener keyboardListener) {
        this.keyboardListener = keyboardListener;
    }

    public void enable() {
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    public void disable() {
        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
    }
}
