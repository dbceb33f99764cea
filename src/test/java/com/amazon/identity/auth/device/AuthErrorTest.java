/*
 * Checks that the invalid grant and invalid token errors report their own ERROR_TYPE, and that
 * DeviceInfo can be built from the Robolectric application.
 */
package com.amazon.identity.auth.device;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AuthErrorTest
{
    @Test
    public void signInPiecesCarryTheirErrorTypeAndReadTheDevice() throws AuthError
    {
        assertEquals(AuthError.ERROR_TYPE.ERROR_INVALID_GRANT, new InvalidGrantAuthError("grant").getType());
        assertEquals(AuthError.ERROR_TYPE.ERROR_INVALID_TOKEN, new InvalidTokenAuthError("token").getType());
        // No assertion follows: the test fails only if the constructor throws.
        new DeviceInfo(RuntimeEnvironment.getApplication());
    }
}
