/*
 * Keeps one static list of listeners: register appends to it, and publish calls each listener in
 * registration order, synchronously on the caller's thread.
 */
package com.garnedor.idp.icpac.multisimilaritycompare.system.listen.baseinfo;

import com.garnedor.idp.icpac.multisimilaritycompare.system.listen.event.DuplicateCheckEvent;

import java.util.ArrayList;
import java.util.List;

public class DuplicateCheckProjectChain {

    private final static List<DuplicateCheckProjectListener> chains = new ArrayList<>();

    public static void register(DuplicateCheckProjectListener listener) {
        chains.add(listener);
    }

    public static void publish(DuplicateCheckEvent event) {
        for (DuplicateCheckProjectListener listener : chains) {
            // An exception thrown by one listener ends the loop, so the listeners after it never
            // see that event.
            listener.onEvent(event);
        }
    }

}
