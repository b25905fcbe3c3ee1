/*
 * Formats, parses and compares java.util.Date values with SimpleDateFormat patterns under
 * Locale.CHINA, and builds short relative-time labels for display. Each formatter is created
 * inside the call that uses it, so no formatter instance is shared between threads. The
 * millisecond constants feed caculate's elapsed-time arithmetic, while caculate2 compares calendar
 * year and day-of-year fields instead. formatDateTime, format, formatDate and formatTime return
 * empty text for a null date, but isEqual, caculate and caculate2 need a non-null argument.
 */
package com.rensavio.admin.utils;

import java.sql.Time;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateTimeUtil {
	/**
	 * Durations in milliseconds, e.g. oneDayTime = 60 000 × 60 × 24 = 86 400 000.
	 */
	public static final long oneMinute = 60 * 1000;
	public static final long tenMinutes = oneMinute * 10;
	public static final long oneHour = oneMinute * 60;
	public static final long oneDayTime = oneHour * 24;
	
	public static String currentDateTimeString(){
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
		String date =  df.format(new Date());
		return date;
	}
	public static String currentDateString(){
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
		String date =  df.format(new Date());
		return date;
	}
	public static String currentTimeString(){
		SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);
		String time =  df.format(new Date());
		return time;
	}
	public static String formatDateTime(Date date){
		return date != null? format(date,"yyyy-MM-dd HH:mm:ss") : "";
	}
	public static String format(Date date, String partten){
		return date != null? new SimpleDateFormat(partten, Locale.CHINA).format(date) : "";
	}
	public static String formatDate(Date date){
		return date != null ? new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date) : "";
	}
	public static String formatTime(Date date){
		return date != null ? new SimpleDateFormat("HH:mm:ss", Locale.CHINA).format(date) : "";
	}
	public static boolean isEqual(Date source,Date target){
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
		// True when both dates fall on the same calendar day in the default time zone, whatever
		// their times of day.
		return df.format(source).equals(df.format(target));
	}
	public static final String caculate(Date date){
		String retVal = null;
		long ntime = System.currentTimeMillis();
		long otime = date.getTime();
		// Integer division truncates, so 47 hours elapsed gives days = 1; a date in the future
		// gives a non-positive difference and lands in the first branch.
		int days = (int) ((ntime - otime) / oneDayTime);  
		if(days < 1){
			int minutes = (int) ((ntime - otime) / oneMinute);  
			// Example: 90 minutes elapsed gives minutes = 90, reported as 90 / 60 = 1 hour; less
			// than a minute, or a future date, gives the first label.
			if(minutes <= 0){
				retVal ="刚才" ;
			}else if(minutes > 0 && minutes <60){
				retVal = minutes + "分钟前";  
			}else if(minutes >= 60){
				retVal = minutes / 60  + "小时前"; 
			}
		}else if(days >= 1 && days < 3){  
			retVal = days + "天前";
		}else{
			retVal = formatDateTime(date);
		}  
		return retVal;
	}

	public static final String caculate2(Date date){
		String retVal = null;
		int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        int toyear = Calendar.getInstance().get(Calendar.YEAR);
        Calendar tempCal = Calendar.getInstance();
		tempCal.setTimeInMillis(date.getTime());
        int day = tempCal.get(Calendar.DAY_OF_YEAR);
        int year = tempCal.get(Calendar.YEAR);
        DateFormat ft = new SimpleDateFormat("HH:mm",Locale.CHINA);
        // Within the same year, a day-of-year difference of 0 gives the today label plus HH:mm and
        // 1 gives the yesterday label; any other difference leaves retVal null.
        if(toyear == year){
        	int days = today - day;
            if (days == 0){
            	retVal ="今天" +ft.format(date) ;
            }
            if (days == 1){
            	retVal = "昨天" +ft.format(date);
            }
        }
        // Across a year boundary, when today is day 1 and the date is the last day of the previous
        // year, it still counts as yesterday; that last day is 366 in a leap year and 365
        // otherwise.
        if(toyear - year == 1 && today == 1){
        	// Gregorian leap rule: divisible by 4 but not by 100, or divisible by 400.
        	boolean huiNian = (year%4==0 && year%100!=0) || (year%400==0);
            if (huiNian) {
                if (day == 366) {
                   retVal = "昨天" +ft.format(date);
                }
            } else {
                if (day == 365) {
                    retVal = "昨天" +ft.format(date);
                }
            }
        }
        // Anything not matched above, including older dates and future dates, is shown as full
        // date-time text.
        if(retVal == null){
        	retVal = formatDateTime(date);
        }
        return retVal;
	}
	
	public static Date addToDate(Date toDate,int value,int field){
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(toDate);
		// Calendar.add carries into larger fields, e.g. adding -1 with Calendar.DAY_OF_MONTH to
		// the first of a month gives the last day of the previous month.
		calendar.add(field, value);
		Date newDate = calendar.getTime();
		return newDate;
	}
	public static Date parseDateTime(String strDateTime){
		Date date = null;
		try {
			// When the text doesn't match the pattern, the stack trace is printed and null is
			// returned.
			date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(strDateTime);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return date;
	}
	public static java.sql.Date parseDate(String strDate){
		// valueOf expects yyyy-[m]m-[d]d text and throws IllegalArgumentException otherwise.
		return java.sql.Date.valueOf(strDate);
	}
	public static Time parseTime(String strTime){
		// valueOf expects hh:mm:ss text and throws IllegalArgumentException otherwise.
		return Time.valueOf(strTime);
	}
	public static Date now(){
		return new Date();
	}
	public static Date localDate(){
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date());
		// Sets hour, minute and second to zero in the default time zone to get the start of the
		// current day.
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		return calendar.getTime();
	}
	public static Date localTime(){
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date());
		calendar.set(Calendar.YEAR, 0);
		calendar.set(Calendar.MONTH, 0);
		calendar.set(Calendar.DAY_OF_MONTH, 0);
		return calendar.getTime();
	}
}
