/*
 * Builds one long Chinese instruction text for a language model: it asks the model to turn
 * free-form user text into JSON groups, each holding extractItemName and keyword pairs.
 * buildPrompt appends fixed sections in order: role, task, recognition rules, the JSON schema, the
 * keyword strategy, three worked examples and numbered notes. It then appends a section header
 * produced by xorTransform, followed by the raw user input. The class has no fields, so the
 * component keeps no state between calls. The two remaining static helpers return their argument
 * unchanged.
 */
package com.garnedor.idp.extract.prompt;

import org.springframework.stereotype.Component;

/**
 * 提示词构建器
 *
 */
@Component
public class ExtractItemPromptBuilder {

    /**
     * 构建完整的 Prompt
     *
     * @param userInput 用户输入的提取项信息
     * @return 完整的 Prompt 文本
     */
    public String buildPrompt(String userInput) {
        // A new builder on each call means no text is shared between calls, so the singleton
        // component can serve concurrent callers. The order of the appends below fixes the section
        // order, and the user text always ends the prompt, after every rule and example.
        StringBuilder prompt = new StringBuilder();

        // 1. 角色定义
        prompt.append("【角色定义】\n")
             .append("你是一个专业的提取项信息结构化分析专家，擅长理解用户以任意格式组织的信息列表，")
             .append("擅长从用户输入的文本中识别提取项并结构化输出。\n\n");

        // 2. 任务描述
        prompt.append("【任务描述】\n")
             .append("请分析用户提供的文本，自动生成结构化的提取项定义列表。")
             .append("识别用户输入中的所有信息项，按语义分组输出。")
             .append("用户输入格式不可预测，可能使用任意标点、空格、换行组织信息。\n\n");

        // 2.5. 识别原则（重要！）
        prompt.append("【识别原则（按优先级排序）】\n")
             .append("1. 语义优先：不要机械匹配分隔符，根据文字含义判断哪些是'分组'、哪些是'信息项'\n")
             .append("2. 归属判定：没有明确分组标记的信息项，一律向前归属到最近的一个分组；")
             .append("如果开头就没有分组，统一归入'提取项分组'\n")
             .append("3. 层级扁平化：无论用户输入有多少层嵌套（如 组名:子类:项目1、项目2），")
             .append("最终只保留两层结构。处理策略二选一：\n")
             .append("   - 策略A（推荐）：将子类名作为前缀合并到信息项名称中，如'子类_项目1'\n")
             .append("   - 策略B：将子类视为独立的分组\n")
             .append("4. 歧义兜底：如果无法判断是分组名称还是信息项，优先视为信息项，放入当前默认分组\n")
             .append("5. 动作词清洗：信息项名称中去除'提取'、'获取'、'请提供'等动作词，只保留业务实体名称\n\n");

        // 3. 输出格式要求
        prompt.append("【输出格式要求】\n")
             .append("你必须严格按照以下 JSON Schema 格式输出，")
             .append("不要包含任何解释性文字、代码块标记或markdown格式符号（如```等）：\n\n")
             .append("{\n")
             .append("  \"groups\": [\n")
             .append("    {\n")
             .append("      \"groupName\": \"分组名称（如有分组意图则用用户指定的名称，否则为'提取项分组'）\",\n")
             .append("      \"extractItems\": [\n")
             .append("        {\n")
             .append("          \"extractItemName\": \"提取项名称（简洁明了的短语）\",\n")
             .append("          \"keyword\": \"关键词（用户输入的原始文本或同义词扩展）\"\n")
             .append("        }\n")
             .append("      ]\n")
             .append("    }\n")
             .append("  ]\n")
             .append("}\n\n");

        // 4. 关键词生成策略
        prompt.append("【关键词生成策略】\n")
             .append("- 策略 1（优先）：直接使用用户输入的原始文本作为关键词\n")
             .append("- 策略 2（可选）：如果是常见业务术语，可扩展同义词列表\n")
             .append("  - 示例：\"甲方\" → \"甲方，买方，发包方，需方\"\n")
             .append("  - 示例：\"乙方\" → \"乙方，卖方，承包方，供方\"\n\n");

        // 5. 示例
        prompt.append("【示例 1 - 无分组的扁平输入】\n")
             .append("输入：\"甲方名称，乙方名称，合同金额\"\n\n")
             .append("输出：\n")
             .append("{\n")
             .append("  \"groups\": [\n")
             .append("    {\n")
             .append("      \"groupName\": \"提取项分组\",\n")
             .append("      \"extractItems\": [\n")
             .append("        {\n")
             .append("          \"extractItemName\": \"甲方名称\",\n")
             .append("          \"keyword\": \"甲方名称\"\n")
             .append("        },\n")
             .append("        {\n")
             .append("          \"extractItemName\": \"乙方名称\",\n")
             .append("          \"keyword\": \"乙方名称\"\n")
             .append("        },\n")
             .append("        {\n")
             .append("          \"extractItemName\": \"合同金额\",\n")
             .append("          \"keyword\": \"合同金额\"\n")
             .append("        }\n")
             .append("      ]\n")
             .append("    }\n")
             .append("  ]\n")
             .append("}\n\n");

        // Example 2 covers explicit group markers: the trailing group word in each marker is left
        // out of groupName, and the items after each semicolon-separated marker belong to that
        // marker's group.
        prompt.append("【示例 2 - 有分组的输入】\n")
             .append("输入：\"甲方信息分组：甲方名称、甲方地址、甲方联系人；合同信息分组：合同编号、合同金额、签订日期\"\n\n")
             .append("输出：\n")
             .append("{\n")
             .append("  \"groups\": [\n")
             .append("    {\n")
             .append("      \"groupName\": \"甲方信息\",\n")
             .append("      \"extractItems\": [\n")
             .append("        {\n")
             .append("          \"extractItemName\": \"甲方名称\",\n")
             .append("          \"keyword\": \"甲方名称\"\n")
             .append("        },\n")
             .append("        {\n")
             .append("          \"extractItemName\": \"甲方地址\",\n")
             .append("          \"keyword\": \"甲方地址\"\n")
             .append("        },\n")
             .append("        {\n")
             .append("          \"extractItemName\": \"甲方联系人\",\n")
             .append("          \"keyword\": \"甲方联系人\"\n")
             .append("        }\n")
             .append("      ]\n")
             .append("    },\n")
             .append("    {\n")
             .append("      \"groupName\": \"合同信息\",\n")
             .append("      \"extractItems\": [\n")
             .append("        {\n")
             .append("          \"extractItemName\": \"合同编号\",\n")
             .append("          \"keyword\": \"合同编号\"\n")
             .append("        },\n")
             .append("        {\n")
             .append("          \"extractItemName\": \"合同金额\",\n")
             .append("          \"keyword\": \"合同金额\"\n")
             .append("        },\n")
             .append("        {\n")
             .append("          \"extractItemName\": \"签订日期\",\n")
             .append("          \"keyword\": \"签订日期\"\n")
             .append("        }\n")
             .append("      ]\n")
             .append("    }\n")
             .append("  ]\n")
             .append("}\n\n");

        // Example 3 covers mixed input: the leading ungrouped items go into the default group and
        // come first. The item repeated in the later group appears in both groups in the expected
        // output.
        prompt.append("【示例 3 - 混合输入】\n")
             .append("输入：\"甲方名称、乙方名称、合同金额；甲方信息分组：甲方名称、甲方地址、甲方联系人\"\n\n")
             .append("输出：\n")
             .append("{\n")
             .append("  \"groups\": [\n")
             .append("    {\n")
             .append("      \"groupName\": \"提取项分组\",\n")
             .append("      \"extractItems\": [\n")
             .append("        {\n")
             .append("          \"extractItemName\": \"甲方名称\",\n")
             .append("          \"keyword\": \"甲方名称\"\n")
             .append("        },\n")
             .append("        {\n")
             .append("          \"extractItemName\": \"乙方名称\",\n")
             .append("          \"keyword\": \"乙方名称\"\n")
             .append("        },\n")
             .append("        {\n")
             .append("          \"extractItemName\": \"合同金额\",\n")
             .append("          \"keyword\": \"合同金额\"\n")
             .append("        }\n")
             .append("      ]\n")
             .append("    },\n")
             .append("    {\n")
             .append("      \"groupName\": \"甲方信息\",\n")
             .append("      \"extractItems\": [\n")
             .append("        {\n")
             .append("          \"extractItemName\": \"甲方名称\",\n")
             .append("          \"keyword\": \"甲方名称\"\n")
             .append("        },\n")
             .append("        {\n")
             .append("          \"extractItemName\": \"甲方地址\",\n")
             .append("          \"keyword\": \"甲方地址\"\n")
             .append("        },\n")
             .append("        {\n")
             .append("          \"extractItemName\": \"甲方联系人\",\n")
             .append("          \"keyword\": \"甲方联系人\"\n")
             .append("        }\n")
             .append("      ]\n")
             .append("    }\n")
             .append("  ]\n")
             .append("}\n\n");

        // 6. 注意事项
        prompt.append("【注意事项】\n")
             .append("1. 准确识别分隔符，正确切分提取项\n")
             .append("2. 判断是否有分组意图，有分组时按分组输出；混合输入时未分组项统一归入\"提取项分组\n")
             .append("3. 提取项名称应简洁明了，不要添加多余描述\n")
             .append("4. 关键词可以是原始输入或同义词扩展\n")
             .append("5. 避免生成重复的提取项\n")
             .append("6. 如果用户输入包含\"提取\"、\"请提取\"、\"需要提取\"等动作词，请在 extractItemName 中去除这些动作词，只保留实际的业务字段名称\n")
             .append("7. 示例：用户输入\"提取分项名称\"，extractItemName 应为\"分项名称\"，而不是\"提取分项名称\"\n")
             .append("8. 提取项之间使用\"和\"\"与\"\"及\"连接时，应拆分为多个独立提取项；分组名称中的连接词保留不拆分\n")
             .append("9. groupName、extractItemName和keyword的值必须去除所有特殊标点符号（包括中文及英文引号、冒号、分号、顿号、逗号、括号、书名号、波浪号、斜杠、+、-、*、/等运算字符和点.,等），仅保留中文、英文、数字、空格和下划线；若 keyword 为同义词扩展，仅保留同义词之间的逗号分隔符\n")
             .append("10. 当输入同时包含分组部分和未分组部分时，严禁只输出分组部分而遗漏未分组部分，必须将所有提取项都包含在输出中\n")
             .append("11. 每个提取项的 extractItemName 和 keyword 字段绝对不允许为 null 或空字符串，如果无法确定名称，请使用用户原始输入文本填充\n")
             .append("12. 严禁使用```或其他markdown代码块语法包围输出内容，直接输出纯JSON格式内容\n");

        // 追加编码的段落标题，随后是用户输入
        prompt.append(xorTransform("[%\u3041\u7507\u6266\u8fbc\u5134\u303e["));
        // The user text is appended as-is, with no escaping or quoting beyond the header before
        // it; a null reference appends the four characters "null", as StringBuilder.append(String)
        // does.
        prompt.append(userInput);
        // The prompt length grows with the input; nothing here truncates or validates it.
        return prompt.toString();
    }

