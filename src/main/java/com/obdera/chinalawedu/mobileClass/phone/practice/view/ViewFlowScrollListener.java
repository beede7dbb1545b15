/*
 * Extends ViewFlow's listener with callbacks for scroll changes and for being attached to a
 * ViewFlow.
 */
package com.obdera.chinalawedu.mobileClass.phone.practice.view;

public interface ViewFlowScrollListener extends ViewFlow.ViewFlowListener{
	
		public void onScrollChanged(int h, int v, int oldh, int oldv);

		public void onFlowAttached(ViewFlow viewFlow);

}
