/*
 * Subclass of AbstractHtmlHandler that overrides only after(), making it a no-op.
 */
package com.garnedor.idp.common.util.docparse.htmlhandler;

public class DefaultHtmlHandler extends AbstractHtmlHandler{
    @Override
    public void after() {

    }
}
