package com.garnedor.idp.icpac.core.dochandler;

import com.garnedor.idp.common.entity.util.docparse.word.WordChapterInfo;
import com.garnedor.idp.icpac.core.entity.DuplicateCheckInfo;

import java.util.List;

import org.springframework.web.multipart.MultipartFile;

/**
 * 文档处理类
 */
public interface DocumentHandler {

    /**
     * 结构化文档
     *
     * @param stardSentence 校验对象
     * @return 返回结构化后数据
     * @throws Exception
     */
    List<WordChapterInfo> structuredDoc(DuplicateCheckInfo stardSentence) throws Exception;




    /**
     * 结构化文档
     *
     * @param file 上传文档
     * @return 返回结构化后数据
     * @throws Exception
     */
    List<WordChapterInfo> structuredDoc(MultipartFile file) throws Exception;


}
