package com.selnoto.dasherx.util;

public class FilterNumberString {

    /**
     * Keeps only the digits, so "51200 MB" gives "51200".
     */
    public static String filterNumber(String text) {
        return text.replaceAll("[^0-9]", "");
    }
}
