/*
 * Wraps the Play BillingClient for one activity. The constructor builds the client with itself as
 * purchases listener, connects, and on success queries purchases the user already owns. Each
 * request (SKU query, purchase launch, consume, owned-purchase query) is wrapped in a Runnable and
 * passed to executeServiceRequest. That method runs the request at once while mIsServiceConnected
 * is true, and otherwise reconnects and runs it from the setup callback. Purchase results go to
 * onPurchasesUpdated, which keeps only signature-verified purchases in mPurchases and forwards
 * that list to the BillingUpdatesListener; consume results go to the same listener.
 */
package com.fenteria.fenteria.billing;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.fenteria.fenteria.richsdk.FenteRiaSDKPlatform;
import com.fenteria.fenteria.utils.MLog;
import com.fenteria.fenteria.utils.NewDialogUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BillingManager implements PurchasesUpdatedListener {
    private static final String TAG = "BillingManager";
    /**
     * Value held by mBillingClientResponseCode until the first setup callback overwrites it.
     */
    public static final int BILLING_MANAGER_NOT_INITIALIZED = -1;


    private BillingClient mBillingClient;

    private final Activity mActivity;
    /**
     * Set true on an OK setup and false on disconnect. executeServiceRequest reads it to choose
     * between running a request now and reconnecting first.
     */
    private boolean mIsServiceConnected;
    private final BillingUpdatesListener mBillingUpdatesListener;
    /**
     * Tokens already handed to consumeAsync. The set is created lazily and never cleared, so each
     * token is consumed at most once per manager.
     */
    private Set<String> mTokensToBeConsumed;
    /**
     * Verified purchases added by handlePurchase. The list is cleared only in
     * onQueryPurchasesFinished, so after the initial query, purchases from later flows accumulate
     * and the whole list is passed to the listener each time.
     */
    private final List<Purchase> mPurchases = new ArrayList<>();
    /**
     * Response code of the last setup attempt, read through getBillingClientResponseCode to choose
     * an error message.
     */
    @BillingClient.BillingResponseCode
    private int mBillingClientResponseCode = BILLING_MANAGER_NOT_INITIALIZED;

    /**
     * Owner callbacks: setup completion, purchase updates carrying the verified list, and consume
     * results as bare response codes.
     */
    public interface BillingUpdatesListener {
        void onBillingClientSetupFinished();

        void onPurchasesUpdated(BillingResult responseCode, List<Purchase> purchases);

        void onConsumeFinished(String token, @BillingClient.BillingResponseCode int result);

    }

    public interface ServiceConnectedListener {
        void onServiceConnected(@BillingClient.BillingResponseCode int resultCode);
    }


    /**
     * Base64 public key passed to Security.verifyPurchase for every purchase signature check.
     */
    private static final String BASE_64_ENCODED_PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA7MqNYcBPfEfS0xvX2EHNM1l2mL3TsqTaFJ8ib2hBvzkUr08K3sYWM0HgMArzWRZRlM6h0Ode8w3RdxvcmZFt/MAK167BEttUdLEYkEcPnkx/dMvFlCmwAjpCI6L1q3B6Rfqa/wG+7a0cWuN4VnK49sBRt+DgYgoTCWOExZDi3ZFiMgkSkriINQ2jwDFk/oz5XeSx6Wl5IcXEBzndwx0+7R+JjbCxG0bcNgUdIQtY23ksmFdc6Yw3OTrTDB8UQNHuvkweRYFL06uXlCKcpvBbCzDSZvuh8dFkwwE7B1oJu7Xf93pNndsBNgHZarssxulxzM0wqvvpSSuMkZ9CgNF63QIDAQAB";


    public BillingManager(Activity activity, final BillingUpdatesListener updatesListener) {
        MLog.e(TAG, "Creating Billing client.");
        mActivity = activity;
        mBillingUpdatesListener = updatesListener;
        // setListener(this) routes results of launchBillingFlow back to onPurchasesUpdated in this
        // class.
        mBillingClient = BillingClient.newBuilder(mActivity).enablePendingPurchases().setListener(this).build();
        MLog.e(TAG, "Starting setup.");
        // 在初始化BillingClient后立即开始设置连接。
        startServiceConnection(new Runnable() {
            @Override
            public void run() {
                // Runs only after an OK setup: it notifies the owner, then loads purchases already
                // owned through the same request path.
                mBillingUpdatesListener.onBillingClientSetupFinished();
                MLog.e(TAG, "Setup successful. Querying inventory.");
                queryPurchases();
            }
        });
    }



    /**
     * Reached from the Play library after a purchase flow and from onQueryPurchasesFinished. On OK
     * each purchase goes through handlePurchase. Every branch then calls the listener with
     * mPurchases, not the raw list, so it sees only purchases that passed verification.
     */
    @Override
    public void onPurchasesUpdated(BillingResult responseCode, @Nullable List<Purchase> purchases) {
        if (responseCode.getResponseCode() == BillingClient.BillingResponseCode.OK) {

            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
        } else if (responseCode.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            MLog.e(TAG, "onPurchasesUpdated() - user cancelled the purchase flow - skipping");
            NewDialogUtils.dismissNewDialog();
        } else {
            MLog.e(TAG, "onPurchasesUpdated() got unknown resultCode: " + responseCode.getResponseCode());
            NewDialogUtils.dismissNewDialog();
        }
        mBillingUpdatesListener.onPurchasesUpdated(responseCode, mPurchases);
    }

    /**
     * The launch is deferred through executeServiceRequest, and its outcome arrives later in
     * onPurchasesUpdated, not here.
     */
    public void initiatePurchaseFlow(final SkuDetails skuDetails) {

        Runnable purchaseFlowRequest = new Runnable() {
            @Override
            public void run() {
                MLog.e(TAG, "Launching in-app purchase flow. Replace old SKU? " + skuDetails.getTitle());
                BillingFlowParams purchaseParams = BillingFlowParams.newBuilder()
                        .setDeveloperId("12345")
                        .setSkuDetails(skuDetails).build();
                mBillingClient.launchBillingFlow(mActivity, purchaseParams);
            }
        };

        executeServiceRequest(purchaseFlowRequest);
    }

    public Context getContext() {
        return mActivity;
    }

    /**
     * Ends the connection and drops the client only when it reports ready; otherwise the client is
     * left untouched.
     */
    public void destroy() {
        Log.d(TAG, "Destroying the manager.");

        if (mBillingClient != null && mBillingClient.isReady()) {
            mBillingClient.endConnection();
            mBillingClient = null;
        }
    }

    /**
     * The library's response is passed unchanged to the caller's listener; this wrapper only logs
     * the code. The query list and type are captured, so they must not change before the request
     * runs.
     */
    public void querySkuDetailsAsync(final @BillingClient.SkuType String itemType, final List<String> skuList,
                                     final SkuDetailsResponseListener listener) {
        MLog.e("BillingManager:querySkuDetailsAsync:"+(listener!=null)+":"+mIsServiceConnected);
        Runnable queryRequest = new Runnable() {
            @Override
            public void run() {
                MLog.e("BillingManager:Query the purchase async:" + skuList.size()+itemType);
                SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                params.setSkusList(skuList).setType(itemType);

                mBillingClient.querySkuDetailsAsync(params.build(),
                        new SkuDetailsResponseListener() {
                            @Override
                            public void onSkuDetailsResponse(BillingResult result,
                                                             List<SkuDetails> skuDetailsList) {
                                MLog.e("BillingManager:onSkuDetailsResponse:"+result.getResponseCode());
                                listener.onSkuDetailsResponse(result, skuDetailsList);
                            }
                        }
                );
            }
        };

        executeServiceRequest(queryRequest);

    }

    /**
     * Removes duplicate tokens. The first call creates the set, and a token already in it returns
     * early with the dialog dismissed. For example, consuming token A twice: the first call
     * creates the set and adds A; the second finds A and returns without consuming.
     */
    public void consumeAsync(final String purchaseToken) {
        // 如果相同的购买令牌已经安排过消耗，那么不要再次消耗它
        if (mTokensToBeConsumed == null) {
            mTokensToBeConsumed = new HashSet<>();
        } else if (mTokensToBeConsumed.contains(purchaseToken)) {
            NewDialogUtils.dismissNewDialog();
            MLog.e("Token was already scheduled to be consumed - skipping...");
            return;
        }
        mTokensToBeConsumed.add(purchaseToken);
        MLog.e("TokensToBeConsumed：" + purchaseToken);
        final ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build();

        final ConsumeResponseListener onConsumeListener = new ConsumeResponseListener() {

            @Override
            public void onConsumeResponse(BillingResult result, String purchaseToken) {
                // Only the response code is forwarded, so the owner cannot tell the kinds of
                // failure apart beyond that integer.
                mBillingUpdatesListener.onConsumeFinished(purchaseToken, result.getResponseCode());
            }
        };


        Runnable consumeRequest = new Runnable() {
            @Override
            public void run() {
                mBillingClient.consumeAsync(consumeParams, onConsumeListener);

            }
        };

        executeServiceRequest(consumeRequest);
    }


    @BillingClient.BillingResponseCode
    public int getBillingClientResponseCode() {
        return mBillingClientResponseCode;
    }


    /**
     * A purchase whose signature fails verification is dropped and never reaches mPurchases or the
     * owner. verifyValidSignature can also throw instead of returning.
     */
    private void handlePurchase(Purchase purchase) {
        if (!verifyValidSignature(purchase.getOriginalJson(), purchase.getSignature())) {
            NewDialogUtils.dismissNewDialog();
            Log.i(TAG, "Got a purchase: " + purchase + "; but signature is bad. Skipping...");
            return;
        }

        Log.d(TAG, "Got a verified purchase: " + purchase);

        mPurchases.add(purchase);
    }


    /**
     * Ignores results that arrive after destroy has nulled the client, and any non-OK query.
     * Otherwise it replaces mPurchases with the queried purchases by sending them through
     * onPurchasesUpdated.
     */
    private void onQueryPurchasesFinished(Purchase.PurchasesResult result) {
        // Have we been disposed of in the meantime? If so, or bad result code, then quit
        if (mBillingClient == null || result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            Log.w(TAG, "Billing client was null or result code (" + result.getResponseCode()
                    + ") was bad - quitting");
            return;
        }

        Log.d(TAG, "Query inventory was successful.");

        // Update the purchases inventory with new list of purchases
        mPurchases.clear();
        onPurchasesUpdated(result.getBillingResult(), result.getPurchasesList());

    }


    /**
     * Needs a connected client. Only an OK result counts as supported; any other code is logged
     * and treated as unsupported.
     */
    public boolean areSubscriptionsSupported() {
        BillingResult billingResult = mBillingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS);
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            Log.w(TAG, "areSubscriptionsSupported() got an error response: " + billingResult);
        }
        return billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK;
    }

    /**
     * 查询已经购买的物品（应用内商品，以及支持时的订阅）。
     */
    public void queryPurchases() {
        // Queries in-app purchases first. When subscriptions are supported and their query
        // succeeds, it appends those purchases to the in-app list, then passes the combined result
        // to onQueryPurchasesFinished.
        Runnable queryToExecute = new Runnable() {
            @Override
            public void run() {
                long time = System.currentTimeMillis();
                Purchase.PurchasesResult purchasesResult
                        = mBillingClient.queryPurchases(BillingClient.SkuType.INAPP);
                Log.i(TAG, "Querying purchases elapsed time: " + (System.currentTimeMillis() - time)
                        + "ms");
                // If there are subscriptions supported, we add subscription rows as well
                if (areSubscriptionsSupported()) {
                    Purchase.PurchasesResult subscriptionResult
                            = mBillingClient.queryPurchases(BillingClient.SkuType.SUBS);
                    Log.i(TAG, "Querying purchases and subscriptions elapsed time: " + (System.currentTimeMillis() - time) + "ms");
                    Log.i(TAG, "Querying subscriptions result code: "
                            + subscriptionResult.getResponseCode()
                            + " res: " + subscriptionResult.getPurchasesList().size()
                    );

                    if (subscriptionResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        // Appends to the list held by the in-app result. The merged purchases are
                        // therefore judged by the in-app response code.
                        purchasesResult.getPurchasesList().addAll(
                                subscriptionResult.getPurchasesList());
                    } else {
                        Log.e(TAG, "Got an error response trying to query subscription purchases");
                    }
                } else if (purchasesResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    Log.i(TAG, "Skipped subscription purchases query since they are not supported");
                } else {
                    Log.w(TAG, "queryPurchases() got an error response code: " +
                            purchasesResult.getResponseCode());
                }
                onQueryPurchasesFinished(purchasesResult);
            }
        };
        executeServiceRequest(queryToExecute);
    }

    /**
     * executeOnSuccess runs only on OK. A failed setup dismisses the dialog, reports code 8 and
     * drops the pending request. The code is stored in mBillingClientResponseCode after either
     * branch.
     */
    public void startServiceConnection(final Runnable executeOnSuccess) {
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            @SuppressLint("WrongConstant")
            public void onBillingSetupFinished(final BillingResult result) {

                MLog.e("Setup finished. Response code: " + result.getResponseCode());

                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    mIsServiceConnected = true;
                    if (executeOnSuccess != null) {
                        executeOnSuccess.run();
                    }
                } else {
                    NewDialogUtils.dismissNewDialog();
                    FenteRiaSDKPlatform.getInstance().setCallBack(8, null);
                }
                mBillingClientResponseCode = result.getResponseCode();


            }

            @Override
            public void onBillingServiceDisconnected() {

                // Only clears the flag; the next executeServiceRequest reconnects lazily.
                mIsServiceConnected = false;
            }
        });
    }

    /**
     * Passing a request as the success Runnable of startServiceConnection makes it run exactly
     * when the reconnect succeeds, and not at all when it fails.
     */
    private void executeServiceRequest(Runnable runnable) {
        if (mIsServiceConnected) {
            runnable.run();
        } else {
            // If billing service was disconnected,重新连接它
            // 连接成功后再执行runnable。
            startServiceConnection(runnable);
        }
    }

    /**
     * 使用密钥验证购买交易处理签名。
     *
     * @param signedData Signed data from purchase receipt
     * @param signature  Signature of the data
     */
    private boolean verifyValidSignature(String signedData, String signature) {

        // Throws, rather than returning false, if the key constant still contains the
        // CONSTRUCT_YOUR marker.
        if (BASE_64_ENCODED_PUBLIC_KEY.contains("CONSTRUCT_YOUR")) {
            NewDialogUtils.dismissNewDialog();
            throw new RuntimeException("Please update your app's public key at: "
                    + "BASE_64_ENCODED_PUBLIC_KEY");
        }

        // An IOException during verification counts as an invalid signature: the dialog is
        // dismissed and false is returned.
        try {

            return Security.verifyPurchase(BASE_64_ENCODED_PUBLIC_KEY, signedData, signature);

        } catch (IOException e) {
            Log.e(TAG, "Got an exception trying to validate a purchase: " + e);
            NewDialogUtils.dismissNewDialog();
            return false;
        }
    }
}
