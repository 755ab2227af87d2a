/*
 * Lists questions as QuestionListItem rows, supports paging by appending, and supports text
 * search. expandabledQID holds the one question id currently marked expanded, or -1 for none. Each
 * newly built row receives this adapter through setAdapter. The shown and full lists start as
 * separate instances, and appendData adds the same items to both.
 */
package com.ixviza.xiaopucarapp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixviza.xiaopucarapp.customview.QuestionListItem;
import com.ixviza.xiaopucarapp.customview.QuestionListItem_;
import com.ixviza.xiaopucarapp.model.Question;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class QuestionListAdapter extends BaseAdapter {

    @RootContext
    protected Context context;

    /**
     * -1 means no question is expanded.
     */
    private int expandabledQID = -1;

    protected List<Question> questions = new ArrayList<>();
    protected List<Question> allQuestions = new ArrayList<>();

    /**
     * Works as a toggle: passing the current id collapses it, and any other id replaces it. For
     * example, 5 then 5 leaves -1, while 5 then 7 leaves 7.
     */
    public void setExpandabled(int expandabled) {
        if (this.expandabledQID == expandabled) {
            this.expandabledQID = -1;
        } else {
            this.expandabledQID = expandabled;
        }
        notifyDataSetChanged();
    }

    public void appendData(List<Question> questions) {
        this.allQuestions.addAll(questions);
        // The items are appended to whatever list is shown, so while a filter is active they
        // appear without being matched against the query.
        this.questions.addAll(questions);
        notifyDataSetChanged();
    }

    /**
     * questions and allQuestions are never the same instance here, so clearing questions leaves the
     * full list intact. Matching is case-sensitive on question text only, after trim.
     */
    public void search(String name) {
        if (TextUtils.isEmpty(name)) {
            // Refills in place, keeping questions a separate instance from allQuestions.
            this.questions.clear();
            this.questions.addAll(this.allQuestions);
        } else {
            // A query of only spaces trims to "", which indexOf finds at 0, so every question
            // matches.
            name = name.trim();
            this.questions = new ArrayList<>();
            for (Question question : this.allQuestions) {
                if (question.getQuestion().indexOf(name) > -1) {
                    this.questions.add(question);
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.questions.size();
    }

    @Override
    public Question getItem(int position) {
        return this.questions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        QuestionListItem item = null;
        if (convertView == null) {
            item = QuestionListItem_.build(this.context);
            // Only freshly built rows get the adapter reference; recycled rows keep the one they
            // received when built.
            item.setAdapter(this);
        } else {
            item = (QuestionListItem) convertView;
        }
        Question data = getItem(position);
        item.setData(data);
        return item;
    }
}
