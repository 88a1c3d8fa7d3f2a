// Stand-in for the OpenIM SDK's GifDecoder: turns a GIF into frames. It samples the animation with
// Android's Movie every FRAME_MS; a picture Movie cannot read is taken as a single frame.
package com.alibaba.mobileim.fundamental.graphic;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Movie;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Vector;

public class GifDecoder {

    private static final int FRAME_MS = 100;

    private final List<GifFrame> frames = new Vector<GifFrame>();

    public void read(InputStream is) {
        frames.clear();
        byte[] data;
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = is.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            data = out.toByteArray();
        } catch (IOException e) {
            return;
        }
        Movie movie = Movie.decodeStream(new ByteArrayInputStream(data));
        if (movie != null && movie.width() > 0 && movie.height() > 0 && movie.duration() > 0) {
            for (int t = 0; t < movie.duration(); t += FRAME_MS) {
                Bitmap frame = Bitmap.createBitmap(movie.width(), movie.height(), Bitmap.Config.ARGB_8888);
                movie.setTime(t);
                movie.draw(new Canvas(frame), 0, 0);
                frames.add(new GifFrame(frame, FRAME_MS));
            }
        } else {
            Bitmap still = BitmapFactory.decodeByteArray(data, 0, data.length);
            if (still != null) {
                frames.add(new GifFrame(still, 0));
            }
        }
    }

    /** The frames read, in order (empty when nothing could be read). */
    public List<GifFrame> getFrames() {
        return frames;
    }
}
