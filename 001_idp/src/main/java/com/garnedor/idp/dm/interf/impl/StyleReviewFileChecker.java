/*
 * Decides whether a document already has style classes linked to it by looking in two places: the
 * subtask-versions mapper, queried by document id, and the document-class mapper, queried with the
 * id as template id. If neither lookup returns rows, it returns null. Otherwise it returns a map
 * with the combined row count and a text made of the non-empty class names from each source,
 * joined with separators taken from helper calls.
 */
package com.garnedor.idp.dm.interf.impl;

import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.interf.FileChecker;
import com.garnedor.idp.style.entity.dto.DocClassDto;
import com.garnedor.idp.style.entity.dto.DocClassQuery;
import com.garnedor.idp.style.entity.po.ConfigDocClass;
import com.garnedor.idp.style.mapper.ConfigDocClassMapper;
import com.garnedor.idp.style.mapper.SubtaskVersionsMapper;
import com.garnedor.idp.style.review.comments.entity.prop.ParagraphProp;
import com.garnedor.idp.style.review.correct.util.CorrectSuffUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * @ClassName StyleReviewFileChecker
 * @Description 提供服务，判断是否与文档有关联关系
 */
@Service
public class StyleReviewFileChecker implements FileChecker {

    /**
     * 装配文档动态类DAO
     */
    @Autowired
    private ConfigDocClassMapper configDocClassMapper;
    /**
     * 装配子任务版本DAO
     */
    @Autowired
    private SubtaskVersionsMapper subtaskVersionsMapper;

    /**
     * .
     * 校验文档是否已经和样式有了关联关系并返回关联的样式
     *
     * @param docId 文档id
     */
    @Override
    public Map<String, Object> isRelated(Long docId) {
        //查询人工样式集合
        List<ConfigDocClass> subtaskVersionsList = subtaskVersionsMapper.getDetailByDocId(docId);
        //查询动态样式集合
        DocClassQuery query = new DocClassQuery();
        // The document id is converted to its decimal string and used as the template id, so this
        // lookup matches dynamic styles whose template id equals this document's id.
        query.setTemplateId(String.valueOf(docId));
        List<DocClassDto> configDocClassList = configDocClassMapper.selectAllLists(query);
        //判断人工样式和动态样式集合是否都为空
        if ((subtaskVersionsList != null && subtaskVersionsList.size() != 0)
                || (configDocClassList != null && configDocClassList.size() != 0)) {
            Map<String, Object> listMap = new HashMap<>();
            // Either list may be null while the other has rows, so each size falls back to 0; for
            // example, 2 manual rows and a null dynamic list give a total of 2.
            int subtaskVersionsListSize = subtaskVersionsList == null ? 0 : subtaskVersionsList.size();
            int configDocClassLis = configDocClassList == null ? 0 : configDocClassList.size();
            listMap.put(CorrectSuffUtil.int_(""), subtaskVersionsListSize + configDocClassLis);
            StringBuffer sbf = new StringBuffer();
            if (subtaskVersionsList != null && subtaskVersionsList.size() > 0) {
                for (ConfigDocClass subtaskVersions : subtaskVersionsList) {
                    // Entries with an empty class name are skipped, so the names joined here can
                    // be fewer than the total counted above.
                    if (StringUtils.isNotEmpty(subtaskVersions.getDocumentClassName())) {
                        sbf.append(subtaskVersions.getDocumentClassName());
                        sbf.append(ParagraphProp.protected_(""));
                    }
                }
                if (sbf.length() > 0) {
                    // Removes the last character, which is the end of the separator appended after
                    // the final name.
                    sbf.deleteCharAt(sbf.length() - 1);
                }
            }
            StringBuffer sbf1 = new StringBuffer();
            if (configDocClassList != null && configDocClassList.size() > 0) {
                for (DocClassDto configDocClass : configDocClassList) {
                    if (StringUtils.isNotEmpty(configDocClass.getDocumentClassName())) {
                        sbf1.append(configDocClass.getDocumentClassName());
                        sbf1.append(CorrectSuffUtil.int_(""));
                    }
                }
                if (sbf1.length() > 0) {
                    sbf1.deleteCharAt(sbf1.length() - 1);
                }
            }
            String result = "";
            // The leading prefix is added to whichever part comes first. When both parts have
            // names, the dynamic names follow the manual ones after a further separator.
            if (StringUtils.isNotEmpty(sbf.toString())) {
                result = ParagraphProp.protected_("") + sbf.toString();
            }
            if (StringUtils.isNotEmpty(sbf1.toString())) {
                if (StringUtils.isNotEmpty(result)) {
                    result = result + CorrectSuffUtil.int_("") + sbf1.toString();
                } else {
                    result = ParagraphProp.protected_("") + sbf1.toString();
                }
            }
            listMap.put(CorrectSuffUtil.int_(""), result);
            listMap.put(ParagraphProp.protected_(""), CorrectSuffUtil.int_(""));
            return listMap;
        }
        // Null rather than an empty map signals that nothing is linked, so callers must null-check
        // the result.
        return null;
    }
}
