package sdktest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.android.vending.billing.PlayStoreStandIn;
import com.android.vending.billing.PurchaseActivity;
import com.mimetra.sdk.inappbilling.InAppBillingManager;
import com.mimetra.sdk.platform.Game37SDK;
import com.netease.ntunisdk.base.OrderInfo;
import com.sylavik.sdk.R;
import com.sylavik.sdk.business.ThirdPaymentCallBack;
import com.sylavik.sdk.ui.AwardActivity;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import standin.server.SdkHostServer;

/** checkOrder through Google Play, SKU details, the recharge dialog. */
public class BillingTest extends SdkTestCase {

	private static final String SKU = "gem_pack_small";
	private final List<OrderInfo> done = new ArrayList<OrderInfo>();

	@Before
	public void listen() {
		// The listener is registered before each test, so every reported order lands in done in
		// the order it was reported. SKU is offered in the store at $0.99.
		channel.setOrderListener(o -> done.add(o), 1);
		PlayStoreStandIn.addProduct(SKU, "$0.99", "Small pack");
	}

	private static OrderInfo order(String sku) {
		OrderInfo o = new OrderInfo(sku);
		o.setProductCurrentPrice(0.99f);
		o.setCount(60);
		o.setOrderId("cp-" + sku);
		return o;
	}

	/**
	 * Remembers how many orders were reported, starts this one, and waits until one more arrives.
	 * It then checks that the new entry is the same object before returning its status.
	 */
	private int check(OrderInfo o) throws Exception {
		int n = done.size();
		channel.ntCheckOrder(o);
		until(() -> done.size() > n);
		assertSame(o, done.get(n));
		return o.getOrderStatus();
	}

	/** The store pays; the manager checks with this key only when checkWithIt. */
	private void payingStore(boolean checkWithIt) throws Exception {
		// Makes a fresh 2048-bit RSA pair on each call, and the store signs purchases with its
		// private key. Only when checkWithIt is true does the billing manager get the matching
		// public key, as Base64 of its X.509 encoding.
		KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
		g.initialize(2048);
		KeyPair k = g.generateKeyPair();
		PlayStoreStandIn.payWith(k.getPrivate());
		if (checkWithIt) {
			InAppBillingManager.getInstance().initialize(game, Arrays.asList(SKU),
					Base64.getEncoder().encodeToString(k.getPublic().getEncoded()));
		}
	}

	private Map<String, Object> skuDetails(List<String> skus) {
		final List<Map<String, Object>> got = new ArrayList<Map<String, Object>>();
		Game37SDK.getInstance().sqSDKrequestGoogleSkuDetails(skus, p -> got.add(p));
		// The callback must have run before sqSDKrequestGoogleSkuDetails returns, or got.get(0)
		// fails. Status 1 is what a successful lookup reports.
		assertEquals(1, got.get(0).get(Game37SDK.STATUSCODE));
		return got.get(0);
	}

	@Test
	public void purchaseScreenUnpaidByDefaultEndsInStatus3() throws Exception {
		login("");
		channel.ntCheckOrder(order(SKU));
		until(() -> android.top() instanceof PurchaseActivity);
		assertTrue(android.top().getIntent().getStringExtra("developerPayload").startsWith("ord"));
		until(() -> done.size() == 1);
		assertEquals(3, done.get(0).getOrderStatus());
		// A store that was not told to pay leaves the purchase unowned, and the order ends with
		// status 3.
		assertFalse(PlayStoreStandIn.isOwned(SKU));
	}

	@Test
	public void paidPurchaseIsCheckedPaidAtTheServerAndConsumed() throws Exception {
		payingStore(true);
		login("");
		assertEquals(2, check(order(SKU)));
		List<String> consumed = PlayStoreStandIn.getConsumedPurchases();
		assertEquals(1, consumed.size());
		JSONObject purchase = new JSONObject(consumed.get(0));
		assertEquals(SKU, purchase.getString("productId"));
		// Consumption frees the SKU again, and the server has marked the purchase's developer
		// payload as paid.
		assertTrue(SdkHostServer.isPaid(purchase.getString("developerPayload")));
		assertFalse(PlayStoreStandIn.isOwned(SKU));
	}

	@Test
	public void placeholderKeyFailsThePurchaseCheck() throws Exception {
		payingStore(false);
		login("");
		// The manager never receives this key, so the store's signature fails the check. The order
		// ends with status 3, and the purchase stays owned and unconsumed.
		assertEquals(3, check(order(SKU)));
		assertTrue(PlayStoreStandIn.isOwned(SKU));
		assertTrue(PlayStoreStandIn.getConsumedPurchases().isEmpty());
	}

	@Test
	public void resultsForOtherRequestCodesAreIgnored() throws Exception {
		login("");
		channel.ntCheckOrder(order(SKU));
		until(() -> android.top() instanceof PurchaseActivity);
		// Only request code 110 belongs to the purchase flow: 111 leaves the order pending, and
		// 110 ends it.
		channel.sdkOnActivityResult(111, Activity.RESULT_CANCELED, null);
		assertTrue(done.isEmpty());
		channel.sdkOnActivityResult(110, Activity.RESULT_CANCELED, null);
		assertEquals(1, done.size());
		// the purchase screen's own result now comes for a purchase already over
		until(() -> android.top() == game);
		assertEquals(1, done.size());
	}

