/*
 * Declares MyBatis operations on document type records (DocTypePo) on top of the generic CRUD
 * methods inherited from the MyBatis-Plus BaseMapper. Each @Param name is the key that the mapped
 * SQL statement uses to reach that argument.
 */
package com.garnedor.idp.dm.server.doctypes.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.garnedor.idp.dto.DocTypeDto;
import com.garnedor.idp.po.DocTypePo;
import com.garnedor.idp.vo.DocTypeVo;

import java.time.LocalDateTime;
import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface DocTypeMapper extends BaseMapper<DocTypePo> {
    /**
     * The caller passes both the flag value and the timestamp, so this call stamps whatever it is
     * given.
     */
    int updateDocTypeDeleteInfo(@Param("id") Long id, @Param("deleteFlag") String deleteFlag,
                                @Param("deleteTime") LocalDateTime deleteTime);

    DocTypeVo queryDocTypeById(@Param("id") Long id);

    /**
     * The page request is bound as "page", next to the DTO filter and a list of node ids, and the
     * mapped rows come back in a Page of view objects.
     */
    Page<DocTypeVo> searchResultC(@Param("page") Page<DocTypeVo> voPage, @Param("docTypeDto") DocTypeDto docTypeDto, @Param("nodeIds") List<Long> nodeIds);
    List<DocTypeVo> getDocTypeList();
    int updateDocTypeInfo(@Param("id") Long id, @Param("docTypeName") String docTypeName, @Param("format") String format, @Param("businessKey") String businessKey);
    /**
     * NodeTypeFoldServiceImpl calls this with only pid set and treats any non-empty result as a
     * reason to refuse deleting that node.
     */
    List<DocTypeVo> searchResult(@Param("docTypeDto") DocTypeDto docTypeDto);
    List<DocTypeVo> getDocTypeListControl();
    void deleteByIds(@Param("typeId") List<Long> typeId);
}
