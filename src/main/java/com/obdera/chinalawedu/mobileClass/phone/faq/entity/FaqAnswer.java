/*
 * Serializable holder for a media answer's url and label, stored in FaqEntity's media field; sort
 * starts at 0 and has no accessor.
 */
package com.obdera.chinalawedu.mobileClass.phone.faq.entity;

import java.io.Serializable;

public class FaqAnswer implements Serializable {

	private String url;
	private int sort = 0;
	private String label;

	public String getUrl() {
		return url;
	}

	public void setAnswer(String url) {
		this.url = url;
	}

	public String getLabel() {
		return label;
	}

	public void setAnswerer(String label) {
		this.label = label;
	}

}
