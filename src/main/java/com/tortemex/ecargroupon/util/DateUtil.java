/*
 * Converts between epoch milliseconds, calendar fields and display text in the device's default
 * time zone. The get* methods split a timestamp into fields. The *ToMillis methods build a
 * timestamp from fields. The format* methods render text through SimpleDateFormat patterns or
 * Chinese unit labels, and parseDateTime reads the "yyyy-MM-dd HH:mm:ss" form back. Every method
 * builds its own Calendar or formatter and the class has no fields, so calls share no state. The
 * class also holds a digit-string multiplier that returns a double.
 */
package com.tortemex.ecargroupon.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {
	public static int getYear(long time) {
		Date date = new Date(time);
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		return c.get(Calendar.YEAR);
	}

	/**
	 * Adds 1 to Calendar.MONTH, so the result is 1..12, unlike the 0-based month the *ToMillis
	 * methods take.
	 */
	public static int getMonth(long time) {
		Date date = new Date(time);
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		return c.get(Calendar.MONTH) + 1;
	}

	public static int getDay(long time) {
		Date date = new Date(time);
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		return c.get(Calendar.DAY_OF_MONTH);
	}

	public static int getHour(long time) {
		Date date = new Date(time);
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		return c.get(Calendar.HOUR_OF_DAY);
	}

	public static int getMinute(long time) {
		Date date = new Date(time);
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		return c.get(Calendar.MINUTE);
	}

	/**
	 * month is 0-based because it goes straight into Calendar.MONTH, so dateToMillis(2020, 0, 15)
	 * is midnight on 15 January. The default lenient Calendar rolls out-of-range values over, so
	 * month 12 becomes January of the next year.
	 */
	public static long dateToMillis(int year, int month, int date) {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.YEAR, year);
		c.set(Calendar.MONTH, month);
		c.set(Calendar.DATE, date);
		// HOUR_OF_DAY is the 24-hour field, so the result is midnight whatever the current time.
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}

	public static long dateHourToMillis(int year, int month, int date, int hour) {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.YEAR, year);
		c.set(Calendar.MONTH, month);
		c.set(Calendar.DATE, date);
		// Same 24-hour HOUR_OF_DAY field as above: hour takes 0..23.
		c.set(Calendar.HOUR_OF_DAY, hour);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}

	public static long dateTimeToMillis(int year, int month, int date, int hour, int minute) {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.YEAR, year);
		c.set(Calendar.MONTH, month);
		c.set(Calendar.DATE, date);
		// HOUR_OF_DAY takes 0..23 directly, like the two methods above.
		c.set(Calendar.HOUR_OF_DAY, hour);
		c.set(Calendar.MINUTE, minute);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}

	public static String formatDateHourMinute(long timeMillis)
	{
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(timeMillis);
		SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return simpleDate.format(c.getTime());
	}
	public static String formatDateTime(long timeMillis)
	{
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(timeMillis);
		SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return simpleDate.format(c.getTime());
	}
	public static String formatShortDateTime(long timeMillis)
	{
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(timeMillis);
		SimpleDateFormat simpleDate = new SimpleDateFormat("MM-dd HH:mm");
		return simpleDate.format(c.getTime());
	}
	/**
	 * A null input returns -1 instead of throwing. Text that does not match the pattern makes the
	 * ParseException surface as an unchecked RuntimeException, so callers must catch it or pass
	 * well-formed text.
	 */
	public static long parseDateTime(String date) {
	    if (date == null) {
	        return -1;
	        }
	    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	    try {
	        return sdf.parse(date).getTime();
	        } catch (ParseException e) {
	        throw new RuntimeException(e);
	        }
	    }
	public static String formatMonthDay(long timeMillis) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(timeMillis);
		SimpleDateFormat simpleDate = new SimpleDateFormat("MM-dd");
		return simpleDate.format(c.getTime());
	}
	
	/**
	 * Numbers are not zero-padded here, so 5 March gives "3月5日", while the MM/dd patterns
	 * elsewhere would give "03月05日".
	 */
	public static String formatChineseMonthDay(long timeMillis)
	{
		int month = getMonth(timeMillis);
		int day = getDay(timeMillis);
		return month + "月" + day + "日";
	}
	public static String formatChineseMonthDayHour(long timeMillis)
	{
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(timeMillis);
		SimpleDateFormat simpleDate = new SimpleDateFormat("MM月dd日HH时");
		return simpleDate.format(c.getTime());
	}
	public static String formatDate(long timeMillis) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(timeMillis);
		SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd");
		return simpleDate.format(c.getTime());
	}

	/**
	 * Pads each field to two digits by hand, so 9 hours and 5 minutes becomes "09:05".
	 */
	public static String formatClockTime(long timeMillis) {
		int hour = getHour(timeMillis);
		int minute = getMinute(timeMillis);
		StringBuilder hourInString = new StringBuilder(String.valueOf(hour));
		if (hourInString.length() == 1) {
			hourInString.insert(0, "0");
		}
		StringBuilder minuteInString = new StringBuilder(String.valueOf(minute));
		if (minuteInString.length() == 1) {
			minuteInString.insert(0, "0");
		}
		return hourInString.append(":").append(minuteInString).toString();
	}

	/**
	 * Anything older than seven days collapses to the fixed "7天前" ("7 days ago"). Between one and
	 * seven days, whole days are shown, truncated, so 2.5 days (216000000 ms / 86400000) gives
	 * "2天前". Anything newer, including future times where distance is negative, shows just HH:mm.
	 * The millisecond products fit in int because 604800000 is below 2^31.
	 */
	public static String formatRelativeTime(long timeMillis) {
		StringBuilder sb = new StringBuilder();
		long distance = System.currentTimeMillis() - timeMillis;
		if (distance > 7 * 24 * 60 * 60 * 1000) {
			sb.append("7天前");
		} else if (distance > 24 * 60 * 60 * 1000) {
			int days = (int) (distance / 1000 / 60 / 60 / 24);
			sb.append(days).append("天前");
		} else
		{
		    Calendar c = Calendar.getInstance();
		    c.setTimeInMillis(timeMillis);
		    SimpleDateFormat simpleDate = new SimpleDateFormat("HH:mm");
		    sb.append(simpleDate.format(c.getTime()));
		}

		return sb.toString();
	}
	
	/**
	 * A deadline already passed gives "已结束" ("ended"). Otherwise the remaining time is split into
	 * days, hours, minutes and seconds by integer division and remainder. For example, 90061000 ms
	 * is 90061 s, which is 1501 min and 25 h. That yields 1 day, 25 % 24 = 1 hour, 1501 % 60 = 1
	 * minute and 90061 % 60 = 1 second, printed as "1分1秒    1天1时".
	 */
	public static String formatCountdown(long deadline) {
		StringBuilder sb = new StringBuilder();
		long distance = deadline - System.currentTimeMillis();
		
		if (distance < 0) {
			sb.append("已结束");
		} else {
			int days = (int) (distance / 1000 / 60 / 60 / 24);
			int hours = (int) (distance / 1000 / 60 / 60 % 24);
			int minutes = (int) (distance / 1000 / 60 % 60);
			int seconds = (int) (distance / 1000 % 60);
			sb.append(minutes).append("分").append(seconds).append("秒").append("    ").append(days).append("天")
					.append(hours).append("时");
		}
		
		return sb.toString();
	}
	public static String formatChineseMonthDayHourSpaced(long timeMillis)
	{
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(timeMillis);
		SimpleDateFormat simpleDate = new SimpleDateFormat("MM月dd日  HH时");
		return simpleDate.format(c.getTime());
	}
	public static String formatDateTimeSeconds(long timeMillis)
	{
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(timeMillis);
		SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return simpleDate.format(c.getTime());
	}

	
	/**
	 * Multiplies two unsigned or signed digit strings by long multiplication and parses the
	 * product as a double. An empty string throws at charAt(0).
	 */
	public static double multiplyDecimalStrings(String num1, String num2) {
        char flag1 = '+', flag3 = '+'; // 保存正负号
        // 判断数a的正负号
        char c = num1.charAt(0);

        if (c == '+' || c == '-') {
            num1 = num1.substring(1);
            flag1 = flag3 = c;
            }

        // 判断数b的正负号
        c = num2.charAt(0);
        // The result is negative only when the two signs differ. A sign missing from num2 leaves
        // flag3 as num1's sign, so "-12" times "3" keeps '-'.
        if (c == '+' || c == '-') {

            if (flag1 != c) {
                flag3 = '-';
            } else {
                flag3 = '+';
            }

            num2 = num2.substring(1);
        }

        // 开始相乘
        char[] a = new StringBuffer(num1).reverse().toString().toCharArray();
        char[] b = new StringBuffer(num2).reverse().toString().toCharArray();
        // The product of an m-digit and an n-digit number has at most m + n digits. Reversing both
        // inputs puts the ones digit at index 0, so digit i times digit j lands in product[i + j].
        int[] product = new int[a.length + b.length];
        for (int i = 0; i < a.length; i++)
            for (int j = 0; j < b.length; j++)
                product[i + j] += (a[i] - '0') * (b[j] - '0');
        // Carries are pushed upward one position at a time. For "99" times "9", product starts as
        // [81, 81, 0] and becomes [1, 89, 0], then [1, 9, 8], which reads as 891.
        for (int i = 0; i < product.length; i++) {
            if (product[i] >= 10) {
                product[i + 1] += product[i] / 10;
                product[i] = product[i] % 10;
            }
        }

        // 以下是判断正负号，及首0去除
        StringBuffer strBuff = new StringBuffer();
        boolean flag = true;
        // Walks from the most significant digit and skips zeros until the first nonzero digit.
        // After that, flag is false and every digit, zeros included, is kept.
        for (int i = product.length - 1; i >= 0; i--) {
            if (product[i] != 0 || flag == false) {
                strBuff.append(product[i]);
                flag = false;
            }
        }

        if (!strBuff.toString().equals("")) {
            if (flag3 == '-')
                strBuff.insert(0, flag3);
        } else
            strBuff.append(0);
        String result = "0";
        if(!TextUtils.isEmpty(strBuff.toString())){
        	result = strBuff.toString();
        }
        return Double.parseDouble(result);
    }
}
