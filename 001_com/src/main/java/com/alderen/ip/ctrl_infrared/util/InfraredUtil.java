package com.alderen.ip.ctrl_infrared.util;

import com.alderen.ip.ctrl_infrared.constants.InfraredConstants;
import com.alderen.ip.ctrl_infrared.listener.InfraredListener;
import com.alderen.ip.ctrl_infrared.listener.InfraredListenerImpl;

/**
 * Process-wide entry point: one inspector and one deduplicating listener are shared by all
 * callers.
 */
public class InfraredUtil {
    private static final InfraredInspector sInfraredInspector = new InfraredInspector();
    private static final InfraredListenerImpl sInfraredListener = new InfraredListenerImpl();


    public static int start(int intervalMilli, InfraredListener infraredListener) {
        // A running session is stopped first, so its onStop still reaches its own listener.
        // Flags are then cleared so the new session's events can be forwarded again.
        sInfraredInspector.stop(sInfraredListener);
        sInfraredListener.reset();
        sInfraredListener.setInfraredListener(infraredListener);

        // Returns SUC (0) or FAIL (-1). FAIL happens only when the first reading is invalid.
        boolean isSuc = sInfraredInspector.start(intervalMilli, sInfraredListener);
        return isSuc ? InfraredConstants.ERROR.SUC : InfraredConstants.ERROR.FAIL;
    }

    public static int stop() {
        boolean isSuc = sInfraredInspector.stop(sInfraredListener);
        return isSuc ? InfraredConstants.ERROR.SUC : InfraredConstants.ERROR.FAIL;
    }
}
