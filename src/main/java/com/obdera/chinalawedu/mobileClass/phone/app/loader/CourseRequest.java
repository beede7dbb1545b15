/*
 * A BaseRequest that hands parsing to a fetcher chosen by CourseType. The fetcher
 * DataLoaderFactory returns for the type receives the context, the parameter array and the body as
 * a string. Its result becomes the success value, with cache headers taken from the response.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.loader;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.VolleyError;
import com.obdera.chinalawedu.mobileClass.phone.app.util.RemoteDataLoader.CourseType;

class CourseRequest  extends BaseRequest{

    final SubjectRequestBuilder builder;
    private final CourseType type;
    private final Context context;
    private final String[] etArray;

    CourseRequest(SubjectRequestBuilder builder,Context context, String url, Response.ErrorListener errorListener, Response.Listener listener, CourseType type, Context context1, String[] etArray) {
        super(context, url, errorListener, listener);
        this.builder=builder;
        this.type = type;
        // The stored context is the second argument; the builder passes the same context for both.
        this.context = context1;
        this.etArray = etArray;
    }

    @Override
    protected Response parseNetworkResponse(NetworkResponse response) {
        Object object;

        // Any exception while choosing the fetcher or fetching becomes an error response, so a bad
        // body never reaches the listener as a success.
        try {
            object= DataLoaderFactory.getInstance().getFetcher(type).fetch(this.context, this.etArray, parseString(response));
        } catch (Exception e) {
            e.printStackTrace();
            return Response.error(new VolleyError());
        }

        return Response.success(object, HttpHeaderParser.parseCacheHeaders(response));
    }
}
