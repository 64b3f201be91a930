/*
 * Combines category, attribute and group operations behind one contract. It creates, edits, looks
 * up and deletes categories along with their attributes, and does the same for groups. It also
 * runs filtered list queries and returns string maps built from the category type and group enums.
 */
package com.garnedor.idp.model.service;

import com.garnedor.idp.model.base.dto.CategoryDto;
import com.garnedor.idp.model.base.dto.CategoryGroupDto;
import com.garnedor.idp.model.base.po.Category;
import com.garnedor.idp.model.base.po.CategoryGroup;
import com.garnedor.idp.model.base.query.CategoryGroupQuery;
import com.garnedor.idp.model.base.query.CategoryQuery;

import java.util.List;
import java.util.Map;

public interface IIDPDataModelService {

    void del(List<Long> ids);

    void editGroup(CategoryGroup group);

    void edit(CategoryDto dto);

    List<CategoryDto> getDtoList(CategoryQuery query);

    Long addGroup(CategoryGroup group);

    Long add(CategoryDto dto);

    List<CategoryGroup> groups();

    CategoryDto getDetail(Long id);

    List<CategoryGroupDto> groupList(CategoryGroupQuery query);

    List<Map<String, String>> getTypes();

    void delGroups(List<Long> ids);

    List<Category> commonList(CategoryQuery query);

    List<Map<String, String>> getGroups();
}
