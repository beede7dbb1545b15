/*
 * Fragment that shows an exam report. onCreateView inflates the layout, bindViews looks up each
 * chart and text view once, and showReport then fills them from an ExamPaperResponse passed as a
 * Serializable argument under the key "ExamReportBean". Without arguments, or with a null report,
 * the views keep their layout defaults. A report that carries a message is treated as an error:
 * the message is logged and nothing is filled in. Score fields are multiplied by 100 and shown as
 * truncated whole percentages.
 */
package com.obdera.chinalawedu.mobileClass.phone.course.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.chinalawedu.mobileClass.phone.R;
import com.obdera.chinalawedu.mobileClass.phone.course.entity.ExamPaperResponse;
import com.obdera.chinalawedu.mobileClass.phone.course.view.PieChartView;
import com.obdera.chinalawedu.mobileClass.phone.course.view.ProficiencyView;
import com.obdera.chinalawedu.mobileClass.phone.course.view.ShadeView;

/**
 * 考试报告
 *
 */
public class ExamReportFragment extends Fragment {
    private PieChartView pieChart;
    private ShadeView shadeView;
    private BarChart barChart;
    private TextView wholeConditionText;
    private TextView correctRateText;
    private TextView arrangeText;
    private TextView occupyPercentText;
    private TextView percentStateText;
    private ProficiencyView proficiencyView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.doexam_layout, container, false);
        bindViews(view);

        // 展示报告数据
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The cast expects an ExamPaperResponse under this key; a missing key yields null,
            // which showReport returns on without touching the views.
            ExamPaperResponse report = (ExamPaperResponse) bundle.getSerializable("ExamReportBean");
            showReport(report);
        }

        return view;
    }

    /**
     * Must run before showReport, which writes to every view field assigned here.
     */
    private void bindViews(View view) {
        pieChart = (PieChartView) view.findViewById(R.id.pie);
        shadeView = (ShadeView) view.findViewById(R.id.shade);
        barChart = (BarChart) view.findViewById(R.id.all_report_barchart);
        wholeConditionText = (TextView) view.findViewById(R.id.tv_whole_condition);
        correctRateText = (TextView) view.findViewById(R.id.tv_correct_rate_desc);
        arrangeText = (TextView) view.findViewById(R.id.tv_arrange_desc);
        occupyPercentText = (TextView) view.findViewById(R.id.tv_occupy_percent);
        percentStateText = (TextView) view.findViewById(R.id.tv_percent_state);
        proficiencyView = (ProficiencyView) view.findViewById(R.id.proficiencyView1);
    }

    private void showReport(ExamPaperResponse report) {
        if (report == null) {
            return;
        }
        // A non-null message stops all rendering, so the views are either fully filled from the
        // report or left untouched.
        if (report.message != null) {
            Log.e("DoExamFragment", report.message);
        } else {
            wholeConditionText.setText(report.title);
            // Example: averageScore 0.756 becomes 75.6, the int cast truncates it to 75, and the
            // text reads "75%".
            occupyPercentText.setText(new StringBuilder(String.valueOf(
                    (int) (report.averageScore * 100.0F))).append("%").toString());
            percentStateText.setText(report.startTime);
            arrangeText.setText(report.endTime);

            pieChart.setUpView(report.questions);

            shadeView.setData(report.totalScore, report.passScore,
                    report.imageUrl);

            // Two bars compare score with maxScore, labelled with the same truncation (0.5 gives
            // "50%"); BarEntry is an inner class, so each entry is created on a separate BarChart
            // instance that is not the barChart on screen.
            BarChart.BarEntry[] barItems = new BarChart.BarEntry[]{
                    new BarChart(getActivity()).new BarEntry(report.score, Color.parseColor("#A2E280"),
                            new StringBuilder(String.valueOf((int) (report.score * 100.0F))).append("%").toString()),
                    new BarChart(getActivity()).new BarEntry(report.maxScore, Color.parseColor("#F25258"),
                            new StringBuilder(String.valueOf((int) (report.maxScore * 100.0F))).append("%").toString())
            };
            barChart.setBar(barItems);

            // 设置正确率的描述语句
            showCorrectRateDesc(report.score, report.maxScore);

            // rate is scaled by 100 before ProficiencyView receives it, so a rate of 0.42 arrives
            // as about 42.
            proficiencyView.setUpView(report.rate * 100.0F);
        }
    }

    /**
     * Picks one of three string resources by comparing f with max; the equal-to text appears only
     * when the two floats are exactly equal.
     */
    private void showCorrectRateDesc(float f, float max) {
        if (f > max) {
            correctRateText.setText(getResources().getString(R.string.more_than_correct_rate));
        } else if (f < max) {
            correctRateText.setText(getResources().getString(R.string.less_than_correct_rate));
        } else {
            correctRateText.setText(getResources().getString(R.string.equal_to_correct_rate));
        }
    }
}
