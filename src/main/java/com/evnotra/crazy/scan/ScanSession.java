/*
 * Shared counter, incremented by CaptureActivityHandler on its worker thread for each automatic
 * frame.
 */
package com.evnotra.crazy.scan;

/**
 * The running scan: how many frames have been analysed since the scan screen opened.
 */
class ScanSession {

    static int scanCount = 0;
}
