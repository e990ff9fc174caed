/*
 * Opens results.db through SQLiteOpenHelper and creates the single results table on first use. It
 * offers reads by course and term or by subject, plus update and delete by row id.
 */
package com.bririra.graph;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bririra.graph.model.Pair;

import java.util.ArrayList;
import java.util.List;

/** The app's results database: one table of results by course code and term. */
public class ResultDao extends SQLiteOpenHelper {
    public ResultDao(Context context){
        super(context, "results.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // mark is TEXT, so marks keep their typed form; the autoincrement id records insertion
        // order, which both reads sort by.
        db.execSQL("CREATE TABLE results (id INTEGER PRIMARY KEY AUTOINCREMENT, course_code TEXT, term TEXT, subject TEXT, mark TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** One course and term's results in stored order, or null when the database can't be read. */
    public List<Result> getResults(String courseCode, String term) {
        List<Result> results = new ArrayList<>();
        // Values are bound as ? arguments, and the cursor closes when the block ends, including on
        // the early return below.
        try (Cursor c = getReadableDatabase().rawQuery("SELECT id, subject, mark FROM results WHERE course_code = ? AND term = ? ORDER BY id",
                new String[]{courseCode, term})) {
            while (c.moveToNext()) results.add(new Result(c.getInt(0), c.getString(1), c.getString(2)));
        } catch (SQLException e) {
            // Null rather than an empty list marks failure, so callers must tell a failed read
            // apart from a course with no results.
            return null;
        }
        return results;
    }

    /** A subject's (term, mark) over all terms, in stored order. */
    public List<Pair> getMarks(String subject) {
        List<Pair> marks = new ArrayList<>();
        // Matches the subject across every course and term; each Pair holds the term first and the
        // mark second.
        try (Cursor c = getReadableDatabase().rawQuery("SELECT term, mark FROM results WHERE subject = ? ORDER BY id", new String[]{subject})) {
            while (c.moveToNext()) marks.add(new Pair(c.getString(0), c.getString(1)));
        }
        return marks;
    }

    public void updateMark(int id, String mark) {
        getWritableDatabase().execSQL("UPDATE results SET mark = ? WHERE id = ?", new Object[]{mark, id});
    }

    public void deleteResult(int id) {
        getWritableDatabase().execSQL("DELETE FROM results WHERE id = ?", new Object[]{id});
    }
}
