/*
 * Indicator contract bound to a ViewFlow and told of its scrolls.
 */
package com.mr.Aser.view;

public interface FlowIndicator extends ViewFlow.ViewSwitchListener {

	public void setViewFlow(ViewFlow view);

	public void onScrolled(int h, int v, int oldh, int oldv);
}
