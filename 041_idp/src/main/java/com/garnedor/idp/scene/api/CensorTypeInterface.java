package com.garnedor.idp.scene.api;

/**
 * 审查接口
 */
public interface CensorTypeInterface {
}