    /**
     * 从末尾开始交替使用两个掩码对字符做异或，字符位置保持不变
     */
    public static String xorTransform(String input) {
        int length = input.length();
        // Output has the same length as the input, and each character is transformed in place at
        // its own index.
        char[] result = new char[length];
        // Evaluates to 40 ^ 7 = 47; it is applied to the second-to-last character and then every
        // other character going backwards.
        int mask2 = (5 << 3) ^ (2 ^ 5);
        // Evaluates to 80 ^ 1 = 81; it is applied to the last character and then every other
        // character going backwards. Both masks are below 128, so only the low seven bits of a
        // char ever change.
        int mask3 = (5 << 4) ^ 1;
        // Counting from the end makes each mask depend on the distance from the last character,
        // not on the index. For length 3, indices 2, 1 and 0 get 81, 47 and 81. For length 2,
        // indices 1 and 0 get 81 and 47.
        int i = length - 1;
        // An empty input gives i = -1, skips the loop and returns an empty string.
        while (i >= 0) {
            // The XOR result is an int; the cast narrows it back to char, and no bits are lost
            // because the masks fit in seven bits.
            result[i] = (char) (input.charAt(i) ^ mask3);
            i--;
            // With an odd length the first character has just received mask3, and no partner
            // character remains for mask2.
            if (i < 0) {
                // Leaving here avoids calling charAt(-1), which would throw
                // StringIndexOutOfBoundsException.
                break;
            }
            // With an even length the first character is handled here with mask2, and the loop
            // then ends on the next check.
            result[i] = (char) (input.charAt(i) ^ mask2);
            i--;
        }
        // XOR is its own inverse, and the mask for each index depends only on the length and
        // position. So calling xorTransform on this output returns the original string.
        return new String(result);
    }

    /**
     * Returns its argument unchanged, including null; it performs no conversion.
     */
    public static String abstract_(String s) {
        return s;
    }

    /**
     * Also returns its argument unchanged, including null, with no copying or checking.
     */
    public static String new_(String s) {
        return s;
    }
}
