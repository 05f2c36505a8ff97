/*
 * One stage's saved rating row, keyed by stage index 0-38.
 */
package com.dranorex.db;

/**
 * 关卡评价：-1 未解锁，0 已开放未通关，1-7 评价 D..SSS。
 */
public class Stagedata {
	public static final String[] STAGE_DATA = {"id", "rating"};

	int id;
	int rating;

	public int getRating() {
		return rating;
	}
}
