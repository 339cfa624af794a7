package net.sourceforge.utils;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sourceforge.jalvovia.model.BaseResponse;
import net.sourceforge.jalvovia.model.WeekModel;

/**
 * Text helpers: the server's success check, the mobile-number check, spans and date texts.
 */
public class TextUtils {

    private static final String[] WEEK_NAMES = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
    private static final String[] WEEK_EN = {"MON", "TUE", "WED", "THU", "FRI", "SAT", "SUN"};

    public static boolean isResponseSuccess(BaseResponse<?> body) {
        return body != null && body.code == 0;
    }

    /** Mainland mobile numbers: 11 digits starting with 13 to 19. */
    public static boolean isMobile(String phone) {
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    /** Characters before split get colorA and scaleA, the rest colorB and scaleB. */
    public static SpannableString genalSpanableString(String text, String colorA, float scaleA, int split, String colorB, float scaleB) {
        SpannableString span = new SpannableString(text);
        split = Math.max(0, Math.min(split, text.length()));
        span.setSpan(new ForegroundColorSpan(Color.parseColor(colorA)), 0, split, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new RelativeSizeSpan(scaleA), 0, split, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new ForegroundColorSpan(Color.parseColor(colorB)), split, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new RelativeSizeSpan(scaleB), split, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /** A distance whose last two characters are its unit: "650米 " or "1.30km". */
    public static String parseKM(double meters) {
        if (meters < 1000) {
            return (int) meters + "米 ";
        }
        return String.format(Locale.CHINA, "%.2fkm", meters / 1000);
    }

    /** "刚刚", "N分钟前", "N小时前" on the same day, else "MM-dd HH:mm", or with the year before this year. */
    public static String getTimeFormatText1(Date date) {
        long diff = System.currentTimeMillis() - date.getTime();
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        if (diff >= 0 && isInOneDay(date.getTime(), now.getTimeInMillis())) {
            if (diff < 60 * 1000L) {
                return "刚刚";
            }
            if (diff < 60 * 60 * 1000L) {
                return diff / (60 * 1000L) + "分钟前";
            }
            return diff / (60 * 60 * 1000L) + "小时前";
        }
        if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR)) {
            return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(date);
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }

    /** The seven days of this week, Monday first, with today selected; weekNu is the day of the month. */
    public static List<WeekModel> getWeeksModel() {
        List<WeekModel> list = new ArrayList<>();
        Calendar day = Calendar.getInstance();
        int today = day.get(Calendar.DAY_OF_YEAR);
        int offset = (day.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        day.add(Calendar.DAY_OF_YEAR, -offset);
        for (int i = 0; i < 7; i++) {
            list.add(new WeekModel(WeekModel.WeekModelType.values()[i], day.get(Calendar.DAY_OF_YEAR) == today,
                    WEEK_EN[i], String.valueOf(day.get(Calendar.DAY_OF_MONTH))));
            day.add(Calendar.DAY_OF_YEAR, 1);
        }
        return list;
    }

    /** The seven weekdays to choose from, none selected; weekNu is 1 (Monday) to 7 (Sunday). */
    public static List<WeekModel> getWeeksModel2() {
        List<WeekModel> list = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            list.add(new WeekModel(WeekModel.WeekModelType.values()[i], false, WEEK_NAMES[i], String.valueOf(i + 1)));
        }
        return list;
    }

    public static boolean isInOneDay(long startMs, long endMs) {
        Calendar a = Calendar.getInstance();
        a.setTimeInMillis(startMs);
        Calendar b = Calendar.getInstance();
        b.setTimeInMillis(endMs);
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Whole hours of a duration, a started hour counting as one. Only whole minutes count: the
     * booking pickers carry the hidden seconds of the moment each was built, which may differ.
     */
    public static int parseHours1(long durationMs) {
        return (int) ((durationMs / 60000L + 59) / 60);
    }

    public static String getConstellations(String birthday) {
        String[] names = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};
        int[] startDays = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};
        Matcher m = Pattern.compile("\\d{4}\\D(\\d{1,2})\\D(\\d{1,2})").matcher(birthday);
        if (!m.find()) {
            return "";
        }
        int month = Integer.parseInt(m.group(1));
        int day = Integer.parseInt(m.group(2));
        if (month < 1 || month > 12) {
            return "";
        }
        return day < startDays[month - 1] ? names[month - 1] : names[month];
    }

    public static String getCuurentWeek1() {
        return WEEK_NAMES[(Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7];
    }

    /** Keeps the last four digits: "**** **** **** 1234". */
    public static String getHideBankCardNum(String cardNum) {
        if (cardNum == null || cardNum.length() <= 4) {
            return cardNum;
        }
        return "**** **** **** " + cardNum.substring(cardNum.length() - 4);
    }

    /** The date the given number of days from now, "yyyy-MM-dd". */
    public static String getTimeFormat2(int days) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_YEAR, days);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(day.getTime());
    }

    /** Groups a code in fours: "1234 5678 90". */
    public static String formatText1(String code) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < code.length(); i++) {
            if (i > 0 && i % 4 == 0) {
                out.append(' ');
            }
            out.append(code.charAt(i));
        }
        return out.toString();
    }

    /** Turns \\uXXXX escapes into their characters. */
    public static String unicodeToUtf8(String text) {
        Matcher m = Pattern.compile("\\\\u([0-9a-fA-F]{4})").matcher(text);
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            m.appendReplacement(out, Matcher.quoteReplacement(String.valueOf((char) Integer.parseInt(m.group(1), 16))));
        }
        m.appendTail(out);
        return out.toString();
    }
}
