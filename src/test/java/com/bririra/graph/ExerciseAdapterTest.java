/*
 * Robolectric tests seed the results table before each test and start activities through intents.
 * They read list rows by asking the adapter for fresh views, and drive dialogs through
 * ShadowAlertDialog, idling the main looper after each click. The graph screen is checked by
 * drawing its view onto a Canvas and inspecting the ShadowCanvas history.
 */
package com.bririra.graph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCanvas;

@RunWith(RobolectricTestRunner.class)
public class ExerciseAdapterTest {
    private ResultDao store;
    private Activity activity;
    private View content;
    private ListView list;

    @Before
    public void fillStore() {
        store = new ResultDao(RuntimeEnvironment.getApplication());
        // C1/T1 holds Math 67 and Physics 90, and Math also appears as 40 in C1/T2 and as 80 in
        // C2/T3, which the graph test relies on.
        store.getWritableDatabase().execSQL("INSERT INTO results (course_code, term, subject, mark) VALUES "
                + "('C1','T1','Math','67'), ('C1','T1','Physics','90'), ('C1','T2','Math','40'), ('C2','T1','Art','50'), ('C2','T3','Math','80')");
    }

    private void start(Class<? extends Activity> type, Intent intent) {
        activity = Robolectric.buildActivity(type, intent).setup().get();
        // The first child of android.R.id.content is the view each activity passed to
        // setContentView.
        content = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    private void startList(int stdNo) {
        start(MainActivity.class, new Intent().putExtra("courseCode", "C1").putExtra("term", "T1").putExtra("stdNo", stdNo));
        list = (ListView) content;
    }

    private String rows() {
        String rows = "";
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // Each row contributes its exercise, mark and gred texts followed by spaces, for
            // example "Math 67 B+ ".
            for (int id : new int[]{R.id.exercise, R.id.mark, R.id.gred}) rows += ((TextView) row.findViewById(id)).getText() + " ";
        }
        return rows.trim();
    }

    private void click(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        // Idling runs the work that the click posted, so the following assertions see the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private AlertDialog openEdit() {
        // Position 0 is the first row in id order, Math in the seeded data, and clicking its morei
        // view opens the edit dialog.
        list.getAdapter().getView(0, null, list).findViewById(R.id.morei).performClick();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void listsOneCourseAndTermWithGrades() {
        startList(14);
        assertEquals("Math 67 B+ Physics 90 A+", rows());
    }

    @Test
    public void gradesFollowTheThreeScales() {
        store.getWritableDatabase().execSQL("DELETE FROM results");
        // Twelve descending marks under subject s let each scale's grade boundaries show in one
        // row string.
        for (String mark : "90 85 80 70 67 65 60 55 50 45 40 39".split(" ")) {
            store.getWritableDatabase().execSQL("INSERT INTO results (course_code, term, subject, mark) VALUES ('C1','T1','s',?)", new Object[]{mark});
        }
        String grades = "";
        for (int stdNo : new int[]{14, 11, 10}) {
            startList(stdNo);
            // Stripping "s <mark> " leaves only the grades; 39, for example, grades as G, F and E
            // under stdNo 14, 11 and 10.
            grades += rows().replaceAll("s \\d+ ", "") + " / ";
        }
        assertEquals("A+ A A A- B+ B+ B C+ C D E G / A A B B C C C D D E E F / A A A B B B C C C D D E / ", grades);
    }

    @Test
    public void editSavesOnlyAWholeMarkAndCancelKeepsIt() {
        startList(14);
        // Saving 39 both stores it and regrades Math from B+ to G.
        openEdit().<TextView>findViewById(R.id.Bangla_input).setText("39");
        click(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Math 39 G Physics 90 A+", rows());
        openEdit().<TextView>findViewById(R.id.Bangla_input).setText("95");
        click(AlertDialog.BUTTON_NEGATIVE);
        // An empty input followed by OK must leave the stored 39 in place.
        openEdit().<TextView>findViewById(R.id.Bangla_input).setText("");
        click(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Math 39 G Physics 90 A+", rows());
    }

    @Test
    public void deleteAsksAgainAndOnlyYesRemoves() {
        startList(14);
        openEdit();
        // The neutral button in the edit dialog opens a second, confirming dialog, and its
        // negative button keeps the row.
        click(AlertDialog.BUTTON_NEUTRAL);
        click(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("Math 67 B+ Physics 90 A+", rows());
        openEdit();
        click(AlertDialog.BUTTON_NEUTRAL);
        click(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Physics 90 A+", rows());
    }

    @Test
    public void unreadableStoreShowsSorryAndExitFinishes() {
        // With the table dropped, getResults hits an SQLException and returns null, and the list
        // screen is expected to show a dialog whose neutral button finishes the activity.
        store.getWritableDatabase().execSQL("DROP TABLE results");
        startList(14);
        click(AlertDialog.BUTTON_NEUTRAL);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rowClickGraphsTheSubjectsMarksInStoredOrder() {
        // stdNo 12 must be forwarded unchanged into the graph intent.
        startList(12);
        list.getAdapter().getView(0, null, list).findViewById(R.id.single_exe).performClick();
        Intent graph = shadowOf(activity).getNextStartedActivity();
        assertEquals(GraphView.class.getName(), graph.getComponent().getClassName());
        assertEquals(12, graph.getIntExtra("stdNo", 0));
        start(GraphView.class, graph);
        assertEquals("Math", activity.getTitle());
        Canvas canvas = new Canvas();
        content.draw(canvas);
        ShadowCanvas drawn = shadowOf(canvas);
        // Math has three points (T1 67, T2 40, T3 80 in id order), which gives two joining lines.
        assertEquals(2, drawn.getLinePaintHistoryCount());
        assertEquals("T3: 80", drawn.getDrawnTextEvent(2).text);
        float y67 = drawn.getDrawnCircle(0).centerY, y40 = drawn.getDrawnCircle(1).centerY, y80 = drawn.getDrawnCircle(2).centerY;
        // A larger y lies lower on screen, so 40 sits below 67, and x grows with list position.
        assertTrue(y40 > y67 && drawn.getDrawnCircle(2).centerX > drawn.getDrawnCircle(1).centerX);
        // Heights are linear in the mark: 67 - 40 = 27 and 80 - 67 = 13, so the pixels per mark
        // point must match.
        assertEquals((y40 - y67) / 27, (y67 - y80) / 13, 0.01);
    }
}
