/*
 * Null-tolerant emptiness checks for collections and maps. Null counts as empty, and each
 * isNotEmpty variant negates its matching isEmpty.
 */
package com.belnenia.streamlink.util;

import java.util.Collection;
import java.util.Map;

public class CollectionUtils {
    /**
     * The null test comes first, so isEmpty is never called on a null reference.
     */
    public static boolean isEmpty(Collection<?> inputList) {
        return null == inputList || inputList.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> inputList) {
        return !CollectionUtils.isEmpty(inputList);
    }

    public static boolean isEmpty(Map<?,?> mapVal) {
        return null == mapVal || mapVal.isEmpty();
    }

    public static boolean isNotEmpty(Map<?,?> mapVal) {
        return !CollectionUtils.isEmpty(mapVal);
    }
}
