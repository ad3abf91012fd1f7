// Stand-in for the embedded game-platform SDK's PrivacyTime: a privacy-policy date (year, month, day).
package com.ss.union.gamecommon.model;

public class PrivacyTime {
    private final int year;
    private final int month;
    private final int day;

    public PrivacyTime(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }
}
