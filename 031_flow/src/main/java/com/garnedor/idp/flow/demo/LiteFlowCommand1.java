/*
 * Runs a LiteFlow chain once a second as a Spring Boot command-line task. Each pass executes a
 * chain through the injected FlowExecutor, prints one context data entry as JSON, and logs one of
 * two messages depending on whether the run succeeded.
 */
package com.garnedor.idp.flow.demo;

import com.garnedor.idp.flow.rule.FlowChainUtils;
import com.yomahub.liteflow.core.FlowExecutor;
import com.yomahub.liteflow.flow.LiteflowResponse;
import com.yomahub.liteflow.slot.DefaultContext;
import com.yomahub.liteflow.util.JsonUtil;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.CommandLineRunner;

public class LiteFlowCommand1 implements CommandLineRunner {
  private final Logger log = LoggerFactory.getLogger(this.getClass());

  @Resource private FlowExecutor flowExecutor;

  @Override
  public void run(String... args) throws Exception {
    // The loop has no exit, so run never returns; only an exception, such as an interrupt during
    // the sleep, ends it.
    while (true) {
      LiteflowResponse response0 =
          flowExecutor.execute2Resp(
              FlowChainUtils.if_(""), FlowChainUtils.if_(""));

      DefaultContext context = response0.getFirstContextBean();

      System.out.println(JsonUtil.toJsonString(context.getData(FlowChainUtils.if_(""))));

      if (response0.isSuccess()) {
        log.info(FlowChainUtils.if_(""));
      } else {
        log.info(FlowChainUtils.if_(""));
      }
      Thread.sleep(1000);
    }
  }
}
