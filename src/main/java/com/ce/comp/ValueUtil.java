package com.ce.comp;

/**
 * Conversions that return a caller-given default instead of throwing; TryInt gives the default for
 * null or non-integer text.
 */
public class ValueUtil {

    public static int TryInt(String o, int defaultv) {
        int temp = defaultv;
        try {
            temp =  Integer.parseInt(o);
        } catch (Exception e) {
        }
        return temp;
    }
    
    public static String TryString(int o, String defaultv) {
    	String temp = defaultv;
        try {
            temp =  String.valueOf(o);
        } catch (Exception e) {
        }
        return temp;
    }
}
