/*
 * MyBatis-Plus mapper for DocTypePo rows. It adds named statements to BaseMapper's generic CRUD to
 * insert, update, list, fetch, search and mark document types deleted, each taking its arguments
 * bound by @Param name.
 */
package com.garnedor.idp.dm.server.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.idp.dto.DocTypeDto;
import com.garnedor.idp.po.DocTypePo;
import com.garnedor.idp.vo.DocTypeVo;

import java.time.LocalDateTime;
import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface DocTypeMapper extends BaseMapper<DocTypePo> {
    /**
     * Returns an int from the update statement. id, docTypeName and format are bound under those
     * names.
     */
    int updateDocTypeInfo(@Param("id") Long id, @Param("docTypeName") String docTypeName,@Param("format") String format);

    List<DocTypeVo> getDocTypeList();

    void insertDocTypeInfo(@Param("id") Long id, @Param("docTypeName") String docTypeName, @Param("format") String format,@Param("pid") Long pid,@Param("creator") String creator);

    DocTypeVo queryDocTypeById(@Param("id") Long id);

    List<DocTypeVo> searchResult(@Param("docTypeDto") DocTypeDto docTypeDto);

    /**
     * The delete flag is passed as a String and the delete time as a LocalDateTime, bound as
     * deleteFlag and deleteTime.
     */
    int updateDocTypeDeleteInfo(@Param("id") Long id,@Param("deleteFlag") String deleteFlag,@Param("deleteTime") LocalDateTime deleteTime);
}
