/*
 * A list row for one question that shows the question, its answer and an arrow icon chosen by the
 * question's expanded flag. When a touch on the toggle area is released, the row hands the
 * question's id to the adapter, so the adapter owns the expand state. setAdapter and setData must
 * both have been called before the toggle is first touched.
 */
package com.ixviza.xiaopucarapp.customview;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixviza.xiaopucarapp.R;
import com.ixviza.xiaopucarapp.adapter.QuestionListAdapter;
import com.ixviza.xiaopucarapp.model.Question;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.layout_item_question_list)
public class QuestionListItem extends LinearLayout {

    public QuestionListItem(Context context) {
        super(context);
    }

    /**
     * Index 0 shows the collapsed arrow and index 1 the expanded arrow, matching the ternary in
     * setData.
     */
    private static int[] icons = new int[]{R.mipmap.arrow_down, R.mipmap.arrow_up};

    @ViewById
    protected TextView textView_question, textView_answer;

    @ViewById
    protected View expandable_toggle;

    @ViewById
    protected ImageView imageView;

    private QuestionListAdapter adapter = null;

    private Question question = null;

    @AfterViews
    protected void init() {
        // Acts only on ACTION_UP and returns false, so the event is not consumed and later
        // handlers such as clicks still receive it.
        expandable_toggle.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction()  == MotionEvent.ACTION_UP) {
                    // Throws if adapter or question is still null when the finger is lifted.
                    adapter.setExpandabled(question.getId());
                }
                return false;
            }
        });
    }

    public void setData(Question question) {
        this.question = question;
        textView_question.setText(question.getQuestion());
        textView_answer.setText(question.getAnswer());
        // Example: a question with isExpandabled() true selects icons[1], the up arrow.
        imageView.setImageResource(icons[question.isExpandabled() ? 1 : 0]);
    }

    public void setAdapter(QuestionListAdapter adapter) {
        this.adapter = adapter;
    }
}
