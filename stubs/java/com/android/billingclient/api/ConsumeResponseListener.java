// Stand-in for Google Play Billing (not rebuilt): a listener the app implements.
package com.android.billingclient.api;

import java.util.List;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
