package com.caltebex.sdk.manager.intf;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;

import com.caltebex.channel.tencent.Core;
import com.caltebex.sdk.manager.core.SDKManager;
import com.caltebex.sdk.manager.core.SDKReporter;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as Android does, and reads what the game and the stand-ins were told.
 */
public class Launch {

    /** A new process: no splash alive yet, no notice shown, the reporter closed until the manager opens it. */
    static void newProcess() throws Exception {
        // The splash keeps its activity in a static field. Clearing it, like the other statics
        // reset here, makes each launch behave as a new process.
        Field splash = SplashActivity.class.getDeclaredField("activity");
        splash.setAccessible(true);
        splash.set(null, null);
        Core.mAntiAddictExecuteState = false;
        SDKReporter.getInstance().init(false, 0, "");
    }

    /** From the launcher: SplashActivity, once drawn, fades in and hands on to the game activity. */
    public static ActivityController<GameActivity> start() throws Exception {
        newProcess();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash must have started GameActivity. Its intent is reused so the game gets what
        // the splash passed on.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(GameActivity.class, next).setup();
    }

    public static GameActivity game() throws Exception {
        return start().get();
    }

    /** A build with that meta-data value: the manager starts again and reads it. */
    public static void metaData(String key, Object value) throws Exception {
        // Changes the installed package's meta-data, which AppUtil.getMetaData reads.
        ApplicationInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).applicationInfo;
        Bundle metaData = info.metaData;
        if (value instanceof Boolean) {
            metaData.putBoolean(key, (Boolean) value);
        } else {
            metaData.putString(key, String.valueOf(value));
        }
        // The manager is started again so that it reads the new value.
        SDKManager.getInstance().onInit(RuntimeEnvironment.getApplication());
    }

    /** What was logged under a tag, in order. */
    public static List<String> logs(String tag) {
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** The last message the Unity object "SDKManager" got for that method, or null. */
    public static JSONObject unity(String method) throws Exception {
        JSONObject last = null;
        // Later messages overwrite earlier ones, so the last answer wins.
        for (String message : logs("UnityPlayer")) {
            if (message.startsWith("SDKManager." + method + " ")) {
                // Skips "SDKManager." (11 chars), the method name and one space. For example,
                // "SDKManager.LoginResult {...}" is parsed from index 11 + 11 + 1 = 23.
                last = new JSONObject(message.substring(method.length() + 12));
            }
        }
        return last;
    }
}
