/*
 * Pairs a list of RatingInfo entries with the RatingUserInfo that goes with them.
 */
package com.evnotra.crazy.entity;

import com.evnotra.babytracker.entity.RatingInfo;

import java.util.List;

public class RatingInfoEntity implements JsonTag {

	public List<RatingInfo> evaluate;
	public RatingUserInfo info;
		
}
