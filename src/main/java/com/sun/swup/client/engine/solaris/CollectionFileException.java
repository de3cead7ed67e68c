package com.sun.swup.client.engine.solaris;

/**
 * Carries an error type, an authentication exit code, a message and a localized title for
 * collection file failures.
 */
public class CollectionFileException extends java.lang.Exception {

    private int errorType = 0;

    private int authExitCode = 0;

    /**
     * Starts equal to getMessage(). setExceptionMessage changes only this copy, not the Throwable
     * message.
     */
    private String errorMessage = "";

    private String errorTitle = null;

    /**
     * Constructs a new CollectionFileException with a given detailed message
     * and error type
     *
     * @param errMsg the description associated with this error generated.
     * @param type the type of error generated
     */

    public CollectionFileException(String errMsg, int type) {
        // The type passed here only chooses the title. errorType stays 0 until setExceptionType is
        // called.
        super(errMsg);
        errorMessage = errMsg;
        setExceptionTitle(type);
    }

    /**
     * Returns the type of error generated
     *
     * @return type of error generated
     */

    public int getExceptionType() {
        return errorType;
    }

    /**
     * Sets the type of error generated
     *
     * @param type type of this error generated
     */
    public void setExceptionType(int type) {
        errorType = type;
    }


    /**
     * Returns the description associated with this error generated
     *
     * @return description associated with this error generated
     */
    public String getExceptionMessage() {
        return errorMessage;
    }

    /**
     * Sets the description associated with this error generated
     *
     * @param errMsg the description associated with this error generated
     */
    public void setExceptionMessage(String errMsg) {
        errorMessage = errMsg;
    }


    /**
     * Sets the authentication exit code generated
     *
     * @param exitCode authentication exit code generated
     */
    public void setAuthExceptionCode(int exitCode) {
        authExitCode = exitCode;
    }


    /**
     * Returns the authentication exit code generated
     *
     * @return authentication exit code generated
     */
    public int getAuthExceptionCode() {
        return authExitCode;
    }

    // 2: zero length collection file, 3: collection file content could not be parsed
    private void setExceptionTitle(int type) {
        // These are the same numbers as PatchCategory.CATEGORY_ZERO_LENGTH and
        // CANT_PARSE_CATEGORY. Every other type leaves the title null.
        if (type == PatchCollection.COLLECTION_ZERO_LENGTH) {
            errorTitle =
            PatchCollection.I18N.getString("collection-zero-length-title");
        } else if (type == PatchCollection.CANT_PARSE_COLLECTION) {
            errorTitle =
            PatchCollection.I18N.getString("collection-content-error-title");
        }
    }

    /**
     * Returns the title associated with this error generated
     *
     * @return title associated with this error generated
     */
    public String getExceptionTitle() {
        return errorTitle;
    }
}
