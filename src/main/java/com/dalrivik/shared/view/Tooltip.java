/*
 * Callback contract whose single method handles a click that shows a tip.
 */
package com.dalrivik.shared.view;

public interface Tooltip {
	public void onShowTipClick();
}
