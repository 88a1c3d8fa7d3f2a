// Stand-in for the TCMS push SDK's event tracking (push statistics sent to Alibaba). Analytics
// service: nothing is sent.
package com.alibaba.tcms.track;

import java.util.Properties;

public class EventTrackManager {

    private static final EventTrackManager INSTANCE = new EventTrackManager();

    public static EventTrackManager getEventTrack() {
        return INSTANCE;
    }

    public void commitEvent(String eventType, String arg1, String msgId, String eventId, String arg2,
            Properties properties, boolean ack, String appKey) {
    }
}
