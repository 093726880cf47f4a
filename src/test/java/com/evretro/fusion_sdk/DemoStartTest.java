/*
 * Starts the demo under FusionApplication and checks that init prints its success line on the demo
 * screen, then prints every non-empty text on the screen to standard output for reading. Only the
 * application type and the init line are asserted.
 */
package com.evretro.fusion_sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import testsupport.StandIn;

/**
 * Starts the fusion demo app: FusionApplication, then PlayMateTestActivity with its buttons.
 * README: mvn -q test -Dtest=DemoStartTest
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FusionApplication.class)
public class DemoStartTest {

    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void demoShowsItsButtonsAndInitResult() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof FusionApplication);
        PlayMateTestActivity activity = Robolectric.buildActivity(PlayMateTestActivity.class).setup().get();
        TextView message = activity.findViewById(activity.getId(activity, "tv_play_mate_msg"));
        // Init reports on its own schedule, so the test waits for any text before comparing it.
        StandIn.waitFor("the init result", () -> message.getText().length() > 0);
        assertEquals("初始化回调成功", message.getText().toString());
        List<String> texts = new ArrayList<>();
        collectTexts(activity.getWindow().getDecorView(), texts);
        System.out.println("Demo screen: " + texts);
    }

    /**
     * Walks the view tree depth first, adding a TextView's text when it is non-empty and recursing
     * into every child of a ViewGroup, so texts come out in layout order, button labels included.
     */
    private static void collectTexts(View view, List<String> out) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
