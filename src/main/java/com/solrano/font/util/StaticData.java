/*
 * Holds app-wide static state: a reference to the tab host activity, and phone mode codes.
 */
package com.solrano.font.util;

import com.solrano.font.MyTabHostAct;

import java.io.Serializable;

public class StaticData implements Serializable {

	private static final long serialVersionUID = -8858409532953997386L;
	// 主Activity句柄
	public static MyTabHostAct tabAct = null;
	
	/**
	 * The phone mode codes are plain ints from 0 to 3.
	 */
	public static final int PHONE_MODE_UNKNOW = 0; // 未知机型
	public static final int PHONE_MODE_NATIVE = 1; // 本机
	public static final int PHONE_MODE_MIUI = 2; // 小米
	public static final int PHONE_MODE_SAMSUNG = 3; // 三星
	

	
}
