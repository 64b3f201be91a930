/*
 * Callback for project events, and implementations join DuplicateCheckProjectListenerManger by
 * calling register.
 */
package com.garnedor.idp.icpac.listen.baseinfo;

import com.garnedor.idp.icpac.listen.event.DuplicateCheckEvent;

public interface DuplicateCheckProjectListener {

    void onEvent(DuplicateCheckEvent event);
}
