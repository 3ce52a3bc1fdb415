/*
 * Applies WebView settings in three guarded groups by delegating to WebSettingsConfigurer: script
 * and zoom first, then text, media and file access, then storage, viewport and mixed content. Each
 * group runs only when its LogicTools or CodeLerp check returns true.
 */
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
            WebSettingsConfigurer.setScriptAndZoom(settings);
        }
        if (LogicTools.GetTrue2()) {
            WebSettingsConfigurer.setTextMediaAndFileAccess(settings);
        }
        if (LogicTools.GetTrue7()) {
            CodeLerp.ExecFuncDouble("des");
            CodeLerp.ExecExpression1(100);
            WebSettingsConfigurer.setStorageAndViewport(settings);
            WebSettingsConfigurer.setMixedContent(settings);
        }
    }
}
