/*
 * Turns a flat set of page-level settings into a nested GlobalConfig made of an OcrConfig and a
 * ProcessConfig. toGlobalConfig copies the binarization, page and OCR values directly. It walks
 * the supplied SignCreateDTO list and writes each DTO's own fields onto that DTO's SignConfig. It
 * then sends that same object through signOrSealCreate, picking the seal, write-data or sign slot
 * by its runtime class. signOrSealCreate adds this object's shared detection and matching values
 * on top. Converting pdf_num also rewrites this object's own field.
 */
package com.garnedor.idp.icpac.common.ocr.entity.config.global;

import lombok.Data;

import java.util.List;
import java.util.Objects;
import java.util.regex.Pattern;

/**
 * <p>
 * 全局配置信息实体（前端配置vo，与底层config配置解耦）
 * </p>
 *
 * @Package com.garnedor.idp.icpac.common.ocr.entity.config.global
 */
@Data
public class WebGlobalConfig {
    /**
     * Matches only a whole string of one or more ASCII digits, so "12" matches while "", "-3",
     * "1.5" and "1,2" do not.
     */
    private static final Pattern NUMBER_PATTERN = Pattern.compile("^\\d+$");
    /**
     * 二值化配置
     */
    private boolean flag=true;
    private int thresh;
    private String binary_type = "cv2.THRESH_BINARY";
    /**
     * ocr配置
     */
    private double line_merge_coincidence_rate = 0.6;
    private int horizontal_distance = 5;
    /**
     * 印章配置
     */
    private boolean detect;
    private boolean remove;
    private String seal_type;
    private List<Integer> sealDetectPage;
    private double sealDetectThresh;
    private String sealMatchMethod =  "text+table+position+keyword_position";
    private double sealExtendRate;
    private double sealIosThresh;
    private double sealMatchThresh;
    private boolean sealMergeItems;
    /**
     * pdf识别配置
     */
    private Object pdf_num;
    private String recognitionRange;
    /**
     * 普通签名图片配置
     */
    private boolean signDetect;
    private List<Integer> detectPage;
    private double detectThresh;
    private String matchMethod = "text+table+position+keyword_position";
    private boolean mergeItems;
    private double matchThresh;
    private double extendRate;
    private double iosThresh;
    /**
     * 是否打开连续页码
     */
    private boolean continuousPageNumber;

    /**
     * 将web配置vo转换为GlobalConfig
     *
     * @param createDTOS 签名配置DTO
     * @return GlobalConfig 返回全局配置
     */
    public GlobalConfig toGlobalConfig(List<SignCreateDTO> createDTOS) {
        //流程配置项
        ProcessConfig processConfig = new ProcessConfig();
        //打开连续页码
        processConfig.setContinuous_page_number(continuousPageNumber);
        // 二值化配置项
        BinaryConfig binaryConfig = new BinaryConfig();
        binaryConfig.setFlag(flag);
        binaryConfig.setThresh(thresh);
        binaryConfig.setType(binary_type);
        // Per-item fields from the DTO (index, match items, position, result, keyword positions,
        // detect page) are set first, because signOrSealCreate receives that same config object
        // and only adds the shared values.
        for (SignCreateDTO createDTO : createDTOS) {
            //读取配置类
            SignConfig config = createDTO.getSignConfig();
            config.setIndex(createDTO.getIndex());
            config.setMatch_items(createDTO.getMatchItems());
            config.setPosition(createDTO.getPosition());
            config.setResult(createDTO.getResult());
            config.setKeyword_position(createDTO.getDirections());
            config.setDetect_page(createDTO.getDetectPage());
            // SealConfig is tested first, then WriteDataConfig, and any other SignConfig falls
            // through to the sign slot; the codes passed are 1 for seal, 3 for write data and 2
            // for sign.
            if (config instanceof SealConfig) {
                processConfig.setSeal((SealConfig) signOrSealCreate(createDTO.getSignConfig(), 1));
                continue;
            }
            if (config instanceof WriteDataConfig) {
                processConfig.setWriteData((WriteDataConfig) signOrSealCreate(createDTO.getSignConfig(), 3));
                continue;
            }
            processConfig.setSign(signOrSealCreate(createDTO.getSignConfig(), 2));
        }
        processConfig.setBinary(binaryConfig);
        //整数字符串转化为int
        if (Objects.nonNull(pdf_num) && NUMBER_PATTERN.matcher(pdf_num.toString()).matches()) {
            // Example: "12" becomes Integer 12, while "3-5" stays a string; the field itself is
            // replaced, and a later call still matches because Integer.toString gives "12" again.
            pdf_num = Integer.parseInt(pdf_num.toString());
        }
        processConfig.setPdf_num(pdf_num);
        processConfig.setRecognitionRange(recognitionRange);
        OcrConfig ocrConfig = new OcrConfig();
        ocrConfig.setHorizontal_distance(horizontal_distance);
        ocrConfig.setLine_merge_coincidence_rate(line_merge_coincidence_rate);
        //初始化处理配置
        GlobalConfig globalConfig = new GlobalConfig();
        globalConfig.setOcr(ocrConfig);
        globalConfig.setProcess(processConfig);
        return globalConfig;
    }

    /**
     * 初始化签名配置
     *
     * @param config 签名配置未定义类
     * @param type   类型
     * @return SignConfig 返回签名配置实体
     */
    private SignConfig signOrSealCreate(SignConfig config, Integer type) {
        // Type 1 applies only the seal-prefixed fields and returns early, so the shared signature
        // values below never reach a seal config.
        if (1 == type.intValue()) {
            SealConfig sealConfig = (SealConfig) config;
            sealConfig.setType(seal_type);
            sealConfig.setDetect(detect);
            sealConfig.setRemove(remove);
            sealConfig.setDetect_thresh(sealDetectThresh);
            sealConfig.setMatch_method(sealMatchMethod);
            sealConfig.setMatch_thresh(sealMatchThresh);
            sealConfig.setExtend_rate(sealExtendRate);
            sealConfig.setIos_thresh(sealIosThresh);
            sealConfig.setMerge_items(sealMergeItems);
            return sealConfig;
        }
        // Only a plain signature (type 2) takes its detect switch from signDetect; write-data
        // configs (type 3) always get detect set to true.
        if (2 == type.intValue()) {
            config.setDetect(signDetect);
        } else {
            config.setDetect(true);
        }
        // Signature and write-data configs both receive the same thresholds, match method and
        // merge flag, so they cannot be tuned separately here.
        config.setDetect_thresh(detectThresh);
        config.setExtend_rate(extendRate);
        config.setIos_thresh(iosThresh);
        config.setMatch_method(matchMethod);
        config.setMatch_thresh(matchThresh);
        config.setMerge_items(mergeItems);
        return config;
    }
}
