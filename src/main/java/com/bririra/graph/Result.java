/*
 * Holds one row read by ResultDao.getResults; the mark stays text exactly as stored.
 */
package com.bririra.graph;

/** One stored result: its row id, subject and mark as typed. */
public class Result {
    public final int id;
    public final String subject;
    public final String mark;

    public Result(int id, String subject, String mark){
        this.id = id;
        this.subject = subject;
        this.mark = mark;
    }
}
