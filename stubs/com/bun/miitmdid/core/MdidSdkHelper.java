// Stand-in for the device-id (OAID) helper library's MdidSdkHelper: answers asynchronously (code
// 1008614) on the main looper with an OAID made once per install and kept in the app's prefs.
package com.bun.miitmdid.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

import java.util.UUID;

public class MdidSdkHelper {
    public static int InitSdk(Context context, boolean isLogOn, final IIdentifierListener listener) {
        SharedPreferences prefs = context.getSharedPreferences("mdid_standin", Context.MODE_PRIVATE);
        String saved = prefs.getString("oaid", null);
        if (saved == null) {
            saved = UUID.randomUUID().toString();
            prefs.edit().putString("oaid", saved).apply();
        }
        final String oaid = saved;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.OnSupport(true, new IdSupplier() {
                    @Override
                    public String getOAID() {
                        return oaid;
                    }
                });
            }
        });
        return 1008614;
    }
}
