/*
 * Holds shared image settings: the request codes for camera and album results, a primary color,
 * and a maximum image size; every field except the color is a mutable static.
 */
package com.evnotra.babytracker.utils;

import android.graphics.Color;

public class ImageConfig{
	public static int requestCodeCamera = 6767;
	public static int requestCodeAlbum = 8888;
	public static final int primaryColor = Color.rgb(0x92, 0x27, 0x59);
	public static int maxImageSize = 460;
}
