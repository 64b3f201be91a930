/*
 * Subclass of DocInfoPo that adds only a serialVersionUID and no fields.
 */
package com.garnedor.idp.doc.vo;

import com.garnedor.idp.doc.po.DocInfoPo;

public class DocInfoVo extends DocInfoPo {

    private static final long serialVersionUID = 1L;
}
