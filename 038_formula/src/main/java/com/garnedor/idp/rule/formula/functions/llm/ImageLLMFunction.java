/*
 * Aviator function and Spring component that asks a large language model to review document images
 * against a rule text. call resolves both arguments, and collectImageDataUrls with toDataUrl turns
 * each image into an extension-plus-Base64 string, looking up the stored image record and
 * downloading bytes through the injected services when needed. The images go to llmChatServe with
 * a prompt built around the rule text. The reply is read as a JSON object or, failing that,
 * through the regexes in extractReviewInfo. Each path writes a review detail into the environment,
 * and the result is true only when a conclusion contains a fixed marker.
 */
package com.garnedor.idp.rule.formula.functions.llm;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.googlecode.aviator.runtime.function.AbstractFunction;
import com.googlecode.aviator.runtime.type.AviatorObject;
import com.googlecode.aviator.runtime.type.AviatorRuntimeJavaType;
import com.garnedor.idp.common.entity.po.DocFileImageInfoPo;
import com.garnedor.idp.common.service.IDocFileImageInfoService;
import com.garnedor.idp.common.threepartapi.llm.ILLMChatServe;
import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.dio.api.FileServerService;
import com.garnedor.idp.docparse.model.element.DocumentImage;
import com.garnedor.idp.rule.formula.annotation.RuleFunction;
import com.garnedor.idp.rule.formula.entity.RuleFormula;
import com.garnedor.idp.rule.formula.util.RuleFunctionUtils;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * 设置大模型审查规则传入待审查的参数进行审查
 * imageLLMRule(str, object)
 */
@Component
@RuleFunction(typeName = "", functionName = "imageLLMRule", alisa = "大模型审查图片", isCommon = 0, paramList = {"text", "object"}, describe = "设置大模型审查规则传入待审查的参数进行审查", usage = "imageLLMRule(str, object)", example = "", returnType = "boolean", order = 104)
public class ImageLLMFunction extends AbstractFunction {
    private static final Logger log = LoggerFactory.getLogger(ImageLLMFunction.class);

    // These services are filled in only when Spring manages the instance; call and toDataUrl use
    // them directly.
    @Resource
    private ILLMChatServe llmChatServe;
    @Resource
    private IDocFileImageInfoService docFileImageInfoService;
    @Resource
    private FileServerService fileServerService;

    @Override
    public String getName() {
        return RuleFormula.break_("");
    }

