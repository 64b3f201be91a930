/*
 * Callback contract: implementers get the affected DocInfoPo whenever docAlterEvent is called.
 */
package com.garnedor.idp.doc.interf;

import com.garnedor.idp.doc.po.DocInfoPo;

public interface DocAlterListener {
    public void docAlterEvent(DocInfoPo docInfoPo);
}
