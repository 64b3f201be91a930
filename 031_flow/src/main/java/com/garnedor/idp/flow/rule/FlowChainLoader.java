/*
 * Runs as a CommandLineRunner once the Spring application has started, loading every saved chain
 * from IdpFlowChainService into LiteFlow's FlowBus. load can also be called again later, and it
 * returns how many chains were accepted.
 */
package com.garnedor.idp.flow.rule;

import cn.hutool.core.util.StrUtil;

import com.garnedor.idp.flow.config.model.IdpFlowChain;
import com.garnedor.idp.flow.config.service.IdpFlowChainService;
import com.yomahub.liteflow.flow.FlowBus;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.CommandLineRunner;
import org.springframework.stereotype.Component;

/**
 * 启动时把数据库中保存的规则链加载到 LiteFlow（FlowBus）
 */
@Component
public class FlowChainLoader implements CommandLineRunner {

    private static final Logger LOGGER = LoggerFactory.getLogger(FlowChainLoader.class);

    @Resource
    private IdpFlowChainService idpFlowChainService;

    @Override
    public void run(String... args) {
        load();
    }

    /**
     * 加载所有保存的规则链，EL 无法构建的链记录日志后跳过
     *
     * @return 加载成功的链数
     */
    public int load() {
        int count = 0;
        for (IdpFlowChain chain : idpFlowChainService.list()) {
            // Chains with no EL text are skipped and not counted.
            if (StrUtil.isBlank(chain.getElData())) {
                continue;
            }
            try {
                FlowBus.reloadChain(chain.getChainName(), chain.getElData());
                count++;
            } catch (Exception e) {
                LOGGER.warn("流程{}加载失败：{}", chain.getChainName(), e.getMessage());
            }
        }
        LOGGER.info("已加载流程 {} 条", count);
        return count;
    }
}