	@Test
	public void orderRefusedByTheStoreEndsInStatus3WithoutPurchaseScreen() throws Exception {
		login("");
		// A server with another secret refuses the order before any purchase screen starts. The
		// finally block restores SECRET for later tests.
		SdkHostServer.start("another-secret");
		try {
			assertEquals(3, check(order(SKU)));
		} finally {
			SdkHostServer.start(SECRET);
		}
		assertTrue(shadowOf(game).getNextStartedActivityForResult() == null);
	}

	@Test
	public void secondOrderWhileOneIsPendingIsRefusedAndTheFirstStillEnds() throws Exception {
		login("");
		OrderInfo first = order(SKU), second = order("gem_pack_large");
		channel.ntCheckOrder(first);
		channel.ntCheckOrder(second);
		until(() -> done.size() >= 2);
		// The second order is refused at once and reported first. The pending order still ends
		// afterwards, with status 3.
		assertEquals(Arrays.asList(second, first), done);
		assertEquals(3, first.getOrderStatus());
	}

	@Test
	public void notLoggedInNothingHappens() throws Exception {
		// Without a login the order is dropped, not queued. Running the main looper and logging in
		// afterwards still reports nothing.
		channel.ntCheckOrder(order(SKU));
		shadowOf(Looper.getMainLooper()).idle();
		login("");
		assertTrue(done.isEmpty());
	}

	@Test
	public void skuDetailsOfTheCataloguedSkusOnly() throws Exception {
		List<?> details = (List<?>) skuDetails(Arrays.asList(SKU, "unknown_sku"))
				.get(Game37SDK.SKUDETAILS);
		assertEquals(1, details.size());
		Map<?, ?> d = (Map<?, ?>) details.get(0);
		assertEquals(SKU, d.get("productId"));
		assertEquals("$0.99", d.get("price"));
	}

	@Test
	public void initGivesTheGamesItemListToTheManager() throws Exception {
		PlayStoreStandIn.addProduct("gem_pack_large", "$9.99", "Large pack");
		PlayStoreStandIn.addProduct("other_game_sku", "$1.99", "Other");
		// An empty list falls back to the item list given at init. Here that list holds SKU and
		// gem_pack_large but not other_game_sku.
		List<?> details = (List<?>) skuDetails(new ArrayList<String>()).get(Game37SDK.SKUDETAILS);
		assertEquals(2, details.size());
		assertEquals("gem_pack_large", ((Map<?, ?>) details.get(1)).get("productId"));
	}

	/** Third-party payment on: the first order buys straight away, the next one asks. */
	private Dialog rechargeDialog(OrderInfo o) throws Exception {
		SdkHostServer.setThirdPartyPayment(true);
		login("");
		assertEquals(3, check(order(SKU)));
		SharedPreferences sp = game.getSharedPreferences("UpgradeAppBillingCache", 0);
		// The third-party flag can appear only after the first order is reported. The helper waits
		// for it before placing the order that should bring up the dialog.
		until(() -> sp.getBoolean(ThirdPaymentCallBack.THIRDPARTPAYMENTKEY, false));
		channel.ntCheckOrder(o);
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		// The dialog holds the second order back, so only the first order has been reported.
		assertEquals(1, done.size());
		return d;
	}

	@Test
	public void rechargeDialogGooglePlayButtonBuysTheCachedPurchase() throws Exception {
		OrderInfo o = order(SKU);
		Dialog d = rechargeDialog(o);
		payingStore(true);
		d.findViewById(R.id.dialog_btn_bottom).performClick();
		assertFalse(d.isShowing());
		until(() -> done.size() == 2);
		assertSame(o, done.get(1));
		assertEquals(2, o.getOrderStatus());
		assertEquals(1, PlayStoreStandIn.getConsumedPurchases().size());
	}

	@Test
	public void rechargeDialogTopButtonOpensTheThirdPartyPaymentPage() throws Exception {
		Dialog d = rechargeDialog(order(SKU));
		d.findViewById(R.id.dialog_btn_top).performClick();
		assertFalse(d.isShowing());
		Intent i = shadowOf(game).getNextStartedActivity();
		assertEquals(AwardActivity.class.getName(), i.getComponent().getClassName());
		AwardActivity page = Robolectric.buildActivity(AwardActivity.class, i).setup().get();
		String url = shadowOf((WebView) page.findViewById(R.id.webview_content)).getLastLoadedUrl();
		assertTrue(url, url.startsWith("https://store.sdkhost.example/en/third_pay?"));
		// The page address carries the logged-in user's id as userId.
		assertTrue(url, url.contains("userId=" + channel.getLoginUid()));
	}

	@Test
	public void rechargeDialogKeyPressCancels() throws Exception {
		OrderInfo o = order(SKU);
		Dialog d = rechargeDialog(o);
		d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(d.isShowing());
		assertEquals(2, done.size());
		assertSame(o, done.get(1));
		// The back key cancels the dialog and reports the held order with status 3.
		assertEquals(3, o.getOrderStatus());
	}
}
