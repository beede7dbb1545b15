/*
 * Builds the horizontal gradient for the progress strip: the first color fills up to a stop
 * derived from progress, then blends into the second color, which fills the rest.
 */
package com.obdera.chinalawedu.mobileClass.phone.course.view;

import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;

/**
 * 按进度生成蓝红分界的渐变着色器
 */
class GradientShaderFactory extends ShapeDrawable.ShaderFactory {
	final ShadeView shadeView;
	private final float progress;

	GradientShaderFactory(ShadeView shadeView, float progress) {
		this.shadeView = shadeView;
		this.progress = progress;
	}

	@Override
	public Shader resize(int width, int height) {

		float from = 0;
		float to = 0;
		// Progress sets where the blend starts and how wide it is. For example, 0.5 gives stops 0,
		// 0.4, 0.7 and 1. Progress at or below zero matches no branch, so from and to stay 0 and
		// the strip shows only the second color.
		if (0 < progress && progress <= 0.1) {
			from = progress;
			to = progress + 0.05f;
		} else if (0.1 < progress && progress <= 0.2) {
			from = progress;
			to = progress + 0.1f;
		} else if (0.2 < progress && progress <= 0.3) {
			from = progress;
			to = progress + 0.2f;
		} else if (0.3 < progress && progress <= 0.8) {
			from = progress - 0.1f;
			to = progress + 0.2f;
		} else if (0.8 < progress) {
			from = progress;
			to = progress + 0.1f;
		}
		// The gradient runs left to right along the vertical middle of the size that ShapeDrawable
		// passes to resize.
		return new LinearGradient(0, height / 2, width, height / 2, new int[] { 0xff2f94d8, 0xff2f94d8, 0xfffc5051, 0xfffc5051 },
				new float[] { 0, from, to, 1 }, Shader.TileMode.MIRROR);
	}

}
