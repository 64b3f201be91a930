/*
 * Contract that takes a DocInfoPo and a Spring MultipartFile together and returns a DocInfoPo.
 */
package com.garnedor.idp.doc.interf;

import com.garnedor.idp.doc.po.DocInfoPo;

import org.springframework.web.multipart.MultipartFile;

public interface DocUploadInterface {

    /**
     * 文件上传
     *
     * @param multipartFile
     * @param docInfoPo
     */
    public DocInfoPo uploadFile(DocInfoPo docInfoPo, MultipartFile multipartFile);

}
