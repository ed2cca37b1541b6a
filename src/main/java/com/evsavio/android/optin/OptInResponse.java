/*
 * Carries one answer: whether the user allowed and the server's context, both fixed at
 * construction, plus a source and previous state set later that only toString uses.
 */
package com.evsavio.android.optin;

/**
 * The user's answer to an opt-in, with the server's context of that opt-in.
 */
public class OptInResponse {

    public final boolean allowed;

    public final String serverContext;

    private String mSource;

    /**
     * Boxed so it can hold null, the same three-valued form getOptInState uses before any answer.
     */
    private Boolean mPreviousState;

    public OptInResponse( boolean allowed, String serverContext )
    {
        this.allowed = allowed;
        this.serverContext = serverContext;
    }

    /**
     * Records where the answer was given and the opt-in state it replaces.
     */
    public void setSource( String source, Boolean previousState )
    {
        mSource = source;
        mPreviousState = previousState;
    }

    @Override
    public String toString()
    {
        return "allowed=" + allowed + " serverContext=" + serverContext + " source=" + mSource
                + " previousState=" + mPreviousState;
    }
}
