/*
 * Opens the question tapped in the list and chooses the target screen by whether the entity has an
 * id. With an id, AskNewQuestionActivity gets both the id and the question id as extras. Without
 * one, FaqDetailsActivity gets the whole entity.
 */
package com.obdera.chinalawedu.mobileClass.phone.faq.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.obdera.chinalawedu.mobileClass.phone.faq.entity.FaqEntity;

class QuestionItemClickListener implements AdapterView.OnItemClickListener {
    final FaqAllListActivity activity;

    QuestionItemClickListener(FaqAllListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list view's adapter supplies the item by position and it is cast to FaqEntity, so
        // the adapter must hold only FaqEntity objects.
        FaqEntity entity = (FaqEntity) activity.faqListView.getItemAtPosition(position);
        // A local id means the question is still a draft and is reopened for editing
        if (entity.getId() != null) {
            Intent intent = new Intent(activity.context, AskNewQuestionActivity.class);
            intent.putExtra("_id", entity.getId());
            intent.putExtra("questionID", entity.getQuestionId());
            activity.startActivity(intent);
        } else {
            Intent intent = new Intent(activity.context, FaqDetailsActivity.class);
            intent.putExtra("FROM", "FaqAllListActivity");
            // The entity travels inside the intent itself, so FaqEntity must be Serializable or
            // Parcelable for this putExtra call to compile.
            intent.putExtra("question", entity);
            activity.startActivity(intent);
        }
    }
}
