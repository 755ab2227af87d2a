/*
 * Covers the FAQ screen reached from the home screen's second module and the QuestionAdapter
 * behind it. The list loads, the top-right icon toggles a search bar, typed text filters rows by
 * question or answer, and a row opens AnswerActivity_ with its question and answer. The adapter
 * test feeds two parsed questions straight into the adapter to pin down the search rules for
 * trimmed, empty, blank and null text.
 */
package com.ixviza.xiaopucarapp;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixviza.xiaopucarapp.activity.AnswerActivity_;
import com.ixviza.xiaopucarapp.activity.HomeActivity_;
import com.ixviza.xiaopucarapp.activity.QuestionListActivity_;
import com.ixviza.xiaopucarapp.adapter.QuestionAdapter;
import com.ixviza.xiaopucarapp.adapter.QuestionAdapter_;
import com.ixviza.xiaopucarapp.model.Question;
import com.ixviza.xiaopucarapp.util.http.JacksonMapper;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.type.TypeReference;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class QuestionListActivityTest extends AppTestCase {

    /**
     * The questions are listed in their expected order, and Q4 comes last, so its appearance shows
     * the whole list is on screen.
     */
    private static final String Q1 = "驾驶证丢了怎么办？", Q2 = "机动车年检需要带什么材料？",
            Q3 = "外地驾驶证可以在本地年审吗？", Q4 = "车管所停车场收费吗？";

    @Test
    public void faqListsSearchesAndOpensAnswer() throws Exception {
        HomeActivity_ home = start(HomeActivity_.class);
        home.findViewById(R.id.fragment_second).findViewById(R.id.module02).performClick();
        Intent started = awaitStarted(home);
        assertEquals(QuestionListActivity_.class.getName(), started.getComponent().getClassName());
        QuestionListActivity_ faq = start(QuestionListActivity_.class, started);
        awaitText(faq, Q4);
        assertTrue(texts(faq).containsAll(List.of("常见问题", Q1, Q2, Q3, Q4)));

        View searchBar = faq.findViewById(R.id.layout_search);
        EditText search = faq.findViewById(R.id.editText_search);
        ListView list = faq.findViewById(R.id.listView);
        assertEquals(View.GONE, searchBar.getVisibility());
        faq.findViewById(R.id.imageView_right).performClick();
        assertEquals(View.VISIBLE, searchBar.getVisibility());

        search.setText("年检");                      // in a question
        assertEquals(List.of(Q2), shown(list));
        search.setText(" 携带 ");                    // only in answers 1 and 3, trimmed
        assertEquals(List.of(Q1, Q3), shown(list));

        // Row 1 of the filtered list is Q3, so the intent carries Q3 and its answer rather than
        // the full list's second question.
        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
        Intent answer = awaitStarted(faq);
        assertEquals(AnswerActivity_.class.getName(), answer.getComponent().getClassName());
        assertEquals(Q3, answer.getStringExtra("question"));
        assertEquals("可以，携带驾驶证及身体条件证明到业务受理大厅办理。", answer.getStringExtra("answer"));

        // Clearing the text restores all four questions in their original order, while the search
        // bar stays open until the icon is clicked again.
        faq.findViewById(R.id.clearText).performClick();
        assertEquals("", search.getText().toString());
        assertEquals(List.of(Q1, Q2, Q3, Q4), shown(list));
        faq.findViewById(R.id.imageView_right).performClick();
        assertEquals(View.GONE, searchBar.getVisibility());

        AnswerActivity_ shown = start(AnswerActivity_.class, answer);
        awaitText(shown, "可以，携带驾驶证及身体条件证明到业务受理大厅办理。");
        assertTrue(texts(shown).containsAll(List.of("常见问题", Q3)));
    }

    @Test
    public void adapterSearchRules() throws Exception {
        // The adapter is taken from QuestionAdapter_.getInstance_ with the application context, so
        // its search is tested without any screen.
        QuestionAdapter adapter = QuestionAdapter_.getInstance_(RuntimeEnvironment.getApplication());
        adapter.setListData(JacksonMapper.parseToList("[{\"id\":1,\"question\":\"How to renew?\",\"answer\":\"Bring ID\"},"
                + "{\"id\":2,\"question\":\"Parking fee?\",\"answer\":\"Free while served\"}]",
                new TypeReference<List<Question>>() {}));
        // "ID" appears only in the first answer and in no question, so a match here shows that
        // answers are searched too.
        adapter.search("ID");                        // answer only
        assertEquals(1, adapter.getCount());
        assertEquals(1, adapter.getItem(0).getId());
        adapter.search("  fee?\t");                  // question, trimmed
        assertEquals(1, adapter.getCount());
        assertEquals(2, adapter.getItem(0).getId());
        adapter.search("nothing like this");
        assertEquals(0, adapter.getCount());
        adapter.search("");                          // empty restores the full list after a filter
        assertEquals(2, adapter.getCount());
        adapter.search("   ");                       // blank trims to "" and matches everything
        assertEquals(2, adapter.getCount());
        // A filter is applied before null to show that null also resets to the full list, the same
        // as empty text.
        adapter.search("renew");
        adapter.search(null);
        assertEquals(2, adapter.getCount());
    }

    /** The questions the list's rows show. */
    private static List<String> shown(ListView list) {
        // Idling the main looper lets the list redraw after a text change. Only the child rows
        // that are laid out are read.
        ShadowLooper.idleMainLooper();
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i).findViewById(R.id.textView)).getText().toString());
        }
        return rows;
    }
}
