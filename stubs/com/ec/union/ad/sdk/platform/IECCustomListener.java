// Stand-in for the EC union ad SDK (not served by any registry): the remote settings callbacks.
package com.ec.union.ad.sdk.platform;

public interface IECCustomListener {
    void onSuccess(String data);

    void onFail(String reason);
}
