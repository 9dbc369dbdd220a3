/*
 * Fetches a questionnaire on a background thread and fills the owner's questionStore and questions
 * from the JSON reply. Only a result of "1" is parsed. The data object supplies the record fields,
 * Inv_Integrals becomes JudgeIntegral entries, and Inv_Questions becomes JudgeQuestion entries,
 * each with its own AnswerOption list. When parsing finishes, a broadcast with action
 * own_judge_data_load_success is sent, and no views are touched from this thread. Any other
 * result, or a JSON error, sends nothing.
 */
package com.lordator.xmlmha;

import android.content.Intent;

import com.lordator.xmlmha.model.AnswerOption;
import com.lordator.xmlmha.model.JudgeIntegral;
import com.lordator.xmlmha.model.JudgeQuestion;
import com.lordator.xmlmha.model.JudgeRecord;
import com.lordator.xmlmha.util.ApiConfig;
import com.lordator.xmlmha.util.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class JudgeDataLoadThread extends Thread {
	final JudgeAnswerActivity owner;

	JudgeDataLoadThread(JudgeAnswerActivity owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		BaseActivity.canShowHttpError = true;

		// An empty pair list is posted, so the request's content comes only from the URL returned
		// by appendCommonParams.
		String result = HttpUtil.httpPost(ApiConfig.appendCommonParams("http://api.example/Investigate/GetInvestigate/"),
				new ArrayList(), this.owner);

		try {
			JSONObject jObject = new JSONObject(result);
			if ("1".equals(jObject.getString("result"))) {
				JSONObject jData = jObject.getJSONObject("data");
				// A new JudgeRecord replaces any earlier one before its fields are read. A failure
				// partway through therefore leaves a partly filled record in the owner.
				this.owner.questionStore = new JudgeRecord();
				this.owner.questionStore.setCreateDate(jData.getString("CreateDate"));
				this.owner.questionStore.setCreateUser(jData.getString("CreateUser"));
				this.owner.questionStore.setId(jData.getString("ID"));
				// getInt throws JSONException if the value is missing or not a number, which ends
				// the whole load with no broadcast.
				this.owner.questionStore.setIntegral(Integer.valueOf(jData
						.getInt("Integral")));
				this.owner.questionStore.setStatus(Integer.valueOf(jData
						.getInt("Status")));
				this.owner.questionStore.setUpdateUser(jData.getString("UpdateUser"));

				JSONArray invintegerals = jData.getJSONArray("Inv_Integrals");

				int size = invintegerals.length();
				// Integrals are collected in a local list and set on the record only after every
				// entry has parsed.
				List<JudgeIntegral> integerals = new ArrayList<JudgeIntegral>();
				for (int i = 0; i < size; i++) {
					JSONObject object = invintegerals.getJSONObject(i);
					JudgeIntegral integeral = new JudgeIntegral();
					integeral.setCreateDate(object.getString("CreateDate"));
					integeral.setCreateUser(object.getString("CreateUser"));
					integeral.setDescription(object.getString("Description"));
					integeral.setId(object.getString("ID"));
					integeral.setIntegralName(object.getString("IntegralName"));
					integeral.setInvestigateId(object.getString("InvestigateID"));
					integeral.setMaxLimit(Integer.valueOf(object.getInt("MaxLimit")));
					integeral.setMinLimit(Integer.valueOf(object.getInt("MinLimit")));
					integeral.setUpdateDate(object.getString("UpdateDate"));
					integeral.setUpdateUser(object.getString("UpdateUser"));
					integerals.add(integeral);
				}

				this.owner.questionStore.setIntegrals(integerals);

				JSONArray invQuestions = jData.getJSONArray("Inv_Questions");
				// questions is replaced before the loop, so if a later entry fails, the owner
				// keeps the questions added so far.
				this.owner.questions = new ArrayList<JudgeQuestion>();
				size = invQuestions.length();
				List<AnswerOption> options = new ArrayList<AnswerOption>();
				for (int i = 0; i < size; i++) {
					JSONObject object = invQuestions.getJSONObject(i);
					JudgeQuestion question = new JudgeQuestion();
					question.setCreateDate(object.getString("CreateDate"));
					question.setCreateUser(object.getString("CreateUser"));
					question.setId(object.getString("ID"));
					question.setInvestigateId(object.getString("InvestigateID"));
					question.setQuestionName(object.getString("QuestionName"));
					question.setQuestionType(object.getString("QuestionType"));
					question.setSort(Integer.valueOf(object.getInt("Sort")));
					question.setUpdateDate(object.getString("UpdateDate"));
					question.setUpdateUser(object.getString("UpdateUser"));
					// getBoolean accepts a boolean or the strings "true" and "false"; anything
					// else throws.
					question.setRequired(object.getBoolean("IsRequired"));

					JSONArray invAnswers = object.getJSONArray("Inv_Answers");
					int sizeAnswer = invAnswers.length();
					// A fresh list for each question keeps each question's answers separate.
					// Reusing one list would give every question the same options.
					options = new ArrayList<AnswerOption>();
					for (int j = 0; j < sizeAnswer; j++) {
						JSONObject objectAnswer = invAnswers.getJSONObject(j);
						AnswerOption answerOption = new AnswerOption();
						answerOption.setCreateDate(objectAnswer.getString("CreateDate"));
						answerOption.setCreateUser(objectAnswer.getString("CreateUser"));
						answerOption.setAnswerIndex(Integer.valueOf(objectAnswer
								.getInt("AnswerIndex")));
						answerOption.setAnswerText(objectAnswer.getString("AnswerText"));
						answerOption.setId(objectAnswer.getString("ID"));
						answerOption.setIntegral(Integer.valueOf(objectAnswer
								.getInt("Integral")));
						answerOption.setQuestionId(objectAnswer.getString("QuestionID"));
						answerOption.setUpdateDate(objectAnswer.getString("UpdateDate"));
						answerOption.setUpdateUser(objectAnswer.getString("UpdateUser"));
						options.add(answerOption);
					}
					question.setAnswers(options);

					this.owner.questions.add(question);

				}

				this.owner.questionStore.setQuestions(this.owner.questions);

				Intent intent = new Intent();
				// The action string is the only link to listeners, so it must match the action any
				// receiver that should react is registered for.
				intent.setAction("own_judge_data_load_success");
				this.owner.sendBroadcast(intent);

			}
		} catch (JSONException e) {
			// A parse error is only printed; no broadcast is sent, so nothing here builds the
			// views or closes a dialog.
			e.printStackTrace();
		}
	}

}
