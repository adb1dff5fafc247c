/*
 * Checks that KeyPermissionInvoke.auth reaches its native method through reflection under
 * Robolectric.
 */
package cn.com.talvevo.android.ida.util.pki.cipher.lib;

import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.InvocationTargetException;

@RunWith(RobolectricTestRunner.class)
public class KeyPermissionInvokeTest {

    /** auth reaches the binding's private native method; on the JVM its library is missing. */
    @Test
    public void authCallsTheNativeMethod() {
        InvocationTargetException e = assertThrows(InvocationTargetException.class,
                () -> KeyPermissionInvoke.auth(RuntimeEnvironment.getApplication(), "v", "SetPackageName", 1));
        // The message prints the cause; any other cause, such as a missing method, fails the test.
        assertTrue(String.valueOf(e.getCause()), e.getCause() instanceof UnsatisfiedLinkError);
    }
}
