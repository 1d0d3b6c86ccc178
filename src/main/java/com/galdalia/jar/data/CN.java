package com.galdalia.jar.data;

public enum CN {
	DQZ("当前帧"),// 当前帧
	XZB("X坐标"),// X坐标
	YZB("Y坐标"),//Y坐标
	BJ("半径"),// 半径
	BJFX("半径方向"),
	TS("条数"),// 条数
	FW("范围"),//范围
	JD("角度"),// 角度
	ZQ("周期"),// 周期
	SD("速度"),// 速度
	SDFX("速度方向"),
	JSD("加速度"),//加速度
	JSDFX("加速度方向"),
	FSFS("发射方式"),// 发射方式
	SM("生命"),
	KB("宽比"),
	GB("高比"),
	
	QIE("且"),// 且
	HUO("或"),// 或
	DAY(">"),// 大于
	DENGY("="),// 等于
	XY("<"),// 小于
	
	BHD("变化到"),// 变化到
	ZJ("增加"),// 增加
	JS("减少"),// 减少
	ZB("正比"),//正比
	CSZZ("初始追踪"),// 初始追踪
	SZZZ("始终追踪");// 始终追踪
	
	private final String value;
	CN(String value){
		this.value = value;
	}
	public String getValue(){
		return this.value;
	}
	/**
	 * Linear search on the display text rather than the constant name; any text with no match,
	 * null included, throws IllegalArgumentException.
	 */
	public static CN byValue(String value){
		CN[] values = CN.values();
		for(CN tmp : values){
			if(tmp.value.equals(value)){
				return tmp;
			}
		}
		throw new IllegalArgumentException(value);
	}
}
