/*
 * Loads the cached ad configuration from PreferenceStore once, when the singleton is created.
 * getAdvertises first takes the ad list for the current pregnancy phase, then keeps ads whose
 * place matches, and for the groupList place it also requires the fid to match. bindAdvertise
 * shows the first result on an AutoScrollADDisplayer, or hides the displayer when there is none.
 * Nothing shown here reloads the cache after construction.
 */
package com.evnotra.babytracker.utils;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.evnotra.babytracker.entity.Advertise;
import com.evnotra.babytracker.entity.AdvertiseType;
import com.evnotra.babytracker.views.AutoScrollADDisplayer;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class AdManager {
	/**
	 * 广告实例
	 */
	private static AdManager instance;

	/**
	 * 本地缓存广告数据
	 */
	private List<AdvertiseType> advertiseTypes;

	/**
	 * 私有化构造器(单例)
	 */
	private AdManager() {
		String localData = PreferenceStore.getAdvertiseData();
		advertiseTypes = JsonUtils.fromJsonList(localData, new TypeToken<List<AdvertiseType>>() {}.getType());
	}

	/**
	 * 取得AdManager实例
	 */
	public static AdManager getInstance() {
		if (instance == null) {
			instance = new AdManager();
		}
		return instance;
	}

	/**
	 * 给AutoScrollADDisplayer设置广告数据
	 */
	@Nullable
	public Advertise bindAdvertise(@Nullable AutoScrollADDisplayer display, String place, int fid) {
		if (display == null) {
			return null;
		}

		ArrayList<Advertise> advertises = getAdvertises(place, fid);

		// 显示第一个广告(文字广告除外)
		boolean hasTextAD = !advertises.isEmpty() && advertises.get(0).isTextAD();
		// Only the first ad counts; if it is a text ad, the displayer is hidden even when later
		// ads in the list are not text ads.
		final Advertise advertise = (advertises.isEmpty() || hasTextAD) ? null : advertises.get(0);
		display.setVisibility(advertise == null ? View.GONE : View.VISIBLE);
		display.setAdvertise(advertise);
		return advertise;
	}

	/**
	 * 获取指定情境 place + 指定fid 应该显示的广告列表
	 */
	@NonNull
	public ArrayList<Advertise> getAdvertises(String place, int fid) {
		ArrayList<Advertise> advertises = new ArrayList<>();
		if (advertiseTypes != null) {
			for (Advertise ad : getAdvertiseList(advertiseTypes)) {
				if (place.equals(ad.place) && isAdvertiseMatched(ad, fid)) {
					advertises.add(ad);
				}
			}
		}
		return advertises;
	}

	/**
	 * 获取指定情境 place + 指定fid + 指定广告数据列表 应该显示的广告列表
	 */
	@NonNull
	public ArrayList<Advertise> getAdvertises(String place, List<AdvertiseType> advertiseTypes,int fid) {
		ArrayList<Advertise> advertises = new ArrayList<>();
		if (advertiseTypes != null) {
			for (Advertise ad : getAdvertiseList(advertiseTypes)) {
				if (place.equals(ad.place) && isAdvertiseMatched(ad, fid)) {
					advertises.add(ad);
				}
			}
		}
		return advertises;
	}

	/**
	 * 通过本地当前孕期在广告配置中取相应广告列表
	 */
	private List<Advertise> getAdvertiseList(List<AdvertiseType> advertiseTypes) {
		List<Advertise> advertises = new ArrayList<>();
		if (advertiseTypes == null || advertiseTypes.size() == 0) {
			return advertises;
		}
		// 当前阶段对应的广告孕期类型
		int phase = CommonUtils.getCurrentPhase();
		int pregnancyType;
		// Maps the app phase to the configured pregnancyType: 1 becomes 0, 2 becomes 4, 3 becomes
		// 3, and any other phase becomes 1.
		switch (phase) {
			case 1:
				pregnancyType = 0;
				break;
			case 2:
				pregnancyType = 4;
				break;
			case 3:
				pregnancyType = 3;
				break;
			default:
				pregnancyType = 1;
				break;
		}
		// Only the first type with a matching pregnancyType and a non-null array is used; later
		// entries with the same type are ignored.
		for (AdvertiseType adType : advertiseTypes) {
			if (adType.pregnancyType == pregnancyType && adType.advertiseArray != null) {
				advertises.addAll(adType.advertiseArray);
				break;
			}
		}
		return advertises;
	}

	/**
	 * 判断广告是否应该显示，groupList情境需要匹配fid
	 */
	private boolean isAdvertiseMatched(Advertise ad, int fid) {
		// Ads for any other place match every fid.
		if ("groupList".equals(ad.place)) {
			return fid == ad.fid;
		}
		return true;
	}
}
