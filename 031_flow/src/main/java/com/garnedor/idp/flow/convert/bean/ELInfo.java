package com.garnedor.idp.flow.convert.bean;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * EL表达式及其所属的链
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class ELInfo {

    /**
     * 链名
     */
    private String chainName;

    /**
     * EL表达式
     */
    private String el;
}
