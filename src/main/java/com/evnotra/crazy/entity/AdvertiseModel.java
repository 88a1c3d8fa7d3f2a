package com.evnotra.crazy.entity;

/**
 * 广告信息，<br>
 * fid = 0 时，是别人家宝宝群、人气养生，fid != 0 时为热议精华</br>
 * 
 *
 */
public class AdvertiseModel {

	/**
	 * Whether tid and link apply depends on fid, as the class comment describes.
	 */
	public int id;				//信息id
	public String title; 		//标题
	public String url; 			//广告图片
	public String link; 		//帖子链接
	public int tid; 			//帖子id
	public int fid;				//版块id
}
