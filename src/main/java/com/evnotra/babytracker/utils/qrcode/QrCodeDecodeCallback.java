/*
 * Receives the result of QrCodeDecoder.decode, called once per decode.
 */
package com.evnotra.babytracker.utils.qrcode;

import android.graphics.Bitmap;

/** What decoding a QR code in a picture gave. */
public interface QrCodeDecodeCallback {

    /**
     * Receives the downscaled bitmap that was decoded along with the code's text.
     */
    void onDecodeSuccess(Bitmap bitmap, String text);

    void onDecodeFailed();
}
