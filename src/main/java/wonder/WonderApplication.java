/*
 * Prepares the process: attachBaseContext installs MultiDex once the base context is attached, and
 * onCreate logs, calls DexBridge before super.onCreate, then initialises WCommercialSDK with the
 * application.
 */
package wonder;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.example.ad_lib.sdk.WCommercialSDK;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public class WonderApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // 解决方法数过多的问题
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        Logger.d("SafeDK|SafeDK: App> Lwonder/WonderApplication;->onCreate()V");
        DexBridge.appClassOnCreateBefore(this);
        super.onCreate();
        //广告sdk初始化
        WCommercialSDK.INSTANCE.init(this);

    }
}
