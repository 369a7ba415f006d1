/*
 * Client-side facade for a cognition engine plugin that is reached through the AiCR core service.
 * The constructors fix which version of the common plugin to request: "V1" when no capabilities
 * are given, otherwise the highest version that PLUGIN_MAP lists for the requested capabilities.
 * When the core service arrives, registerPlugin first checks and fetches each requested capability
 * plugin, then fetches the common plugin and wraps its binder as mCognitionEngineProxy, reporting
 * the outcome through the CognitionServiceConnection. Each instance method that calls the engine
 * tests that proxy first; if the proxy is absent or the call throws RemoteException, the method
 * logs and returns a fallback. unregisterPlugin clears the proxy and reports the disconnection.
 */
package com.xiaomi.aicr.cognition;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.xiaomi.aicr.IAiCrCoreService;
import com.xiaomi.aicr.common.ManagerBase;
import com.xiaomi.aicr.common.SmartLog;
import com.xiaomi.aicr.constant.Constants;
import com.xiaomi.aicr.constant.ResultCode;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

public class CognitionManager extends ManagerBase {
    private static final String TAG = "CognitiveManager";
    private static final String DESC = "com.xiaomi.aicr.cognition.ICognitionEngineInterface";
    /**
     * The version requested for the common DESC plugin in registerPlugin. It is fixed when the
     * manager is constructed.
     */
    private final String mCommonPluginVersion;
    //指定的插件能力
    private final int[] mCapability;
    /**
     * Supplies the package name for isSupport and the context for the capability checks in
     * registerPlugin.
     */
    public Context mContext;
    /**
     * Null until registerPlugin obtains the common plugin with status OK, and null again after
     * unregisterPlugin. Every engine call tests it before use.
     */
    private ICognitionEngineInterface mCognitionEngineProxy;

    /**
     * Create Cognition Manager object
     *
     * @param ctx     Application Context
     * @param connect Service connect callback
     */
    public CognitionManager(Context ctx, CognitionServiceConnection connect) {
        super(ctx, connect);
        this.mContext = ctx;
        this.mCommonPluginVersion = "V1";
        // A null capability array makes registerPlugin skip the capability plugins and fetch only
        // the common one.
        this.mCapability = null;
    }

    public CognitionManager(Context ctx, CognitionServiceConnection connect, int[] capability) {
        super(ctx, connect);
        this.mContext = ctx;
        this.mCapability = capability;
        // capability must be non-null, and each ID must have a PLUGIN_MAP entry, or
        // initCommonPluginVersion throws NullPointerException out of this constructor.
        this.mCommonPluginVersion = initCommonPluginVersion(capability);
    }

