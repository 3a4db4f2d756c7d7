// Stand-in for the EC union ad SDK (not served by any registry): there is no ad platform here, so
// the app's remote settings are the whole text of the file named by the system property ec.custom.data.
package com.ec.union.ecu.pub;

import android.app.Activity;

import com.ec.union.ad.sdk.platform.IECCustomListener;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class ECUnionSDK {

    public static void requestCustomData(Activity activity, IECCustomListener listener) {
        String path = System.getProperty("ec.custom.data");
        if (path == null) {
            listener.onFail("no settings file: the system property ec.custom.data is not set");
            return;
        }
        String data;
        try {
            data = new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
        } catch (IOException e) {
            listener.onFail("cannot read " + path + ": " + e);
            return;
        }
        listener.onSuccess(data);
    }
}
