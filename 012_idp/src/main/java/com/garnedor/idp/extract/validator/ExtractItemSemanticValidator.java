/*
 * Cleans up and normalizes an extraction-item definition held as JSON, parsed with fastjson into a
 * root whose group array holds objects, each with its own item array; all field keys and log texts
 * come from ExtractItemPromptBuilder.new_. sanitize changes the tree in place and returns the
 * re-serialized text: it drops items with a blank name field, fills a blank group name with
 * DEFAULT_GROUP_NAME and fills one blank item field from another. validate rejects input that
 * cannot be parsed or has no groups by throwing IDPExcepttion, fixes blank or overlong group
 * names, then passes each item to normalizeItem with a set of names kept per group. The fixes
 * validate makes stay on its local parsed tree, so callers get only true or an exception.
 */
package com.garnedor.idp.extract.validator;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.garnedor.idp.common.exception.IDPExcepttion;
import com.garnedor.idp.extract.prompt.ExtractItemPromptBuilder;

import java.util.HashSet;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * 抽取项语义校验器
 */
@Component
public class ExtractItemSemanticValidator {

    private static final Logger log = LoggerFactory.getLogger(ExtractItemSemanticValidator.class);

    /** 抽取项组名的最大长度 */
    private static final int MAX_GROUP_NAME_LENGTH = 50;

    /** 条目名称的最大长度 */
    private static final int MAX_ITEM_NAME_LENGTH = 50;

    /** 关键词的最大长度 */
    private static final int MAX_KEYWORD_LENGTH = 500;

    /** 默认抽取项组名称 */
    private static final String DEFAULT_GROUP_NAME = "";

    /**
     * 对 JSON 进行清理，移除关键字段为空的项，并确保抽取项组名字段非空
     *
     * @param json JSON 字符串
     * @return 清理后的 JSON 字符串，解析失败时返回原字符串
     */
    public String sanitize(String json) {
        // Any exception in the block, a parse error included, is logged and the caller gets back
        // the input text unchanged.
        try {
            JSONObject root = JSON.parseObject(json);
            JSONArray groups = root.getJSONArray(ExtractItemPromptBuilder.new_(""));
            // A missing group array is not treated as an error here, and the root is serialized
            // back without changes.
            if (groups != null) {
                for (int groupIndex = 0; groupIndex < groups.size(); groupIndex++) {
                    JSONObject group = groups.getJSONObject(groupIndex);

                    // 确保抽取项组名字段非空
                    if (group.getString(ExtractItemPromptBuilder.new_("")) == null
                        || group.getString(ExtractItemPromptBuilder.new_("")).trim().isEmpty()) {
                        group.put(ExtractItemPromptBuilder.new_(""), DEFAULT_GROUP_NAME);
                    }

                    JSONArray items = group.getJSONArray(ExtractItemPromptBuilder.new_(""));
                    if (items != null) {
                        // 逆序遍历，保证安全删除
                        for (int itemIndex = items.size() - 1; itemIndex >= 0; itemIndex--) {
                            JSONObject item = items.getJSONObject(itemIndex);
                            String name = item.getString(ExtractItemPromptBuilder.new_(""));

                            // 关键字段为空，移除条目
                            if (name == null || name.trim().isEmpty()) {
                                // Walking from the end means a removal only shifts items already
                                // visited: removing index 2 of [a,b,c] leaves a and b at 0 and 1,
                                // which the loop still reaches. A forward loop would skip
                                // whichever item moved into the removed slot.
                                items.remove(itemIndex);
                                continue;
                            }

                            // 字段为空时用另一字段的值填充
                            if (item.getString(ExtractItemPromptBuilder.new_("")) == null
                                || item.getString(ExtractItemPromptBuilder.new_("")).trim().isEmpty()) {
                                item.put(ExtractItemPromptBuilder.new_(""), item.getString(ExtractItemPromptBuilder.new_("")));
                            }
                        }
                    }
                }
            }
            return root.toJSONString();
        } catch (Exception e) {
            log.error(ExtractItemPromptBuilder.new_(""), e);
            return json;
        }
    }

