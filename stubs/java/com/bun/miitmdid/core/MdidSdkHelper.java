// Stand-in for the MSA (Mobile Security Alliance) device-id service: answers through the listener
// with this device's OAID, VAID and AAID.
package com.bun.miitmdid.core;

import android.content.Context;

import java.util.UUID;

public class MdidSdkHelper {

    /**
     * The stand-in device's ids: made once per process, so they stay the same while it runs. A test
     * may set its own before the SDK asks.
     */
    public static volatile String oaid = UUID.randomUUID().toString();
    public static volatile String vaid = UUID.randomUUID().toString();
    public static volatile String aaid = UUID.randomUUID().toString();

    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        listener.OnSupport(true, new com.bun.miitmdid.supplier.IdSupplier() {
            @Override
            public String getOAID() {
                return oaid;
            }

            @Override
            public String getVAID() {
                return vaid;
            }

            @Override
            public String getAAID() {
                return aaid;
            }

            @Override
            public void shutDown() {
            }
        });
        return 0;
    }

    public static int InitSdk(Context context, boolean isLogOn, com.bun.supplier.IIdentifierListener listener) {
        listener.OnSupport(true, new com.bun.supplier.IdSupplier() {
            @Override
            public String getOAID() {
                return oaid;
            }

            @Override
            public String getVAID() {
                return vaid;
            }

            @Override
            public String getAAID() {
                return aaid;
            }
        });
        return 0;
    }
}
