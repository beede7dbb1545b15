/*
 * Covers the shop against the shared stub server, starting from the state that PracticeTest's
 * freshPhone sets up and the login that PracticeTest provides. The helpers open the catalogue from
 * the side menu, pick a course by its visible name, go to the bill and wait for the server's
 * price. Each test then checks both the screens and what the server recorded under account 10001:
 * orders, trades, balance and purchases. Screen lookups climb from a course's name to its row's
 * state view, because the catalogue rows are found by text.
 */
package com.obdera.chinalawedu.mobileClass.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.chinalawedu.mobileClass.phone.app.ui.CourseActivity;
import com.obdera.chinalawedu.mobileClass.phone.shopping.ui.ShoppingActivity;
import com.obdera.chinalawedu.mobileClass.phone.shopping.ui.ShoppingOrderActivity;

import org.json.JSONException;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/**
 * Shop: the catalogue with the bought course marked, the order the server prices, and payments that
 * never go through (payment stand-ins answer unpaid, the server refuses what the user can't pay).
 */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {

	static StubServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = StubServer.start();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/**
	 * A new PracticeTest instance is used only to run its freshPhone set-up before each test here.
	 */
	@Before
	public void freshPhone() {
		new PracticeTest().freshPhone();
	}

	@Test
	public void catalogueMarksTheBoughtCourseAndTheOrderShowsTheServersTotal() throws JSONException {
		ShoppingActivity shop = openShop(PracticeTest.login());
		assertEquals("已购买", state(shop, "刑法精讲班"));
		assertEquals("选购", state(shop, "民法精讲班"));
		assertEquals("去结算(0)", PracticeTest.text(shop, R.id.purchase_bottom_shop_pay));

		ShoppingOrderActivity order = order(shop, "民法精讲班");
		PracticeTest.assertShows(order, "民法精讲班");
		assertEquals("280元", PracticeTest.text(order, R.id.purchase_middle_order_layout_totalprice));
		assertEquals("0元", PracticeTest.text(order, R.id.purchase_middle_order_layout_cash));
		assertEquals("280元", PracticeTest.text(order, R.id.purchase_middle_order_layout_actualpay));
		assertEquals("支付宝支付", PracticeTest.text(order, R.id.purchase_bottom_taobao_pay));
		// The stub server records the priced order under 10001, and its first course id, 211, is
		// the course picked on the bill.
		assertEquals(280, server.orders.get("10001").getDouble("total"), 0.001);
		assertEquals("211", server.orders.get("10001").getJSONArray("courses").getString(0));
	}

	/** Alipay and UnionPay answer unpaid: no success is shown and the server sells nothing. */
	@Test
	public void payingByAlipayOrUnionPayLeavesTheCourseUnbought() throws JSONException {
		CourseActivity courses = PracticeTest.login();
		ShoppingOrderActivity order = order(openShop(courses), "民法精讲班");
		// The count before the tap is kept, so the trade at that index is the one this tap made.
		int before = server.trades.size();
		order.findViewById(R.id.purchase_bottom_taobao_pay).performClick();
		PracticeTest.waitFor("the Alipay trade", () -> server.trades.size() > before);
		assertEquals("alipay", server.trades.get(before).getString("way"));
		assertEquals("280", server.trades.get(before).getString("totalFee"));
		// Lets the Alipay answer arrive before UnionPay is tried on the same bill.
		AppDriver.settle(500);
		order.findViewById(R.id.btn_union_pay).performClick();
		AppDriver.settle(1000);

		assertNoPaySuccess();
		assertFalse(bought("211"));
		// The bill is closed and the shop reopened, so the course state is read from a freshly
		// loaded catalogue.
		order.finish();
		assertEquals("选购", state(openShop(courses), "民法精讲班"));
	}

	/** The study card the user has was used already: the server refuses it and the account stays empty. */
	@Test
	public void usedStudyCardIsRefused() throws JSONException {
		ShoppingOrderActivity order = order(openShop(PracticeTest.login()), "民法精讲班");
		order.findViewById(R.id.btn_study_card).performClick();
		AppDriver.settle(100);
		AlertDialog input = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("学习卡充值", Shadows.shadowOf(input).getTitle().toString());
		((EditText) Shadows.shadowOf(input).getView()).setText("8800001");
		input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The server's answer shows as a new alert dialog, so the test waits until the latest
		// dialog is no longer the input dialog.
		PracticeTest.waitFor("the server's answer", () -> ShadowAlertDialog.getLatestAlertDialog() != input);

		View message = Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
		assertEquals("该学习卡已使用", ((TextView) message).getText().toString());
		// The refused card leaves both the bill's cash line and the server's balance for 10001 at
		// zero.
		assertEquals("0元", PracticeTest.text(order, R.id.purchase_middle_order_layout_cash));
		assertEquals(0, server.balance("10001"), 0.001);
		assertFalse(bought("211"));
	}

	// ---- helpers ----

	/** The side menu's 购买课程 entry, with the catalogue loaded. */
	static ShoppingActivity openShop(CourseActivity courses) {
		// Menu entry 1 is expected to open the shop.
		PracticeTest.tapMenu(courses, 1);
		Activity shop = AppDriver.follow(3000);
		assertTrue(String.valueOf(shop), shop instanceof ShoppingActivity);
		// The catalogue loads from the server, so the test waits until a known course name appears
		// in the window.
		PracticeTest.waitFor("the catalogue", () -> PracticeTest.findText(shop.getWindow().getDecorView(), "民法精讲班") != null);
		return (ShoppingActivity) shop;
	}

	/** Picks a course, goes to the bill and waits for the server's price. */
	static ShoppingOrderActivity order(ShoppingActivity shop, String course) {
		// Tapping the state view selects the course, which changes its label and raises the
		// checkout count from 0 to 1.
		stateView(shop, course).performClick();
		assertEquals("已选", state(shop, course));
		assertEquals("去结算(1)", PracticeTest.text(shop, R.id.purchase_bottom_shop_pay));
		shop.findViewById(R.id.purchase_bottom_shop_pay).performClick();
		Activity order = AppDriver.follow(3000);
		assertTrue(String.valueOf(order), order instanceof ShoppingOrderActivity);
		// The pay label ends with the currency unit only after the server's price arrives, so that
		// suffix marks the order as loaded.
		PracticeTest.waitFor("the order", () -> PracticeTest.text(order, R.id.purchase_middle_order_layout_actualpay).endsWith("元"));
		return (ShoppingOrderActivity) order;
	}

	/**
	 * Starts at the view showing the course name and climbs parents until one contains the state
	 * view. It relies on some ancestor of that row holding the id.
	 */
	static View stateView(Activity shop, String course) {
		View row = PracticeTest.findText(shop.getWindow().getDecorView(), course);
		assertNotNull(course, row);
		while (row.findViewById(R.id.purchase_middle_exlv_item_course_state) == null) {
			row = (View) row.getParent();
		}
		return row.findViewById(R.id.purchase_middle_exlv_item_course_state);
	}

	static String state(Activity shop, String course) {
		// Settles first so that a label change from the last tap is visible before it is read.
		AppDriver.settle(100);
		return ((TextView) stateView(shop, course).findViewById(R.id.purchase_middle_exlv_item_payedtext)).getText().toString();
	}

	/**
	 * Checks every dialog shown so far, not only the latest one. Any alert whose title contains
	 * the success word fails the test, and a null title reads as "null" and passes.
	 */
	static void assertNoPaySuccess() {
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog instanceof AlertDialog) {
				CharSequence title = Shadows.shadowOf((AlertDialog) dialog).getTitle();
				assertFalse(String.valueOf(title), String.valueOf(title).contains("成功"));
			}
		}
	}

	/**
	 * Purchases are looked up on the server for account 10001 only.
	 */
	static boolean bought(String courseId) throws JSONException {
		return server.hasBought("10001", courseId);
	}
}
