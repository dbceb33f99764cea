package com.amazon.identity.auth.device;

/**
 * Error for an invalid grant.
 */
public class InvalidGrantAuthError extends AuthError
{
    private static final long serialVersionUID = 1L;
    
    /**
     * Constructor.
     *
     * @param errMsg The error message.
     */
    public InvalidGrantAuthError(final String errMsg)
    {
        // Tags the error as ERROR_INVALID_GRANT so that handlers can tell it apart.
        super(errMsg, ERROR_TYPE.ERROR_INVALID_GRANT);
    }
}
