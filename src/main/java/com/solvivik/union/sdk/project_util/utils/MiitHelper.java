/*
 * Acts as the MdidSdkHelper identifier listener and copies the OAID that the supplier returns into
 * OAIDUtil.oaid. CallFromReflect starts the SDK with this object as its listener. getDeviceIds
 * goes through DirectCall, which returns 0 without starting the SDK. getInstance returns a lazily
 * built shared instance created without a listener.
 */
package com.solvivik.union.sdk.project_util.utils;

import android.content.Context;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

public class MiitHelper implements IIdentifierListener {
    private OAIDListener _listener;
    private static volatile MiitHelper instance = null;

    public MiitHelper(OAIDListener listener) {
        this._listener = listener;
    }

    public MiitHelper() {
    }

    public int CallFromReflect(Context cxt) {
        return MdidSdkHelper.InitSdk(cxt, true, this);
    }

    private int  DirectCall(Context cxt) {
        return 0;
    }

    /**
     * isSupport is not checked. A null supplier leaves OAIDUtil.oaid unchanged, so it keeps its
     * previous value, which starts as an empty string.
     */
    @Override
    public void OnSupport(boolean isSupport, IdSupplier _supplier) {
        if (_supplier != null) {

            String oaid = _supplier.getOAID();
            OAIDUtil.oaid = oaid;
        }
    }

    public void getDeviceIds(Context cxt) {
        long timeStart = System.currentTimeMillis();
        int errCode = 0;
        errCode = DirectCall(cxt);

        long timeEnd = System.currentTimeMillis();
        long duration = timeEnd - timeStart;
    }

    /**
     * The instance field is volatile, so this double-checked lock never exposes a partly built
     * instance to another thread.
     */
    public static MiitHelper getInstance() {
        if (instance == null) {
            synchronized (MiitHelper.class) {
                if (instance == null) {
                    instance = new MiitHelper();
                }
            }
        }
        return instance;
    }
}
