/*
 * Loads the list of ActionBean entries from the app's "action.txt" asset, parsed as JSON, and
 * keeps it with the application context in static fields. initialize must run before anything
 * reads the list, because loadAction reads sContext. uninitialize clears only the context and
 * leaves the loaded list in place.
 */
package com.alderen.ip.ctrl_motor.util;

import android.content.Context;
import android.content.res.AssetManager;

import com.google.gson.reflect.TypeToken;
import com.alderen.ip.ctrl_motor.bean.ActionBean;
import com.alderen.ip.ctrl_motor.utils.GsonUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class MotionUtil {
    private static final String TAG = "MotionUtil";
    private static final int ACTION_MOVE_FORWARDS = 0;
    private static final int ACTION_MOVE_BACKWARDS = 1;
    private static final int ACTION_TURN_LEFT = 2;
    private static final int ACTION_TURN_RIGHT = 3;
    private static final int ACTION_NOD_THREE = 4;

    private static Context sContext;
    private static volatile int sLastAction;
    private static List<ActionBean> sActionBeanList;

    public static void initialize(Context context) {
        // getApplicationContext returns the process-wide context, so the static field does not
        // keep a shorter-lived component alive.
        sContext = context.getApplicationContext();
        // This must follow the assignment above, because loadAction reads sContext.
        sActionBeanList = loadAction();
    }

    public static void uninitialize() {
        sContext = null;
    }

    /**
     * 从asset文件夹下读取动作
     */
    private static List<ActionBean> loadAction() {
        AssetManager am = sContext.getAssets();
        try {
            InputStream in = am.open("action.txt");
            // The buffer is sized from available() and filled by one read call, so the asset is
            // taken as a single JSON string.
            int size = in.available();
            byte[] buffer = new byte[size];
            in.read(buffer);
            in.close();
            String json = new String(buffer, "UTF-8");
            // The anonymous TypeToken subclass keeps the generic type List<ActionBean> at runtime,
            // so Gson can build ActionBean elements.
            return GsonUtil.fromJson(json, new TypeToken<List<ActionBean>>() {
            });
        } catch (IOException e) {
            e.printStackTrace();
            // A missing or unreadable asset becomes an unchecked exception, so initialize fails
            // rather than leaving a null list.
            throw new IllegalStateException("can't find action.txt under asset");
        }
    }
}
