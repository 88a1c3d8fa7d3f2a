/*
 * Ring buffer of 4096 raw bytes between a producer that appends with addData or addDatas and a
 * consumer that calls getBag in a loop. Each getBag call does one of three things. It drops one
 * byte when the header 0xfe 0xa0 is missing. It skips 3 bytes for an unknown type byte. Otherwise
 * it copies a 10-byte FHR packet or a 107-byte sound packet into a new BluetoothData. Every method
 * is synchronized, so both threads see consistent indices.
 */
package com.daltalix.data;

/**
 * 用于接收胎心设备FHR任务数据缓存
 */
public class FhrByteDataBuffer {

	private static final byte[] HEAD = { (byte) 0xfe, (byte) 0xa0 };
	private static final byte  FHR_DATA=0x0A;
	private static final byte  FHR_VOICE=0x05;
	private static final int BUFFER_LENGTH = 4096;
	private byte[] buffer = new byte[BUFFER_LENGTH];

	/**
	 * inIndex is the next write slot, outIndex the next read slot, and count the number of unread
	 * bytes.
	 */
	private int inIndex = 0;
	private int outIndex = 0;
	private int count = 0;
	/**
	 * Returns null when 107 or fewer bytes are buffered or the header does not match. An unknown
	 * type after a valid header returns a bag still at TYPE_NONE. Callers should keep calling
	 * while canRead is true.
	 */
	public synchronized BluetoothData getBag() {
		BluetoothData bag = null;
//		1.保证剩下的字节流长度大于规定长度
		if (count > 107) {
//			2.获取头部的两个数值，去判断该数据是否为胎心的数据
//      当判断为胎心数据时，对该数据进行相应数据位的保存
			if (HEAD[0] == testBuffer(outIndex)&& HEAD[1] == testBuffer(outIndex + 1)) {
				bag = new BluetoothData();
//				获取现在读取到数据的界限值
				int remind = BUFFER_LENGTH - outIndex;
//				根据头部之后的第3个字节判断数据类型
				if(FHR_VOICE!=testBuffer(outIndex+2)){
					if(FHR_DATA!=testBuffer(outIndex+2)){
						// Skips only the two header bytes and the type byte, then searches again
						// from the next byte.
						outIndex+=3;
						outIndex%=BUFFER_LENGTH;
						count-=3;
					}else {
						bag.dataType = BluetoothData.DataType.TYPE_FHR;
//				当符合长度满足要求，可以直接截取
						if (remind >= 10) {
							System.arraycopy(buffer, outIndex, bag.mValue, 0, 10);
							outIndex += 10;
							outIndex %= BUFFER_LENGTH;
						} else {
//				当不符合长度的要求，存在数据环绕的情况，需要分开去读
							System.arraycopy(buffer, outIndex, bag.mValue, 0, remind);
							outIndex += remind;
							outIndex %= BUFFER_LENGTH;
							System.arraycopy(buffer, outIndex, bag.mValue, remind,
									10 - remind);
							outIndex += (10 - remind);
							outIndex %= BUFFER_LENGTH;
						}
//				设置完毕后，我们剩余的队列减去读取完毕的长度
						count -= 10;
					}
				}else{
					bag.dataType = BluetoothData.DataType.TYPE_SOUND;
//				当符合长度满足要求，可以直接截取
					if (remind >= 107) {
						System.arraycopy(buffer, outIndex, bag.mValue, 0, 107);
						outIndex += 107;
						outIndex %= BUFFER_LENGTH;
					} else {
//				当不符合长度的要求，存在数据环绕的情况，需要分开去读
						System.arraycopy(buffer, outIndex, bag.mValue, 0, remind);
						outIndex += remind;
						outIndex %= BUFFER_LENGTH;
						System.arraycopy(buffer, outIndex, bag.mValue, remind,
								107 - remind);
						outIndex += (107 - remind);
						outIndex %= BUFFER_LENGTH;
					}
//				设置完毕后，我们剩余的队列减去读取完毕的长度
					count -= 107;
				}

			} else {
//				如果不能够匹配，我们需要将我们的读取指针进行更新，继续读取下一个数据，
//        将我们的读取数据剪掉一个字节
				count -= 1;
				outIndex += 1;
				if (outIndex >= BUFFER_LENGTH) {
					outIndex %= BUFFER_LENGTH;
				}
			}
		}

		return bag;
	}

	private byte testBuffer(int index) {
		// The modulo lets outIndex + 1 and outIndex + 2 wrap past the end when the header is
		// checked.
		int i = index % BUFFER_LENGTH;
		return buffer[i];
	}

	//将我们的数据进行封装
	public synchronized void addData(byte b) {
		buffer[inIndex] = b;
		inIndex += 1;
		if (inIndex >= BUFFER_LENGTH) {
			inIndex = 0;
		}
		// Once count passes the buffer length, each new byte moves outIndex forward, which
		// discards the oldest unread byte.
		if (count <= BUFFER_LENGTH) {
			count += 1;
		} else {
			outIndex +=1;
			if (outIndex >= BUFFER_LENGTH) {
				outIndex = 0;
			}
		}
	}

	//将我们的数组进行封装
	public synchronized void addDatas(byte[] data, int start,int end) {
		// Copies data[start] up to but not including data[end]; if end is not greater than start,
		// nothing is copied.
		int length = end - start;
		for (int i = 0; i < length; i++) {
			buffer[inIndex] = data[start + i];
			inIndex += 1;
			if (inIndex >= BUFFER_LENGTH) {
				inIndex = 0;
			}
			if (count <= BUFFER_LENGTH) {
				count += 1;
			} else {
				outIndex += 1;
				if (outIndex >= BUFFER_LENGTH) {
					outIndex = 0;
				}
			}
		}
	}

	/**
	 * Only the indices are reset; old bytes stay in the array but become unreachable.
	 */
	public synchronized void clean() {
		inIndex = 0;
		outIndex = 0;
		count = 0;
	}

	public synchronized boolean canRead() {
		// Same threshold as getBag, so true means getBag will at least examine a byte.
		return count > 107;
	}
}