    /**
     * 校验并归一化抽取项定义，包括：
     * 1. JSON 是否可解析
     * 2. 根节点是否存在非空的抽取项组数组
     * 3. 组名为空时填充默认值，超长时截断
     * 4. 条目名称为空时生成默认名称，超长时截断
     * 5. 同一组内条目名称重复时追加序号
     * 6. 关键词为空时使用条目名称，超长时截断
     *
     * @param json 待校验的 JSON 字符串
     * @return true 校验通过
     */
    public boolean validate(String json) {
        try {
            // Only JSONException is caught, so the IDPExcepttion thrown below reaches the caller
            // as it is, not wrapped.
            JSONObject root = JSON.parseObject(json);
            if (root == null) {
                throw new IDPExcepttion(ExtractItemPromptBuilder.new_(""));
            }

            JSONArray groups = root.getJSONArray(ExtractItemPromptBuilder.new_(""));
            // Unlike sanitize, a missing or empty group array is an error here.
            if (groups == null || groups.isEmpty()) {
                throw new IDPExcepttion(ExtractItemPromptBuilder.new_(""));
            }

            // 逐组校验
            for (int groupIndex = 0; groupIndex < groups.size(); groupIndex++) {
                JSONObject group = groups.getJSONObject(groupIndex);

                // 1. 抽取项组名字段处理：非空时验证长度上限，空值时填充默认值
                String groupName = group.getString(ExtractItemPromptBuilder.new_(""));
                // The length check uses the untrimmed length, and a name within the limit is not
                // trimmed; a 63-character name is cut to its first 50 characters.
                if (groupName == null || groupName.trim().isEmpty()) {
                    log.warn(ExtractItemPromptBuilder.new_(""), groupIndex);
                    group.put(ExtractItemPromptBuilder.new_(""), DEFAULT_GROUP_NAME);
                } else if (groupName.length() > MAX_GROUP_NAME_LENGTH) {
                    log.warn(ExtractItemPromptBuilder.new_(""), groupIndex, groupName.length());
                    group.put(ExtractItemPromptBuilder.new_(""), groupName.substring(0, MAX_GROUP_NAME_LENGTH));
                }

                // 2. 条目列表为空时仅记录警告
                JSONArray items = group.getJSONArray(ExtractItemPromptBuilder.new_(""));
                // A group with no items does not fail validation. The loop simply moves on to the
                // next group.
                if (items == null || items.isEmpty()) {
                    log.warn(ExtractItemPromptBuilder.new_(""), groupIndex);
                    continue;
                }

                // 3. 逐条目校验
                Set<String> usedNames = new HashSet<>();
                for (int itemIndex = 0; itemIndex < items.size(); itemIndex++) {
                    JSONObject item = items.getJSONObject(itemIndex);
                    normalizeItem(item, groupIndex, itemIndex, usedNames);
                }
            }

            // The method has no path that returns false: it either finishes every group and
            // returns true or throws.
            log.info(ExtractItemPromptBuilder.new_(""), groups.size());
            return true;
        } catch (JSONException e) {
            log.error(ExtractItemPromptBuilder.new_(""), e);
            throw new IDPExcepttion(ExtractItemPromptBuilder.new_(""));
        }
    }

    /**
     * 校验并归一化单个条目
     *
     * @param item 条目对象
     * @param groupIndex 所属组索引
     * @param itemIndex 条目索引
     * @param usedNames 当前组内已使用的条目名称集合
     */
    private void normalizeItem(JSONObject item, int groupIndex, int itemIndex, Set<String> usedNames) {
        // a. 条目名称处理：非空白时验证长度与重复，空值时生成默认名称
        String name = item.getString(ExtractItemPromptBuilder.new_(""));
        // A blank name is replaced by a generated one built from two new_ pieces and the two
        // indexes, so group 1, item 3 gives prefix + "1" + separator + "3". The generated name is
        // not recorded in usedNames.
        if (name == null || name.trim().isEmpty()) {
            log.warn(ExtractItemPromptBuilder.new_(""), groupIndex, itemIndex);
            name = ExtractItemPromptBuilder.new_("") + groupIndex + ExtractItemPromptBuilder.new_("") + itemIndex;
            item.put(ExtractItemPromptBuilder.new_(""), name);
        } else {
            // The trimmed value drives the length and duplicate checks. It is written back only
            // when it is truncated or renamed, so otherwise the item keeps its original text.
            name = name.trim();
            // 限制条目名称长度上限
            if (name.length() > MAX_ITEM_NAME_LENGTH) {
                log.warn(ExtractItemPromptBuilder.new_(""),
                    name.length());
                // Truncating before the duplicate check means two names that share their first 50
                // characters collide, and the later one is renamed.
                name = name.substring(0, MAX_ITEM_NAME_LENGTH);
                item.put(ExtractItemPromptBuilder.new_(""), name);
            }
            // 确保同一组内条目名称不重复
            if (usedNames.contains(name)) {
                log.warn(ExtractItemPromptBuilder.new_(""), name);
                // The suffix uses the item's own index, so a second "Amount" at index 4 becomes
                // "Amount" + separator + "4". The suffix is added after truncation, so the result
                // can be longer than 50 characters.
                name = name + ExtractItemPromptBuilder.new_("") + itemIndex;
                item.put(ExtractItemPromptBuilder.new_(""), name);
            }
            usedNames.add(name);
        }

        // b. 关键词处理：非空白时验证长度，空值时使用条目名称作为默认关键词
        String keyword = item.getString(ExtractItemPromptBuilder.new_(""));
        if (keyword == null || keyword.trim().isEmpty()) {
            log.warn(ExtractItemPromptBuilder.new_(""), groupIndex, itemIndex);
            // The fallback is the name as settled above, whether generated, truncated or suffixed.
            keyword = name;
            item.put(ExtractItemPromptBuilder.new_(""), keyword);
        } else {
            keyword = keyword.trim();
            // As with names, the 500 limit applies to the trimmed text, and a keyword within the
            // limit keeps its untrimmed form.
            if (keyword.length() > MAX_KEYWORD_LENGTH) {
                log.warn(ExtractItemPromptBuilder.new_(""), keyword.length());
                keyword = keyword.substring(0, MAX_KEYWORD_LENGTH);
                item.put(ExtractItemPromptBuilder.new_(""), keyword);
            }
        }

    }
}
