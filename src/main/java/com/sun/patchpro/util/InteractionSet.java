package com.sun.patchpro.util;

/**
 * The questions an interactive detector asks the user about the host's hardware. Each question
 * has a prompt and a list of choices; the user's pick is stored with setAnswer.
 */
public interface InteractionSet {
    String getTitle();

    int size();

    String getPrompt(int question);

    String[] getChoices(int question);

    void setAnswer(int question, int choice);
}
