/*
 * Static helpers with no shared state. They produce a random UUID without hyphens, format the
 * current time or a timestamp relative to today's local midnight, check strings for digits or
 * ASCII letters, and measure a display length in which non-ASCII characters count double. Every
 * call builds its own SimpleDateFormat, which uses the default time zone and locale.
 */
package com.qt.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.UUID;

public final class CommonUtils {

	
	
	/**
	 * 生成去掉连字符的随机UUID
	 *
	 * @return UUID
	 */
	public static String generateUuid() {
		// A random UUID's 36-character text, minus its four hyphens, leaves 32 hex digits.
		return UUID.randomUUID().toString().replaceAll("-", "");
	}

    /**
     * 将时间毫秒数格式化：今天零点及以后显示HH:mm，之前显示MM-dd
     */
    public static String formatRelativeTime(long value){
        SimpleDateFormat startMsStr= new SimpleDateFormat("MM-dd HH:mm");
        SimpleDateFormat startstr= new SimpleDateFormat("MM-dd");
        SimpleDateFormat starttoday= new SimpleDateFormat("HH:mm");
        long trimTime = 0;
        Long currentTime = System.currentTimeMillis();
        // Adding the zone offset turns UTC epoch millis into local wall-clock millis, so the
        // remainder by one day is the time since local midnight. For example, at 01:30 local time
        // mod is 5,400,000 and trimTime is today's local midnight.
        long mod = (currentTime + TimeZone.getDefault().getOffset(currentTime)) % (24 * 3600 * 1000);	// 本地零点
        trimTime = currentTime - mod;
        long intervalTime = (trimTime - value)/1000;
        // intervalTime is how many seconds value lies before midnight. Zero or negative (today or
        // later, future included) gives HH:mm; any earlier time falls to MM-dd.
        if(intervalTime<=0) return starttoday.format(value);
        else if(intervalTime>0&&intervalTime<=24*3600) return startstr.format(value);
        else if(intervalTime>24*3600&&intervalTime<=48*3600) return startstr.format(value);
        else if(intervalTime>48*3600) return startstr.format(value);
        else
            return startMsStr.format(value);
    }

	/**
	 * 判断是否全数字
	 */
	public static boolean isAllDigits(String string) {
	      boolean result = false;    
	    
	      // Null and empty both give false. Character.isDigit also accepts non-ASCII Unicode
	      // digits.
	      if (string == null)
	          return result;
	      char[] chars = string.toCharArray();
	      
	      if (chars.length == 0) return result;
	       
	      for (int i = 0; i < chars.length; i++) {
	          if (!Character.isDigit(chars[i])) return result;
	      }
	      result = true;
	      return result;	
	}


	/**
	 * 判断字符串中是否为字母
	 */
	public static boolean isAlphabetic(String string) {
		boolean result = true;
		// Only ASCII letters pass. An empty string returns true, and a null one throws
		// NullPointerException here.
		int i = string.length();
		for (int j = 0 ; j< i ; j++)
		{
			char c = string.charAt(j);
			if ((('a' <= c) && (c <= 'z')) || (('A' <= c) && (c <= 'Z')))
			{
				result = true;
			}
			else
			{
				result = false;
				break;
			}
		}
		return result;
	}

	/**
	 * 按指定格式获得当前系统时间
	 *
	 */
	public static String formatNow(String formatStr) {
		Date date = new Date();// 当前系统日期
		SimpleDateFormat mydate = new SimpleDateFormat(formatStr);
		String datestr = mydate.format(date);
		return datestr;
	}

    //获取字符串的长度，如果有中文，则每个中文字符计为2位
    public static int getByteLength(String str) {
        int l = 0;
        if (str != null && !"".equals(str)) {
            l = str.length();
            char[] ch = str.toCharArray();
            int lch = ch.length;
            int len2 = 0;
            for (int i = 0; i < lch; i++) {
                // Narrowing to byte keeps the low 8 bits and widening back sign-extends, so only
                // chars 0x00-0x7F survive the round trip. For example, "a中" gives 2 + 1 = 3.
                byte b = (byte) ch[i];
                if ((char) b != ch[i]) {
                    len2++;
                }
            }
            return l + len2;
        }
        return l;
    }

}
