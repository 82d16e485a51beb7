/*
 * Shows or hides the soft keyboard through the activity's InputMethodManager. It also installs
 * listeners that hide the keyboard when the user drags a RecyclerView or touches any non-EditText
 * view in a tree. hideSoftInput is the common hiding path: the scroll listener and the touch
 * listeners both call it, and it needs only a window token.
 */
package com.fenvolin.xiaomabus.commonres.util;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyboardUtils {

    private static InputMethodManager manager(Activity activity) {
        return (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * Shows the soft keyboard for the view that has focus.
     */
    public static void showKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            // Nothing is requested when no view has focus, because showSoftInput needs a target
            // view. SHOW_IMPLICIT is only a hint that the system may ignore.
            manager(activity).showSoftInput(focus, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideKeyboard(EditText editText, Activity activity) {
        manager(activity).hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public static void hideSoftInput(Activity activity) {
        View focus = activity.getCurrentFocus();
        // Falling back to the decor view still gives this window's token when nothing has focus,
        // so the hide request is made anyway.
        View view = focus != null ? focus : activity.getWindow().getDecorView();
        manager(activity).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Hides the keyboard as soon as the user starts dragging the list.
     */
    public static void hideKeyboardOnScroll(RecyclerView recyclerView, final Activity activity) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Only the switch into dragging triggers this, not settling or idle, so each drag
                // hides the keyboard once.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    hideSoftInput(activity);
                }
            }
        });
    }

    public static void attach(RecyclerView recyclerView, Activity activity) {
        hideKeyboardOnScroll(recyclerView, activity);
    }

    /**
     * A touch on any view under view that is not an EditText hides the keyboard.
     */
    public static void setupUI(View view, final Activity activity) {
        // EditTexts get no listener, so tapping an input field still lets it take focus and keep
        // the keyboard.
        if (!(view instanceof EditText)) {
            // This replaces any touch listener the view already had, since a view holds only one.
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    hideSoftInput(activity);
                    // Returning false leaves the event unconsumed, so the view's own click and
                    // scroll handling still runs.
                    return false;
                }
            });
        }
        // A ViewGroup gets the touch listener itself as well as on every child.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // The recursion covers the subtree as it is now; children added later get no listener.
            for (int i = 0; i < group.getChildCount(); i++) {
                setupUI(group.getChildAt(i), activity);
            }
        }
    }
}
