/*
 * Reads the subject extra, loads that subject's (term, mark) pairs from ResultDao once, and draws
 * them in an anonymous View as circles joined left to right in list order, each labelled with its
 * term and mark.
 */
package com.bririra.graph;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;

import com.bririra.graph.model.Pair;

import java.util.List;

/** One subject's marks over all terms, in stored order, as a line graph out of 100. */
public class GraphView extends Activity {
    private static final float MARGIN = 60;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String subject = getIntent().getStringExtra("subject");
        setTitle(subject);
        final List<Pair> marks = new ResultDao(this).getMarks(subject);
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(24);
        setContentView(new View(this) {
            @Override
            protected void onDraw(Canvas canvas) {
                // The width is split into size + 1 gaps so no point sits on an edge: 400 px and
                // three marks give x = 100, 200 and 300.
                float step = getWidth() / (marks.size() + 1f);
                float bottom = getHeight() - MARGIN;
                float lastY = 0;
                for (int i = 0; i < marks.size(); i++) {
                    Pair p = marks.get(i);
                    float x = step * (i + 1);
                    // Mark 0 lands on bottom and mark 100 on MARGIN. With a height of 560, bottom
                    // is 500, so mark 50 gives 500 - 440 * 50 / 100 = 280.
                    float y = bottom - (bottom - MARGIN) * Integer.valueOf(p.second) / 100;
                    // lastY carries the previous point's height, and the first point has nothing
                    // to join.
                    if (i > 0) canvas.drawLine(x - step, lastY, x, y, paint);
                    canvas.drawCircle(x, y, 8, paint);
                    canvas.drawText(p.first + ": " + p.second, x - 30, y - 16, paint);
                    lastY = y;
                }
            }
        });
    }
}
