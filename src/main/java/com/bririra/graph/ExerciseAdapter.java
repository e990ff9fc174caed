/*
 * Feeds a list view with result rows, each showing a subject, its mark and a letter grade worked
 * out from the mark under one of three grade tables chosen by studentNo. Rows arrive through
 * setItems. After an edit or delete made in the row dialog, the adapter reloads the results for
 * its courseCode and term from the same ResultDao and redraws. Tapping a row opens GraphView for
 * that subject. Tapping the row's icon opens the edit dialog for that row's result id.
 */
package com.bririra.graph;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class ExerciseAdapter extends BaseAdapter {
    private Activity activity;
    private LayoutInflater inflater;
    private ResultDao store;
    /**
     * The rows being shown; it starts empty, so getCount is zero until setItems supplies a list.
     */
    private List<Result> items;
    /**
     * Picks the grade table in getView and is passed on to GraphView as the stdNo extra.
     */
    private int studentNo;
    /**
     * Together with term, this is the key used to reload the results after a mark is saved or a
     * result deleted.
     */
    private String courseCode;
    private String term;

    public ExerciseAdapter(Activity activity, ResultDao resultDao, int stdNo, String courseCode, String term){
        this.activity = activity;
        store = resultDao;
        studentNo = stdNo;
        this.courseCode = courseCode;
        this.term = term;
        inflater = (LayoutInflater) activity.getSystemService(
                Activity.LAYOUT_INFLATER_SERVICE);
        items = new ArrayList<>();
    }

    /**
     * Builds a dialog prefilled with the subject and current mark. Save, Cancel and Delete all act
     * on resultId, and Delete asks for a second confirmation before anything is removed.
     */
    public void showEditDialog(final int resultId, String sub, String mark){
        View editView = inflater.inflate(R.layout.edit_mark, null);
        TextView subName = editView.findViewById(R.id.sub_text);
        final EditText markNo = editView.findViewById(R.id.Bangla_input);
        subName.setText(sub);
        markNo.setText(mark);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getString(R.string.edit_result)).setView(editView)
                .setPositiveButton(activity.getString(R.string.save), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only a whole number is stored, as getView parses it as an integer when
                        // the row is next drawn.
                        String newMark = markNo.getText().toString();
                        try {
                            Integer.parseInt(newMark);
                        } catch (NumberFormatException e) {
                            return;
                        }
                        // After a valid save, the list is reloaded from the store rather than
                        // patched in place, so the shown rows match what the store now holds.
                        store.updateMark(resultId, newMark);
                        items = store.getResults(courseCode, term);
                        setItems(items);
                    }
                })
                .setNegativeButton(activity.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setNeutralButton(activity.getString(R.string.delete), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Delete opens a second Yes/No dialog, and the result is removed only on
                        // Yes; No simply closes it.
                        AlertDialog.Builder delDialog = new AlertDialog.Builder(activity);
                        delDialog.setTitle(activity.getString(R.string.delete)).setMessage(activity.getString(R.string.sure))
                                .setPositiveButton(activity.getString(R.string.yes), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        store.deleteResult(resultId);
                                        items = store.getResults(courseCode, term);
                                        setItems(items);
                                    }
                                })
                                .setNegativeButton(activity.getString(R.string.no), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                });
                        delDialog.show();
                    }
                });
        builder.show();
    }

    /**
     * A null list is taken to mean the store could not provide data. The current rows are left as
     * they are, and an alert offers only Exit, which finishes the activity. Otherwise the list
     * replaces the rows and the view is redrawn.
     */
    public void setItems(List<Result> items) {
        if (items == null) {
            AlertDialog alert = new AlertDialog.Builder(activity)
                    .setTitle("Sorry!")
                    .setMessage("Your phone doesn't support pre-built database")
                    .setNeutralButton("Exit", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            activity.finish();
                        }
                    }).create();
            alert.show();
        } else {
            this.items = items;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they shift whenever rows are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        // Reuses a recycled row when one is given and inflates a new layout only otherwise.
        if (convertView == null)
            vi = inflater.inflate(R.layout.exercise_list, null);

        RelativeLayout singleExercise = vi.findViewById(R.id.single_exe);
        TextView exercise = vi.findViewById(R.id.exercise);
        TextView marks = vi.findViewById(R.id.mark);
        TextView grade = vi.findViewById(R.id.gred);
        ImageView more = vi.findViewById(R.id.morei);
        final Result item = items.get(position);
        exercise.setText(item.subject);
        marks.setText(item.mark);
        // The mark text is read as an integer to choose the grade.
        int mark = Integer.valueOf(item.mark);
        // Each table takes the first threshold the mark reaches, checked from the top down. For
        // example, when studentNo is 14 or more, a mark of 67 fails 70 but passes 65, giving B+,
        // and anything under 40 gives G.
        if (studentNo >= 14) {
            if (mark >= 90) grade.setText("A+");
            else if (mark >= 80) grade.setText("A");
            else if (mark >= 70) grade.setText("A-");
            else if (mark >= 65) grade.setText("B+");
            else if (mark >= 60) grade.setText("B");
            else if (mark >= 55) grade.setText("C+");
            else if (mark >= 50) grade.setText("C");
            else if (mark >= 45) grade.setText("D");
            else if (mark >= 40) grade.setText("E");
            else grade.setText("G");
        } else if (studentNo >= 11) {
            // A studentNo from 11 to 13 uses a six-band scale, ending in F below 40.
            if (mark >= 85) grade.setText("A");
            else if (mark >= 70) grade.setText("B");
            else if (mark >= 60) grade.setText("C");
            else if (mark >= 50) grade.setText("D");
            else if (mark >= 40) grade.setText("E");
            else grade.setText("F");
        } else {
            // A studentNo below 11 uses five bands, with E below 40 and A from 80.
            if (mark >= 80) grade.setText("A");
            else if (mark >= 65) grade.setText("B");
            else if (mark >= 50) grade.setText("C");
            else if (mark >= 40) grade.setText("D");
            else grade.setText("E");
        }
        // Listeners are set again on every bind, so a recycled row acts on the item now at this
        // position and not on the one it showed before.
        singleExercise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // GraphView receives only the subject and studentNo, not the mark or the result
                // id.
                Intent page = new Intent(activity, GraphView.class);
                page.putExtra("subject", item.subject);
                page.putExtra("stdNo", studentNo);
                activity.startActivity(page);
            }
        });
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the row's current mark so the dialog opens prefilled with it.
                showEditDialog(item.id, item.subject, item.mark);
            }
        });
        return vi;
    }
}
