/*
 * Checks the order in which the MVP base activity runs its hooks and attaches and detaches its
 * presenter. Screen and Presenter are static nested classes that Robolectric instantiates, so they
 * record their calls in the shared static list. The test clears that list first and then compares
 * it with the expected order.
 */
package com.fenvolin.xiaomabus.architecture.mvp.lifecycle;

import android.content.Context;
import android.os.Bundle;

import com.fenvolin.xiaomabus.architecture.mvp.BasePresenter;
import com.fenvolin.xiaomabus.architecture.mvp.MvpView;
import com.fenvolin.xiaomabus.commonres.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class MvpActivityTest {

    /**
     * Static, so the instances Robolectric creates can append to it; it is cleared at the start of
     * the test.
     */
    static final List<String> steps = new ArrayList<>();

    public static class Presenter extends BasePresenter<MvpView> {
        Presenter(Context context) {
            super(context);
        }

        @Override
        public void attachView(MvpView view) {
            // The base class's attachView must still run, or getView would not return the screen.
            super.attachView(view);
            steps.add("attach");
        }

        @Override
        public void onDestroy() {
            steps.add("destroy");
        }
    }

    public static class Screen extends MvpActivity<Presenter> {
        @Override
        protected int getLayoutId() {
            return R.layout.progress_layout;
        }

        @Override
        public Presenter createPresenter() {
            // Finding the layout's view here proves the content view is set before the presenter
            // is created.
            assertNotNull(findViewById(R.id.dialog_message));
            steps.add("presenter");
            return new Presenter(this);
        }

        @Override
        protected void initialize(Bundle savedInstanceState) {
            steps.add("initialize");
        }

        @Override
        protected void initData(Bundle savedInstanceState) {
            steps.add("initData");
        }

        @Override
        protected void initViews() {
            steps.add("initViews");
        }

        @Override
        protected void loadData() {
            steps.add("loadData");
        }
    }

    @Test
    public void runsItsStepsInOrderAndAttachesThenDetachesThePresenter() {
        steps.clear();
        ActivityController<Screen> controller = Robolectric.buildActivity(Screen.class).setup();
        Screen screen = controller.get();
        // The presenter is created and attached before initialize, initData, initViews and
        // loadData, in that order.
        assertEquals(Arrays.asList("presenter", "attach", "initialize", "initData", "initViews", "loadData"), steps);
        assertSame(screen, screen.getPresenter().getView());

        // Destroying through the controller runs the base activity's teardown, which should detach
        // the view and call the presenter's onDestroy last.
        controller.pause().stop().destroy();
        assertNull(screen.getPresenter().getView());
        assertEquals("destroy", steps.get(steps.size() - 1));
    }
}
