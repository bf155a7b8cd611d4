/*
 * Control characters used as separators in DHEvent text: L1 splits the four top-level sections, L2
 * splits attributes, and L4 splits a key from its value.
 */
package com.garrinex.event;

/**
 *产生不可见字符的常量类
 * @ClassName: Constant 
 */
public class Constant {
	/**
	 * 分隔事件名、事件id、公共属性和扩展属性
	 */
	public static final String L1 = "\u001c";
	/**
	 * 分隔各个属性
	 */
	public static final String L2 = "\u001d";
	public static final String L3 = "\u001e";
	/**
	 * 分隔属性的键和值
	 */
	public static final String L4 = "\u001f";
	public static final String L5 = "\u007f";
}
