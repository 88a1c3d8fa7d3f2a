/*
 * Read-only holder for overview statistics: one SummaryPage with a SummaryCount for each feature,
 * each count carrying only a headcount. The nested classes are inner and non-static, so each
 * instance needs its enclosing object, and with no setters the fields are filled from outside.
 */
package com.evnotra.babytracker.entity;

/**
 * @describe 总览统计数据
 */
public class PandectStatistics {
	
	private SummaryPage summary_page;
	
	public SummaryPage getSummary_page() {
		return summary_page;
	}

	public class SummaryPage {
		
		private SummaryCount bbt; // 基础体温插帖数
		private SummaryCount antenatal; // 胎教插贴数
		private SummaryCount album; // 萌贴纸插帖数
		private SummaryCount hcg; // HCG插帖数
		private SummaryCount diet; // 什么不能吃插帖数
		private SummaryCount weight; // 体重插帖数
		private SummaryCount daily_tips; // 每日tip查看数量
		private SummaryCount weekly_change; // 母婴变化查看数量

		public SummaryCount getDaily_tips() {
			return daily_tips;
		}

		public SummaryCount getWeekly_change() {
			return weekly_change;
		}

		public SummaryCount getAntenatal() {
			return antenatal;
		}

		public SummaryCount getHcg() {
			return hcg;
		}

		public SummaryCount getAlbum() {
			return album;
		}

		public SummaryCount getBbt() {
			return bbt;
		}

		public SummaryCount getWeight() {
			return weight;
		}

		public SummaryCount getDiet() {
			return diet;
		}

		/**
		 * Shared by every counter on the page. A counter that was never filled is null rather than
		 * a zero count, so callers should check it before calling getHeadcount.
		 */
		public class SummaryCount {
			
			private int headcount;  //查看次数 

			public int getHeadcount() {
				return headcount;
			}
			
		}

	}

}
