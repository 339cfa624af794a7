/*
 * Serializable holder of weather details for a city, with every field stored as a string. The
 * fields include temperatures, air quality, wind and the various index values, plus an icon URL.
 * It has no logic: values are written and read directly through its public fields.
 */
package net.sourceforge.jalvovia.model;

import java.io.Serializable;

/**
 * 天气实体
 */
public class WeatherModel implements Serializable {

    public String aqi;
    public String city;
    // 舒适度指数
    public String comfortIndex;
    // 穿衣信息
    public String dressingAdvice;
    // 穿衣指数
    public String dressingIndex;
    // 运动指数
    public String exerciseIndex;
    // 湿度
    public String humidity;
    // 空气质量
    public String quality;
    public String temp;
    // 温度范围
    public String temperature;

    public String time;
    // 出行指数
    public String travelIndex;
    // 紫外线强度指数
    public String uvIndex;
    // 洗涤指数
    public String washIndex;
    // 天气
    public String weather;
    // 天气图标
    public String weatherimgurl;
    // 星期
    public String week;
    public String wind;
    // 风向
    public String windDirection;
    // 风力
    public String windStrength;

}
