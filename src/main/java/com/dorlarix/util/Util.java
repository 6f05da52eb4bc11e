package com.dorlarix.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers. datePlusMinus answers in the yyyy-MM-dd form that the calendar screen shows and
 * sends.
 */
public class Util {

	public static final String DATE_FORMAT = "yyyy-MM-dd";

	/**
	 * 按格式把日期转为字符串，例如 dateToStr(d, "yyyy-MM-dd") 得到 "2024-03-05"
	 */
	public static String dateToStr(Date date, String format) {
		return new SimpleDateFormat(format, Locale.US).format(date);
	}

	/**
	 * 按格式解析字符串；格式不符时返回 null
	 */
	public static Date strToDate(String str, String format) {
		SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.US);
		sdf.setLenient(false);
		try {
			return sdf.parse(str);
		} catch (ParseException e) {
			return null;
		}
	}

	/**
	 * 日期加减天数（负数为往前），返回 yyyy-MM-dd
	 */
	public static String datePlusMinus(Date date, int days) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		c.add(Calendar.DATE, days);
		return dateToStr(c.getTime(), DATE_FORMAT);
	}

}
