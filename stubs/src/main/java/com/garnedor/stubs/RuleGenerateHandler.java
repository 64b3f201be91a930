// Stand-in for the rule-generation server (039's AIGenerateRuleService: rmi.ruleGenerate.url +
// rmi.ruleGenerate.api.generate), which can't be had here. Served under /rulegen/:
//   POST /rulegen/generate  {"question":[rule item names], "data":{"ruleLibId","ruleLibName",
//                           "extractItem":[{"extractItemName","extractItemKey","extractItemDatatype"}]}}
//   -> [{"question":name, "rule":[{"formulaType":1,"formulaCode":"notEmpty","formulaParams":[...],
//        "logicOperator":null|1,"indexNum":n}]}], one entry per question.
// No model runs here: each question gets a "not empty" check of every extract item it names (all the
// library's extract items when it names none), the rules after the first joined by "and" (1).
package com.garnedor.stubs;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;

public class RuleGenerateHandler implements HttpHandler {

    static final String BASE = "/rulegen/";

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Object json = StubSupport.json(StubSupport.body(exchange));
        if (!(json instanceof JSONObject) || !exchange.getRequestURI().getPath().endsWith("/generate")) {
            StubSupport.sendJson(exchange, 400, StubSupport.object("error", "POST /rulegen/generate with a JSON object"));
            return;
        }
        JSONObject request = (JSONObject) json;
        JSONArray questions = request.getJSONArray("question");
        JSONObject data = request.getJSONObject("data");
        JSONArray items = data == null || data.getJSONArray("extractItem") == null ? new JSONArray() : data.getJSONArray("extractItem");
        JSONArray answers = new JSONArray();
        for (Object question : questions == null ? new JSONArray() : questions) {
            String text = String.valueOf(question);
            JSONArray named = new JSONArray();
            for (Object item : items) {
                String name = ((JSONObject) item).getString("extractItemName");
                if (name != null && !name.isEmpty() && text.contains(name)) {
                    named.add(item);
                }
            }
            JSONArray rules = new JSONArray();
            for (Object item : named.isEmpty() ? items : named) {
                JSONObject extractItem = (JSONObject) item;
                JSONObject param = StubSupport.object("extractItemKey", extractItem.getString("extractItemKey"),
                        "extractItemName", extractItem.getString("extractItemName"),
                        "extractItemDatatype", extractItem.getString("extractItemDatatype"), "indexNum", 1);
                JSONArray params = new JSONArray();
                params.add(param);
                rules.add(StubSupport.object("formulaType", 1, "formulaCode", "notEmpty", "formulaParams", params,
                        "logicOperator", rules.isEmpty() ? null : 1, "indexNum", rules.size() + 1));
            }
            answers.add(StubSupport.object("question", text, "rule", rules));
        }
        StubSupport.sendJson(exchange, 200, answers);
    }
}
