/*
 * Shows the knowledge points of one chapter by name, taken from the serialized ChapterItem list in
 * the "videos" extra, and opens PracticeActivity for the point that is tapped. Several ChapterItem
 * getters are reused here: getSubtitle carries the point id, getAuthor an optional display name,
 * and a cover url of "0" marks items that need checkPurchased to pass.
 */
package com.obdera.chinalawedu.mobileClass.phone.practice.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.obdera.chinalawedu.mobileClass.phone.R;
import com.obdera.chinalawedu.mobileClass.phone.app.entity.ChapterItem;
import com.obdera.chinalawedu.mobileClass.phone.app.ui.ModelApplication;
import com.obdera.chinalawedu.mobileClass.phone.practice.adapter.ChapterAdapter;

import java.util.ArrayList;

public class PointActivity extends BaseActivity {

    private ListView listView;
    private ArrayList<ChapterItem> points;
    private ModelApplication app;

    @Override
    protected void initParams() {
        setContentView(R.layout.activity_point);

    }

    @Override
    protected void initViews() {
        listView = (ListView) findViewById(R.id.lv_point);

    }

    @Override
    protected void bindListeners() {
        listView.setOnItemClickListener(new PointItemClickListener());
    }

    @Override
    protected void loadData() {
        Intent intent = getIntent();
        showTitle(intent.getStringExtra("chapterName"));

        ArrayList<String> list = new ArrayList<String>();
        // The "videos" extra must be present, because the loop below iterates the list without a
        // null check.
        points = ((ArrayList<ChapterItem>) intent.getSerializableExtra("videos"));

        for (ChapterItem chapter : points) {
            list.add(chapter.getPointName());

        }
        ChapterAdapter chapterAdapter = new ChapterAdapter(PointActivity.this,
                list);
        listView.setAdapter(chapterAdapter);
        app = (ModelApplication) getApplication();
    }

    class PointItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // The tapped position indexes points directly.
            ChapterItem item = points.get(position);
            // For such items, a failed purchase check makes the tap do nothing.
            if ("0".equals(item.getCoverUrl()) && !checkPurchased()) {
                return;
            }
            // The launching intent is reused, so the chapter extras are passed on to
            // PracticeActivity.
            Intent intent = getIntent();
            intent.setClass(getApplicationContext(), PracticeActivity.class);

            // An empty subtitle means there is no point id, so a no-practice tip is shown instead
            // of opening practice.
            if (TextUtils.isEmpty(item.getSubtitle())) {
                Toast.makeText(PointActivity.this,
                        getResources().getString(R.string.tips_no_pratice),
                        Toast.LENGTH_SHORT).show();
            } else {
                // A non-empty author overrides the point name as the title passed on.
                String pointName = TextUtils.isEmpty(item.getAuthor()) ? item
                        .getPointName() : item.getAuthor();
                intent.putExtra("pointId", item.getSubtitle());
                intent.putExtra("pointName", pointName);
                startActivity(intent);
            }
        }
    }

}
