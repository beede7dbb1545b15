/*
 * Concrete subclass that lets SubjectRequestBuilder.getInstance create its singleton.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.loader;

class DefaultRequestFactory extends SubjectRequestBuilder {
    DefaultRequestFactory() {
    }
}
