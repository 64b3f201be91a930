/*
 * Declares a MyBatis-Plus service over DocFilePo records that also reports its implementation
 * code.
 */
package com.garnedor.idp.interf;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.idp.common.base.dto.ImplCodeDto;
import com.garnedor.idp.po.DocFilePo;

/**
* 文件管理系统委托接口
*
*
*/
public interface FileSystemInterface extends IService<DocFilePo> {

    ImplCodeDto getImplCode();
}
