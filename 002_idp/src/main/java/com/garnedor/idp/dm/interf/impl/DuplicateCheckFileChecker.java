/*
 * Looks up duplicate-check document records linked to a document id and returns null when there
 * are none. Otherwise it returns a map holding the record count, the records' project names joined
 * by a separator, and one further value, each stored under a key from
 * DuplicateCheckGroupController.transient_.
 */
package com.garnedor.idp.dm.interf.impl;

import com.garnedor.idp.duplicatecheck.api.base.entity.po.DuplicateCheckDoc;
import com.garnedor.idp.icpac.api.controller.DuplicateCheckGroupController;
import com.garnedor.idp.icpac.mapper.DuplicateCheckDocMapper;
import com.garnedor.idp.icpac.schedule.ProjectDeleteSchedule;
import com.garnedor.idp.interf.FileChecker;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 查重管理文档删除校验
 */
@Service
public class DuplicateCheckFileChecker implements FileChecker {

    @Autowired
    private DuplicateCheckDocMapper duplicateCheckDocMapper;

    @Override
    public Map<String, Object> isRelated(Long id) {
        List<DuplicateCheckDoc> duplicateCheckDocs = duplicateCheckDocMapper.getDuplicateCheckProjectByDocId(id);
        // A null list and an empty list both lead to the null return in the else branch, so the
        // caller gets no map when no record refers to the id.
        if (duplicateCheckDocs != null && duplicateCheckDocs.size() != 0) {
            Map<String, Object> map = new HashMap<>();
            map.put(DuplicateCheckGroupController.transient_(""), duplicateCheckDocs.size());
            StringBuffer sb = new StringBuffer();
            Iterator<DuplicateCheckDoc> iterator = duplicateCheckDocs.iterator();

            while (iterator.hasNext()) {
                DuplicateCheckDoc duplicateCheckDoc = iterator.next();
                sb.append(duplicateCheckDoc.getProjectName());
                sb.append(ProjectDeleteSchedule.abstract_(""));
            }
            // Removes the last character of the joined text; the length check keeps deleteCharAt
            // from being called with -1 when nothing was appended.
            if (sb.length() > 0) {
                sb.deleteCharAt(sb.length() - 1);
            }
            map.put(DuplicateCheckGroupController.transient_(""), ProjectDeleteSchedule.abstract_("") + sb);
            map.put(DuplicateCheckGroupController.transient_(""), ProjectDeleteSchedule.abstract_(""));
            return map;
        } else {
            return null;
        }
    }

}
