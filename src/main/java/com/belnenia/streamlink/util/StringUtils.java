/*
 * Null-safe string checks, number parsing and a JSON helper. The stringTo* methods turn malformed
 * text into a null result and log a warning on the mod logger. isInteger and isDouble trim the
 * input and return a plain boolean, logging nothing.
 */
package com.belnenia.streamlink.util;

import com.belnenia.streamlink.StreamLinkMod;

public class StringUtils {
    public static boolean isNotEmpty(String strVal) {
        return null != strVal && !strVal.isEmpty();
    }

    public static boolean isEmpty(String strVal) {
        return !StringUtils.isNotEmpty(strVal);
    }

    /**
     * Whitespace-only text counts as blank here, though isNotEmpty would accept it.
     */
    public static boolean isNotBlank(String strVal) {
        return null != strVal && !strVal.isBlank();
    }

    public static boolean isBlank(String strVal) {
        return !StringUtils.isNotBlank(strVal);
    }

    public static Float stringToFloat(String strVal) {
        // Stays null when parsing fails, so callers must null-check the boxed result.
        Float retVal = null;
        try {
            retVal = Float.valueOf(strVal);
        }
        catch(NumberFormatException ex) {
            StreamLinkMod.LOGGER.warn("Invalid Floating Number Specified");
        }
        return retVal;
    }

    public static Double stringToDouble(String strVal) {
        Double retVal = null;
        try {
            retVal = Double.valueOf(strVal);
        }
        catch(NumberFormatException ex) {
            StreamLinkMod.LOGGER.warn("Invalid Decimal Number Specified");
        }
        return retVal;
    }

    public static Integer stringToInt(String strVal) {
        Integer retVal = null;
        try {
            retVal = Integer.valueOf(strVal);
        }
        catch(NumberFormatException ex) {
            StreamLinkMod.LOGGER.warn("Invalid Integer Number Specified");
        }
        return retVal;
    }

    public static boolean isInteger(String value) {
        if(value == null || value.isBlank()) return false;
        try {
            // Trimming lets " 42 " pass. The parsed value is thrown away, because only success
            // matters.
            Integer.parseInt(value.trim());
            return true;
        } catch(NumberFormatException e) {
            return false;
        }
    }

    public static boolean isDouble(String value) {
        if(value == null || value.isBlank()) return false;
        try {
            Double.parseDouble(value.trim());
            return true;
        } catch(NumberFormatException e) {
            return false;
        }
    }

    /**
     * Returns the first complete JSON object from a JSON array string.
     * e.g. "[{\"id\":1},{\"id\":2}]" → "{\"id\":1}"
     * Returns null if no object can be found.
     */
    public static String firstArrayElement(String arrayJson) {
        if(arrayJson == null || arrayJson.isBlank()) return null;
        // Scanning begins at the first '{' anywhere in the text, so the input need not start as an
        // array.
        int start = arrayJson.indexOf('{');
        if(start < 0) return null;
        int depth = 0;
        boolean inString = false;
        for(int i = start; i < arrayJson.length(); i++) {
            char c = arrayJson.charAt(i);
            // A quote toggles string mode unless a backslash precedes it, so braces inside values
            // such as "}" are not counted.
            if(c == '"' && (i == 0 || arrayJson.charAt(i - 1) != '\\')) inString = !inString;
            if(!inString) {
                if(c == '{') depth++;
                else if(c == '}' && --depth == 0) return arrayJson.substring(start, i + 1);
            }
        }
        // Reached only when the braces never balance.
        return null;
    }
}
