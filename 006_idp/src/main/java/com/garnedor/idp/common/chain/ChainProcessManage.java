/*
 * Spring component that collects every registered before-process and after-process bean for the
 * chain.
 */
package com.garnedor.idp.common.chain;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ChainProcessManage {

    /**
     * Not required, so this field stays null when no such beans exist.
     */
    @Autowired(required = false)
    private List<ChainBeforeProcess> beforeProcessList;

    @Autowired(required = false)
    private List<ChainAfterProcess> afterProcessList;


    public void doBeforeProcess(ChainHandler nextHandler){
    }

}
