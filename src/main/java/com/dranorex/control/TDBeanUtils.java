/*
 * Reflection helper that writes a field by name, looking in the object's own class first and then
 * in each superclass.
 */
package com.dranorex.control;

import java.lang.reflect.Field;

/**
 * 反射工具
 */
public class TDBeanUtils {

	/**
	 * 给对象的字段赋值（包括私有字段与父类中声明的字段），失败时不做任何事
	 * @param object - 对象
	 * @param fieldName - 字段名
	 * @param value - 值（基本类型传包装类）
	 */
	public static void setFieldValue(Object object, String fieldName, Object value) {
		for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field field = c.getDeclaredField(fieldName);
				field.setAccessible(true);
				field.set(object, value);
				return;
			} catch (NoSuchFieldException e) {
				// 到父类中找
			} catch (Exception e) {
				// Access or type errors end the search silently; superclasses are not tried after
				// them.
				return;
			}
		}
	}
}
