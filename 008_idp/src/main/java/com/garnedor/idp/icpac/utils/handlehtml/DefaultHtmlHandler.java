/*
 * Handler whose after() step does nothing, leaving the document unchanged.
 */
package com.garnedor.idp.icpac.utils.handlehtml;

/**
 * <p>
 * 默认的
 **/
public class DefaultHtmlHandler extends AbstractHtmlHandler {
    @Override
    public void after() {

    }
}
