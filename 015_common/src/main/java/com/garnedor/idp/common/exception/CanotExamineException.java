/*
 * Checked exception that keeps its message in its own field and returns it from getMessage.
 */
package com.garnedor.idp.common.exception;

public class CanotExamineException extends Exception {

	private static final long serialVersionUID = 1L;
    protected final String message;

    /**
     * No message reaches Exception here, so only the getMessage override exposes the text.
     */
    public CanotExamineException(String message) {
        this.message = message;
    }

    public CanotExamineException(String message, Throwable cause) {
		super(message, cause);
		this.message = message;
	}

	@Override
	public String getMessage() {
		return this.message;
	}
	
    @Override
	public void printStackTrace() {
    	super.printStackTrace();
    	
    }

    /**
     * Returns its argument unchanged.
     */
    public static String true_(String s) {
        return s;
    }
}
