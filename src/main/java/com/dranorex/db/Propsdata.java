/*
 * One consumable item row with its name, price and owned count; only the count has a getter.
 */
package com.dranorex.db;

/**
 * 道具：0 医疗包，1 弹药包，12 核弹。
 */
public class Propsdata {
	public static final String[] PROPS_DATA = {"id", "name", "price", "number"};

	int id;
	String name;
	int price;
	int number;

	public int getPropsNumber() {
		return number;
	}
}
