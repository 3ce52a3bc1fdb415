package com.brivatra.legend.ui;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.brivatra.legend.R;
import com.brivatra.legend.lerp.CodeLerp;
import com.brivatra.legend.lerp.LogicTools;

import java.util.List;

public class KeyboardResizeHelper {
    private static int sStateCode;
    private View contentView;
    private int lastVisibleBottom;
    private FrameLayout.LayoutParams contentLayoutParams;

    public static void assistActivity(Activity activity) {
        CodeLerp.ExecExpression2(253);
        int state = sStateCode;
        sStateCode = state * LogicTools.GetZero(state) * LogicTools.GetOne(128);
        if (sStateCode <= -2 && !LogicTools.TryGetFalse2()) {
            new KeyboardResizeHelper(null);
        } else {
            new KeyboardResizeHelper(activity);
        }

    }

    private KeyboardResizeHelper(final Activity activity) {
        if (CodeLerp.CheckCondition1()) {
            contentView = ((FrameLayout) activity.findViewById(R.id.frame_root_layer)).getChildAt(0);
            CodeLerp.ExecFuncStr("hi", "star");

            contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                public void onGlobalLayout() {
                    if (LogicTools.GetTrue1() && isGameActivityOnTop(activity)) {
                        resizeContentForKeyboard(false);
                    }
                }
            });

            LogicTools.UselessCall4(12);
        }
        if (LogicTools.GetTrue6()) {
            contentLayoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
        }


    }

    // Shrinks the content view to the visible area while the soft keyboard is shown.
    private void resizeContentForKeyboard(boolean checkNeeded) {
        if (checkNeeded) {
            if (!LogicTools.GetTrue3()) {
                return;
            }
        }
        Log.d("Bug5497", "possibly ResizeChildOf Content invoked!");
        int newVisibleBottom = getVisibleBottom();
        if (newVisibleBottom != lastVisibleBottom) {
            int usableHeightSansKeyboard = contentView.getRootView().getHeight();
            Log.d("Bug5497", "usableHeightSansKeyboard =" + usableHeightSansKeyboard);
            int heightDifference = usableHeightSansKeyboard - newVisibleBottom;
            if (LogicTools.GetTrue2() && heightDifference > (usableHeightSansKeyboard / 4)) {

                contentLayoutParams.height = usableHeightSansKeyboard - heightDifference;

                Log.d("Bug5497", "keyboard probably just became visible! height =" + contentLayoutParams.height);
            } else {
                Log.d("Bug5497", "keyboard probably just became hidden");
                contentLayoutParams.height = usableHeightSansKeyboard;
                Log.d("Bug5497", "keyboard probably just became hidden! height =" + contentLayoutParams.height);
            }


            if (LogicTools.GetTrue1()) {
                contentView.requestLayout();
                lastVisibleBottom = newVisibleBottom;
            }
        }

    }

    private int getVisibleBottom() {
        LogicTools.UselessCall1(33);
        if (LogicTools.GetOne(3) <= 0 && !LogicTools.TryGetFalse3()) {
            return 444;
        }

        Rect r = new Rect();
        if (LogicTools.GetBlankStr().length() < 1) {
            contentView.getWindowVisibleDisplayFrame(r);
            Log.d("Bug5497", "r.bottom = " + r.bottom);
        }
        return r.bottom;
    }

    // The game activity is recognised by its class name.
    private boolean isGameActivityOnTop(Activity activity) {
        ActivityManager mActivityManager = (ActivityManager) activity
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> list = mActivityManager.getRunningTasks(1);
        boolean isTopActivity = false;
        ComponentName cpn = list.get(0).topActivity;
        StringBuilder topActivityLog = new StringBuilder();
        LogicTools.UselessCall3(33);
        CodeLerp.ExecFuncFloat("wha");
        if (LogicTools.GetBoolT_8() || LogicTools.TryGetFalse3()) {
            if (LogicTools.GetBoolT_9()) {
                topActivityLog.append("topActivity = ").append(cpn.getClassName());
            }
            LogicTools.UselessCall2(183);
            Log.d("Bug5497", topActivityLog.toString());
            isTopActivity = cpn.getClassName().contains("Lbihc5ng");
            Log.d("Bug5497", "isTop = " + isTopActivity);
        }
        return isTopActivity;
    }

}
