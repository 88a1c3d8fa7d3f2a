// Stand-in for an OpenIM SDK message interface (under the letter its implementer uses): the time and
// place of a message.
package com.alibaba.mobileim.gingko.model.message;

public interface a {

    long getTimeInMillisecond();

    double getLatitude();

    double getLongitude();
}
