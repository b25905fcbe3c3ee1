package com.rensavio.admin.utils;

import java.math.BigDecimal;
import java.util.List;

public class ValueUtil {

	/**
	 * Null, or nothing but white space.
	 */
	public static boolean isEmpty(CharSequence value) {
		return value == null || value.toString().trim().length() == 0;
	}

	/**
	 * An 11-digit mainland mobile number, e.g. 13800138000.
	 */
	public static boolean isPhoneNumber(String value) {
		// Exactly 11 digits starting with 1; spaces, a plus sign or a country code fail.
		return value != null && value.matches("1\\d{10}");
	}

	public static String trim(CharSequence value) {
		// Null becomes "", so callers can compare the result without a null check.
		return value == null ? "" : value.toString().trim();
	}

	/**
	 * Appends a page of results to the list on screen; a null page adds nothing.
	 */
	@SuppressWarnings("unchecked")
	public static <T> void addListTo(List<?> list0, List<T> list) {
		if (list0 != null) {
			// Unchecked cast: list0's elements are taken to be T, and a wrong one fails only when
			// it is read.
			list.addAll((List<T>) list0);
		}
	}

	public static boolean isNumber(Object value) {
		return value instanceof Number;
	}

	/**
	 * Turns a number's text into the given type, primitive or boxed, or into a String.
	 */
	public static Object parse(Class<?> type, String value) {
		if (type == String.class) {
			return value;
		}
		// Throws NumberFormatException for text that is not a number, and NullPointerException for
		// null.
		BigDecimal number = new BigDecimal(value);
		if (type == int.class || type == Integer.class) {
			// The narrowing conversions drop the fraction and wrap past the type's range, so "3.9"
			// gives 3.
			return number.intValue();
		} else if (type == long.class || type == Long.class) {
			return number.longValue();
		} else if (type == double.class || type == Double.class) {
			return number.doubleValue();
		} else if (type == float.class || type == Float.class) {
			return number.floatValue();
		} else if (type == short.class || type == Short.class) {
			return number.shortValue();
		} else if (type == byte.class || type == Byte.class) {
			return number.byteValue();
		}
		// Any other type gets the BigDecimal itself.
		return number;
	}

	/**
	 * Returns 0 when the text is not a whole number.
	 */
	public static int parseInt(String value) {
		try {
			// Null also gives 0, through the caught NullPointerException, and so does "3.5".
			return Integer.parseInt(value.trim());
		} catch (Exception e) {
			return 0;
		}
	}
}
