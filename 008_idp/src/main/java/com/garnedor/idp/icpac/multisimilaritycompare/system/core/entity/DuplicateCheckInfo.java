/*
 * Carries one duplicate-check request through the pipeline: its id, the uploaded file, the
 * similarity threshold, the minimum sentence length, the requested operation, the SentenceHandler
 * that document handlers call, and a string-keyed map of extra parameters. Lombok @Data supplies
 * the accessors. Each constructor enforces the rules on the inputs it takes and creates the
 * attachment map, so addAttachment and getAttachment work right away.
 */
package com.garnedor.idp.icpac.multisimilaritycompare.system.core.entity;

import com.garnedor.idp.icpac.multisimilaritycompare.system.core.handler.SentenceHandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.Data;
import org.springframework.web.multipart.MultipartFile;

/**
 * 重复查重信息表
 *
 */
@Data
public class DuplicateCheckInfo {

    /**
     * 查重标识符
     */
    private String checkId;

    /**
     * 查重文件，必须通过该属性提供，否则无法进行后续的算法处理
     */
    private MultipartFile file;

    /**
     * 两个句子的相似度阈值，必须大于0
     */
    private Double simThresh;

    /**
     * 以键值对形式存放的附加参数
     */
    private Map<String, Object> attachmentCollections;

    /**
     * 想要进行查重的句子的最少字符长度
     */
    private Integer minSentenceLen;

    /**
     * 需要进行的查重操作或者结果的操作
     */
    private DuplicateCheckOperationEnum operationEnum;

    /**
     * 自定义的句子处理器
     */
    private SentenceHandler sentenceHandler;


    private int candidateSentenceNum;

    private List<DuplicateCheckCandidateSentence> candidateSentenceList;

    private String format;



    /**
     * 默认的构造函数，设置了查重标识id、查重的算法、操作
     * @param checkId 查重的标识id，不可为空
     * @param operationEnum 查重的算法
     */
    public DuplicateCheckInfo(String checkId,
                              DuplicateCheckOperationEnum operationEnum) {
        // This constructor sets only the id and the operation. File, threshold, length and handler
        // stay null until set, and a null operationEnum is accepted.
        assertNoNull(checkId, "给定的操作标识符id为空");
        this.checkId = checkId;
        this.operationEnum = operationEnum;
        this.attachmentCollections = new HashMap<>();
    }

    /**
     *
     * @param checkId 查重标识id，不可为空
     * @param file 文档，不可为空
     * @param simThresh 相似度的阈值，不可为空，必须大于0
     * @param minSentenceLen 需要进行查重过滤句子的最小字符长度，不可为空，不可小于等于0
     * @param operationEnum 查重的算法操作，可为空
     * @param sentenceHandler 自定义的句子处理器
     */
    public DuplicateCheckInfo(String checkId, MultipartFile file, Double simThresh, Integer minSentenceLen,
                              DuplicateCheckOperationEnum operationEnum, SentenceHandler sentenceHandler) {
        assertNoNull(checkId, "给定的操作标识符id为空");
        this.checkId = checkId;
        assertNoNull(file, "给定的查重文件为空，无法进行审查");
        this.file = file;
        assertNoNull(simThresh, "相似度阈值为空，无法进行审查");
        // Zero is rejected as well as negatives: 0.0 throws, while 0.01 passes.
        if (simThresh <= 0) {
            throw new IllegalArgumentException("相似度阈值不能为0，给定的相似度阈值为：" + simThresh);
        }
        this.simThresh = simThresh;
        assertNoNull(minSentenceLen, "规定查重的最小句子字符数为空");
        // As with the threshold, 0 fails here, so the smallest accepted length is 1.
        if (minSentenceLen <= 0) {
            throw new IllegalArgumentException("最小字符长度不能小于0，给定的最小字符长度为：" + minSentenceLen);
        }
        this.minSentenceLen = minSentenceLen;
        this.operationEnum = operationEnum;
        this.attachmentCollections = new HashMap<>();
        // The handler is not checked for null here; the document handlers throw when it is
        // missing.
        this.sentenceHandler = sentenceHandler;
    }


    /**
     * 判断是否是空的，如果是空就抛出异常
     * @param object 想要判断的对象
     * @param exception 抛出的异常信息
     */
    private void assertNoNull(Object object, String exception) {
        if (object == null) {
            throw new NullPointerException(exception);
        }
    }

    /**
     * 新增通过键值对的方式追加参数
     * @param key 键
     * @param object 值
     * @return 如果已经存在同样键的值，将覆盖置为新值，并将旧值返回
     */
    public Object addAttachment(String key, Object object){
        if (key == null) {
            throw new NullPointerException("给定的key不能为null");
        }
        // Calling remove and then put keeps one entry per key and returns the replaced value, or
        // null when the key was new. A null value is stored as given.
        Object oldAttachment = attachmentCollections.remove(key);
        attachmentCollections.put(key, object);
        return oldAttachment;
    }

    /**
     * 根据key获取object，并将其转换为给定的类型对象
     * @param key 键
     * @param type 指定的类型
     * @return 键对应的值
     * @param <T> 类型
     */
    public <T> T getAttachment(String key, Class<T> type){
        // The type argument is never checked and the cast is unchecked, so a wrong type surfaces
        // as a ClassCastException where the caller uses the result.
        Object object = attachmentCollections.get(key);
        if (object == null) {
            return null;
        }
        return (T) object;
    }

    /**
     * 获取查重的文件名
     * @return 查重的文件名
     */
    public String getFileName() {
        // Returns "" rather than null when no file was set, as after the short constructor.
        if (file == null) {
            return "";
        }
        return file.getOriginalFilename();
    }
}
