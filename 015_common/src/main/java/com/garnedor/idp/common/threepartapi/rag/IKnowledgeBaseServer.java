package com.garnedor.idp.common.threepartapi.rag;

import com.alibaba.fastjson.JSONObject;
import com.garnedor.idp.common.base.dto.FileBytesInfo;
import com.garnedor.idp.common.entity.threepartapi.BatchAnswer;
import com.garnedor.idp.common.entity.threepartapi.BatchQuestion;
import com.garnedor.idp.common.entity.threepartapi.rag.Knowledge;
import com.garnedor.idp.common.entity.threepartapi.rag.UploadDocForm;
import com.garnedor.idp.common.response.ApiResponse;

/**
 * 调用知识库
 * @ClassName: IKnowledgeBaseServer
 */
public interface IKnowledgeBaseServer {

    /**
     * 调用知识库进行创建知识库
     *
     * @param knowledge
     * @return
     */
    public ApiResponse<Void> createKnowledgeBase(Knowledge knowledge);

    /**
     * 调用知识库进行智能问答封装方法
     *
     * @param knowledge
     * @return
     */
    public String chat(Knowledge knowledge);

    /**
     * 调用知识库进行删除知识库方法
     *
     * @param knowledge
     * @return
     */
    public ApiResponse deleteKnowledgeBase(Knowledge knowledge);


    /**
     * 调用知识库进行智能问答方法,直接返回Json格式
     *
     * @param knowledge
     * @return
     */
    public JSONObject chat2(Knowledge knowledge);

    /**
     * 调用知识库进行智能问答批量方法
     *
     * @param batchQuestion
     * @return
     */

    public BatchAnswer knowledgeBaseChatBatch(BatchQuestion batchQuestion);

    /**
     * 调用知识库上传文件方法
     *
     * @param uploadDocForm
     * @return
     */
    public ApiResponse<JSONObject> uploadDoc(UploadDocForm uploadDocForm);

    /**
     * 调用知识库删除知识库文件方法
     *
     * @param knowledge
     * @return
     */
    public ApiResponse deleteDoc(Knowledge knowledge);

    /**
     * 调用知识库通过文件字节信息上传文件方法
     *
     * @param docType
     * @param fileInfo
     * @return
     */
    public ApiResponse<JSONObject> uploadDoc(String docType, FileBytesInfo fileInfo);

}
