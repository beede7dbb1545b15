/*
 * Parcelable result of one graded question: score, status code, the user's answer, the correct
 * answer, analysis and remark. writeToParcel writes two ints and then four strings. CREATOR, a
 * QuestionResultCreator, is the object Android uses to rebuild instances from a Parcel.
 */
package com.obdera.chinalawedu.mobileClass.phone.practice.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class QuestionResult implements Parcelable{
	private int status;
	private String remark;
	private String correctAnswer;
	private String analysis;
	private int score;
	private String userAnswer;

	public QuestionResult() {
	}

	/**
	 * The argument order matches the order writeToParcel uses.
	 */
	public QuestionResult(int score, int status, String userAnswer,
			String correctAnswer, String analysis, String remark) {
		this.score = score;
		this.status = status;
		this.userAnswer = userAnswer;
		this.correctAnswer = correctAnswer;
		this.analysis = analysis;
		this.remark = remark;
	}

	public String getCorrectAnswer() {
		return correctAnswer;
	}

	public void setCorrectAnswer(String correctAnswer) {
		this.correctAnswer = correctAnswer;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public String getAnalysis() {
		return analysis;
	}

	public void setAnalysis(String analysis) {
		this.analysis = analysis;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getUserAnswer() {
		return userAnswer;
	}

	public void setUserAnswer(String userAnswer) {
		this.userAnswer = userAnswer;
	}

	/**
	 * Returns 0 because no file descriptors are written into the Parcel.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flag) {
		// A Parcel carries no field names, so the reader must take score, status, userAnswer,
		// correctAnswer, analysis and remark in exactly this order.
		parcel.writeInt(score);
		parcel.writeInt(status);
		parcel.writeString(userAnswer);
		parcel.writeString(correctAnswer);
		parcel.writeString(analysis);
		parcel.writeString(remark);
	}

	public static final Parcelable.Creator<QuestionResult> CREATOR = new QuestionResultCreator();

}
