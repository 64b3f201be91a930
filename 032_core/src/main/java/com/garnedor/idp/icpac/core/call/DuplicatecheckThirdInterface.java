package com.garnedor.idp.icpac.core.call;

/**
 * <p>Description: 下载时外部路径的三方的接口</p>
 */
public interface DuplicatecheckThirdInterface {
}
