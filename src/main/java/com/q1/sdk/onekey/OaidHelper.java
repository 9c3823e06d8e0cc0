/*
 * Starts the device-identifier SDK through MdidSdkHelper and passes the OAID, VAID and AAID it
 * reports to an IdCallback. initOaid calls initMiitSdk, which uses Class.forName to check which
 * listener interface is present. It tries the com.bun.miitmdid.core package before
 * com.bun.supplier and registers a matching listener with InitSdk. The ids arrive later in the
 * listener, not as the return value; initOaid only logs the returned code, which is -1 when both
 * attempts throw.
 */
package com.q1.sdk.onekey;

import android.content.Context;
import android.util.Log;

import com.bun.miitmdid.core.IIdentifierListener;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.supplier.IdSupplier;

public class OaidHelper {
    private IdCallback callback;

    public OaidHelper(IdCallback callback){
        this.callback = callback;
    }
    public interface IdCallback{
        void onIdsAvailable(String oaid, String vaid, String aaid);
    }

    // Tries the 1.0.10 MSA SDK first and falls back to the 1.0.13 package layout.
    private int initMiitSdk(Context context) {
        // An exception anywhere in this block, including one from InitSdk itself, moves on to the
        // second package.
        try{
            Class.forName("com.bun.miitmdid.core.IIdentifierListener");
            Log.d("MiitHelper","移动安全联盟1.0.10");
            return MdidSdkHelper.InitSdk(context, true, new IIdentifierListener() {
                @Override
                public void OnSupport(boolean isSupport, IdSupplier _supplier) {
                    // A null supplier ends the call without reaching the callback.
                    if (_supplier == null) {
                        return;
                    }
                    String oaid = _supplier.getOAID();
                    String vaid = _supplier.getVAID();
                    String aaid = _supplier.getAAID();
                    Log.d("MiitHelper","oaid: "+oaid);
                    _supplier.shutDown();
                    // The callback is optional; with a null callback the ids are read and only the
                    // OAID is logged.
                    if(callback!=null){
                        callback.onIdsAvailable(oaid,vaid,aaid);
                    }
                }
            });
        } catch (Exception ex){
            try{
                Class.forName("com.bun.supplier.IIdentifierListener");
                Log.d("MiitHelper","移动安全联盟1.0.13");
                return MdidSdkHelper.InitSdk(context, true, new com.bun.supplier.IIdentifierListener() {
                    @Override
                    public void OnSupport(boolean isSupport, com.bun.supplier.IdSupplier _supplier) {
                        if (_supplier == null) {
                            return;
                        }
                        String oaid = _supplier.getOAID();
                        String vaid = _supplier.getVAID();
                        String aaid = _supplier.getAAID();
                        Log.d("MiitHelper","oaid: "+oaid);
                        if(callback!=null){
                            callback.onIdsAvailable(oaid,vaid,aaid);
                        }
                    }
                });
            } catch (Exception e ){
                // Reached only when the second lookup or registration also throws.
                return -1;
            }
        }

    }

    public void initOaid(Context applicationContext) {
        int result = initMiitSdk(applicationContext);
        Log.d(getClass().getSimpleName(), "return value: " + result);
    }
}
