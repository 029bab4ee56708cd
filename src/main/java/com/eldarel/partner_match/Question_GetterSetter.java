package com.eldarel.partner_match;

/** One entry of GlobalApplication.QuestionList. */
public class Question_GetterSetter {
}