    @Override
    public AviatorObject call(Map<String, Object> env, AviatorObject arg1, AviatorObject arg2) {
        // Both arguments are resolved through the environment first: the first becomes the rule
        // text, and the second is the image source.
        Object regexItem = RuleFunctionUtils.getParamValue(env, arg1);
        Object fileObj = RuleFunctionUtils.getParamValue(env, arg2);

        // The start time is taken before images are collected, so the elapsed time logged after
        // the model call covers image downloads too; nanoseconds divided by 1_000_000 give
        // milliseconds, e.g. 2_500_000_000 logs as 2500.
        long llmStartNanos = System.nanoTime();
        // String.valueOf turns a null rule value into the text "null", which then goes into the
        // prompt.
        String regexDesc = String.valueOf(regexItem);
        log.info(RuleFormula.break_(""), regexDesc);
        List<String> images = collectImageDataUrls(fileObj);
        // With no usable image the model is never called; a review detail is set and the answer is
        // false.
        if (images == null || images.isEmpty()) {
            log.warn(RuleFormula.break_(""));
            RuleFunctionUtils.setReviewDetail(env, RuleFormula.break_(""));
            return AviatorRuntimeJavaType.valueOf(false);
        }
        // The rule text sits between a fixed leading fragment and a fixed trailing fragment.
        String imagePrompt = RuleFormula.break_("")
                + regexDesc +
                RuleFormula.break_("");
        //调用大模型
        String llmResult = llmChatServe.llmChatRecall(images, imagePrompt);
        //请求大模型的执行的结束时间
        long llmEndNanos = System.nanoTime();
        //打印log
        log.info(RuleFormula.break_(""), (llmEndNanos - llmStartNanos) / 1_000_000, llmResult);

        // There are three outcomes: a JSON reply, a plain-text reply or an empty reply, and only
        // the first two can return true.
        if (StringUtils.isNotEmpty(llmResult)) {
            // 判断 llmResult 是否为合法的 JSON 字符串
            if (JSON.isValidObject(llmResult)) {
                JSONObject checkInfo = JSON.parseObject(llmResult);
                // Up to two optional fields are each appended behind their own label; a missing
                // key is skipped, so the detail can stay empty.
                String reviewDetailPrefix = "";
                if (checkInfo.containsKey(RuleFormula.break_(""))) {
                    reviewDetailPrefix += RuleFormula.break_("") + checkInfo.getString(RuleFormula.break_(""));
                }
                if (checkInfo.containsKey(RuleFormula.break_(""))) {
                    reviewDetailPrefix += RuleFormula.break_("") + checkInfo.getString(RuleFormula.break_(""));
                }
                // 设置总审查详情
                RuleFunctionUtils.setReviewDetail(env, reviewDetailPrefix);
                // The verdict is a substring test on the conclusion field. A JSON object without
                // that key falls through to false, and the raw reply replaces the detail that was
                // just set.
                if (checkInfo.containsKey(RuleFormula.break_(""))) {
                    boolean matched = checkInfo.getString(RuleFormula.break_("")).contains(RuleFormula.break_(""));
                    return AviatorRuntimeJavaType.valueOf(matched);
                }
                // 没有结论键时，以原始结果作为审查详情
                RuleFunctionUtils.setReviewDetail(env, llmResult);
                log.info(RuleFormula.break_(""));
            } else {
                // The array holds the detail and the conclusion, in that order, and each is an
                // empty string when its pattern did not match.
                String[] details = extractReviewInfo(llmResult);
                // A verdict needs both parts; a conclusion without any detail is treated as a
                // parse failure and yields false.
                if (StringUtils.isNotBlank(details[0]) && StringUtils.isNotBlank(details[1])) {
                    RuleFunctionUtils.setReviewDetail(env, details[0]);
                    boolean matched = details[1].contains(RuleFormula.break_(""));
                    return AviatorRuntimeJavaType.valueOf(matched);
                } else {
                    // 字符串解析出错，记录日志并设置原始结果
                    RuleFunctionUtils.setReviewDetail(env, llmResult);
                    // The raw reply was stored first, and this later call replaces it with the
                    // partial detail, so the last setReviewDetail wins.
                    if (StringUtils.isNotBlank(details[0])) {
                        RuleFunctionUtils.setReviewDetail(env, details[0]);
                    }
                    log.info(RuleFormula.break_(""));
                }
            }
        } else {
            // llmResult 为空，设置相应信息
            RuleFunctionUtils.setReviewDetail(env, llmResult);
            // Here llmResult is null or empty, yet it is still stored as the detail before false
            // is returned.
            log.info(RuleFormula.break_(""));
        }


        return AviatorRuntimeJavaType.valueOf(false);
    }

    // Accepts a single DocumentImage or a List. Non-image list elements and any other type are
    // dropped, and images whose bytes cannot be obtained are left out, so the result can be
    // shorter than the input or empty.
    private List<String> collectImageDataUrls(Object fileObj) {
        List<String> dataUrls = new ArrayList<>();
        if (fileObj == null) {
            return dataUrls;
        }
        List<DocumentImage> documentImages = new ArrayList<>();
        if (fileObj instanceof List) {
            for (Object item : (List<?>) fileObj) {
                if (item instanceof DocumentImage) {
                    documentImages.add((DocumentImage) item);
                }
            }
        } else if (fileObj instanceof DocumentImage) {
            documentImages.add((DocumentImage) fileObj);
        }

        for (DocumentImage documentImage : documentImages) {
            String dataUrl = toDataUrl(documentImage);
            if (StringUtils.isNotBlank(dataUrl)) {
                dataUrls.add(dataUrl);
            }
        }
        return dataUrls;
    }

