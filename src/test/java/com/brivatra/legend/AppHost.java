package com.brivatra.legend;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.brivatra.legend.gameserver.GameServer;
import com.brivatra.legend.sdk.AndroidDemo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.Collections;

// The start: runs the app in its host (Robolectric stands in for the device) against the
// stand-in game server, and prints what the game screen loaded.
@RunWith(RobolectricTestRunner.class)
public class AppHost {
    public static final int SERVER_PORT = 18765;

    // Launches the activity that the manifest names MAIN/LAUNCHER, with the running task reported as
    // the device would report it (KeyboardResizeHelper reads the top activity).
    public static Activity launch() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ComponentName top = launch.getComponent();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = top;
        task.baseActivity = top;
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
        Class<? extends Activity> type = Class.forName(top.getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, launch).setup().get();
        // the clock moves on, so that a second load of the page is told apart by its ?v=<time>
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        return activity;
    }

    public static WebView gameView(Activity activity) {
        return activity.findViewById(R.id.wb_game_view);
    }

    // The bridge that the game screen registered for the page.
    public static AndroidDemo bridge(Activity activity) {
        return (AndroidDemo) shadowOf(gameView(activity)).getJavascriptInterface("AndroidDemo");
    }

    // Lets the main looper run until the page was loaded again after the review answer.
    public static String awaitReviewAnswer(Activity activity) throws InterruptedException {
        ShadowWebView web = shadowOf(gameView(activity));
        String first = web.getLastLoadedUrl();
        for (int i = 0; i < 200 && first.equals(web.getLastLoadedUrl()); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return web.getLastLoadedUrl();
    }

    @Test
    public void start() throws Exception {
        GameServer server = new GameServer(SERVER_PORT, Boolean.getBoolean("review")).start();
        try {
            Activity activity = launch();
            String url = awaitReviewAnswer(activity);
            System.out.println("game url loaded: " + url);
            System.out.println("bridge registered: AndroidDemo = " + bridge(activity));
        } finally {
            server.stop();
        }
    }
}
