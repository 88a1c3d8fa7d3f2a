/*
 * Holds a poll for thread tid: its settings (multiple, maxchoices, expiration), counts, the server
 * time, pollvoter entries pairing an option id with its text, and polloptions listing every
 * option. Each option carries its vote count, bar width and percentage as strings.
 * Polloptions.isCheck is the only field that starts with a set value (false). The class extends
 * the crazy.entity BaseFiled with Vote as its type argument.
 */
package com.evnotra.forum.po;

import com.evnotra.crazy.entity.JsonTag;
import java.util.List;

/**
 * @desc 投票
 */
public class Vote extends com.evnotra.crazy.entity.BaseFiled<Vote> {

	/**
	 * Polloptions and Pollvoter are non-static inner classes, so their instances need an enclosing
	 * Vote.
	 */
	public class Polloptions implements JsonTag {
		private static final long serialVersionUID = 1L;
		public int polloptionid;// 投票id
		public boolean isCheck=false;//是否已经被选中
		public String polloption;// 投票信息
		public int votes;// 投票数量
		public String width;// 进度条宽度
		public String percent;// 百分比

		@Override
		public String toString() {
			return "Polloptions [polloptionid=" + polloptionid + ", polloption="
					+ polloption + ", votes=" + votes + ", width=" + width
					+ ", percent=" + percent + ", isCheck=" + isCheck + "]";
		}
	}

	public class Pollvoter implements JsonTag {
		private static final long serialVersionUID = 1L;
		public int polloptionid;
		public String polloption;

		@Override
		public String toString() {
			return "Pollvoter [polloptionid=" + polloptionid + ", polloption="
					+ polloption + "]";
		}

	}
	
	
	/**
	 * STATUS_VOTED, VOTE_NO_EXPIRED and VOTE_TYPE_SINGLE all equal 0 but stand for different
	 * conditions. Only their names tell them apart.
	 */
	public static final int STATUS_VOTED=0;//已经投过票
	
	public static final int VOTE_NO_EXPIRED=0;//投票未到期
	public static final int VOTE_TYPE_SINGLE=0;//单选投票
	private static final long serialVersionUID = 1L;
	public int tid, multiple,maxchoices,voters,voted,authorid;
	/**
	 * Boxed Long fields stay null when never set, so check for null before unboxing them into
	 * arithmetic.
	 */
	public Long expiration,server_time;
	
	public List<Pollvoter> pollvoter;// 投票者信息
	public List<Polloptions> polloptions;

	@Override
	public String toString() {
		return "Vote [tid=" + tid + ", multiple=" + multiple
				+ ", maxchoices=" + maxchoices + ", expiration=" + expiration
				+ ", server_time=" + server_time + ", voters=" + voters
				+ ", voted=" + voted + ", authorid=" + authorid
				+ ", pollvoter=" + pollvoter + ", polloptions=" + polloptions
				+ "]";
	}

}
