/*
 * Callback run after a chain step, given the next handler, and registered as a Spring bean.
 */
package com.garnedor.idp.common.chain;

import org.springframework.context.annotation.Bean;

public interface ChainAfterProcess {

    void afterProcess(ChainHandler nextHandler);


    @Bean
    public ChainAfterProcess register();

}
