/*
 * Callback contract for objects that DuplicateCheckProjectChain.publish passes each event to once
 * they are registered.
 */
package com.garnedor.idp.icpac.multisimilaritycompare.system.listen.baseinfo;

import com.garnedor.idp.icpac.multisimilaritycompare.system.listen.event.DuplicateCheckEvent;

public interface DuplicateCheckProjectListener {

    void onEvent(DuplicateCheckEvent event);
}
