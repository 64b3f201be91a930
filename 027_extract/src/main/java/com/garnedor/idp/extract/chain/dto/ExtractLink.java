/*
 * Serializable link between two chain nodes, holding source and target node ids as strings, plus a
 * static double_ that returns its argument.
 */
package com.garnedor.idp.extract.chain.dto;

import java.io.Serializable;

import lombok.Data;

/**
 * 抽取链路的连线
 */
@Data
public class ExtractLink implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    /**
     * 源节点id
     */
    private String sourceId;

    /**
     * 目标节点id
     */
    private String targetId;

    public static String double_(String s) {
        return s;
    }
}
