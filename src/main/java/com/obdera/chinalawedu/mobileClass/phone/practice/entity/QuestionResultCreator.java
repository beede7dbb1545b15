/*
 * Rebuilds a QuestionResult from a Parcel and creates typed arrays for it.
 */
package com.obdera.chinalawedu.mobileClass.phone.practice.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 按QuestionResult.writeToParcel的顺序读出答题结果
 */
class QuestionResultCreator implements Parcelable.Creator<QuestionResult> {

	@Override
	public QuestionResult createFromParcel(Parcel source) {
		// Two ints and then four strings are read in a fixed order. Changing this order without
		// changing the writer would shift values into the wrong fields.
		int score = source.readInt();
		int status = source.readInt();
		String userAnswer = source.readString();
		String correctAnswer = source.readString();
		String analysis = source.readString();
		String remark = source.readString();
		return new QuestionResult(score, status, userAnswer, correctAnswer,
				analysis, remark);
	}

	@Override
	public QuestionResult[] newArray(int size) {
		return new QuestionResult[size];
	}
}
