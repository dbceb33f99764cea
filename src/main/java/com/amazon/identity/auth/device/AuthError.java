/*
 * Exception for a failed sign-in that carries an ERROR_TYPE, invalid grant or invalid token, fixed
 * at construction so a catcher can branch on getType.
 */
package com.amazon.identity.auth.device;

/**
 * A sign-in failure and its type.
 */
public class AuthError extends Exception
{
    private static final long serialVersionUID = 1L;
    
    public enum ERROR_TYPE
    {
        ERROR_INVALID_GRANT,
        ERROR_INVALID_TOKEN
    }
    
    private final ERROR_TYPE type;
    
    public AuthError(final String errMsg, final ERROR_TYPE type)
    {
        super(errMsg);
        this.type = type;
    }
    
    public ERROR_TYPE getType()
    {
        return type;
    }
}
