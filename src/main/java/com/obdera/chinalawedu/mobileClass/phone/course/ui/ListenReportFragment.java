/*
 * Shows a study report page with a bar view for question-bank results, a line chart of scores, a
 * pie chart of time share per resource, and several text labels. onCreateView inflates the layout
 * and finds every view first. onActivityCreated then reads three serializable arguments and fills
 * those views, so showReport depends on initViews having run. Building the line-chart data also
 * sets axisMax, which is passed to the chart builder. chartView, scrollView and touchStartY are
 * shared with ListenChartTouchListener.
 */
package com.obdera.chinalawedu.mobileClass.phone.course.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obdera.chinalawedu.mobileClass.phone.R;
import com.obdera.chinalawedu.mobileClass.phone.course.entity.AccuracyInfo;
import com.obdera.chinalawedu.mobileClass.phone.course.entity.CourseDetail;
import com.obdera.chinalawedu.mobileClass.phone.course.entity.CourseInfo;
import com.obdera.chinalawedu.mobileClass.phone.course.entity.ResourceInfo;
import com.obdera.chinalawedu.mobileClass.phone.course.entity.ScoreInfo;
import com.obdera.chinalawedu.mobileClass.phone.course.entity.ScoreItem;
import com.obdera.chinalawedu.mobileClass.phone.course.util.ChartBuilder;
import com.obdera.chinalawedu.mobileClass.phone.course.view.PieChartView;
import com.obdera.chinalawedu.mobileClass.phone.course.view.ShadeView;

import java.util.ArrayList;
import java.util.List;

import org.achartengine.GraphicalView;

/**
 * 听课报告的fragment
 *
 */
public class ListenReportFragment extends Fragment {
    private ShadeView shadeView; // 分值柱状图view
    private LinearLayout chartContainer; // 课程评分走势预表
    GraphicalView chartView;
    private PieChartView pieChartView; // 课程时间占比饼图

    /**
     * These starting values apply only until buildChartData replaces them, after which axisMax is
     * the larger of the score and average-score maxima.
     */
    private double maxFirstSeries = 4, maxSecondSeries = 3, axisMax = 5;
    private TextView occupyPercentText;
    private TextView percentStateText;
    private TextView pieDescText;
    private TextView listenStateText;

    /** 构造表格走势图 */
    private ChartBuilder chartBuilder;
    /** 总布局的ScrollView，主要是为了处理滑动冲突 **/
    ScrollView scrollView;
    /** 记录开始触摸时 Y 轴的坐标 **/
    float touchStartY = 0;

    /**
     * 初始化数据，获取传递过来的参数
     *
     * @param savedInstanceState
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs after onCreateView, so the text, chart and container views set in initViews
        // already exist.
        loadReportArguments();
    }

    /**
     * 获得需要展示的对象
     */
    private void loadReportArguments() {
        Bundle args = getArguments();
        // Without arguments nothing is filled, and the views keep their layout defaults.
        if (args == null) {
            return;
        }
        AccuracyInfo cwareProgress = (AccuracyInfo) args
                .getSerializable("CwareProgress");
        CourseDetail listenReportInfo = (CourseDetail) args
                .getSerializable("ListenReport");
        CourseInfo allReportInfo = (CourseInfo) args
                .getSerializable("AllReportInfo");

        showReport(cwareProgress, listenReportInfo, allReportInfo);
    }

    /**
     * 展示报告:听课报告
     *
     * @param cwareProgress
     * @param listenReportInfo
     * @param allReportInfo
     */
    private void showReport(AccuracyInfo cwareProgress, CourseDetail listenReportInfo, CourseInfo allReportInfo) {

        // 获取课程进度
        float progress = 0;
        // These fallback texts are used when the matching report object is missing.
        String summary = "较低";
        String cover = "中";
        if (allReportInfo != null) {
            cover = allReportInfo.getCover();
        }
        listenStateText.setText(cover);

        //题库作业成绩
        String paperName = "需要加油";
        float rightRate = 0;
        float finishRate = 0;
        // Without accuracy info, the bar view gets zero rates and a fallback paper name.
        if (cwareProgress != null) {
            rightRate = cwareProgress.getRightRate();
            finishRate = cwareProgress.getFinishRate();
            paperName = cwareProgress.getPaperName();
        }
        shadeView.setData(rightRate, finishRate, paperName);

        List<ScoreInfo> list = null;
        // The pie chart and resource scores are filled only when listen data exists; otherwise
        // showChart still runs with a null list, treated as zero points. progress is a fraction
        // shown as a truncated percent, so 0.456 becomes 45%.
        if (listenReportInfo != null) {
            // 获取课程学习进度
            progress = listenReportInfo.getProgress();
            summary = listenReportInfo.getSummary();
            pieDescText.setText(listenReportInfo.getTitle());
            showPieChart(listenReportInfo.getSections());
            list = listenReportInfo.getResources();
        }
        showChart(list);
        //资源大类根据百分比
        percentStateText.setText(summary);

        //占比百分比
        occupyPercentText.setText((int) (progress * 100) + "%");

    }

