// Stand-in for the LeCloud video SDK's time-shift listener (told of the position of a live played
// back in time). The stand-in player keeps no time line, so nothing is told.
package com.lecloud.sdk.api.timeshift;

public interface ItimeShiftListener {
}
