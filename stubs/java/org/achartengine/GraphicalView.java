/*
 * Stand-in for achartengine's chart view org.achartengine.GraphicalView (achartengine is not
 * served by any registry). The chart renderer is not rebuilt: this is a plain, empty View that the
 * report screen can add to its layout and attach a touch listener to.
 */
package org.achartengine;

import android.content.Context;
import android.view.View;

public class GraphicalView extends View {

	public GraphicalView(Context context) {
		super(context);
	}
}
