package com.garnedor.idp.style.handleHtml;

import com.garnedor.idp.common.base.dto.FileBytesInfo;
import com.garnedor.idp.common.entity.util.docparse.location.WordLocation;
import com.garnedor.idp.style.api.dto.word.WordFormatInfo;

import java.io.IOException;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

/**
 * 描述：汇总输出处理
 */
public interface HtmlHandler {


    /**
     * 描述：执行修改
     */
    void handle(HttpServletResponse response, FileBytesInfo file, Map<String, WordLocation> catLogCheck, Map<String, String> appendixKeysMap,
                boolean ifHandle, WordFormatInfo wordFormatInfo) throws IOException;

    /**
     * 描述：输出处理结果
     */
    void response(HttpServletResponse response, FileBytesInfo file) throws IOException;

    /**
     * 描述：处理完成后的收尾操作
     */
    void after();

}
