/*
 * Unchecked exception for document parse failures, so callers need not declare it; every
 * constructor passes its arguments straight to RuntimeException.
 */
package com.garnedor.idp.docparse.exception;

/**
 * 文档解析异常
 */
public class DocumentParserException extends RuntimeException {
    public DocumentParserException(){
        super();
    }

    public DocumentParserException(String message){
        super(message);
    }

    /**
     * Builds a fixed message around the path and keeps the cause; for example, path a.xlsx gives
     * 文件【a.xlsx】解析异常.
     */
    public DocumentParserException(String filePath, Throwable cause){
        super("文件【"+filePath+"】解析异常",cause);
    }

    public DocumentParserException(Throwable cause) {
        super(cause);
    }


    protected DocumentParserException(String message, Throwable cause,
                                   boolean enableSuppression,
                                   boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }

}
