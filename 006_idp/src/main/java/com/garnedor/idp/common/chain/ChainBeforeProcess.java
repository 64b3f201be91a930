/*
 * Callback run before a chain step, given the next handler, with a register method marked as a
 * Spring bean.
 */
package com.garnedor.idp.common.chain;

import org.springframework.context.annotation.Bean;

public interface ChainBeforeProcess {

    void beforeProcess(ChainHandler nextHandler);


    @Bean
    public ChainAfterProcess register();

}
