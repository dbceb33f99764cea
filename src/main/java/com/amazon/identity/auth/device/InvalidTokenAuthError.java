package com.amazon.identity.auth.device;

/**
 * Exception for an invalid Token.
 */
public class InvalidTokenAuthError extends AuthError
{
	private static final long serialVersionUID = 1L;
	
	/**
	 * Constructor with just an error Message.
	 *
	 * @param errMsg The error message.
	 */
    public InvalidTokenAuthError(final String errMsg)
    {
        // Tags the error as ERROR_INVALID_TOKEN so that handlers can tell it apart.
        super(errMsg, ERROR_TYPE.ERROR_INVALID_TOKEN);
    }
}
