/*
 * Holds the variable table for StreamLink's own events, where user login reads two paths from the
 * event message under the variable names given. Interface fields are implicitly public static
 * final, though the collections stay mutable.
 */
package com.belnenia.streamlink.provider.variables;

import com.belnenia.streamlink.config.events.EventConfigType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

public interface StreamLinkCustomEventMap {

	List<ProviderVariable> USER_LOGIN_LOGOUT_LIST = new ArrayList<>(
	    List.of(   new ProviderVariable ("Stream-link-event-player",	"stream-link-event-player")
	             , new	ProviderVariable("stream-link-event-event-date",	"stream-link-event-event-date")
	             )
	);

	/**
	 * Stream.toList fixes the map's login entry as an unmodifiable list of the same
	 * ProviderVariable objects.
	 */
	Map<EventConfigType, List<ProviderVariable>>   streamLinkVariableMap = new HashMap<>(
	    Map.of(   EventConfigType.STREAM_LINK_USER_LOGIN, 	Stream.of( USER_LOGIN_LOGOUT_LIST       )
	                                         	                     .flatMap               ( Collection::stream     )
	                                         	                     .toList                ()
	    )
	);
}
