/*
 * Adapts SyncTimeStore to LocalQuestion: the content field carries the value written to the
 * syncTime column, and queryAll wraps each value back into a question, oldest first.
 */
package com.lordator.xmlmha.db;

import android.content.Context;

import com.lordator.xmlmha.model.LocalQuestion;

import java.util.ArrayList;
import java.util.List;

/**
 * 问答最后一次同步的时间（表questiontime）
 */
public class QuestionDao extends SyncTimeStore {

	public QuestionDao(Context context) {
		super(context, "questiontime", "syncTime");
	}

	public void insert(LocalQuestion question) {
		insertValue(question.getContent());
	}

	public List<LocalQuestion> queryAll() {
		List<LocalQuestion> questions = new ArrayList<LocalQuestion>();
		for (String value : queryValues()) {
			LocalQuestion question = new LocalQuestion();
			question.setContent(value);
			questions.add(question);
		}
		return questions;
	}
}
