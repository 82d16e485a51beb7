/*
 * Stand-in for cachapa's ExpandableLayout (net.cachapa.expandablelayout, not served by Maven
 * Central): a frame whose content is shown by expand() and hidden by collapse(), without the
 * animation; it starts collapsed.
 */
package net.cachapa.expandablelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ExpandableLayout extends FrameLayout {

    public static class State {
        public static final int COLLAPSED = 0;
        public static final int COLLAPSING = 1;
        public static final int EXPANDED = 3;
    }

    private int state = State.COLLAPSED;

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }

    public int getState() {
        return state;
    }

    public void expand() {
        state = State.EXPANDED;
        setVisibility(VISIBLE);
    }

    public void collapse() {
        state = State.COLLAPSED;
        setVisibility(GONE);
    }
}
