/*
 * Holds one scored entry with name, code, score and maxScore as public fields; the no-arg
 * constructor leaves name and code null and both scores at 0.
 */
package com.obdera.chinalawedu.mobileClass.phone.course.entity;

import java.io.Serializable;

public class ScoreItem implements Serializable {
    private float weight = 3.6f;
    public float score = 0.0f;
    public float maxScore = 0.0f;
    public String name;
    public String code;

    public ScoreItem() {
    }

    public ScoreItem(String name, String code, float score) {
        this.name = name;
        this.code = code;
        this.score = score;
    }
}
