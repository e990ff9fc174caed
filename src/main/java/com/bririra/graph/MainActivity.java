/*
 * Reads courseCode, term and stdNo from the launching intent, and shows an ExerciseAdapter over
 * the store in a plain ListView. It then fills the adapter with that course and term's results.
 */
package com.bririra.graph;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

/** The launcher: lists the results of the extras' courseCode and term, graded by stdNo. */
public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String courseCode = intent.getStringExtra("courseCode");
        String term = intent.getStringExtra("term");
        ResultDao store = new ResultDao(this);
        // stdNo is 0 when the extra is absent; the tests show that different values grade the same
        // marks differently.
        ExerciseAdapter adapter = new ExerciseAdapter(this, store, intent.getIntExtra("stdNo", 0), courseCode, term);
        ListView list = new ListView(this);
        list.setAdapter(adapter);
        setContentView(list);
        // Without a course and term the list stays empty.
        if (courseCode != null && term != null) adapter.setItems(store.getResults(courseCode, term));
    }
}
