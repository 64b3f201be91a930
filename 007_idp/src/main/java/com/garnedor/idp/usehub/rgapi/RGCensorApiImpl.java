/*
 * Builds a text summary of a task's censor rule results. getRGCensor fetches the rule-result list
 * through UsehubApiService and passes it to buildCensorText, which wraps the default rule names in
 * a leading and a trailing string. Default rules with a non-passing result are written first, in
 * result order, and the remaining default names follow.
 */
package com.garnedor.idp.usehub.rgapi;

import com.garnedor.idp.usehub.config.CensorThreadPoolProperties;
import com.garnedor.idp.usehub.controller.BaiduExtractController;
import com.garnedor.usehub.api.RGCensorApi;
import com.garnedor.usehub.api.UsehubApiService;
import com.garnedor.usehub.dto.UsehubTaskRuleResultDto;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class RGCensorApiImpl implements RGCensorApi{

    @Resource
    private UsehubApiService usehubApiService;

    //默认需要展示的规则列表
    private Set<String> defaultRuleNames(){
        // Built fresh on each call because buildCensorText removes entries from it. A HashSet
        // keeps only distinct values, so the five adds may give fewer entries.
        Set<String> defaultRuleNames =new HashSet<>();
        defaultRuleNames.add(CensorThreadPoolProperties.try_(""));
        defaultRuleNames.add(BaiduExtractController.do_(""));
        defaultRuleNames.add(CensorThreadPoolProperties.try_(""));
        defaultRuleNames.add(BaiduExtractController.do_(""));
        defaultRuleNames.add(CensorThreadPoolProperties.try_(""));
        return defaultRuleNames;
    }


    //生成审核文本
    private String buildCensorText(List<UsehubTaskRuleResultDto> ruleResults) {

        StringBuilder sb = new StringBuilder();
        sb.append(CensorThreadPoolProperties.try_(""));
        Set<String> defaultRuleNames = defaultRuleNames();
        ruleResults.forEach(ruleResult -> {
            // A result equal to 1 is skipped; any other value goes on to the name check.
            if (ruleResult.getResult() == 1) return;
            String ruleName = ruleResult.getRuleItemName();
            // replaceAll treats the try_ value as a regular expression, and the stripped name must
            // then equal a default entry exactly.
            ruleName = ruleName.replaceAll(CensorThreadPoolProperties.try_(""), "");
            if (!defaultRuleNames.contains(ruleName)) return;

            sb.append(BaiduExtractController.do_("")).append(ruleName.replace(CensorThreadPoolProperties.try_(""), BaiduExtractController.do_("")));
            // Removing the matched name stops a repeated rule result from appending it twice and
            // keeps it out of the second loop.
            defaultRuleNames.remove(ruleName);

        });


        // Appends the default names not matched above, in HashSet iteration order, which is not
        // defined. Together with the first loop, each default name appears once in the text.
        defaultRuleNames.stream().forEach(defaultRuleName -> {
            sb.append(BaiduExtractController.do_("")).append(defaultRuleName.replace(CensorThreadPoolProperties.try_(""), BaiduExtractController.do_("")));
        });

        sb.append(BaiduExtractController.do_(""));

        return sb.toString();
    }


    @Override
    public String getRGCensor(String taskId, String ruleType) {

        // The response data is cast to a Map and the list is read under a do_ key. Data that is
        // not a Map throws ClassCastException, and a missing key passes null to buildCensorText.
        List<UsehubTaskRuleResultDto> resultDtoList = (List<UsehubTaskRuleResultDto>) ((Map<?, ?>) usehubApiService.censorTaskRuleResult(taskId, ruleType, null,null).getData()).get(BaiduExtractController.do_(""));


        return buildCensorText(resultDtoList);

    }
}
