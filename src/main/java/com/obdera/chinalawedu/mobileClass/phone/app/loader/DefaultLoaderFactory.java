/*
 * Concrete, empty subclass so that DataLoaderFactory.getInstance has a type it can instantiate.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.loader;

class DefaultLoaderFactory extends DataLoaderFactory {
	DefaultLoaderFactory() {
	}
}
