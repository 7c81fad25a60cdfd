/*
 * Stand-in for Play Billing, which this desktop build does not have: the player is always unpaid,
 * and the premium upgrade is offered but can't be bought here.
 */
package com.aldaren.bubblebreaker.desktop;

import com.aldaren.bubblebreaker.android.interfaces.IInAppBilling;

public class PlayBilling implements IInAppBilling {
	@Override
	public void queryPremium() {
		System.out.println("Play Billing: no billing service here, the player is unpaid");
	}

	@Override
	public boolean isPremiumUser() {
		return false;
	}

	@Override
	public void showUpgradeAlertDialog() {
		System.out.println("Play Billing: upgrade offered, product " + ID_PREMIUM_UPGRADE);
	}

	@Override
	public void purchasePremium() {
		System.out.println("Play Billing: " + ID_PREMIUM_UPGRADE + " can't be bought here, the player stays unpaid");
	}
}
