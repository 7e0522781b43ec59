// Stand-in for the MuPDF library's copy of android.os.AsyncTask (not served): the platform's AsyncTask.
package com.artifex.mupdfdemo;

public abstract class AsyncTask<Params, Progress, Result> extends android.os.AsyncTask<Params, Progress, Result> {
}
