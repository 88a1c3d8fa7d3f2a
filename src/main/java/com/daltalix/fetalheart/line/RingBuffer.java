/*
 * Circular buffer of shorts. write copies samples in at wp and read copies them out from rp, each
 * wrapping to 0 at size and locking on the backing array so separate threads can write and read.
 * Callers must use the returned count, because requests are cut down to what fits or what is
 * available.
 */
package com.daltalix.fetalheart.line;

import android.util.Log;

/**用于短数据buffer的缓存
 */
public class RingBuffer {

	private short[] buffer;
	private int size;
	private int rp;
	private int wp;

	public RingBuffer(int size) {
		this.size = size;
		this.buffer = new short[size];
		this.rp = 0;
		this.wp = 0;
	}

	private int checkSpace(boolean isWrite) {
		int space = 0;
		if (isWrite) {
			// One slot stays unused so that a full buffer never looks empty (wp == rp). With size
			// 8, rp 2 and wp 5, 2 - 5 + 8 - 1 = 4 slots are free.
			if (wp > rp)
				space = (rp - wp + size - 1);
			else if (wp < rp)
				space = (rp - wp - 1);
			else
				space = size - 1;
		} else {
			if (wp > rp)
				space = wp - rp;
			else if (wp < rp)
				space = (size + (wp - rp));
			else
				space = 0;
		}
		return space;
	}

	public int read(short[] a, int size) {
		synchronized (buffer) {
			int read = 0;
			int space = checkSpace(false);
			if (space == 0)
				return 0;
			else if (size > space) {
				size = space;
			}
			while (read < size) {
				a[read++] = buffer[rp++];
				if (rp == this.size)
					rp = 0;
			}
			return size;
		}

	}

	public int write(short[] a, int size) {
		synchronized (buffer) {
			int written = 0;
			int space = checkSpace(true);
			if (space == 0) {
				Log.e(RingBuffer.class.getSimpleName(),
						"Buffer overrun. Data will not be written");
				return written;
			} else if (size > space) {
				size = space;
			}
			while (written < size) {
				buffer[wp++] = a[written++];
				if (wp == this.size)
					wp = 0;
			}
			return size;
		}
	}
}
