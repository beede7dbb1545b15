/*
 * Shows the overall study-report page from three serialized report objects passed in the fragment
 * arguments. onCreate unpacks them, and onCreateView inflates the layout and fills it: a circular
 * score gauge, a score label with styled sizes, the teacher's avatar and name, the course name,
 * and a two-bar horizontal chart. onCreateView dereferences all three objects without null checks,
 * so the arguments must carry every one of them.
 */
package com.obdera.chinalawedu.mobileClass.phone.course.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.chinalawedu.mobileClass.phone.R;
import com.obdera.chinalawedu.mobileClass.phone.course.entity.AccuracyInfo;
import com.obdera.chinalawedu.mobileClass.phone.course.entity.CourseInfo;
import com.obdera.chinalawedu.mobileClass.phone.course.entity.PlayRecord;
import com.obdera.frame.log.LogUtils;

public class AllReportFragment extends Fragment {
	private View rootView;
	private CourseInfo allReportInfo;
	private PlayRecord questionProgressInfo;
	private AccuracyInfo cwareProgress;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		LogUtils.info("AllReportFragment", "onCreate");
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		// The keys read here match the ones the report pager adapter in StudyReportActivity puts
		// for page 0.
		if (bundle != null) {
			allReportInfo = (CourseInfo) bundle
					.getSerializable("AllReportInfo");
			questionProgressInfo = (PlayRecord) bundle
					.getSerializable("QuestionProgressInfo");
			cwareProgress = (AccuracyInfo) bundle.getSerializable("CwareProgress");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LogUtils.info("AllReportFragment", "onCreateView");
		rootView = inflater.inflate(R.layout.layout_all_report, container,
				false);

		CircleProgressBar circleProgressBar = (CircleProgressBar) rootView
				.findViewById(R.id.all_report_circle);
		BarChart barChart = (BarChart) rootView
				.findViewById(R.id.all_report_barchart);
		TextView scoreTV = (TextView) rootView.findViewById(R.id.all_report_fen);
		ImageView techerIconIV = (ImageView) rootView
				.findViewById(R.id.all_report_techicon);
		TextView techerNameTV = (TextView) rootView
				.findViewById(R.id.all_report_techname);
		TextView cwareNameTV = (TextView) rootView
				.findViewById(R.id.all_report_techword);

		// 圆形进度条
		float score = Float.parseFloat(allReportInfo.getScore());
		// The score is treated as out of 100 and mapped to degrees. For example, "75" gives 0.75 ×
		// 360 = 270, which is passed to the gauge truncated to an int. A non-numeric score makes
		// parseFloat throw.
		float angle = ((float) score / 100) * 360;

		circleProgressBar.setDownTextColor("#8c8c8c");
		circleProgressBar.setProgress((int) (angle));

		int numberSize = getActivity().getResources().getDimensionPixelSize(R.dimen.allreport_circle_numbersize);
		int fenSize = getActivity().getResources().getDimensionPixelSize(R.dimen.allreport_circle_fensize);
		
		String scoreString = ((int) score) + "分";//将score转换为int，即不要小数
		SpannableString styledText2 = new SpannableString(scoreString);
		// For a score of 87.6 the string is "87分" with length 3, so the digits get numberSize over
		// [0,2) and the suffix gets fenSize over [2,3).
		styledText2.setSpan(new AbsoluteSizeSpan(numberSize), 0, scoreString.length() - 1,
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);//除开最后一个字是分 设置大小
		styledText2.setSpan(new AbsoluteSizeSpan(fenSize), scoreString.length() - 1, scoreString.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);//最后一个字是分 设置大小
		scoreTV.setText(styledText2);

		com.obdera.chinalawedu.mobileClass.phone.course.util.TeacherIconLoader
				.load(getActivity(), allReportInfo.getCourseId(), techerIconIV);// 得到教师头像
		techerNameTV.setText(allReportInfo.getTeacherName());
		cwareNameTV.setText(allReportInfo.getCourseName());

		// Both bar values are fractions of 1. A null total time counts as 0, and anything at 1 or
		// above is capped at 1, so labels top out at "100%".
		float listenProgress = cwareProgress.getRightRate();
		String totalTime = questionProgressInfo.getTotalTime();
		float accuracyRate = (totalTime == null) ? 0.0f : Float
				.parseFloat(totalTime);
		if (listenProgress >= 1) {
			listenProgress = 1;
		}
		if (accuracyRate >= 1) {
			accuracyRate = 1;
		}
		// 横向柱状图
		BarChart.BarEntry listenEntry = new BarChart(getActivity()).
				new BarEntry(listenProgress, Color.parseColor("#A2E280"),
						(int) (listenProgress * 100) + "%");
		// BarEntry is a non-static inner class of BarChart, so each entry needs an enclosing
		// BarChart instance; a fresh one is created only for that. Labels truncate the percentage,
		// so 0.456 becomes "45%".
		BarChart.BarEntry accuracyEntry = new BarChart(getActivity()).
				new BarEntry(accuracyRate, Color.parseColor("#F25258"),
						(int) (accuracyRate * 100) + "%");
		// The array order fixes the bar order: the listen bar first, then the accuracy bar.
		barChart.setBar(new BarChart.BarEntry[] { listenEntry, accuracyEntry });
		return rootView;
	}
}
