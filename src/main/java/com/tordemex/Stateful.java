/*
 * Moves between STOPPED, PAUSED and RUNNING under the instance lock and calls a subclass hook at
 * each change. getState reads the volatile field without taking the lock.
 */
package com.tordemex;

import java.util.Observable;

/**
 * Base of the parts that follow the activity's life. Like an activity, start passes through
 * resume and stop passes through pause: onStart is followed by onResume, and onStop is preceded
 * by onPause. Each hook runs once for each state entered or left; a call that changes no state
 * does nothing.
 */
public abstract class Stateful extends Observable {
    public enum State { STOPPED, PAUSED, RUNNING }

    private volatile State state = State.STOPPED;

    public State getState() {
        return state;
    }

    public synchronized void start() {
        // The state is PAUSED before onStart runs, so assertStarted already passes inside onStart.
        if(state == State.STOPPED) {
            state = State.PAUSED;
            onStart();
            // Calling the synchronized resume from here works because the same thread may re-enter
            // a lock it holds.
            resume();
        }
    }

    public synchronized void pause() {
        if(state == State.RUNNING) {
            state = State.PAUSED;
            onPause();
        }
    }

    public synchronized void resume() {
        if(state == State.PAUSED) {
            state = State.RUNNING;
            onResume();
        }
    }

    public synchronized void stop() {
        // From RUNNING, pause runs onPause first. From PAUSED it does nothing, and from STOPPED
        // the check below also fails, so stop does nothing.
        pause();
        if(state == State.PAUSED) {
            state = State.STOPPED;
            onStop();
        }
    }

    protected void assertStarted() {
        // PAUSED counts as started; only STOPPED throws.
        if(state == State.STOPPED) {
            throw new IllegalStateException(getClass().getSimpleName() + " is not started");
        }
    }

    protected abstract void onStart();

    protected abstract void onStop();

    protected void onPause() {
    }

    protected void onResume() {
    }
}
