/*
 * Loads the action list from a classpath resource and parses it with Gson into ActionBeans,
 * logging either the count or the failure. One lazily created instance is reached through get().
 * inputActionList opens and reads the resource again on each call and keeps nothing between calls.
 */
package com.alderen.ip.ctrl_motor.common;

import com.alderen.ip.ctrl_motor.bean.ActionBean;
import com.alderen.ip.log.LogUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Reads the SDK's action list, the JSON resource action.txt shipped with the SDK.
 */
public class ActionManager {
    private static final String TAG = "ctrl_motor: ActionManager";
    /**
     * The leading slash makes getResourceAsStream look at the classpath root rather than in this
     * class's package.
     */
    private static final String ACTION_FILE = "/action.txt";

    private ActionManager() {
    }

    public static ActionManager get() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * The JVM initializes this holder on the first get(), so the instance is created once, lazily,
     * and without locking.
     */
    private static class SingletonHolder {
        private static final ActionManager INSTANCE = new ActionManager();
    }

    /**
     * @return the actions in file order, or null when the list can't be read
     */
    public List<ActionBean> inputActionList() {
        InputStream inputStream = ActionManager.class.getResourceAsStream(ACTION_FILE);
        // A missing resource gives null here rather than an exception, so it is checked before a
        // reader is built.
        if (inputStream == null) {
            LogUtils.e(TAG, "inputActionList() " + ACTION_FILE + " can't be found");
            return null;
        }
        // Closing the reader also closes the stream, both on return and on exception.
        try (Reader reader = new InputStreamReader(inputStream, StandardCharsets.UTF_8)) {
            // The anonymous TypeToken subclass keeps the generic type, so Gson builds ActionBeans
            // instead of maps.
            List<ActionBean> actionBeanList = new Gson().fromJson(reader, new TypeToken<List<ActionBean>>() {
            }.getType());
            // An empty resource makes Gson return null, which is logged as size 0 and returned as
            // null.
            LogUtils.d(TAG, "inputActionList() size: " + (actionBeanList == null ? 0 : actionBeanList.size()));
            return actionBeanList;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(TAG, "inputActionList() Exception: " + e);
            return null;
        }
    }
}
