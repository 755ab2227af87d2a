/*
 * Adapts Question records to SimpleListItem rows that show only the question text, and narrows
 * them with a search over question and answer text. setListData points the shown list and the full
 * list at the same instance. After that, search always assigns a new list to questions, so
 * filtering never modifies allQuestions. notifyDataSetChanged is called only from search.
 */
package com.ixviza.xiaopucarapp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixviza.xiaopucarapp.customview.SimpleListItem;
import com.ixviza.xiaopucarapp.customview.SimpleListItem_;
import com.ixviza.xiaopucarapp.model.Question;
import com.ixviza.xiaopucarapp.model.SimpleListData;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * Question list searchable by question or answer text; allQuestions holds the full list and
 * questions the shown one.
 */
@EBean
public class QuestionAdapter extends BaseAdapter{

    @RootContext
    protected Context context;

    private List<Question> questions = new ArrayList<>();
    protected List<Question> allQuestions = new ArrayList<>();

    /**
     * Both fields end up referring to the caller's list; no redraw is requested here.
     */
    public void setListData(List<Question> questions) {
        this.questions = questions;
        this.allQuestions = questions;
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
        SimpleListItem view = null;
        if (convertView == null) {
            view = SimpleListItem_.build(this.context);
        } else {
            view = (SimpleListItem) convertView;
        }
        view.bind(questionToSimpleListData(getItem(position)));
        return view;
    }

    private SimpleListData questionToSimpleListData(Question question) {
        // Only the question text reaches the row; the answer is used for matching but not shown.
        return new SimpleListData(question.getQuestion());
    }

    /**
     * Matching is a case-sensitive substring test on the trimmed query. Both question and answer
     * text must be non-null, since indexOf is called on each. A query of only spaces trims to "",
     * which every string contains, so all questions match.
     */
    public void search(String name) {
        if (TextUtils.isEmpty(name)) {
            // copy, since both lists may be the same instance after setListData
            this.questions = new ArrayList<>(this.allQuestions);
        } else {
            name = name.trim();
            this.questions = new ArrayList<>();
            for (Question question : this.allQuestions) {
                if (question.getQuestion().indexOf(name) > -1 || question.getAnswer().indexOf(name) > -1) {
                    this.questions.add(question);
                }
            }
        }
        notifyDataSetChanged();
    }
}
