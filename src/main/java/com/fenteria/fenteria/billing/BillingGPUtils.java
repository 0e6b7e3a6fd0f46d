/*
 * Runs one Google Play in-app purchase for the SDK, with all state held in static fields. init
 * creates a BillingManager and registers an order listener on the platform singleton. Code 43 from
 * the platform stores the order number and signature in orderNoMap, queries details for the SKU
 * set by setSkuGas, and launches the purchase flow for the matching item. UpdateListener then
 * receives the results: it adds Google's purchase data to orderNoMap, consumes each purchase, and
 * on a successful consume passes the map to payGooglePay. init must run before any other method,
 * and failures report callback code 8 to the platform.
 */
package com.fenteria.fenteria.billing;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.fenteria.fenteria.richsdk.FenteRiaSDKOrderListener;
import com.fenteria.fenteria.richsdk.FenteRiaSDKPlatform;
import com.fenteria.fenteria.utils.BasicParametersUtils;
import com.fenteria.fenteria.utils.MLog;
import com.fenteria.fenteria.utils.NewDialogUtils;
import com.fenteria.fenteria.utils.RSAUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BillingGPUtils {
   /**
    * Holds the single product id placed in the query list and matched against the returned
    * details; setSkuGas must set it before code 43 arrives.
    */
   private static String SKU_GAS = "";
    private static BillingManager mBillingManager;
    private static Activity activity;
    /**
     * A single instance receives every purchase and consume event from the manager created in
     * init.
     */
    private static UpdateListener mUpdateListener = new UpdateListener();
    private static String orderId;
    /**
     * Collects order data across the flow: orderNo and orderSign from the platform order, then
     * entrySignData, signature and orderNoGoogle from the purchase. The same map is reused for
     * each order, so an earlier order's entries stay until they are overwritten.
     */
    private static Map<String,String> orderNoMap = new HashMap<>();

    /**
     * Must run before querySkuDetails, destroy or any purchase event, because those use activity
     * and mBillingManager directly. Building the BillingManager starts its service connection at
     * once.
     */
    public static void init(final Activity ac) {
        activity = ac;
        mBillingManager = new BillingManager(activity, mUpdateListener);
        MLog.e("mBillingManager:" + (mBillingManager != null));

        FenteRiaSDKPlatform.getInstance().setListener(new FenteRiaSDKOrderListener() {
            @Override
            public void onCallBack(final int code, Map<String, String> map) {
                switch (code) {
                    // Code 43 shows the progress dialog and then starts the SKU query. An
                    // exception while reading the order map or starting the query leads to the
                    // destroyDialog teardown.
                    case 43:
                        NewDialogUtils.setNewDialog();
                        try {
                            orderId = map.get("orderId");
                            orderNoMap.put("orderNo",orderId);
                            orderNoMap.put("orderSign",map.get("orderSign"));
                            MLog.e("orderNoMap:"+orderNoMap.size());
                            querySkuDetails();
                        } catch (Exception e) {
                            FenteRiaSDKPlatform.getInstance().setCallBack(8, null);
                            destroyDialog();
                        }
                        break;
                    // Code 44 reports code 8 and ends the billing connection, but does not dismiss
                    // the dialog.
                    case 44:
                        FenteRiaSDKPlatform.getInstance().setCallBack(8, null);
                        destroy();
                        break;
                }
            }
        });
    }

    public static void setSkuGas(String skuGas){
        SKU_GAS = skuGas;
    }

    /**
     * This is the shared failure path: dismiss the progress dialog, report code 8 to the platform,
     * then end the billing connection.
     */
    public static void destroyDialog() {
        NewDialogUtils.dismissNewDialog();
        FenteRiaSDKPlatform.getInstance().setCallBack(8, null);
        destroy();
    }

    /**
     * BillingManager.destroy ends the connection only if the client reports ready.
     */
    public static void destroy() {
        mBillingManager.destroy();
    }

    public static void querySkuDetails() {
        long time = System.currentTimeMillis();
        MLog.e("querySkuDetails() got subscriptions and inApp SKU details lists for: " + (System.currentTimeMillis() - time) + "ms");

        // A finishing activity cannot host the purchase UI, so no query is made and code 8 is
        // reported instead.
        if (activity != null && !activity.isFinishing()) {
            MLog.e("!activity.isFinishing()");
            List<String> skuList = new ArrayList<>();
            skuList.add(SKU_GAS);
            MLog.e("SKU_GAS" + skuList.size());
            MLog.e("BillingManager:" + (mBillingManager != null));

            // The request goes through the manager's executeServiceRequest, so it runs now if
            // connected or after a reconnect. The callback below may therefore arrive after this
            // method has returned.
            mBillingManager.querySkuDetailsAsync(BillingClient.SkuType.INAPP, skuList,
                    new SkuDetailsResponseListener() {
                        @Override
                        public void onSkuDetailsResponse(BillingResult result, List<SkuDetails> skuDetailsList) {
                            MLog.e("onSkuDetailsResponse:" + result.getResponseCode());
                            // A non-OK response only dismisses the dialog and logs. No callback
                            // code is reported on this branch.
                            if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                                NewDialogUtils.dismissNewDialog();
                                MLog.e("Unsuccessful query for type: " + BillingClient.SkuType.INAPP +
                                        ". Error code: " + result.getResponseCode());
                            } else if (skuDetailsList != null
                                    && skuDetailsList.size() > 0
                            ) {
                                // Each returned entry whose SKU equals SKU_GAS launches a purchase
                                // flow; other entries are ignored.
                                for (SkuDetails skuDetail : skuDetailsList) {
                                    if (SKU_GAS.equals(skuDetail.getSku()))
                                    {
                                        MLog.e("SkuDetails: " + skuDetail.getSku() + ":" + skuDetail.getTitle());
                                        initiatePurchase(skuDetail);
                                    }
                                }

                            } else {
                                // An OK response with a null or empty list ends here, and
                                // displayAnErrorIfNeeded reports code 8 when the activity is still
                                // alive.
                                NewDialogUtils.dismissNewDialog();
                                displayAnErrorIfNeeded();
                            }
                        }
                    });
        } else {
            NewDialogUtils.dismissNewDialog();
            MLog.e("activity.isFinishing()");
            FenteRiaSDKPlatform.getInstance().setCallBack(8, null);
        }

    }

    /**
     * Picks a log message from the manager's last setup response code. BILLING_UNAVAILABLE and
     * other non-OK codes point at billing setup, while OK means setup worked but no SKU came back.
     * Code 8 is reported only while the activity is alive.
     */
    private static void displayAnErrorIfNeeded() {
        if (activity != null && !activity.isFinishing()) {
            int billingResponseCode = mBillingManager.getBillingClientResponseCode();
            MLog.e("billingResponseCode:" + billingResponseCode);
            if (billingResponseCode != BillingClient.BillingResponseCode.OK) {
                switch (billingResponseCode) {
                    case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
                        MLog.e("無法使用帳單。確保您的Google Play應用設置正確。");
                        break;
                    default:
                        MLog.e("無法使用帳單。請檢查您的設備。");
                }
            } else {
                MLog.e("我們發現要顯示的任何SKU,檢查您的互聯網連接並確保您的Google Developer Console設置正確。");
            }

            FenteRiaSDKPlatform.getInstance().setCallBack(8, null);
        } else {
            MLog.e("No need to show an error - activity is finishing already");
        }
    }

    private static void initiatePurchase(SkuDetails skuDetails) {
        mBillingManager.initiatePurchaseFlow(skuDetails);
    }

    /**
     * Continues the order flow that querySkuDetails started, using events forwarded by
     * BillingManager.
     */
    private static class UpdateListener implements BillingManager.BillingUpdatesListener {

        @Override
        public void onBillingClientSetupFinished() {
            MLog.e("onBillingClientSetupFinished");
        }


        @Override
        public void onConsumeFinished(String token, @BillingClient.BillingResponseCode int result) {
            MLog.e("Consumption finished. Purchase token: " + token + ", result: " + result);
            if (result == BillingClient.BillingResponseCode.OK) {
                MLog.e("Consumption finished. BillingClient.BillingResponse.OK: " + SKU_GAS + ", result: " + result);
                FenteRiaSDKPlatform.getInstance().payGooglePay(orderNoMap);
            } else {
                NewDialogUtils.dismissNewDialog();
            }
        }

        @Override
        public void onPurchasesUpdated(BillingResult responseCode, List<Purchase> purchases) {

            // On OK, each purchase's original JSON is encrypted with
            // BasicParametersUtils.publicKeyStr and stored with its signature and Google order id
            // before it is consumed. The keys are fixed, so a later purchase in the list
            // overwrites an earlier one's entries.
            if (responseCode.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                NewDialogUtils.setNewDialog();
                for (Purchase purchase : purchases) {
                    MLog.e("Purchase:" + purchase.getDeveloperPayload() + ":" + purchase.getSignature() + ":" + purchase.getOriginalJson());
                    MLog.e("PurchaseDeveloperPayload:" + orderId);
                    if (orderNoMap != null) {
                        byte[] encryPublicData = RSAUtil.encryPublicData(purchase.getOriginalJson(), BasicParametersUtils.publicKeyStr);
                        // new String(byte[]) decodes the encrypted bytes with the platform default
                        // charset.
                        String entrySignData = new String(encryPublicData);
                        orderNoMap.put("entrySignData", entrySignData);
                        orderNoMap.put("signature", purchase.getSignature());
                        orderNoMap.put("orderNoGoogle", purchase.getOrderId());
                    }
                    // Consumption answers through onConsumeFinished; consumeAsync skips any token
                    // it has already scheduled.
                    mBillingManager.consumeAsync(purchase.getPurchaseToken());
                }
            } else if (responseCode.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                // Both cancellation and any other code take the destroyDialog teardown path.
                MLog.e("onPurchasesUpdated() - user cancelled the purchase flow - skipping");
                destroyDialog();
            } else {
                MLog.e("onPurchasesUpdated() got unknown resultCode: " + responseCode.getResponseCode());
                destroyDialog();
            }
        }

    }
}
