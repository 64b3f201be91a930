/*
 * Holds prompt templates for a large language model, each with the number of placeholders it
 * expects and its own logic for turning the model's text reply into a value. The single constant
 * asks whether two document passages describe the same project and reads a boolean verdict from
 * the reply's final_result field. If JSON reading fails, it falls back to a plain text search.
 */
package com.garnedor.idp.rule.formula.enums;

import com.alibaba.fastjson.JSONObject;
import com.garnedor.idp.rule.formula.exception.RuleExecuteExption;

public enum LLMPromptEnum {


    /**
     * 判断两份文档中的拆除及安装/新建工程工作内容是否为同一个项目的工作
     */
    WORK_INFO_CONTENT_EQUALS("你是一名技改大修合规性文档审查人员，请从两段内容中，评审会议纪要——施工方案的拆除工程和安装工程的工作内容与三措一案——工作任务中的拆除工程和安装或新建工程的工作内容描述是否为同一个项目的工作，" +
            "对比工作类型和内容，并不比较描述详细程度，必须根据步骤进行分析并输出分析过程\n" +
            "以下为步骤分析\n" +
            "步骤1：提取两段文字中的拆除工程和安装或新建工程的工作内容\n" +
            "步骤2：对比两段文字中的拆除工程和安装或新建工程的工作内容差异有哪些\n" +
            "步骤3：对比给出两部分内容中拆除工程和安装或新建工程的工作具体内容差异多少，如果差异较少为同一个项目的工作，差异较大为不同项目的工作，得出两段描述中拆除工程和安装或新建工程的工作内容描述是否为同一个项目的工作的结论，其中要明确表示为相同或不同项目的工作\n" +
            "步骤4：同一个项目的工作输出true，不同项目的工作输出false\n" +
            "\n" +
            "输出时，以JSON格式输出结果，将每一步的过程都进行输出，最后给出最后一步的结果放入final_result中，同一个项目的工作输出true，不同项目的工作输出false\n" +
            "第三步中的差异的概念：对比工作类型和内容，并不比较描述详细程度\n" +
            "\n" +
            "以下为要比较的两段内容：\n" +
            "··\n" +
            "评审会议纪要——施工方案\n" +
            "{$1}\n" +
            "··\n" +
            "··\n" +
            "三措一案——工作任务\n" +
            "{$2}\n" +
            "··\n" +
            "请问上述两端内容中拆工作内容描述是否为同一个项目的工作", 2) {
        // Newlines are stripped before JSON extraction. Any exception on the JSON path drops to
        // the text search in the catch block, including an extraction failure or a final_result
        // that is not a boolean.
        @Override
        public Object parseResult(String result) {
            try {

                JSONObject jsonResult = getJsonInResult(result.replaceAll("\n", ""));
                Object finalResult = jsonResult.get("final_result");
                // Handles a reply that wraps the verdict as an object, such as
                // {"final_result":{"value":true}}. In that case the inner value is returned as is.
                if (finalResult instanceof JSONObject) {
                    return ((JSONObject) finalResult).get("value");
                }
                return jsonResult.getBoolean("final_result").booleanValue();
            } catch (Exception e) {
                // 结果无法按JSON解析时，按文本中是否出现true/false判断
                boolean containsTrue = result.indexOf("true") >= 0;
                // The true check comes first, so a reply that mentions both words, such as "true
                // ... false", yields true.
                if (containsTrue) {
                    return true;
                }
                boolean containsFalse = result.indexOf("false") >= 0;
                if (containsFalse) {
                    return false;
                }
                throw new RuleExecuteExption("大模型结果解析失败");
            }
        }
    };


    /**
     * Placeholders are written {$1}, {$2} and so on, and paramCount records how many a template
     * uses.
     */
    private String prompt;
    private int paramCount;

    public abstract Object parseResult(String result);

    public String getPrompt() {
        return prompt;
    }

    public int getParamCount() {
        return paramCount;
    }

    LLMPromptEnum(String prompt, int paramCount) {
        this.prompt = prompt;
        this.paramCount = paramCount;
    }

    private static JSONObject getJsonInResult(String result) {
        JSONObject jsonResult;
        try {
            // Keeps the text from the first { to the last }. For example, "分析… {"final_result":
            // true} 完" becomes {"final_result": true}. If there is no {, substring receives -1 and
            // throws.
            result = result.substring(result.indexOf("{"), result.lastIndexOf("}") + 1);
            jsonResult = JSONObject.parseObject(result);
            return jsonResult;
        } catch (Exception e) {
            throw new RuleExecuteExption("大模型结果解析失败");
        }
    }


}
