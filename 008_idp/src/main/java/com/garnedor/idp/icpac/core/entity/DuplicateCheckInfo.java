/*
 * Carries the state of one duplicate or numbering check: the file, its thresholds, the sentence
 * handler and the results, keyed by checkId. One constructor checks only the id. The other also
 * rejects missing or non-positive thresholds. A string-keyed attachment map holds extra file
 * attributes; both constructors create it, and Lombok @Data adds the remaining accessors.
 */
package com.garnedor.idp.icpac.core.entity;

import com.garnedor.idp.icpac.core.handler.SentenceHandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.Data;
import org.springframework.web.multipart.MultipartFile;

/**
 * <p>
 *   重复性审查or编号审查相关信息
 * </p>
 *
 */
@Data
public class DuplicateCheckInfo {
    /**
     * 此次操作的标识符
     */
    private String checkId;

    /**
     * 给定的查重文件
     */
    private MultipartFile file;


    /**
     * 相似度阈值，必须大于0
     */
    private Double simThresh;

    /**
     * 用于表示文件属性的集合
     */
    private Map<String, Object> attachmentCollections;

    /**
     * 规定重复审查的最小句子字符数
     */
    private Integer minSentenceLen;

    /**
     * 此次操作枚举
     */
    private DuplicateCheckOperationEnum operationEnum;

    /**
     * 用户自定义的句子处理器
     */
    private SentenceHandler sentenceHandler;

    /**
     * 可疑句子对数量
     */
    private int candidateSentenceNum;

    /**
     * 可疑句子列表
     */
    private List<DuplicateCheckCandidateSentence> candidateSentenceList;

    /**
     * 给定的文件的格式
     */
    private String format;

    /**
     * Lighter form: only checkId must be non-null, so file, thresholds and handler stay null until
     * set through the Lombok setters.
     */
    public DuplicateCheckInfo(String checkId, DuplicateCheckOperationEnum operationEnum) {
        this.assertNoNull(checkId, "给定的操作标识符id为空");
        this.checkId = checkId;
        this.operationEnum = operationEnum;
        this.attachmentCollections = new HashMap<>();
    }

    public DuplicateCheckInfo(String checkId, MultipartFile file, Double simThresh, Integer minSentenceLen,
                              DuplicateCheckOperationEnum operationEnum, SentenceHandler sentenceHandler) {
        this.assertNoNull(checkId, "给定的操作标识符id为空");
        this.checkId = checkId;
        this.assertNoNull(file, "给定的查重文件为空，无法进行审查");
        this.file = file;
        this.assertNoNull(simThresh, "相似度阈值为空，无法进行审查");
        // Zero is rejected along with negatives, e.g. 0.0 throws while 0.8 passes.
        if(simThresh <= 0){
            throw new IllegalArgumentException("相似度阈值不能为0，给定的相似度阈值为：" + simThresh);
        }
        this.simThresh = simThresh;
        this.assertNoNull(minSentenceLen, "规定查重的最小句子字符数为空");
        // The minimum length must be at least 1, e.g. 0 throws while 5 passes.
        if(minSentenceLen <= 0){
            throw new IllegalArgumentException("最小字符长度不能小于0，给定的最小字符长度为：" + minSentenceLen);
        }
        this.minSentenceLen = minSentenceLen;
        this.operationEnum = operationEnum;
        this.attachmentCollections = new HashMap<>();
        // The handler is not validated here and may be null; WordDocumentHandler rejects a null
        // handler only when the document is processed.
        this.sentenceHandler = sentenceHandler;
    }

    /**
     * 断言某个对象一定不为null，否则抛出空指针异常
     * @param object 目标对象
     * @param message 如果为null，则空指针异常里面的message
     */
    private void assertNoNull(Object object, String message){
        if(object == null){
            throw new NullPointerException(message);
        }
    }

    /**
     * 添加属性，如果本来就有该属性将其oldValue，返回，如果没有该属性，返回null
     * @param key 属性名
     * @param attachment 属性值
     * @return 之前的属性值
     */
    public Object addAttachment(String key, Object attachment){
        if(key == null){
            throw new NullPointerException("给定的key不能为null");
        }
        // Remove then put gives the same result as a single put returning the old value; a null
        // attachment is stored as a value, so getAttachment later cannot tell it from an absent
        // key.
        Object oldAttachment = this.attachmentCollections.remove(key);
        this.attachmentCollections.put(key, attachment);
        return oldAttachment;
    }

    /**
     * 获取文件属性
     * @param key 文件属性名
     * @param type 期望结果类型
     * @return 文件属性，若不存在这个名字的key，就会返回null
     * @apiNote <p>
     *      这里的转换是未经检查的强制转换，需要自己处理错误可能,而且若不存在该属性，还会返回null，所以需要增加非空性判断
     * </p>
     */
    public <T>T getAttachment(String key, Class<T> type){
        Object o = this.attachmentCollections.get(key);
        if(o == null){
            return null;
        }
        // The cast is unchecked, so the type argument only steers inference; a mismatched type
        // fails with ClassCastException where the caller assigns the result.
        return (T)o;
    }

    /**
     * Returns an empty string when no file was given, as after the id-only constructor; otherwise
     * it returns the client-supplied original name.
     */
    public String getFileName(){
        if(this.file == null){
            return "";
        }
        return this.file.getOriginalFilename();
    }
}
