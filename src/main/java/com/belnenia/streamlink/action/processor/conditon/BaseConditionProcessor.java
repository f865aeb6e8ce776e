/*
 * Adds nothing to BaseProcessor; every condition processor here extends it.
 */
package com.belnenia.streamlink.action.processor.conditon;

import com.belnenia.streamlink.action.processor.BaseProcessor;

public class BaseConditionProcessor extends BaseProcessor {

}
