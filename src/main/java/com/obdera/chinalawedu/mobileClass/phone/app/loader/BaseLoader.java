/*
 * Base for one Volley-backed load. execute() runs the onStart hook, builds a request through the
 * subclass's createRequest and adds it to the queue. Subclasses record the outcome with setData
 * and setError, and callers read it back with getData. release() drops the request, data and error
 * references.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.loader;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

public abstract class BaseLoader<D> {

    private RequestQueue queue;

    protected String tag;

    protected Request<D> request;

    private D data;

    protected Throwable error;

    protected BaseLoader(RequestQueue queue, String tag) {
        this.queue = queue;
        this.tag = tag;
    }

    protected void reset() {
        // Clears only the error; the data from an earlier load stays until setData replaces it.
        error = null;
    }

    public D getData() {
        return data;
    }

    protected final void setData(D data) {
        this.data = data;
    }

    protected final void setError(Throwable error) {
        this.error = error;
    }

    protected void onStart() {
    }

    public final void execute() {
        // The hook runs before the request exists, so onStart overrides must not use the request
        // field.
        onStart();
        request = createRequest();
        queue.add(request);
    }

    protected abstract Request<D> createRequest();

    public void release() {
        request = null;
        data = null;
        error = null;
    }

}