    /**
     * Calls the hidden SystemProperties.getBoolean through reflection to read
     * "persist.sys.gps.polaris", defaulting to false. Any reflection failure is printed and also
     * yields false.
     */
    private static boolean getBooleanSystemProperties() {
        try {
            Class<?> spClazz = Class.forName("android.os.SystemProperties");
            Method method = spClazz.getDeclaredMethod("getBoolean", String.class, boolean.class);
            return (boolean) method.invoke(null, "persist.sys.gps.polaris", false);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException | ClassNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static String getSDKVersion() {
        return "1.0.0";
    }

    /**
     * Picks the greatest third-field version by String.compareTo, starting from "V0". For example,
     * capabilities mapped to "V1" and "V2" give "V2", and an empty array gives "V0".
     */
    private String initCommonPluginVersion(final int[] capability) {
        String resultVersion = "V0";
        for (int capa : capability) {
            String pluginVersion = Objects.requireNonNull(Constants.PLUGIN_MAP.get
                (capa))[2];
            if (resultVersion.compareTo(pluginVersion) < 0) {
                resultVersion = pluginVersion;
            }
        }
        return resultVersion;
    }

    public static boolean isSupport(Context context) {
        // Static check that the common engine plugin is available at version "V1", usable before
        // any manager is created.
        return ManagerBase.isSupport(context, DESC, "V1");
    }

    /**
     * 判断是否支持指定的能力
     *
     * @param context 当前上下文
     * @param override 能力列表
     */
    public static boolean isSupportCapability(Context context, final int[] override) {
        // An empty array returns true. Each entry must have exactly three strings: a capability
        // plugin descriptor, its version, and the common plugin version, which is checked against
        // DESC.
        for (int cap : override) {
            String[] ret = Constants.PLUGIN_MAP.get(cap);
            if (ret == null || ret.length != 3 || !ManagerBase.isSupport(context, ret[0], ret[1])
                || !ManagerBase.isSupport(context, DESC, ret[2])) {
                return false;
            }
        }
        return true;
    }

    /**
     * 判断北极星版本是否可用
     *
     * @param context 当前上下文
     * @return 可用的话返回true，不可用返回false
     */
    public static boolean isSupportPolaris(Context context) {
        return getBooleanSystemProperties();
    }

    public List<Integer> getCapabilityIdList(int category) {
        // Returns null, not an empty list, when there is no proxy or the remote call fails.
        // Otherwise the engine's int array is boxed into a List.
        if (mCognitionEngineProxy == null) {
            SmartLog.e(TAG, "getCapabilityIdList: " + ResultCode.RESULT_SERVICE_CONNECT_FAILED.getMsg());
            return null;
        }
        try {
            return Arrays.stream(mCognitionEngineProxy.getCapabilityIdList(category)).boxed().collect(Collectors.toList());
        } catch (RemoteException e) {
            SmartLog.e(TAG, "getCapabilityIdList: ", e);
            return null;
        }
    }

    public String getCapabilityName(int category, int capabilityId) {
        if (mCognitionEngineProxy == null) {
            SmartLog.e(TAG, "getCapabilityName: " + ResultCode.RESULT_SERVICE_CONNECT_FAILED.getMsg());
            // Failure yields the four-character string "null", not a null reference. If the remote
            // call throws, name keeps that value.
            return "null";
        }
        String name = "null";
        try {
            name = mCognitionEngineProxy.getCapabilityName(category, capabilityId);
        } catch (RemoteException e) {
            SmartLog.e(TAG, "getCapabilityName: ", e);
        }
        return name;
    }

    public List<Integer> getDomainIdList() {
        if (mCognitionEngineProxy == null) {
            SmartLog.e(TAG, "getDomainIdList: " + ResultCode.RESULT_SERVICE_CONNECT_FAILED.getMsg());
            return null;
        }
        try {
            // Same contract as getCapabilityIdList: null on failure, otherwise a boxed copy of the
            // engine's array.
            return Arrays.stream(mCognitionEngineProxy.getDomainIdList())
                .boxed().collect(Collectors.toList());
        } catch (RemoteException e) {
            SmartLog.e(TAG, "getDomainIdList: ", e);
            return null;
        }
    }

    public String getDomainName(int domainId) {
        if (mCognitionEngineProxy == null) {
            SmartLog.e(TAG, "getDomainName: " + ResultCode.RESULT_SERVICE_CONNECT_FAILED.getMsg());
            return "null";
        }
        String name = "null";
        try {
            name = mCognitionEngineProxy.getDomainName(domainId);
        } catch (RemoteException e) {
            SmartLog.e(TAG, "getDomainName: ", e);
        }
        return name;
    }

    public String getEngineVersion() {
        if (mCognitionEngineProxy == null) {
            SmartLog.e(TAG, "getEngineVersion: " + ResultCode.RESULT_SERVICE_CONNECT_FAILED.getMsg());
            return "null";
        }
        try {
            return mCognitionEngineProxy.getEngineVersion();
        } catch (RemoteException e) {
            SmartLog.e(TAG, "getEngineVersion: ", e);
        }
        return "null";
    }

    public Bundle getSceneMessage(int category, int skrId, int ts, Bundle param) {
        Bundle bundle = new Bundle();
        // Without a proxy or on RemoteException the caller gets an empty Bundle. On success the
        // engine's result is returned as is, which may be null.
        if (mCognitionEngineProxy == null) {
            SmartLog.e(TAG, "getSceneMessage: " + ResultCode.RESULT_SERVICE_CONNECT_FAILED.getMsg());
            return bundle;
        }
        try {
            return mCognitionEngineProxy.getSceneMessage(category, skrId, ts, param);
        } catch (RemoteException e) {
            SmartLog.e(TAG, "query: ", e);
        }
        return bundle;
    }

    /**
     * Get input tag support status
     *
     * @param category     Classifier
     * @param capabilityId Capability id
     * @return status
     */
    public boolean isSupport(int category, int capabilityId) {
        if (mCognitionEngineProxy == null) {
            SmartLog.e(TAG, "support: " + ResultCode.RESULT_SERVICE_CONNECT_FAILED.getMsg());
            return false;
        }
        try {
            // The caller's package name is passed along so the engine answers for this
            // application.
            return mCognitionEngineProxy.isSupport(mContext.getPackageName(), category, capabilityId);
        } catch (RemoteException e) {
            SmartLog.e(TAG, "support: ", e);
        }
        // Service connection exception
        return false;
    }

    /**
     * Request appoint algorithm mode or all mode.
     *
     * @param category class
     * @param input Algorithm input
     * @param caller caller
     * @param param  Algorithm parameter
     * @return result
     */
    public int listen(int category, int[] input, String caller, Bundle param) {
        if (mCognitionEngineProxy == null) {
            SmartLog.e(TAG, "listen: " + ResultCode.RESULT_SERVICE_CONNECT_FAILED.getMsg());
            // RESULT_SERVICE_CONNECT_FAILED marks a missing proxy, while RESULT_UNKNOWN_ERROR
            // below marks a remote failure, so callers can tell the two apart.
            return ResultCode.RESULT_SERVICE_CONNECT_FAILED.getCode();
        }
        try {
            return mCognitionEngineProxy.listen(category, input, caller, param);
        } catch (RemoteException e) {
            SmartLog.e(TAG, "listen: ", e);
        }
        return ResultCode.RESULT_UNKNOWN_ERROR.getCode();
    }

    /**
     * Get algorithm calculation result
     *
     * @param param Algorithm parameter.
     * @return result
     */
    public Bundle query(Bundle param) {
        Bundle bundle = new Bundle();
        // query signals failure inside the returned Bundle under the "Status" key, rather than by
        // returning null.
        if (mCognitionEngineProxy == null) {
            ResultCode result = ResultCode.RESULT_SERVICE_CONNECT_FAILED;
            bundle.putInt("Status", result.getCode());
            SmartLog.e(TAG, "query: " + result.getMsg());
            return bundle;
        }
        try {
            return mCognitionEngineProxy.query(param);
        } catch (RemoteException e) {
            bundle.putInt("Status", ResultCode.RESULT_UNKNOWN_ERROR.getCode());
            SmartLog.e(TAG, "query: ", e);
        }
        return bundle;
    }

    /**
     * Get plugin interface callback.
     *
     * @param service System service
     */
    @Override
    protected void registerPlugin(IAiCrCoreService service) {
        SmartLog.i(TAG, "onBaseServiceConnected: ");
        try {
            // 指定了能力插件，首先获取指定的插件
            if (mCapability != null) {
                // Any unsupported capability aborts before any plugin is fetched, and onError
                // receives the ordinal of UNSUPPORTED_CAPABILITY.
                boolean spt = isSupportCapability(mContext, mCapability);
                if (!spt) {
                    int statusUnsupported = Constants.STATUS_DEFINE.UNSUPPORTED_CAPABILITY.ordinal();
                    mServiceConn.onError(statusUnsupported);
                    return;
                }
                for (int caps : mCapability) {
                    Bundle out = new Bundle();
                    // isSupportCapability has already rejected IDs without a PLUGIN_MAP entry, so
                    // this lookup finds one. desc[0] and desc[1] are the plugin descriptor and
                    // version.
                    String[] desc = Objects.requireNonNull(Constants.PLUGIN_MAP.get(caps));
                    service.getPluginBinder(this, super.toString(), desc[0],
                        desc[1], out);
                    int status = out.getInt("status");
                    // DOWNLOADING_FIRST_USE is only logged, and the loop moves on. Any other
                    // status except OK is reported through onError and ends registration before
                    // the common plugin is requested.
                    if (status == Constants.STATUS_DEFINE.DOWNLOADING_FIRST_USE.ordinal()) {
                        SmartLog.d(TAG, "first use downloading");
                    } else if (status != Constants.STATUS_DEFINE.OK.ordinal()) {
                        mServiceConn.onError(status);
                        return;
                    }
                }
            }
            // 获取通用插件
            Bundle bundle = new Bundle();
            IBinder pluginBinder = service.getPluginBinder(this, super.toString(), DESC,
                mCommonPluginVersion, bundle);
            int status = bundle.getInt("status");
            // If the common plugin is still downloading, the proxy stays null. connected then
            // becomes false and no connection callback fires.
            if (status == Constants.STATUS_DEFINE.DOWNLOADING_FIRST_USE.ordinal()) {
                SmartLog.d(TAG, "first use downloading");
            } else if (status == Constants.STATUS_DEFINE.OK.ordinal()) {
                mCognitionEngineProxy = ICognitionEngineInterface.Stub.asInterface(pluginBinder);
            } else {
                // 获取通用插件失败，直接返回失败错误码
                mServiceConn.onError(status);
                return;
            }
        } catch (RemoteException e) {
            // A remote failure reaches the caller as a failed service connection.
            e.printStackTrace();
            // The service-connect-failed code is reported, and connected is left unchanged.
            mServiceConn.onError(ResultCode.RESULT_SERVICE_CONNECT_FAILED.getCode());
            return;
        }
        // onServiceConnected fires only when a proxy was obtained, always with the OK ordinal.
        connected = mCognitionEngineProxy != null;
        if (connected) {
            mServiceConn.onServiceConnected(Constants.STATUS_DEFINE.OK.ordinal());
        }
    }

    public int setSceneMessage(int category, int skrId, int ts, Bundle param) {
        if (mCognitionEngineProxy == null) {
            ResultCode result = ResultCode.RESULT_SERVICE_CONNECT_FAILED;
            SmartLog.e(TAG, "unListen: " + result.getMsg());
            return result.getCode();
        }
        try {
            // category, skrId and ts are forwarded in that order. The return value is the engine's
            // code or one of the two ResultCode failures.
            return mCognitionEngineProxy.setSceneMessage(category, skrId, ts, param);
        } catch (RemoteException e) {
            SmartLog.e(TAG, "unListen: ", e);
        }
        return ResultCode.RESULT_UNKNOWN_ERROR.getCode();
    }

    /**
     * Release algorithm.
     *
     * @param category Class
     * @param input Algorithm input
     * @param caller Caller
     * @param param Algorithm parameter
     * @return result
     */
    public int unListen(int category, int[] input, String caller, Bundle param) {
        if (mCognitionEngineProxy == null) {
            ResultCode result = ResultCode.RESULT_SERVICE_CONNECT_FAILED;
            SmartLog.e(TAG, "unListen: " + result.getMsg());
            return result.getCode();
        }
        try {
            // Mirrors listen: a missing proxy gives the connect-failed code, and a RemoteException
            // gives the unknown-error code.
            return mCognitionEngineProxy.unListen(category, input, caller, param);
        } catch (RemoteException e) {
            SmartLog.e(TAG, "unListen: ", e);
        }
        return ResultCode.RESULT_UNKNOWN_ERROR.getCode();
    }

    @Override
    protected void unregisterPlugin() {
        SmartLog.d(TAG, "Service 断开连接");
        // After this, every engine method returns its fallback until registerPlugin obtains a new
        // proxy.
        mCognitionEngineProxy = null;
        connected = false;
        if (mServiceConn != null) {
            mServiceConn.onServiceDisconnected();
        }
    }
}
