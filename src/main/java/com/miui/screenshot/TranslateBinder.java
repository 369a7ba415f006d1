package com.miui.screenshot;

import android.content.Context;
import android.os.Binder;
import android.os.Handler;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * What AiTranslateScreenshotService hands its clients: transaction 1 (start) or 4 (stop) reaches the
 * service's handler as the message of the same number. Holds the translator that message 1 attaches.
 */
public class TranslateBinder extends Binder {
    private final Handler handler;
    private TranslateController translator;

    public TranslateBinder(Context context, Handler handler, TranslateController translator) {
        this.handler = handler;
        this.translator = translator;
    }

    public void attachTranslator(TranslateController translator) {
        this.translator = translator;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code == 1 || code == 4) {
            handler.sendEmptyMessage(code);
            return true;
        }
        return super.onTransact(code, data, reply, flags);
    }
}
