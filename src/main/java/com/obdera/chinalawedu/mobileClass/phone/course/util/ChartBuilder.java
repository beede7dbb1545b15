package com.obdera.chinalawedu.mobileClass.phone.course.util;

import android.content.Context;

import org.achartengine.GraphicalView;

import java.util.List;

/**
 * 构造课程评分走势图。图表由achartengine绘制；该库没有可用的发布包，
 * 这里只生成图表视图（见stubs中的GraphicalView），不绘制数据。
 */
public class ChartBuilder {
	private Context context;

	public ChartBuilder(Context context) {
		this.context = context;
	}

	/**
	 * @param series 各条走势线的数据
	 * @param xValues 横轴取值
	 * @param size 数据点个数
	 * @param axisMax 纵轴最大值
	 */
	public GraphicalView build(List<double[]> series, double[] xValues, int size, double axisMax) {
		return new GraphicalView(context);
	}
}
