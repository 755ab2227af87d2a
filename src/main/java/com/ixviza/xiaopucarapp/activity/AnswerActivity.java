/*
 * Shows one question and its answer, both taken from the launching intent's "question" and
 * "answer" string extras, under a fixed header title. The MobclickAgent analytics library is told
 * when the page starts on resume and ends on pause.
 */
package com.ixviza.xiaopucarapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;

import com.ixviza.xiaopucarapp.R;
import com.ixviza.xiaopucarapp.customview.HeadBackView;
import com.umeng.analytics.MobclickAgent;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_question)
public class AnswerActivity extends Activity {

	@ViewById
	protected HeadBackView view_head;

	@ViewById
	protected TextView text_question, text_answer;

	@AfterViews
	public void init() {
		view_head.setTitle("常见问题");
		Intent intent = getIntent();
		// An absent extra comes back as null, and the text view is then left empty.
		String question = intent.getStringExtra("question");
		String answer = intent.getStringExtra("answer");
		refresh(question, answer);
	}

	@UiThread
	public void refresh(String question, String answer) {
		text_question.setText(question);
		// The movement method lets a long answer scroll inside its TextView instead of being cut
		// off.
		text_answer.setMovementMethod(ScrollingMovementMethod.getInstance());
		text_answer.setText(answer);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("AnswerActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("AnswerActivity");
		MobclickAgent.onPause(this);
	}
}
