/*
 * String constants naming the internal caches for the forum: section fid lists, all section lists,
 * topic lists, topic detail lists, the section picker, recently viewed sections, the edit-section
 * reminder and the home page section list.
 */
package com.evnotra.forum.utils.cache;

public class CacheParams {
	
	/**论坛板块列表的fid内部缓存  **/
    public static final String CACHE_GROUP_FID_LIST = "cache_group_list";
    /**论坛板块所有列表的内部缓存  **/
    public static final String CACHE_GROUP_ALL_LIST = "cache_group_all_list";
    /**论坛板块所有话题列表的内部缓存  **/
    public static final String CACHE_GROUP_THEME_LIST = "cache_group_theme_list";
    /**论坛板块所有话题详细列表的内部缓存  **/
    public static final String CACHE_GROUP_DETAILS_LIST = "cache_group_details_list";
    /**论坛板块-----版块选择列表的内部缓存  **/
    public static final String CACHE_MAIN_GROUP = "cache_group";
    /**论坛板块-----最近浏览版块列表的内部缓存  **/
    public static final String CACHE_MAIN_GROUP_LATELY = "cache_group_lately";
    /**论坛板块-----编辑版块提醒的缓存  **/
    public static final String CACHE_MAIN_GROUP_EDIT = "cache_group_edit_remind";
    /**首页板块列表的内部缓存  **/
    public static final String CACHE_HOME = "cache_main";
    

}
