/*
 * Date helpers that turn date text in one pattern into another pattern, into a Date, or turn a
 * Date back into text, using the pattern constants below or any SimpleDateFormat pattern. Each
 * method builds its own SimpleDateFormat, so no formatter is shared between calls or threads.
 */
package com.zenviro.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {
    //年月日类型结构 2019.05.14
    public static final String YYYY_MM_DD = "yyyy.MM.dd";
    //年月日时分秒类型结构 2019/05/06 12:00:00
    public static final String YYYY_MM_DD_HH_MM_SS = "yyyy/MM/dd HH:mm:ss";
    //年月日类型结构 2019-05-04
    public static final String NEWYYYY_MM_DD = "yyyy-MM-dd";
    //年月日时分秒紧凑类型结构 20190506120000
    public static final String YYYYMMDDHHMMSS = "yyyyMMddHHmmss";

    //把一种类型的日期转换成另一种
    public static String getDateText(String dateText, String oldPattern, String newPattern) {
        // Null input gives null. A parse or format failure gives "" because text starts empty. For
        // example, "2019.05.14" with YYYY_MM_DD then NEWYYYY_MM_DD gives "2019-05-14".
        if (dateText != null) {
            String text = "";
            try {
                SimpleDateFormat oldSdf = new SimpleDateFormat(oldPattern);
                Date date = oldSdf.parse(dateText);
                SimpleDateFormat newSdf = new SimpleDateFormat(newPattern);
                text = newSdf.format(date);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return text;
        } else {
            return null;
        }
    }

    //把一个日期格式的文本转换成date
    public static Date getDateByPattern(String dateText, String pattern) {
        if (dateText != null) {
            // Stays null when parsing fails, so callers cannot tell bad text from null input.
            Date date = null;
            SimpleDateFormat sdf = new SimpleDateFormat(pattern);
            try {
                date = sdf.parse(dateText);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return date;
        } else {
            return null;
        }
    }

    //把一个date按照格式转换成日期文本
    public static String getTextByDate(Date dateText, String pattern) {
        if (dateText != null) {
            // Null on a format failure as well as on null input.
            String date = null;
            SimpleDateFormat sdf = new SimpleDateFormat(pattern);
            try {
                date = sdf.format(dateText);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return date;
        } else {
            return null;
        }
    }


}
