package com.fenvolin.xiaomabus.architecture.mvp.lce.statemanager;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvolin.xiaomabus.architecture.R;

/**
 * Shows an icon and a text in place of a view: the state view takes the view's slot in its parent
 * and the view is hidden until hide(). One state view is kept per view and reused.
 */
public class CommonlyStateManage {

    private final View view;
    private String emptyText;
    private int emptyIcon;
    private View stateView;

    public CommonlyStateManage(View view) {
        this.view = view;
    }

    public CommonlyStateManage setEmptyText(String emptyText) {
        this.emptyText = emptyText;
        return this;
    }

    public CommonlyStateManage setEmptyIcon(int emptyIcon) {
        this.emptyIcon = emptyIcon;
        return this;
    }

    /**
     * A view without a parent gets no state view, and show() then does nothing.
     */
    public CommonlyStateManage build() {
        stateView = (View) view.getTag(R.id.architecture_state_view);
        if (stateView == null && view.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) view.getParent();
            stateView = LayoutInflater.from(view.getContext()).inflate(R.layout.architecture_state_view, parent, false);
            stateView.setVisibility(View.GONE);
            parent.addView(stateView, parent.indexOfChild(view) + 1, view.getLayoutParams());
            view.setTag(R.id.architecture_state_view, stateView);
        }
        if (stateView != null) {
            TextView text = stateView.findViewById(R.id.architecture_state_text);
            ImageView icon = stateView.findViewById(R.id.architecture_state_icon);
            text.setText(emptyText);
            if (emptyIcon != 0) {
                icon.setImageResource(emptyIcon);
                icon.setVisibility(View.VISIBLE);
            } else {
                icon.setVisibility(View.GONE);
            }
        }
        return this;
    }

    public void show() {
        if (stateView != null) {
            view.setVisibility(View.GONE);
            stateView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Puts the view back if a state view was shown in its place.
     */
    public void hide() {
        View shown = (View) view.getTag(R.id.architecture_state_view);
        if (shown != null) {
            shown.setVisibility(View.GONE);
            view.setVisibility(View.VISIBLE);
        }
    }
}
