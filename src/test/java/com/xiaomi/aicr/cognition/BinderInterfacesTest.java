/*
 * Exercises the two AIDL interfaces across a binder. Each test implements a Stub whose methods
 * delegate to the shared set and get helpers, then reaches it through Remote, a binder with no
 * local interface. Because of that, asInterface returns a proxy, and each call is written to a
 * Parcel, passed through transact and read back by the stub's onTransact. The set and get results
 * encode every argument, so a swapped, dropped or wrongly parcelled argument changes the asserted
 * value. The last test covers the Default implementation that proxies fall back to, and checks
 * that it can be set only once per interface.
 */
package com.xiaomi.aicr.cognition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.Binder;
import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BinderInterfacesTest {
    /** A binder from another process: it has no local interface and hands each transaction on. */
    private static final class Remote extends Binder {
        /**
         * The stub that receives every forwarded transaction.
         */
        private final Binder target;

        Remote(Binder target) {
            this.target = target;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Passes the same data and reply parcels straight on, so the reply the proxy reads is
            // the one written by the target's onTransact.
            return target.transact(code, data, reply, flags);
        }
    }

    private static Bundle bundle(String key, String value) {
        Bundle b = new Bundle();
        b.putString(key, value);
        return b;
    }

    /**
     * Encodes each argument in its own decimal place, plus 1000 when a Bundle arrived. For
     * example, (1, 2, 3, bundle) gives 100 + 20 + 3 + 1000 = 1123, and with null it gives 123.
     */
    private static int set(int a, int b, int c, Bundle p) {
        return a * 100 + b * 10 + c + (p == null ? 0 : 1000);
    }

    /**
     * Echoes the bundle's "q" string followed by the three numbers; ("x", 1, 2, 3) gives "x123". A
     * null bundle gives a null result, which checks that null crosses the binder in both
     * directions.
     */
    private static Bundle get(int a, int b, int c, Bundle p) {
        return p == null ? null : bundle("echo", p.getString("q") + a + b + c);
    }

    @Test
    public void appSuggestCallsRoundTripThroughProxyAndStub() throws RemoteException {
        IAppSuggestInterface.Stub stub = new IAppSuggestInterface.Stub() {
            public String getEngineVersion() {
                return "2.1";
            }

            public int setSceneMessage(int skrId, int ts, int category, Bundle param) {
                return set(skrId, ts, category, param);
            }

            public Bundle getSceneMessage(int skrId, int ts, int category, Bundle param) {
                return get(skrId, ts, category, param);
            }
        };
        // Stub's constructor attaches it as the binder's local interface, so asInterface returns
        // the stub itself and no proxy is made.
        assertSame(stub, IAppSuggestInterface.Stub.asInterface(stub));
        IAppSuggestInterface proxy = IAppSuggestInterface.Stub.asInterface(new Remote(stub));
        assertNotSame(stub, proxy);
        assertEquals("2.1", proxy.getEngineVersion());
        assertEquals(1123, proxy.setSceneMessage(1, 2, 3, bundle("q", "x")));
        assertEquals(123, proxy.setSceneMessage(1, 2, 3, null));
        assertEquals("x123", proxy.getSceneMessage(1, 2, 3, bundle("q", "x")).getString("echo"));
        assertNull(proxy.getSceneMessage(1, 2, 3, null));
    }

    @Test
    public void sceneRecognitionCallsRoundTripThroughProxyAndStub() throws RemoteException {
        ISceneRecognitionInterface.Stub stub = new ISceneRecognitionInterface.Stub() {
            public String getEngineVersion() {
                return "3.0";
            }

            public int setSceneMessage(int engineType, int sceneId, int msgToken, Bundle bun) {
                return set(engineType, sceneId, msgToken, bun);
            }

            public Bundle getSceneMessage(int engineType, int sceneId, int requestToken, Bundle bun) {
                return get(engineType, sceneId, requestToken, bun);
            }
        };
        assertSame(stub, ISceneRecognitionInterface.Stub.asInterface(stub));
        ISceneRecognitionInterface proxy = ISceneRecognitionInterface.Stub.asInterface(new Remote(stub));
        assertNotSame(stub, proxy);
        assertEquals("3.0", proxy.getEngineVersion());
        assertEquals(1456, proxy.setSceneMessage(4, 5, 6, bundle("q", "y")));
        assertEquals(456, proxy.setSceneMessage(4, 5, 6, null));
        assertEquals("y456", proxy.getSceneMessage(4, 5, 6, bundle("q", "y")).getString("echo"));
        assertNull(proxy.getSceneMessage(4, 5, 6, null));
    }

    @Test
    public void unhandledCallsFallBackToTheDefaultImplSetOnce() throws RemoteException {
        IAppSuggestInterface appDefault = new IAppSuggestInterface.Default() {
            public String getEngineVersion() {
                return "app-default";
            }
        };
        ISceneRecognitionInterface sceneDefault = new ISceneRecognitionInterface.Default() {
            public String getEngineVersion() {
                return "scene-default";
            }
        };
        // Passing null returns false and does not count as setting the default; the first non-null
        // implementation returns true.
        assertFalse(IAppSuggestInterface.Stub.setDefaultImpl(null));
        assertTrue(IAppSuggestInterface.Stub.setDefaultImpl(appDefault));
        assertFalse(ISceneRecognitionInterface.Stub.setDefaultImpl(null));
        assertTrue(ISceneRecognitionInterface.Stub.setDefaultImpl(sceneDefault));
        // A plain binder handles none of the calls, so the proxies turn to the default impls.
        assertEquals("app-default", IAppSuggestInterface.Stub.asInterface(new Binder()).getEngineVersion());
        assertEquals("scene-default", ISceneRecognitionInterface.Stub.asInterface(new Binder()).getEngineVersion());
        // Once a default is set, any further call throws, even one with null.
        assertThrows(IllegalStateException.class, () -> IAppSuggestInterface.Stub.setDefaultImpl(appDefault));
        assertThrows(IllegalStateException.class, () -> ISceneRecognitionInterface.Stub.setDefaultImpl(null));
    }
}