    /**
     * 将图片内容按扩展名与 Base64 编码拼接为字符串
     *
     * @param st 图片元素
     * @return 拼接后的字符串；无图片内容时返回 null
     */
    private String toDataUrl(DocumentImage st) {
        if (st == null) {
            return null;
        }
        // Bytes already held by the element take precedence; the stored file is downloaded only
        // when they are null or empty.
        byte[] filePath = st.getBytes();
        // This default stays unless an image record is found, and it then holds an extension, not
        // a name, because resolveImageName returns one.
        String imageName = RuleFormula.break_("");
        if(st.getFileId() != null){
            // Lookup and download failures are logged and swallowed, so the image falls back to
            // its in-memory bytes or is skipped.
            try {
                DocFileImageInfoPo docFileImageInfoPo = docFileImageInfoService.getById(st.getFileId());
                if(docFileImageInfoPo != null){
                    imageName = resolveImageName(docFileImageInfoPo.getImageName(), docFileImageInfoPo.getFilePath());
                    if(filePath == null || filePath.length == 0){
                        if(StringUtils.isNotBlank(docFileImageInfoPo.getFilePath())){
                            filePath = fileServerService.download(docFileImageInfoPo.getFilePath());
                        }
                    }
                }
            }catch (Exception e){
                log.error(RuleFormula.break_(""), st.getFileId(), e);
            }
        }
        if (filePath == null || filePath.length == 0) {
            log.warn(RuleFormula.break_(""));
            return null;
        }
        String base64String = Base64.getEncoder().encodeToString(filePath);
        // The string is built from a fixed prefix, the extension, a fixed separator and the Base64
        // text.
        return RuleFormula.break_("") + imageName + RuleFormula.break_("") + base64String;
    }

    /**
     * 从文件名中提取扩展名（不带点）；未找到返回 null
     */
    private String getExtension(String fileName) {
        if (StringUtils.isBlank(fileName)) {
            return null;
        }
        int dotIndex = fileName.lastIndexOf('.');
        // This rejects names with no dot, a leading-only dot (".png") and a trailing dot ("a.");
        // "Photo.JPG" gives "jpg".
        if (dotIndex <= 0 || dotIndex >= fileName.length() - 1) {
            return null;
        }
        return fileName.substring(dotIndex + 1).toLowerCase();
    }

    /**
     * 从路径中提取文件名并解析扩展名
     */
    private String getExtensionFromPath(String filePath) {
        if (StringUtils.isBlank(filePath)) {
            return null;
        }
        // The later of '/' and '\' is used so both path styles work: "a/b\c.png" gives "c.png" and
        // then "png".
        int lastSlash = Math.max(filePath.lastIndexOf('/'), filePath.lastIndexOf('\\'));
        String fileName = lastSlash >= 0 ? filePath.substring(lastSlash + 1) : filePath;
        return getExtension(fileName);
    }

    /**
     * 优先使用 imageName 的扩展名，其次使用 filePath 的扩展名
     */
    private String resolveImageName(String imageName, String filePath) {
        String ext = getExtension(imageName);
        if (ext != null) {
            return ext;
        }
        // The path is consulted only when the name gives no extension; if neither does, a fixed
        // default is returned.
        ext = getExtensionFromPath(filePath);
        if (ext != null) {
            return ext;
        }
        return RuleFormula.break_("");
    }

    /**
     * 解析大模型返回的文本，提取审查详情与结论
     */
    public String[] extractReviewInfo(String input) {
        // 预处理原字符串
        input = input.replaceAll(RuleFormula.break_(""), "")
                .replaceAll(RuleFormula.break_(""), "");

        // 正则表达式模式
        String preliminaryPattern = RuleFormula.break_("");
        String reasonPattern = RuleFormula.break_("");
        String conclusionPattern = RuleFormula.break_("");

        // The patterns are compiled on every call, and each must define capture group 1, because
        // group(1) is read after a successful find.
        Pattern prelimRegex = Pattern.compile(preliminaryPattern);
        Pattern reasonRegex = Pattern.compile(reasonPattern);
        Pattern conclusionRegex = Pattern.compile(conclusionPattern);

        Matcher prelimMatcher = prelimRegex.matcher(input);
        Matcher reasonMatcher = reasonRegex.matcher(input);
        Matcher conclusionMatcher = conclusionRegex.matcher(input);

        //总审查详情
        String reviewDetailPrefix = "";
        //结论
        String conclusion = "";
        // Only the first match of each pattern counts. The preliminary part assigns the detail and
        // the reason part appends to it, so a lone reason still yields a labelled detail.
        if (prelimMatcher.find()) {
            reviewDetailPrefix = RuleFormula.break_("") + prelimMatcher.group(1);
        }
        if (reasonMatcher.find()) {
            reviewDetailPrefix += RuleFormula.break_("") + reasonMatcher.group(1);
        }

        if (conclusionMatcher.find()) {
            //结论
            conclusion = conclusionMatcher.group(1);
        }
        String[] results = {reviewDetailPrefix, conclusion};
        return results;
    }

}