    /**
     * 显示课程评分走势图
     *
     * @param list
     */
    private void showChart(List<ScoreInfo> list) {
        // A null list counts as zero points. x values run from 1 to size, so size 3 gives 1, 2, 3.
        int size = list == null ? 0 : list.size();
        double[] xValue;
        xValue = createDayAxis(size);

        // 构造趋势图的数据对象
        List<double[]> chartData = buildChartData(list);

        // 组装数据成为图表
        chartView = chartBuilder.build(chartData, xValue, size, axisMax);

        // The touch listener goes on the newly built chart so that long vertical drags can pass
        // back to the ScrollView.
        chartView.setOnTouchListener(new ListenChartTouchListener(this));
        // addView appends, so each showChart call adds one more chart view to the container.
        chartContainer.addView(chartView);
    }

    private double[] createDayAxis(int size) {
        double[] xValue;
        xValue = new double[size];
        for (int i = 0; i < size; i++) {
            xValue[i] = i + 1;
        }
        return xValue;
    }

    /**
     * 生成饼图数据<br/>
     * 显示课程时间占比内容<br/>
     *
     * @param resources 课程时间占比
     */
    private void showPieChart(List<ResourceInfo> resources) {
        List<ScoreItem> items = new ArrayList<ScoreItem>();

        String color[] = {
                "#ED545B",
                "#2F9FD8",
                "#FEC11C",
                "#FF8C00",
                "#FF1493",
                "#EEC900",
                "#EE82EE",
                "#DC143C",
                "#B22222",
                "#9B30FF",
                "#912CEE",
                "#8B0A50",
                "#836FFF",
                "#7FFF00",
                "#00B2EE"
        };
        // counter advances only for slices that are kept, so colours stay consecutive when
        // zero-ratio resources are skipped, and the modulo wraps them after the 15 entries.
        int counter = 0;

        for (int i = 0; i < resources.size(); i++) {
            // Ratios are fractions scaled to percent, so 0.25 becomes 25; any value at or below 0
            // is left out of the pie.
            float ratio = resources.get(i).getRatio() * 100;
            if (ratio > 0) {
                items.add(new ScoreItem(color[counter % color.length], resources.get(i).getName(), ratio));
                counter++;
            }
        }

        pieChartView.setUpView(items);
    }

    /**
     * Builds three series in this order: scores, last scores and average scores, each with one
     * entry per item. maxFirstSeries comes from the scores and maxSecondSeries from the averages,
     * so last scores never affect axisMax.
     */
    private List<double[]> buildChartData(List<ScoreInfo> list) {
        int size = list == null ? 0 : list.size();

        List<double[]> chartData = new ArrayList<double[]>();

        double[] firstSeries = new double[size];
        double[] secondSeries = new double[size];
        double[] thirdSeries = new double[size];

        for (int i = 0; i < size; i++) {
            firstSeries[i] = list.get(i).getScore();
        }
        chartData.add(firstSeries);

        // 获取数据中最大的值
        maxFirstSeries = findMax(firstSeries);
        for (int i = 0; i < size; i++) {
            secondSeries[i] = list.get(i).getLastScore();
        }

        chartData.add(secondSeries);
        for (int i = 0; i < size; i++) {
            thirdSeries[i] = list.get(i).getAverageScore();
        }
        chartData.add(thirdSeries);
        maxSecondSeries = findMax(thirdSeries);

        // For example, a score maximum of 4.5 and an average maximum of 3.8 give axisMax 4.5. An
        // empty list makes both maxima 0, so axisMax is 0.
        axisMax = maxFirstSeries > maxSecondSeries ? maxFirstSeries : maxSecondSeries;
        return chartData;
    }

    /**
     * 找出最高值
     *
     * @param datas
     * @return
     */
    public double findMax(double[] datas) {
        // Starting at 0 means negative values are never returned, and an empty array gives 0.
        double max = 0;
        for (int i = 0; i < datas.length; i++) {
            if (datas[i] > max) {
                max = datas[i];
            }
        }
        return max;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initViews sets scrollView, which is returned as the fragment's root view; the other view
        // fields point to views inside it.
        initViews(inflater, inflater.getContext(), container);
        return scrollView;
    }

    /**
     * 实例化各个View对象
     */
    private void initViews(LayoutInflater inflater, Context context, ViewGroup container) {
        chartBuilder = new ChartBuilder(context);
        // Inflated with attachToRoot false, because the fragment manager attaches the returned
        // view to the container itself.
        scrollView = (ScrollView) inflater.inflate(
                R.layout.listen_fragment, container, false);

        // 题库作业完成情况
        shadeView = (ShadeView) scrollView.findViewById(R.id.shade);
        chartContainer = (LinearLayout) scrollView
                .findViewById(R.id.graphicalview);

        // 课程时间占比
        pieChartView = (PieChartView) scrollView.findViewById(R.id.pie);

        final TextView descView = (TextView) scrollView
                .findViewById(R.id.text);
        descView.setText("本科目听课时间占比");
        //累计听课百分比
        occupyPercentText = (TextView) scrollView
                .findViewById(R.id.tv_occupy_percent);
        //次标题百分比（基本达成，未达成等）
        percentStateText = (TextView) scrollView
                .findViewById(R.id.tv_percent_state);
        // 资源分类
        pieDescText = (TextView) scrollView
                .findViewById(R.id.tv_pie_desc);
        // 听课完成状态
        listenStateText = (TextView) scrollView
                .findViewById(R.id.tv_listen_state);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Only logs each visibility change before passing it to the default implementation.
        Log.d("ListenFragment", "isVisibleToUser=" + isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
    }

}
