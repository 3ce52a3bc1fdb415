package com.brivatra.legend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDisplay;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class KeyboardTest {
    // The soft keyboard covers the bottom of the screen: the visible frame ends above it.
    private static void showKeyboard(View view, int keyboardHeight) {
        shadowOf(ShadowDisplay.getDefaultDisplay()).setHeight(view.getRootView().getHeight() - keyboardHeight);
        view.getViewTreeObserver().dispatchOnGlobalLayout();
    }

    @Test
    public void keyboardOverAQuarterShrinksTheGameViewAndItGrowsBack() throws Exception {
        Activity activity = AppHost.launch();
        View game = ((FrameLayout) activity.findViewById(R.id.frame_root_layer)).getChildAt(0);
        int screen = game.getRootView().getHeight();
        showKeyboard(game, screen / 3);
        assertEquals(screen - screen / 3, game.getLayoutParams().height);
        // a visible area over three quarters of the screen: no keyboard
        showKeyboard(game, screen / 5);
        assertEquals(screen, game.getLayoutParams().height);
    }

    @Test
    public void keyboardLeavesTheGameViewAloneWhenAnotherActivityIsOnTop() throws Exception {
        Activity activity = AppHost.launch();
        View game = ((FrameLayout) activity.findViewById(R.id.frame_root_layer)).getChildAt(0);
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(activity, "com.brivatra.legend.sdk.OutToolActivity");
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
        int screen = game.getRootView().getHeight();
        showKeyboard(game, screen / 3);
        assertEquals(screen, game.getLayoutParams().height);
    }
}
