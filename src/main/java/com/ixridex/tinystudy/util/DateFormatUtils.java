package com.ixridex.tinystudy.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * 处理日期格式
 */
public final class DateFormatUtils {
    /**
     * 根据秒来返回格式化后的日期
     * 
     * @param second
     * @return
     */
    public static String formatDate(long second) {
        // second is Unix seconds, e.g. 86400 becomes 1970-01-02 in UTC. Output uses the default
        // time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(new Date(second * 1000));
    }

    /**
     * second is Unix seconds as the server sends them, e.g. "86400"
     */
    public static String formatDate(String second) {
        return formatDate(Long.parseLong(second));
    }

    public static String formatRelativeTime(String date) {
        try {
            // 转为时间戳
            int time = Integer.valueOf(date);
            // 获取当前的时间戳
            long now = System.currentTimeMillis() / 1000;
            // 计算间隔时间
            long t = now - time;
            // Midnight is taken in the default time zone: its offset from UTC, in seconds.
            long offset = TimeZone.getDefault().getOffset(now * 1000) / 1000;
            long today = (now + offset) / 86400 * 86400 - offset; // 获取今天零点时间戳(86400秒等于一天)
            if (t > 86400 || t > now - today) { // 如果超过一天
                SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
                return sdf.format(new Date(time * 1000L));
            } else if (t > 3600 && t < now - today) { // 如果超过一小时
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                return "今天  " + sdf.format(new Date(time * 1000L));
            } else if (t > 60 && t < 3600) { // 如果超过一分钟
                return t / 60 + "分钟前";
            } else if (t >= 0 && t < 60) { // 如果间隔时间少于60秒
                return "刚刚";
            }
            // Reached for future times and for gaps of exactly 60 or 3600 seconds. These cases,
            // and non-numeric input, all return "刚刚".
            throw new Exception();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "刚刚";
    }
}
