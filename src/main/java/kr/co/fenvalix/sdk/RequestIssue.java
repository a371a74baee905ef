/*
 * Request body for issuing a key, sent with a fixed extra version of 4.
 */
package kr.co.fenvalix.sdk;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import kr.co.fenvalix.api.KeyStoreHelper;

// Body
final class RequestIssue
{
    @Expose
    @SerializedName("extra_version")
    private int Version = 4;
    @Expose
    @SerializedName("publickey")
    private String PublicKey;
    @Expose
    @SerializedName("mobilekey_token")
    private String MobileToken;
    {
        // Runs before the constructor body, so KeyStoreHelper must already be initialized, as
        // DoorLockSdkCore does when it is created.
        PublicKey = KeyStoreHelper.getInstance().getPublicKey();
    }

    RequestIssue(String mobileToken)
    {
        MobileToken = mobileToken;
    }
}
