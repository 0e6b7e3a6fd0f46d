/*
 * Drives the payment flows on the game activity. Each test launches the activity, logs in as a
 * guest and calls Pay, then checks the requests the backend recorded, the log lines and the
 * messages sent to the game. The backend keeps every order unpaid until markPaid, so a payment
 * fails unless the test marks its order. Failures also update the rich_payfrequency setting, kept
 * as date|count|flag; the last tests set that value directly and drive it through setCallBack(8,
 * null).
 */
package com.fenteria.fenteria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.fenteria.backend.GameBackend;
import com.fenteria.fenteria.activity.PayResultActivity;
import com.fenteria.fenteria.richsdk.FenteRiaSDKPlatform;
import com.fenteria.fenteria.utils.MOtherUtils;
import com.fenteria.fenteria.utils.SPUtils;

import org.junit.Test;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class PayTest extends SdkTestBase {
    private static final String GP_GEM = "com.yuhui.adventure.gp.gem1";
    private static final String MC_GEM = "com.yuhui.adventure.mc.gem1";
    /**
     * The exact message the game receives on a failed payment; tests count how often it appears
     * rather than only looking for it.
     */
    private static final String FAILED = "VincentSDK.OnPayResult(faild)";

    private void payAndAwaitFailure(String productId) {
        // Counts the failures already sent before paying, so the wait ends only on a new one, even
        // when an earlier payment in the same test already failed.
        int failures = Collections.frequency(unity(), FAILED);
        // These arguments come back in the order request as extendInfo "3:99:1001:<productId>:7".
        // The backend takes 99 from the second field as the order amount.
        main.Pay(productId, "gem", 99, 3, 1001, 7);
        await(() -> Collections.frequency(unity(), FAILED) > failures);
    }

    @Test
    public void googlePlayPayUnpaidReportsFailure() {
        launch();
        String loginName = loginAsGuest();
        payAndAwaitFailure(GP_GEM);
        Map<String, String> order = backend.last("order/v2/getOrderNo");
        assertEquals("3:99:1001:" + GP_GEM + ":7", order.get("extendInfo"));
        assertEquals(loginName, order.get("loginName"));
        assertTrue(logged("orderNoMap:2"));
        assertTrue(logged("SkuDetails: " + GP_GEM));
        assertTrue(logged("Launching in-app purchase flow"));
        // One failure on today's date gives count 1 and flag 0.
        assertEquals(MOtherUtils.getCurrentDate() + "|1|0", SPUtils.getString("rich_payfrequency"));
        // The purchase flow was launched but nothing was bought, so no payment check reaches the
        // backend.
        assertNull(backend.last("order/v2/doGooglePay"));
    }

    @Test
    public void purchaseNotSignedByGoogleIsSkipped() throws Exception {
        launch();
        loginAsGuest();
        // The billing client hands back a purchase whose signature does not verify, so the SDK
        // must stop before reporting it to the backend or the game.
        BillingClient.setTestPurchase(new Purchase("{\"orderId\":\"GPA.1\",\"purchaseToken\":\"t1\"}", "c2lnbmF0dXJl"));
        main.Pay(GP_GEM, "gem", 99, 3, 1001, 7);
        awaitLog("signature is bad");
        assertNull(backend.last("order/v2/doGooglePay"));
        assertFalse(logged("msg:支付成功回调"));
    }

    @Test
    public void myCardPayReportsOnceWhenThePageCloses() {
        launch();
        loginAsGuest();
        main.Pay(MC_GEM, "gem", 99, 3, 1001, 7);
        // A product with the mc prefix opens the web payment page instead of the billing flow. The
        // page carries the order number the backend just issued.
        PayResultActivity page = open(PayResultActivity.class);
        String orderNo = backend.lastOrderNo();
        assertTrue(page.getIntent().getStringExtra("url").startsWith("https://www.mycard520.com.tw/MyCardPay/?authCode="));
        assertEquals(orderNo, page.getIntent().getStringExtra("orderNo"));
        // Closing the page while the order is unpaid makes the backend answer myCardPayDot with
        // code 200001. A single failure then goes to the game, and the failure count becomes 1.
        page.findViewById(R.id.btn_pay_close).performClick();
        awaitLog("msg:支付失败回调");
        assertEquals(orderNo, backend.last("order/mycard/myCardPayDot").get("orderNo"));
        assertTrue(page.isFinishing());
        assertEquals(1, Collections.frequency(unity(), FAILED));
        assertEquals(MOtherUtils.getCurrentDate() + "|1|0", SPUtils.getString("rich_payfrequency"));

        main.Pay(MC_GEM, "gem", 99, 3, 1001, 7);
        PayResultActivity paid = open(PayResultActivity.class);
        // Marking the order paid before the close makes the payment check answer result 1, amount
        // 99.0 and currency TWD. That answer produces the logged "purchase 99.0 TWD".
        backend.markPaid(backend.lastOrderNo());
        paid.findViewById(R.id.btn_pay_close).performClick();
        awaitLog("msg:支付成功回调");
        assertEquals(1, Collections.frequency(unity(), "VincentSDK.OnPayResult(success)"));
        assertTrue(logged("af_purchase"));
        assertTrue(logged("purchase 99.0 TWD"));
    }

    @Test
    public void payGooglePayReportsPaidOrderAndResendsOneThatFailed() throws Exception {
        launch();
        loginAsGuest();
        payAndAwaitFailure(GP_GEM);
        // The failed billing payment still left an order on the backend. Marking it paid lets the
        // direct payGooglePay report succeed.
        String orderNo = backend.lastOrderNo();
        backend.markPaid(orderNo);
        Map<String, String> map = new HashMap<>();
        map.put("orderNo", orderNo);
        map.put("orderNoGoogle", "GPA.0001");
        FenteRiaSDKPlatform.getInstance().payGooglePay(map);
        awaitLog("msg:支付成功回调");
        assertTrue(logged("af_purchase"));

        // Starting a backend and stopping it at once gives a URL with nothing listening. The next
        // report therefore fails, and the SDK keeps it in the saved pay list.
        GameBackend down = GameBackend.start();
        down.stop();
        SPUtils.putString("http_url", down.url());
        Map<String, String> unsent = new HashMap<>();
        unsent.put("orderNo", orderNo);
        unsent.put("orderNoGoogle", "GPA.0002");
        FenteRiaSDKPlatform.getInstance().payGooglePay(unsent);
        await(() -> SPUtils.getPayMapList().size() == 1);

        SPUtils.putString("http_url", backend.url());
        // Running init again against the live backend resends the saved report. The list empties,
        // and the last doGooglePay carries the second Google order id, not the first.
        FenteRiaSDKPlatform.getInstance().init(new HashMap<>());
        await(() -> SPUtils.getPayMapList().isEmpty());
        assertEquals("GPA.0002", backend.last("order/v2/doGooglePay").get("orderNoGoogle"));
    }

    @Test
    public void fifthFailureInADaySendsPaymentTips() {
        launch();
        String loginName = loginAsGuest();
        payAndAwaitFailure(GP_GEM);
        String today = MOtherUtils.getCurrentDate();
        // Records four failures for today, so the next failure is the fifth.
        SPUtils.putString("rich_payfrequency", today + "|4|0");
        payAndAwaitFailure(GP_GEM);
        // The fifth failure raises the count to 5, sets the flag to 1 and sends the payment tips
        // request.
        await(() -> (today + "|5|1").equals(SPUtils.getString("rich_payfrequency")));
        assertEquals(loginName, backend.last("order/v2/paymentTips").get("loginName"));
        assertEquals("pay_prompt_01", backend.last("order/v2/paymentTips").get("mTempCode"));
    }

    @Test
    public void failureCountRules() {
        launch();
        String today = MOtherUtils.getCurrentDate();
        FenteRiaSDKPlatform sdk = FenteRiaSDKPlatform.getInstance();

        // A count from another day is dropped, so this failure starts today's count at 1.
        SPUtils.putString("rich_payfrequency", "2000-01-01|3|0");
        sdk.setCallBack(8, null);
        assertEquals(today + "|1|0", SPUtils.getString("rich_payfrequency"));

        sdk.setCallBack(8, null);
        assertEquals(today + "|2|0", SPUtils.getString("rich_payfrequency"));

        // When the saved order belongs to a loginName other than the logged-in one, the failure is
        // not counted.
        SPUtils.putString("loginName", "me");
        SPUtils.putString("rich_orderInfo", "{\"loginName\":\"someone-else\"}");
        SPUtils.putString("rich_payfrequency", today + "|4|0");
        sdk.setCallBack(8, null);
        assertEquals(today + "|4|0", SPUtils.getString("rich_payfrequency"));

        // Once the flag is 1, further failures neither add to the count nor send the tips request
        // again.
        SPUtils.putString("rich_payfrequency", today + "|5|1");
        sdk.setCallBack(8, null);
        assertEquals(today + "|5|1", SPUtils.getString("rich_payfrequency"));
        assertNull(backend.last("order/v2/paymentTips"));
    }

    @Test
    public void unparsableSavedOrderDropsThePayList() {
        // The first saved entry's upMapStr is not JSON and the second one is. On launch the whole
        // list is cleared, and neither entry is resent.
        SPUtils.putString("payList", "[{\"orderNo\":\"GPA.9\",\"upMapStr\":\"not a map\"},"
                + "{\"orderNo\":\"GPA.10\",\"upMapStr\":\"{\\\"orderNo\\\":\\\"x\\\"}\"}]");
        launch();
        assertEquals("", SPUtils.getString("payList"));
        assertNull(backend.last("order/v2/doGooglePay"));
    }
}
