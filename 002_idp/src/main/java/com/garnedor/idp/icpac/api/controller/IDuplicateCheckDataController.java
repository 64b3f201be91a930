/*
 * Exposes the duplicate-check query endpoints over HTTP POST: candidate images, sentences, similar
 * images, similarity info, similar documents and a group file tree. Each handler binds the JSON
 * body to a query object, passes it straight to the injected service and returns that result
 * unchanged, so paging, filtering and error wrapping are all decided by the service. Every handler
 * carries the same audit annotation with query type and service-log grade. The class also holds
 * static string helpers that the high-risk detectors call to build their regex patterns and risk
 * labels.
 */
package com.garnedor.idp.icpac.api.controller;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.garnedor.idp.common.audit.annotation.IDPAuditLog;
import com.garnedor.idp.common.audit.enums.AuditEventGrade;
import com.garnedor.idp.common.audit.enums.AuditEventType;
import com.garnedor.idp.common.response.ApiResponse;
import com.garnedor.idp.duplicatecheck.api.base.IDuplicateCheckDataService;
import com.garnedor.idp.duplicatecheck.api.base.entity.dto.DuplicateCheckDocumentGroupResult;
import com.garnedor.idp.duplicatecheck.api.base.entity.dto.DuplicateCheckResultDto;
import com.garnedor.idp.duplicatecheck.api.base.entity.dto.DuplicateCheckSentenceDto;
import com.garnedor.idp.duplicatecheck.api.base.entity.dto.DuplicateCheckSimilarSentenceDto;
import com.garnedor.idp.duplicatecheck.api.base.entity.dto.DuplicateCheckSimilarityInfo;
import com.garnedor.idp.duplicatecheck.api.base.entity.dto.GroupDuplicateCheckResponseDto;
import com.garnedor.idp.duplicatecheck.api.base.entity.dto.GroupDuplicateRequestDto;
import com.garnedor.idp.duplicatecheck.api.base.entity.po.DuplicateCheckImgSimiResult;
import com.garnedor.idp.duplicatecheck.api.base.entity.query.DuplicateCheckDocQuery;
import com.garnedor.idp.duplicatecheck.api.base.entity.query.DuplicateCheckResultListQuery;
import com.garnedor.idp.duplicatecheck.api.base.entity.query.DuplicateCheckSimilarityInfoQuery;
import com.garnedor.idp.duplicatecheck.api.base.entity.query.SentenceQuery;
import com.garnedor.idp.icpac.core.presist.images.entity.DuplicateCheckCandidateImage;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class IDuplicateCheckDataController {

    /**
     * Spring injects the field once. All handlers share this service and the controller keeps no
     * other state, so concurrent requests do not interfere here.
     */
    @Autowired
    private IDuplicateCheckDataService duplicateCheckDataService;

    /**
     * The service returns the result already wrapped in ApiResponse. The controller adds no
     * try/catch, so a service exception goes to Spring's own error handling.
     */
    @PostMapping("/duplicateCheck/getCandidateImg")
    @IDPAuditLog(moduleName = "", eventDesc = "", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
    public ApiResponse<DuplicateCheckCandidateImage> getCandidateImg(@RequestBody SentenceQuery sentenceQuery){
        return duplicateCheckDataService.getCandidateImg(sentenceQuery);
    }

    /**
     * Returns a MyBatis-Plus Page directly rather than an ApiResponse, so clients of this route
     * read page fields at the top level of the JSON.
     */
    @PostMapping("/duplicateCheck/getSentence")
    @IDPAuditLog(moduleName = "", eventDesc = "查询相似句子", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
    public Page<DuplicateCheckSentenceDto> getSentence (@RequestBody SentenceQuery sentenceQuery) {
        return duplicateCheckDataService.getSentence(sentenceQuery);
    }

    /**
     * Takes the same SentenceQuery type as getSentence and returns the same page type, but calls a
     * separate service method to get the result.
     */
    @PostMapping("/duplicateCheck/getSentenceWithMaxSimiSentence")
    @IDPAuditLog(moduleName = "", eventDesc = "获取最大相似度句子", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
    public Page<DuplicateCheckSentenceDto> getSentenceWithMaxSimiSentence(@RequestBody SentenceQuery query) {
        return duplicateCheckDataService.getSentenceWithMaxSimiSentence(query);
    }

    /**
     * Returns a plain list rather than a page, so the service returns the whole result set in one
     * response.
     */
    @PostMapping("/duplicateCheck/getSimilarityWithGroup")
    @IDPAuditLog(moduleName = "", eventDesc = "", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
    public List<GroupDuplicateCheckResponseDto> getSimilarityWithGroup(@RequestBody GroupDuplicateRequestDto requestDto) {
        return duplicateCheckDataService.getSimilarityWithGroup(requestDto);
    }

    /**
     * Wraps a Page inside ApiResponse, unlike the sentence routes, which return a bare Page.
     */
    @PostMapping("/duplicateCheck/getSimiImg")
    @IDPAuditLog(moduleName = "", eventDesc = "", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
    public ApiResponse<Page<DuplicateCheckImgSimiResult>> getSimiImg(@RequestBody SentenceQuery sentenceQuery){
        return duplicateCheckDataService.getSimiImg(sentenceQuery);
    }

    /**
     * Uses a result-list query rather than a sentence query, but returns the same image page shape
     * as getSimiImg.
     */
    @PostMapping("/duplicateCheck/getDocumentOfSimiImg")
    @IDPAuditLog(moduleName = "", eventDesc = "获取文档相似图片", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
    public ApiResponse<Page<DuplicateCheckImgSimiResult>> getDocumentOfSimiImg(@RequestBody DuplicateCheckResultListQuery listQuery){
        return duplicateCheckDataService.getDocumentOfSimiImg(listQuery);
    }

    /**
     * Takes the same query and returns the same type as getSimilarityInfo below; the two routes
     * differ only in which service method they call.
     */
    @PostMapping("/duplicateCheck/getSimilarityInfoNew")
    @IDPAuditLog(moduleName = "", eventDesc = "", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
    public DuplicateCheckSimilarityInfo getSimilarityInfoNew(@RequestBody DuplicateCheckSimilarityInfoQuery checkInfoQuery) {
        return duplicateCheckDataService.getSimilarityInfoNew(checkInfoQuery);
    }

    @PostMapping("/duplicateCheck/getSimilaritySentence")
    @IDPAuditLog(moduleName = "", eventDesc = "获取相似句子详情", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
    public Page<DuplicateCheckSimilarSentenceDto> getSimilaritySentence(@RequestBody SentenceQuery sentenceQuery) {
        return duplicateCheckDataService.getSimilaritySentence(sentenceQuery);
    }

    /**
     * Uses the older service method that pairs with getSimilarityInfoNew above; both stay mapped,
     * so clients may call either one.
     */
    @PostMapping("/duplicateCheck/getSimilarityInfo")
    @IDPAuditLog(moduleName = "", eventDesc = "", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
    public DuplicateCheckSimilarityInfo getSimilarityInfo(@RequestBody DuplicateCheckSimilarityInfoQuery checkInfoQuery) {
        return duplicateCheckDataService.getSimilarityInfo(checkInfoQuery);
    }

    /**
     * Returns a bare Page of result DTOs, built by the service from the DuplicateCheckDocQuery.
     */
    @PostMapping("/duplicateCheck/getSimilarityDocument")
    @IDPAuditLog(moduleName = "", eventDesc = "获取相似文档", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
    public Page<DuplicateCheckResultDto> getSimilarityDocument(@RequestBody DuplicateCheckDocQuery docQuery) {
        return duplicateCheckDataService.getSimilarityDocument(docQuery);
    }

    /**
     * The path prefix differs in case from the other routes. Spring matches paths case-sensitively
     * by default, so clients must send this exact prefix.
     */
    @PostMapping("/DuplicateCheckDocument/getGroupFileListTree")
    @IDPAuditLog(moduleName = "", eventDesc = "获取分组文件树", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
    public ApiResponse<List<DuplicateCheckDocumentGroupResult>> getGroupFileListTree(@RequestBody DuplicateCheckDocQuery query) {
        return this.duplicateCheckDataService.getGroupFileListTree(query);
    }

    /**
     * Same input and output types as getSentence, with its own service method for the top-N
     * variant.
     */
    @PostMapping("/duplicateCheck/getSimilaritySentenceWithTopn")
    @IDPAuditLog(moduleName = "", eventDesc = "获取TopN相似句子", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
    public Page<DuplicateCheckSentenceDto> getSimilaritySentenceWithTopn(@RequestBody SentenceQuery sentenceQuery) {
        return duplicateCheckDataService.getSimilaritySentenceWithTopn(sentenceQuery);
    }

    // XORs characters from the end, alternating between two keys
    public static String decodeString(String input) {
        // These locals only set up the key n used in the loop below.
        int m = 3;
        int n = 0, p = 1;
        n = (m << 3) ^ p;
        m = 2;
        p = 5;
        n ^= (m ^ p);
        m = 5;
        p = 1;
        n = (m << 4) ^ p;
        // The XOR runs on a copy of the characters, so the input string is left as it is. A null
        // input throws at toCharArray, and an empty input skips the loop and returns an empty
        // string.
        char[] characterArray = input.toCharArray();
        // Each pass handles two positions, because the index is decremented inside the subscript.
        // For length 3: i=2 is XORed with n, i=1 with the second key, then the loop decrement
        // makes i=0, which is XORed with n, and i becomes -1.
        for (int i = characterArray.length - 1; i >= 0; i--) {
            characterArray[i--] ^= n;
            // Needed when the length is odd. Without it, the second XOR would index -1 and throw
            // ArrayIndexOutOfBoundsException.
            if (i < 0) break;
            // The second key is a constant expression, so it is the same on every call.
            characterArray[i] ^= ((5 << 3) ^ (2 ^ 5));
        }
        // XOR undoes itself, and the key pattern is anchored at the end of the string. Running the
        // method twice on a string of the same length therefore gives back the original.
        return new String(characterArray);
    }

    /**
     * Returns its argument unchanged, including null.
     */
    public static String abstract_(String s) {
        return s;
    }
}
