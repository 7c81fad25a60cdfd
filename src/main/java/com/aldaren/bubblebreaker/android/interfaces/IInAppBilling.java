/*
 * The premium upgrade purchase: its product id, the store's reserved test ids, and calls to query,
 * check, prompt for and buy premium.
 */
package com.aldaren.bubblebreaker.android.interfaces;

public interface IInAppBilling
{
	String ID_PREMIUM_UPGRADE = "premium_upgrade";
	String TEST_ID_CANCELED = "android.test.canceled";
	String TEST_ID_ITEM_UNAVAILABLE = "android.test.item_unavailable";
	String TEST_ID_PURCHASED = "android.test.purchased";
	String TEST_ID_REFUNDED = "android.test.refunded";
	
	void queryPremium();
	boolean isPremiumUser();

	void showUpgradeAlertDialog();
	void purchasePremium();
}
