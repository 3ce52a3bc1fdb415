package com.brivatra.legend.helper;

import android.webkit.WebSettings;

import com.brivatra.legend.lerp.CodeLerp;
import com.brivatra.legend.lerp.LogicTools;

public class WebSettingsConfigurator {
    public static void setting(WebSettings settings) {
        if(LogicTools.GetBoolT_8()) {
            LogicTools.UselessCall2(20);
        }
        if (CodeLerp.CheckCondition1()) {
            LogicTools.UselessCall3(1);
            WebSettingsConfigurer.setPart1(settings);
        }
        if (LogicTools.GetTrue2()) {
            WebSettingsConfigurer.setPart3(settings);
        }
        if (LogicTools.GetTrue7()) {
            CodeLerp.ExecFuncDouble("des");
            CodeLerp.ExecExpression1(100);
            WebSettingsConfigurer.setPart2(settings);
            WebSettingsConfigurer.setPart4(settings);
        }
    }
}
