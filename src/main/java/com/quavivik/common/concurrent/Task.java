/*
 * Pairs an input with two hooks; schedulers pass mInput to onDoInBackground on a worker thread,
 * then its result to onPostExecuteForeground on the main thread.
 */
package com.quavivik.common.concurrent;

public abstract class Task<Input, Output> {
    public Input mInput;

    public Task(Input input) {
        mInput = input;
    }

    public Output workInBackground(Input input) {
        return onDoInBackground(input);
    }

    public void workInForeground(Output output) {
        onPostExecuteForeground(output);
    }


    protected abstract Output onDoInBackground(Input input);

    protected abstract void onPostExecuteForeground(Output output);
}
