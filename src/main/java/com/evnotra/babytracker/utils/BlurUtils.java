/*
 * Produces a blurred copy of a bitmap by shrinking it to 40% and running the RenderScript
 * intrinsic blur on it. The returned bitmap stays at the reduced size, so callers scale it up when
 * they display it.
 */
package com.evnotra.babytracker.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.Element;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.ScriptIntrinsicBlur;

public class BlurUtils {
	public static Bitmap blur(Context context, Bitmap source, float blurRadius){
		final float SCALE=0.4f;
		// Shrinking cuts the number of pixels to blur and widens the visible blur once the result
		// is stretched back; for example, 1000x500 becomes 400x200.
		source = Bitmap.createScaledBitmap(source,
				Math.round(source.getWidth()*SCALE),
				Math.round(source.getHeight()*SCALE),false);
		// A copy of the scaled source serves as the output buffer that receives the blurred
		// pixels.
		Bitmap dist = Bitmap.createBitmap(source);

		// The RenderScript context and allocations are created on every call and destroyed after the copy.
		RenderScript rs = RenderScript.create(context);
		ScriptIntrinsicBlur sib = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
		Allocation in = Allocation.createFromBitmap(rs,source);
		Allocation out = Allocation.createFromBitmap(rs,dist);
		// The intrinsic blur accepts a radius greater than 0 and at most 25.
		sib.setRadius(blurRadius);
		sib.setInput(in);
		sib.forEach(out);
		out.copyTo(dist);
		in.destroy();
		out.destroy();
		sib.destroy();
		rs.destroy();

		return dist;
	}
}
